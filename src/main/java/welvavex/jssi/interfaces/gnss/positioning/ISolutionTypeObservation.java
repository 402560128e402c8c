package welvavex.jssi.interfaces.gnss.positioning;

/** 
 * This interface represents the observation for the type of the computed position
 */
public interface ISolutionTypeObservation extends IGNSSObservation {
	/**
	 * Linked from GNSSObservationType.SolutionType, which getType() should return.
	 */
	public SolutionType getSolutionType();
}
