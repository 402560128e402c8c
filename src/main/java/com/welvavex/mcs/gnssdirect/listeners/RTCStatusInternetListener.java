package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusInternet;

/**
 * Listener interface for Internet Real Time Correction (RTC) status.
 */
public interface RTCStatusInternetListener {
    /**
     * Triggered when updated Internet RTC status information is received from the receiver.
     *
     * @param rtcStatusInternet Holds information about the status of internet used to get RTC corrections.
     */
    void onInternetStatusReceived(RTCStatusInternet rtcStatusInternet);

}
