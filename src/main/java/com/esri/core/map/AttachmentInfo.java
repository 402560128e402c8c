package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An attachment of a feature as a feature service lists it (id, name, content type, size), with
 * the local path of its file once it is downloaded or picked on the device.
 */
public class AttachmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	long id;

	String name;

	String contentType;

	long size;

	String filePath;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentType() {
		return contentType;
	}

	public long getSize() {
		return size;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Reads one attachment info object and returns null unless the parser is on START_OBJECT.
	 * "filepath" is the local file that the app records for an attachment not yet uploaded.
	 */
	public static AttachmentInfo fromJson(JsonParser parser) throws JsonParseException {
		try {
		if (parser.getCurrentToken() != JsonToken.START_OBJECT)
			return null;

		AttachmentInfo info = new AttachmentInfo();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();
			if ("id".equals(name))
				info.id = parser.getLongValue();
			else if ("name".equals(name))
				info.name = parser.getText();
			else if ("contentType".equals(name))
				info.contentType = parser.getText();
			else if ("size".equals(name))
				info.size = parser.getLongValue();
			else if ("filepath".equals(name))
				info.filePath = parser.getText();
			else
				parser.skipChildren();
		}
		return info;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Reads an array of attachment infos. With nextToken, the parser is first moved onto the
	 * array (a new parser has no current token). Anything but an array gives an empty list.
	 */
	public static List<AttachmentInfo> listFromJson(JsonParser parser, boolean nextToken)
			throws JsonParseException {
		try {
		List<AttachmentInfo> list = new ArrayList<AttachmentInfo>();
		if (nextToken)
			parser.nextToken();
		if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
			while (parser.nextToken() != JsonToken.END_ARRAY)
				list.add(fromJson(parser));
		}
		return list;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
