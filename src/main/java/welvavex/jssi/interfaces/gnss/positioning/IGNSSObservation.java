/*
 * Base of every observation; GNSSObservationContainer matches entries by identity on getType.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IGNSSObservation {
	public GNSSObservationType getType();
}
