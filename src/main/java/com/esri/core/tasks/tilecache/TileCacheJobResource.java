package com.esri.core.tasks.tilecache;

import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

/**
 * The state of an export tiles job: the geoprocessing job resource and, once the job has
 * succeeded, the URL of its result.
 */
public class TileCacheJobResource {

	private final GPJobResource gpJobResource;
	private final String resultUrl;

	TileCacheJobResource(GPJobResource gpJobResource, String resultUrl) {
		this.gpJobResource = gpJobResource;
		this.resultUrl = resultUrl;
	}

	public GPJobResource.JobStatus getJobStatus() {
		return gpJobResource.getJobStatus();
	}

	public String getJobID() {
		return gpJobResource.getJobID();
	}

	public GPJobResource getGPJobResource() {
		return gpJobResource;
	}

	/**
	 * The output folder of the job, or the tile package itself for an online tile cache; null
	 * until the job has succeeded.
	 */
	public String getResultUrl() {
		return resultUrl;
	}

	/**
	 * True when the result URL is the tile package file itself (".tpk") rather than a folder.
	 */
	public boolean isOnlineTileCache() {
		return resultUrl != null && resultUrl.replaceFirst("[?#].*$", "").toLowerCase().endsWith(".tpk");
	}
}
