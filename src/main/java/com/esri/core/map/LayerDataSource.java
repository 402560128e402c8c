package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

public class LayerDataSource extends LayerSource {

	DataSource _dataSource;

	public LayerDataSource() {
		super();
		// The type is fixed, so toJson writes "dataLayer", which LayerSource.fromJson maps back to
		// this class.
		setType(LayerType.DATALAYER);
	}

	/**
	 * Gets the dataSource of this LayerDataSource instance.
	 * 
	 * @return the data source.
	 */
	public DataSource getDataSource() {
		return _dataSource;
	}

	/**
	 * Sets the dataSource of this LayerDataSource instance.
	 * 
	 * @param dataSource
	 *            the data source to set.
	 */
	public void setDataSource(DataSource dataSource) {
		_dataSource = dataSource;
	}

	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {
			g.writeStartObject();
			{
				g.writeFieldName("type");
				g.writeString(getType().toString());

				g.writeFieldName("dataSource");
				// A data source must be set first. A null one throws NullPointerException here.
				g.writeRawValue(getDataSource().toJson());
			}
			g.writeEndObject();
			g.close();
		} catch (IOException e) {
		}

		return writer.toString();
	}

	@Override
	public String toString() {
		return "dataSource=" + _dataSource;
	}
}
