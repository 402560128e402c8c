/*
 * Requests the "/legend" JSON of a map service and streams through it. For every legend entry that
 * has both a label and image data, it decodes the image into a Bitmap and builds a Legend. Each
 * layer's list of legends is attached to the caller's ArcGISLayerInfo whose id matches the layer's
 * "layerId". The only output is these mutations of the passed layer infos plus a Boolean status.
 */
package com.esri.core.internal.action.ags;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Legend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LegendInfo extends Task {
    private static final long serialVersionUID = 1L;
    private ArcGISLayerInfo[] allLayers;

    public LegendInfo(ArcGISLayerInfo[] allLayers, String serviceURL, UserCredentials serviceCredentials) {
        this(allLayers, serviceURL, serviceCredentials, null);
    }
    
    public LegendInfo(ArcGISLayerInfo[] allLayers, String serviceURL, UserCredentials serviceCredentials, TaskListener listener) {
        super(null, serviceURL, serviceCredentials, listener);
        this.allLayers = allLayers;
    }

    /**
     * Returns TRUE with no request when there are no layers, and FALSE when the response doesn't
     * start with a JSON object. Any exception is passed to JsonUtil.sneakyThrow, whose result is
     * thrown, so unchecked and checked failures leave the method alike.
     */
    @Override
    public Boolean execute() throws JsonParseException {
        try {
        if (allLayers == null || allLayers.length == 0)
            return Boolean.TRUE;

        // Indexes layers by id for lookup while parsing. Null entries are skipped, and for a
        // duplicate id the later entry wins.
        Map<Integer, ArcGISLayerInfo> layerMap = new HashMap<Integer, ArcGISLayerInfo>();
        for (ArcGISLayerInfo info : allLayers) {
            if (info != null) {
                layerMap.put(info.getId(), info);
            }
        }

        String responseBody = serviceURL + "/legend";
        JsonParser jsonParser = JsonHandler.request(responseBody, null, getServiceCredentials());
        if (!JsonUtil.isObjectStart(jsonParser))
            return Boolean.FALSE;
        
        // Purgeable bitmaps let the system reclaim pixel memory for the decoded legend images.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        
        // -1 marks "no layerId seen yet". It is shared across fields, so a "layerId" must come
        // before "legend" within a layer object to take effect.
        int layerID = -1;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if ("layers".equals(fieldName) && jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    	// A fresh list is created for every field of a layer object, so each
                    	// "legend" array fills its own list.
                    	ArrayList<Legend> legends = new ArrayList<Legend>();
                        fieldName = jsonParser.getCurrentName();
                        jsonParser.nextToken();
                        if ("layerId".equals(fieldName)) {
                            layerID = jsonParser.getIntValue();
                        } else if ("legend".equals(fieldName)) {
                            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                                    String label = null;
                                    byte[] bitmapArray = null;
                                    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                                        fieldName = jsonParser.getCurrentName();
                                        jsonParser.nextToken();
                                        if ("label".equals(fieldName)) {
                                            label = jsonParser.getText();
                                        } else if ("imageData".equals(fieldName)) {
                                            // getBinaryValue decodes the base64 text of the image
                                            // field into raw bytes.
                                            bitmapArray = jsonParser.getBinaryValue();
                                        } else {
                                            jsonParser.skipChildren();
                                        }
                                    }
                                    
                                    // Entries lacking a label or image are dropped, not added with
                                    // nulls.
                                    if (label == null || bitmapArray == null) {
                                        continue;
                                    }
                                    
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length,
                                            options);
                                    Legend newLegend = new Legend(bitmap, label);
                                    legends.add(newLegend);
                                }
                                
                                // Legends parsed before any layerId, or for an id not among the
                                // given layers, are discarded.
                                if (layerID >= 0) {
                                    ArcGISLayerInfo entry = layerMap.get(layerID);
                                    if (entry != null) {
                                        entry.setLegend(legends);
                                    }
                                }
                                
                                // Resetting prevents the id from leaking into a later layer object
                                // that has no "layerId" of its own.
                                layerID = -1;
                            }
                        } else {
                            jsonParser.skipChildren();
                        }
                    }
                }
            } else {
                jsonParser.skipChildren();
            }
        }

        return Boolean.TRUE;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }
}
