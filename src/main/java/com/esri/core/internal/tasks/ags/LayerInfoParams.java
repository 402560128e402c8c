/*
 * Builds the request parameters for a layer description request. f=json is always sent. layer
 * carries the dynamic layer's JSON when one was given to the constructor.
 * returnadvancedsymbols=true is added only after setUseAdvancedSymbols(true), since a false flag
 * is never sent.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.map.DynamicLayerInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class LayerInfoParams extends TaskParameters {
	
	private static final long serialVersionUID = 1L;

	private boolean useAdvancedSymbols = false;
	
	public LayerInfoParams() {

	}
	public LayerInfoParams(DynamicLayerInfo dynamicLayerInfo){
		this._dynamicLayerInfo = dynamicLayerInfo;
	}
	
	public void setUseAdvancedSymbols(boolean useAdvancedSymbols){
		this.useAdvancedSymbols = useAdvancedSymbols;
	}
	
	@Override
	public boolean validate() {
		return false;
	}
	@Override
	public Map generateRequestParams() {
		Map params = new LinkedHashMap();
		params.put("f", "json");
		if(_dynamicLayerInfo != null){
			params.put("layer", _dynamicLayerInfo.toJson());
		}
		if(useAdvancedSymbols){
			params.put("returnadvancedsymbols", String.valueOf(useAdvancedSymbols));
		}
		return params;
	}
    private DynamicLayerInfo _dynamicLayerInfo;
}
