package engine;

import com.esri.core.geodatabase.Geodatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's geodatabases: a local geodatabase is a plain SQLite file in the
 * replica layout (GeodatabaseFile). Opening gives a handle; the sync natives make client deltas,
 * acknowledge uploads and apply server deltas on the file for real. GeoPackages and shapefiles are
 * opened as FeatureFiles.
 */
@Implements(Geodatabase.class)
public class ShadowGeodatabase {

	@Implementation
	protected long nativeOpen(String gdbPath, boolean readWrite) {
		return FeatureFile.isGeopackage(gdbPath) ? FeatureFile.openGeopackage(gdbPath) : GeodatabaseFile.open(gdbPath);
	}

	@Implementation
	protected static long nativeOpenShapefile(String path) {
		return FeatureFile.openShapefile(path);
	}

	@Implementation
	protected String[] nativeGetRasterLayerNames(String gdbPath) {
		return FeatureFile.isGeopackage(gdbPath) ? FeatureFile.rasterNames(gdbPath) : null;
	}

	/**
	 * A feature service table's cache: dbName is the layer's JSON as the service describes it and
	 * dbType the service's URL.
	 */
	@Implementation
	protected long nativeCreate(String dbName, String dbType, String gdbPath, int spatialReferenceID) {
		long handle = GeodatabaseFile.create(gdbPath, "cache", dbType, spatialReferenceID);
		nativeAddTable(handle, dbName, dbType, spatialReferenceID);
		return handle;
	}

	/**
	 * Without a spatial reference the table takes the one of the layer's extent.
	 */
	@Implementation
	protected void nativeAddTable(long handle, String layerJson, String url, int spatialReferenceID) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		if (file.wkid() <= 0) {
			int wkid = GeodatabaseFile.read(layerJson).path("extent").path("spatialReference").path("wkid").asInt();
			file.setMeta("wkid", Integer.toString(spatialReferenceID > 0 ? spatialReferenceID : wkid));
		}
		file.addLayer(layerJson, 0);
	}

	@Implementation
	protected int[] nativeGetLayerIds(long handle) {
		return GeodatabaseFile.of(handle).layerIds();
	}

	@Implementation
	protected String[] nativeGetLayerNames(long handle) {
		if (FeatureFile.of(handle) != null)
			return FeatureFile.of(handle).names();
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		String[] names = new String[file.layers().size()];
		for (int i = 0; i < names.length; i++)
			names[i] = file.layers().get(i).name;
		return names;
	}

	@Implementation
	protected boolean nativeCheckTableValid(long handle, int id) {
		return GeodatabaseFile.of(handle).hasLayer(id);
	}

	@Implementation
	protected boolean nativeHasChanges(long handle) {
		return GeodatabaseFile.of(handle).hasEdits();
	}

	@Implementation
	protected boolean nativeIsSyncEnabled(long handle) {
		return GeodatabaseFile.of(handle).meta("replicaID") != null;
	}

	@Implementation
	protected String nativeGetSyncParameters(long handle) {
		GeodatabaseFile file = GeodatabaseFile.of(handle);
		return file.meta("replicaID") == null ? null : file.syncParameters();
	}

	@Implementation
	protected void nativeSetSyncParameters(long handle, String jsonString) {
		GeodatabaseFile.of(handle).setSyncParameters(jsonString);
	}

	@Implementation
	protected void nativeCreateDeltaDatabase(long handle, String deltaFile) {
		GeodatabaseFile.of(handle).writeClientDelta(deltaFile);
	}

	@Implementation
	protected void nativeAcknowledgeUpload(long handle) {
		GeodatabaseFile.of(handle).acknowledgeUpload();
	}

	@Implementation
	protected String nativeSyncServerDeltaDatabase(long handle, String downloadFile) {
		return GeodatabaseFile.of(handle).applyServerDelta(downloadFile);
	}

	@Implementation
	protected void nativeReRegister(long handle, String destURL, String userInfo) {
		GeodatabaseFile.of(handle).setMeta("replicaID", destURL);
	}

	@Implementation
	protected String nativeGetServiceURL(long handle) {
		return GeodatabaseFile.of(handle).meta("serviceUrl");
	}

	@Implementation
	protected boolean nativeRelease(long handle) {
		if (FeatureFile.of(handle) != null) {
			FeatureFile.of(handle).close();
			Handles.remove(handle);
			return true;
		}
		return GeodatabaseFile.close(handle);
	}
}
