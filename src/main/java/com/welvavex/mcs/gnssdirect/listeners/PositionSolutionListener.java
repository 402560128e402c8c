package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;

/**
 * Listener interface for position solution events.
 */
public interface PositionSolutionListener {

    /**
     * Triggered when updated PositionSolution information is received from the receiver.
     *
     * @param positionSolution Provides interface to access the complete set of available position solution data values.
     */
    void onPositionSolutionReceived(PositionSolution positionSolution);

}
