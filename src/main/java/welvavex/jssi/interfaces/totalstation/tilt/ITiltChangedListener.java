/*
 * Callback that receives a TiltChangedEvent carrying the new LevelTilt reading.
 */
package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.EventListener;

public interface ITiltChangedListener extends EventListener
{
	void tiltChanged(TiltChangedEvent evt);
}
