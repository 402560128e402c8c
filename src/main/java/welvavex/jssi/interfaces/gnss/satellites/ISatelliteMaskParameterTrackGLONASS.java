package welvavex.jssi.interfaces.gnss.satellites;

/**
 * The GLONASS satellite parameter.
 * <p>
 * This parameter specifies whether satellites from the GLONASS satellite constellation should be
 * tracked or not. If this parameter is part of the satellite mask parameter list, then all GLONASS
 * satellites are tracked. If it is not part of the list, then GLONASS satellites are not tracked.
 * If the GLONASS constellation is not supported, then this parameter is ignored.
 * <p>
 * If this parameter is supported, then at least one of the following parameter types should be
 * supported as well: <list>
 * <li>GLONASS G1
 * <li>GLONASS G2
 * </list>
 */
public interface ISatelliteMaskParameterTrackGLONASS extends ISatelliteMaskParameter {

    /**
     * Determines whether GLONASS signals should be tracked or not.
     */
    public boolean getTrackGLONASS();

    /**
     * Set whether GLONASS signals should be tracked or not.
     */
    public void setTrackGLONASS(boolean trackGLONASS);
}
