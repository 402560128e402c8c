/*
 * Reads one search field object from web map JSON: the name text, the type text converted to an
 * int code by Field.toFieldType, and the exactMatch flag. parse returns null unless the parser is
 * on START_OBJECT, stops on the matching END_OBJECT, skips unknown members, and rethrows failures
 * unchecked through sneakyThrow.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Field;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * Defines the model for a Search Field as defined in a WebMap.
 * </p>
 *
 */
public class WebMapSearchField {
	private String name;
	/**
	 * Stays 0 when "type" is absent; otherwise it holds whatever Field.toFieldType returns for the
	 * text.
	 */
	private int type;
	private boolean exactMatch;

	public static WebMapSearchField parse(JsonParser parser) throws JsonParseException {
		try {
		if (!JsonUtils.isAtStartObject(parser))
			return null;

		WebMapSearchField webMapSearchField = new WebMapSearchField();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final String currentName = parser.getCurrentName();
			parser.nextToken();
			if ("name".equalsIgnoreCase(currentName)) {
				webMapSearchField.name = parser.getText();
			} else if ("type".equalsIgnoreCase(currentName)) {
				webMapSearchField.type = Field.toFieldType(parser.getText());
			} else if ("exactMatch".equalsIgnoreCase(currentName)) {
				// getBooleanValue throws on a value that is not a JSON boolean, and sneakyThrow
				// then aborts the whole parse.
				webMapSearchField.exactMatch = parser.getBooleanValue();
			} else {
				parser.skipChildren();
			}
		}

		return webMapSearchField;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the field type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the exactMatch flag
	 */
	public boolean isExactMatch() {
		return exactMatch;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WebMapSearchField [mName=");
		builder.append(name);
		builder.append(", mType=");
		builder.append(type);
		builder.append(", mExactMatch=");
		builder.append(exactMatch);
		builder.append("]");
		return builder.toString();
	}
}
