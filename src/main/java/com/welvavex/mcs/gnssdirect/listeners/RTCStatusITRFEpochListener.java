package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusITRFEpoch;

/**
 * Listener interface for Real Time Correction (RTC) status, with ITRF epochs.
 */
public interface RTCStatusITRFEpochListener {
    /**
     * Triggered when updated RTC status information is received from the receiver.
     *
     * @param rtcStatus Holds information about the status of connected RTC device hardware.
     */
    void onITRFEpochStatusReceived(RTCStatusITRFEpoch rtcStatus);

}
