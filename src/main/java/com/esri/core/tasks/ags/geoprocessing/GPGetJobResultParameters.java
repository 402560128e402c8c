/*
 * Holds the inputs for fetching one output parameter of a geoprocessing job: the job resource, the
 * parameter name and the flags sent as query parameters. GPGetJobResultTask builds the request
 * path from the job resource's ID and the parameter name, and sends the map from
 * generateRequestParams as the query. Each constructor sets only the fields it takes, so the rest
 * keep Java defaults: outSR starts at 0 and every boolean at false.
 */
package com.esri.core.tasks.ags.geoprocessing;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters for fetching a result of a geoprocessing job.
 */

public class GPGetJobResultParameters extends GPBasicTaskParameters {
    private static final long serialVersionUID = 1L;
    private String _parameterName;
    private GPJobResource _jobResource;
    private int _outSR;
    private boolean _returnZ;
    private boolean _returnM;
    private boolean _getImageData;
    private int[] _parameterResultTypes;

    /**
     * Sets the job resource and result types but no parameter name, so getParameterName returns
     * null until setParameterName is called.
     */
    public GPGetJobResultParameters(GPJobResource jobResource,
            int[] parameterResultTypes) {
        setJobResource(jobResource);
        setParameterResultTypes(parameterResultTypes);
    }

    public GPGetJobResultParameters(GPJobResource jobResource,
            String parameterName, boolean isImageData) {
        setJobResource(jobResource);
        setParameterName(parameterName);
        setGetImageData(isImageData);
    }

    public int[] getParameterResultTypes() {
        return _parameterResultTypes;
    }

    public void setParameterResultTypes(int[] paramsResultTypes) {
        _parameterResultTypes = paramsResultTypes;
    }

    @Override
    public Map generateRequestParams() {
        HashMap params = new HashMap();

        if (!_getImageData)
            params.put("returnType", "data");
        params.put("outSR", String.valueOf(_outSR));
        params.put("returnZ", String.valueOf(_returnZ));
        params.put("returnM", String.valueOf(_returnM));
        return params;
    }

    @Override
    public boolean validate() {
        return true;
    }

    public GPJobResource getJobResource() {
        return _jobResource;
    }

    public void setJobResource(GPJobResource _jobID) {
        this._jobResource = _jobID;
    }

    public String getParameterName() {
        return _parameterName;
    }

    public void setParameterName(String _parameterName) {
        this._parameterName = _parameterName;
    }

    public void setGetImageData(boolean _getImageData) {
        this._getImageData = _getImageData;
    }

    public boolean isGetImageData() {
        return _getImageData;
    }

    public boolean isReturnZ() {
        return _returnZ;
    }

    public void setReturnZ(boolean _returnZ) {
        this._returnZ = _returnZ;
    }

    public boolean isReturnM() {
        return _returnM;
    }

    public void setReturnM(boolean _returnM) {
        this._returnM = _returnM;
    }
}
