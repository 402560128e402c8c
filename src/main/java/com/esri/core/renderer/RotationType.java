package com.esri.core.renderer;

import java.util.Locale;

/**
 * The set of rotation types supported. The types define how the rotation angle is interpreted.
 */
public enum RotationType {
	/**
	 * Counter clockwise degree position from east. This is the standard mathematical definition
	 * of an angle rotation.
	 */
	ARITHMETIC,
	
	/**
	 * Clockwise degree position from North. This is the common definition used in geographic
	 * application.
	 */
	GEOGRAPHIC;
  
  /**
   * Gets the enum type from the specified string.
   * 
   * @param type The string of the type.
   * @return The enum corresponding to the input string.
   */
  public static RotationType fromString(String type) {
	RotationType result = null;
	
	if (type != null) {
		for (RotationType next : RotationType.values()) {
			// The constant name is matched case-insensitively, so "Geographic" gives GEOGRAPHIC.
			// Null or unknown input gives null.
			if (type.equalsIgnoreCase(next.toString())) {
				result = next;
				break;
			}
		}
	}
	
    return result;
  }

  /**
   * Gets the string name of the enum.
   * 
   * @return This enum as a string.
   */
  public String getValue() {
      // Locale.ENGLISH keeps "ARITHMETIC" lowercasing to a plain "i" under locales such as
      // Turkish.
      return this.name().toLowerCase(Locale.ENGLISH);
  }
}
