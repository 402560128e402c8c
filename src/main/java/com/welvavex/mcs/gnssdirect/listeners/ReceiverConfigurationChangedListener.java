package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.ReceiverConfigurationChanged;

/**
 * ReceiverConfigurationChanged event Listener
 */
public interface ReceiverConfigurationChangedListener {
    /**
     * Called when the connected receiver has finished successfully applying new settings configuration
     *
     * @param receiverConfigurationChanged Status information about the configuration change
     */
    void onConfigurationChanged(ReceiverConfigurationChanged receiverConfigurationChanged);
}
