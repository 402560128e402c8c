/*
 * Builds a sub layer description from a Jackson token stream and exposes the values it read
 * through getters. The static fromJson reads one JSON object field by field, stores the keys it
 * knows and skips the rest. The private constructor means instances come only from that method.
 * The parser must sit on the object's opening brace when fromJson is called.
 */
package com.esri.core.portal;

import com.esri.core.map.FeatureSet;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Represents a sub layer within a WebMap.
 */
public class WebMapSubLayer
{

	String title;

	String name;

	String layerURL;

	WebMapPopupInfo popupInfo;

	FeatureSet featureset;

	String layerDefinition;

	/**
	 * The value -1 means no integer "id" was read.
	 */
	int layerId = -1;

	boolean showLegend = false;

	/**
	 * Tells an explicit false "showLegend" apart from an absent one, since showLegend alone
	 * defaults to false either way.
	 */
	boolean isShowLegendDefined = false;

	String legendURL;

	private WebMapSubLayer()
	{
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLayerDefinition() {
            return layerDefinition;
        }

	public FeatureSet getFeatureSet()
	{
		return featureset;
	}

	public int getLayerId()
	{
		return layerId;
	}

	public String getLayerURL()
	{
		return layerURL;
	}

	public WebMapPopupInfo getWebMapPopupInfo()
	{
		return popupInfo;
	}

	public boolean  isShowLegend() 
        {
		return showLegend;
	}
	
	// Returns true if "showLegend" property is defined in the webmap JSON, returns false otherwise.
	boolean  isShowLegendDefined() 
        {
		return isShowLegendDefined;
	}

	public String getLegendURL() {
		return legendURL;
	}

	static WebMapSubLayer fromJson(JsonParser jp) throws PortalException,
			IOException
	{
		WebMapSubLayer line = null;
		// Returns null when the parser is null or not on START_OBJECT; otherwise the parser ends
		// on the object's END_OBJECT.
		if (jp != null && jp.getCurrentToken() == JsonToken.START_OBJECT)
		{
			line = new WebMapSubLayer();
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String name = jp.getCurrentName();
				// Moves from the field name to its value; each branch must consume the whole value
				// so the next loop token is the next field name or END_OBJECT.
				jp.nextToken();
				// An "id" whose value is not an integer falls through to skipChildren, leaving
				// layerId at -1.
				if ("id".equals(name) && jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT)
					line.layerId = jp.getIntValue();
				else if ("layerUrl".equals(name))
				{
					line.layerURL = jp.getText();
				}
				else if ("popupInfo".equals(name))
				{
					line.popupInfo = WebMapPopupInfo.fromJson(jp);
				}
				else if ("featureSet".equals(name))
				{
					line.featureset = FeatureSet.fromJson(jp, true);
				}
				else if ("layerDefinition".equals(name))
				{
					ObjectMapper mapper = new ObjectMapper();
					// The whole layerDefinition subtree is kept as its JSON text, not split into
					// fields.
					line.layerDefinition = mapper.readTree(jp).toString();
				}
				else if ("showLegend".equals(name))
				{
					line.showLegend = jp.getBooleanValue();
					line.isShowLegendDefined = true;
				}
				else if ("title".equals(name))
				{
					line.title = jp.getText();
				}
                else if ("name".equals(name))
				{
					line.name = jp.getText();
				}
				else if ("legendURL".equals(name))
				{
					line.legendURL = jp.getText();
				}
				else
				{
					// Passes over a nested object or array so the loop stays aligned; for a scalar
					// value it does nothing.
					jp.skipChildren();
				}
			}
		}

		return line;
	}
}
