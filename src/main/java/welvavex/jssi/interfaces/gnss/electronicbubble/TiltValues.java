package welvavex.jssi.interfaces.gnss.electronicbubble;

/**
 * The tilt values of the electronic bubble, as a TiltValuesUpdateEvent carries them.
 */
public class TiltValues {
}
