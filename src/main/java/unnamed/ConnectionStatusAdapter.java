/*
 * Passes each connection status change event from the RTK library straight to the owning
 * GnssReceiverSession, handing only the event's status value to updateConnectionStatus.
 */
package unnamed;

import welvavex.jssi.interfaces.gnss.rtk.ConnectionStatusUpdate;
import welvavex.jssi.interfaces.gnss.rtk.IConnectionStatusListener;

class ConnectionStatusAdapter implements IConnectionStatusListener {
    final GnssReceiverSession connectionSession;

    ConnectionStatusAdapter(GnssReceiverSession session) {
        connectionSession = session;
    }

    @Override // IConnectionStatusListener
    public void onConnectionaStatusChange(ConnectionStatusUpdate event) {
        connectionSession.updateConnectionStatus(event.getStatus());
    }
}
