/*
 * Reads one search layer object: its id, a nested field parsed by WebMapSearchField.parse, and an
 * optional subLayer number. parse returns null unless the parser is on START_OBJECT. It ends on
 * the matching END_OBJECT so an enclosing array loop can continue, and rethrows failures unchecked
 * through sneakyThrow.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * Model class for a Search Layer as defined in a WebMap.
 * </p>
 *
 */
public class WebMapSearchLayer {
	private String id;
	private WebMapSearchField field;
	/**
	 * Stays -1 when the JSON has no subLayer.
	 */
	private int subLayer = -1;

	public static WebMapSearchLayer parse(JsonParser parser) throws JsonParseException {
		try {
		if (!JsonUtils.isAtStartObject(parser))
			return null;

		final WebMapSearchLayer webMapSearchLayer = new WebMapSearchLayer();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final String currentName = parser.getCurrentName();
			parser.nextToken();
			if ("id".equalsIgnoreCase(currentName)) {
				webMapSearchLayer.id = parser.getText();
			} else if ("field".equalsIgnoreCase(currentName)) {
				webMapSearchLayer.field = WebMapSearchField.parse(parser);
			} else if ("subLayer".equalsIgnoreCase(currentName)) {
				// The value is read as text, so both 3 and "3" give 3. Text that is not a whole
				// number throws NumberFormatException, which sneakyThrow rethrows, aborting the
				// whole parse.
				webMapSearchLayer.subLayer = Integer.parseInt(parser.getText());
			} else {
				parser.skipChildren();
			}
		}

		return webMapSearchLayer;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * @return the layer id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the field
	 */
	public WebMapSearchField getField() {
		return field;
	}

	/**
	 * @return the subLayer
	 */
	public int getSubLayer() {
		return subLayer;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WebMapSearchLayer [mLayerId=");
		builder.append(id);
		builder.append(", mField=");
		builder.append(field);
		builder.append(", mSubLayer=");
		builder.append(subLayer);
		builder.append("]");
		return builder.toString();
	}

}
