package com.esri.core.map;

/**
 * Interpretation of NoData values.
 * <p>
 * Functional Area: Mapping
 * <p>
 */

public enum NoDataInterpretation {

  /**
   * These strings are the JSON values written by toString and matched by fromString.
   */
  NO_DATA_MATCH_ANY("esriNoDataMatchAny"), NO_DATA_MATCH_ALL("esriNoDataMatchAll");

  private final String mName;

  private NoDataInterpretation(String name) {
    mName = name;
  }

  /**
   * returns {@link NoDataInterpretation} that matches given String, or null if
   * there is no match.
   */
  public static NoDataInterpretation fromString(String str) {
    // The match is exact and case-sensitive. Null or unknown text returns null rather than
    // throwing.
    if (str != null) {
      for (NoDataInterpretation i : NoDataInterpretation.values()) {
        if (str.equals(i.mName)) {
          return i;
        }
      }
    }

    return null;
  }

  /**
   * return String representation of this NoDataInterpretation. This String can be
   * parsed by {@link #fromString(String)}.
   */
  @Override
  public String toString() {
    return mName;
  }

}
