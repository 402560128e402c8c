package com.esri.core.map.popup;

/**
 * The {@code PopupImageMediaValue} represents the image media value/type for a popup. 
 */
public class PopupImageMediaValue extends PopupMediaValue {

	String sourceURL;
	String linkURL;
	/**
	 * Defaults to true, so images are scaled unless this is turned off.
	 */
	boolean scaleImage = true;
	
	/**
	 * Returns the source URL of the image.
	 * @return The source of the image to be used.
	 */
	public String getSourceURL() {
		return sourceURL;
	}
	
	/**
	 * Sets the source URL of the image.
	 * @param sourceURL The source URL of the image.
	 */
	public void setSourceURL(String sourceURL) {
		this.sourceURL = sourceURL;
	}
	
	/**
	 * Gets the link URL to follow when the image is clicked.
	 * @return the link URL to use when the image is clicked
	 */
	public String getLinkURL() {
		return linkURL;
	}
	
	/**
	 * Sets the link URL to follow when the image is clicked.
	 * @param linkURL The link URL to follow when clicked.
	 */
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
	

	/* (non-Javadoc)
	 * @see com.esri.core.map.popup.PopupMediaValue#getType()
	 */
	@Override
	public VALUE_TYPE getType() {
		return VALUE_TYPE.IMAGE;
	}

	/**
	 * Indicates whether the image should be scaled.
	 * @return  indicating if the image should be scaled. If {@code true} the image is scaled, otherwise returns {@code false}.
	 */
	public boolean isScaleImage() {
		return scaleImage;
	}

	/**
	 * Sets whether the image should be scaled.
	 * @param scaleImage {@code boolean} indicating whether the image should be scaled.
	 */
	public void setScaleImage(boolean scaleImage) {
		this.scaleImage = scaleImage;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
        int result = 1;
		result = prime * result + ((linkURL == null) ? 0 : linkURL.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false. The fields hashed
		// here must remain the same set that equals compares.
		result = prime * result + (scaleImage ? 1231 : 1237);
		result = prime * result + ((sourceURL == null) ? 0 : sourceURL.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means a subclass never equals this class, even with the same fields.
		if (getClass() != obj.getClass())
			return false;
		PopupImageMediaValue other = (PopupImageMediaValue) obj;
		// A null URL equals only another null URL.
		if (linkURL == null) {
			if (other.linkURL != null)
				return false;
		} else if (!linkURL.equals(other.linkURL))
			return false;
		if (scaleImage != other.scaleImage)
			return false;
		if (sourceURL == null) {
			if (other.sourceURL != null)
				return false;
		} else if (!sourceURL.equals(other.sourceURL))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PopupImageMediaValue [Source URL=" + sourceURL + ", Link URL=" + linkURL + "]";
	}
	
	
}
