/*
 * Event that carries either a connection start status or the SsiException that stopped it. Each
 * constructor fills exactly one of the two fields, and getStatus returns the status or rethrows
 * the stored exception.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

public class ConnectionStatusUpdate extends EventObject {

	private static final long serialVersionUID = 1L;
	private GPRSNTRIPStartStatus status;
	private SsiException exception;

	public ConnectionStatusUpdate(Object source, GPRSNTRIPStartStatus status) {
		super(source);
		this.status = status;
	}

	public ConnectionStatusUpdate(Object source, SsiException exception) {
		super(source);
		this.exception = exception;
	}

	public GPRSNTRIPStartStatus getStatus() {
		// An error event never yields a status: every call throws, because status was left null by
		// that constructor.
		if (exception != null) {
			throw exception;
		}
		return status;
	}
}
