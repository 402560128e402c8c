package welvavex.jssi.interfaces.gnss.satellites;

/**
 * The Galileo satellite parameter.
 * <p>
 * This parameter specifies whether satellites from the Galileo satellite constellation should be
 * tracked or not. If this parameter is part of the satellite mask parameter list, then all Galileo
 * satellites are tracked. If it is not part of the list, then Galileo satellites are not tracked.
 * If the Galileo constellation is not supported, then this parameter is ignored.
 * <p>
 * If this parameter is supported, then at least one of the following parameter types should be
 * supported as well: <list>
 * <li>Galileo E1
 * <li>Galileo E5a
 * <li>Galileo E5b
 * <li>Galileo AltBoc
 * </list>
 */
public interface ISatelliteMaskParameterTrackGalileo extends ISatelliteMaskParameter {

    /**
     * Determines whether Galileo signals should be tracked or not.
     */
    public boolean getTrackGalileo();

    /**
     * Set whether Galileo signals should be tracked or not.
     */
    public void setTrackGalileo(boolean trackGalileo);
}
