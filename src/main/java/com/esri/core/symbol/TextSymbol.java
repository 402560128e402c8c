package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * 
 * A text symbol for displaying a text on a map. TextSymbol has several
 * properties to define how the text is drawn to the display.
 * <ul>
 * <li><strong>Aligning</strong>- You can align the text horizontally (left,
 * right or center) and vertically (top, middle or bottom). To access it, use
 * one of the following:
 * <ul>
 * <li>{@link TextSymbol#setHorizontalAlignment(HorizontalAlignment)}</li>
 * <li>{@link TextSymbol#setVerticalAlignment(VerticalAlignment)}</li>
 * </ul>
 * </li>
 * <li><strong>Color</strong>- The color of the text can also be set. To access
 * it, use the following:
 * <ul>
 * <li>{@link TextSymbol#setColor(int)}</li>
 * </ul>
 * </li>
 * <li><strong>Font</strong>- The font for the text label can be specified,
 * including the size, structural style, and weight of the type. To access it,
 * use one of the following:
 * <ul>
 * <li>{@link TextSymbol#setSize(float)}</li>
 * <li>{@link TextSymbol#setFontFamily(String)}</li>
 * <li>{@link TextSymbol#setFontStyle(FontStyle)}</li>
 * <li>{@link TextSymbol#setFontWeight(FontWeight)}</li>
 * <li>{@link TextSymbol#setFontDecoration(FontDecoration)}</li>
 * </ul>
 * </li>
 * </ul>
 * 
 * <strong>Note:</strong> TextSymbol inherits getter and setter methods from the
 * MarkerSymbol. TextSymbol has its own setter methods for alignment, color and
 * font properties.
 */

public class TextSymbol extends MarkerSymbol {
	/**
	 * Written as the "type" field by toJson, after the fields the superclass writes.
	 */
	public static final String TYPE = "esriTS";

	private static final long serialVersionUID = 1L;

	/**
	 * A font object contains the font attributes.
	 */
	private Font font = new Font();

	/**
	 * The label and text of the text symbol.
	 */
	private String text = null;

	/**
	 * The color of the label.
	 */
	private int color;

	/**
	 * The horizontal text alignment of the point used to render the text label
	 * on the display. Valid values are <tt>left</tt>, <tt>right</tt>, and
	 * <tt>center</tt>.
	 */
	private HorizontalAlignment horizontalAlignment;

	/**
	 * The vertical text alignment of the point used to render the text label on
	 * the display. Valid values are <tt>top</tt>, <tt>middle</tt>, and
	 * <tt>bottom</tt>.
	 */
	private VerticalAlignment verticalAlignment;

	/**
	 * Creates a new Text symbol aligned to the left and bottom.
	 * 
	 * @param size
	 *            An integer value for the font size.
	 * @param text
	 *            A string to use as the text of the symbol.
	 * @param color
	 *            The color of the text symbol.
	 */
	public TextSymbol(int size, String text, int color) {
		super();
		// The font size must be set before initTextSymbol, because that method sizes the marker
		// from getSize(). Reversing the order would size it from the default Font.
		font.setSize(size);
		initTextSymbol(text, color, HorizontalAlignment.LEFT,
				VerticalAlignment.BOTTOM);
	}

	/**
	 * Creates a new Text symbol.
	 * 
	 * @param size
	 *            An integer value for the font size.
	 * @param text
	 *            A string to use as the text of the symbol.
	 * @param color
	 *            The color of the text symbol.
	 * @param halign
	 *            The horizontal alignment of the displayed symbol.
	 * @param valign
	 *            The vertical alignment of the displayed symbol.
	 */
	public TextSymbol(int size, String text, int color,
			HorizontalAlignment halign, VerticalAlignment valign) {
		super();
		font.setSize(size);
		initTextSymbol(text, color, halign, valign);
	}

	/**
	 * Creates a new TextSymbol symbol from the TextSymbol given in the
	 * argument.
	 * 
	 * @param textSymbol
	 *            the symbol from which to create a new symbol.
	 */
	public TextSymbol(TextSymbol textSymbol) {
		super(textSymbol);
		try {
			// The font is copied so the two symbols do not share one Font. If the copy throws, the
			// new symbol gets a default Font and loses the source's family, size and style without
			// any error.
			font = textSymbol.font.copy();
		} catch (Exception e) {
			font = new Font();
		}

		// Width and height are recomputed from the copied font size, overwriting whatever the
		// superclass copy set.
		initTextSymbol(textSymbol.getText(), textSymbol.getColor(),
				textSymbol.getHorizontalAlignment(),
				textSymbol.getVerticalAlignment());
	}

	/**
	 * Creates a new Text symbol aligned to the left and bottom.
	 * 
	 * @param font
	 *            font family name of the text
	 * @param text
	 *            A string to use as the text of the symbol.
	 * @param color
	 *            The color of the text symbol.
	 */
	public TextSymbol(String font, String text, int color) {
		super();
		this.font.setFamily(font);
		initTextSymbol(text, color, HorizontalAlignment.LEFT,
				VerticalAlignment.BOTTOM);
	}

	/**
	 * Builds a symbol from JSON. With a null node the defaults stay: a default Font, color 0, null
	 * text and null alignments, not LEFT/BOTTOM as in the other constructors.
	 */
	public TextSymbol(JsonNode node) {
		super(node);
		if (null != node) {
			JsonNode fontNode = node.get("font");
			if (fontNode != null) {
				// Font attributes are read from a nested "font" object when present, otherwise
				// from the top level of the node itself.
				font = new Font(fontNode);
			} else {
				font = new Font(node);
			}
			color = JsonUtil.getColorValue(node, "color", color);
			String sHa = JsonUtil.getStringValue(node, "horizontalAlignment");
			// A missing key leaves the alignment null. An unrecognised value also ends as null,
			// since fromString returns null rather than throwing.
			if (null != sHa) {
				try {
					horizontalAlignment = HorizontalAlignment.fromString(sHa);
				} catch (Exception e) {
				}
			}
			sHa = JsonUtil.getStringValue(node, "verticalAlignment");
			if (null != sHa) {
				try {
					verticalAlignment = VerticalAlignment.fromString(sHa);
				} catch (Exception e) {
				}
			}
			text = JsonUtil.getStringValue(node, "text");
			// Width and height follow the font size, as in initTextSymbol.
			setWidth(font.getSize());
			setHeight(font.getSize());
		}
	}

	/**
	 * Shared setup for the non-JSON constructors. The marker is made square from the font size, so
	 * size 12 gives a 12 by 12 marker.
	 */
	private void initTextSymbol(String text, int color,
			HorizontalAlignment halign, VerticalAlignment valign) {
		this.text = text;
		this.color = color;
		setWidth(getSize());
		setHeight(getSize());
		horizontalAlignment = halign;
		verticalAlignment = valign;
	}

	/**
	 * Determines the text string for the text symbol.
	 * 
	 * @return The text string for the text symbol.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text string for the text symbol.
	 * 
	 * @param text
	 *            The text string for the text symbol.
	 * 
	 * @return TextSymbol object
	 */
	public TextSymbol setText(String text) {
		this.text = text;
		return this;
	}

	/**
	 * Determines the color for the text symbol.
	 * 
	 * @return The color for the text symbol.
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Sets the color for the text symbol.
	 * 
	 * @param color
	 *            The color for the text symbol.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Determines the font size for the text symbol.
	 * 
	 * @return The font size for the text symbol.
	 */
	public float getSize() {
		return font.getSize();
	}

	/**
	 * Sets the font size for the text symbol.
	 * 
	 * @param size
	 *            The font size for the text symbol.
	 * @return TextSymbol object.
	 */
	public TextSymbol setSize(float size) {
		// Only the font changes here. The width and height set at construction are not updated.
		font.setSize(size);
		return this;
	}

	@Override
	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator jg = JsonUtil.getJsonGenerator(writer);

		try {
			jg.writeStartObject();
			super.toJson(jg);
			JsonUtil.setStringValue(jg, "type", TYPE);
			JsonUtil.setFloatValue(jg, "xoffset", offsetX);
			JsonUtil.setFloatValue(jg, "yoffset", offsetY);
			jg.writeFieldName("font");
			// The font JSON is inserted raw and not re-parsed, so font.toJson() must yield a
			// complete JSON value.
			jg.writeRawValue(font.toJson());
			// Null text and null alignments are left out rather than written as JSON null.
			if (null != text)
				JsonUtil.setStringValue(jg, "text", text);
			JsonUtil.setColorValue(jg, "color", color);
			if (null != verticalAlignment)
				JsonUtil.setStringValue(jg, "verticalAlignment",
						verticalAlignment.toString());
			if (null != horizontalAlignment)
				JsonUtil.setStringValue(jg, "horizontalAlignment",
						horizontalAlignment.toString());
			jg.writeEndObject();
			jg.close();
		} catch (Exception e) {
			// ignore
		}

		return writer.toString();
	}

	@Override
	public Symbol copy() {
		// Delegates to the copy constructor, which gives the copy its own Font.
		return new TextSymbol(this);
	}

	/**
	 * Access the horizontal alignment property of the TextSymbol.
	 * 
	 * @return the horizontalAlignment
	 */
	public HorizontalAlignment getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * Sets the horizontal text alignment of the point used to render the text
	 * label on the display.
	 * 
	 * @param horizontalAlignment
	 * @return TextSymbol object.
	 */
	public TextSymbol setHorizontalAlignment(
			HorizontalAlignment horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		return this;
	}

	/**
	 * Access the vertical alignment property of the TextSymbol.
	 * 
	 * @return the verticalAlignment
	 */
	public VerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * Sets the vertical text alignment of the point used to render the text
	 * label on the display.
	 * 
	 * @param verticalAlignment
	 * @return TextSymbol object
	 */
	public TextSymbol setVerticalAlignment(VerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		return this;
	}

	/**
	 * Returns the font family property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @return font family name
	 */
	public String getFontFamily() {
		return font.getFamily();
	}

	/**
	 * Sets the font family property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @param family
	 * @return TextSymbol object
	 */
	public TextSymbol setFontFamily(String family) {
		font.setFamily(family);
		return this;
	}

	/**
	 * Returns the font style property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @return font style
	 */
	public FontStyle getFontStyle() {
		return font.getStyle();
	}

	/**
	 * Sets the font style property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @param style
	 * @return TextSymbol object
	 */
	public TextSymbol setFontStyle(FontStyle style) {
		font.setStyle(style);
		return this;
	}

	/**
	 * Returns the font weight property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @return font weight
	 */
	public FontWeight getFontWeight() {
		return font.getWeight();
	}

	/**
	 * Sets the font weight property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @param weight
	 * @return TextSymbol object.
	 */
	public TextSymbol setFontWeight(FontWeight weight) {
		font.setWeight(weight);
		return this;
	}

	/**
	 * Returns the font decoration property of the Font object contained within
	 * the TextSymbol.
	 * 
	 * @return font decoration
	 */
	public FontDecoration getFontDecoration() {
		return font.getDecoration();
	}

	/**
	 * Sets the font decoration property of the Font object contained within the
	 * TextSymbol.
	 * 
	 * @param decoration
	 * @return TextSymbol object.
	 */
	public TextSymbol setFontDecoration(FontDecoration decoration) {
		font.setDecoration(decoration);
		return this;
	}

	public enum HorizontalAlignment {
		LEFT("left"), RIGHT("right"), CENTER("center");

		String mValue;

		HorizontalAlignment(String value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return mValue;
		}

		/**
		 * Matching is exact and case-sensitive. "Left", an unknown value or null all return null.
		 */
		public static HorizontalAlignment fromString(String sHa) {
			HorizontalAlignment ret = null;
			if ("left".equals(sHa)) {
				ret = LEFT;
			} else if ("right".equals(sHa)) {
				ret = RIGHT;
			} else if ("center".equals(sHa)) {
				ret = CENTER;
			}

			return ret;
		}
	};

	public enum VerticalAlignment {
		TOP("top"), MIDDLE("middle"), BOTTOM("bottom");

		String mValue;

		VerticalAlignment(String value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return mValue;
		}

		/**
		 * Same rule as HorizontalAlignment.fromString: exact lowercase match, otherwise null.
		 */
		public static VerticalAlignment fromString(String sVa) {
			VerticalAlignment ret = null;
			if ("top".equals(sVa)) {
				ret = TOP;
			} else if ("middle".equals(sVa)) {
				ret = MIDDLE;
			} else if ("bottom".equals(sVa)) {
				ret = BOTTOM;
			}

			return ret;
		}
	};

	/**
	 * Combines the same fields that equals compares, so equal symbols hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + color;
		result = prime * result + ((font == null) ? 0 : font.hashCode());
		result = prime
				* result
				+ ((horizontalAlignment == null) ? 0 : horizontalAlignment
						.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime
				* result
				+ ((verticalAlignment == null) ? 0 : verticalAlignment.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Checked after super.equals, so a subclass instance never equals a plain TextSymbol.
		if (getClass() != obj.getClass())
			return false;
		TextSymbol other = (TextSymbol) obj;
		if (color != other.color)
			return false;
		if (font == null) {
			if (other.font != null)
				return false;
		} else if (!font.equals(other.font))
			return false;
		// Enum constants are singletons, so identity comparison is enough and also handles null.
		if (horizontalAlignment != other.horizontalAlignment)
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (verticalAlignment != other.verticalAlignment)
			return false;
		return true;
	}

}
