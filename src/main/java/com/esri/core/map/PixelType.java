package com.esri.core.map;

/**
 * PixelType  of raster images. It defines the size, numeric type, and numeric
 * representation of pixel values.
 * <p>
 * Functional Area: Mapping
 */

public enum PixelType {

  /**
   * The int is the code used by toInt and fromValue. The text is what toString returns and
   * fromString matches.
   */
  C128("C128", -3),
  C64("C64", -2),
  F32("F32", 9),
  F64("F64", 10),
  S16("S16", 6),
  S32("S32", 8),
  S8("S8", 4),
  U1("U1", 0),
  U16("U16", 5),
  U2("U2", 1),
  U32("U32", 7),
  U4("U4", 2),
  U8("U8", 3),
  /**
   * The text "Unknown" differs in case from the constant name, and fromString matches only the
   * text.
   */
  UNKNOWN("Unknown", -1);

  private final String name;
  private final int value;

  private PixelType(String name, int value) {
    this.name = name;
    this.value = value;
  }

  /**
   * Returns the name of the pixel type.
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return name;
  }

  public int toInt() {
    return value;
  }

  /**
   * A code that matches no entry returns null, not UNKNOWN. Only -1 maps to UNKNOWN.
   */
  public static PixelType fromValue(int v) {
    for (PixelType p : PixelType.values()) {
      if (v == p.value)
        return p;
    }

    return null;
  }
  
  /**
   * returns {@link PixelType} that matches given String, or null if
   * there is no match.
   */
  public static PixelType fromString(String str) {
    // The match is exact and case-sensitive. Null or unknown text returns null.
    if (str != null) {
      for (PixelType i : PixelType.values()) {
        if (str.equals(i.name)) {
          return i;
        }
      }
    }

    return null;
  }
}
