/*
 * Holds the parsed content of a WMS capabilities document and derives extents and spatial
 * references from it. Package code fills it through the setters, addRootLayer and addImageFormat.
 * The getters then read that state. getFullExtent and getExtent hand envelopes to WMSExtent, which
 * flips their axes when the version and SR name call for it. getSRNames and getExtent walk the
 * WMSLayerInfoImpl tree that hangs off the root layers.
 */
package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSCapabilities {

	public static final String SPEC_VER_1_0_0 = "1.0.0";
	public static final String SPEC_VER_1_1_0 = "1.1.0";
	public static final String SPEC_VER_1_1_1 = "1.1.1";
	public static final String SPEC_VER_1_3_0 = "1.3.0";

	private List rootLayers = new ArrayList();
	/**
	 * Stays null until setLayerInfos is called; it is kept apart from rootLayers and is never
	 * derived from them here.
	 */
	private List layerInfos = null;

	private ArrayList mSupportedImageFormats = new ArrayList();
    private String version;
    private String name;
    private String title;
    private String mAbstract;

    private WMSExtent wmsfullExtent;
    private String mapURL;
    /**
     * Null means not built yet; getSRNames fills it on its first call and then reuses it.
     */
    private List srNames = null;

	public WMSCapabilities() {
	}
	
	public String getMapURL() {
		return this.mapURL;
	}
	
	public WMSExtent getWMSFullExtent() {
		return this.wmsfullExtent;
	}

	/**
	 * Example: version "1.3.0" with SR name "EPSG:4326" and a stored box (-90,-180,90,180) returns
	 * a new envelope (-180,-90,180,90); without a swap the stored envelope instance itself is
	 * returned, and a null full extent gives null.
	 */
	public Envelope getFullExtent() {
	    Envelope fullExtent =null;
	    if (wmsfullExtent!=null)
	    {
	        String srName = wmsfullExtent.getSRName();
	        if (WMSExtent.isAxisSwappingNeeded(version, srName))
	        {
	            fullExtent = WMSExtent.swapAxis(wmsfullExtent.getExtent());
	        }
	        else
	        {
	        	fullExtent = wmsfullExtent.getExtent();
	        }
	    }
		return fullExtent;
	}
	
	/**
	 * Built once by concatenating each root layer's names, so duplicates are kept; root layers
	 * added after the first call are not reflected unless setSRNames(null) resets the cache.
	 */
	public List getSRNames() {
		if (srNames == null) {
			srNames = new ArrayList();
			for (Iterator it = rootLayers.iterator(); it.hasNext();) {
				WMSLayerInfoImpl layer = (WMSLayerInfoImpl) it.next();
				srNames.addAll(layer.getSRNames());
			}
		}
		return srNames;
	}

	public void setSRNames(List srNames) {
		this.srNames = srNames;
	}

	/**
	 * Returns null when there is no full extent, no SR name, or toWKID cannot map the name (it
	 * gives -1).
	 */
	public SpatialReference getSpatialReference() {
		SpatialReference spatialReference = null;
		if (wmsfullExtent != null) {
			String srName = wmsfullExtent.getSRName();
			if (srName != null) {
				int wkid = WMSExtent.toWKID(srName);
				if (wkid != -1) {
					spatialReference = SpatialReference.create(wkid);
					return spatialReference;
				}
			}
		}
		return spatialReference;
	}
	
	public void setWMSFullExtent(WMSExtent fullExtent) {
		this.wmsfullExtent = fullExtent;
	}

	public void setMapURL(String url) {
		this.mapURL = url;
	}

	public String getVersion() {
		return this.version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}


	public String getAbstract() {
		return mAbstract;
	}

	public void setAbstract(String abst) {
		this.mAbstract = abst;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the internal list, so callers that change it change this object's state.
	 */
	public List getRootLayers() {
		return rootLayers;
	}

	public List getLayerInfos() {
		return layerInfos;
	}

	public void setLayerInfos(List layerInfos) {
		this.layerInfos = layerInfos;
	}

	/**
	 * Search order: the layer's own BoundingBox whose SR name equals bestSRName, then its
	 * geographic extent, then its lat/lon extent (both projected from WGS84 to sr), and only if
	 * neither exists its sublayers depth-first, taking the first non-null result.
	 */
	public Envelope getExtent(WMSLayerInfoImpl layer, String bestSRName, SpatialReference sr, String version) {
		if (bestSRName == null)
			return null;
		
		if (layer != null) {
			if (layer.getExtents() != null && layer.getExtents().size() > 0) {
				Iterator iterator = layer.getExtents().iterator();
				while (iterator.hasNext()) {
					WMSExtent extent = (WMSExtent)iterator.next();
					if (bestSRName.equals(extent.getSRName())) {
						// Uses the version argument rather than this object's version field.
						if (WMSExtent.isAxisSwappingNeeded(version, bestSRName)) {
							return WMSExtent.swapAxis(extent.getExtent());
						} else {
							return extent.getExtent(); 
						}
					}
				}
			}
			// A layer with a geographic or lat/lon box never consults its sublayers, even when
			// none of its own boxes matched bestSRName.
			if (layer.getGeogExtent() != null) {
				return (Envelope) GeometryEngine.project(
						layer.getGeogExtent().getExtent(),
						SpatialReference.create(SpatialReference.WKID_WGS84), sr);
			} else if (layer.getLatLonExtent() != null) {
				return (Envelope) GeometryEngine.project(layer
						.getLatLonExtent().getExtent(),
						SpatialReference.create(SpatialReference.WKID_WGS84), sr);
			} else if (layer.getSubLayers() != null
					&& layer.getSubLayers().size() > 0) {
				Iterator iterator = layer.getSubLayers().iterator();
				while (iterator.hasNext()) {
					Envelope ext = getExtent(
							(WMSLayerInfoImpl) iterator.next(), bestSRName, sr,
							version);
					if (ext != null) {
						return ext;
					}
				}
			}
		}
		return null;
	}
	
	void addRootLayer(WMSLayerInfoImpl layer) {
		rootLayers.add(layer);
	}
	
	public List getSupportedImageFormats() {
		return mSupportedImageFormats;
	}
	
	void addImageFormat(String imageFormat) {
		mSupportedImageFormats.add(imageFormat);
	}
	
}
