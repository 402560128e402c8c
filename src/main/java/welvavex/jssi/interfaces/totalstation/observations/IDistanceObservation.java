package welvavex.jssi.interfaces.totalstation.observations;

/**
 * Interface for related distance observations.
 *
 *
 */
public interface IDistanceObservation extends ITSObservation
{
    /**
     * Returns the slope distance of observation.
     *
     * @return the slope distance.
     */
    double getSlopeDistance();
    
   
}
