package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.enums.DisconnectedReason;

/**
 * Listener interface for disconnected events.
 */
public interface DisconnectListener {
    /**
     * Occurs when a connection is no longer established to a receiver.
     *
     * @param reason A DisconnectedReason that indicates the reason why the connection was lost.
     */
    void onDisconnect(DisconnectedReason reason);
}
