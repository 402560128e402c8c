/*
 * Holds what the update-attachment task reads: the feature and attachment ids, the content type, a
 * name, an optional geodatabase version, and the new content as either a file or a stream. Both
 * public constructors go through a private one for the shared values and then set one content
 * source.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.map.AttachmentInfo;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class AttachmentUpdateParameter extends TaskParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless setGeodatabaseVersion is called, in which case no version is sent.
	 */
	String gdbVersion;

	long objectId;
	long attachmentId;
	String contentType;

	File file;
	InputStream inputStream;
	String name;

	/**
	 * Takes the attachment id, content type and name from the existing AttachmentInfo, so only the
	 * new file is supplied. The input stream stays null.
	 */
	public AttachmentUpdateParameter(long objectId, AttachmentInfo attToUdpate,
			File newFile) {
		this(objectId, attToUdpate.getId(), attToUdpate.getContentType());

		this.file = newFile;
		this.name = attToUdpate.getName();
	}

	/**
	 * Leaves the file null, which makes the update task send this stream instead.
	 */
	public AttachmentUpdateParameter(long objectId, long attachmentId,
			InputStream inputStream, String name, String contentType) {
		this(objectId, attachmentId, contentType);

		this.inputStream = inputStream;
		this.name = name;
	}

	private AttachmentUpdateParameter(long objectId, long attachmentId,
			String contentType) {
		this.objectId = objectId;
		this.attachmentId = attachmentId;
		this.contentType = contentType;
	}

	public long getObjectId() {
		return objectId;
	}

	public long getAttachmentId() {
		return attachmentId;
	}

	public File getFile() {
		return file;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getContentType() {
		return contentType;
	}

	public String getName() {
		return name;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getGeodatabaseVersion() {
		return gdbVersion;
	}

	public void setGeodatabaseVersion(String gdbVersion) {
		this.gdbVersion = gdbVersion;
	}

	@Override
	public Map generateRequestParams() {
		return null;
	}

	@Override
	public boolean validate() {
		return true;
	}

}
