/*
 * Observation carrying a single integer epoch value, read with getEpoch.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IEpochObservation extends IGNSSObservation {
	public int getEpoch();
}
