package welvavex.jssi.connection;

public interface IByteReceivedListener {
	/**
	 * It allow to receive each byte received as it comes.
	 * 
	 * @param newByte New byte received
	 */
	void onNewByteReceived(byte newByte);
}
