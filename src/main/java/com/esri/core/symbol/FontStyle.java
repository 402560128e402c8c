package com.esri.core.symbol;

import java.util.Locale;

/**
 * Font style. Style options for text. Field definition for Text Symbol.
 */
public enum FontStyle {

  /**
   * Italicized Text.
   */
  ITALIC,
  /**
   * Text with normal styling.
   */
  NORMAL;

  /**
   * Creates and returns a FontStyle for the given string.
   * 
   * @param fontStyle
   *          the string representation of the FontStyle (i.e. "italic")
   * @return FontStyle representing the given String, or null if none matches
   */
  public static FontStyle fromString(String fontStyle) {
    if (fontStyle != null) {
      for (FontStyle f : FontStyle.values()) {
        // Compares with the lowercase toString, ignoring case, so "Italic" and "ITALIC" both
        // match.
        if (fontStyle.equalsIgnoreCase(f.toString())) {
          return f;
        }
      }
    }
    return null;
  }

  /**
   * Returns a string representation of the FontStyle.
   * 
   * @return String representation of the FontStyle Enum.
   */
  @Override
  public String toString() {
    // Locale.ENGLISH keeps "italic" intact where the default locale would lowercase "I"
    // differently.
    return name().toLowerCase(Locale.ENGLISH);
  }
}
