/*
 * Minimal task parameters that always pass validation and return null in place of a request
 * parameter map.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.Map;

class GPBasicTaskParameters extends TaskParameters{

	private static final long serialVersionUID = 1L;

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public Map generateRequestParams() {
		return null;
	}

}
