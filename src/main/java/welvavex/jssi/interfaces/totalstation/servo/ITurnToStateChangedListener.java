/*
 * EventListener that receives a TurnToStateChangedEvent for each turn state an implementation
 * reports.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import java.util.EventListener;

public interface ITurnToStateChangedListener extends EventListener {
	public abstract void turnToStateChanged(TurnToStateChangedEvent event);
}
