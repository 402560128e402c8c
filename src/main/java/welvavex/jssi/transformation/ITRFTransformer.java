package welvavex.jssi.transformation;

/**
 * Provides low-level access to the ITRF transformation library
 */
public final class ITRFTransformer
{
	@Override
	protected final void finalize()
	{
		DeleteTimeDependentTransformer(nativeHandle);
	}

	/**
	 * Transforms tectonic plate coordinates at a source epoch with respect to
	 * a source reference frame to a target epoch with respect to a target
	 * reference frame
	 *
	 * @param sourceReferenceFrame
	 *            reference frame of tectonic plate coordinates at source time
	 * @param targetReferenceFrame
	 *            requested reference frame of the resulting tectonic plate
	 *            coordinates at target time
	 * @param x
	 *            x-coordinate at source time based on the source reference
	 *            frame
	 * @param y
	 *            y-coordinate at source time based on the source reference
	 *            frame
	 * @param z
	 *            z-coordinate at source time based on the source reference
	 *            frame
	 * @param decYearSource
	 *            source time expressed in decimal years
	 * @param dateSource
	 *            source date
	 * @param decYearTarget
	 *            target time expressed in decimal years
	 * @param x_target
	 *            tectonic plate corrected x-coordinate at target time based on
	 *            the target reference frame
	 * @param y_target
	 *            tectonic plate corrected y-coordinate at target time based on
	 *            the target reference frame
	 * @param z_target
	 *            tectonic plate corrected z-coordinate at target time based on
	 *            the target reference frame
	 * @return true on success otherwise false
	 */
	public final boolean transform(String sourceReferenceFrame, String targetReferenceFrame, double x, double y,
			double z, double decYearSource, String dateSource, double decYearTarget, double[] x_target,
			double[] y_target, double[] z_target)
	{
		return Transform(
				nativeHandle,
				sourceReferenceFrame,
				targetReferenceFrame,
				x, y, z, decYearSource, dateSource, decYearTarget,
				x_target, y_target, z_target);
	}

	/**
	 * Detects the tectonic plate number of a given position with lat, lon and
	 * height
	 *
	 * @param lat
	 *            The latitude
	 * @param lon
	 *            The longitude
	 * @param hgt
	 *            The height
	 * @return The tectonic plate number
	 */
	public static native int DetectTectonicPlate(double lat, double lon, double hgt);

	/**
	 * Returns an array of neighboring tectonic plate frame names with respect
	 * to a given position
	 *
	 * @param lat
	 *            The latitude
	 * @param lon
	 *            The longitude
	 * @param hgt
	 *            The height
	 * @return an array of neighboring tectonic plate frame names
	 */
	public static native String[] GetNeighboursTectonicPlate(double lat, double lon, double hgt);

	/**
	 * Converts the given geographic coordinates to cartesian coordinates (x,
	 * y, z)
	 *
	 * @param lat
	 *            The latitude
	 * @param lon
	 *            The longitude
	 * @param hgt
	 *            The height
	 * @param x
	 *            The resulting x coordinate
	 * @param y
	 *            The resulting y coordinate
	 * @param z
	 *            The resulting z coordinate
	 */
	public static native void GeoToXyz(double lat, double lon, double hgt, double[] x, double[] y, double[] z);

	/**
	 * Create a new time dependent transformer object
	 */
	public ITRFTransformer()
	{
		nativeHandle = NewTimeDependentTransformer();
	}

	/**
	 * Returns the frame name of the given geodetic reference frame at a given
	 * position
	 *
	 * @param x
	 *            x-coordinate based on the given reference frame
	 * @param y
	 *            y-coordinate based on the given reference frame
	 * @param z
	 *            z-coordinate based on the given reference frame
	 * @return the frame name of the geodetic reference frame
	 */
	public final String getFrameName(double x, double y, double z)
	{
		return GetFrameNameFromPosition(nativeHandle, x, y, z);
	}

	/**
	 * Returns the reference epoch of a given geodetic tectonic plate reference
	 * frame
	 *
	 * @param geodeticReferenceFrameName
	 *            reference frame name
	 * @return The reference epoch
	 */
	public final double getReferenceEpoch(String geodeticReferenceFrameName)
	{
		return GetFrameReferenceEpoch(nativeHandle, geodeticReferenceFrameName);
	}

	private static native long NewTimeDependentTransformer();
	private static native boolean Transform(long nativeHandle, String sourceReferenceFrame,
			String targetReferenceFrame, double x, double y, double z, double decYearSource, String dateSource,
			double decYearTarget, double[] x_target, double[] y_target, double[] z_target);
	private static native String GetFrameNameFromPosition(long nativeHandle, double x, double y, double z);
	private static native double GetFrameReferenceEpoch(long nativeHandle, String frameName);
	private static native void DeleteTimeDependentTransformer(long nativeHandle);
	private long nativeHandle;
}
