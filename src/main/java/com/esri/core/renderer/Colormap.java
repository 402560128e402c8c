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
			// Every element must be a Colormap$UniqueValue, or this throws ClassCastException.
			Colormap$UniqueValue value = (Colormap$UniqueValue) uniqueValue;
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
			Colormap$UniqueValue value = (Colormap$UniqueValue) uniqueValue;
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
	public void addUniqueValue(Colormap$UniqueValue uniqueValue){
		mUniqueValues.add(uniqueValue);
	}
	
	/**
	 * Remove a unique value from the colormap.
	 * 
	 * @param uniqueValue 
	 * 					Unique value to be removed
	 */
	public void removeUniqueValue(Colormap$UniqueValue uniqueValue){
		// Colormap$UniqueValue does not override equals, so only the same instance is removed, not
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
				Colormap$UniqueValue uniqueValue= (Colormap$UniqueValue)mUniqueValues.get(i);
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
}
