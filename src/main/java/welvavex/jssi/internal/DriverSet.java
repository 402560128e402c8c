package welvavex.jssi.internal;

/**
 * The names of the sensor drivers that a licence allows.
 */
public interface DriverSet {

	int size();

	boolean contains(String driverName);
}
