package com.esri.core.geodatabase;

import com.esri.core.internal.util.NativeLoaderFactory;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an existing GPKG (Geopackage) on disk.
 * 
 */
public final class Geopackage {
	/**
	 * The wrapped geodatabase is always opened read-only.
	 */
	private final Geodatabase mGeodatabase;

	static {
		// Loads the native library before any native-backed call is made.
		NativeLoaderFactory.getLoader().initialize();
	}

	/**
	 * Creates a Geopackage with the specified file path.
	 * 
	 * @param gdbPath
	 *            The path of a Geopackage on disk.
	 * @throws FileNotFoundException
	 */
	public Geopackage(String gdbPath) throws FileNotFoundException {
		// Rejects null with an explicit message before any file check.
		if (gdbPath == null) {
			throw new NullPointerException("Path cannot be null.");
		}
		mGeodatabase = new Geodatabase(gdbPath);
	}

	/**
	 * Gets a list of all tables in the Geopackage.
	 */
	public List getGeopackageFeatureTables() {
		// Builds one table wrapper per layer name. If native code reports no names, the list is
		// empty.
		ArrayList gdbTables = new ArrayList();
		List layerNames = mGeodatabase.getLayerNames();
		for (String name : (List<String>) layerNames) {
			GeopackageFeatureTable featureTable = new GeopackageFeatureTable(
					name, this);
			// add the model to list of tables
			gdbTables.add(featureTable);
		}

		return gdbTables;
	}

	/**
	 * Gets the GeopackageFeatureTable with the specified layer name.
	 * 
	 * @param layerId    --    The name of the layer of interest.
	 * @return The GeopackageFeatureTable that corresponds to the specified layer name.
	 */
	public GeopackageFeatureTable getGeopackageFeatureTable(
			String layerId) {
		// The name is not checked against the layers here.
		GeopackageFeatureTable gdbFeatureTable = new GeopackageFeatureTable(
				layerId, this);
		return gdbFeatureTable;
	}

	/**
	 * Gets a list of all raster layer names in the Geopackage.
	 */
	public List getGeopackageRasterLayers() {
		return mGeodatabase.getRasterLayerNames();
	}

	/**
	 * Dispose and recycle the resources associated with the Geopackage.
	 */
	public void dispose() {
		// Disposal is delegated. A second call is a no-op because of the geodatabase's disposed
		// flag.
		mGeodatabase.dispose();
	}

	@Override
	protected void finalize() {
		// Backstop for callers that never call dispose().
		dispose();
	}

	/**
	 * Gets the native handle of the Geopackage.
	 * @return long representing native handle
	 */
	public long getHandle() {
		return mGeodatabase.getHandle();
	}

	/**
	 * Gets the path of the Geopackage on disk.
	 * @return the Geopackage's path on disk
	 */
	public String getPath() {
		return mGeodatabase.getPath();
	}

	Geodatabase getGeodatabase() {
		return mGeodatabase;
	}
}
