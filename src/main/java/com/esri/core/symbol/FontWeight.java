package com.esri.core.symbol;

import java.util.Locale;

/**
 * Font weight. Weight options for text. Field definition for Text Symbol.
 */
public enum FontWeight {

  /**
   * Bold text.
   */
  BOLD,
  /**
   * Text with normal weight.
   */
  NORMAL;

  /**
   * Creates and returns a FontWeight for the given string.
   * 
   * @param fontWeight
   *          the string representation of the FontWeight (i.e. "bold")
   * @return FontWeight representing the given String, or null if none matches
   */
  public static FontWeight fromString(String fontWeight) {
    if (fontWeight != null) {
      for (FontWeight f : FontWeight.values()) {
        // Compares with the lowercase toString, ignoring case, so "Bold" and "BOLD" both match.
        if (fontWeight.equalsIgnoreCase(f.toString())) {
          return f;
        }
      }
    }
    return null;
  }

  /**
   * Returns a string representation of the FontWeight.
   * 
   * @return String representation of the FontWeight Enum.
   */
  @Override
  public String toString() {
    // Locale.ENGLISH makes the output independent of the default locale, so fromString can read it
    // back.
    return name().toLowerCase(Locale.ENGLISH);
  }
}
