package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Represents a data source that references raster dataset.
 * 
 */
public class RasterDataSource extends DataSource {

	private String _id;

	private String _dataSourceName;
	
	/**
	 * Every instance reports the raster type, which toJson writes under "type".
	 */
	public RasterDataSource() {
		this.setType(DataSourceType.raster);
	}

	/**
	 * Gets the workspace ID.
	 * 
	 * @return The workspace ID.
	 */
	public String getWorkspaceId() {
		return _id;
	}

	/**
	 * Sets the workspace ID.
	 * @param id The workspace ID.
	 */
	public void setWorkspaceId(String id) {
		_id = id;
	}

	/**
	 * Gets the data source name.
	 * @return The data source name.
	 */
	public String getDataSourceName() {
		return _dataSourceName;
	}

	/**
	 * Sets the data source name.
	 * @param dataSourceName The data source name.
	 */
	public void setDataSourceName(String dataSourceName) {
		_dataSourceName = dataSourceName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.core.map.DataSource#toJson()
	 */
	@Override
	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator jg = JsonUtil.getJsonGenerator(writer);
		try {

			jg.writeStartObject();
			jg.writeFieldName("type");
			jg.writeString(getType().toString());

			jg.writeFieldName("workspaceId");
			jg.writeString(getWorkspaceId());

			jg.writeFieldName("dataSourceName");
			jg.writeString(getDataSourceName());
			jg.writeEndObject();

		} catch (IOException e) {
			// Do nothing.
		}

		// Close the JsonGenerator.
		try {
			// Closing flushes the generator's buffered output into the writer; reading the writer
			// before this could miss text.
			jg.close();
		} catch (JsonGenerationException ignore) {
		} catch (IOException ignore) {
		}

		return writer.toString();
	}
}
