/*
 * Shared TCP settings: server address as a String, port as an int, and connection status
 * listeners.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceTCPSettings extends ICorrectionDataSource {

	public String getServerAddress();

	public void setServerAddress(String serverAddress);

	public int getServerPort();

	public void setServerPort(int serverPort);

  /**
   * Registered listeners receive ConnectionStatusUpdate events whose getStatus rethrows any stored
   * SsiException.
   */
  public void addConnectionsStatusListener(IConnectionStatusListener connectionStatusListener);
  
  public void removeConnectionsStatusListener(IConnectionStatusListener listener);
}
