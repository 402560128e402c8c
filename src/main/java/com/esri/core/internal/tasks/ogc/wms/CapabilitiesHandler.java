package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ogc.ResponseHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * SAX handler that parses a WMS Capabilities XML document.
 */
public class CapabilitiesHandler extends ResponseHandler {

	private static final long serialVersionUID = 1L;
	private WMSCapabilities wmscapabilites = null;
	private Stack stack = new Stack();
	private Stack layerStack = new Stack();
	private int layerLevel = 0;
	private FormatParser fparser = null;
	
	public static final String XLINK_NS = "http://www.w3.org/1999/xlink" ;
	public static final String WMS_NS = "http://www.opengis.net/wms" ;

	public CapabilitiesHandler() {
		super();
	}

	public WMSCapabilities getWMSCapabilities() {
		return wmscapabilites;
	}

	/**
	 * Whenever an XML tag starts this method is called. Layer elements are collected into the layer tree and
	 * elements inside a layer are handed to that layer. Outside of layers the capabilities version, the map URL
	 * (OnlineResource or Get inside GetMap/Map) and image formats are read.
	 * 
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attributes
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		// Elements in other namespaces are never pushed; endElement applies the same test, which
		// keeps the name stack balanced.
		if (validNS(uri)) {
			String name = getName(uri, localName, qName);
			stack.push(name);
			// Layer is tested before the open-layer branch so that a nested Layer becomes a sub
			// layer rather than being handed to its parent as an ordinary child element.
			if ("Layer".equals(name)) {
				WMSLayerInfoImpl l = new WMSLayerInfoImpl();
				if (!layerStack.isEmpty()) {
					WMSLayerInfoImpl parent = (WMSLayerInfoImpl)layerStack.lastElement();
					// The new layer is attached to the enclosing layer before it is pushed, so the
					// tree is built in document order.
					parent.addLayer(l);
				}
				layerStack.push(l);
				// Only layers opened outside every other layer become root layers; several
				// top-level Layer elements give several root layers.
				if (layerLevel == 0) {
					wmscapabilites.addRootLayer(l);
				}
				layerLevel++;
			} else if (!layerStack.isEmpty()) {
				WMSLayerInfoImpl topAdminPointer = (WMSLayerInfoImpl)layerStack.lastElement();
				topAdminPointer.startElement(name, attributes);
			} else if ("WMS_Capabilities".equals(name)) {
				// Both root element names carry the version attribute.
				parseWMS_Capabilities(attributes);
			} else if ("WMT_MS_Capabilities".equals(name)) {
				parseWMS_Capabilities(attributes);
			} else if ("OnlineResource".equals(name)) {
				parseOnlineResource(attributes);
			} else if ("Get".equals(name)) {
				parseGet(attributes);
			} else if ("Format".equals(name)) {
				fparser = new FormatParser(this);
			} else if (fparser != null) {
				fparser.parse(name);
			}
		}
	}

	/**
	 * Must run before any startElement, because every parse step writes into this object.
	 */
	public void startDocument() {
		wmscapabilites = new WMSCapabilities();
	}

	public void endDocument() {
		//use the last root layer, its children are filled in by fillUpChildrenExtent.
		List rootLayers = wmscapabilites.getRootLayers();
		// Requires at least one root layer. With several, only the last one gets extents.
		WMSLayerInfoImpl rootLayer = (WMSLayerInfoImpl)rootLayers.get(rootLayers.size() - 1);

		//Get wms full extent from wms root layer
		WMSExtent wmsFullExtent = getWMSFullExtent(rootLayer.getSRNames(), rootLayer, true, wmscapabilites.getVersion());
		wmscapabilites.setWMSFullExtent(wmsFullExtent);

		//Extract layer children wms extents default to root layer spatial reference/extent defaults.
		fillUpChildrenExtent(rootLayer);
	}

	/**
	 * Sets spatial reference and full extent on the given layer and all of its sub layers, using the spatial
	 * reference names of the given layer.
	 * 
	 * @param rootLayer
	 */
	private void fillUpChildrenExtent(WMSLayerInfoImpl rootLayer) {
		if (rootLayer == null) {
			return;
		}

		// Without spatial reference names on the root layer, no layer gets a spatial reference or
		// an extent.
		if (rootLayer.getSRNames() == null || rootLayer.getSRNames().size() == 0) {
			return;
		}

		// This walk is depth first and matches every layer against the root layer's names, not the
		// layer's own names.
		Stack stack = new Stack();
		stack.push(rootLayer);
		while (!stack.isEmpty()) {
			WMSLayerInfoImpl layer = (WMSLayerInfoImpl)stack.pop();
			// Lookup is off, so a layer with no usable extent of its own is left unchanged.
			WMSExtent fullExtent = getWMSFullExtent(rootLayer.getSRNames(), layer, false, wmscapabilites.getVersion());
			if (fullExtent != null) {
				String srName = fullExtent.getSRName();
				if (srName != null) {
					int wkid = WMSExtent.toWKID(srName);
					// A name that toWKID cannot map leaves the spatial reference unset, but the
					// extent is still stored.
					if (wkid != -1) {
						layer.setSpatialReference(SpatialReference.create(wkid));
					}

					// This is the same test GetMapParameters uses to order BBOX, so extents read
					// here and requests written there agree on axis order.
					boolean axisSwappingNeeded = WMSExtent.isAxisSwappingNeeded(wmscapabilites.getVersion(), srName);
                
					if (axisSwappingNeeded) {
						layer.setFullExtent(WMSExtent.swapAxis(fullExtent.getExtent()));
					} else {
						layer.setFullExtent(fullExtent.getExtent());
					}
				}
			}

			if (layer.getSubLayers() != null && layer.getSubLayers().size() > 0) {
				List subLayers = layer.getSubLayers();
				for (int i = 0; i < subLayers.size(); i++) {
					WMSLayerInfoImpl subLayer = (WMSLayerInfoImpl)subLayers.get(i);
					stack.push(subLayer);
				}
			}
		}
	}

	/**
	 * Finds a full extent of the given layer in one of the given spatial references. Web mercator is preferred,
	 * then the layer's own extents, then its geographic or lat/lon extent. When lookup is set and nothing is found,
	 * the sub layers are searched.
	 * 
	 * @param spatialReferences
	 * @param currentLayer
	 * @param lookup
	 * @param version
	 * @return
	 */
	WMSExtent getWMSFullExtent(List spatialReferences, WMSLayerInfoImpl currentLayer, boolean lookup, String version) {
		// Stays null when no spatial reference names are given or nothing matches.
		WMSExtent fullExtent = null;
		List layerExtents = currentLayer.getExtents();

		if ((spatialReferences != null) && (spatialReferences.size() > 0)) {

			//check to see if the spatialReference is web mercator (102100)
			if (spatialReferences.contains(WMSExtent.EPSG102100) || spatialReferences.contains(WMSExtent.EPSG3857)) {
				if (layerExtents != null && layerExtents.size() > 0) {
					for (Iterator iterator = layerExtents.iterator(); iterator.hasNext();) {
						WMSExtent layerExtent = (WMSExtent)iterator.next();
						// Every listed extent must have a non-null SR name here.
						if (layerExtent.getSRName().equals(WMSExtent.EPSG102100) || layerExtent
								.getSRName().equals(WMSExtent.EPSG3857)) {
							fullExtent = layerExtent;
							break;
						}
					}
					// With no web mercator extent listed, the first listed extent is used as it
					// is, whatever its name.
					if (fullExtent == null) {
						fullExtent = ((WMSExtent)layerExtents.get(0));
					}
				} else if (currentLayer.getGeogExtent() != null) {
					//project the extent from 4326 to 102100					
					fullExtent = new WMSExtent();
					fullExtent.setSRName((spatialReferences.contains(WMSExtent.EPSG102100)) ? WMSExtent.EPSG102100 : WMSExtent.EPSG3857);
					// The geometry is always projected to 102100, even when the stored name is
					// EPSG3857.
					fullExtent.setExtent((Envelope)GeometryEngine.project(currentLayer.getGeogExtent().getExtent(), SpatialReference.create(SpatialReference.WKID_WGS84), SpatialReference.create(SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE)));
					
				} else if (currentLayer.getLatLonExtent() != null) {
					//project the extent from 4326 to 102100
					fullExtent = new WMSExtent();
					fullExtent.setSRName((spatialReferences.contains(WMSExtent.EPSG102100)) ? WMSExtent.EPSG102100 : WMSExtent.EPSG3857);
					fullExtent.setExtent((Envelope)GeometryEngine.project(currentLayer.getLatLonExtent().getExtent(), SpatialReference.create(SpatialReference.WKID_WGS84), SpatialReference.create(SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE)));
				} else if (lookup) {
					if (currentLayer.getSubLayers() != null && currentLayer.getSubLayers().size() > 0) {
						for (int i = 0; i < currentLayer.getSubLayers().size(); i++) {
							WMSLayerInfoImpl subLayerInfo = (WMSLayerInfoImpl)currentLayer.getSubLayers().get(i);
							// The first sub layer in document order that yields an extent wins.
							WMSExtent subLayerFullExtent = getWMSFullExtent(spatialReferences, subLayerInfo, true, version);
							if (subLayerFullExtent != null) {
								fullExtent = subLayerFullExtent;
								break;
							}
						}
					}
				}
			} else {
				// The first listed extent is used whatever its name.
				if (layerExtents != null && layerExtents.size() > 0) {
					//extract the first extent
					fullExtent = (WMSExtent)layerExtents.get(0);
				} else {
					if (currentLayer.getGeogExtent() != null) {

						//check to see if the srName is for WGS84
						if (spatialReferences.contains(WMSExtent.CRS84) || spatialReferences.contains(WMSExtent.EPSG4326)) {
							fullExtent = new WMSExtent();
							fullExtent.setSRName((spatialReferences.contains(WMSExtent.CRS84)) ?WMSExtent.CRS84 : WMSExtent.EPSG4326);
							// CRS84 is preferred and kept as it is. EPSG4326 is swapped only for
							// 1.3.0. Version must be non-null on this path.
							fullExtent.setExtent((spatialReferences.contains(WMSExtent.CRS84)) ? currentLayer.getGeogExtent().getExtent() : (version.equals("1.3.0") ? WMSExtent.swapAxis(currentLayer.getGeogExtent().getExtent()): currentLayer.getGeogExtent().getExtent()));

						}
					} else if (currentLayer.getLatLonExtent() != null) {
                    
						//check to see if the srName is for WGS84
						if (spatialReferences.contains(WMSExtent.CRS84) || spatialReferences.contains(WMSExtent.EPSG4326)) {
							fullExtent = new WMSExtent();
							fullExtent.setSRName((spatialReferences.contains(WMSExtent.CRS84)) ? WMSExtent.CRS84 : WMSExtent.EPSG4326);
							fullExtent.setExtent((spatialReferences.contains(WMSExtent.CRS84)) ? currentLayer.getLatLonExtent().getExtent() : (version.equals("1.3.0") ? WMSExtent.swapAxis(currentLayer.getLatLonExtent().getExtent()) : currentLayer.getLatLonExtent().getExtent()));
						}
					} else if (lookup) {
						if (currentLayer.getSubLayers() != null && currentLayer.getSubLayers().size() > 0) {
							for (int i = 0; i < currentLayer.getSubLayers().size(); i++) {
								WMSLayerInfoImpl subLayerInfo = (WMSLayerInfoImpl)currentLayer.getSubLayers().get(i);
								WMSExtent subLayerFullExtent = getWMSFullExtent(spatialReferences, subLayerInfo, true, version);
								if (subLayerFullExtent != null) {
									fullExtent = subLayerFullExtent;
									break;
								}
							}
						}
					}
				}
			}
		}

		return fullExtent;
	}

	/**
	 * Whenever an XML tag ends this method is called.
	 * 
	 * @param uri
	 * @param localName
	 * @param qName
	 */
	public void endElement(String uri, String localName, String qName) {
		super.endElement(uri, localName, qName);
		if (validNS(uri)) {
			// Pops the name pushed in startElement. The same namespace filter keeps push and pop
			// paired.
			String name = (String)stack.pop();
			if ("Layer".equals(name)) {
				layerStack.pop();
				layerLevel--;
			} else if (!layerStack.isEmpty()) {
				WMSLayerInfoImpl topAdminPointer = (WMSLayerInfoImpl)layerStack.lastElement();
				topAdminPointer.endElement(name);
			} else if ("Format".equals(name)) {
				// Clearing the parser stops later elements from being taken as format names. This
				// only happens when no layer is open.
				fparser = null;
			}
		}
	}

	public void characters(char[] ch, int start, int length) {
		super.characters(ch, start, length);
		// Layers receive the raw chunk; top-level text is trimmed, and empty chunks are ignored by
		// the parse methods.
		String characters = new String(ch, start, length).trim();
		if (layerStack.isEmpty()) {
			if (!stack.isEmpty()) {
				// Text outside layers belongs to the innermost open element.
				String top = (String)stack.lastElement();
				if (top.equals("Format")) {
					parseFormat(characters);
				} else if (top.equals("Name")) {
					parseName(characters);
				} else if (top.equals("Title")) {
					parseTitle(characters);
				} else if (top.equals("Abstract")) {
					parseAbstract(characters);
				}
			}
		} else {
			WMSLayerInfoImpl topAdminPointer = (WMSLayerInfoImpl)layerStack.lastElement();
			topAdminPointer.characters(ch, start, length);
		}
	}

	private boolean validNS(String uri) {
		// An empty URI accepts documents that use no namespace.
		return WMS_NS.equals(uri) || "".equals(uri) || XLINK_NS.equals(uri);
	}

	void parseFormat(String format) {
		if ((format != null) && (format.length() > 0)) {
			// <GetMap> and <Map> are for WMS 1.3.0 and older version respectively
			if (stack.contains("GetMap") || stack.contains("Map")) {
				wmscapabilites.addImageFormat(format);
			}
		}
	}

	private void parseName(String name) {
		if ((name != null) && (name.length() > 0)) {
			// A Name, Title or Abstract is kept only inside Service; the same tags elsewhere
			// outside layers are ignored.
			if (stack.contains("Service")) { 
				wmscapabilites.setName(name);
			}
		}
	}

	private void parseTitle(String title) {
		if ((title != null) && (title.length() > 0)) {
			if (stack.contains("Service")) {
				wmscapabilites.setTitle(title);
			}
		}
	}

	private void parseAbstract(String abstract_) {
		if ((abstract_ != null) && (abstract_.length() > 0)) {
			if (stack.contains("Service")) {
				wmscapabilites.setAbstract(abstract_);
			}
		}
	}

	private void parseWMS_Capabilities(Attributes attrs) {
		// Only values[0], the version, is stored.
		String[] values = getAttributes(attrs, "version", "updateSequence");
		if (values[0] != null && values[0].trim().length() > 0) {
			wmscapabilites.setVersion(values[0]);
		}
	}

	private void parseOnlineResource(Attributes attrs) {
		// Looked up by qualified name first, then by the plain attribute name.
		String href = getAttribute(attrs, "xlink:href");
		if (href == null){
			href = getAttribute(attrs, "href");
		}
		if (null != href && href.trim().length() > 0) {
			href = href.trim();
			// <GetMap> and <Map> are for WMS 1.3.0 and older version respectively
			if (stack.contains("GetMap") || stack.contains("Map")) {
				wmscapabilites.setMapURL(href);
			}
		}
	}

	private void parseGet(Attributes attrs) {
		// Here the URL comes from the onlineResource attribute of Get.
		String href = getAttribute(attrs,"onlineResource");
		if (null != href && href.trim().length() > 0) {
			href = href.trim();
			// <GetMap> and <Map> are for WMS 1.3.0 and older version respectively
			if (stack.contains("GetMap") || stack.contains("Map")) {
				wmscapabilites.setMapURL(href);
			}
		}
	}
}
