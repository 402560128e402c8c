/*
 * Read-only view of an RTCM datum transformation message. It holds shift, rotation and scale (DX
 * to SF), the valid area, source and target names with their ellipsoid axes, the
 * Molodensky-Badekas point, and horizontal and vertical quality indicators.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IDatumRtcmParameters {
	public int getMessageNumber();
	public int getSystemIDNumber();
	public int getPlateNumber();
	public double getDX();
	public double getDY();
	public double getDZ();
	public double getRX();
	public double getRY();
	public double getRZ();
	public double getSF();
	public double getValidAreaLatOrigin();
	public double getValidAreaLongOrigin();
	public double getValidAreaLatExtents();
	public double getValidAreaLongExtents();
	public int getInvolvedTransformationMessages();
	/**
	 * The height and computation indicators are returned as enums, while the grid residual
	 * indicators are plain ints.
	 */
	public RtcmHeightIndicationType getHeightIndicator();
	public RtcmDatumCalculationType getComputationIndicator();
	public String getSourceKey();
	public String getTargetKey();
	public String getSourceName();
	public String getTargetName();
	public int getSourceNameCounter();
	public int getTargetNameCounter();
	public double getSourceSemiMajorAxis();
	public double getSourceSemiMinorAxis();
	public double getTargetSemiMajorAxis();
	public double getTargetSemiMinorAxis();
	public double getMoloBadekasX();
	public double getMoloBadekasY();
	public double getMoloBadekasZ();
	public int getHorz7PQualityIndicator();
	public int getVert7PQualityIndicator();
}
