package welvavex.jssi.interfaces.gnss.satellites;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Provides access to satellite related information to monitor the satellites to which GNSS receiver
 * is currently tracking
 */
public interface ISsiSatellites extends ISsiInterface {

    /**
     * Indicates the types of satellites that can be tracked by the GNSS receiver.
     */
    Collection listSupportedSatelliteTypes();

    /**
     * Determines whether a satellite constellation can be tracked by the GNSS receiver.
     */
    boolean isSupported(SatelliteType satelliteType);

    /**
     * Indicates the currently defined satellite mask.
     */
    SatelliteMask getSatelliteMask();

    /**
     * Indicates the satellite mask parameter types that can be passed to the receiver.
     */
    Collection listSupportedSatelliteMaskParameterTypes();

    /**
     * Creates an instance of a satellite mask parameter of the specified type.
     */
    ISatelliteMaskParameter createSatelliteMaskParameter(SatelliteMaskParameterType satelliteMaskParameterType);

    /**
     * Determines whether a satellite mask parameter type is supported by the GNSS engine.
     */
    boolean isSupported(SatelliteMaskParameterType satelliteMaskParameterType);

    /**
     * Starts streaming of satellite updates.
     */
    void startSatelliteStreaming();

    /**
     * Initializes streaming of satellite updates, asynchronously.
     */
    void beginStartSatelliteStreaming(AsyncCallback asyncCallback);

    /**
     * Stops streaming of satellite updates.
     */
    void stopSatelliteStreaming();

    /**
     * Initializes stopping streaming of satellite updates, asynchronously.
     */
    void beginStopSatelliteStreaming(AsyncCallback asyncCallback);

    /**
     * Defines the satellite mask
     */
    void setSatelliteMask(SatelliteMask satelliteMask);

    /**
     * Initializes defining the satellite mask, asynchronously.
     */
    void beginSetSatelliteMask(SatelliteMask satelliteMask,
                               AsyncCallback asyncCallback);

    /**
     * Initializes reading the satellite mask, asynchronously.
     */
    void beginGetSatelliteMask(AsyncCallback asyncCallback);

    /**
     * Resets the satellite tracking.
     */
    void resetSatelliteTracking();

    /**
     * Initializes resetting the satellite tracking by the receiver, asynchronously.
     */
    void beginResetSatelliteTracking(AsyncCallback asyncCallback);

    /**
     * Sets a satellite to be enabled or disabled for tracking.
     */
    void setSatelliteEnabled(ISatellite satellite, boolean enabled);

    /**
     * Initializes setting whether a satellite should be tracked by the receiver, asynchronously.
     */
    void beginSetSatelliteEnabled(ISatellite satellite, boolean enabled,
                                  AsyncCallback asyncCallback);

    /**
     * Adds a listener for satellite updates.
     */
    void addSatelliteUpdateListener(ISatelliteUpdateListener satelliteUpdateListener);

    /**
     * Removes a listener for satellite updates.
     */
    void removeSatelliteUpdateListener(ISatelliteUpdateListener satelliteUpdateListener);
}
