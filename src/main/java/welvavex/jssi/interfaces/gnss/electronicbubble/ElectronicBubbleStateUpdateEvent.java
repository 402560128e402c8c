/*
 * Event handed to IElectronicBubbleStateListener. It carries either an ElectronicBubbleState or an
 * SsiException, and each constructor sets just one of the two fields.
 */
package welvavex.jssi.interfaces.gnss.electronicbubble;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

public class ElectronicBubbleStateUpdateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private SsiException exception;

	ElectronicBubbleState electronicBubbleState;

	public ElectronicBubbleStateUpdateEvent(Object source, ElectronicBubbleState electronicBubbleState) {
		super(source);
		this.electronicBubbleState = electronicBubbleState;
	}

	public ElectronicBubbleStateUpdateEvent(Object source, SsiException exception) {
		super(source);
		this.exception = exception;
	}

	/**
	 * @throws SsiException - Thrown if the event carries an exception.
	 * @return The {@link ElectronicBubbleState}
	 */
	public ElectronicBubbleState getElectronicBubbleState() {
		// An error event rethrows its SsiException instead of returning a state. The method
		// declares no throws clause, so SsiException must be unchecked.
		if (exception != null) {
			throw exception;		
		}
		return electronicBubbleState;
	}
}
