/*
 * Holds the offline settings for editable and read-only layers, parsed from an object with
 * "editableLayers" and "readonlyLayers" keys whose values go to EditableLayerOptions.parse and
 * DownloadSettings.parse. Its getters never return null: a part missing from the JSON, or a nested
 * parse that returned null, is replaced on first access by a default instance that is then stored.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class OfflineOptions {
    
    private EditableLayerOptions editableLayers;
    private DownloadSettings readonlyLayers;
    
    public static OfflineOptions parse(JsonParser parser) throws JsonParseException {
        try {
        OfflineOptions options = null;        
        if (JsonUtils.isAtStartObject(parser)) {
            options = new OfflineOptions();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String property = parser.getCurrentName();
                parser.nextToken();
                
                if("editableLayers".equalsIgnoreCase(property)) {
                    options.editableLayers = EditableLayerOptions.parse(parser);
                } else if("readonlyLayers".equalsIgnoreCase(property)) {
                    options.readonlyLayers = DownloadSettings.parse(parser);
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
    
    public EditableLayerOptions getEditableLayers() {
        // Lazily create default options if none were parsed
        if (editableLayers == null)
            editableLayers = new EditableLayerOptions();

        return this.editableLayers;
    }
    /**
     * Creating the default on first access means the same instance comes back on each later call.
     */
    public DownloadSettings getReadonlyLayers() {
        if (readonlyLayers == null)
            readonlyLayers = new DownloadSettings();

        return this.readonlyLayers;
    }
}
