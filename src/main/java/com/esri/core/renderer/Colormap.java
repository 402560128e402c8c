package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.StringUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;

/**
 * A color map defines the colors for discrete pixel values in a raster.
 * 
 */
public class Colormap {

	private List mUniqueValues = new ArrayList();
	
	/**
	 * Constructor
	 */
	public Colormap() {};
		
	/**
	 * Constructor
	 * @param colors 
	 * 					List of unique values, each unique value contains pixel value, corresponding color and label
	 */
	public Colormap(List colors){
		// The given list is stored as is, so addUniqueValue and removeUniqueValue also change the
		// caller's list. A null list makes them throw.
		mUniqueValues = colors;
	}
	
	/**
	 * Gets a list of unique values, each unique value contains pixel value, corresponding color and label
	 * 
	 * 
	 * @return List of UniqueValue in the Colormap.
	 */
	public List getUniqueValues(){
		return mUniqueValues;
	}
	
	/**
	 * Sets the list of unique values, each unique value contains pixel value, corresponding color and label
	 * 
	 * @param values 
	 * 					List of unique values, each unique value contains pixel value, corresponding color and label
	 */
	public void setUniqueValues(List values){
		mUniqueValues = values;
	}
	
	
	/**
	 * Gets the minimum value among all the pixel values.
	 * 
	 * 
	 * @return Minimum value.
	 */
	public int getMinValue(){
		if (mUniqueValues == null || mUniqueValues.isEmpty()){
			// An empty or null list gives Integer.MIN_VALUE here and Integer.MAX_VALUE from
			// getMaxValue, so the range spans every int.
			return Integer.MIN_VALUE;
		}
		int min = Integer.MAX_VALUE;
		for (Object uniqueValue: mUniqueValues){
			// Every element must be a Colormap.UniqueValue, or this throws ClassCastException.
			UniqueValue value = (UniqueValue) uniqueValue;
			min = (value.getPixelValue() < min) ? value.getPixelValue() : min;
		}
		return min;
	}
	
	/**
	 * Gets the maximum value among all the pixel values.
	 * 
	 * 
	 * @return Maximum value.
	 */
	public int getMaxValue(){
		if (mUniqueValues == null || mUniqueValues.isEmpty()){
			return Integer.MAX_VALUE;
		}
		int max = Integer.MIN_VALUE;
		for (Object uniqueValue: mUniqueValues){
			UniqueValue value = (UniqueValue) uniqueValue;
			max = (value.getPixelValue()> max) ? value.getPixelValue() : max;
		}
		return max;
	}
	
	/**
	 * Add a unique value to the colormap.
	 * 
	 * @param uniqueValue 
	 * 					Unique value to be added
	 */
	public void addUniqueValue(UniqueValue uniqueValue){
		mUniqueValues.add(uniqueValue);
	}
	
	/**
	 * Remove a unique value from the colormap.
	 * 
	 * @param uniqueValue 
	 * 					Unique value to be removed
	 */
	public void removeUniqueValue(UniqueValue uniqueValue){
		// Colormap.UniqueValue does not override equals, so only the same instance is removed, not
		// an equal-looking copy.
		mUniqueValues.remove(uniqueValue);
	}
	
	/**
	 * Returns the JSON representation of this object.
	 * 
	 * @return The JSON representation of this object.
	 */
	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator json = JsonUtil.getJsonGenerator(writer);
		json.writeStartObject();
		toJson(json);
		json.writeEndObject();
		json.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	/** @exclude */
	protected void toJson(JsonGenerator json){
		if (mUniqueValues != null){
			int n = mUniqueValues.size();
			// These are parallel arrays: index i in each one describes the same entry. A null list
			// writes no keys at all.
			int[] pixelValues = new int[n];
			int[] colors = new int[n];
			String[] labels = new String[n];
			for(int i = 0; i< n; i++){
				UniqueValue uniqueValue= (UniqueValue)mUniqueValues.get(i);
				pixelValues[i] = uniqueValue.getPixelValue();
				colors[i] = uniqueValue.getColor();
				// A null or empty label is written as "" so that the names array keeps the same
				// length as the others.
				labels[i] = StringUtil.isEmpty(uniqueValue.getLabel()) ? "": uniqueValue.getLabel();
			}	
			JsonUtil.setIntArrayValue(json, "values", pixelValues);
			JsonUtil.setIntArrayValue(json, "colors", colors);
			JsonUtil.setStringArrayValue(json, "names", labels);
		}
	}	

	/**
	 * A unique value.
	 * 
	 */
	public static class UniqueValue {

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
		public UniqueValue(int pixelValue, int color, String label){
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
}
