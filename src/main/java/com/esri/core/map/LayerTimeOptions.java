package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class LayerTimeOptions implements LayerInfoItem {

	private int _id;
	private TimeOptions _timeOptions;

	/**
	 * Constructs a LayerTimeOptions instance.
	 * 
	 * @param id
	 */
	public LayerTimeOptions(int id) {
		// Starts with a fresh TimeOptions, so getTimeOptions is non-null unless replaced.
		this(id, new TimeOptions());
	}

	/**
	 * Constructor for building up a layer-specific TimeOptions instance.
	 * 
	 * @param id
	 * @param options
	 */
	public LayerTimeOptions(int id, TimeOptions options) {
		setId(id);
		setTimeOptions(options);
	}

	/**
	 * Gets the ID of this LayerTimeOptions instance.
	 * 
	 * @return the ID.
	 */
	@Override
	public int getId() {
		return _id;
	}

	/**
	 * Sets the ID of this LayerTimeOptions instance.
	 * 
	 * @param id
	 *            the ID to set.
	 */
	@Override
	public void setId(int id) {
		_id = id;
	}

	/**
	 * Gets the TimeOptions of this LayerTimeOptions instance.
	 * 
	 * @return the TimeOptions.
	 */
	public TimeOptions getTimeOptions() {
		return _timeOptions;
	}

	/**
	 * Sets the TimeOptions of this LayerTimeOptions instance.
	 * 
	 * @param options
	 *            the TimeOptions to set.
	 */
	public void setTimeOptions(TimeOptions options) {
		_timeOptions = options;
	}

	@Override
	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {
			g.writeStartObject();
			toJson(g);
			g.writeEndObject();
			g.close();
		} catch (IOException e) {
		}

		return writer.toString();
	}

	/**
	 * Writes one field and value with no braces, so it must be called inside an open object. Layer
	 * id 3 writes "3": followed by the options object.
	 */
	public void toJson(JsonGenerator g) {

		try {

			g.writeFieldName(Integer.valueOf(_id).toString());
			// _timeOptions must be non-null.
			g.writeRawValue(_timeOptions.toJson());

		} catch (JsonGenerationException e) {
		} catch (IOException e) {
		}

	}
}
