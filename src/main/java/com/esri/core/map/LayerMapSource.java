package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

public class LayerMapSource extends LayerSource {

	/**
	 * Empty by default, so toJson writes "version":"" when no version was set.
	 */
	private String _versionName = "";
	private int _layerId;

	/**
	 * Constructs a LayerMapSource.
	 * 
	 * @param layerId
	 */
	public LayerMapSource(int layerId) {
		super();
		// The fixed type makes toJson write "mapLayer", which LayerSource.fromJson maps back to
		// this class.
		setType(LayerType.MAPLAYER);
		_layerId = layerId;
	}

	public int getLayerId() {
		return _layerId;
	}

	public void setLayerId(int layerId) {
		_layerId = layerId;
	}

	/**
	 * Gets the version name of this LayerMapSource instance.
	 * 
	 * @return the version name for this map source instance.
	 */
	public String getVersionName() {
		return _versionName;
	}

	/**
	 * Sets the version name of this LayerMapSource instance.
	 * 
	 */
	public void setVersionName(String versionName) {
		_versionName = versionName;
	}

	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {
			g.writeStartObject();
			g.writeStringField("type", getType().toString());
			// Written under "mapLayerId", the key LayerSource.fromJson reads back.
			g.writeNumberField("mapLayerId", _layerId);
			g.writeStringField("version", _versionName);
			g.writeEndObject();
			g.close();
		} catch (IOException e) {
		}

		return writer.toString();
	}

	@Override
	public String toString() {
		return "LayerMapSource [" + super.toString() + "," + "layerId="
				+ _layerId + ", versionName=" + _versionName + "]";
	}
}
