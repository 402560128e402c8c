/*
 * Carries only the new TiltState with its source. The field's null initializer is always replaced
 * by the constructor argument.
 */
package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.EventObject;

public class TiltStateChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	private TiltState tiltState = null; 

	public TiltStateChangedEvent(Object source, TiltState tiltState)
	{
		super(source);
		this.tiltState = tiltState;
	}
	public TiltState getTiltState() { return tiltState; }
}
