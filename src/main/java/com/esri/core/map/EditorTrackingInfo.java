/*
 * Builds the four editor tracking and ownership flags from one JSON object read through a Jackson
 * streaming parser. The caller must leave the parser on the object's opening brace. Parsing then
 * walks name and value pairs until the matching closing brace. A flag whose key is absent stays
 * false, and unrecognized keys are skipped whole.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class EditorTrackingInfo {

	private boolean allowOthersToDelete;
	private boolean allowOthersToUpdate;
	private boolean enableEditorTracking;
	private boolean enableOwnershipAccessControl;

	public boolean enableEditorTracking() {
		return enableEditorTracking;
	}

	public boolean enableOwnershipAccessControl() {
		return enableOwnershipAccessControl;
	}

	public boolean allowOthersToUpdate() {
		return allowOthersToUpdate;
	}

	public boolean allowOthersToDelete() {
		return allowOthersToDelete;
	}

	/**
	 * Returns null without moving the parser when the current token is not START_OBJECT. Any
	 * Throwable, including IOException from the parser, is passed to JsonUtil.sneakyThrow, and
	 * what that call returns is thrown.
	 */
	public static EditorTrackingInfo fromJson(JsonParser jParser)
			throws JsonParseException {
		try {

		if (jParser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		EditorTrackingInfo editorTrackingInfo = new EditorTrackingInfo();
		// The loop stops on this object's END_OBJECT and leaves the parser there, so a caller can
		// carry on with its next token.
		while (jParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jParser.getCurrentName();
			// Moves from the field name to its value, which getBooleanValue or skipChildren then
			// reads.
			jParser.nextToken();

			if ("enableEditorTracking".equals(name)) {
				editorTrackingInfo.enableEditorTracking = jParser
						.getBooleanValue();
				continue;
			}
			if ("enableOwnershipAccessControl".equals(name)) {
				editorTrackingInfo.enableOwnershipAccessControl = jParser
						.getBooleanValue();
				continue;
			}
			if ("allowOthersToUpdate".equals(name)) {
				editorTrackingInfo.allowOthersToUpdate = jParser
						.getBooleanValue();
				continue;
			}
			if ("allowOthersToDelete".equals(name)) {
				editorTrackingInfo.allowOthersToDelete = jParser
						.getBooleanValue();
				continue;
			}

			// Skips an unrecognized value, including a nested object or array, so its inner
			// END_OBJECT is not mistaken for this object's end.
			jParser.skipChildren();
		}

		return editorTrackingInfo;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
