package com.esri.core.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A Bookmark defines the extent that is to be set up on being selected, on a
 * Web Map.
 * 
 */
public class Bookmark {

	SpatialReference spatialReference;
	Envelope extent;
	String name;

	/**
	 * Gets the spatial reference object for the bookmarked extent.
	 * 
	 * @return the spatial reference object of the bookmarked extent Envelope.
	 * 
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Gets the extent which the user would like to be set up as a bookmark on
	 * the map.
	 * 
	 * @return the extent object.
	 */
	public Envelope getExtent() {
		return extent;
	}

	/**
	 * Gets the name of the bookmark.
	 * 
	 * @return the name of the bookmark.
	 */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Bookmark [spatialReference=" + spatialReference + ", extent="
				+ extent + ", name=" + name + "]";
	}

	/**
	 * Returns null unless the parser is at an object start. Unknown keys are skipped with
	 * skipChildren so nested values do not throw the loop out of step.
	 */
	public static Bookmark fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		Bookmark bookmark = null;

		if (JsonUtil.isObjectStart(parser)) {
			bookmark = new Bookmark();

			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				// Moves from the field name to its value before the value is read.
				parser.nextToken();

				if (name.equals("extent")) {
					Envelope extent = new Envelope();
					// A spatialReference nested inside the extent is stored on the bookmark, not
					// on the envelope. Missing coordinates keep the Envelope defaults.
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String name1 = parser.getCurrentName();
						parser.nextToken();

						if (name1.equals("spatialReference")) {
							bookmark.spatialReference = SpatialReference
									.fromJson(parser);
						} else if (name1.equals("xmax")) {
							extent.setXMax(parser.getDoubleValue());
						} else if (name1.equals("xmin")) {
							extent.setXMin(parser.getDoubleValue());
						} else if (name1.equals("ymax")) {
							extent.setYMax(parser.getDoubleValue());
						} else if (name1.equals("ymin")) {
							extent.setYMin(parser.getDoubleValue());
						} else {
							parser.skipChildren();
						}
					}
					bookmark.extent = extent;
				} else if (name.equals("name")) {
					bookmark.name = parser.getText();
				} else {
					parser.skipChildren();
				}
			}
		}
		return bookmark;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
