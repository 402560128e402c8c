package com.esri.core.raster;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.LocalGDBUtil;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.map.PixelType;
import com.esri.core.map.ResamplingProcessType;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * FileRasterSource reads in a raster source from a file.
 *
 */
public class FileRasterSource extends RasterSource {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A value of 0 means no native dataset, either because it was never opened or because it was
	 * disposed. Every accessor checks this and returns null, -1 or false instead of calling native
	 * code. Because the field is transient, a deserialized instance always starts at 0.
	 */
	private transient long mNativeHandle = 0;

	/**
	 * Throws IllegalArgumentException for a null or empty path and FileNotFoundException for a
	 * missing file. A failure in the format check or the native open is rethrown as a
	 * RuntimeException.
	 */
	public FileRasterSource(String srcPath) throws FileNotFoundException {
		if (StringUtil.isEmpty(srcPath))
			throw new IllegalArgumentException(
					"File path cannot be null or empty string.");
		File localFile = new File(srcPath);
		if (!localFile.exists())
			throw new FileNotFoundException("Could not find file located at: "
					+ srcPath);
		try {
			boolean isSqliteFormat = LocalGDBUtil.isSqlite(localFile);
			// The native open is told whether the file is in SQLite format.
			mNativeHandle = nativeCreate(srcPath, isSqliteFormat);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getPath() {
		String path = null;
		if (mNativeHandle != 0)
			path = nativeGetPath(mNativeHandle);

		return path;
	}

	/**
	 * Get the dataset name.
	 * 
	 * @return The dataset name.
	 */
	public String getName() {
		String name = null;
		if (mNativeHandle != 0)
			name = nativeGetName(mNativeHandle);

		return name;
	}

	/**
	 * Get the band count.
	 * 
	 * @return The band count.
	 */
	public int getBandCount() {
		// -1 is returned once the source has been disposed.
		int bandCount = -1;
		if (mNativeHandle != 0)
			bandCount = nativeGetBandCount(mNativeHandle);

		return bandCount;
	}

	/**
	 * Get the band names as an array of strings.
	 * 
	 * @return The band names as an array of strings.
	 */
	public String[] getBandNames() {
		String[] names = null;
		if (mNativeHandle != 0)
			names = nativeGetBandNames(mNativeHandle);

		return names;
	}

	/**
	 * Get the format.
	 * 
	 * @return The format.
	 */
	public String getFormat() {
		String format = null;
		if (mNativeHandle != 0)
			format = nativeGetFormat(mNativeHandle);

		return format;
	}

	/**
	 * Get the compression type.
	 * 
	 * @return The compression type.
	 */
	public String getCompression() {
		String compressionType = null;
		if (mNativeHandle != 0) {
			compressionType = nativeGetCompressionType(mNativeHandle);
			if (compressionType != null)
				return compressionType;
		}

		return compressionType;
	}

	/**
	 * Get the pixel type. Refer to {@link com.esri.core.map.PixelType PixelType}
	 * for specific pixel types.
	 * 
	 * @return The pixel type.
	 */
	public PixelType getPixelType() {
		PixelType pt = null;
		if (mNativeHandle != 0) {
			// The native integer code is mapped through PixelType.fromValue.
			int srid = nativeGetPixelType(mNativeHandle);
			pt = PixelType.fromValue(srid);
		}

		return pt;
	}

	/**
	 * Build pyramid.
	 * 
	 * @param numlevels1to15
	 *            indicates the number of levels.
	 * @param isSkipFirst
	 *            indicates whether to skip the first level.
	 * @param resamplingTypeIndex1NearestNeighbor2Bilinear
	 *            indicates the resampling type index. Refer to
	 *            {@link com.esri.core.map.ResamplingProcessType
	 *            ResamplingProcessType} for more details.
	 * @param compressionType
	 *            indicates the compression type.
	 */
	public void buildPyramid(int numlevels1to15, boolean isSkipFirst,
			ResamplingProcessType resamplingTypeIndex1NearestNeighbor2Bilinear,
			String compressionType) {
		// Does nothing after dispose, and the resampling argument is only dereferenced while a
		// handle is open.
		if (mNativeHandle != 0)
			nativeBuildPyramid(mNativeHandle, numlevels1to15, isSkipFirst,
					resamplingTypeIndex1NearestNeighbor2Bilinear
							.toInt(), compressionType);
	}

	/**
	 * Compute image layer statistics.
	 * 
	 * @param bandIndex
	 *            indicates the band index.
	 * @param level1based
	 *            indicates the level.
	 * @param statistics
	 *            the statistics array.
	 * @return If the computation is successful, true is returned. Otherwise,
	 *         false is returned.
	 */
	public boolean computeStatistics(int bandIndex, int level1based,
			double[] statistics) {
		boolean bret = false;
		if (mNativeHandle != 0)
			bret = nativeComputeStatistics(mNativeHandle, bandIndex,
					level1based, statistics);

		return bret;
	}

	/**
	 * Delete image layer statistics.
	 * 
	 * @return If the statistics deletion is successful, true is returned.
	 *         Otherwise, false is returned.
	 */
	public boolean deleteStatistics() {
		boolean bret = false;
		if (mNativeHandle != 0)
			bret = nativeDeleteStatistics(mNativeHandle);

		return bret;
	}

	/**
	 * Get image layer extent.
	 * 
	 * @return The extent of the image layer.
	 */
	public Envelope getExtent() {
		Envelope extent = null;
		if (mNativeHandle != 0) {
			double[] ret = nativeGetExtent(mNativeHandle);
			// Uses the native array only when it holds exactly four values, passed to Envelope in
			// that order. Any other result yields null.
			if (ret != null && ret.length == 4)
				extent = new Envelope(ret[0], ret[1], ret[2], ret[3]);
		}

		return extent;
	}

	/**
	 * Get dataset height.
	 * 
	 * @return The dataset height.
	 */
	public int getHeight() {
		int height = -1;
		if (mNativeHandle != 0)
			height = nativeGetHeight(mNativeHandle);

		return height;
	}

	/**
	 * Get dataset width.
	 * 
	 * @return The dataset width.
	 */
	public int getWidth() {
		int width = -1;
		if (mNativeHandle != 0)
			width = nativeGetWidth(mNativeHandle);

		return width;
	}

	@Override
	public void dispose() {
		if (mNativeHandle != 0) {
			nativeClose(mNativeHandle);
			// Zeroing the handle makes a second dispose, or the finalizer after an explicit
			// dispose, a no-op instead of closing the native handle twice.
			mNativeHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releases the native dataset if the caller never disposed it.
		dispose();
	}

	public void project(SpatialReference sr) {
		// Both the wkid and the WKT text are passed. A null reference is ignored.
		if (mNativeHandle != 0 && sr != null)
			nativeProjectSR(mNativeHandle, sr.getID(), sr.getText());
	}

	@Override
	public long getId() {
		// The id is the native handle itself, so it is 0 once disposed.
		return mNativeHandle;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// native codes
	// ///////////////////////////////////////////////////////////////////////////

	native long nativeCreate(String srcPath, boolean isSqliteFormat);

	native void nativeClose(long nativeHandle);

	native String nativeGetPath(long nativeHandle);

	native String nativeGetName(long nativeHandle);

	native String nativeGetFormat(long nativeHandle);

	native int nativeGetPixelType(long nativeHandle);

	native String nativeGetCompressionType(long nativeHandle);

	native int nativeGetBandCount(long nativeHandle);

	native String[] nativeGetBandNames(long nativeHandle);

	native double[] nativeGetExtent(long nativeHandle);

	native boolean nativeComputeStatistics(long nativeHandle, int bandIndex,
			int level1based, double[] statistics);

	native boolean nativeDeleteStatistics(long nativeHandle);

	native void nativeBuildPyramid(long nativeHandle, int numlevels1to15,
			boolean isSkipFirst,
			int resamplingTypeIndex1NearestNeighbor2Bilinear,
			String compressionType);

	native void nativeProjectSR(long nativeHandle, int wkid, String wkt);

	native int nativeGetHeight(long nativeHandle);

	native int nativeGetWidth(long nativeHandle);
}
