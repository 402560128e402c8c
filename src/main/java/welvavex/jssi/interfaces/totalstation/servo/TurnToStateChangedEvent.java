/*
 * Holds the TurnToState passed to ITurnToStateChangedListener; its accessor and setter are
 * package-private, limiting access to this package.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public class TurnToStateChangedEvent {
	
	private TurnToState turnToState;

	public TurnToStateChangedEvent(TurnToState turnToState) {
		this.turnToState = turnToState;
	}

	void setTurnToState(TurnToState turnToState)
    {
        this.turnToState = turnToState;
    }

    TurnToState getTurnToState()
    {
        return turnToState;
    }

}
