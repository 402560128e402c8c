package welvavex.jssi.interfaces.gnss.satellites;

/**
 * Mask parameter that switches GPS L2C tracking; its type is reported by getType.
 */
public interface ISatelliteMaskParameterTrackL2C extends ISatelliteMaskParameter {


    /**
     * Determines whether GPS L2C signals should be tracked or not.
     */
    public boolean getTrackL2C();

    /**
     * Set whether GPS L2C signals should be tracked or not.
     */
    public void setTrackL2C(boolean trackL2C);
}
