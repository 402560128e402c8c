package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Holds the font properties of a text symbol.
 * <p>
 * This class provides get/set methods to work with various text symbol
 * properties such as style and weight.
 */
class Font {

  private static final String DECORATION_FIELD = "decoration";

  private static final String STYLE_FIELD = "style";

  private static final String WEIGHT_FIELD = "weight";

  private static final String SIZE_FIELD = "size";

  private static final String FAMILY_FIELD = "family";

  private static final String FONT_FIELD = "font";

  private String family;
  /**
   * Default size used when none is given or read.
   */
  private float size = 8.0f;
  private FontStyle style;
  private FontWeight weight;
  private FontDecoration decoration;

  /**
   * Constructs the default state Font object.
   */
  public Font() {
  }

  /**
   * Constructs a Font object with the specified font size.
   * 
   * @param size
   *          the font size.
   */
  public Font(float size) {
    this.size = size;
  }

  /**
   * Constructs a Font object with data from a valid JsonNode.
   * 
   * @param node
   *          the JsonNode to deserialize Font data from.
   */
  public Font(JsonNode node) {
    family = JsonUtil.getStringValue(node, FAMILY_FIELD);
    // The size comes from the "size" field, with the current 8.0 passed as the fallback.
    size = JsonUtil.getFloatValue(node, SIZE_FIELD, size);
    // Unrecognized or absent style, weight and decoration strings become null, and null fields are
    // left out of toJson.
    style = FontStyle.fromString(JsonUtil.getStringValue(node, STYLE_FIELD));
    weight = FontWeight
        .fromString(JsonUtil.getStringValue(node, WEIGHT_FIELD));
    decoration = FontDecoration.fromString(JsonUtil.getStringValue(node,
        DECORATION_FIELD));
  }

  /**
   * Gets the font family name.
   * 
   * @return the font family name.
   */
  public String getFamily() {
    return family;
  }

  /**
   * Sets the font family name.
   * 
   * @param family
   *          the font family name.
   */
  public void setFamily(String family) {
    this.family = family;
  }

  /**
   * Gets the font size.
   * 
   * @return the font size.
   */
  public float getSize() {
    return size;
  }

  /**
   * Sets the font size.
   * 
   * @param size
   *          the font size.
   */
  public void setSize(float size) {
    this.size = size;
  }

  /**
   * Gets the {@link FontStyle} style.
   * 
   * @return the {@link FontStyle} style.
   */
  public FontStyle getStyle() {
    return style;
  }

  /**
   * Sets the {@link FontStyle} style.
   * 
   * @param style
   *          the {@link FontStyle} style.
   */
  public void setStyle(FontStyle style) {
    this.style = style;
  }

  /**
   * Gets the {@link FontWeight} weight.
   * 
   * @return the {@link FontWeight} weight.
   */
  public FontWeight getWeight() {
    return weight;
  }

  /**
   * Sets the {@link FontWeight} weight.
   * 
   * @param weight
   *          the {@link FontWeight} weight.
   */
  public void setWeight(FontWeight weight) {
    this.weight = weight;
  }

  /**
   * Gets the {@link FontDecoration} decoration.
   * 
   * @return the {@link FontDecoration decoration}.
   */
  public FontDecoration getDecoration() {
    return decoration;
  }

  /**
   * Sets the {@link FontDecoration} decoration.
   * 
   * @param decoration
   *          the {@link FontDecoration} decoration.
   */
  public void setDecoration(FontDecoration decoration) {
    this.decoration = decoration;
  }

  /**
   * Serializes the Font object to JSON format. Nothing is written when the
   * size is not positive.
   * 
   * @return a JSON string representation of the Font object.
   */
  public String toJson() {
    StringWriter writer = new StringWriter();
    JsonGenerator jsonGenerator = com.esri.core.internal.util.JsonUtil
        .getJsonGenerator(writer);

    try {
      // A size of zero or below writes no object at all, so the result is an empty string.
      if (size > 0.0) {
        jsonGenerator.writeStartObject();

        // The size is truncated to an int, so 10.7 is written as 10.
        jsonGenerator.writeNumberField("size", (int) size);

        if (family != null)
          jsonGenerator.writeStringField("family", family);

        if (style != null)
          jsonGenerator.writeStringField("style", style.toString());

        if (weight != null)
          jsonGenerator.writeStringField("weight", weight.toString());

        if (decoration != null)
          jsonGenerator.writeStringField("decoration", decoration.toString());

        jsonGenerator.writeEndObject();
      }

      jsonGenerator.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    return writer.toString();
  }

  /**
   * Creates a copy of the font object.
   * 
   * @return a new Font object which is a copy of this object.
   */
  public Font copy() {
    // Field-by-field copy is enough because String and the enums are immutable.
    Font font = new Font();
    font.family = this.family;
    font.size = this.size;
    font.style = this.style;
    font.weight = this.weight;
    font.decoration = this.decoration;
    return font;
  }

  private static final int HASH_PRIME = 31;

  @Override
  public int hashCode() {
    int result = 1;
    result = HASH_PRIME * result
        + ((decoration == null) ? 0 : decoration.hashCode());
    result = HASH_PRIME * result + ((family == null) ? 0 : family.hashCode());
    // floatToIntBits matches equals: NaN equals NaN, while 0.0 and -0.0 differ.
    result = HASH_PRIME * result + Float.floatToIntBits(size);
    result = HASH_PRIME * result + ((style == null) ? 0 : style.hashCode());
    result = HASH_PRIME * result + ((weight == null) ? 0 : weight.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Font other = (Font) obj;
    // Enum constants are singletons, so identity comparison is enough here and below.
    if (decoration != other.decoration)
      return false;
    if (family == null) {
      if (other.family != null)
        return false;
    } else if (!family.equals(other.family))
      return false;
    // Bit comparison keeps equals consistent with hashCode for NaN and signed zero.
    if (Float.floatToIntBits(size) != Float.floatToIntBits(other.size))
      return false;
    if (style != other.style)
      return false;
    if (weight != other.weight)
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "Font [family=" + family + ", size=" + size + ", style=" + style
        + "]";
  }

}
