/*
 * Holds the inputs and options for a geoprocessing job and turns them into the request map sent
 * when the job is submitted. Besides the input parameters it carries the output names fetched
 * after success, the polling interval, optional spatial references and the Z/M flags.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.SpatialReference;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GPTaskParameters extends GPBasicTaskParameters {
	private static final long serialVersionUID = 1L;

	/**
	 * Raw list whose elements generateRequestParams casts to GPParameter.
	 */
	private List _inputParameters;

	private SpatialReference _outSR;

	private SpatialReference _processSR;

	/**
	 * Milliseconds between status requests while polling.
	 */
	private long _statusCallbackInterval = 1000;

	private String[] _outputDataParamNames;

	private String[] _outputImageParamNames;

	private boolean _pollForCompletion = true;

	private boolean _returnZ = false;

	private boolean _returnM = false;

	private GPServiceInfo _serviceInfo;

	private GPTaskInfo _taskInfo;

	public GPTaskParameters(List inputParameters) {
		setGPInputParameters(inputParameters);
	}

	public GPTaskParameters(List inputParameters,
			String[] outputDataParamNames) {
		setGPInputParameters(inputParameters);
		setOutputDataParamNames(outputDataParamNames);
	}

	public GPTaskParameters(List inputParameters,
			String[] outputDataParamNames, String[] outputImageParamNames) {
		setGPInputParameters(inputParameters);
		setOutputDataParamNames(outputDataParamNames);
		setOutputImageParamNames(outputImageParamNames);
	}

	/**
	 * The LinkedHashMap keeps insertion order: inputs in list order, then env:outSR and
	 * env:processSR when set, then returnZ and returnM, which are always sent as "true" or
	 * "false". A parameter whose value generation throws is printed and left out while the rest
	 * are still sent; a repeated parameter name keeps its first position but takes the later
	 * value.
	 */
	public Map generateRequestParams() {
		HashMap<String, Object> ret = new LinkedHashMap<String, Object>();
		for (GPParameter gpParam : (List<GPParameter>)_inputParameters) {
			try {
				Object value = gpParam.generateValueParams();
				ret.put(gpParam.getParamName(), value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (_outSR != null) {
			// Spatial references are sent as their numeric ID in string form, e.g. ID 4326 becomes
			// "4326".
			ret.put("env:outSR", String.valueOf(_outSR.getID()));
		}
		if (_processSR != null) {
			ret.put("env:processSR", String.valueOf(_processSR.getID()));
		}
		
		String isReturnZ = String.valueOf(isReturnZ());
		ret.put("returnZ", isReturnZ);

		String isReturnM = String.valueOf(isReturnM());
		ret.put("returnM", isReturnM);
		return ret;
	}

	/**
	 * An empty list passes; only null fails, which makes the GPTask constructor throw.
	 */
	public boolean validate() {
		// Should at least have input parameters.
		return (_inputParameters != null ? true : false);
	}

	public void setGPInputParameters(List inputParams) {
		_inputParameters = inputParams;
	}

	public List getGPInputParameters() {
		return _inputParameters;
	}

	public SpatialReference getOutSR() {
		return _outSR;
	}

	public SpatialReference getProcessSR() {
		return _processSR;
	}

	public void setOutSR(SpatialReference sr) {
		_outSR = sr;
	}

	public void setProcessSR(SpatialReference sr) {
		_processSR = sr;
	}

	public long getStatusCallbackInterval() {
		return _statusCallbackInterval;
	}

	public void setStatusCallbackInterval(long statusCallbackIntervalMS) {
		_statusCallbackInterval = statusCallbackIntervalMS;
	}

	GPServiceInfo getServiceInfo() {
		return _serviceInfo;
	}

	GPTaskInfo getTaskInfo() {
		return _taskInfo;
	}

	public void setOutputDataParamNames(String[] outputDataParamNames) {
		_outputDataParamNames = outputDataParamNames;
	}

	public String[] getOutputDataParamNames() {
		return _outputDataParamNames;
	}

	public void setOutputImageParamNames(String[] outputImageParamNames) {
		_outputImageParamNames = outputImageParamNames;
	}

	public String[] getOutputImageParamNames() {
		return _outputImageParamNames;
	}

	public void setPollForCompletion(boolean pollForCompletion) {
		this._pollForCompletion = pollForCompletion;
	}

	public boolean isPollForCompletion() {
		return _pollForCompletion;
	}

	public void setReturnZ(boolean returnZ) {
		_returnZ = returnZ;
	}

	public boolean isReturnZ() {
		return _returnZ;
	}

	public void setReturnM(boolean returnM) {
		_returnM = returnM;
	}

	public boolean isReturnM() {
		return _returnM;
	}
}
