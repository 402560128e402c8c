/*
 * A geoprocessing parameter that refers to a file by URL. It is sent by serializing the whole
 * object to JSON. It is read back from a JSON object whose "url" field is parsed into a URL, with
 * other fields skipped. Equality and hash code depend only on the URL.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPDataFile extends GPParameter {
	private static final long serialVersionUID = 1L;

	private URL url;

	public URL getUrl() {
		return url;
	}

	/**
	 * A malformed path throws IllegalArgumentException, and url keeps its previous value.
	 */
	public void setUrl(String path) {
		try {
			this.url = new URL(path);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public GPDataFile(String name) {
		setParamName(name);
		dataType = "GPDataFile";
	}

	public GPDataFile() {
		this("");
	}

	@Override
	public String generateValueParams() throws IOException {
		// Serializes this object with JsonUtil, so the value sent is the object's JSON form, not a
		// bare URL string.
		return JsonUtil.toJson(this);
	}

	@Override
	public void fromJson(JsonParser jp) throws MalformedURLException {
		try {
		// The parser must be on an object start; anything else raises a service exception, which
		// sneakyThrow passes on.
		if (!JsonUtil.isObjectStart(jp))
			throw new EsriServiceException("Unable to parse the Response for thie GPDataFile.");

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();

			if ("url".equals(name)) {
				// Malformed url text throws MalformedURLException here, and url keeps its prior
				// value.
				this.url = new URL(jp.getText());
			} else {
				// skipChildren passes over nested values so that the loop stays on field names.
				jp.skipChildren();
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GPDataFile other = (GPDataFile) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

}
