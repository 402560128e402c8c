/*
 * Wraps one LevelTilt reading with its source for tilt listeners. EventObject throws
 * IllegalArgumentException on a null source.
 */
package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.EventObject;

public class TiltChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	private LevelTilt tilt = null;

	public TiltChangedEvent(Object source, LevelTilt tilt)
	{
		super(source);
		this.tilt = tilt;
	}
	public LevelTilt getTilt() { return tilt; }
}
