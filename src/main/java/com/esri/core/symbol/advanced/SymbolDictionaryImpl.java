/*
 * Wraps a native symbol dictionary held through a long handle. The constructor creates the
 * dictionary from a type and a style path, then parses its JSON metadata into a keyword list and a
 * filter map. findSymbols writes a keyword and filter query as JSON and sends it, with the handle,
 * to native code. It wraps each returned id in a SymbolProperties, which calls back here for
 * properties and images. Those two lookups pass the type name instead of the handle, and finalize
 * releases the handle when it is nonzero.
 */
package com.esri.core.symbol.advanced;

import android.graphics.Bitmap;
import android.util.Log;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

class SymbolDictionaryImpl {
	/**
	 * A zero handle is treated as no native dictionary, so finalize skips the release call.
	 */
	long _dictionaryHandle;
	private SymbolDictionary.DictionaryType _type;
	private List _keywords = new ArrayList();
	private Map _filters = new HashMap();

	/**
	 * Creates the native symbol dictionary of the given type and reads its metadata.
	 * 
	 * @param type
	 *            Type of the dictionary.
	 * @param stylePath
	 *            Path to the dictionary style.
	 */

	public SymbolDictionaryImpl(SymbolDictionary.DictionaryType type,
			String stylePath) {
		_type = type;
		_dictionaryHandle = nativeCreateDictionary(_type.toString(), stylePath);
		// A metadata failure is only logged, so construction still succeeds with keywords and
		// filters empty or filled up to where parsing stopped.
		try {
			getMetadataFromJson(JsonUtil.getJsonParser(nativeGetMetadata(_dictionaryHandle)));
		} catch (Exception ex) {
			Log.w("SymbolDictionary", "Symbol dictionary fails to retrieve meta daya" + ex);
		}
	}

	/**
	 * Get a list of available keywords.
	 */
	public List getKeywords() {
		// Returns the same list the constructor filled, not a copy.
		return _keywords;
	}

	/**
	 * Get the available filters.
	 */
	public Map getFilters() {
		return _filters;
	}

	String getSymbolProperties(String id) {
		return nativeGetSymbolProperties(_type.toString(), id);
	}

	/**
	 * Get the symbols that match the query.
	 * 
	 * @param keywords
	 * @param filters
	 * @return a list of symbol properties, or null if none match.
	 */
	public List findSymbols(List keywords, Map filters) {
		StringWriter writer = new StringWriter();
		List symbolProps = null;
		try {
			// The query has the form {"keywords":[...],"filters":[...]}; a null keywords list or
			// filters map still writes an empty array.
			JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
			jsonGenerator.writeStartObject();
			jsonGenerator.writeArrayFieldStart("keywords");
			if (keywords != null) {
				for (Object keyword : keywords) {
					jsonGenerator.writeString((String) keyword);
				}
			}
			jsonGenerator.writeEndArray();
			jsonGenerator.writeArrayFieldStart("filters");
			if (filters != null) {
				Set sets = filters.entrySet();
				// Each value becomes its own one-field object, so an entry "k" -> ["a","b"] writes
				// {"k":"a"},{"k":"b"}; each map value must be a List of Strings or the casts fail.
				for (Object entry : sets) {
					Map.Entry me = (Map.Entry) entry;
					List<String> values = (List<String>) me.getValue();
					for (String value : values) {
						jsonGenerator.writeStartObject();
						jsonGenerator.writeStringField((String) me.getKey(),
								value);
						jsonGenerator.writeEndObject();
					}
				}
			}
			jsonGenerator.writeEndArray();
			jsonGenerator.writeEndObject();
			jsonGenerator.close();
		} catch (IOException e) {

			// A failure while writing the JSON returns null, the same result as finding no
			// matches.
			return symbolProps;
		}
		symbolProps = new ArrayList();
		String[] ids = nativeFindSymbols(_dictionaryHandle, writer.toString());
		// A null or empty id array gives null rather than an empty list.
		if (ids == null || ids.length == 0) {
			symbolProps = null;
		} else {
			for (String id : ids) {
				symbolProps.add(new SymbolProperties(id, this));
			}
		}
		return symbolProps;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (_dictionaryHandle != 0) {
			nativeReleaseDictionary(_dictionaryHandle);
		}
	}

	private void getMetadataFromJson(JsonParser jsonParser) throws IOException {

		if (jsonParser == null || !JsonUtil.isObjectStart(jsonParser)) {
			return;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {  // Read through the object

			String field = jsonParser.getCurrentName();
			jsonParser.nextToken(); // Read forward to next reported data

			if ("filters".equals(field) ) {
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					// Each element must be an object with one field holding a value array, e.g.
					// [{"k":["a","b"]}] stores "k" -> ["a","b"]; the first inner nextToken reaches
					// the field name and the last one steps past the element's closing brace.
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						
						jsonParser.nextToken(); // filter name
						String filterName = jsonParser.getCurrentName();
						List filterValues = new ArrayList();
						jsonParser.nextToken(); // read forward to the values
						if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
							while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
								filterValues.add(jsonParser.getText());
							}
						}
						_filters.put(filterName, filterValues);
						jsonParser.nextToken();
					}
				}
			} else if ("keywords".equals(field)) {
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					// Only a JSON array is read here; any other value for keywords adds nothing.
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						_keywords.add(jsonParser.getText());
					}
				}
			} else {
				jsonParser.skipChildren(); // field with an object (or array) value
			}// end of if/else if/else statement

		}// while() loop
	}

	boolean getSymbolImage(String id, Bitmap image) {
		return nativeGetSymbolImage(_type.toString(), id, image);
	}

	private static native long nativeCreateDictionary(String type,
			String stylePath);

	private native String[] nativeFindSymbols(long handle, String queryString);

	private native String nativeGetSymbolProperties(String type, String id);
	
	private native String nativeGetMetadata(long handle);

	private static native void nativeReleaseDictionary(long handle);

	private static native boolean nativeGetSymbolImage(String type, String id,
			Bitmap image);

}
