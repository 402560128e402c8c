package welvavex.jssi.interfaces.gnss.satellites;

/**
 * Represents the GPS L5 parameter.
 * <p>
 * This parameter specifies whether satellites tracked for the GPS L5 signal should be used by the
 * rover receiver or not. If this parameter is part of the satellite mask parameter list, then all
 * L5 satellites are used. If this parameter is not part of the list, then L5 satellites are not
 * used. If L5 satellites are not supported or ignored by the rover receiver, then this parameter is
 * ignored too.
 * <p>
 * If this parameter is supported, then L5 satellites should be tracked by at least one of the GPS
 * signal subtypes that are supported by the rover receiver.
 * <p>
 * Depending on the receiver model and the GNSS engine's configuration, this type of parameter may
 * be ignored by the rover receiver. Because some high-end receivers automatically track available
 * L5 signals to optimize their accuracy, this parameter is not always supported.
 */
public interface ISatelliteMaskParameterTrackL5 extends ISatelliteMaskParameter {


    /**
     * Determines whether GPS L5 signals should be tracked or not.
     */
    public boolean getTrackL5();

    /**
     * Set whether GPS L5 signals should be tracked or not.
     */
    public void setTrackL5(boolean trackL5);
}
