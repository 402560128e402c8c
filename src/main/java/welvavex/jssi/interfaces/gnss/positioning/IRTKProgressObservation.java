/*
 * Observation reporting an RTKProgressStatus value.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IRTKProgressObservation extends IGNSSObservation {
	RTKProgressStatus getRTKProgressStatus();
}
