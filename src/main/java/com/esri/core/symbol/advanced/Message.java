package com.esri.core.symbol.advanced;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a Map of message properties. Map keys are case insensitive.
 * 
 */
public class Message {

	private static final String MESSAGE_ID_PROPERTY_NAME = "_id";
	/**
	 * Keys are ordered and matched case-insensitively, so "_ID" and "_id" are one entry and the
	 * later put wins. Keys must be non-null Strings, or the comparator throws.
	 */
	private Map mProperties;

	public Message() {
		mProperties = new TreeMap(new CaseInsensitiveStringComparator());
	}

	public Message(Message m) {
		this();
		// Shallow copy: keys are shared and values are not cloned.
		mProperties.putAll(m.mProperties);
	}

	/**
	 * Reads each field of one JSON object as text. On any parse error the stack trace is printed
	 * and the properties read so far are kept.
	 */
	public Message(JsonParser jp) {
		this();
		try {
			if (JsonUtil.isObjectStart(jp)) {
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					String property = jp.getCurrentName();
					jp.nextToken();

					// This also catches the "_ID" key used by MessageHelper, because the match
					// ignores case.
					if (MESSAGE_ID_PROPERTY_NAME.equalsIgnoreCase(property))
						setID(jp.getText());
					else {
						setProperty(property, jp.getText());
					}
				}
			}
		} catch (JsonParseException e) {
			// Invalid Message requesting
			e.printStackTrace();
		} catch (IOException e) {
			// Invalid Message requesting
			e.printStackTrace();
		} catch (Exception e) {
			// Invalid Message requesting
			e.printStackTrace();
		}
	}

	/**
	 * @return message id
	 */
	public String getID() {
		Object id = mProperties.get(MESSAGE_ID_PROPERTY_NAME);
		if (id != null)
			return id.toString();
		return null;
	}

	/**
	 * @param id
	 */
	public void setID(String id) {
		mProperties.put(MESSAGE_ID_PROPERTY_NAME, id);
	}

	/**
	 * @return map of properties
	 */
	public Map getProperties() {
		// Read-only view that still reflects later changes to this message.
		return Collections.unmodifiableMap(mProperties);
	}

	/**
	 * @param properties
	 */
	public void setProperties(Map properties) {
		// Replaces everything, including the message id.
		mProperties.clear();
		mProperties.putAll(properties);
	}

	/**
	 * Merges without clearing. A key equal ignoring case to an existing one, including "_id",
	 * overwrites it.
	 */
	public void addProperties(Map properties) {
		mProperties.putAll(properties);
	}

	/**
	 * Gets value by key
	 * 
	 * @param key
	 *            key
	 * @return value for the key
	 */
	public Object getProperty(String key) {
		return mProperties.get(key);
	}

	/**
	 * Sets key/value pair
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            value
	 */
	public void setProperty(String key, Object value) {
		mProperties.put(key, value);
	}

	@Override
	public String toString() {
		return "Message [mID=" + mProperties.get(MESSAGE_ID_PROPERTY_NAME) + ", mProperties=" + mProperties + "]";
	}

	/**
	 * String comparator
	 * 
	 */
	private class CaseInsensitiveStringComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compare((String) o1, (String) o2);
		}

		public int compare(String o1, String o2) {
			// Lowercases both keys, so "Type" and "TYPE" compare equal.
			return o1.toLowerCase().compareTo(o2.toLowerCase());
		}
	}

}
