/*
 * Callback that receives a ConnectionStateChangedEvent when a connection's state changes.
 */
package welvavex.jssi.connection;

import java.util.EventListener;

public interface IConnectionStateChangedListener extends EventListener {
	void connectionStateChanged(ConnectionStateChangedEvent connectionState);
}
