/*
 * Observation giving magnetic disturbance strength and direction as two doubles.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IMagneticDisturbanceObservation extends IGNSSObservation {
	public double getMagneticStrengthDisturbance();
	public double getMagneticDirectionDisturbance();
}
