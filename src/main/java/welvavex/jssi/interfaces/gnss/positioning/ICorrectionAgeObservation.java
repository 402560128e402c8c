/*
 * Observation reporting an age as a TimeSpan through getAge.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.TimeSpan;

public interface ICorrectionAgeObservation extends IGNSSObservation {
	TimeSpan getAge();
}
