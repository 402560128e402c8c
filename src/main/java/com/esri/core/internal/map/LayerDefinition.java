/*
 * Reads a layer description from a JSON object into a LayerDefinition and exposes its values
 * through getters. fromJson walks the object's fields with a streaming Jackson parser and stores
 * the values of known keys. It hands nested values for drawing info, fields, templates and source
 * to those types' own fromJson methods and skips unknown keys. No setters exist, so instances get
 * their values only from fromJson.
 */
package com.esri.core.internal.map;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.DrawingInfo;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Field;
import com.esri.core.map.LayerSource;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LayerDefinition {

	/**
	 * Stays null when the JSON has no drawingInfo key.
	 */
	private DrawingInfo mDrawingInfo;
	private List mTemplates;
	/**
	 * Both scales stay 0.0 when their keys are absent, since no other default is assigned.
	 */
	private double mMinScale, mMaxScale;
	private boolean mHasAttachments;
	private String mDefinitionExpression;
	private String mTypeIdField, mVisibilityFiled;
	private LayerSource mlayerSource;
	private String mId, mName, mDisplayField, mType, mObjectIdField;
	private ArrayList mFields;
	
	public String getDisplayField() {
		return mDisplayField;
	}

	public DrawingInfo getDrawingInfo() {
		return mDrawingInfo;
	}

	public ArrayList getFields() {
		return mFields;
	}
	
	public boolean isHasAttachments() {
		return mHasAttachments ;
	}

	public String getName() {
		return mName;
	}

	public List getTemplates() {
		return mTemplates;
	}

	public String getTypeIdField() {
		return mTypeIdField;
	}

	public String getVisibilityFiled() {
		return mVisibilityFiled;
	}

	public String getId() {
		return mId;
	}

	public String getType() {
		return mType;
	}
	
	public String getDefinitionExpression() {
		return mDefinitionExpression;
	}
	
	public LayerSource getSource()
	{
		return mlayerSource;
	}
	
	public double getMinScale()
	{
		return mMinScale;
	}
	
	public double getMaxScale()
	{
		return mMaxScale;
	}

	public String getObjectIdField() 
	{
		return mObjectIdField;
	}
	
	
	public static LayerDefinition fromJson(JsonParser parser)
			throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		LayerDefinition info = null;

		// Returns null rather than an empty definition when JsonUtil.isObjectStart rejects the
		// parser's position, so callers must check for null.
		if (!JsonUtil.isObjectStart(parser)) {
			return info;
		}
		info = new LayerDefinition();
		// Each loop pass starts on a field-name token. The name is read, nextToken moves to its
		// value, and the nextToken at the end of the pass moves to the next name or to END_OBJECT.
		JsonToken token = parser.nextToken();
		while (token != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			token = parser.nextToken();

			if ("definitionExpression".equals(name)) {
				info.mDefinitionExpression = parser.getText();
			} else if ("id".equals(name)) {
				info.mId = parser.getText();
			} else if ("name".equals(name)) {
				info.mName = parser.getText();
			} else if ("displayField".equals(name)) {
				info.mDisplayField = parser.getText();
			} else if ("typeIdField".equals(name)) {
				info.mTypeIdField = parser.getText();
			} else if ("hasAttachments".equals(name)) {
				info.mHasAttachments = parser.getBooleanValue();
			} else if ("drawingInfo".equals(name)) {
				info.mDrawingInfo = DrawingInfo.fromJson(parser);
			} else if ("fields".equals(name)) {
				// The list is created before the array check, so a non-array value such as null
				// leaves getFields returning an empty list, not null.
				info.mFields = new ArrayList();
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					// Each pass advances to the element's first token, then Field.fromJson reads
					// from there.
					while (parser.nextToken() != JsonToken.END_ARRAY) {            		
						Field field = Field.fromJson(parser);            		
						info.mFields.add(field);
					}
				}
			} else if ("type".equals(name)) {
				info.mType = parser.getText();
			} else if ("templates".equals(name)) {
				// Unlike fields, templates stays null unless the value really is an array.
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					info.mTemplates = new ArrayList();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						info.mTemplates.add((FeatureTemplate.fromJson(parser)));
					}
				}
			} else if ("source".equals(name))
			{
				info.mlayerSource = LayerSource.fromJson(parser);
			} else if ("minScale".equals(name))
			{				
				info.mMinScale  = parser.getDoubleValue();
			} else if ("maxScale".equals(name))
			{				
				info.mMaxScale  = parser.getDoubleValue();
			} else if ("hasAttachments".equals(name))
			{				
				info.mHasAttachments  = parser.getBooleanValue();
			} else if ("objectIdField".equals(name))
				info.mObjectIdField = parser.getText();
			
			else {
				// Unknown keys are skipped whole. For an object or array value, skipChildren moves
				// to its closing token so the following nextToken lands on the next field name.
				// For a scalar it does nothing.
				parser.skipChildren();
			}
			
			token = parser.nextToken();
		}
		return info;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LayerDefinition [mDefinitionExpression=");
		builder.append(mDefinitionExpression);
		builder.append(", mMaxScale=");
		builder.append(mMaxScale);
		builder.append(", mMinScale=");
		builder.append(mMinScale);
		builder.append(", mName=");
		builder.append(mName);
		builder.append(", mSource=");
		// Only the source's type is printed, or null when no source key was read.
		builder.append(mlayerSource == null ? null : mlayerSource.getType());
		builder.append("]");
		return builder.toString();
	}
		
}
