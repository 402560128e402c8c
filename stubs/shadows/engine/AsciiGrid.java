package engine;

import com.esri.core.geometry.SpatialReference;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Part of the native engine's stand-in: the raster files it reads (rasters, elevation for line of
 * sight and viewshed) are, here, grids in the plain Esri ASCII grid format, one band of numbers:
 * <pre>
 * ncols 4
 * nrows 3
 * xllcorner 0        (or xllcenter: the lower left cell's corner or center)
 * yllcorner 0
 * cellsize 10
 * NODATA_value -9999 (optional)
 * 1 2 3 4            rows from north to south, cells from west to east
 * ...
 * </pre>
 * A .prj file beside it (same name) holds the spatial reference's WKT; without one the grid has
 * none (0).
 */
final class AsciiGrid {

	final String path;
	final int cols, rows;
	final double xmin, ymin, cell;
	final double noData;
	final double[][] values;
	final SpatialReference sr;
	/** The spatial reference the grid is shown in, when projected. */
	SpatialReference shownIn;

	AsciiGrid(String path) throws IOException {
		this.path = path;
		String[] t = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII).trim().split("\\s+");
		int c = 0, r = 0, i = 0;
		double x = 0, y = 0, size = 0, nd = Double.NaN;
		boolean centers = false;
		while (i + 1 < t.length && Character.isLetter(t[i].charAt(0))) {
			String key = t[i].toLowerCase(Locale.ENGLISH);
			double v = Double.parseDouble(t[i + 1]);
			if (key.equals("ncols"))
				c = (int) v;
			else if (key.equals("nrows"))
				r = (int) v;
			else if (key.startsWith("xll")) {
				x = v;
				centers = key.equals("xllcenter");
			} else if (key.startsWith("yll"))
				y = v;
			else if (key.equals("cellsize"))
				size = v;
			else if (key.equals("nodata_value"))
				nd = v;
			else
				throw new IOException("Not an ASCII grid: " + path);
			i += 2;
		}
		if (c <= 0 || r <= 0 || size <= 0 || t.length - i != c * r)
			throw new IOException("Not an ASCII grid: " + path);
		cols = c;
		rows = r;
		cell = size;
		xmin = centers ? x - size / 2 : x;
		ymin = centers ? y - size / 2 : y;
		noData = nd;
		values = new double[rows][cols];
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++) {
				double v = Double.parseDouble(t[i++]);
				values[row][col] = v == nd ? Double.NaN : v;
			}
		File prj = new File(path.replaceFirst("\\.[^./\\\\]*$", "") + ".prj");
		sr = prj.isFile() ? SpatialReference.create(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8)
				.trim()) : null;
	}

	double[] extent() {
		return new double[] { xmin, ymin, xmin + cols * cell, ymin + rows * cell };
	}

	/**
	 * Whether the point (tx, ty, tz) is seen from (ox, oy, oz): no ground between them, sampled every
	 * half cell, rises above the straight line of sight.
	 */
	boolean visible(double ox, double oy, double oz, double tx, double ty, double tz) {
		int steps = (int) Math.ceil(Math.hypot(tx - ox, ty - oy) / (cell / 2));
		for (int i = 1; i < steps; i++) {
			double t = (double) i / steps, ground = at(ox + (tx - ox) * t, oy + (ty - oy) * t);
			if (ground > oz + (tz - oz) * t)
				return false;
		}
		return true;
	}

	/** The value of the cell holding the point, NaN outside the grid or where there is no data. */
	double at(double x, double y) {
		int col = (int) Math.floor((x - xmin) / cell), row = rows - 1 - (int) Math.floor((y - ymin) / cell);
		return col < 0 || row < 0 || col >= cols || row >= rows ? Double.NaN : values[row][col];
	}
}
