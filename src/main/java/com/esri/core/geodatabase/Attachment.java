package com.esri.core.geodatabase;

/**
 * An attachment retrieved from a feature table: its id, name and content type, and the path of the
 * local file that holds its data.
 */
public class Attachment {

	private Long id;

	private String name;

	private String contentType;

	private String path;

	public Long getId() {
		return id;
	}

	void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getContentType() {
		return contentType;
	}

	void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getPath() {
		return path;
	}

	void setPath(String path) {
		this.path = path;
	}
}
