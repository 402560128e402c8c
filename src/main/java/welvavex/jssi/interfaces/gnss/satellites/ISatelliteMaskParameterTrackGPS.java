package welvavex.jssi.interfaces.gnss.satellites;

/**
 * The GPS satellite parameter.
 * <p>
 * This parameter specifies whether satellites from the GPS satellite constellation should be
 * tracked or not. If this parameter is part of the satellite mask parameter list, then all GPS
 * satellites are tracked. If it is not part of the list, then GPS satellites are not tracked. If
 * the GPS constellation is not supported, then this parameter is ignored.
 * <p>
 * If this parameter is supported, then at least one of the following parameter types should be
 * supported as well: <list>
 * <li>GPS L1 C/A
 * <li>GPS L2E
 * <li>GPS L2C
 * <li>GPS L5
 * </list>
 */
public interface ISatelliteMaskParameterTrackGPS extends ISatelliteMaskParameter {

    /**
     * Determines whether GPS signals should be tracked or not.
     */
    public boolean getTrackGPS();

    /**
     * Set whether GPS signals should be tracked or not.
     */
    public void setTrackGPS(boolean trackGPS);
}
