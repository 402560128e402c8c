/*
 * Carries only the job ID for a status query. generateRequestParams returns null, so no query
 * parameters are added, and validate always passes.
 */
package com.esri.core.tasks.ags.geoprocessing;

import java.util.Map;

/**
 * The parameters for querying the status of a geoprocessing job.
 */

class GPJobStatusParameters extends GPBasicTaskParameters {
    private static final long serialVersionUID = 1L;
    private String _jobId;

    public GPJobStatusParameters(String jobId) {
        setJobId(jobId);
    }

    @Override
    public Map generateRequestParams() {
        return null;
    }

    @Override
    public boolean validate() {
        return true;
    }

    public String getJobId() {
        return _jobId;
    }

    public void setJobId(String jobId) {
        this._jobId = jobId;
    }
}
