package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.TaskParameters;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * Parameters of the attachment tasks of a feature: the feature's object id, and the file or
 * stream to add, or the ids of the attachments to delete.
 */
public class AttachmentParameter extends TaskParameters {

	private static final long serialVersionUID = 1L;

	String gdbVersion;

	long objectId;
	long[] attachmentIds;
	String contentType;

	File file;
	InputStream inputStream;
	String name;

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public void setAttachmentIds(long[] attachmentIds) {
		this.attachmentIds = attachmentIds;
	}

	public File getFile() {
		return file;
	}

	/**
	 * A null name sends the file under its own name.
	 */
	public void setFile(File file, String name) {
		this.file = file;
		this.name = name != null ? name : file.getName();
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream, String name, String contentType) {
		this.inputStream = inputStream;
		this.name = name;
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGeodatabaseVersion() {
		return gdbVersion;
	}

	/**
	 * The query and delete requests: the attachment ids joined by commas, and gdbVersion when set.
	 * The object id goes into the URL.
	 */
	@Override
	public Map<String, String> generateRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (attachmentIds != null && attachmentIds.length > 0) {
			StringBuilder ids = new StringBuilder();
			for (long id : attachmentIds) {
				if (ids.length() > 0)
					ids.append(',');
				ids.append(id);
			}
			params.put("attachmentIds", ids.toString());
		}
		if (gdbVersion != null)
			params.put("gdbVersion", gdbVersion);
		return params;
	}

	@Override
	public boolean validate() {
		return true;
	}

}
