package com.esri.android.map.ags;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.android.map.TiledLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a tiled layer read from a local tile package (*.tpk and *.tpkx).
 */

public class ArcGISLocalTiledLayer extends TiledLayer {
	/**
	 * Size of the bitmap that getThumbnail allocates for the native code to fill; with the height
	 * it gives a 200 by 133 ARGB_8888 image.
	 */
	static final int THUMBNAIL_WIDTH = 200;
	static final int THUMBNAIL_HEIGHT = 133;
	
    /**
     * Creates an ArcGISLocalTiledLayer object from the path of a local tile package.
     * The object helps to construct tiled layer in MapView.
     *
     * @param url
     *            The path, or file:// url, of the local tile package.
     */
    public ArcGISLocalTiledLayer(String url) {
        // Passing true runs initLayer at once, so the layer is ready or in a failed status when
        // the constructor returns.
        this(url, true);
    }

    /**
     * With invokeInitMethod false, initLayer is not called here, and the caller must trigger
     * initialization later.
     */
    public ArcGISLocalTiledLayer(String url, boolean invokeInitMethod) {
        super(url, true);
        if (invokeInitMethod)
            initLayer();
    }

    @Override
    protected long create() {
        return nativeCreateLayer();
    }

    @Override
    public void reinitializeLayer(UserCredentials credentials) {
        super.reinitializeLayer(credentials);
    }

    /**
     * @param url
     * @see #ArcGISLocalTiledLayer(String)
     */
    public void reinitializeLayer(String url) {
        setUrl(url);
        // The url is set first so that base reinitialization, which passes null credentials, works
        // against the new path.
        super.reinitializeLayer((UserCredentials)null);
    }

    @Override
    protected void initLayer() {
    	
        // The handle is created only when it is still 0, so repeated initialization reuses the
        // existing native layer.
        if (nativeHandle == 0) {// create Tiled Layer
        	nativeHandle = create();
        }
        if (nativeHandle == 0)
            changeStatus(STATUS.fromInt(-1000));
        else {
        	String path = getUrl();
	        try {
	            if (path.startsWith("file://")) {
	                URL u = new URL(getUrl());
	                path = u.getFile();
	            }
	            File file = new File(path);
	            boolean ret = false;
	            // Native initialization is attempted only for an existing path; a missing file
	            // leaves ret false and takes the failure branch.
	            if (file.exists()) {
	            	ret = nativeInitialize(nativeHandle, path);
	            }
	            if (ret) {
	                // The spatial reference is built from the integer that the native layer
	                // reports after a successful initialization.
	                setDefaultSpatialReference(SpatialReference.create(nativeGetSpatialReference(nativeHandle)));            	
	                setFullExtent(getFullExtent());
	            	
	                changeStatus(STATUS.INITIALIZED);
	            } else {
	                Log.e("ArcGIS", "url =" + getUrl() + " is invalid path.");
	                changeStatus(STATUS.fromInt(-1001));
	            }
	        } catch (Exception e) {
	        	Log.e("ArcGIS", "url =" + getUrl(), e);
	            changeStatus(STATUS.fromInt(-1001));
	        }
        }
    } 
        

	/**
     * obtains Layers information for local map service.
     * @return List<ArcGISLayerInfo> information of layers and subLayers of the map service.
     */
    public List getLayers() {
        // Errors are swallowed by the catch below, so callers get an empty or partly filled list
        // instead of an exception.
        List layerInfos = new ArrayList();
        JsonParser parser = null;
        try {
            String file = getUrl();
            if (file.startsWith("file://")) {
                file = new URL(getUrl()).getFile();
            }
            File layerFile = new File(file);
            
            if (layerFile.isDirectory()) {
	            // The JSON is looked up two directories above the path: for
	            // "/sdcard/pkg/v101/Layers" it reads
	            // "/sdcard/pkg/servicedescriptions/mapserver/mapserver.json". A path with no
	            // grandparent throws here and yields an empty list.
	            File mapImageLayer = new File(layerFile.getParentFile().getParentFile().getAbsolutePath() + 
	            		"/servicedescriptions/mapserver/mapserver.json");
	            if (mapImageLayer.exists()) {
	            	
	            	parser = JsonUtil.getJsonParser(new FileInputStream(mapImageLayer));
	                // Advances to the first token, because parsingMapServer only proceeds when the
	                // current token is already START_OBJECT.
	                parser.nextToken();	                
                    parsingMapServer(parser, layerInfos);
	            }
            }
            else { // read the legend json from the native layer
            	// For a tile package file, the layer descriptions come from the native layer as a
            	// JSON string; null or empty gives an empty list.
            	String json = nativeGetLegendJson(nativeHandle);
            	if ((json != null) && (json.length() > 0)) {	            	
	            	parser = JsonUtil.getJsonParser(json);
                    parsingLayerInfo(parser, layerInfos);	            	
            	}
            }
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e1) {
                }
            }
        }
        return layerInfos;
    }

    native String nativeGetLegendJson(long handle);    
    native long nativeCreateLayer();   
    native boolean nativeInitialize(long layerId, String tilePath);
    native int nativeGetSpatialReference(long mNativeHandle);
    native double[] nativeGetLODScales(long mNativeHandle);
    native boolean nativeGetThumbnail(long mNativeHandle, Object bitmap);

    /**
     * Return the local thumbnail of tpk
     */
    public Bitmap getThumbnail() {
    	try {
	    	String path = getUrl();
	        if (path.startsWith("file://")) {
	        	URL u = new URL(getUrl());
	    		path = u.getFile();
	        }
	        File file = new File(path);
	        if (file.isDirectory()) {
	        	String thumbnailPath = file.getParentFile().getParentFile().getAbsolutePath() + 
	            		"/esriinfo/thumbnail/thumbnail.png";  
	            File thumbnailFile = new File(thumbnailPath);	            
	            if (thumbnailFile.exists()) { 
	            	return BitmapFactory.decodeFile(thumbnailPath);	            	
	            }
	        } else if(nativeHandle != 0) {
	        	// An empty bitmap is allocated and kept only if the native call reports that it
	        	// filled it; otherwise null is returned.
	        	Bitmap thumb = Bitmap.createBitmap(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, Bitmap.Config.ARGB_8888);
	        	if (nativeGetThumbnail(nativeHandle, thumb))
	        		return thumb;
	        }
		} catch (Exception e) {
			Log.w("ArcGIS", e);
		}
        return null;
    }
    
    /**
     * Reads one object field by field, moving from each name to its value. Entries of a "layers"
     * array are converted with ArcGISLayerInfo.fromJson, and nulls are dropped. Any other value is
     * skipped with its children, so the loop stays aligned on field names.
     */
    private static void parsingLayerInfo(JsonParser jsonParser, List layers) throws JsonParseException {
        try {
        if (jsonParser == null || !JsonUtil.isObjectStart(jsonParser))
            return;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String currentName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if ("layers".equals(currentName)) {
                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        ArcGISLayerInfo layer = ArcGISLayerInfo.fromJson(jsonParser);
                        if (layer != null) {
                            layers.add(layer);
                        }
                    }
                }
            } else
                jsonParser.skipChildren();
        }
        } catch (Throwable ex) {
            // Every Throwable is handed to JsonUtil.sneakyThrow and the result is thrown, so a
            // parse error ends the whole walk and reaches getLayers's catch.
            throw JsonUtil.sneakyThrow(ex);
        }
    }
    
    /**
     * Expects the parser on the root object. Each element of its "resources" array goes to
     * parsingResourceObject, and other fields are skipped.
     */
    private static void parsingMapServer(JsonParser jsonParser, List layers)
            throws JsonParseException {
        try {
        if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                if ("resources".equals(currentName)) {
                    if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                            parsingResourceObject(jsonParser, layers);                                               
                        }
                    }
                } else
                    jsonParser.skipChildren();
            }
        }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * For one resource object, passes the "contents" value to parsingLayerInfo, which adds that
     * value's layers to the same list; non-object elements are ignored.
     */
    private static void parsingResourceObject(JsonParser jsonParser, List layers)
            throws JsonParseException {
        try {
        if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                if ("contents".equals(currentName)) {
                    parsingLayerInfo(jsonParser, layers);
                } else
                    jsonParser.skipChildren();
            }
        }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }
 
}
