package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusSBAS;

/**
 * Listener interface for SBAS status events.
 */
public interface RTCStatusSBASListener {
    /**
     * Triggered when updated SBAS status information is received from the receiver.
     *
     * @param rtcStatusSBAS Holds information about the status of SBAS corrections used.
     */
    void onSBASStatusReceived(RTCStatusSBAS rtcStatusSBAS);

}
