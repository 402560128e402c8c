package welvavex.jssi.connection;

/** Values in the order of the driver's ConnectionStateProxy. */
public enum ConnectionState {
	CONNECTED, CONNECTING, DISCONNECTED, DISCONNECTING, LINKDOWN, LINKTEMPDOWN
}
