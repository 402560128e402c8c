package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverDetails;

/**
 * Listener interface for receiver connected events.
 */
public interface ConnectedListener {
    /**
     * Occurs when a connection is established with a receiver. This ensures that the SDK is now able to send and receive messages to the connected handheld receiver.
     *
     * @param receiverDetails Details about the connected receiver.
     */
    void onConnected(ReceiverDetails receiverDetails);
}
