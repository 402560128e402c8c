/*
 * Event that carries the new ConnectionState together with the object that raised it; the state
 * may be null.
 */
package welvavex.jssi.connection;

import java.util.EventObject;

public class ConnectionStateChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private ConnectionState connectionState = null;

	public ConnectionStateChangedEvent(Object source,
			ConnectionState connectionState) {
		super(source);
		this.connectionState = connectionState;
	}

	/**
	 * Gets connection state.
	 */
	public ConnectionState getConnectionState() {
		return connectionState;
	}

}
