package welvavex.jssi.connection;

public interface ITCPCommunicator extends ICommunicator {
	
	/* 
	 * Method that allow to dynamically set the IP address after the communicator has been
	 * created.
	 */
	public abstract void setIPAddress( String ip );
	/* 
	 * Method that allow to dynamically set the TCP port after the communicator has been
	 * created.
	 */
	public abstract void setPort( int port );
}
