/*
 * Reads the position, horizontal and vertical dilution of precision values.
 */
package welvavex.jssi.interfaces.gnss.positioning;

/**
 * Linked from GNSSObservationType.DilutionOfPrecision.
 */
public interface IDilutionOfPrecisionObservation extends IGNSSObservation {
	public double getPDOP();

	public double getHDOP();

	public double getVDOP();
}
