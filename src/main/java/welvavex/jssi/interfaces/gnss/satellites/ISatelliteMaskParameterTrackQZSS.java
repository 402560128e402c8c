package welvavex.jssi.interfaces.gnss.satellites;

/**
 * The QZSS satellite parameter.
 * <p>
 * This parameter specifies whether satellites from the QZSS satellite constellation should be
 * tracked or not. If this parameter is part of the satellite mask parameter list, then all QZSS
 * satellites are tracked. If it is not part of the list, then QZSS satellites are not tracked. If
 * the QZSS constellation is not supported, then this parameter is ignored.
 * <p>
 * If this parameter is supported, then at least one of the following parameter types should be
 * supported as well: <list>
 * <li>QZSS C/A
 * </list>
 */
public interface ISatelliteMaskParameterTrackQZSS extends ISatelliteMaskParameter {

    /**
     * Determines whether QZSS signals should be tracked or not.
     */
    public boolean getTrackQZSS();

    /**
     * Set whether QZSS signals should be tracked or not.
     */
    public void setTrackQZSS(boolean trackQZSS);
}
