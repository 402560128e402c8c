/*
 * Reads a basemap JSON object: its title, and an array of layers that are each parsed by
 * WebMapLayer.fromJson and flagged as base layers. After parsing, layers with a blank title take
 * the basemap's title. Any failure is wrapped in a PortalException.
 */
package com.esri.core.portal;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class BaseMap 
{	
	String _title;
	/**
	 * getBaseMapLayers returns this list itself, so changes made by callers alter the basemap.
	 */
	final ArrayList _baseMapLayers = new ArrayList();
	
	protected BaseMap()
	{
	}

	public String getTitle()
	{
		return this._title ;
	}
	
	public List<WebMapLayer> getBaseMapLayers()
	{
		return _baseMapLayers;
	}
	
    public static BaseMap fromJson(JsonParser jp) throws PortalException{
        try {
        	BaseMap rv = new BaseMap() ;

        	// The parser must sit on the object's START_OBJECT. Nested values are consumed or
        	// skipped so that their END_OBJECT cannot end this loop.
        	while (jp.nextToken() != JsonToken.END_OBJECT)
        	{
        		String name = jp.getCurrentName();
        		jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
        		if ("title".equals(name))
        		{
        			rv._title = jp.getText();
        		}
        		else if ("baseMapLayers".equals(name))
        		{
        			if (jp.getCurrentToken() == JsonToken.START_ARRAY)
        			{
        				// Each element is parsed with the parser on that element's first token.
        				while (jp.nextToken() != JsonToken.END_ARRAY)
        				{
        					WebMapLayer wl = WebMapLayer.fromJson(jp);
        					wl.mIsBaseLayer = true;
        					rv._baseMapLayers.add (wl);
        				}
        			}
                    else {
                        // A non-array value is skipped; skipChildren does nothing on a scalar.
                        jp.skipChildren();
                    }
        		}
        		else
        		{
        			// skip unsupported field
    				jp.skipChildren();
        		}
        	}
        	if (rv._title != null && rv._title.trim().length() != 0 && rv._baseMapLayers != null && rv._baseMapLayers.size() > 0)
            {
        		for (Object layerObject : rv._baseMapLayers) {
        			WebMapLayer layer = (WebMapLayer)layerObject;
	            	// Only empty or whitespace titles are replaced, and null titles stay null. For
	            	// example, with basemap title "Topo", a layer titled "  " becomes "Topo".
	            	if (layer.mTitle != null && layer.mTitle.trim().length() == 0)
	                	layer.mTitle = rv._title;
	        	}            	
            }	
        	return rv;	
        }
        catch (Exception e){
        	// IOExceptions and runtime failures from layer parsing are both wrapped here.
        	throw new PortalException ("Unable to construct a BaseMap", e);
        }
	}
		
}
