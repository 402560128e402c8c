/*
 * Lists the portal item types, each paired with the display string used in portal JSON. toString
 * returns that string, and getByValue maps a string back to its constant by comparing it with each
 * constant's toString. PortalItem.fromJson uses getByValue for the "type" key.
 */
package com.esri.core.portal;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Defines the valid set of item types supported by the portal.
 */
public enum PortalItemType {

    
    MAP_DOCUMENT("Map Document"),
    EXPLORER_MAP("Explorer Map"),
    GLOBE_DOCUMENT("Globe Document"),
    SCENE_DOCUMENT("Scene Document"),    
    PUBLISHED_MAP("Published Map"),
    MAP_PACKAGE("Map Package"),
    GEOPROCESSING_PACKAGE("Geoprocessing Package"),
    LOCATOR_PACKAGE("Locator Package"),
    TILE_PACKAGE("Tile Package"),
    WINDOWS_MOBILE_PACKAGE("Windows Mobile Package"),
    DESKTOP_APPLICATION_TEMPLATE("Desktop Application Template"),
    MAP_TEMPLATE("Map Template"),
    CODE_SAMPLE("Code Sample"),
    GEOPROCESSING_SAMPLE("Geoprocessing Sample"),
    LAYER("Layer"),
    LAYER_PACKAGE("Layer Package"),
    EXPLORER_LAYER("Explorer Layer"),
    DESKTOP_ADD_IN("Desktop Add In"),
    EXPLORER_ADD_IN("Explorer Add In"),
    MAP_SERVICE("Map Service"),
    GEOCODING_SERVICE("Geocoding Service"),
    NETWORK_ANALYSIS_SERVICE("Network Analysis Service"),
    GLOBE_SERVICE("Globe Service"),
    GEOPROCESSING_SERVICE("Geoprocessing Service"),
    GEODATA_SERVICE("Geodata Service"),
    IMAGE_SERVICE("Image Service"),
    GEOMETRY_SERVICE("Geometry Service"),
    FEATURE_SERVICE("Feature Service"),
    KML("KML"),
    WMS("WMS"),
    WMTS("WMTS"),
    WEBMAP("Web Map"), 
    WEB_MAPPING_APPLICATION("Web Mapping Application"),
    MOBILE_APPLICATION("Mobile Application"),
    CODE_ATTACHMENT("Code Attachment"),
    FEATURED_ITEMS("Featured Items"),
    FEATURE_COLLECTION("Feature Collection"),
    FEATURE_COLLECTION_TEMPLATE("Feature Collection Template"),
    SYMBOL_SET("Symbol Set"),
    COLOR_SET("Color Set"),
    COLLECTION_DEFINITION("Collection Definition"),
    IMAGE("Image"),
    MICROSOFT_WORD("Microsoft Word"),
    MICROSOFT_POWERPOINT("Microsoft Powerpoint"),
    MICROSOFT_EXCEL("Microsoft Excel"),
    /**
     * The display string is "Visio Document", so a lookup for "Microsoft Visio" finds nothing.
     */
    MICROSOFT_VISIO("Visio Document"),
    DOCUMENT_LINK("Document Link"),
    PDF("PDF"),
    OTHER("Other"),
    TEMPLATE("Template"),
    PROJECT("Project"),
    OPERATION_VIEW("Operation View"),
    OPERATIONS_DASHBOARD_ADDIN("Operations Dashboard Add-in");
        
    /**
     * Display string returned by toString and matched by getByValue.
     */
    String type;
    
	PortalItemType(String type) {		
		this.type = type;		
	}
	
	/**
	 * A case-sensitive exact match, so "web map" or a null value returns null; "Web Map" is
	 * checked first without a scan.
	 */
	static PortalItemType getByValue(String value) {
	    if ("Web Map".equals(value)) {
	        return WEBMAP;
	    } else {
    		EnumSet allOf = EnumSet.allOf(PortalItemType.class);
    		Iterator it = allOf.iterator();
    		while (it.hasNext()) {
    			PortalItemType currentType = (PortalItemType) it.next();
    			// A linear scan in declaration order; with distinct strings, the first match is
    			// the only one.
    			if (currentType.toString().equals(value)) {
    				return currentType;
    			}
    		}
    		return null;
	    }
	}

	@Override
	public String toString() {	
		return type;
	}
}
