package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.ServerError;

/**
 * The listener interface for receiving information about errors that occur on
 * server side.
 */
public interface ServerErrorListener {

    /**
     * Receive error.
     *
     * @param serverError Holds information about the server error.
     */
    void onServerError(ServerError serverError);

}
