package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusOmniSTAR;

/**
 * Listener interface for Real Time Correction (RTC) OmniSTAR status
 */
public interface RTCStatusOmniSTARListener {

    /**
     * Triggered when updated RTC status information from OmniSTAR is received from the receiver.
     *
     * @param rtcStatusOmniSTAR Holds information about the status for OmniSTAR corrections.
     */
    void onRTCStatusOmniSTARReceived(RTCStatusOmniSTAR rtcStatusOmniSTAR);

}
