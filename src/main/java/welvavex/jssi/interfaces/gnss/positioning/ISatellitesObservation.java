/*
 * Observation reporting the number of satellites as an int.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface ISatellitesObservation extends IGNSSObservation {
	public int getNumberOfSatellites();
}
