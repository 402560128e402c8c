package com.esri.android.map.locationdatasource;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.esri.core.internal.util.StringUtil;
import com.esri.core.nmea.NMEACallbackListener;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEAParser;
import com.esri.core.util.LocationUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides read-only GPS data from the Android integrated NMEA-based GPS
 * receiver. This class will attempt to use the integrated GPS's NMEA feed.
 * If the NMEA feed is unavailable or invalid, then it uses the Android
 * location API updates.
 */
public class IntegratedLocationDatasource extends BaseLocationDataSource
        implements GpsStatus.NmeaListener, LocationListener, NMEACallbackListener {
    /**
     * The NMEA sentence ending string.
     */
    public static final String NMEA_SENTENCE_ENDING = "\r\n";
    /**
     * Log tag.
     */
    public static final String TAG = IntegratedLocationDatasource.class.getSimpleName();

    /**
     * Default minimum update time in milliseconds.
     */
    private static final long UPDATE_TIME = 100;

    /**
     * Default minimum update distance in meters.
     */
    private static final float UPDATE_DISTANCE = 0;

    /**
     * Whether network location is allowed.
     */
    private boolean mAllowNetworkLocation = true;

    /**
     * Current minimum update time.
     */
    private long mMinTime = UPDATE_TIME;

    /**
     * Current minimum update distance.
     */
    private float mMinDistance = UPDATE_DISTANCE;

    /**
     * The location manager.
     */
    public LocationManager mLocationManager;

    /**
     * The NMEA parser.
     */
    public NMEAParser mNMEAParser;

    /**
     * Whether location services are enabled.
     */
    private boolean mEnabled;

    /**
     * The provider used for location updates.
     */
    private String mFineLocationProvider;

    /**
     * Handler posting NMEA parsing to the background thread.
     */
    private Handler mNmeaHandler;

    /**
     * Starts true and stays true until either one valid sentence arrives or 20 invalid ones do;
     * while true, each incoming sentence is checked.
     */
    private AtomicBoolean mInitialNmeaValidation = new AtomicBoolean(true);

    /**
     * Counts invalid sentences seen while initial validation is on; reset to 0 whenever validation
     * is re-armed.
     */
    private int mNumberOfSentenceReceived;

    /**
     * When true, NMEA sentences are dropped and only Android location fixes reach listeners.
     */
    public AtomicBoolean mIgnoreNmea = new AtomicBoolean(false);

    /**
     * Created here but started lazily; its looper delivers both location callbacks and NMEA
     * parsing.
     */
    private HandlerThread mHandlerThread;

    /**
     * Create an instance of {@code IntegratedLocationDatasource}.
     *
     * @param context Context the context to get the integrated location data from.
     */
    public IntegratedLocationDatasource(Context context) {
        super(context);
        // The enabled state is computed once here and then again on every isEnabled() call.
        checkLocationServicesActivated();
        this.setReceivingLocationInformation(true);
        mHandlerThread = new HandlerThread("GPS Accuracy Thread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Checks if location services are activated on the device.
     */
    private void checkLocationServicesActivated() {
        // enabled if GPS is enabled, or network location is allowed and enabled
        mEnabled = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                || this.isAllowNetworkLocation() && getLocationManager().isProviderEnabled(LocationManager
                .NETWORK_PROVIDER);
    }

    /**
     * Get and instance of {@code LocationManager}. A new instance is created if
     * one has not already been created.
     *
     * @return an instance of {@code LocationManager}.
     */
    private LocationManager getLocationManager() {
        if (this.mLocationManager == null) {
            this.mLocationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        return this.mLocationManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestLocationUpdates(long minTime, float minDistance,
                                       NMEALocationListener listener) {
        // getSystemService can return null when the device has no location service.
        if (getLocationManager() == null) {
            Log.w(TAG, "No integrated GPS receiver detected!");
            return;
        }

        // Rates only ever shrink here. With the current 100 ms, a request for 50 ms lowers it to
        // 50 ms, while a request for 200 ms leaves it at 100 ms.
        boolean isUpdated = false;
        // smallest value is the one always used
        if (minTime < mMinTime) {
            mMinTime = minTime;
            isUpdated = true;
        }

        if (minDistance < mMinDistance) {
            mMinDistance = minDistance;
            isUpdated = true;
        }

        // re-request only if nothing is requested yet or the rates changed
        if (!hasLocationUpdates()) {
            // The first listener also selects the provider; later listeners only re-register when
            // the rates changed.
            requestLocationUpdatesWithBestProvider();
        } else if (isUpdated) {
            requestLocationUpdates();
        }

        // add after setting location updates bc adds to set so can't compare before add
        super.requestLocationUpdates(minTime, minDistance, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeLocationUpdates(NMEALocationListener listener) {
        if (listener == null) {
            return;
        }
        super.removeLocationUpdates(listener);

        if (!hasLocationUpdates()) {
            removeLocationUpdates();
        } else {
            // determine if rates need to be updated
            long prevUpdateTime = mMinTime;
            float prevUpdateDistance = mMinDistance;
            // calculate the smallest threshold rates of the remaining updates
            mMinTime = UPDATE_TIME;
            mMinDistance = UPDATE_DISTANCE;
            // The rates are rebuilt from the defaults, so the result never exceeds 100 ms or 0 m.
            // For example, remaining listeners at 50 ms and 500 ms give 50 ms.
            for (LocationUpdate update : mLocationUpdates) {
                mMinTime = Math.min(mMinTime, update.mMinTime);
                mMinDistance = Math.min(mMinDistance, update.mMinDistance);
            }

            // Float.compare gives an exact comparison that also treats NaN as equal to itself.
            if (Float.compare(prevUpdateDistance, mMinDistance) != 0
                    || prevUpdateTime != mMinTime) {
                // use updated rates now
                requestLocationUpdates();
            }
        }
    }

    public String getFineLocationProvider() {
        return mFineLocationProvider;
    }

    /**
     * Chooses the best provider and requests location updates from it if location services are enabled.
     */
    public void requestLocationUpdatesWithBestProvider() {
        if (isEnabled()) {
            mFineLocationProvider = getFineLocationProvider(mContext);
            requestLocationUpdates();
        }
    }

    /**
     * Adds this object as a registered listener for location updates.
     */
    private void requestLocationUpdates() {
        checkHandlerThreadStarted();
        if (isEnabled()) {
            // the parser is null when the provider is not GPS
            if (mNMEAParser != null) {
                mNMEAParser.setCallbackListener(this);
            }
            // NMEA messages are registered separately from location updates
            if (mIgnoreNmea.compareAndSet(false, false)) {
                getLocationManager().addNmeaListener(this);
            }

            // Callbacks arrive on the background looper, so onLocationChanged does not run on the
            // caller's thread.
            getLocationManager().requestLocationUpdates(mFineLocationProvider, mMinTime,
                    mMinDistance, this, mHandlerThread.getLooper());
        }
    }

    private void checkHandlerThreadStarted() {
        // A thread may be started only once, so only a thread in the NEW state is started.
        if (mHandlerThread.getState() == Thread.State.NEW) {
            mHandlerThread.start();

            // starting the thread marks the datasource as connected
            setConnected(true);
        }
    }

    /**
     * Removes location updates.
     */
    public void removeLocationUpdates() {
        getLocationManager().removeUpdates(this);
        getLocationManager().removeNmeaListener(this);
        // reset the parser's callback but keep the parser
        if (mNMEAParser != null) {
            mNMEAParser.resetCallbackListener();
        }
    }

    /**
     * Chooses the best fine location provider.
     *
     * @param context the context to use to get the LocationManager
     * @return the best fine location provider
     */
    private String getFineLocationProvider(Context context) {
        // This default holds only when no LocationManager is available; otherwise getBestProvider
        // replaces it.
        String provider = LocationManager.GPS_PROVIDER;
        if (this.isAllowNetworkLocation()) {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        if (context != null) {
            LocationManager manager = getLocationManager();
            if (manager != null) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                // Passing true limits the choice to enabled providers; the result can be null when
                // none qualifies.
                provider = manager.getBestProvider(criteria, true);
            }
        }

        // NMEA parsing applies only to GPS, so any other provider drops the parser.
        if (!LocationManager.GPS_PROVIDER.equals(provider)) {
            mNMEAParser = null;
        }

        return provider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        // Re-reads the provider state so the result tracks settings changes made after
        // construction.
        this.checkLocationServicesActivated();
        return mEnabled;
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Does nothing.
     * </p>
     */
    @Override
    public void connect() {
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Removes location updates and stops the background thread.
     * </p>
     */
    @Override
    public void disconnect() {
        // Listeners are removed before the looper they deliver on is quit.
        this.removeLocationUpdates();
        mHandlerThread.quit();
        mHandlerThread = new HandlerThread("GPS Accuracy Thread", Process.THREAD_PRIORITY_BACKGROUND);
        mNmeaHandler = null;

        // notify listeners of the disconnection and update the flag
        setConnected(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getReceiverName() {
        // This is the provider chosen by the last best-provider request; it is null before that.
        return mFineLocationProvider;
    }

    @Override
    public void startProviderListener() {
    }

    @Override
    public void stopProviderListener() {
    }

    /**
     * Checks if use network location is allowed. Network location is allowed by
     * default (returns true).
     *
     * @return true if use of Network Location is allowed, otherwise false.
     */
    public boolean isAllowNetworkLocation() {
        return mAllowNetworkLocation;
    }

    /**
     * Sets whether use of Network Location is allowed.
     *
     * @param allowNetworkLocation the new boolean value for determining if user of
     *                             Network Location is allowed.
     */
    public void setAllowNetworkLocation(boolean allowNetworkLocation) {
        mAllowNetworkLocation = allowNetworkLocation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLocationChanged(Location location) {

        // Android fixes are forwarded only when the parser is not supplying positions: either the
        // provider is not GPS, or there is no parser because NMEA is ignored or not yet received.
        if (!mFineLocationProvider.equals(LocationManager.GPS_PROVIDER) || mNMEAParser == null) {
            if (hasLocationUpdates()) {
                NMEALocation nmeaLocation = new NMEALocation(location);
                // A GPS fix is labelled standard GPS; a fix from any other provider has no fix
                // type.
                nmeaLocation.setFixType(mFineLocationProvider.equals(LocationManager.GPS_PROVIDER) ?
                        NMEAFixType.STANDARD_GPS : null);
                setCurrentLocation(nmeaLocation);
                notifyLocationListeners(nmeaLocation);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NMEALocation getLastLocation() {
        NMEALocation lastLoc = super.getLastLocation();
        if (lastLoc == null) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are queried, and the newest fix among them by time wins.
            List<String> matchingProviders = lm.getProviders(true);

            Location bestLocation = null;
            Location location = null;
            for (String provider : matchingProviders) {
                location = lm.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }

                if (bestLocation == null || bestLocation.getTime() < location.getTime()) {
                    bestLocation = location;
                }
            }

            if (bestLocation != null) {
                lastLoc = new NMEALocation(bestLocation);
                // Only this fallback fix passes through applyLocationTransformation here; the
                // base-class value is returned as it is.
                lastLoc = applyLocationTransformation(lastLoc);
            }

        }
        return lastLoc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Network provider events are ignored while network location is disallowed.
        if (!provider.equals(LocationManager.NETWORK_PROVIDER) || this.isAllowNetworkLocation()) {
            boolean enabling = !mEnabled;
            requestLocationUpdatesWithBestProvider();
            // Provider has been enabled so mEnabled should be true
            mEnabled = true;

            // notify listeners
            if (hasLocationDatasourceListeners() && enabling) {
                notifyLocationDatasourceListenersProviderEnabled();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderDisabled(String provider) {

        if (!provider.equals(LocationManager.NETWORK_PROVIDER) || this.isAllowNetworkLocation()) {
            // other providers may still be enabled, check first
            checkLocationServicesActivated();

            // Another provider is picked only if the one that was lost is the one in use and
            // something is still enabled.
            if (mEnabled && provider.equals(getFineLocationProvider())) {
                requestLocationUpdatesWithBestProvider();
            }

            // notify listeners
            if (hasLocationDatasourceListeners() && !isEnabled()) {
                notifyLocationDatasourceListenersProviderDisabled();
            }

        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onLocationParsed(NMEALocation l) {
        // The first parsed location ends initial validation. setIgnoreNmea(false) then re-arms
        // validation, zeroes the counter and re-registers the NMEA listener.
        if(mInitialNmeaValidation.compareAndSet(true,false)){
            mNumberOfSentenceReceived = 0;
            this.setIgnoreNmea(false);
        }
        // Invalid parsed locations are neither stored nor sent to listeners.
        if(LocationUtils.isValid(l)){
            setCurrentLocation(l);
            notifyLocationListeners(l);
        }
    }

    /**
     * Handle incoming NMEA sentences.
     *
     * @param timestamp in milliseconds.
     * @param nmea      NMEA sentence.
     */
    @Override
    public void onNmeaReceived(long timestamp, final String nmea) {
        if (mIgnoreNmea.get()) {
            Log.d(TAG, "Ignoring NMEA");
        } else {
            /*
             * init new NMEAParser if there is none
             */
            if (mNMEAParser == null) {
                mNMEAParser = new NMEAParser();
                mNMEAParser.setCallbackListener(this);
            }

            // NMEA Sentence Validation. If we have received 20 invalid sentences and no valid sentence was received, we ignore the nmea data.
            // A valid nmea sentence contains a $ followed by a supported 2 letter talker type
            // and contains the separator token \r\n.
            if (mInitialNmeaValidation.get()) {
                // A sentence counts as invalid if it is empty, has no supported talker, or has no
                // CRLF. Twenty such sentences before any valid one switch NMEA off.
                if (StringUtil.isEmpty(nmea) || !hasSupportedTalkerType(nmea) || !nmea.contains("\r\n")) {
                    mNumberOfSentenceReceived++;
                    Log.d(TAG, mNumberOfSentenceReceived + " : " + nmea);
                    if (mNumberOfSentenceReceived >= 20) {
                        Log.d(TAG, "invalid NMEA detected!");
                        //return to normal state
                        mInitialNmeaValidation.compareAndSet(true, false);
                        // This removes the NMEA listener and discards the parser, so later fixes
                        // come from onLocationChanged.
                        onInvalidNmea();
                        return;
                    }
                } else {
                    //stop checking, we received a valid nmea sentence
                    mInitialNmeaValidation.compareAndSet(true, false);
                }
            }

            // lazy initialize the handler in order to use the background thread
            if (mNmeaHandler == null) {
                checkHandlerThreadStarted();
                mNmeaHandler = new Handler(mHandlerThread.getLooper());
            }

            // Parsing runs on the background thread. The parser is re-checked inside run because
            // setIgnoreNmea(true) may null it between posting and running.
            mNmeaHandler.post(new Runnable() {
                @Override
                public void run() {
                    // calls back to onLocationParsed
                    NMEAParser parser = mNMEAParser;
                    if (parser != null) {
                        parser.parseData(nmea.getBytes());
                    }
                }
            });
        }
    }

    public void onInvalidNmea() {
        setIgnoreNmea(true);
    }

    public void setIgnoreNmea(boolean ignore) {
        // Whatever its previous value, the flag ends up equal to ignore.
        mIgnoreNmea.compareAndSet(!ignore, ignore);
        if (ignore) {
            getLocationManager().removeNmeaListener(this);
            if (mNMEAParser != null) {
                mNMEAParser.resetCallbackListener();
                // The parser is discarded; onNmeaReceived creates a new one on the next accepted
                // sentence.
                mNMEAParser = null;
            }
        } else {
            mInitialNmeaValidation.compareAndSet(false, true);
            mNumberOfSentenceReceived = 0;
            getLocationManager().addNmeaListener(this);
        }
    }

    private boolean hasSupportedTalkerType(String nmea) {
        // The regex finds "$" followed by any two characters anywhere in the string. For example,
        // "$GPGGA,..." matches "$GP". A supported talker after leading text still counts.
        List<String> talkerTypes = Arrays.asList("$GP", "$GN", "$GL", "$GA", "$GB", "$BD");
        boolean hasTalker = false;
        String regex = "\\$.{2}";

        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(nmea);

        while (matcher.find()) {
            if (talkerTypes.contains(matcher.group())) {
                hasTalker = true;
                break;
            }
        }

        return hasTalker;
    }

}
