package welvavex.jssi.interfaces.gnss.datalog;

/**
 * AntennaHeightConfiguration class;
 */
public class AntennaHeightConfiguration {
	
	private MeasurementMethod measurementMethod;
	/**
	 * The height comes before the method in the constructor, the reverse of the field order. Both
	 * fields stay mutable through setters, so a shared instance can change under its holders.
	 */
	private double antennaHeight;
	
	public AntennaHeightConfiguration(double antennaHeight, MeasurementMethod measurementMethod)
	{
		this.measurementMethod = measurementMethod;
		this.antennaHeight = antennaHeight;
	}

	/**
	 * @return the antennaHeight
	 */
	public double getAntennaHeight() {
		return antennaHeight;
	}

	/**
	 * @param antennaHeight the antennaHeight to set
	 */
	public void setAntennaHeight(double antennaHeight) {
		this.antennaHeight = antennaHeight;
	}

	/**
	 * @return the measurementMethod
	 */
	public MeasurementMethod getMeasurementMethod() {
		return measurementMethod;
	}

	/**
	 * @param measurementMethod the measurementMethod to set
	 */
	public void setMeasurementMethod(MeasurementMethod measurementMethod) {
		this.measurementMethod = measurementMethod;
	}

}
