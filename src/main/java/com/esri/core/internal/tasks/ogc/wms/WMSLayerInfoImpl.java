/*
 * Collects one WMS layer's metadata from SAX-style callbacks. startElement, characters and
 * endElement are expected in document order. A stack of open element names decides which text
 * belongs to this layer, and a buffer gathers each element's text. On endElement the text is sent
 * to a parse method for that element name. Bounding boxes become WMSExtent objects in three slots:
 * the per-SR list, the lat/lon box and the geographic box. Child layers are attached by the caller
 * through addLayer, and WMSCapabilities walks that tree.
 */
package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ogc.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;

public class WMSLayerInfoImpl {
	/**
	 * Element names opened on this object and not yet closed; endElement pops before dispatching,
	 * so an empty stack there means the closing element was the outermost one this object saw.
	 */
	private Stack stack = new Stack();

	/**
	 * Non-null only between an element's start and its end; text after a child element closes is
	 * dropped, and a child's start discards the parent's text gathered so far.
	 */
	private StringBuilder data = null;

	String name = null;
	String title = null;
	List subLayers;
	Envelope extent = null;
	SpatialReference spatialReference = null;
	String legendURL = null;
	String abstractInfo = null;
	private List srNames = new ArrayList();
	/**
	 * NaN means the layer gave no scale denominator.
	 */
	double minScale = Double.NaN;
	double maxScale = Double.NaN;
	/**
	 * Null until the first BoundingBox; entries keep document order.
	 */
	protected List extents = null;
	protected WMSExtent latlonExtent = null;
	protected WMSExtent geogExtent = null;
    /**
     * The sublayer list is created lazily, so getSubLayers returns null for a leaf layer.
     */
    void addLayer(WMSLayerInfoImpl layer) {
    	if (subLayers == null) {
    		subLayers = new ArrayList();
    	}
    	subLayers.add(layer);
    }
    
    void setMaxScale(double maxScale) {
    	this.maxScale = maxScale;
    }
        
    void setMinScale(double minScale) {
    	this.minScale = minScale;
    }

	public List getSRNames() {
		return srNames;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getLegendURL() {
		return legendURL;
	}

	void setFullExtent(Envelope extent) {
		this.extent = extent;
	}
	
	public Envelope getExtent(){
		return extent;
	}

	void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}
	
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLegendURL(String legendURL) {
		this.legendURL = legendURL;
	}


	void addSpatialReference(String name) {
		srNames.add(name);
	}
	
    void addExtent(WMSExtent extent) {
    	if (extents == null) {
    		extents = new ArrayList();
    	}
    	extents.add(extent);
    }
    
	void setAbstract(String abst) {
    	this.abstractInfo = abst;
	}
	
	void setGeogExtent(WMSExtent geogExtent) {
		this.geogExtent = geogExtent;
	}
	
	public List getExtents() {
		return extents;
	}
	
	public WMSExtent getLatLonExtent() {
		return latlonExtent;
	}
	
	public WMSExtent getGeogExtent() {
		return geogExtent;
	}
	
	void setLatlonExtent(WMSExtent extent) {
		this.latlonExtent = extent;
	}

    /**
     * The name is pushed before dispatch, so parseLegendURL sees OnlineResource already on the
     * stack.
     */
    public void startElement(String name, Attributes attributes) {

        stack.push(name);
        data = new StringBuilder();

		// The geographic box starts as an empty envelope that the four bound elements fill in when
		// they close.
		if ("EX_GeographicBoundingBox".equals(name)) {
			geogExtent = new WMSExtent();
			geogExtent.setExtent(new Envelope());
		} else if ("LatLonBoundingBox".equals(name)) {
			parseLatLonBoundingBox(attributes);
		} else if ("BoundingBox".equals(name)) {
			parseBoundingBox(attributes);
		} else if ("OnlineResource".equals(name)) {
			parseLegendURL(attributes);
		}
    }
    
    /**
     * Assumes a matching startElement; an unmatched end pops an empty stack and throws
     * EmptyStackException.
     */
    public void endElement(String name) {
    	
    	String currentName = (String)stack.pop();
    	// Only Name is trimmed; Title, Abstract, CRS and SRS keep surrounding whitespace.
    	if (currentName.equals("Name")) {
    		parseName(data.toString().trim());
    	} else if (currentName.equals("Title")) {
    		parseTitle(data.toString());
    	} else if (currentName.equals("Abstract")) {
    		parseAbstract(data.toString());
    	} else if (currentName.equals("westBoundLongitude")){
    		parseWestBoundLongitude(data.toString());
    	} else if (currentName.equals("eastBoundLongitude")){
    		parseEastBoundLongitude(data.toString());
    	} else if (currentName.equals("southBoundLatitude")){
    		parseSouthBoundLatitude(data.toString());
    	} else if (currentName.equals("northBoundLatitude")){
    		parseNorthBoundLatitude(data.toString());
    	} else if (currentName.equals("CRS")){
    		parseCRS(data.toString());
    	} else if (currentName.equals("SRS")){
    		parseSRS(data.toString());
    	} else if (currentName.equals("MinScaleDenominator")){
    		parseMinScaleDenominator(data.toString());
    	} else if (currentName.equals("MaxScaleDenominator")){
    		parseMaxScaleDenominator(data.toString());
    	}
    	data = null;
    }
    
    /**
     * Text is kept only while an element is open and its buffer exists; it may arrive over several
     * calls for one element.
     */
    public void characters(char[] ch, int start, int length) {
    	String str = new String(ch, start, length);
        if (!stack.isEmpty() && data != null) {
        	data.append(str);
        }
    }
    
	/**
	 * Values are read by position in the order the names are passed; when both SRS and CRS are
	 * present CRS wins, a blank one drops the whole box, and a missing coordinate keeps the
	 * envelope's default.
	 */
	private void parseBoundingBox(Attributes attributes) {
		String strs[] = ResponseHandler.getAttributes(attributes, "SRS",
				"CRS", "minx", "miny", "maxx", "maxy");
		WMSExtent extent = new WMSExtent();
		if (strs[0] != null) {
			if (strs[0].trim().equals(""))
			{
				return;
			}
			extent.setSRName(strs[0]);
		}
		if (strs[1] != null) {
			if (strs[1].trim().equals(""))
			{
				return;
			}
			extent.setSRName(strs[1]);
		}
		// A non-numeric coordinate makes parseDouble throw NumberFormatException, which leaves
		// this method before the box is added.
		Envelope env = new Envelope();
		if (strs[2] != null) {
			env.setXMin(Double.parseDouble(strs[2]));
		}
		if (strs[3] != null) {
			env.setYMin(Double.parseDouble(strs[3]));
		}
		if (strs[4] != null) {
			env.setXMax(Double.parseDouble(strs[4]));
		}
		if (strs[5] != null) {
			env.setYMax(Double.parseDouble(strs[5]));
		}
		extent.setExtent(env);
		addExtent(extent);
	}
    
	/**
	 * Each LatLonBoundingBox replaces the previous one rather than adding to a list.
	 */
	private void parseLatLonBoundingBox(Attributes attributes) {
		String strs[] = ResponseHandler.getAttributes(attributes, "minx",
				"miny", "maxx", "maxy");
		WMSExtent latlonExtent = new WMSExtent();
		Envelope env = new Envelope();
		if (strs[0] != null) {
			env.setXMin(Double.parseDouble(strs[0]));
		}
		if (strs[1] != null) {
			env.setYMin(Double.parseDouble(strs[1]));
		}
		if (strs[2] != null) {
			env.setXMax(Double.parseDouble(strs[2]));
		}
		if (strs[3] != null) {
			env.setYMax(Double.parseDouble(strs[3]));
		}
		latlonExtent.setExtent(env);
		setLatlonExtent(latlonExtent);
	}
	
	private void parseLegendURL(Attributes attributes) {
		// Matches only a stack of exactly three names with LegendURL second, e.g. [Style,
		// LegendURL, OnlineResource]; other OnlineResource links are ignored, and a later match
		// overwrites an earlier one.
		if (stack.size() == 3 && ((String)stack.get(1)).equals("LegendURL")) {
			legendURL = attributes.getValue("xlink:href");
		}
	}

	private void parseCRS(String crs) {
		if (crs != null && crs.length() > 0) {
			// A CRS nested inside another element tracked here is skipped; duplicates are appended
			// again.
			if (stack.size() == 0) {
				addSpatialReference(crs);
			}
		}
	}

	private void parseSRS(String srs) {
		if (srs != null && srs.length() > 0) {
			if (stack.size() == 0) {
				addSpatialReference(srs);
			}
		}
		
	}

	private void parseMinScaleDenominator(String minScaleDenominator) {
		if (minScaleDenominator != null && minScaleDenominator.length() > 0) {
			// A non-numeric value throws NumberFormatException out of endElement.
			if (stack.isEmpty()) {
				setMinScale(Double.parseDouble(minScaleDenominator));
			}
		}
	}

	private void parseMaxScaleDenominator(String maxScaleDenominator) {
		if (maxScaleDenominator != null && maxScaleDenominator.length() > 0) {
			if (stack.size() == 0) {
				setMaxScale(Double.parseDouble(maxScaleDenominator));
			}
		}
		
	}

	private void parseName(String name) {
		if (name != null && name.length() > 0) {
			// Only the outermost Name is taken; a Name inside a nested element leaves this layer's
			// name unchanged.
			if (stack.size() == 0) {
				setName(name);
			}
		}
	}

	private void parseTitle(String title) {
		if (title != null && title.length() > 0) {
			if (stack.size() == 0) {
				setTitle(title);
			}
		}
		
	}

	private void parseAbstract(String abst) {
		if (abst != null && abst.length() > 0) {
			if (stack.size() == 0) {
				setAbstract(abst);
			}
		}
		
	}

	/**
	 * Needs an EX_GeographicBoundingBox start first to create geogExtent; otherwise the call fails
	 * with NullPointerException.
	 */
	void parseWestBoundLongitude(String westBoundLong) {
		if (westBoundLong != null && westBoundLong.length() > 0) {
			geogExtent.getExtent().setXMin(Double.parseDouble(westBoundLong));
		}
	}
	
	void parseEastBoundLongitude(String eastBoundLong) {
		if (eastBoundLong != null && eastBoundLong.length() > 0) {
			geogExtent.getExtent().setXMax(Double.parseDouble(eastBoundLong));
		}
	}
	
	void parseSouthBoundLatitude(String southBoundLat) {
		if (southBoundLat != null && southBoundLat.length() > 0) {
			geogExtent.getExtent().setYMin(Double.parseDouble(southBoundLat));
		}
	}
	
	void parseNorthBoundLatitude(String northBoundLat) {
		if (northBoundLat != null && northBoundLat.length() > 0) {
			geogExtent.getExtent().setYMax(Double.parseDouble(northBoundLat));
		}
	}


    public List getSubLayers(){
    	return subLayers;
    }
    
}
