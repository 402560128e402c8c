/*
 * Public subclass that makes the protected JoystickTurnType name constructor callable.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

public class JoystickTurnTypeGeneric extends JoystickTurnType
{
    public JoystickTurnTypeGeneric(final String name)
    {
        super(name);
    }
}
