package com.esri.core.geodatabase;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.FileUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.NativeLoaderFactory;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.core.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.core.tasks.geodatabase.SyncModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents an existing geodatabase on disk or a newly created geodatabase.
 */
public class Geodatabase {
	// native handle for C++ Geodatabase object
	private long handle = 0;
	/**
	 * compareAndSet on this flag releases the native object exactly once, even if dispose() and
	 * finalize() both run or race on two threads.
	 */
	private final AtomicBoolean disposed = new AtomicBoolean(false);
	private String gdbPath;
	private UserCredentials credentials;

	private final static String GEODATABASE_TEMP_FOLDER_NAME = "/GeodatabaseTempFolder";
	private static File gdbTempFolder = null;

	static {
		// The native library must be loaded before any native method of this class runs, and this
		// block runs on first use of the class.
		NativeLoaderFactory.getLoader().initialize();
		// On Android only, a temp folder under the default temp folder is emptied of leftover
		// files, or created if absent, and then passed to the native layer.
		if (NativeLoaderFactory.getLoader().isAndroid()) {
			try {
				String gdbTempFolderName = FileUtil.getDefaultTempFolder()
						.getAbsolutePath() + GEODATABASE_TEMP_FOLDER_NAME;
				gdbTempFolder = new File(gdbTempFolderName);
				if (gdbTempFolder.exists()) {
					// listFiles returns null if the folder cannot be listed, and then nothing is
					// deleted. Failed deletes are ignored, so a non-empty subfolder stays in
					// place.
					File[] files = gdbTempFolder.listFiles();
					if (files != null) {
						for (File file : files) {
							try {
								file.delete();
							} catch (Exception e) {
							}
						}
					}
				} else {
					gdbTempFolder.mkdir();
				}
				// This throws if the folder is not a writable directory, for example when mkdir
				// failed. The exception escapes the static block, so the class fails to
				// initialize.
				Geodatabase.setTempFolder(gdbTempFolderName);
			} catch (IOException e) {
				// An IOException while locating the temp folder is rethrown unchecked, so the
				// class fails to initialize.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Leaves handle at 0 and gdbPath null.
	 */
	Geodatabase() {
	}

	/**
	 * gdbPath stays null here, so equals() treats any two instances built this way as equal.
	 */
	private Geodatabase(long gdbHandle) {
		handle = gdbHandle;
	}

	/**
	 * Creates a new geodatabase.
	 * 
	 * @param dbName
	 * @param dbType
	 * @param gdbPath
	 * @param sr
	 * @param credentials
	 */
	Geodatabase(String dbName, String dbType, String gdbPath,
			SpatialReference sr, UserCredentials credentials) {
		// A null spatial reference is sent to native code as ID 0.
		int SpatialReferenceID = 0;
		if (sr != null) {
			SpatialReferenceID = sr.getID();
		}

		this.handle = nativeCreate(dbName, dbType, gdbPath, SpatialReferenceID);
		this.gdbPath = gdbPath;
		this.credentials = credentials;
	}

	/**
	 * Constructs a Geodatabase object with the specified file path.
	 * 
	 * @param gdbPath
	 *            The path of a geodatabase on disk.
	 * @param readWrite
	 *            If true, the geodatabase will be opened in read/write mode;
	 *            otherwise, it will be opened in read only mode.
	 * @throws FileNotFoundException
	 */
	public Geodatabase(String gdbPath, boolean readWrite)
			throws FileNotFoundException {
		// Existence is checked here so that a missing path raises FileNotFoundException before any
		// native call.
		File file = new File(gdbPath);
		if (!file.exists()) {
			throw new FileNotFoundException(file + " does not exist.");
		}

		// The absolute form is kept for equals, hashCode and toString. nativeOpen still receives
		// the path exactly as given.
		this.gdbPath = file.getAbsolutePath();
		this.handle = nativeOpen(gdbPath, readWrite);
	}

	static File getGeodatabaseTempFolder() {
		return gdbTempFolder;
	}

	/**
	 * Open the shapefile passed as a Geodatabase
	 * 
	 * @param shpPath
	 *            Path to single shapefile on disk.
	 * @return A Geodatabase populated with a single feature table.
	 */
	static Geodatabase openFromShapefile(String shpPath)
			throws FileNotFoundException {
		File file = new File(shpPath);
		if (!file.exists()) {
			throw new FileNotFoundException(file + " does not exist.");
		}
		return new Geodatabase(nativeOpenShapefile(shpPath));
	}

	/**
	 * Constructs a Geodatabase object with the specified file path.
	 * 
	 * @param gdbPath
	 *            The path of a geodatabase on disk.
	 * @throws FileNotFoundException
	 */
	public Geodatabase(String gdbPath) throws FileNotFoundException {
		this(gdbPath, false);
	}

	/**
	 * Returns 0 once the geodatabase has been disposed.
	 */
	public long getHandle() {
		return handle;
	}

	/**
	 * Gets a list of all tables in the Geodatabase.
	 */
	public List<GeodatabaseFeatureTable> getGeodatabaseTables() {
		// Builds a new GeodatabaseFeatureTable wrapper for every layer id on each call. Tables are
		// not cached.
		ArrayList<GeodatabaseFeatureTable> gdbTables = new ArrayList<GeodatabaseFeatureTable>();

		int[] tableIDs = nativeGetLayerIds(handle);
		for (int id : tableIDs) {
			GeodatabaseFeatureTable featureTable = new GeodatabaseFeatureTable(
					id, this);
			// add the model to list of tables
			gdbTables.add(featureTable);
		}

		return gdbTables;
	}

	/**
	 * Gets the GeodatabaseFeatureTable with the specified layer ID.
	 * 
	 * @param layerId
	 *            The ID of the layer of interest.
	 * @return The GeodatabaseFeatureTable that corresponds to the specified
	 *         layer ID.
	 */
	public GeodatabaseFeatureTable getGeodatabaseFeatureTableByLayerId(
			int layerId) {
		// Checked before constructing, so an unknown layer id raises a RuntimeException instead of
		// yielding a table wrapper.
		if (!nativeCheckTableValid(handle, layerId)) {
			throw new RuntimeException("Table for layer " + layerId
					+ " does not exist in the geodatabase.");
		}
		GeodatabaseFeatureTable gdbFeatureTable = new GeodatabaseFeatureTable(
				layerId, this);
		return gdbFeatureTable;
	}

	/**
	 * Indicates whether the Geodatabase contains local edits.
	 * 
	 * @return True if the Geodatabase is registered for synchronization and
	 *         contains local edits; otherwise, false.
	 */
	public boolean hasLocalEdits() {
		return nativeHasChanges(handle);
	}

	/**
	 * Gets the synchronization model (geodatabase or per layer) allowed by the
	 * service when the geodatabase was registered for synchronization. If the
	 * geodatabase is not registered for synchronization, the default value
	 * SyncModel.GEODATABASE is returned.
	 */
	public SyncModel getSyncModel() {
		// This default applies when no sync parameters are returned.
		SyncModel syncModel = SyncModel.GEODATABASE;
		SyncGeodatabaseParameters rp = getSyncParameters();
		if (rp != null) {
			syncModel = rp.getSyncModel();
		}
		return syncModel;
	}

	/**
	 * Indicates whether synchronization is enabled for the Geodatabase.
	 * 
	 * @return True if the Geodatabase is registered for synchronization;
	 *         otherwise, false.
	 */
	public boolean isSyncEnabled() {
		return nativeIsSyncEnabled(getHandle());
	}

	@Override
    public String toString() {
        return "Geodatabase [gdbPath=" + gdbPath + "]";
    }

    @Override
    public int hashCode() {
        // Identity rests only on gdbPath. The handle is ignored, so two open instances of the same
        // file are equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((gdbPath == null) ? 0 : gdbPath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Geodatabase other = (Geodatabase) obj;
        if (gdbPath == null) {
            if (other.gdbPath != null)
                return false;
        } else if (!gdbPath.equals(other.gdbPath))
            return false;
        return true;
    }

	/**
	 * Backstop for callers that never call dispose(). The flag makes a second release a no-op.
	 */
	@Override
	protected void finalize() {
		recycle();
	}

	public void dispose() {
		recycle();
	}


	private void recycle() {
		if (disposed.compareAndSet(false, true)) {
			nativeRelease(getHandle());
			// Reset so that getHandle() reports 0 after release.
			handle = 0;
		}
	}

	/**
	 * Gets the path of the Geodatabase on disk.
	 * 
	 * @return string coantaing the path of the database, null on failure
	 */
	public String getPath() {
		return this.gdbPath;
	}

	/**
	 * Gets the GenerateGeodatabaseParameters object with synchronization
	 * information required for registering a geodatabase in a feature service.
	 * 
	 * @return A GenerateGeodatabaseParameters object with information required
	 *         for registering a geodatabase file in a feature service.
	 */
	public GenerateGeodatabaseParameters getRegisterParameters() {
		// toJson(true) includes geodatabase server info, which registration needs.
		// setSyncParameters sends false instead.
		return new GenerateGeodatabaseParameters(getSyncParameters().toJson(
				true));
	}

	/**
	 * Gets the SyncGeodatabaseParameters information for the Geodatabase.
	 * 
	 */
	public SyncGeodatabaseParameters getSyncParameters() {
		String jsonString = nativeGetSyncParameters(handle);
		return SyncGeodatabaseParameters.fromJson(JsonUtil.getJsonParser(jsonString));
	}

	/**
	 * Sets the SyncGeodatabaseParameters information for the Geodatabase.
	 * Registers a local geodatabase or updates the geodatabase with new
	 * synchronization information acquired from synchronization or a
	 * re-registration with the server with the GenerateGeodatabaseTask object.
	 * 
	 * @param syncParameters
	 *            The SyncGeodatabaseParameters object containing the new
	 *            synchronization information to be registered.
	 */
	public void setSyncParameters(SyncGeodatabaseParameters syncParameters) {
		// Server info is left out of what is stored locally.
		String jsonString = syncParameters.toJson(false/* withGdbServerInfo */);
		nativeSetSyncParameters(handle, jsonString);
	}

	/**
	 * Creates a geodatabase delta database.
	 * 
	 * @param deltaFile
	 *            The full path of the receiving geodatabase of the delta
	 *            information from the source database in this Geodatabase
	 *            object.
	 */
	public void createClientDelta(String deltaFile) {
		nativeCreateDeltaDatabase(handle, deltaFile);
	}

	/**
	 * Acknowledges a successful upload of edits performed during the last
	 * synchronization.
	 * 
	 * @param registrationResult
	 *            The SyncGeodatabaseParameters to be used to acknowledge the
	 *            most recent upload.
	 */
	public void acknowledgeUpload(SyncGeodatabaseParameters registrationResult) {
		nativeAcknowledgeUpload(handle);
	}

	/**
	 * Synchronizes the edits from a server delta database into the local
	 * database.
	 * 
	 * @param deltaFile
	 *            the local path to save the delta database containing the delta
	 *            edits from the service
	 * @return The result string of the native synchronization.
	 */
	public String syncServerDelta(String deltaFile) {
		return nativeSyncServerDeltaDatabase(handle, deltaFile);
	}

	/**
	 * Enables the Geodatabase for offline use by re-registering the Geodatabase
	 * with a new URL.
	 * 
	 * @param destURL
	 *            The URL of the service replica to use with the Geodatabase.
	 * @param userInfo
	 *            User identification to be used when the Geodatabase is
	 *            registered, if appropriate.
	 */
	public void reRegister(String destURL, String userInfo) {
		nativeReRegister(handle, destURL, userInfo);
	}

	/**
	 * Sets temp folder where geodatabase non-cached workspace will be located.
	 * 
	 * @deprecated this method is no longer required to run. The default
	 *             temporary folder is internally managed.
	 */
	@Deprecated
	public static void setTempFolder(String tempFolder) {

		// Requires a non-empty path to an existing writable directory. Otherwise it throws before
		// anything reaches native code.
		boolean isValidFolder = false;

		if (tempFolder != null && tempFolder.length() > 0) {
			File temp = new File(tempFolder);
			if (temp.isDirectory() && temp.canWrite()) {
				isValidFolder = true;
			}
		}

		if (!isValidFolder) {
			throw new RuntimeException("The geodatabase temporary folder "
					+ tempFolder + " is not set.");
		}

		nativeSetTempDir(tempFolder);
	}

	List<String> getLayerNames() {
		// A null result from native code becomes an empty list. Either list is fixed-size and
		// cannot be added to.
		String[] layerNames = nativeGetLayerNames(handle);
		if (null != layerNames) {
			return Arrays.asList(layerNames);
		} else {
			return Collections.emptyList();
		}
	}

	List getRasterLayerNames() {
		String[] layerNames = nativeGetRasterLayerNames(gdbPath);
		if (null != layerNames) {
			return Arrays.asList(layerNames);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Gets the service URL where this Geodatabase originated from.
	 * 
	 * @return The service URL, or an empty string if not available.
	 */
	public String getServiceURL() {
		// A null URL from native code is returned as "".
		String url = nativeGetServiceURL(handle);
		if (url == null) {
			url = "";
		}
		return url;
	}

	/**
	 * Sets the user name and/or password for the service the Geodatabase is
	 * enabled for.
	 */
	void setUserInfo(String username, String password) {
		nativeSetUserInfo(getHandle(), username, password);
	}

	void addTable(String url, String localPath, SpatialReference sr) {
		// A null spatial reference is sent as ID 0, as in the create constructor.
		int SpatialReferenceID = 0;
		if (sr != null) {
			SpatialReferenceID = sr.getID();
		}
		nativeAddTable(handle, url, localPath, SpatialReferenceID);
	}

	/**
	 * Reads the description of an attachment's local copy that the native layer gives, e.g.
	 * "attid=3&attct=image%2Fpng&attname=a.png&attpath=%2Ftmp%2Fa.png" (form-encoded), into a map of
	 * attid (Long), attct, attname and attpath. Returns null for null.
	 */
	static Map parseAttachmentPath(String description) {
		if (description == null)
			return null;
		Map values = new HashMap();
		try {
			for (String pair : description.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
					String key = pair.substring(0, eq);
					values.put(key, "attid".equals(key) ? (Object) Long.valueOf(value) : value);
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/**
	 * Checks if layerId exists in the geodatabase
	 * 
	 * @param layerId
	 *            The ID of the desired layer
	 */
	boolean contains(int layerId) {
		boolean contains = false;
		// Linear scan over the ids. A null id array means the layer is absent.
		int[] tableIDs = nativeGetLayerIds(handle);
		if (tableIDs != null) {
			for (int id : tableIDs) {
				if (id == layerId) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	native long nativeOpen(String gdbPath, boolean readWrite);

	static native long nativeOpenShapefile(String shapeFilePath);

	native long nativeCreate(String dbName, String dbType, String gdbPath,
			int SpatialReferenceID);

	native int[] nativeGetLayerIds(long handle);

	native String nativeGetSyncParameters(long handle);

	native String[] nativeGetLayerNames(long handle);

	native String[] nativeGetRasterLayerNames(String gdbPath);

	native boolean nativeHasChanges(long handle);

	native boolean nativeIsSyncEnabled(long handle);

	native void nativeSetSyncParameters(long handle, String jsonString);

	native void nativeCreateDeltaDatabase(long handle, String deltaFile);

	native void nativeAcknowledgeUpload(long handle);

	native void nativeAcknowledgeUploadByIds(long handle, int[] objectIds);

	native String nativeSyncServerDeltaDatabase(long handle,
			String downloadFile);

	native void nativeReRegister(long handle, String destURL, String userInfo);

	static native void nativeSetTempDir(String tempPath);

	native String nativeGetServiceURL(long handle);

	native void nativeSetUserInfo(long handle, String username, String password);

	native void nativeAddTable(long handle, String url, String path,
			int spatialReferenceID);

	native boolean nativeRelease(long handle);

	native boolean nativeCheckTableValid(long handle, int id);

}
