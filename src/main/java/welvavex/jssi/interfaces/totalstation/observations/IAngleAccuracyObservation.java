package welvavex.jssi.interfaces.totalstation.observations;

/**
 * Interface for related horizontal and vertical angle accuracy observation.
 */
public interface IAngleAccuracyObservation extends ITSObservation
{
    /**
     * Returns the horizontal angle accuracy of observation.
     *
     * @return the horizontal angle accuracy.
     */
    double getHorizontalAngleAccuracy();

    /**
     * Returns the vertical angle accuracy of observation.
     *
     * @return the vertical angle accuracy.
     */
    double getVerticalAngleAccuracy();
}
