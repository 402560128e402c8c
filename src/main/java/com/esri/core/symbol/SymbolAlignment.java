package com.esri.core.symbol;

/**
 * Controls how symbols are aligned: map (symbols are aligned with the map) and screen (symbols are aligned with the
 * screen).
 */

public enum SymbolAlignment {
  MAP("map"),
  SCREEN("screen");

  private String value;

  SymbolAlignment(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return this.value;
  }

  /**
   * Null or empty input gives null, as does any value that is not an exact, case-sensitive match,
   * e.g. "Map".
   */
  public static SymbolAlignment fromString(String value) {
    if (value == null || value.isEmpty())
      return null;

    for (SymbolAlignment symbolAlign : SymbolAlignment.values()) {
      if (symbolAlign.value.equals(value))
        return symbolAlign;
    }

    return null;
  }
}
