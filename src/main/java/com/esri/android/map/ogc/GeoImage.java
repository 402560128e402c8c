/*
 * Holds one georeferenced image: its URL, map extent, spatial reference and rotation, plus the
 * pixel size, rotated size and rotated extent that GeoImageLayer writes into the package-private
 * fields after downloading it. Equality and hashing cover URL, spatial reference, rotation, width,
 * height and extent, so an image keyed in a map must not have these changed while it is stored.
 */
package com.esri.android.map.ogc;

import android.graphics.Bitmap;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

class GeoImage {
	
	private Envelope extent;
	
	private SpatialReference sr;
	
	private String href;
	
	/**
	 * Rotation in degrees; any non-zero value makes GeoImageLayer build a rotated copy of the
	 * bitmap.
	 */
	float rotation = 0.0f;
	
	int width;
	
	int height;
	
	/**
	 * Pixel size of the bitmap actually drawn, which equals width and height when rotation is 0.
	 */
	int convertedWidth;
	
	int convertedHeight;
	
	/**
	 * Map bounding box of the extent after rotation about its own center.
	 */
	Envelope convertedExtent;
	
	Bitmap image;
	
	boolean visible;
	
	public GeoImage(String URL, Envelope extent, SpatialReference sr){
		this.href = URL;
		this.extent = extent;
		this.sr = sr;
	}
	
	public String getURL() {
		return href;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	
	public Envelope getExtent() {
		return extent;
	}
	
	public SpatialReference getSr() {
		return sr;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public float getRotation() {
		return rotation;
	}
	
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		// A null URL hashes as 1 rather than 0.
		result = prime * result + ((href == null) ? 1 : href.hashCode());
		// Shifting an int by 32 leaves it unchanged, so the rotation term is always 0.
		int rotationBits = Float.floatToIntBits(rotation);
		result = prime * result + (rotationBits ^ rotationBits >> 32);
		result = prime * result + ((sr == null) ? 1 : sr.hashCode());
		result = prime * result + width;
		result = prime * result + height;
		result = prime * result + ((extent == null) ? 1 : extent.hashCode());
		
		return result;
	}
	
	@Override
	public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes exactly means a subclass instance is never equal to a plain GeoImage.
		if (getClass() != obj.getClass())
			return false;
		GeoImage other = (GeoImage)obj;
		if (sr == null) {
			if (other.sr != null)
				return false;
		} else if (!sr.equals(other.sr))
			return false;
		if (Float.floatToIntBits(rotation) != Float
				.floatToIntBits(other.rotation))
			return false;
		if (href == null) {
			if (other.href != null)
				return false;
		} else if (!href.equals(other.href))
			return false;
		if (extent == null) {
			if (other.extent != null)
				return false;
		} else if (!extent.equals(other.extent))
			return false;
		if (width != other.width)
			return false;
		if (height != other.height)
			return false;
		
		return true;
	}
}
