package com.esri.core.symbol;

import org.codehaus.jackson.JsonParser;

/**
 * Factory which provides symbol instances based on JsonParser (stream parser).
 */
public interface SymbolFactory {

  /**
   * Returns a symbol instance based on the JsonParser instance. If JsonParser has unknown Json format inside, or its
   * current token is not JsonToken.START_OBJECT, null will be returned.
   */
  Symbol getSymbol(JsonParser jsonParser);

}
