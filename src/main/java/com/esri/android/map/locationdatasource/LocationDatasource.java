package com.esri.android.map.locationdatasource;

import com.esri.core.nmea.NMEALocation;

/**
 * A source of locations that listeners subscribe to, each with its own minimum time and distance.
 * It also reports enable, disable and connection changes to LocationDatasourceListeners, and it
 * can transform the locations it provides. Both rates passed to requestLocationUpdates are lower
 * bounds, not exact intervals. getLastLocation may return null when no fix exists yet. Clearing
 * listeners and stopping the provider listener are separate calls, so a caller that clears
 * everything may also stop the provider listener.
 */
public interface LocationDatasource {
    /**
     * Adds a new location listener with a minimum update time and distance and a
     * {@link NMEALocationListener}
     *
     * @param minTime  minimum update rate in milliseconds
     * @param minDist  minimum distance between location updates, in meters
     */
    void requestLocationUpdates(long minTime, float minDist,
                                NMEALocationListener listener);

    /**
     * Removes a {@link NMEALocationListener} given a listener.
     */
    void removeLocationUpdates(NMEALocationListener listener);

    /**
     * Removes all {@link NMEALocationListener}.
     */
    void clearLocationUpdates();

    /**
     * Returns whether the {@link LocationDatasource} is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    boolean isEnabled();

    /**
     * Connects to the {@link LocationDatasource}.
     * The LocationDatasource should notify connection event through
     * {@link LocationDatasourceListener}
     */
    void connect();

    /**
     * Disconnects from the {@link LocationDatasource}.
     * The LocationDatasource should notify disconnection event through
     * {@link LocationDatasourceListener}
     */
    void disconnect();

    /**
     * Returns the name of the data source, from which location updates come
     * from.
     *
     * @return name of receiver from which location updates come from.
     */
    String getReceiverName();

    /**
     * Returns the last known location.
     *
     * @return the last known location or null if no location has ever been found
     * @see #requestLocationUpdates(long, float, NMEALocationListener)
     */
    NMEALocation getLastLocation();

    /**
     * Adds a {@link LocationDatasourceListener} to be notified of location
     * events.
     *
     * @param listener LocationDatasourceListener to add as a listener to event notifications
     */
    void addLocationDatasourceListener(LocationDatasourceListener listener);

    /**
     * Removes a {@link LocationDatasourceListener} from future notifications when
     * location events occur.
     *
     * @param listener LocationDatasourceListener to remove or un-register
     */
    void removeLocationDatasourceListener(LocationDatasourceListener listener);

    /**
     * Removes all {@link LocationDatasourceListener}s from future notifications
     * when location events occur. Note: it may be efficient to call
     * {@link #stopProviderListener()} after
     * clearing all listeners.
     */
    void clearLocationDatasourceListeners();

    /**
     * Starts the {@link LocationDatasource} status listener
     */
    void startProviderListener();

    /**
     * Stops the {@link LocationDatasource} status listener. Note: it may be
     * efficient to call this after {@link #clearLocationDatasourceListeners()}.
     */
    void stopProviderListener();

    /**
     * Sets the location transformation data to apply to location values
     * provided by this LocationDatasource.
     *
     * @param locData LocationTransformationData to use to transform location values from this
     *                data source.
     */
    void setLocationTransformationData(LocationTransformationData locData);

    /**
     * Gets the location transformation data applied to location
     * values provided by this LocationDatasource.
     *
     * @return The current location transformation data that is being applied
     * to values from this data source.
     */
    LocationTransformationData getLocationTransformationData();

}
