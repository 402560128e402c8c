package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.WeekTime;

/**
 * The listener interface for receiving WeekTime events.
 */
public interface WeekTimeListener {
    /**
     * Triggered when updated week and time information is received from the receiver.
     *
     * @param weekTime GPS week and time information.
     */
    void onWeekTimeReceived(WeekTime weekTime);

}
