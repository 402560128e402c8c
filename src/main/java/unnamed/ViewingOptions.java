/*
 * Reads the viewing options JSON object. routing, basemapGallery, measure and layers are each
 * nested objects whose "enabled" member sets a flag, and search is passed to SearchSettings.parse.
 * parse returns null unless the parser starts on START_OBJECT, then walks name and value pairs
 * until END_OBJECT and skips anything unknown. Each flag stays false when its key is missing, its
 * value is not an object, or the object has no "enabled". Exceptions leave unchecked through
 * sneakyThrow.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import java.util.Observable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Holds the application's "Viewing Options" as parsed from JSON.
 *
 */
public class ViewingOptions extends Observable {
	public static final String TAG = ClassUtils.getSimpleName(ViewingOptions.class);
	
	private boolean routing;
    private boolean basemapGallery;
    private boolean measure;
    private boolean layers;
    private SearchSettings search;

    public static ViewingOptions parse(JsonParser parser) throws JsonParseException {
        try {
        if (!JsonUtils.isAtStartObject(parser))
            return null;

        final ViewingOptions viewingOptions = new ViewingOptions();

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String currentName = parser.getCurrentName();
            // The nested parsers start on this value token and stop on its closing END_OBJECT, so
            // the loop's next nextToken lands on the following field name.
            parser.nextToken();
            if ("routing".equalsIgnoreCase(currentName)) {
                viewingOptions.routing = parseEnabledFlag(parser);
            } else if ("basemapGallery".equalsIgnoreCase(currentName)) {
                viewingOptions.basemapGallery = parseEnabledFlag(parser);
            } else if ("measure".equalsIgnoreCase(currentName)) {
                viewingOptions.measure = parseEnabledFlag(parser);
            } else if("search".equalsIgnoreCase(currentName)) {
            	// Stays null when "search" is absent or its value is not an object.
            	viewingOptions.search = SearchSettings.parse(parser);
            }else if("layers".equalsIgnoreCase(currentName)) {
            	viewingOptions.layers = parseEnabledFlag(parser);
            } else {
                parser.skipChildren();
            }
        }

        return viewingOptions;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }
    
    
    /**
     * For example, {"enabled": true, "other": {...}} gives true with "other" skipped. A bare value
     * such as true gives false and consumes no tokens, so the caller's loop moves straight on.
     */
    private static boolean parseEnabledFlag(JsonParser parser) throws JsonParseException {
        try {
        boolean value = false;
        if(parser.getCurrentToken() == JsonToken.START_OBJECT){
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                final String objectName = parser.getCurrentName();
                parser.nextToken(); // Move from field name to value
                if("enabled".equalsIgnoreCase(objectName)){
                    value = parser.getBooleanValue();
                } else {
                    parser.skipChildren();
                }
            }
        }
        return value;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * 
     * @return true if Routing is enabled on the app.
     */
    public boolean isRouting() {
        return routing;
    }

    /**
     * 
     * @return true if the baseMapGallery is enabled on the app.
     */
    public boolean isBasemapGallery() {
        return basemapGallery;
    }

    /**
     * 
     * @return true if Measurement is enabled on the app.
     */
    public boolean isMeasure() {
        return measure;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ViewingOptions [routing=");
        builder.append(routing);
        builder.append(", baseMapGallery=");
        builder.append(basemapGallery);
        builder.append(", measure=");
        builder.append(measure);
        builder.append("]");
        return builder.toString();
    }


	public SearchSettings getSearch() {
		return search;
	}

  
}
