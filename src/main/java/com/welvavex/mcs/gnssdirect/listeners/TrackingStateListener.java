package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.TrackingState;

/**
 * The listener interface for receiving updates about satellite tracking state.
 */
public interface TrackingStateListener {
    /**
     * Triggered when updated TrackingState information is received from the receiver.
     *
     * @param trackingState Holds information about the status of satellite observations during tracking state period.
     */
    void onTrackingStateReceived(TrackingState trackingState);

}
