/*
 * Callback receiving a TiltStateChangedEvent, which carries only the new TiltState.
 */
package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.EventListener;

public interface ITiltStateChangedListener extends EventListener
{
	void tiltStateChanged(TiltStateChangedEvent evt);
}
