package com.esri.android.map.ags;

import android.util.Log;

import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Geometry;
import com.esri.core.internal.tasks.ags.LayerInfo;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.portal.WebMapPopupInfo;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Represents information about a PopupInfo of a feature layer for display
 * purpose.
 * It holds the subset of {@link PopupInfo PopupInfo} and
 * {@link LayerServiceInfo LayerServiceInfo}  information that is
 * read-only and informative only to the user.
 */
public class ArcGISPopupInfo extends PopupInfo {
    /**
     * Holds the URL taken from the web map popup. getLayerUrl reads from mLayer instead.
     */
    String layerUrl;

    boolean mWebMapFeatureCollection = false;
    
    /**
     * Stays null until setLayer or fetchLayerInfo runs. Until then every accessor returns null, -1
     * or true rather than throwing.
     */
    LayerServiceInfo mLayer;

    public ArcGISPopupInfo (PopupInfo popupInfo) {
        super (popupInfo);
    }

    public ArcGISPopupInfo (WebMapPopupInfo popupInfo) {
        super (popupInfo.getPopupInfo());
        this.layerUrl = popupInfo.getLayerUrl();
    }

    /**
     * Accessors of the field definitions include the attribute field names,
     * display field names, etc.
     *
     * @return the list of the field definitions.
     *
     */
    public Field[] getFields() {
    	if (mLayer == null)
    		return null;
    	
    	return mLayer.getFields();
    }

    /**
     * Accessor of a field through its field name.
     *
     * @return the field associated with the field name. Field names are case
     *         insensitive.
     *
     */
    public Field getField(String fieldName) {
    	if (mLayer == null)
    		return null;    	
    	
    	// The name is lowercased before lookup so that callers may pass any case. A null name
    	// throws NullPointerException once a layer is set.
    	return mLayer.getField(fieldName.toLowerCase());
    }

    /**
     * Accessor of a subtype through its name
     *
     * @return the subtype
     *
     */
    public FeatureType getType(String typeName) {
    	if (mLayer == null)
    		return null;    	
    	
    	return mLayer.getSubType(typeName);
    }

    /**
     * Accessors of the subtype field name.
     *
     * @return the subtype field name. If no subtype field, null is returned.
     *
     */
    public String getTypeIdField() {
    	if (mLayer == null)
    		return null;    	
    	
    	return mLayer.getTypeIdField();
    }

    /**
     * Gets the layer name of the feature layer
     *
     * @return The layer name of the feature layer
     *
     */
    public String getLayerName(){
    	if (mLayer == null)
    		return null;    	
    	
    	return mLayer.getName();
    }
	
	/**
     * Gets the layer id of the feature layer
     *
     * @return The layer id of the feature layer
     *
     */
	public int getLayerId() {
    	if (mLayer == null)
    		return -1;    	
    	
        return mLayer.getId();
    }

    /**
     * Gets the layer url of the feature layer
     *
     * @return The layer url of the feature layer
     *
     */
    public String getLayerUrl() {
    	if (mLayer == null)
    		return null;    	
    	
        return mLayer.getURL();
    }

    /**
     * Gets the Object id field for this layer
     *
     * @return The object id field of the feature layer
     *
     */
    public String getObjectIdField() {
    	if (mLayer == null)
    		return null;    	
    	
        return mLayer.getObjectIdField();
    }

    /**
     * Gets the edit field information for this layer
     *
     * @return The edit fields information of the feature layer
     *
     */
    public EditFieldsInfo getEditFieldsInfo() {
    	if (mLayer == null)
    		return null;    	
    	
        return mLayer.getEditFieldsInfo();
    }

    /**
     * Gets hasAttachements
     *
     * @return Whether the feature layer has attachments; true if no layer is set
     *
     */
    public boolean isHasAttachments() {
    	// With no layer set, attachments are reported as present.
    	if (mLayer == null)
    		return true;    	
    	
        return mLayer.isHasAttachments();
    }

    /**
     * Check if the popup is for web map feature collection.
     *
     * @return True if the popup is for web map feature collection, False otherwise.
     *
     */
    public boolean isWebMapFeatureCollection()
    {
        return mWebMapFeatureCollection;
    }

    public void setWebMapFeatureCollection(boolean bFlag)
    {
        mWebMapFeatureCollection = bFlag;
    }

    /**
     * Returns all feature types for this layer.
     *
     * @return The array of all feature types.
     *
     */
    public FeatureType[] getTypes() {
		FeatureType[] types = null;
		
		// Returns null, not an empty array, when there is no layer or it has no subtypes. The
		// array is a new copy, but the FeatureType elements are shared with the layer.
		if (mLayer != null && mLayer.getSubTypes() != null) {
			types = new FeatureType[mLayer.getSubTypes().length];
	    	System.arraycopy(mLayer.getSubTypes(), 0, types, 0, mLayer.getSubTypes().length);
		}
    	
        return types;
    }
	
	/**
     * Returns Display field
     *
     * @return The display field of the feature layer
     *
     */
	public String getDisplayField() {
    	if (mLayer == null)
    		return null;    	
    	
        return mLayer.getDisplayField();
    }

    /**
     * Returns Geometry Type
     *
     * @return The geometry type of the feature layer
     *
     */
    public Geometry.Type getGeometryType() {
    	if (mLayer == null)
    		return null;    	
    	
        return mLayer.getGeometryType();
    }

    /**
     * Get the renderer of a layer.
     *
     * @return The associated renderer.
     *
     */
    public Renderer getRenderer() {
    	if (mLayer != null && mLayer.getDrawingInfo() != null && mLayer.getDrawingInfo().getRenderer() != null) {
	    	// A ClassCastException while reading the renderer is logged and turned into null, so
	    	// callers get no symbol instead of an exception.
	    	try {
	            return mLayer.getDrawingInfo().getRenderer();
	        } catch (ClassCastException e) {
	            Log.e("ArcGIS", "The symbol cannot be created.", e);
	            return null;
	        }
    	}
    	
        return null;
    }

    /**
     * Gets a style symbol for a feature template.
     *
     * @param template :
     *            The feature template.
     *
     * @return The associated symbol.
     *
     */
    public Symbol createSymbolFromTemplate(FeatureTemplate template) {
        // A null template still gives a graphic, with null attributes, for the renderer to
        // resolve.
        Graphic graphic = new Graphic(null, null, template == null ? null : template.getPrototype());
        
        return createSymbolFromGraphic(graphic);
    }

    /**
     * Gets the symbol for the renderer associated with this layer.
     *
     * @return The symbol.
     *
     */
    public Symbol createSymbolFromGraphic(Graphic graphic) {
        Renderer renderer = getRenderer();

        // Returns null if either the renderer or the graphic is missing.
        return renderer != null && graphic != null ? renderer.getSymbol(graphic) : null;
    }

    /**
     * Initializes the popup info to the specified layer.
     *
     * @param layerUrl
     *            The layer URL.
     * @param credentials
     *            The user credentials.
     *
     */
    @Deprecated
    public void fetchLayerInfo(String layerUrl, UserCredentials credentials) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        LayerInfo task = new LayerInfo(layerUrl, credentials);
        
        // If the task throws, the assignment is skipped and the previous mLayer stays in place.
        mLayer = task.execute();
    }

    public void setLayer(LayerServiceInfo layer) {
    	mLayer = layer;
    }
}
