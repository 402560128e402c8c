/*
 * Callback registered through ICorrectionDataSourceTCPSettings to receive ConnectionStatusUpdate
 * events.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IConnectionStatusListener {

	public void onConnectionaStatusChange(ConnectionStatusUpdate event);
}
