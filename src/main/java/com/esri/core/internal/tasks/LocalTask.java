/*
 * Adds to CoreTask a local path and a layer ID, both fixed at construction and exposed through
 * getters.
 */
package com.esri.core.internal.tasks;

/**
 * @hide
 * 
 */
public abstract class LocalTask extends CoreTask {

	private static final long serialVersionUID = 1L;
	protected final int layerID;
	protected final String path;

	protected LocalTask(TaskParameters params, String localPath, int layerID,
			TaskListener callback) {
		super(params, callback);
		this.path = localPath;
		this.layerID = layerID;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the layerID
	 */
	public int getLayerID() {
		return layerID;
	}

}
