/*
 * Read-only view of an RTCM datum grid residuals message. It holds mean latitude, longitude and
 * altitude offsets, grid origin and spacing, interpolation, shift and quality indicators as ints,
 * and three arrays of offsets.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IDatumRtcmGridResiduals {
	public int getMessageNumber();
	public int getSystemIDNumber();
	public double getMeanLatOffset();
	public double getMeanLongOffset();
	public double getMeanAltOffset();
	public int getModifiedJulianDate();
	public double getGridAreaLatOrigin();
	public double getGridAreaLongOrigin();
	public double getGridAreaLatSpacing();
	public double getGridAreaLongSpacing();
	public int getHorizontalInterpolationMethod();
	public int getVerticalInterpolationMethod();
	public int getHorizontalShiftIndicator();
	public int getVerticalShiftIndicator();
	public int getHorizontalGridQualityIndicator();
	public int getVerticalGridQualityIndicator();
	/**
	 * There is one offset array per axis; this interface fixes neither their length nor whether
	 * they are copies.
	 */
	public double[] getLatOffsets();
	public double[] getLongOffsets();
	public double[] getAltOffsets();
}
