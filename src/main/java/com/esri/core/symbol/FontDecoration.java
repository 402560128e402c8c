package com.esri.core.symbol;

import java.util.Locale;

/**
 * Font decoration. Decoration options for text. Field definition for Text
 * Symbol.
 */
public enum FontDecoration {

  /**
   * Line through text.
   */
  LINE_THROUGH("line-through"),
  /**
   * Underline text.
   */
  UNDERLINE,
  /**
   * No text decoration.
   */
  NONE;

  private String value = null;

  private FontDecoration() {
  }

  /**
   * Only LINE_THROUGH gives its own text, since the lowercased name would be "line_through".
   */
  private FontDecoration(String value) {
    this.value = value;
  }

  /**
   * Creates and returns a FontDecoration for the given string.
   * 
   * @param fontDecoration
   *          the string representation of the FontDecoration (i.e.
   *          "line-through")
   * @return FontDecoration representing the given String, or null if none
   *         matches
   */
  public static FontDecoration fromString(String fontDecoration) {
    if (fontDecoration != null) {
      for (FontDecoration f : FontDecoration.values()) {
        // Matching is against toString and ignores case, so "LINE-THROUGH" matches but
        // "line_through" does not.
        if (fontDecoration.equalsIgnoreCase(f.toString())) {
          return f;
        }
      }
    }
    return null;
  }

  /**
   * Returns a string representation of the FontDecoration.
   * 
   * @return String representation of the FontDecoration Enum.
   */
  @Override
  public String toString() {
    // Locale.ENGLISH keeps the output the same under any default locale.
    return this.value == null ? name().toLowerCase(Locale.ENGLISH)
        : this.value;
  }
}
