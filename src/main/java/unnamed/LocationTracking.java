/*
 * Holds whether location tracking is on and its settings, parsed from an object with a boolean
 * "enabled" and a nested "info" object that LocationTrackingInfo.parse reads up to its own closing
 * brace.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LocationTracking {
    
    /**
     * Stays false when the key is absent.
     */
    private boolean enabled;
    private LocationTrackingInfo info;
    
    public boolean isEnabled() { return enabled; }
    public LocationTrackingInfo getInfo() { return info; }
    
    public static LocationTracking parse(JsonParser parser) throws JsonParseException {
        try {
        LocationTracking lt = null;
        if (JsonUtils.isAtStartObject(parser)) {
            lt = new LocationTracking();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String property = parser.getCurrentName();
                parser.nextToken();
                if ("enabled".equalsIgnoreCase(property)) {
                    // getBooleanValue needs a JSON true or false token; a string such as "true"
                    // makes Jackson throw a parse exception.
                    lt.enabled = parser.getBooleanValue();
                } else if ("info".equalsIgnoreCase(property)) {
                    lt.info = LocationTrackingInfo.parse(parser);
                } else {
                    parser.skipChildren();
                }
            }
        }
        return lt;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // The separator is written even without info, so an absent info prints as
        // "LocationTracking [enabled=false, ]".
        builder.append("LocationTracking [enabled=").append(enabled).append(", ");
        if(info != null) builder.append("info=").append(info);
        builder.append("]");
        return builder.toString();
    }
    

}
