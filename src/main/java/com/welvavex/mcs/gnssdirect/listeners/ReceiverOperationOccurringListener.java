package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurring;

/**
 * ReceiverOperationOccurring event Listener
 */
public interface ReceiverOperationOccurringListener {
    /**
     * Called when the connected receiver execute some operation
     *
     * @param receiverOperationOccurring status information about in progress operation
     */
    void onOperationOccurring(ReceiverOperationOccurring receiverOperationOccurring);
}
