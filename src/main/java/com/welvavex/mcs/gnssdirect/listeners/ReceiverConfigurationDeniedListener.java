package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.ReceiverConfigurationDenied;

/**
 * ReceiverConfigurationDenied event Listener
 */
public interface ReceiverConfigurationDeniedListener {
    /**
     * Called when the connected receiver deny to apply new settings configuration
     *
     * @param configurationDeniedEvent Status information about denied configuration
     */
    void onReceiverConfigurationDenied(ReceiverConfigurationDenied configurationDeniedEvent);
}
