package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A FeatureTemplate contains a drawing tool, prototype (attributes), and name
 * for a new feature.
 */
public class FeatureTemplate implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private Map prototype;
	private DRAWING_TOOL drawingTool;

	/* for deserialization use */
	public FeatureTemplate()
	{

	}
	
	public FeatureTemplate(String name, String description, Map prototype, DRAWING_TOOL drawingTool)
	{
		this.name = name;
		this.description = description;
		this.prototype = prototype;
		this.drawingTool = drawingTool;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public Map getPrototype()
	{
		return prototype;
	}

	public DRAWING_TOOL getDrawingTool()
	{
		return drawingTool;
	}


	/**
	 * Expects the parser on the template's START_OBJECT and returns null without reading anything
	 * otherwise. It reads up to the matching END_OBJECT, so the parser ends on this object's
	 * closing token.
	 */
	public static FeatureTemplate fromJson(JsonParser jsonParser) throws JsonParseException {
		try {

		FeatureTemplate featureTemplate = null;
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
			return featureTemplate;
		featureTemplate = new FeatureTemplate();

		for (; jsonParser.nextToken() != JsonToken.END_OBJECT;) {
			String key = jsonParser.getCurrentName();
			// Moves from the field name to its value, so the branches below read the value token.
			jsonParser.nextToken();

			if ("name".equals(key)) {
				featureTemplate.name = jsonParser.getText();
			} else if ("description".equals(key)) {
				featureTemplate.description = jsonParser.getText();
			} else if ("drawingTool".equals(key)) {
				String drawingToolAsString = jsonParser.getText();
				if (drawingToolAsString != null) {
					// An unrecognized tool name gives null, which leaves the drawing tool unset.
					featureTemplate.drawingTool = DRAWING_TOOL.fromString(drawingToolAsString);
				}
			} else if ("prototype".equals(key)) {
				// The prototype is parsed as a whole graphic, but only its attributes are kept.
				// Its geometry and symbol are dropped.
				Graphic g = JsonUtil.graphicFromJson(jsonParser);
				if (g!=null) {
					featureTemplate.prototype = g.getAttributes();
				}
			} else {
				// Skips a nested object or array so the loop stays at this object's level.
				jsonParser.skipChildren();
			}
		}

		return featureTemplate;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * The drawing tools a feature template can name.
	 */
	public static enum DRAWING_TOOL {
		/** No Drawing Tool */
		NONE("esriFeatureEditToolNone"),

		/** A point */
		POINT("esriFeatureEditToolPoint"),

		/** A polyline */
		LINE("esriFeatureEditToolLine"),

		/** A polygon */
		POLYGON("esriFeatureEditToolPolygon"),

		/**
		 * A polygon which automatically completes when the final vertex is the same
		 * as the first vertex
		 */
		AUTO_COMPLETE_POLYGON("esriFeatureEditToolAutoCompletePolygon"),

		/** A circle polygon */
		CIRCLE("esriFeatureEditToolCircle"),

		/** An elliptical polygon */
		ELLIPSE("esriFeatureEditToolEllipse"),

		/** A rectangular polygon */
		RECTANGLE("esriFeatureEditToolRectangle"),

		/** A freehand line or polygon */
		FREEHAND("esriFeatureEditToolFreehand"),

		/** A triangular polygon */
		TRIANGLE("esriFeatureEditToolTriangle"),

		/** An arrow that points left */
		LEFT_ARROW("esriFeatureEditToolLeftArrow"),

		/** An arrow that points right */
		RIGHT_ARROW("esriFeatureEditToolRightArrow"),

		/** An arrow that points up */
		UP_ARROW("esriFeatureEditToolUpArrow"),

		/** An arrow that points down */
		DOWN_ARROW("esriFeatureEditToolDownArrow"),

		/** A text label */
		TEXT("esriFeatureEditToolText");

		String value;

		DRAWING_TOOL(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}



		/**
		 * Matches the service string such as "esriFeatureEditToolPoint" exactly and
		 * case-sensitively, not the constant name. Returns null for null or unknown input.
		 */
		public static DRAWING_TOOL fromString(String drawingToolAsString)
		{
			DRAWING_TOOL result = null;
			if (drawingToolAsString !=null)
			{
				EnumSet<DRAWING_TOOL> tools = EnumSet.allOf(DRAWING_TOOL.class);
				Iterator<DRAWING_TOOL> iter = tools.iterator();
				while (iter.hasNext()) {
					DRAWING_TOOL tool = iter.next();
					if (tool.value.equals(drawingToolAsString))
					{
						result = tool;
						break;
					}
				}
			}
			return result;
		}

	}

	/**
	 * Rethrows the given throwable unchanged without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
