/*
 * Holds the layer id and update interval for location tracking, parsed from a JSON object; unknown
 * keys are skipped whole, nested objects or arrays included, so the loop resumes at the next key.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LocationTrackingInfo {
    
    private String layerId;
    /**
     * Stays 0 when the JSON has no updateInterval key.
     */
    private int updateInterval;
    
    public static LocationTrackingInfo parse(JsonParser parser) {
        try {
        LocationTrackingInfo info = null;
        if (JsonUtils.isAtStartObject(parser)) {
            info = new LocationTrackingInfo();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String property = parser.getCurrentName();
                parser.nextToken();
                if ("layerId".equalsIgnoreCase(property)) {
                    info.layerId = parser.getText();
                } else if ("updateInterval".equalsIgnoreCase(property)) {
                    // Parsing the text accepts both 30 and "30", while a fractional value such as
                    // 1.5 or non-numeric text throws NumberFormatException.
                    info.updateInterval = Integer.parseInt(parser.getText());
                } else {
                    parser.skipChildren();
                }
            }
        }
        
        return info;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    public String getLayerId() { return this.layerId; }
    public int getUpdateInterval() { return this.updateInterval; }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Info [");
        // A null layerId is left out, giving for example "Info [updateInterval=30]".
        if(layerId != null) builder.append("layerId=").append(layerId).append(", ");
        builder.append("updateInterval=").append(updateInterval).append("]");
        return builder.toString();
    }
    

}
