/*
 * Fetches a single result parameter of a geoprocessing job and turns the JSON reply into a
 * GPParameter. The constructor checks the parameters, then execute builds the path from the job ID
 * and parameter name, sends the query map and hands the parser to GPParameter.createFromJson.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * The geoprocessing task.
 */

public class GPGetJobResultTask extends Task {
    private static final long serialVersionUID = 1L;

    public GPGetJobResultTask(GPGetJobResultParameters params,
            String getJobInfoUrl, UserCredentials usercreds) {
        this(params, getJobInfoUrl, usercreds, null);
    }

    public GPGetJobResultTask(GPGetJobResultParameters params,
            String getJobInfoUrl, UserCredentials usercreds,
            TaskListener listener) {
        super(params, getJobInfoUrl, usercreds, listener);

        if (params == null)
            throw new EsriServiceException(
                    "The geoprocess get result task requires input parameters");

        if (!params.validate()) {
            setActionInput(null);
        }
    }

    @Override
    public GPParameter execute() throws IOException {
        GPGetJobResultParameters gpParams = (GPGetJobResultParameters) getActionInput();
        // For example, job ID j1 and parameter Output give serviceURL + "/jobs/j1/results/Output".
        // The job resource must be set, since getJobID is called on it.
        String url = serviceURL + "/jobs/"
                + gpParams.getJobResource().getJobID() + "/results/"
                + gpParams.getParameterName();
        Map map = gpParams.generateRequestParams();
        JsonParser jsonResponse = JsonHandler.request(url, map,
                getServiceCredentials());

        return GPParameter.createFromJson(jsonResponse);
    }
}
