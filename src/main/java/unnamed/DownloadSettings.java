package unnamed;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * Defines settings to be used when performing a download.
 * </p>
 *
 */
public class DownloadSettings {

	/**
	 * Flag indicating whether to download attachments.
	 */
	private boolean downloadAttachments;

	/**
	 * <p>
	 * Parse an instance of DownloadSettings from the incoming JSON stream.
	 * </p>
	 *
	 *
	 * @param parser
	 *            the JsonParser from which to read in the serialized form of
	 *            this object.
	 * @return an instance of object represented by the JSON, or null if the
	 *         parser is not at the start of an object.
	 * @throws JsonParseException
	 *
	 */
	public static DownloadSettings parse(JsonParser parser)
			throws JsonParseException {
		try {
		// Only a JSON object is parsed; anything else yields null.
		if (!JsonUtils.isAtStartObject(parser))
			return null;

		final DownloadSettings settings = new DownloadSettings();

		// Each pass starts on a field name and must end on the last token of its value;
		// skipChildren does that for nested objects and arrays of unknown fields.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final String currentName = parser.getCurrentName();
			parser.nextToken(); // Move to value, or START_OBJECT or START_ARRAY
			// Names match case-insensitively. A value that is not a JSON boolean makes
			// getBooleanValue throw.
			if ("downloadAttachments".equalsIgnoreCase(currentName)) {
				settings.downloadAttachments = parser.getBooleanValue();
			} else {
				parser.skipChildren();
			}
		}

		return settings;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/** @return true if attachments should be downloaded. */
	public boolean isDownloadAttachments() {
		return downloadAttachments;
	}

}
