package unnamed;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.esri.android.map.MapView;
import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.LocationTransformationData;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.core.geometry.CompositeGeographicTransformation;
import com.esri.core.geometry.SpatialReference;
import com.squareup.otto.Subscribe;

/**
 * Receives generic functions of the location data source, and routes functionality down to the
 * currently selected provider.
 *
 */
public class LocationSourceManager {

    /**
     * Tag for log output from this class.
     */
    public static final String TAG = LocationSourceManager.class.getSimpleName();

    private BaseLocationDataSource locationDataSource;

    private LocationProvider provider;
    private LocationTransformationData transformationData;


    private com.esri.core.geometry.SpatialReference spatialReference;

    /**
     * Provider and data source are built here, before any map event. With no correction profile
     * the first transformation targets a null spatial reference until onMapViewReady rebuilds it.
     */
    public LocationSourceManager() {
        super();
        initProvider();
    }

    private void initProvider() {
        switchProvider(LocationProviderStore.getSelectedProvider());
    }

    @Subscribe
    public void onMapViewReady(MapViewReadyEvent mapViewReadyEvent) {
        MapView mapView = mapViewReadyEvent.mapView;
        // An unloaded map has no spatial reference yet, so the event is ignored and the stored
        // reference is left as it was.
        if (mapView.isLoaded()) {
            spatialReference = mapView.getSpatialReference();
            // Ensure transformation is applied to the data source
            if (LocationSettings.hasNoSelectedProfile()) {
                applyTransformation();
            }
        }
    }

    /**
     * Replaces the shared transformation object. When no source exists the new object is not lost:
     * createDataSource reuses a non-null transformationData.
     */
    private void applyTransformation() {
        transformationData = createTransformationData();
        if (locationDataSource != null) {
            locationDataSource.setLocationTransformationData(transformationData);
        }
    }

    /**
     * A selected correction profile wins. Its receiver and map WKIDs and its composite
     * transformation are used. Without one, positions are read as WGS84 and projected to the map's
     * spatial reference with no composite transformation. That target is null until a loaded map
     * has been seen.
     */
    private LocationTransformationData createTransformationData() {
        CorrectionProfile selectedCorrectionProfile = CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile();

        CompositeGeographicTransformation compositeGeographicTransformation = null;

        SpatialReference targetSpatialReference;
        SpatialReference waasSpatialReference;

        if (selectedCorrectionProfile != null) {
            waasSpatialReference = SpatialReference.create(selectedCorrectionProfile.getReceiverSRWkid());
            targetSpatialReference = SpatialReference.create(selectedCorrectionProfile.getMapSRWkid());
            compositeGeographicTransformation = selectedCorrectionProfile.getCompositeGeographicTransformation();
        } else {
            waasSpatialReference = SpatialUtils.getWgs84();
            targetSpatialReference = spatialReference;
        }

        float antennaHeight = getHeightAdjustment();

        return new LocationTransformationData(
                waasSpatialReference,
                targetSpatialReference,
                compositeGeographicTransformation,
                antennaHeight);
    }

    /**
     * Height is 0 when there is no provider.
     */
    private float getHeightAdjustment() {
        return provider == null ? 0f : provider.getAntennaHeight();
    }

    /**
     * The provider listener is started before connect(). An already connected source is left
     * alone.
     */
    public void connect() {
        if (locationDataSource != null && !locationDataSource.isConnected()) {
            // Start listening for the provider
            locationDataSource.startProviderListener();
            // And then connect the base if not connected
            locationDataSource.connect();
        }
    }

    /**
     * Undoes connect() in reverse order.
     */
    public void disconnect() {
        if (locationDataSource != null) {
            locationDataSource.disconnect();
            locationDataSource.stopProviderListener();
        }
    }

    /**
     * This getter has a side effect: it reconnects a source that is enabled but not connected.
     */
    public BaseLocationDataSource getLocationDataSource() {
        if (isDataSourceEnabled() && !isDataSourceConnected()) {
            // Reconnect if enabled but not connected
            connect();
        }
        return locationDataSource;
    }

    /**
     * The names the login and collection code use for connect() and getLocationDataSource().
     */
    public void start() {
        connect();
    }

    public BaseLocationDataSource getLocationSource() {
        return getLocationDataSource();
    }

    @Subscribe
    public void onInvalidNmea(InvalidNmeaEvent invalidNmeaEvent) {
        // If the current provider is the internal GPS, and we're receiving invalid NMEA strings, we automatically
        // set the location services use to FORCE_USE
        if (provider instanceof LocationServicesSettings) {
            ((LocationServicesSettings) provider).setLocationServicesUse(LocationServicesUse.FORCE_USE);
            // When the provider belongs to the current account, saveProvider also reports it as
            // "location_provider_modified".
            LocationProviderStore.saveProvider(provider);
        }
    }

    @Subscribe
    public void onLocationSettingChanged(SettingsChangedEvent settingsChangedEvent) {
        // Keys are tested in this order and only the first match is handled, so an event carrying
        // several keys applies one change.
        if (settingsChangedEvent.extras.containsKey("location_provider_selected")) {
            // Switch the data sources
            LocationProvider locationProvider = (LocationProvider) settingsChangedEvent.extras.get("location_provider_selected");
            // Disconnect from the current data source
            disconnect();
            // Create the new data source and start using it
            switchProvider(locationProvider);
            // Apply the new provider's height adjustment
            updateHeightAdjustment();
        } else if (settingsChangedEvent.extras.containsKey("location_provider_modified")) {
            // Check if the location provider has modified
            LocationProvider modifiedLocationProvider =
                    (LocationProvider) settingsChangedEvent.extras.get("location_provider_modified");
            // If the modified location provider is the one in use, there may be setting that needs to change
            // immediately, so we apply those here
            if (modifiedLocationProvider.getDeviceAddress().equals(provider.getDeviceAddress())) {
                // Compared before provider is replaced, against the height the current
                // transformation already uses.
                boolean heightAdjustmentChanged = transformationData != null && Float.compare(transformationData.getHeightAdjustment(), modifiedLocationProvider.getAntennaHeight()) != 0;
                // The data source is kept; only the ignore-NMEA flag and the height are refreshed
                // for the modified provider.
                provider = modifiedLocationProvider;
                // If the tracking settings changed, then tell the data source about this change
                if (locationDataSource instanceof InternalLocationDataSource) {
                    // createDefaultDataSource builds an InternalLocationDataSource only after
                    // making provider a LocationServicesSettings.
                    LocationServicesSettings locProvider = (LocationServicesSettings) provider;
                    // Notes: we return true to ignore NMEA's if *anything other than don't_use*
                    ((InternalLocationDataSource) locationDataSource).setIgnoreNmea(locProvider.getLocationServicesUse() != LocationServicesUse.DONT_USE);
                }
                // Update the antenne height if changed
                if (heightAdjustmentChanged) {
                    updateHeightAdjustment();
                }
            }
        } else if (settingsChangedEvent.extras.containsKey("selected_correction_profile")) {
            // A profile change rebuilds the whole transformation, height included.
            applyTransformation();
        }
    }

    @Subscribe
    public void onAccountChanged(AccountGetEvent accountGetEvent) {
        // Disconnect before dropping the source. Clearing the field makes switchProvider see no
        // old source, so no listeners are copied over.
        disconnect();
        locationDataSource = null; // so the new source does not take over the old listeners
        switchProvider(LocationProviderStore.getProviderForAccount(accountGetEvent.account));
        // Apply the new provider's height adjustment
        updateHeightAdjustment();
    }

    private void updateHeightAdjustment() {
        // Changes the shared transformation in place, then sets it again so the source re-reads
        // it. Each step is skipped while its object is null.
        if (transformationData != null) {
            transformationData.setHeightAdjustment(getHeightAdjustment());
        }
        if (locationDataSource != null && transformationData != null) {
            locationDataSource.setLocationTransformationData(transformationData);
        }
    }

    /**
     * provider must be set before createDataSource, which reads it. StringListener sources are
     * announced on the bus instead of being connected. Listeners are copied only after the new
     * source is connected. LocationProviderChangedEvent is posted last.
     */
    private void switchProvider(LocationProvider locationProvider) {
        BaseLocationDataSource oldSource =
                locationDataSource != null ? locationDataSource : null;

        provider = locationProvider;
        locationDataSource = createDataSource();

        if (locationDataSource instanceof StringListener) {
            BusProvider.getInstance().post(new ProviderListenerAttachedEvent((StringListener) locationDataSource));
        } else {
            // Connect to the data source if not already connected
            connect();
        }

        if (oldSource != null && locationDataSource != null) {
            // Transfer listeners from the old data source
            locationDataSource.copyListeners(oldSource);
        }
        // Announce that the provider changed
        BusProvider.getInstance().post(new LocationProviderChangedEvent());
    }

    private BaseLocationDataSource createDataSource() {
        BaseLocationDataSource dataSource = null;
        if (provider instanceof LocationServicesSettings) {
            dataSource = createDefaultDataSource();
        } else if (provider.getDeviceType() == LocationProviderType.USB) {
            if (provider.getDeviceAddress().equals("catalyst:///")) {
                UsbDeviceFilter device = WelvavexDeviceHelper.findCatalystDevice();
                dataSource = new CatalystLocationDataSource(device);
            }
        } else if (provider.getDeviceType() == LocationProviderType.BLUETOOTH) {
            BluetoothDevice bdev = BluetoothDeviceUtils.getBluetoothDevice(provider.getDeviceAddress());
            if (bdev == null) {
                dataSource = createDefaultDataSource();
            } else if (WelvavexDeviceHelper.isWelvavexReceiver(provider.getDeviceName())) {
                dataSource = new BluetoothLocationDataSource(bdev);
            } else {
                dataSource = new ClassicBluetoothLocationDataSource(bdev);
            }
        } else {
            dataSource = createDefaultDataSource();
        }

        if (dataSource != null) {
            // Reused across provider switches, so a map or profile transformation survives a
            // change of provider.
            if (transformationData == null) {
                transformationData = createTransformationData();
            }
            dataSource.setLocationTransformationData(transformationData);
        }
        return dataSource;
    }

    @NonNull
    private BaseLocationDataSource createDefaultDataSource() {
        // Side effect: the provider field itself may be replaced by the default account's
        // provider, which getProvider then returns.
        if (!(provider instanceof LocationServicesSettings)) {
            provider = AccountUtils.createDefaultAccount(CollectorApp.getApp());
        }

        return new InternalLocationDataSource(
                CollectorApp.getApp(),
                ((LocationServicesSettings) provider).getLocationServicesUse()
                );
    }

    public boolean isDataSourceEnabled() {
        return locationDataSource != null && locationDataSource.isEnabled();
    }

    /**
     * This and the other delegates below do nothing while no data source exists.
     */
    public void removeListener(LocationDatasourceListener listener) {
        if (locationDataSource != null) {
            locationDataSource.removeLocationDatasourceListener(listener);
        }
    }

    public void addListener(LocationDatasourceListener listener) {
        if (locationDataSource != null) {
            locationDataSource.addLocationDatasourceListener(listener);
        }
    }

    public void requestUpdates(long timeoutTime, float minDistance, NMEALocationListener locationListener) {
        if (locationDataSource != null) {
            locationDataSource.requestLocationUpdates(timeoutTime, minDistance, locationListener);
        }
    }

    public void removeUpdates(NMEALocationListener nmeaLocationListener) {
        if (locationDataSource != null) {
            locationDataSource.removeLocationUpdates(nmeaLocationListener);
        }
    }

    public boolean isDataSourceConnected() {
        return locationDataSource != null && locationDataSource.isConnected();
    }

    public LocationProvider getProvider() {
        return provider;
    }

    public boolean isReceivingLocation() {
        return locationDataSource != null && locationDataSource.isReceivingLocationInformation();
    }

    public String getReceiverName() {
        return locationDataSource != null ? locationDataSource.getReceiverName() : null;
    }

    public void clearLocationUpdates() {
        if (locationDataSource != null) {
            locationDataSource.clearLocationUpdates();
        }
    }

    public void clearListeners() {
        if (locationDataSource != null) {
            locationDataSource.clearLocationDatasourceListeners();
        }
    }
}
