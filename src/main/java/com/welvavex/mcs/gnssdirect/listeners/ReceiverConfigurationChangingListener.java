package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.ReceiverConfigurationChanging;

/**
 * ReceiverConfigurationChanging event Listener
 */
public interface ReceiverConfigurationChangingListener {
    /**
     * Called when the connected receiver is applying new settings configuration
     *
     * @param receiverConfigurationChanging Status information about the configuration change
     */
    void onConfigurationChanging(ReceiverConfigurationChanging receiverConfigurationChanging);
}
