package welvavex.jssi.interfaces.totalstation.observations;

/**
 * Interface for related distance precision observations.
 *
 *
 */
public interface IDistancePrecisionObservation extends ITSObservation
{
    /**
     * Returns the slope distance precision of observation.
     *
     * @return the slope distance precision.
     */
    double getSlopeDistancePrecision();
}
