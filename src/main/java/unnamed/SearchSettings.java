/*
 * Reads a search settings JSON object into two flags, a hint text and a list of WebMapSearchLayer
 * entries. parse returns null unless the parser is on START_OBJECT. It then reads name and value
 * pairs until END_OBJECT, matching names without regard to case, skipping unknown values with
 * skipChildren, and rethrowing any failure unchecked through sneakyThrow.
 */
package unnamed;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * Model class for Search settings/properties.
 * </p>
 *
 */
public class SearchSettings {
	private boolean enabled;
	private boolean disablePlaceFinder;
	private String hintText;
	/**
	 * Never null; it stays empty when "layers" is absent or not an array.
	 */
	private List layers = new ArrayList();

	public static SearchSettings parse(JsonParser parser) throws JsonParseException {
		try {
		if (!JsonUtils.isAtStartObject(parser))
			return null;

		SearchSettings webMapSearchSettings = new SearchSettings();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final String currentName = parser.getCurrentName();
			parser.nextToken();
			if ("enabled".equalsIgnoreCase(currentName)) {
				webMapSearchSettings.enabled = parser.getBooleanValue();
			} else if ("disablePlaceFinder".equalsIgnoreCase(currentName)) {
				webMapSearchSettings.disablePlaceFinder = parser.getBooleanValue();
			} else if ("hintText".equalsIgnoreCase(currentName)) {
				webMapSearchSettings.hintText = parser.getText();
			} else if ("layers".equalsIgnoreCase(currentName)) {
				// Each array element goes to WebMapSearchLayer.parse, which ends on that element's
				// END_OBJECT, so the next nextToken reaches the following element or END_ARRAY. A
				// scalar element gives null, which is added as is.
				if(parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while(parser.nextToken() != JsonToken.END_ARRAY) {
						final WebMapSearchLayer layer = WebMapSearchLayer.parse(parser);
						webMapSearchSettings.layers.add(layer);
					}
				}
			} else {
				parser.skipChildren();
			}
		}

		return webMapSearchSettings;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * @return the enabled flag
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return the disablePlaceFinder flag
	 */
	public boolean isDisablePlaceFinder() {
		return disablePlaceFinder;
	}

	/**
	 * @return the search hint text
	 */
	public String getHintText() {
		return hintText;
	}

	/**
	 * @return the list of search layers
	 */
	public List<WebMapSearchLayer> getLayers() {
		// Returns the live list, so changes made by callers show up here.
		return layers;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SearchSettings [mEnabled=");
		builder.append(enabled);
		builder.append(", mDisablePlaceFinder=");
		builder.append(disablePlaceFinder);
		builder.append(", mSearchHint=");
		builder.append(hintText);
		builder.append(", mSearchLayerList=");
		builder.append(layers);
		builder.append("]");
		return builder.toString();
	}

}
