/*
 * Builds GetCapabilities request parameters: the base class supplies the common ones with request
 * GetCapabilities, and a non-empty update sequence is added as UPDATESEQUENCE. validate always
 * returns true, so the task constructor never rejects these parameters.
 */
package com.esri.core.internal.tasks.ogc.wms;

import java.util.Map;

/**
 * WMS Request parameter for GetCapabilities request.
 */
public class GetCapabilitiesParameters extends WmsParametersBase{
	
	private static final long serialVersionUID = 1L;
	
	private String _updateSequence;
	
	public GetCapabilitiesParameters(){
		super("GetCapabilities");
	}
	
	public void setUpdateSequence(String updateSequence){
		_updateSequence = updateSequence;		
	}
	
	public String getUpdateSequence(){
		return _updateSequence;
	}

	public boolean validate() {
		return true;
	}

	public Map generateRequestParams() {
		Map params = super.generateRequestParams();
		if (_updateSequence != null && _updateSequence.length() > 0){
			params.put("UPDATESEQUENCE", _updateSequence);
		}
		return params;
	}
}
