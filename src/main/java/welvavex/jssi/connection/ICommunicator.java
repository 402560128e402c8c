package welvavex.jssi.connection;

public interface ICommunicator {
	public abstract void addConnectionStateChangedListener(
			IConnectionStateChangedListener value);

	public abstract void removeConnectionStateChangedListener(
			IConnectionStateChangedListener value);

	/**
	 * Try to open a connection with the remote device
	 * 
	 * @return true if the connection is now open
	 */
	public abstract boolean connect();

	/**
	 * Cancel the connection with the remote device
	 * 
	 * @return true if the cancel success. False if the connect have already
	 *         succeed before calling this method.
	 */
	public abstract boolean cancelConnect();

	/**
	 * Disconnect an already opened connection to a remote device
	 * 
	 * @return true if the disconnect success
	 */
	public abstract boolean disconnect();

	/* Get the current connection state */
	public abstract ConnectionState getConnectionState();

	public abstract void pushMessage(byte[] message);

	/* Listener for received messages */
	public abstract void setMessageReceivedListener(IMessageReceivedListener listener);

	/* Listener for received bytes */
	public abstract void setByteReceivedListener(IByteReceivedListener value);
}
