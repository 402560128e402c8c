package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.internal.util.ArrayUtil;

import java.util.Map;

/**
 * WMS Request parameter for GetMap request.
 */
public class GetMapParameters extends WmsParametersBase {

	private static final long serialVersionUID = 1L;
	private String[] _requestLayers = null;
	private Envelope _bounds;
	/**
	 * -1 marks an unset size. validate rejects anything <= -1, so 0 passes.
	 */
	private int _width = -1;
	private int _height = -1;
	private boolean _transparent;
	String _format;
	private String mSRName;
	
	/**
	 * Constructs a get map parameter object.
	 * @param wmsVersion version of the WMS service, such as 1.3.0
	 * @param requestLayerNames layers to be drawn.
	 * @param srName spatial reference name, value should like EPSG:4326 or CRS:84
	 * @param bounds envelope of the requested area
	 * @param width width of the requested map
	 * @param height height of the requested map
	 * @param format image format, such as image/png; image/png is used when null
	 * @param transparent whether a transparent image is requested
	 */
	public GetMapParameters(String wmsVersion, String[] requestLayerNames, String srName, Envelope bounds, int width, int height, String format, boolean transparent) {
		super("GetMap");
		setVersion(wmsVersion);
		if(format != null){
			_format = format;
		} else {
			_format = "image/png";			
		}
		_requestLayers = requestLayerNames;
		mSRName = srName;
    	setBounds(bounds);
		setWidth(width);
		setHeight(height);
		_transparent = transparent;
	}

	/**
	 * Returns the WMS layers set as parameters.
	 * @return layer names
	 */
	public String[] getRequestLayers() {
		return _requestLayers;
	}
	
	public String getSRName() {
	    return mSRName;
	  }
	
	/**
	 * Sets the envelope of the requested area.
	 * @param bounds Envelope of the requested area. 
	 */
	public void setBounds(Envelope bounds){
		_bounds = bounds;
	}
	
	/**
	 * Returns the envelope of the requested area.
	 * @return Envelope of the requested area.
	 */
	public Envelope getBounds(){
		return _bounds;
	}
	
	/**
	 * Sets the width of the requested area.
	 * @param width Width of the requested area. 
	 */
	public void setWidth(int width){
		_width = width;
	}
	
	/**
	 * Returns the width of the requested area.
	 * @return Width of the requested area. 
	 */
	public int getWidth(){
		return _width;
	}
	
	/**
     * Sets the height of the requested area.
     * @param height Height of the requested area. 
     */
	public void setHeight(int height){
		_height = height;
	}
	
	/**
     * Returns the height of the requested area.
     * @return height of the requested area. 
     */
	public int getHeight(){
		return _height;
	}

	/**
	 * @see com.esri.core.internal.tasks.ogc.wms.WmsParametersBase#generateRequestParams()
	 */
	public Map generateRequestParams() {
		
		Map requestParams = super.generateRequestParams();
		requestParams.put("LAYERS", ArrayUtil.arrayJoin(_requestLayers, ","));
		
		// 1.3.0 names the parameter CRS; every other version uses SRS.
		requestParams.put("1.3.0".equals(_version)?"CRS":"SRS", mSRName);
		
		boolean axisSwappingNeeded = WMSExtent.isAxisSwappingNeeded(_version, mSRName);
		// Swapped order puts y first. For example, xmin 10, ymin 20, xmax 30, ymax 40 is sent as
		// 20,10,40,30.
		if (axisSwappingNeeded){
			requestParams.put("BBOX", String.format("%s,%s,%s,%s", _bounds.getYMin(), _bounds.getXMin(), _bounds.getYMax(), _bounds.getXMax()));
		}
		else{
			requestParams.put("BBOX", String.format("%s,%s,%s,%s", _bounds.getXMin(), _bounds.getYMin(), _bounds.getXMax(), _bounds.getYMax()));			
		}
		requestParams.put("WIDTH", Integer.toString(_width));
		requestParams.put("HEIGHT", Integer.toString(_height));
		
		// set the transparent parameter
		requestParams.put("TRANSPARENT", _transparent ? "TRUE" : "FALSE");
		
		// One empty style per layer, joined by commas. For example, 3 layers give ",," and 1 layer
		// gives "".
		StringBuilder emptyStyles = new StringBuilder("");
		for(int i = 1; i < _requestLayers.length; i++){
			emptyStyles.append(",");
		}
		requestParams.put("STYLES", emptyStyles.toString());

		// set the format if set
		if (_format != null && _format.length() > 0){
			requestParams.put("FORMAT", _format);
		}
		
		return requestParams;
	}

	/**
	 * @see com.esri.core.internal.tasks.ogc.wms.WmsParametersBase#validate()
	 */
	public boolean validate() {
		// Format and transparency are not checked. Layers and bounds must pass here before
		// generateRequestParams dereferences them.
		boolean ret = true;
		if (getVersion() == null || getVersion().length() == 0){
			ret = false;
		}
		else if (_requestLayers == null || _requestLayers.length <= 0){
			ret = false;
		}
		else if (mSRName == null){
			ret = false;
		}
		else if(_bounds  == null){
			ret = false;
		}
		else if(_width <= -1){
			  ret = false;
		}
		else if(_height <= -1){
			  ret = false;
		}
		return ret;
	}	
}
