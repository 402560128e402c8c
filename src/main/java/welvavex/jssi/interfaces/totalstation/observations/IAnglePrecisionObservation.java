package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.SphericalAngles;

/**
 * Interface for related horizontal and vertical angle precision observation.
 */
public interface IAnglePrecisionObservation extends ITSObservation
{
    /**
     * Returns the horizontal and vertical angle precision of observation.
     *
     * @return the horizontal and vertical angle precision observation.
     */
    SphericalAngles getAngles();
}
