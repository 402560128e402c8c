/*
 * Queries the current state of a geoprocessing job and parses the reply into a GPJobResource. The
 * constructor stores the parameters as the action input when they validate, and execute reads the
 * job ID from them to build the path.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonParser;

/**
 * The geoprocessing task.
 */
class GPJobStatusTask extends Task {
    private static final long serialVersionUID = 1L;

    public GPJobStatusTask(GPJobStatusParameters params, String getJobInfoUrl,
            UserCredentials usercreds) {
        this(params, getJobInfoUrl, usercreds, null);
    }

    public GPJobStatusTask(GPJobStatusParameters params, String getJobInfoUrl,
            UserCredentials usercreds, TaskListener listener) {
        super(params, getJobInfoUrl, usercreds, listener);

        if (params == null)
            throw new EsriServiceException(
                    "The geoprocess task requires input parameters");

        // GPJobStatusParameters.validate returns true, so these parameters are always stored as
        // the action input.
        if (params.validate()) {
            setActionInput(params);
        }

    }

    @Override
    public GPJobResource execute() {
        GPJobStatusParameters gpParams = (GPJobStatusParameters) getActionInput();
        // For example, job ID j1 gives serviceURL + "/jobs/j1"; the request carries no query map.
        String url = serviceURL + "/jobs/" + gpParams.getJobId();
        JsonParser jsonResponse = JsonHandler.request(url, null,
                getServiceCredentials());

        return GPJobResource.fromJson(jsonResponse);
    }

}
