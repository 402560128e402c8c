/*
 * Holds how editable layers are downloaded and synced offline, read from a JSON object whose
 * "download" and "sync" strings are turned into enum constants by their fromString methods.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class EditableLayerOptions {
        
    /**
     * These defaults stay in place when the JSON omits a key, and also for an instance created
     * without parse.
     */
    private DownloadType downloadMode = DownloadType.ALL;
    private SyncType syncMode = SyncType.SYNC_FEATURES_AND_ATTACHMENTS;
    
    public static EditableLayerOptions parse(JsonParser parser) {
        try {
        EditableLayerOptions options = null;        
        if (JsonUtils.isAtStartObject(parser)) {
            options = new EditableLayerOptions();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String property = parser.getCurrentName();
                parser.nextToken();
                
                if("download".equalsIgnoreCase(property)) {
                    // Text that fromString doesn't recognize sets the field to null rather than
                    // keeping the default.
                    options.downloadMode = DownloadType.fromString(parser.getText());
                } else if("sync".equalsIgnoreCase(property)) {
                    options.syncMode = SyncType.fromString(parser.getText());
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
    
    public DownloadType getDownloadMode() { return this.downloadMode; }
    public SyncType getSyncMode() { return this.syncMode; }
}
