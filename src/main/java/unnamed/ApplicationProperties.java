package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents the application properties stored in a webmap's JSON.
 * 
 */
public class ApplicationProperties
{
    private ViewingOptions viewingOptions;
    private EditingOptions editingOptions;
    private OfflineOptions offlineOptions;

    public ViewingOptions getViewingOptions()
    {
        return viewingOptions;
    }

    public EditingOptions getEditingOptions()
    {
        return editingOptions;
    }

    /**
     * Never returns null. The defaults are used when "offline" is absent or not an object.
     */
    public OfflineOptions getOfflineOptions()
    {
        // Lazily create default offline options if none were parsed
        if (offlineOptions == null)
        {
            offlineOptions = new OfflineOptions();
        }

        return offlineOptions;
    }

    /**
     * Static parsing function that takes in a start brace of an
     * ApplicationProperties object. Advances the parsing forward to the
     * corresponding end brace.
     */
    public static ApplicationProperties parse(JsonParser parser) throws JsonParseException
    {
        try {
        // Returns null unless the parser is positioned on a START_OBJECT. Keys are matched
        // case-insensitively.
        ApplicationProperties appProp = null;

        // Only parse when positioned at the start of an object
        if (JsonUtils.isAtStartObject(parser))
        {
            appProp = new ApplicationProperties();
            while (parser.nextToken() != JsonToken.END_OBJECT)
            {
                String property = parser.getCurrentName();
                // Moves from the field name to its value, so the option parsers see the
                // START_OBJECT they require.
                parser.nextToken();
                if ("viewing".equalsIgnoreCase(property))
                    appProp.viewingOptions = ViewingOptions.parse(parser);
                else if ("editing".equalsIgnoreCase(property))
                    appProp.editingOptions = EditingOptions.parse(parser);
                else if ("offline".equalsIgnoreCase(property))
                    appProp.offlineOptions = OfflineOptions.parse(parser);
                else
                    parser.skipChildren();
            }

        }

        return appProp;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("ApplicationProperties [");
        if (viewingOptions != null)
        {
            builder.append("viewingOptions=");
            builder.append(viewingOptions);
            builder.append(", ");
        }

        if (editingOptions != null)
        {
            builder.append("editingOptions=");
            builder.append(editingOptions);
        }

        builder.append("]");
        // The offline options are not included.
        return builder.toString();
    }
}
