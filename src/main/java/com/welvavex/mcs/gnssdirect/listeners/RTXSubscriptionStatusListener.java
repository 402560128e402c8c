package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.RTXSubscriptionStatus;

/**
 * The listener interface for receiving information about the RTX subscription.
 */
public interface RTXSubscriptionStatusListener {

    /**
     * Triggered when updated subscription information is received from the receiver.
     *
     * @param rtxSubscriptionStatus Holds information about the subscription status.
     */
    void onRTXSubscriptionStatusReceived(RTXSubscriptionStatus rtxSubscriptionStatus);
}
