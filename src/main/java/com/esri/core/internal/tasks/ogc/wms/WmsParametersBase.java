package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Common key-value parameters for every WMS request. Subclasses supply the request type.
 */
public abstract class WmsParametersBase extends TaskParameters {
	private static final long serialVersionUID = 1L;
	protected Map             _additionalParams;
	protected String _version = "1.3.0"; // Default version
	protected String _request;

	public WmsParametersBase(String requestType) {
		this._request = requestType;
	}

	/**
	 * Set the version. If null or empty, then the line will not be added to
	 * the request parameters.
	 * 
	 * Valid values are WMSCapabilities.SPEC_VER_1_3_0,
	 * WMSCapabilities.SPEC_VER_1_1_1, WMSCapabilities.SPEC_VER_1_1_0 and
	 * WMSCapabilities.SPEC_VER_1_0_0.
	 */
	public void setVersion(String version) {
		this._version = version;
	}

	/**
	 * Get the version. If null or empty, then the line will not be added to
	 * the request parameters.
	 */
	public String getVersion() {
		return this._version;
	}

	/**
	 * Set non defined params that will be added to the generated request
	 * parameters.
	 */
	public void setAdditionalParams(Map additionalParams) {
		this._additionalParams = additionalParams;
	}

	/**
	 * Get non defined params that are added to the generated request
	 * parameters.
	 */
	public Map getAdditionalParams() {
		return this._additionalParams;
	}

	/**
	 * Additional params are copied first, so VERSION, SERVICE and REQUEST overwrite entries with
	 * the same exact-case keys. When _version is null or empty, a VERSION from the additional
	 * params survives.
	 */
	@Override
	public Map generateRequestParams() {
		Map params=null;
		if(_additionalParams!=null)
		{
			// A copy, so the caller's map is not changed by the puts below.
			params = new HashMap(_additionalParams);
		}
		else {
			params = new HashMap();
		}
		if (_version != null && _version.length() > 0) {
			params.put("VERSION", _version);
		}

		params.put("SERVICE", "WMS");
		params.put("REQUEST", _request);
		return params;
	}

}
