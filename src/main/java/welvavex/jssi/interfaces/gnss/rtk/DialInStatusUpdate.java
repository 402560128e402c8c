/*
 * Event that reports a GSM modem dial status to IDialInStatusListener, optionally paired with an
 * SsiException through the three-argument constructor.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

public class DialInStatusUpdate extends EventObject {

	private static final long serialVersionUID = 1L;
	private GSMModemDialStatus status;
	private SsiException exception;

	public DialInStatusUpdate(Object source, GSMModemDialStatus status) {
		super(source);
		this.status = status;
	}

	public DialInStatusUpdate(Object source, GSMModemDialStatus status, SsiException exception) {
		super(source);
		this.status = status;
		this.exception = exception;
	}

	/**
	 * When both a status and an exception are stored, the exception wins: getStatus throws it and
	 * the status is never returned.
	 */
	public GSMModemDialStatus getStatus() {
		if (exception != null) {
			throw exception;
		}
		return status;
	}
}
