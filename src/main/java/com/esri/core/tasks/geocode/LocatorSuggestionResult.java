package com.esri.core.tasks.geocode;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * One suggestion: its text, a key for a later find, and whether it is a collection.
 */
public class LocatorSuggestionResult {
	private static final String SUGGESTIONS_KEY = "suggestions";
	private static final String COLLECTION_KEY = "isCollection";
	private static final String MAGIC_KEY_KEY = "magicKey";
	private static final String TEXT_KEY = "text";
	private static final String JSON_ERROR = "Invalid Json.";

	private String mMagicKey;
	private boolean mIsCollection = false;

	private String mText;

	LocatorSuggestionResult() {
	}

	/**
	 * The text of this suggestion.
	 */
	public String getText() {
		return mText;
	}

	/**
	 * If true, the result is a collection, otherwise it is a feature.
	 * 
	 * @return isCollection true if the result is a collection, false otherwise.
	 */
	public boolean isCollection() {
		return mIsCollection;
	}

	/**
	 * A key that can be passed to a find method.
	 * 
	 * @return magic key that can be passed to a find method.
	 */
	String getMagicKey() {
		return mMagicKey;
	}

	/**
	 * Returns a List of Locator Suggestions parsed from the response of the
	 * SuggestTask.
	 * 
	 * @param parser
	 *            The parser positioned at the start of the response object.
	 * @return List of Locator Suggestions
	 */
	public static List<LocatorSuggestionResult> fromJson(JsonParser parser) {
		List<LocatorSuggestionResult> resultList = new ArrayList<LocatorSuggestionResult>();

		// Any failure, including a response that is not an object, ends parsing without throwing.
		// The caller gets the suggestions read so far, which may be an empty list.
		try {
			if (!JsonUtil.isObjectStart(parser)) {
				throw new IllegalArgumentException(JSON_ERROR);
			}

			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String fieldname = parser.getCurrentName();
				parser.nextToken();

				if (SUGGESTIONS_KEY.equals(fieldname)) {
					// Each array element is one suggestion object, added only once its closing
					// brace is reached.
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						LocatorSuggestionResult suggestion = new LocatorSuggestionResult();
						while (parser.nextToken() != JsonToken.END_OBJECT) {
							fieldname = parser.getCurrentName();
							parser.nextToken();
							if (TEXT_KEY.equals(fieldname)) {
								suggestion.mText = parser.getText();
							} else if (MAGIC_KEY_KEY.equals(fieldname)) {
								suggestion.mMagicKey = parser.getText();
							} else if (COLLECTION_KEY.equals(fieldname)) {
								Boolean isCollection = parser
										.getBooleanValue();
								if (isCollection == null) {
									isCollection = false;
								}
								suggestion.mIsCollection = isCollection;
							} else {
								// Unknown fields are skipped with their children, so nested values
								// can't end the object loop early.
								parser.skipChildren();
							}
						}

						resultList.add(suggestion);
					}
				} else {
					parser.skipChildren();
				}
			}
		} catch (Exception e) {
			// return the suggestions parsed so far
		}

		return resultList;
	}

	@Override
	public String toString() {
		return mText;
	}
}
