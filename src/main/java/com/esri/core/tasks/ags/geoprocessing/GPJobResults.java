/*
 * Pairs a job resource with the output parameters fetched for it; both are stored as given and
 * returned unchanged.
 */
package com.esri.core.tasks.ags.geoprocessing;

public class GPJobResults {

	private GPJobResource _jobResource;
	private GPParameter[] _outParameters;

	public GPJobResults(GPJobResource jobResource, GPParameter[] outParameters){
		_jobResource = jobResource;
		_outParameters = outParameters;
	}

	public GPParameter[] getOutParameters() {
		return _outParameters;
	}


	public GPJobResource getJobResource() {
		return _jobResource;
	}
	
	
}
