package unnamed;

import java.util.Map;

/**
 * Attribute maps of features, whose field names a layer may spell in another case than the
 * caller.
 */
public final class AttributeUtils {

    private AttributeUtils() {
    }

    /**
     * The key of the map that is the name in any case, or null when the map has no such field.
     */
    public static String getAttributeValue(Map<String, Object> attributes, String name) {
        for (String key : attributes.keySet()) {
            if (key.equalsIgnoreCase(name))
                return key;
        }
        return null;
    }

    public static void setAttributeValue(Map<String, Object> attributes, String key, Object value) {
        attributes.put(key, value);
    }

    /**
     * Sets the field of that name in any case; a field the feature does not have is left out.
     */
    public static void putAttribute(Map attributes, String name, Object value) {
        String key = getAttributeValue(attributes, name);
        if (key != null)
            attributes.put(key, value);
    }
}
