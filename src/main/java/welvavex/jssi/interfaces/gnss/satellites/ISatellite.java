package welvavex.jssi.interfaces.gnss.satellites;

/**
 * A satellite as the receiver reports it.
 */
public interface ISatellite {
	public int getNumber();

	public SatelliteType getSatelliteType();

	public boolean getEnabled();

	/**
	 * @return The signal to noise ratio on the first frequency; 0 if it has no signal.
	 */
	public double getSNR1();
}
