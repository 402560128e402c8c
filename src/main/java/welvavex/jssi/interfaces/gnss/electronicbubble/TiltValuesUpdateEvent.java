/*
 * Event passed to ITiltValuesListener.onTiltValuesUpdate that wraps one TiltValues object; it has
 * no exception path.
 */
package welvavex.jssi.interfaces.gnss.electronicbubble;

import java.util.EventObject;

public class TiltValuesUpdateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private TiltValues tiltValues;

	public TiltValuesUpdateEvent(Object source, TiltValues tiltValues) {
		super(source);
		this.tiltValues = tiltValues;
	}

	/**
	 * @return The {@link TiltValues}
	 */
	public TiltValues getTiltValues() {
		return tiltValues;
	}
}
