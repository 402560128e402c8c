package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatus;

/**
 * Listener interface for Real Time Correction (RTC) status.
 */
public interface RTCStatusListener {
    /**
     * Triggered when updated RTC status information is received from the receiver.
     *
     * @param rtcStatus Holds information about the status of connected RTC device hardware.
     */
    void onRTCStatusReceived(RTCStatus rtcStatus);

}
