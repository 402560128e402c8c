/*
 * Turns a remote close of the server connection into a TIMEOUT server error on the engine; packet
 * reads are ignored.
 */
package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.enums.ServerErrorType;

class GNSSEngine$ConnectionListener implements GNSSDirectServerConnection.Listener
{
    final GNSSEngine engine;

    GNSSEngine$ConnectionListener(GNSSEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onPacketRead(int id, byte[] packet)
    {
        // Packets are not handled by this listener.
    }

    @Override
    public void onClosed(boolean remoteIniated)
    {
        // Closes started on this side are not reported again.
        if(remoteIniated)
        {
            engine.onServerError(ServerErrorType.TIMEOUT);
        }
    }
}
