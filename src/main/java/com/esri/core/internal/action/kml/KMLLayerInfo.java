/*
 * Streams a KML service JSON reply into a KMLLayerInfo. Each layer in the feature collection
 * becomes an ArcGISFeatureLayer filled with its graphics. Feature layers, ground overlays and
 * network links go to the optional listener as soon as each is built. Feature infos, folders,
 * overlays, links, the look-at extent and the version are kept on the result. For each geometry
 * type, layerIdMaps records which graphic id each feature's "id" attribute received.
 */
package com.esri.core.internal.action.kml;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.KMLFeatureInfo;
import com.esri.core.internal.value.KMLFolder;
import com.esri.core.internal.value.KMLGroundOverlay;
import com.esri.core.internal.value.KMLNetworkLink;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class KMLLayerInfo {
	/**
	 * These lists stay null when the reply lacks the matching array.
	 */
	List featureInfos = null;
	List folders = null;
	List links = null; // KMLNetworkLink
	List  groundOverlays = null; // KMLGroundOverlay
	Envelope  initialExtent;
	String  kmlVersion = null;
	/**
	 * Maps a Geometry.Type to a map from each feature's "id" attribute to the graphic id returned
	 * by addGraphic. A later layer with the same geometry type replaces the earlier entry.
	 */
	Map layerIdMaps = new HashMap();
	SpatialReference defaultSpatialReference;
	/**
	 * Instances are built only through fromJson.
	 */
	KMLLayerInfo(){

	}

	public List getFolders(){
		return folders;
	}
	
	public Map getLayerIdMaps(){
		return layerIdMaps;
	}
	
	public List getFeatureInfos(){
		return featureInfos;
	}
	
	public Envelope getExtent(){
		return initialExtent;
	}
	
	public SpatialReference getDefaultSpatialReference() {
		return defaultSpatialReference;
	}
	
	/**
	 * Returns null when the parser is not at an object start. Unknown fields and "screenOverlays"
	 * are skipped whole.
	 */
	public static KMLLayerInfo fromJson(JsonParser jsonParser, CallbackListener listener) throws IOException {
		if (!JsonUtil.isObjectStart(jsonParser))
			return null;
		KMLLayerInfo result = new KMLLayerInfo();
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			if ("featureCollection".equals(fieldName)) {
				parseFeatureCollectionJson(jsonParser, result.layerIdMaps, listener);
			} else if ("featureInfos".equals(fieldName)) {
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					result.featureInfos = new ArrayList();
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						KMLFeatureInfo tempInfo = KMLFeatureInfo.fromJson(jsonParser);
						result.featureInfos.add(tempInfo);
					}
				}
			} else if ("folders".equals(fieldName)) {
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {

					result.folders = new ArrayList();
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						 KMLFolder  tempKMLFolder = KMLFolder.fromJson(jsonParser);
						 result.folders.add(tempKMLFolder);
					}
				} else {
					jsonParser.skipChildren();
				}
			}else if ("groundOverlays".equals(fieldName)){
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					result.groundOverlays = new ArrayList();
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						KMLGroundOverlay tempKMLGroundOverlay = KMLGroundOverlay.fromJson(jsonParser);
						result.groundOverlays.add(tempKMLGroundOverlay);
						if(listener != null){
							listener.onCallback(tempKMLGroundOverlay);
						}
					}
				}else {
					jsonParser.skipChildren();
				}
			}else if ("screenOverlays".equals(fieldName)){
				jsonParser.skipChildren();
			}else if ("networkLinks".equals(fieldName)){
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					result.links = new ArrayList();
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						KMLNetworkLink tempKMLNetworkLink = KMLNetworkLink.fromJson(jsonParser);
						result.links.add(tempKMLNetworkLink);
						if(listener != null){
							listener.onCallback(tempKMLNetworkLink);
						}
					}
				}else {
					jsonParser.skipChildren();
				}
			}else if ("lookAtExtent".equals(fieldName)){
				if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT){
					jsonParser.skipChildren();
				}else{
					// Coordinates missing from lookAtExtent stay NaN in the resulting Envelope.
					double ymin = Double.NaN;
					double ymax = Double.NaN;
					double xmin = Double.NaN;
					double xmax = Double.NaN;
					while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
						fieldName = jsonParser.getCurrentName();
						jsonParser.nextToken();
						if ("spatialReference".equals(fieldName)) {
							result.defaultSpatialReference= SpatialReference.fromJson(jsonParser);
						} else if ("xmax".equals(fieldName)) {
							xmax= jsonParser.getDoubleValue();
						} else if ("xmin".equals(fieldName)) {
							xmin = jsonParser.getDoubleValue();
						} else if ("ymax".equals(fieldName)) {
							ymax = jsonParser.getDoubleValue();
						} else if ("ymin".equals(fieldName)) {
							ymin = jsonParser.getDoubleValue();
						} else {
							jsonParser.skipChildren();
						}
					}
					result.initialExtent = new Envelope(xmin, ymin, xmax, ymax);
				}
			}else if("kmlVersion".equals(fieldName)){
				result.kmlVersion = jsonParser.getText();
			}else {
				jsonParser.skipChildren();
			}
		}
		return result;
	}
	
	
	/**
	 * Parses one layer object; a null parser or a non-object token is ignored. Field order
	 * matters. "layerDefinition" must come before "featureSet" to reach the layer's constructor.
	 * "popupInfo" is applied only if the feature layer already exists, so it must follow
	 * "featureSet".
	 */
	private static void parserLayerJson(JsonParser jsonParser,
			Map retMap, CallbackListener listener)throws IOException {
		if(jsonParser == null || jsonParser.getCurrentToken() != JsonToken.START_OBJECT){
			return;
		}
		String fieldName = null;
		Geometry.Type featureType = null;
		ArcGISFeatureLayer featureLayer = null;
		String layerDef = null;
		Map oidMap = null;
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			if ("popupInfo".equals(fieldName)) {
				ArcGISPopupInfo popupInfo = new ArcGISPopupInfo(PopupInfo.fromJson(jsonParser));
				popupInfo.setWebMapFeatureCollection(true);
				Map popupInfoMap = new HashMap();
				popupInfoMap.put(0, popupInfo);
				if(featureLayer != null){
					featureLayer.setPopupInfos(popupInfoMap);
				}
			} else if ("featureSet".equals(fieldName)) {
				// Tracks the features and geometryType of this layer's feature set.
				if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {// get features and geometryType
					while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
						fieldName = jsonParser.getCurrentName();
						jsonParser.nextToken();
						if ("features".equals(fieldName)) {
							if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
								while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
									Graphic feature = Graphic.fromJson(jsonParser);
									// The layer is created lazily on the first parsed feature and
									// passed to the listener once. If no feature parses, oidMap
									// stays null and the type maps to null.
									if (feature != null) {
										// create the feature layer on the first feature
										if (featureLayer == null) {
											featureLayer = new ArcGISFeatureLayer(layerDef, null, null, null, true);
											oidMap = new HashMap();
											if(listener != null){
												listener.onCallback(featureLayer);
											}
										}
										// The "id" attribute is cast directly, so it must be an
										// Integer or null.
										Integer oid = (Integer)feature
												.getAttributeValue("id");
										int featureInfo = featureLayer
												.addGraphic(feature);
										oidMap.put(oid, featureInfo);
									}
								}
							}
						} else if ("geometryType".equals(fieldName)) {
							featureType = JsonUtil.toGeometryType(jsonParser
									.getText());
						} else {
							jsonParser.skipChildren();
						}
					}
					// featureType is null if "geometryType" is absent.
					retMap.put(featureType, oidMap);
				}
			} else if ("layerDefinition".equals(fieldName)) {
				ObjectMapper mapper = new ObjectMapper();
				// readTree consumes the whole definition subtree, and it is stored as a compact
				// JSON string.
				JsonNode treeNode = mapper.readTree(jsonParser);
				layerDef = treeNode.toString();
			} else {
				jsonParser.skipChildren();
			}
		}
	}
	

	/**
	 * Walks the "layers" array and parses each element with parserLayerJson into the shared map.
	 * Other fields are skipped.
	 */
	private static void parseFeatureCollectionJson(JsonParser jsonParser,
			Map retMap, CallbackListener listener)
			throws IOException {
		if (!JsonUtil.isObjectStart(jsonParser))
			return;

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			if ("layers".equals(fieldName)) {
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						parserLayerJson(jsonParser,retMap, listener);
					}
				} else {
					jsonParser.skipChildren();
				}

			} else {
				jsonParser.skipChildren();
			}
		}

	}
}
