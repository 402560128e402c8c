/*
 * Joystick turn description that reports which JoystickTurnType it belongs to.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

public interface IJoystickTurn
{
    JoystickTurnType getJoystickTurnType();
}
