/*
 * Holds the inputs of a find request by wrapping one FindTaskParametersInternal object, which
 * FindTask reads through the package-private getParams. Nearly every getter and setter forwards
 * straight to that internal object, so the request values live in one place. The dynamic layers
 * are the exception: the DynamicLayerInfo array is kept here for its getter, while a converted
 * LayerInfo array goes to the internal object. Because getParams returns the wrapped instance
 * itself, changes made after a task has read it still reach that same object.
 */
package com.esri.core.tasks.ags.find;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.find.FindTaskParametersInternal;
import com.esri.core.map.DynamicLayerInfo;
import com.esri.core.map.LayerInfo;

import java.util.Map;

public class FindParameters {

	/**
	 * Every setter writes into this instance, and because the field is final, one FindParameters
	 * always feeds the same internal object.
	 */
	private final FindTaskParametersInternal _params;
	
	/**
	 * Kept only so getDynamicLayers can return the array as it was given; the internal parameters
	 * hold the LayerInfo conversion instead.
	 */
	private DynamicLayerInfo[]	dynamicLayerInfos;
	
	public FindParameters() {
		_params = new FindTaskParametersInternal();
	}
	
	/**
	 * Fills in the search text and the layer ids to search, and leaves every other value at the
	 * internal object's default.
	 */
	public FindParameters(String searchString, int[] layers) {
		_params = new FindTaskParametersInternal();
		_params.setSearchText(searchString);
		_params.setLayerIds(layers);
	}
	
	/**
	 * Package-private so that FindTask can hand the wrapped parameters to the request without
	 * exposing the internal type.
	 */
	FindTaskParametersInternal getParams() {
		return _params;
	}
	
	/** Property setters and getters */
	
    public String getSearchText() {
      return _params.getSearchText();
    }
    
    public void setSearchText(String searchText) {
      this._params.setSearchText(searchText);
    }
    
    public boolean isContainsSearchText() {
      return _params.isContainsSearchText();
    }
    
    public void setContainsSearchText(boolean containsSearchText) {
      this._params.setContainsSearchText(containsSearchText);
    }
    
    public String[] getSearchFields() {
      return _params.getSearchFields();
    }
    
    public void setSearchFields(String[] searchFields) {
      this._params.setSearchFields(searchFields);
    }
    
    public SpatialReference getOutputSpatialRef() {
      return _params.getOutputSpatialRef();
    }
    
    public void setOutputSpatialRef(SpatialReference sr) {
      _params.setOutputSpatialRef(sr);
    }
    
    /**
     * The map comes back raw, so callers lose the String-to-String typing that setLayerDefs takes.
     */
    public Map getLayerDefs() {
      return _params.getLayerDefs();
    }
    
    public void setLayerDefs(Map<String, String> layerDef) {
      _params.setLayerDefs(layerDef);
    }
    
    public int[] getLayerIds() {
      return _params.getLayerIds();
    }
    
    public void setLayerIds(int[] layerIds) {
      _params.setLayerIds(layerIds);
    }
    
    public boolean isReturnGeometry() {
      return _params.isReturnGeometry();
    }
    
    public void setReturnGeometry(boolean returnGeometry) {
      _params.setReturnGeometry(returnGeometry);
    }
    
    public double getMaxAllowableOffset() {
      return _params.getMaxAllowableOffset();
    }
    
    public void setMaxAllowableOffset(double maxAllowableOffset) {
      _params.setMaxAllowableOffset(maxAllowableOffset);
    }
    
    public int getGeometryPrecision() {
      return _params.getGeometryPrecision();
    }
    
    public void setGeometryPrecision(int geometryPrecision) {
      _params.setGeometryPrecision(geometryPrecision);
    }
    
    public DynamicLayerInfo[] getDynamicLayers() {		
      return dynamicLayerInfos;
    }
    
    public void setDynamicLayers(DynamicLayerInfo[] dynamicLayerInfos) {
		this.dynamicLayerInfos = dynamicLayerInfos;
		// A non-null array is converted and forwarded. Null clears the dynamic layers in the
		// internal parameters as well.
		if (dynamicLayerInfos != null) {
			// Each entry keeps only its id and layer source, in the same order; for example, two
			// dynamic layers give a two-element LayerInfo array, and a null element would fail at
			// getId.
			LayerInfo[] layerInfos = new LayerInfo[dynamicLayerInfos.length];
			int i = 0;
			for (DynamicLayerInfo dynamicLayerInfo : dynamicLayerInfos) {
				layerInfos[i++] = new LayerInfo(dynamicLayerInfo.getId(), dynamicLayerInfo.getLayerSource());
			}
			_params.setDynamicLayers(layerInfos);
		} else {
			_params.setDynamicLayers(null);
		}
    }
    
    public boolean isReturnZ() {
      return _params.isReturnZ();
    }
    
    public void setReturnZ(boolean returnZ) {
      _params.setReturnZ(returnZ);
    }
    
    public boolean isReturnM() {
      return _params.isReturnM();
    }
    
    public void setReturnM(boolean returnM) {
      _params.setReturnM(returnM);
    }
    
    /**
     * Sets the geodatabase version.
     */
    public void setGdbVersion(String gdbVersion) {
      // The public gdbVersion name maps onto the internal geodatabase version property, which
      // getGdbVersion reads back.
      _params.setGeodatabaseVersion(gdbVersion);
    }

    public String getGdbVersion() {
      return _params.getGeodatabaseVersion();
    }
}
