/*
 * Observation reporting an RTKErrorStatus value through getRTKErrorStatus.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IRTKStatusObservation extends IGNSSObservation {
	public RTKErrorStatus getRTKErrorStatus();
}
