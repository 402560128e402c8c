package com.esri.core.symbol.advanced;

import android.graphics.Bitmap;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Defines the properties of a Symbol within a Symbol Dictionary. Items returned include a symbol image, a symbol name, symbol table values, and symbol keywords.
 * 
 */
public class SymbolProperties {
	/**
	 * Keywords and values stay null until first requested. One native call then fills whichever of
	 * them the JSON contains.
	 */
	private String _name;
	private SymbolDictionaryImpl _dictionary;
	private ArrayList _keywords;
	private HashMap _values;

	/**
	 * creates an instance of the SymbolProperties object.
	 */
	SymbolProperties(String name, SymbolDictionaryImpl dictionary) {
		_name = name;
		_dictionary = dictionary;
	}

	/**
	 * Gets the name of the symbol.
	 * 
	 * @return the name of the symbol.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Gets the keywords associated with this symbol.
	 * 
	 * @return a list of keywords associated with this symbol(SymbolDictionary)
	 */
	public List getKeywords() {
		// A failed load or an absent field returns null, and the next call tries the load again.
		if (_keywords == null) {
			try {
				getSymbolProperties();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _keywords;
	}

	/**
	 * Gets a map of key value pairs describing the symbol.
	 * 
	 * @return a map of key-value pairs describing this symbol.
	 */
	public Map getValues() {
		// Uses the same load as getKeywords, so one call may fill both fields.
		if (_values == null) {
			try {
				getSymbolProperties();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _values;
	}

	/**
	 * Draws the image of the symbol into the given bitmap.
	 * 
	 * @param bitmap
	 *            bitmap to receive the symbol image.
	 * @return true if the image was retrieved, false otherwise.
	 */
	public boolean getImage(Bitmap bitmap) {
		// The image is looked up by this symbol's name within the dictionary's type.
		return _dictionary.getSymbolImage(_name, bitmap);
	}

	/**
	 * Returns a text description of the symbol.
	 * 
	 * @return a string representation of the symbol.
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Expects {"values":[{"k":"v",...},...],"keywords":"a;b"}. Any other field is skipped.
	 */
	private void getSymbolProperties() throws IOException {

		JsonParser jsonParser = JsonUtil.getJsonParser(_dictionary.getSymbolProperties(_name));

		if (jsonParser == null || !JsonUtil.isObjectStart(jsonParser)) {
			return;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {  // Read through the object

			String field = jsonParser.getCurrentName();
			jsonParser.nextToken(); // Read forward to next reported data

			if ("values".equals(field) ) {

				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {

					// The map is created only when values is an array. A key repeated in a later
					// object overwrites the earlier one.
					_values = new HashMap();

					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						if( jsonParser.getCurrentToken() == JsonToken.START_OBJECT ) {
							
							while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
								String key = jsonParser.getCurrentName();
								jsonParser.nextToken();
								String value = jsonParser.getText();
								_values.put(key, value);
							}
						} 
					}
				}
			} else if ("keywords".equals(field)) {
				_keywords = new ArrayList();

				// Keywords arrive as one semicolon-separated string. For example "a;b;;c" gives
				// ["a","b","","c"], and split drops trailing empty strings.
				String []tmp2 = jsonParser.getText().split(";"); 
				
				for (String word : tmp2) {
					_keywords.add(word);
				}
			} else {
				jsonParser.skipChildren(); // field with an object (or array) value
			}// end of if/else if/else statement

		}// while() loop

		if (!jsonParser.isClosed())
			jsonParser.close();
	}

}
