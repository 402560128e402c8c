/*
 * Pairs each label placement with the exact string the server uses for it; getValue gives that
 * string and getLabelPlacement scans values() in declaration order to turn a string back into a
 * constant.
 */
package com.esri.core.map;

/**
 * {@link LabelPlacement} is an Enum which describes all the possible label placements
 * with respect to symbol.
 *
 */
public enum LabelPlacement {
	POINT_ABOVE_CENTER("esriServerPointLabelPlacementAboveCenter"),
	POINT_ABOVE_LEFT("esriServerPointLabelPlacementAboveLeft"),
	POINT_ABOVE_RIGHT("esriServerPointLabelPlacementAboveRight"),
	POINT_BELOW_CENTER("esriServerPointLabelPlacementBelowCenter"),
	POINT_BELOW_LEFT("esriServerPointLabelPlacementBelowLeft"),
	POINT_BELOW_RIGHT("esriServerPointLabelPlacementBelowRight"),
	POINT_CENTER_CENTER("esriServerPointLabelPlacementCenterCenter"),
	POINT_CENTER_LEFT("esriServerPointLabelPlacementCenterLeft"), 
	POINT_CENTER_RIGHT("esriServerPointLabelPlacementCenterRight"),
	LINE_ABOVE_AFTER("esriServerLinePlacementAboveAfter"),
	LINE_ABOVE_ALONG("esriServerLinePlacementAboveAlong"),
	LINE_ABOVE_BEFORE("esriServerLinePlacementAboveBefore"),
	LINE_ABOVE_START("esriServerLinePlacementAboveStart"),
	LINE_ABOVE_END("esriServerLinePlacementAboveEnd"), 
	LINE_BELOW_AFTER("esriServerLinePlacementBelowAfter"),
	LINE_BELOW_ALONG("esriServerLinePlacementBelowAlong"),
	LINE_BELOW_BEFORE("esriServerLinePlacementBelowBefore"),
	LINE_BELOW_START("esriServerLinePlacementBelowStart"),
	LINE_BELOW_END("esriServerLinePlacementBelowEnd"),
	LINE_CENTER_AFTER("esriServerLinePlacementCenterAfter"),
	LINE_CENTER_ALONG("esriServerLinePlacementCenterAlong"), 
	LINE_CENTER_BEFORE("esriServerLinePlacementCenterBefore"),
	LINE_CENTER_START("esriServerLinePlacementCenterStart"),
	LINE_CENTER_END("esriServerLinePlacementCenterEnd"), 
	/**
	 * The polygon constant's string does not follow the naming pattern of the others, so a lookup
	 * must use "esriServerPolygonPlacementAlwaysHorizontal" to get POLYGON_ABOVE_CENTER.
	 */
	POLYGON_ABOVE_CENTER("esriServerPolygonPlacementAlwaysHorizontal");

	private String value;
    LabelPlacement(String value){
    	this.value = value;
    }
    
    public String getValue(){
    	return this.value;
    }
    
    /**
     * Matching is exact and case-sensitive, and every stored value is non-null, so a null argument
     * simply matches nothing. For example, "esriServerLinePlacementBelowEnd" returns
     * LINE_BELOW_END, while "esriserverlineplacementbelowend" returns null.
     */
    public static LabelPlacement getLabelPlacement(String givenVal){
    	for(LabelPlacement val: LabelPlacement.values()){
    		if(val.getValue().equals(givenVal))
    			return val;
    	}
    	
    	// Null marks an unknown string, so callers must check for it.
    	return null;
    }
};
