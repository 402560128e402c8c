/*
 * Observation reporting an HDSolutionType value through getHDSolutionType.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IHDSolutionTypeObservation extends IGNSSObservation {
	public HDSolutionType getHDSolutionType();
}
