package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationDenied;

/**
 * ReceiverOperationDenied event Listener
 */
public interface ReceiverOperationDeniedListener {
    /**
     * Called when the connected receiver can't perform operation
     *
     * @param receiverOperationDenied status information about denied operation
     */
    void onOperationDenied(ReceiverOperationDenied receiverOperationDenied);
}
