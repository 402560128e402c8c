/*
 * Service interface for turning the instrument by joystick. A caller lists or checks the supported
 * turn types, gets a turn for a type, and then starts and stops turning, either directly or
 * through AsyncCallback variants. Listeners can be registered for turning state changes.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiJoystick extends ISsiInterface
{
    Collection listSupportedTurnTypes();

    TurningState getTurningState();

    boolean isTurnTypeSupported(final JoystickTurnType joystickTurnType);

    IJoystickTurn getTurn(final JoystickTurnType joystickTurnType);

    void startJoystick(final IJoystickTurn turn);

    /**
     * Stops the joystick turning.
     */
    void stopJoystick();

    void beginStartJoystick(final IJoystickTurn turn, final AsyncCallback callback);

    void beginStopJoystick(final AsyncCallback callback);

    void addTurningStateChangedListener(final ITurningStateChangedListener turningStateChangedListener);

    void removeTurningStateChangedListener(final ITurningStateChangedListener turningStateChangedListener);

}
