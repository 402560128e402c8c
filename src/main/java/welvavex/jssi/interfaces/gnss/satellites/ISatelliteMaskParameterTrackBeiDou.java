package welvavex.jssi.interfaces.gnss.satellites;

/**
 * The BeiDou satellite parameter.
 * <p>
 * This parameter specifies whether satellites from the BeiDou satellite constellation should be
 * tracked or not. If this type of parameter is part of the satellite mask parameter list, then all
 * BeiDou satellites are tracked. If it is not part of the list, then BeiDou satellites are not
 * tracked. If the BeiDou constellation is not supported, then this parameter is ignored.
 * <p>
 * If this parameter is supported, then at least one of the following parameter types should be
 * supported as well: <list>
 * <li>BeiDou B1I
 * <li>BeiDou B2I
 * </list>
 */
public interface ISatelliteMaskParameterTrackBeiDou extends ISatelliteMaskParameter {

    /**
     * Determines whether BeiDou signals should be tracked or not.
     */
    public boolean getTrackBeiDou();

    /**
     * Set whether BeiDou signals should be tracked or not.
     */
    public void setTrackBeiDou(boolean trackBeiDou);
}
