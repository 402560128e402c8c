/*
 * A marker symbol made of an ARGB color, a size, one of six shape styles and an optional line
 * outline, convertible to and from a JSON object tagged "esriSMS". Constructors assign through the
 * fluent setters, so the size also sets the inherited width and height. The copy constructor and
 * copy() give the copy its own outline. toJson writes the type, the parent's fields, color, an
 * integer size, the style and the outline's own JSON, and equals and hashCode compare these same
 * fields.
 */
package com.esri.core.symbol;

import android.graphics.Color;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A simple marker symbol.
 */
public class SimpleMarkerSymbol extends MarkerSymbol {
  public static final String TYPE = "esriSMS";

  private static final long serialVersionUID = 1L;

  private int color;
  private float size;
  private STYLE style;
  private SimpleLineSymbol outline;

  /**
   * Marker symbol style. Possible values include: 'esriSMSCircle', 'esriSMSCross', 'esriSMSDiamond', etc.
   */
  public enum STYLE {
    CIRCLE("esriSMSCircle"),
    CROSS("esriSMSCross"),
    DIAMOND("esriSMSDiamond"),
    SQUARE("esriSMSSquare"),
    X("esriSMSX"),
    TRIANGLE("esriSMSTriangle");

    String value;

    STYLE(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Matching is exact and case-sensitive; null or any unrecognised string returns null rather
     * than throwing.
     */
    public static STYLE fromString(String s) {
      STYLE style = null;
      if ("esriSMSCircle".equals(s)) {
        style = CIRCLE;
      } else if ("esriSMSCross".equals(s)) {
        style = CROSS;
      } else if ("esriSMSDiamond".equals(s)) {
        style = DIAMOND;
      } else if ("esriSMSSquare".equals(s)) {
        style = SQUARE;
      } else if ("esriSMSX".equals(s)) {
        style = X;
      } else if ("esriSMSTriangle".equals(s)) {
        style = TRIANGLE;
      }
      return style;
    }

    @Override
    public String toString() {
      return value;
    }
  }

  /**
   * The int size widens to float in setSize, which also sets width and height.
   */
  public SimpleMarkerSymbol(int color, int size, STYLE style) {
    super();
    this.color = Color.argb(255, 255, 0, 0);

    setColor(color);
    setSize(size);
    setStyle(style);
  }

  public SimpleMarkerSymbol(SimpleMarkerSymbol other) {
    super(other);
    setColor(other.getColor());
    setSize(other.getSize());
    setStyle(other.getStyle());
    // The outline is copied rather than shared, so editing the copy's outline leaves the source
    // untouched; a null outline stays null.
    this.outline = other.outline != null ? (SimpleLineSymbol) other.getOutline().copy() : null;
  }

  public SimpleMarkerSymbol(JsonNode node) {
    super(node);
    // 0 is passed as the fallback for a missing "color".
    color = JsonUtil.getColorValue(node, "color", 0);
    // The size field is still 0 at this point, so the fallback for a missing "size" is 0.
    size = JsonUtil.getIntValue(node, "size", (int) size);
    String _style = JsonUtil.getStringValue(node, "style");
    JsonNode outlineNode = node.get("outline");
    if (outlineNode != null)
      outline = new SimpleLineSymbol(outlineNode);

    // A style string that fromString does not recognise leaves style null.
    if (_style != null)
      style = STYLE.fromString(_style);
  }

  /**
   * @return the color
   */
  public int getColor() {
    return color;
  }

  /**
   * @param color the color to set
   */
  public SimpleMarkerSymbol setColor(int color) {
    this.color = color;
    return this;
  }

  /**
   * Size of the simple marker symbol in points.
   * 
   * @return size of the simple marker symbol
   */
  public float getSize() {
    return size;
  }

  /**
   * @param size the size to set
   */
  public SimpleMarkerSymbol setSize(float size) {
    this.size = size;
    // Width and height track size, so setSize(12) gives a 12 by 12 marker.
    this.setWidth(this.size);
    this.setHeight(this.size);
    return this;
  }

  /**
   * @return the style
   */
  public STYLE getStyle() {
    return style;
  }

  /**
   * @param style the style to set
   */
  public SimpleMarkerSymbol setStyle(STYLE style) {
    this.style = style;
    return this;
  }

  /**
   * @return the outline
   */
  public SimpleLineSymbol getOutline() {
    return outline;
  }

  /**
   * @param outline the outline to set
   */
  public SimpleMarkerSymbol setOutline(SimpleLineSymbol outline) {
    this.outline = outline;
    return this;
  }

  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
    jsonGenerator.writeStartObject();
    JsonUtil.setStringValue(jsonGenerator, "type", TYPE);
    super.toJson(jsonGenerator);
    JsonUtil.setColorValue(jsonGenerator, "color", color);
    // Size is truncated to an int here, so 10.7 is written as 10 and a JSON round trip loses the
    // fraction.
    JsonUtil.setIntValue(jsonGenerator, "size", (int) size);
    if (style != null)
      JsonUtil.setStringValue(jsonGenerator, "style", style.getValue());
    if (outline != null) {
      jsonGenerator.writeFieldName("outline");
      // writeRaw bypasses the generator's value handling, so the colon after the field name is
      // written by hand before the outline's own JSON string is spliced in unquoted.
      jsonGenerator.writeRaw(':');
      jsonGenerator.writeRaw(outline.toJson());
    }
    jsonGenerator.writeEndObject();
    jsonGenerator.close();
    return writer.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + color;
    result = prime * result + ((outline == null) ? 0 : outline.hashCode());
    // floatToIntBits matches the comparison in equals, so equal objects hash alike even for NaN
    // sizes.
    result = prime * result + Float.floatToIntBits(size);
    result = prime * result + ((style == null) ? 0 : style.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    // An exact class check means a subclass instance never equals a plain SimpleMarkerSymbol.
    if (getClass() != obj.getClass())
      return false;
    SimpleMarkerSymbol other = (SimpleMarkerSymbol) obj;
    if (color != other.color)
      return false;
    if (outline == null) {
      if (other.outline != null)
        return false;
    } else if (!outline.equals(other.outline))
      return false;
    if (Float.floatToIntBits(size) != Float.floatToIntBits(other.size))
      return false;
    // Enum constants are singletons, so identity comparison is enough.
    if (style != other.style)
      return false;
    return true;
  }

  @Override
  public Symbol copy() {
    return new SimpleMarkerSymbol(this);
  }
}
