/*
 * Reads the editing part of the application properties, of which only the "locationTracking"
 * object is kept; LocationTracking.parse is handed the parser on that object's opening brace and
 * leaves it on the closing brace, so this loop's next token is the following key.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class EditingOptions {

    private LocationTracking locationTracking;
    
    /**
     * Returns null when the parser isn't at the start of an object; an object with no recognized
     * key gives an instance whose locationTracking is null.
     */
    public static EditingOptions parse(JsonParser parser) throws JsonParseException {
        try {
        EditingOptions options = null;
        if (JsonUtils.isAtStartObject(parser)) {
            options = new EditingOptions();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String property = parser.getCurrentName();
                parser.nextToken();
                if ("locationTracking".equalsIgnoreCase(property)) {
                    options.locationTracking = LocationTracking.parse(parser);
                } else {
                    parser.skipChildren();
                }
            }
        }
        return options;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }
    
    public LocationTracking getLocationTracking() { return this.locationTracking; }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("EditingOptions [");
        if(locationTracking != null) builder.append("locationTracking=").append(locationTracking);
        builder.append("]");
        return builder.toString();
    }
}
