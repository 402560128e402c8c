package welvavex.jssi.interfaces.totalstation.observations;

import welvavex.jssi.interfaces.SphericalAngles;

/**
 * Interface for related horizontal and vertical angle observation.
 */
public interface IAngleObservation extends ITSObservation
{
    SphericalAngles getAngles();

}
