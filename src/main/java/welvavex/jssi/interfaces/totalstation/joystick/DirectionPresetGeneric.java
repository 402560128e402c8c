/*
 * Public subclass that makes the protected DirectionPreset name constructor callable.
 */
package welvavex.jssi.interfaces.totalstation.joystick;

public class DirectionPresetGeneric extends DirectionPreset
{
    public DirectionPresetGeneric(final String name)
    {
        super(name);
    }
}
