package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.HardwareStatus;

/**
 * Listener interface for hardware status events.
 */
public interface HardwareStatusListener {
    /**
     * Triggered when updated {@link HardwareStatus} information is received from the receiver.
     *
     * @param hardwareStatus Holds hardware status information about the receiver.
     */
    void onHardwareStatusReceived(HardwareStatus hardwareStatus);
}
