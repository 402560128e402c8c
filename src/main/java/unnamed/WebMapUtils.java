package unnamed;

import android.util.Log;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Bookmark;
import com.esri.core.map.DrawingInfo;
import com.esri.core.portal.PortalException;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Utilities for the web map.
 * 
 */
public class WebMapUtils
{

    public static final String TAG = ClassUtils.getSimpleName(WebMapUtils.class);
    
    /**
     * Fetches the webmap JSON of the item and copies popup and layer definition
     * information of referenced items into its operational layers. This
     * function should NOT be called on the UI thread.
     * 
     * @param webMapItem - The web map item.
     * @return The serialized webmap.
     */
    public static final JsonNode serializeWebMap(PortalItem webMapItem)
    {
        // The referenced items are fetched over the network, so this refuses to run on the main
        // thread.
        Preconditions.checkState(!UiUtils.isMainThread(), 
                "This method should not be executed on the UI thread: it does a network call.");
        
        // Get the JSon to serialize
        JsonNode webmapNode = null; 

        // Keyed by item id, so operational layers that reference the same item fetch its JSON only
        // once. Only non-null item JSON is stored.
        Map<String, JsonNode> itemIdToSerializedWebmaps = new HashMap<String, JsonNode>();
        
        // Any failure here is logged, and the webmap as enriched so far is returned. This includes
        // a webmap with no "operationalLayers" array. When the webmap itself couldn't be fetched,
        // null is returned.
        try
        {
            webmapNode = WebMapUtils.fetchWebMapJson(webMapItem);
            Iterator<JsonNode> operationalLayers = webmapNode.get("operationalLayers").iterator();
            while (operationalLayers.hasNext())
            {
                JsonNode operationalLayer = operationalLayers.next();
                if (operationalLayer == null)
                    continue;

                // Only operational layers without a popupInfo and without sub layers
                // are resolved from their referenced item
                JsonNode subLayers = operationalLayer.get("layers");
                // Layers that already carry a popupInfo or have sub layers are left as authored.
                if ((operationalLayer.get("popupInfo") != null) || 
                        (subLayers != null && subLayers.size() > 0))
                {
                    continue;
                }

                // The itemId is removed before the checks below, so it is dropped even from KML
                // layers and layers with a blank id.
                String itemId = JsonUtils.getString(operationalLayer, "itemId");
                ((ObjectNode) operationalLayer).remove("itemId");

                String layerType = JsonUtils.getString(operationalLayer, "type");
                if (itemId == null || "KML".equals(layerType) 
                        || itemId.trim().length() == 0)
                {
                    continue;
                }

                // Reuse the item JSON if it was already fetched
                JsonNode itemJsonCopy = null;
                if (itemIdToSerializedWebmaps.containsKey(itemId))
                    itemJsonCopy = itemIdToSerializedWebmaps.get(itemId);
                
                try
                {
                    JsonNode itemJson;
                    if (!itemIdToSerializedWebmaps.containsKey(itemId))
                    {
                        // A null item makes fetchWebMapJson throw. The catch below logs it, and
                        // this operational layer is left unchanged.
                        PortalItem webItem = PortalItem.fetchItem(webMapItem.getPortal(), itemId);

                        itemJson = WebMapUtils.fetchWebMapJson(webItem);
                    }
                    else
                    {
                        itemJson = itemIdToSerializedWebmaps.get(itemId);
                    }

                    if (itemJson != null)
                    {
                        // Set before the layers are processed, so the item is cached even if
                        // copying from it fails part way.
                        itemJsonCopy = itemJson;

                        // Copy the layerDefinition and popupInfo of the referenced
                        // item's layers to the operational layer
                        String baseServiceUrl = JsonUtils.getString(operationalLayer, "url");
                        ArrayNode layers = (ArrayNode) itemJson.get("layers");
                        if (layers != null && StringUtils.isNotEmpty(baseServiceUrl))
                        {
                            // A dynamic service is a MapServer URL without a layer index.
                            // matches() must cover the whole string, hence the leading ".+" and
                            // trailing ".*". ".../MapServer" is dynamic; ".../MapServer/3" and
                            // ".../FeatureServer/0" are not.
                            boolean isDynamic = baseServiceUrl.contains("/MapServer") 
                                    && !baseServiceUrl.matches(".+/MapServer/\\d+.*");
                            if (!isDynamic)
                            {
                                // Find the referenced layer whose id is the last path segment of
                                // the operational layer's URL. The first match wins. A layer
                                // without "id" throws, which is logged, and the remaining layers
                                // are not examined.
                                for (JsonNode layer : layers)
                                {
                                    if (layer == null)
                                        continue;

                                    int id = layer.get("id").asInt();
                                    JsonNode popupInfo = layer.get("popupInfo");

                                    String layerUrl = JsonUtils.getString(layer, "url");

                                    JsonNode layerDefinition = layer.get("layerDefinition");
                                    JsonNode nodeDef = operationalLayer.get("layerDefinition");
                                    // For a URL ending ".../FeatureServer/2", only id 2 matches.
                                    // "/12" does not end with "/2", so id 2 doesn't match
                                    // ".../12".
                                    if (id > -1 && baseServiceUrl.endsWith("/" + id))
                                    {
                                        // Only copy the layerDefinition if the operational
                                        // layer has none
                                        if (layerDefinition != null && nodeDef == null)
                                            ((ObjectNode) operationalLayer).put("layerDefinition", layerDefinition);

                                        if (popupInfo != null)
                                        {
                                            ((ObjectNode) operationalLayer).put("popupInfo", popupInfo);

                                            // Prefer the layer's own url, else build it from
                                            // the service url and the layer id
                                            if (StringUtils.isNotEmpty(layerUrl))
                                            {
                                                ((ObjectNode) operationalLayer).put("popupInfoLayerUrl", layerUrl);
                                            }
                                            else
                                            {
                                                ((ObjectNode) operationalLayer).put("popupInfoLayerUrl", 
                                                        baseServiceUrl + "/" + id);
                                            }
                                        }

                                        break;
                                    }
                                }
                            }
                            else
                            {
                                // Every field of each referenced layer is copied onto the
                                // operational layer, replacing existing values such as "url" or
                                // "id". When several layers share a key, the last one wins.
                                for (JsonNode layer : layers)
                                {
                                    ((ObjectNode) operationalLayer).putAll((ObjectNode) layer);
                                }

                                if (subLayers != null && subLayers.size() > 0)
                                {
                                    ArrayNode invisibleLegend = ((ObjectNode) operationalLayer).putArray("invisibleLegend");
                                    for (JsonNode subLayer : subLayers)
                                    {
                                        if (subLayer == null)
                                            continue;

                                        int id = JsonUtils.getInt(subLayer, "id");
                                        JsonNode popupInfo = subLayer.get("popupInfo");

                                        String layerUrl = JsonUtils.getString(subLayer, "url");

                                        if (id > -1)
                                        {
                                            if (popupInfo != null)
                                            {
                                                if (StringUtils.isNotEmpty(layerUrl))
                                                    ((ObjectNode) operationalLayer).put("popupInfoLayerUrl", layerUrl);
                                                else
                                                    ((ObjectNode) operationalLayer).put("popupInfoLayerUrl", baseServiceUrl + "/"
                                                            + id);
                                            }

                                            // Sub layers whose legend isn't shown are recorded
                                            // in invisibleLegend
                                            boolean visible = false;
                                            JsonNode showLegendRequired = subLayer.get("showLegend");
                                            if (showLegendRequired != null)
                                            {
                                                visible = operationalLayer.get("showLegend").asBoolean();
                                                ((ObjectNode) subLayer).put("showLegend", visible);
                                            }

                                            if (!visible)
                                            {
                                                invisibleLegend.add(id);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.w(TAG,
                            "Referenced item couldn't be parsed while serializing webmap",
                            e);
                }

                // Entries that came from the cache are put back unchanged.
                if (itemJsonCopy != null)
                    itemIdToSerializedWebmaps.put(itemId, itemJsonCopy);
            }
        }
        catch (Exception e)
        {
            Log.w(TAG, "Error while serializing webmap", e);
        }

        // The same tree returned by fetchWebMapJson, modified in place.
        return webmapNode;
    }
    
    /**
     * Fetches the webmap for the given web map portal item, or null if it
     * couldn't. This method does a network call, and so it should not be called
     * from the UI thread.
     * 
     * @param webMapItem - The item to parse.
     * @return The webmap associated with the item.
     */
    public static final JsonNode fetchWebMapJson(PortalItem webMapItem)
    {
        // Returns null when the item has no data or its data isn't valid JSON. webMapItem must not
        // be null. Failures while closing the stream are ignored.
        JsonNode webMapJson = null; 
        ObjectMapper mapper = JsonUtils.getMapper();
        InputStream is = null;
        try
        {
            is = webMapItem.fetchData();
            if (is == null)
            {
                Log.w(TAG, "Couldn't retrieve webmap for item" + webMapItem.getName());
                return webMapJson;
            }

            webMapJson = mapper.readTree(is);
        }
        catch (Exception e)
        {
            Log.w(TAG, "Couldn't retrieve webmap for item" + webMapItem.getName());
        }
        finally
        {
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException e)
                {}                
            }
        }
        
        return webMapJson;
    }
    /**
     * Parses a webmap from the given parser.
     * 
     * @param parser - The parser to pull bits from.
     * @param extent - The extent passed to the webmap.
     * @param extentSR - The spatial reference of the extent.
     * @return The parsed webmap.
     */
    public static final WebMap parseWebMap(JsonParser parser,
            Envelope extent, SpatialReference extentSR) throws PortalException,
            IOException
    {
        // Advance to the first token before deserializing the WebMap
        parser.nextToken();
        return WebMap.newInstance(parser, extent, extentSR);
    }
    
    /**
     * Returns the ApplicationProperties object that represents the JSON string,
     * or null if it couldn't be parsed.
     */
    public static final ApplicationProperties parseApplicationProperties(String appPropertiesJson)
    {
        ApplicationProperties appProp = null;
        // A null or empty string yields null without parsing.
        if(!StringUtils.isEmpty(appPropertiesJson)) 
        {
            try
            {
                // Create the parser.
                JsonParser parser = JsonUtils.createParser(appPropertiesJson);
                
                // Parse the application properties
                appProp = ApplicationProperties.parse(parser);
                
                // Close the parser
                parser.close();
            }
            catch (Exception e)
            {
                Log.w(TAG, "Exception while parsing ApplicationProperties.", e);
            }
        }
        
        return appProp;        
    }
    
    /**
     * Returns a json-serialized bookmark as a String.
     */
    private static final String createBookmarkJson(String name, Envelope extent, SpatialReference extentSR)
    {
        String bookmarkJson = null;
        try
        {
            StringWriter writer = new StringWriter();
            JsonGenerator jsonGen = JsonUtils.createGenerator(writer);
            // Writes {"extent": {...}, "name": name}. The envelope fields are written inside the
            // "extent" object opened here.
            jsonGen.writeStartObject();
            jsonGen.writeObjectFieldStart("extent");
            EnvelopeJson.writeEnvelope(extent, extentSR, jsonGen);
            jsonGen.writeEndObject();
            jsonGen.writeStringField("name", name);
            jsonGen.writeEndObject();
            // Closing flushes the generator's buffer into the writer; without it toString() could
            // return partial JSON.
            jsonGen.close();
            bookmarkJson = writer.toString();
        }
        catch (IOException e)
        {
            Log.w(TAG, "Exception while writing Bookmark to JSON: " + name, e);
        }
        
        return bookmarkJson;
    }
    
    /**
     * Returns the Bookmark as a json string, or null if it couldn't be created.
     */
    public static final String bookmarkToJson(Bookmark bookmark)
    {
        String bookmarkJson = null;
        
        if(bookmark != null) 
        {
            bookmarkJson = createBookmarkJson(bookmark.getName(), bookmark.getExtent(), 
                    bookmark.getSpatialReference());
        }
        
        return bookmarkJson;
    }
    
    /**
     * Returns a newly constructed bookmark, or null if it couldn't be created.
     */
    public static final Bookmark createBookmark(String name, Envelope extent, SpatialReference extentSR)
    {
        // The Bookmark is only built from JSON, so the values are first serialized and then parsed
        // back.
        String bookmarkJson = createBookmarkJson(name, extent, extentSR);
        
        Bookmark bookmark = null;
        if(StringUtils.isNotEmpty(bookmarkJson)) 
        {
            try
            {
                bookmark = Bookmark.fromJson(JsonUtils.createParser(bookmarkJson));
            }
            catch (Exception e)
            {
                Log.w(TAG, "Exception while creating a Bookmark: " + name, e);
            }
        }
        
        return bookmark;
    }
    
    /**
     * Returns the list of bookmark json strings, or an empty list if it couldn't
     * be created.
     */
    public static final List<String> bookmarksToJson(List<Bookmark> bookmarks)
    {
        List<String> bookmarkJsons = null;
        
        // A null list yields an immutable empty list, but the list built below can be modified.
        // Bookmarks that fail to serialize are dropped, so indices need not line up with the
        // input.
        if(bookmarks == null) 
        {
            bookmarkJsons = Collections.emptyList();
        }
        else
        {
            bookmarkJsons = new ArrayList<String>(bookmarks.size());
            for (Bookmark bookmark : bookmarks)
            {
                String bookmarkJson = bookmarkToJson(bookmark);
                if(StringUtils.isNotEmpty(bookmarkJson))
                    bookmarkJsons.add(bookmarkJson);
            }
        }
        
        return bookmarkJsons;
    }
    
    /**
     * Returns the Bookmark that is represented by the JSON string, or null if
     * it couldn't be parsed.
     */
    public static final Bookmark bookmarkFromJson(String bookmarkJson)
    {
        Bookmark bookmark = null;
        if(!StringUtils.isEmpty(bookmarkJson)) 
        {
            try
            {
                // Create the parser.
                JsonParser parser = JsonUtils.createParser(bookmarkJson);
                
                // Parse the bookmark
                bookmark = Bookmark.fromJson(parser);
                
                // Close the parser
                parser.close();
            }
            catch (Exception e)
            {
                Log.w(TAG, "Exception while creating Bookmark from JSON: " + bookmarkJson, e);
            }
        }
        
        return bookmark;        
    }
    
    /**
     * Returns the list of bookmarks, or an empty list if they couldn't be 
     * deserialized.
     */
    public static final List<Bookmark> bookmarksFromJson(List<String> bookmarkJsons)
    {
        List<Bookmark> bookmarks = null;
        // A null or empty input yields an immutable empty list. Unparseable entries are dropped,
        // so the result may be shorter than the input.
        if(bookmarkJsons == null || bookmarkJsons.isEmpty())
            bookmarks = Collections.emptyList();
        else
        {
            bookmarks = new ArrayList<Bookmark>(bookmarkJsons.size());
            for (String json : bookmarkJsons)
            {
                Bookmark bookmark = bookmarkFromJson(json);
                if(bookmark != null)
                {
                    bookmarks.add(bookmark);
                }
            }
        }
        
        return bookmarks;
    }
    
    /**
     * Returns the id associated with the URL, or -1 if it couldn't be
     * determined.
     */
    public static final int getLayerIdFromUrl(String serviceUrl)
    {
        // Check if we were given a layer url
        int id = -1;
        if (!StringUtils.isEmpty(serviceUrl)
                && LayerUtils.getServiceUrlPattern().matcher(serviceUrl).find())
        {
            // Takes the text after the last '/', so ".../MapServer/3" gives 3. If the pattern
            // matches a URL whose last segment isn't an integer, parseInt throws
            // NumberFormatException.
            id = Integer.parseInt(serviceUrl.substring(serviceUrl.lastIndexOf('/') + 1));
        }
        
        return id;
    }
    
    /**
     * Returns true if the URL looks like a map service URL, or false  
     * otherwise.
     */
    public static final boolean isMapServiceUrl(String layerUrl)
    {        
        // Matches anywhere in the string, so layer URLs such as ".../MapServer/3" also return
        // true. A null URL throws.
        return layerUrl.contains("/MapService") || layerUrl.contains("/MapServer");
    }
    
    /**
     * Returns the UserCredentials, if any, for the given service, or null if
     * they couldn't be determined.
     */
    public static UserCredentials getCredentials(String serviceUrl)
    {
        Preconditions.checkNotNull(serviceUrl, "Service URL cannot be null.");
        Preconditions.checkState(!UiUtils.isMainThread(),
           "This method cannot be run in the UI thread due to a network call.");

        // Lookup order: credentials for the URL without its layer id, then for the exact URL. The
        // account's default credentials are used only when the service requires authentication.
        String layerBaseServiceUrl = LayerUtils.stripLayerId(serviceUrl);
        UserCredentials creds = ArcGISApp.getInstance().getAccount()
           .findCredentials(layerBaseServiceUrl);
        if (creds == null)
           creds = ArcGISApp.getInstance().getAccount().findCredentials(serviceUrl);

        try
        {
           // Checking the authentication type is the network call. If it fails, this returns null,
           // or whatever credentials were already found.
           if (creds == null
              && UserCredentials.getServiceAuthenticationType(serviceUrl) != UserCredentials.AuthenticationType.NONE)
           {
              creds = ArcGISApp.getInstance().getAccount()
                 .getDefaultCredentials();
           }
        }
        catch (Exception e)
        {
           // Couldn't check service authentication type, just ignore the
           // exception
           Log.w(TAG, "Error while determining service authentication type.");
        }
        
        return creds;
    }
    
    /** 
     * Applies the layerDefinitionOverride string, which is in a serialized 
     * LayerServiceInfo object, to the given Layer. 
     */
    public static void applyLayerDefinitionOverride(String layerDefinitionOverride, Layer layer)
    {
        // Throws for a null or empty override or a null layer. An override that fails to parse
        // leaves the layer unchanged.
        Preconditions.checkArgument(StringUtils.isNotEmpty(layerDefinitionOverride), "layerDefinitionOverride cannot be empty.");
        Preconditions.checkNotNull(layer, "Layer cannot be null.");
        
        // Parse the right json info object
        LayerServiceInfo layerInfo = null;
        try
        {
            layerInfo = LayerServiceInfo.fromJson(JsonUtils.createParser(layerDefinitionOverride));
        }
        catch (Exception e)
        {
            Log.w(TAG, "Error while parsing LayerServiceInfo override.", e);
        }

        if (layerInfo != null)
        {
            // A negative scale means it is not set; 0 is applied.
            if (layerInfo.getMinScale() >= 0)
                layer.setMinScale(layerInfo.getMinScale());
            if (layerInfo.getMaxScale() >= 0)
                layer.setMaxScale(layerInfo.getMaxScale());

            // Apply any drawing info, which only applies to feature layers
            if (layer instanceof FeatureLayer)
            {
                FeatureLayer featureLayer = (FeatureLayer) layer;
                DrawingInfo drawingInfo = layerInfo.getDrawingInfo();
                if (drawingInfo != null && drawingInfo.getRenderer() != null)
                    featureLayer.setRenderer(drawingInfo.getRenderer());
            }
        }
    }
    
    /**
     * Finds the WebMapLayer in the operational layers whose id matches
     * the given id.
     *
     * @param layerId can not be null
     */
    public static WebMapLayer findLayerById(WebMap webMap, String layerId)
    {
        Preconditions.checkNotNull(layerId, "layerId can not be null");
        WebMapLayer webMapLayer = null;

        // Returns the first operational layer with this id, or null if none matches. A null webMap
        // throws.
        for (WebMapLayer opLayer : webMap.getOperationalLayers())
        {
            if (layerId.equals(opLayer.getID()))
            {
                webMapLayer = opLayer;
                break;
            }
        }

        return webMapLayer;
    }
}
