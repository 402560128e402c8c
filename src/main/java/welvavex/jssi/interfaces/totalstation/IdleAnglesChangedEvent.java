package welvavex.jssi.interfaces.totalstation;

import java.util.EventObject;

import welvavex.jssi.interfaces.SphericalAngles;

/**
 * Event args to pass a spherical angle.
 *
 *
 *
 */
public class IdleAnglesChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private SphericalAngles angles = null;


    /**
     * Initializes a new instance of the IdleAnglesChangedEvent class.
     *
     * @param source The source of the event.
     * @param angles A spherical angle.
     */
    public IdleAnglesChangedEvent(Object source, SphericalAngles angles) {
        // EventObject throws IllegalArgumentException on a null source, so the source must be
        // non-null. The angles may be null and are kept as given.
        super(source);
        this.angles = angles;
    }

    /**
     * Gets the spherical angles.
     *
     * @return the spherical angles
     */
    public SphericalAngles getAngles() {
        return this.angles;
    }
}
