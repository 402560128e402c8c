package welvavex.jssi.interfaces.totalstation.observations;

/**
 * Interface for related distance accuracy observations.
 *
 *
 */
public interface IDistanceAccuracyObservation extends ITSObservation
{
    /**
     * Returns the slope distance accuracy of observation.
     *
     * @return the slope distance accuracy.
     */
    double getSlopeDistanceAccuracy();
}
