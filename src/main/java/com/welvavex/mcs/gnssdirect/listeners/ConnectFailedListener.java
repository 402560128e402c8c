package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.enums.ConnectFailedReason;

/**
 * Listener interface for connection failure events.
 */
public interface ConnectFailedListener {
    /**
     * Occurs when a connection attempt to a receiver fails.
     *
     * @param reason A ConnectFailedReason that indicates reason why the connection attempt could not be completed successfully.
     */
    void onConnectFailed(ConnectFailedReason reason);
}
