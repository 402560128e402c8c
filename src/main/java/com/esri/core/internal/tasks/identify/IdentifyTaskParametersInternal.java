/*
 * Holds the inputs of an identify request and turns them into the parameter map the identify task
 * sends. Callers set a geometry, map extent, image size and DPI through the full constructor or
 * the setters, and validate insists on these. generateRequestParams then writes them, plus layer
 * selection, tolerance, layer definitions and return flags, as strings keyed by the service's
 * parameter names. Optional values either keep their defaults or are left out of the map.
 */
package com.esri.core.internal.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class IdentifyTaskParametersInternal extends TaskParameters {
	private static final long serialVersionUID = 1L;
    /**
     * Transactional versioning support
     */
	String gdbVersion;
	
	/**
	 * Layer modes for setLayerMode; generateRequestParams sends them as all, visible and top, and
	 * any other value is sent as all.
	 */
	public static final int ALL_LAYERS = 0;
	public static final int VISIBLE_LAYERS = 1; 
	public static final int TOP_MOST_LAYER = 2;
	
	private static final String GEOMETRY = "geometry", GEOMETRY_TYPE = "geometryType", 
			SPATIAL_REFERENCE = "sr", LAYER_DEFINITIONS  = "layerDefs",
			TOLERANCE = "tolerance", RETURN_GEOMETRY = "returnGeometry",
			MAP_EXTENT = "mapExtent", RETURN_Z="returnZ", RETURN_M="returnM";
	
	Geometry geometry;
	Envelope mapExtent;
	/**
	 * Layer ids the mode is restricted to; null or empty means the mode alone is sent.
	 */
	int[]    mLayers;
	/**
	 * Image size in pixels and resolution; all three must be above zero for validate to pass.
	 */
	int      mapWidth = 0, mapHeight = 0, DPI = 0;
	int      mLayerMode = ALL_LAYERS;
	/**
	 * Tolerance sent when none is set.
	 */
	int      tolerance = 5;
	/**
	 * No setter changes it, so every request asks for f=json.
	 */
	String   format = "json";
	/**
	 * Sent only when above zero, so the default leaves it out.
	 */
	double   maxAllowableOffset = 0;
	boolean  returnGeometry = true;
	boolean  returnZ = false;
	boolean  returnM = false;
	/**
	 * Spatial reference used to write both the geometry and the map extent; it is also sent as sr
	 * when its ID is positive.
	 */
	SpatialReference mapExtentSpatialReference;
	/**
	 * Maps layer id strings to definition expressions; keys and values are cast to String when the
	 * request is built, so both must be Strings.
	 */
	HashMap  layerDefs = new HashMap();
	
	public IdentifyTaskParametersInternal(){
		
	}
	
	/**
	 * Layer mode, tolerance and return flags keep their defaults here.
	 */
	public IdentifyTaskParametersInternal(final Geometry geometry, final Envelope mapExtent, final SpatialReference mapEnvelopeSpatialReference, final int[] layers, 
			final int mapWidth, final int mapHeight, final int DPI){
		this.geometry = geometry;
		this.mapExtent = mapExtent;
		mLayers = layers;
		this.mapWidth= mapWidth;
		this.mapHeight = mapHeight;
		this.DPI = DPI;
		this.mapExtentSpatialReference = mapEnvelopeSpatialReference;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public Envelope getMapExtent() {
		return mapExtent;
	}

	public int[] getLayers() {
		return mLayers;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public int getDPI() {
		return DPI;
	}
	
	public int getLayerMode(){
		return mLayerMode;
	}
	
	public int getTolerance(){
		return tolerance;
	}
	
	public boolean isReturnGeometry(){
		return returnGeometry;
	}
	
	public HashMap getLayerDefs(){
		return layerDefs;
	}
	
	public void setLayerDefs(final HashMap layerDefs){
		this.layerDefs = layerDefs;
	}
	
	public void setReturnGeometry(final boolean returnGeometry){
		this.returnGeometry = returnGeometry;
	}
	
	public void setLayerMode(final int layerMode){
		mLayerMode = layerMode;
	}
	
	public void setTolerance(final int tolerance){
		this.tolerance = tolerance;
	}
	
	/**
	 * 
	 * @param geometry The geometry to identify on.
	 */
	public void setGeometry(final Geometry geometry){
		this.geometry = geometry;
	}
	
	/**
	 * 
	 * @param extent The extent of the map.
	 */
	public void setMapExtent(final Envelope extent){
		mapExtent = extent;
	}
	/**
	 * 
	 * @param layers An array of layers indexes to perform the identify operation on.
	 */
	public void setLayers(final int[] layers){
		mLayers = layers;
	}
	
	/**
	 * 
	 * @param width The width of the image in pixels.
	 */
	public void setMapWidth(final int width){
		mapWidth = width;
	}
	
	/**
	 * 
	 * @param height The height of the image in pixels.
	 */
	public void setMapHeight(final int height){
		mapHeight = height;
	}
	
	/**
	 * The resolution in dots per inch.
	 * @param DPI The dpi to use.
	 */
	public void setDPI(final int DPI){
		this.DPI = DPI;
	}
	
	@Override
	public boolean validate(){
		if(getGeometry() == null){
			throw new EsriServiceException("A geometry must be provided to the identify task.");
		}
		
		if(getMapExtent() == null){
			throw new EsriServiceException("An extent must be provided to the identify task.");
		}
		
		if(getMapHeight() <= 0 || getMapWidth() <= 0 || getDPI() <= 0){
			throw new EsriServiceException("Height, width and Dot-per-inch (DPI) values must be greater than 0.");
		}
		
		return true;
	}
	
	public SpatialReference getSpatialReference() {
		return mapExtentSpatialReference;
	}
	
	 /**
     * @return the maxAllowableOffset
     */
    public double getMaxAllowableOffset() {
    	return maxAllowableOffset; 
    }

    /**
     * @param maxAllowableOffset the maxAllowableOffset to set
     */
    public void setMaxAllowableOffset(double maxAllowableOffset) {
    	this.maxAllowableOffset = maxAllowableOffset;
    }

	public void setSpatialReference(SpatialReference sr){
			mapExtentSpatialReference = sr;
	}
	
	public boolean isReturnZ()
	{
		return returnZ;
	}
	
	public void setReturnZ(boolean returnZ)
	{
		this.returnZ=returnZ;
	}
	
	public boolean isReturnM()
	{
		return returnM;
	}
	
	public void setReturnM(boolean returnM)
	{
		this.returnM=returnM;
	}
	
    /**
     * Transactional versioning support
     * @return the gdbVersion
     */
    public String getGeodatabaseVersion() {
    	return gdbVersion; 
    }

    /**
     * Transactional versioning support
     * @param gdbVersion the gdbVersion to set
     */
    public void setGeodatabaseVersion(String gdbVersion) {
    	this.gdbVersion = gdbVersion;
    }
	
	@Override
	public Map generateRequestParams(){
		// LinkedHashMap keeps parameters in the order they are put.
		Map params = new LinkedHashMap();
		
		params.put("f", format);
		
		// layers
		String layersMode = "all", layers = "";
		switch (getLayerMode()) {
		case ALL_LAYERS:
			layersMode = "all";
			break;
		case VISIBLE_LAYERS:
			layersMode = "visible";
			break;
		case TOP_MOST_LAYER:
			layersMode = "top";
			break;
		}
		
		int[] layerIds = getLayers();
		// For ids {0, 3, 5} in visible mode, Arrays.toString gives "[0, 3, 5]", removing spaces
		// gives "[0,3,5]", and dropping the brackets gives "0,3,5", so the value is visible:0,3,5.
		if ( layerIds != null && layerIds.length > 0 ) {
			layers = Arrays.toString(layerIds).replaceAll(" ", "");
			layers = String.format("%1$s:%2$s", layersMode, layers.substring(1, layers.length()-1));
			params.put("layers", layers);
		} else {
			params.put("layers", layersMode);
		}
		
		// geometry must be non-null here, which validate ensures.
		params.put(GEOMETRY_TYPE, JsonUtil.toGeometryType(geometry.getType()));
		
		try {
			// If a conversion fails the error is only printed; the geometry is written first, so a
			// failure there leaves out both keys, while a failure on the extent leaves out only
			// mapExtent.
			params.put(GEOMETRY, GeometryEngine.geometryToJson(mapExtentSpatialReference, geometry));
			params.put(MAP_EXTENT, GeometryEngine.geometryToJson(mapExtentSpatialReference, getMapExtent()));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		if(mapExtentSpatialReference!=null && mapExtentSpatialReference.getID() >0){
			params.put(SPATIAL_REFERENCE, Integer.toString(mapExtentSpatialReference.getID()));
		}
		
		// tolerance 
		params.put(TOLERANCE, Integer.toString(getTolerance()));
		
		// imageDisplay "widthPixels,heightPixels,dpi"
		String imageDisplay = String.format("%1$d,%2$d,%3$d", getMapWidth(), getMapHeight(), getDPI());
		// For an 800 by 600 image at 96 DPI the value is 800,600,96.
		params.put("imageDisplay", imageDisplay);
		
		// layer Definition Filters
		if ( layerDefs != null && layerDefs.size() > 0 ) {
			// Layer definitions are sent as one JSON object string, so key "2" with "POP > 1000"
			// becomes an object like {"2":"POP > 1000"}; on a write error the stack trace is
			// printed and layerDefs is left out.
			StringWriter  stringWriter = new StringWriter();
			JsonGenerator jsonWriter;
			try {
				jsonWriter = JsonUtil.getJsonGenerator(stringWriter);
				jsonWriter.writeStartObject();
				Set layerIdSet = layerDefs.keySet();
				Iterator i = layerIdSet.iterator();
				while ( i.hasNext() ) {
					String layerId = (String)i.next();
					jsonWriter.writeStringField(layerId, (String)layerDefs.get(layerId));
				}
				jsonWriter.writeEndObject();
				// Closing the generator flushes its output into the StringWriter before the string
				// is read.
				jsonWriter.close();
				
				params.put(LAYER_DEFINITIONS, stringWriter.toString());
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// return geometry
		params.put(RETURN_GEOMETRY, Boolean.toString(isReturnGeometry()));
		if (maxAllowableOffset > 0) {
			params.put("maxAllowableOffset", Double.toString(maxAllowableOffset));
		}		
		
		params.put(RETURN_GEOMETRY, Boolean.toString(returnGeometry));
		params.put(RETURN_Z, Boolean.toString(returnZ));
		params.put(RETURN_M, Boolean.toString(returnM));
		
		/**
         * Transactional versioning support
		 */
		if (this.gdbVersion != null && this.gdbVersion.length() > 0) {
			// Sent only when the version is a non-empty string.
			params.put("gdbVersion", this.gdbVersion);
        }
		
		return params;
	}
}
