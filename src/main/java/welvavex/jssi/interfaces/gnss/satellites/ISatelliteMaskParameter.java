package welvavex.jssi.interfaces.gnss.satellites;

/**
 * Describes a parameter of a satellite mask.
 */
public interface ISatelliteMaskParameter {

    /**
     * Reads the satellite mask parameter type.
     * <p>
     * This property describes the type of the given satellite mask parameter.
     */
    public SatelliteMaskParameterType getType();
}
