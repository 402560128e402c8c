/*
 * Event that tells a correction-data listener how many bytes arrived; the count is fixed at
 * construction and returned unchanged.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

public class CorrectionDataReceivedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private int _receivedBytes;

	public CorrectionDataReceivedEvent(Object source, int receivedBytes) {
		super(source);
		_receivedBytes = receivedBytes;
	}
	
	public int getReceivedBytes() {
		return _receivedBytes;
	}

}
