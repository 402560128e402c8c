package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurred;

/**
 * ReceiverOperationOccurred event Listener
 */
public interface ReceiverOperationOccurredListener {
    /**
     * Called when the connected receiver finished some operation with success
     *
     * @param receiverOperationOccurred status information about finished operation
     */
    void onOperationOccurred(ReceiverOperationOccurred receiverOperationOccurred);
}
