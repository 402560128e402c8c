package welvavex.jssi.connection;

public interface IMessageReceivedListener {
	/* Event for incoming message received */
	void onMessageReceived(byte[] message, int length);
}
