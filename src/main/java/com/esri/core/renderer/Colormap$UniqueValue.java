package com.esri.core.renderer;

/**
 * A unique value.
 * 
 */
public class Colormap$UniqueValue {
	
	private int mPixelValue;
	private int mColor;
	private String mLabel;

	/**
	 * Constructor
	 * 
	 * @param pixelValue 
	 * 					the pixelValue used to render the raster data
	 * @param color       			
	 * 				    the color for the pixel value
	 * @param label 	  
	 * 					a label for the color-pixel value pair
	 */
	public Colormap$UniqueValue(int pixelValue, int color, String label){
		mPixelValue = pixelValue;
		mColor = color;
		// The label may be null. Colormap writes a null label as an empty string.
		mLabel = label;
	}
	
	/**
	 * Gets the pixel value.
	 * 
	 * @return pixelValue of the unique value
	 */
	public int getPixelValue() {
		return mPixelValue;
	}
	
	/**
	 * Sets the pixel value.
	 * 
	 * @param pixelValue of the unique value
	 */
	public void setPixelValue(int pixelValue) {
		// Colormap holds these objects by reference, so changing the pixel value here changes the
		// result of its getMinValue and getMaxValue.
		this.mPixelValue = pixelValue;
	}
	
	/**
	 * Gets the color for the pixel value.
	 * 
	 * @return color for the pixel value
	 */
	public int getColor() {
		return mColor;
	}
	
	/**
	 * Sets the color for the pixel value.
	 * 
	 * @param color for the pixel value
	 */
	public void setColor(int color) {
		this.mColor = color;
	}
	
	/**
	 * Gets the label for the color-pixel value pair.
	 * 
	 * @return label for the color-pixel value pair
	 */
	public String getLabel() {
		return mLabel;
	}
	
	/**
	 * Sets the label for the color-pixel value pair.
	 * 
	 * @param label for the color-pixel value pair
	 */
	public void setLabel(String label) {
		this.mLabel = label;
	}
}
