/*
 * Reports each grid's own path, name, width, height, extent and cell statistics, but always gives
 * format "AAIGrid", 32-bit float pixels and the single band "Band_1", whereas the ArcGIS Runtime
 * engine reports each raster file's own format, pixel type and bands.
 */
package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.PixelType;
import com.esri.core.raster.FileRasterSource;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's raster files: a raster is an ASCII grid (AsciiGrid), one band
 * of 32-bit floats; statistics are computed from its cells. Rasters in SQLite files (geopackages,
 * geodatabases) are not read. Projecting the source changes the spatial reference its extent is
 * given in.
 */
@Implements(FileRasterSource.class)
public class ShadowFileRasterSource {

	static AsciiGrid grid(long handle) {
		return Handles.get(handle);
	}

	@Implementation
	protected long nativeCreate(String path, boolean isSqliteFormat) throws IOException {
		if (isSqliteFormat)
			throw new IOException("Rasters in SQLite files are not supported: " + path);
		return Handles.put(new AsciiGrid(path));
	}

	@Implementation
	protected void nativeClose(long handle) {
		Handles.remove(handle);
	}

	@Implementation
	protected String nativeGetPath(long handle) {
		return grid(handle).path;
	}

	@Implementation
	protected String nativeGetName(long handle) {
		return new File(grid(handle).path).getName();
	}

	@Implementation
	protected String nativeGetFormat(long handle) {
		return "AAIGrid";
	}

	@Implementation
	protected int nativeGetPixelType(long handle) {
		return PixelType.F32.toInt();
	}

	@Implementation
	protected int nativeGetBandCount(long handle) {
		return 1;
	}

	@Implementation
	protected String[] nativeGetBandNames(long handle) {
		return new String[] { "Band_1" };
	}

	@Implementation
	protected int nativeGetWidth(long handle) {
		return grid(handle).cols;
	}

	@Implementation
	protected int nativeGetHeight(long handle) {
		return grid(handle).rows;
	}

	@Implementation
	protected double[] nativeGetExtent(long handle) {
		AsciiGrid g = grid(handle);
		double[] e = g.extent();
		if (g.sr == null || g.shownIn == null || g.shownIn.getID() == g.sr.getID())
			return e;
		Envelope p = (Envelope) GeometryEngine.project(new Envelope(e[0], e[1], e[2], e[3]), g.sr, g.shownIn);
		return new double[] { p.getXMin(), p.getYMin(), p.getXMax(), p.getYMax() };
	}

	@Implementation
	protected void nativeProjectSR(long handle, int wkid, String wkt) {
		grid(handle).shownIn = wkid > 0 ? SpatialReference.create(wkid) : SpatialReference.create(wkt);
	}

	/** Minimum, maximum, mean and standard deviation of the band's cells that hold data. */
	@Implementation
	protected boolean nativeComputeStatistics(long handle, int band, int level, double[] statistics) {
		AsciiGrid g = grid(handle);
		if (band != 0 || statistics == null || statistics.length < 4)
			return false;
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0, squares = 0;
		int n = 0;
		for (double[] row : g.values)
			for (double v : row)
				if (!Double.isNaN(v)) {
					min = Math.min(min, v);
					max = Math.max(max, v);
					sum += v;
					squares += v * v;
					n++;
				}
		if (n == 0)
			return false;
		statistics[0] = min;
		statistics[1] = max;
		statistics[2] = sum / n;
		statistics[3] = Math.sqrt(Math.max(0, squares / n - statistics[2] * statistics[2]));
		return true;
	}
}
