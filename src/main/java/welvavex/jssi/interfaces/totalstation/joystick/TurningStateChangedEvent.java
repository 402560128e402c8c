package welvavex.jssi.interfaces.totalstation.joystick;

import java.util.EventObject;

/**
 * The class <code>TurningStateChangedEvent</code>  represents an event
 * when the turning state of a specified context has changed.
 *
 */
public class TurningStateChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private TurningState turningState;

	/**
	 * Creates a new <code>TurningStateChangedEvent</code> instance.
	 *
	 * @param source the context where caused this state change.
	 * @param turningState the new state.
	 *
	 * @throws java.lang.IllegalArgumentException if <code>source</code> is <code>null</code>.
	 */
	public TurningStateChangedEvent(final Object source, final TurningState turningState) {
		super(source);
		this.turningState = turningState;
	}

	/**
	 * Returns the turning state of the context which caused this state change.
	 *
	 * @return the turning state of the context.
	 */
	public TurningState GetTurningState()
	{
		return turningState;
	}

}
