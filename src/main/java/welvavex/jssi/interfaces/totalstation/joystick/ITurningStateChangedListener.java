/*
 * Callback that receives each TurningStateChangedEvent carrying the new turning state.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

public interface ITurningStateChangedListener {

	void onTurningStateChanged(final TurningStateChangedEvent turningStateChangedEvent);

}
