package com.esri.core.symbol;

import org.codehaus.jackson.JsonNode;

/**
 * This class represents a symbol built from multiple layers of symbols.
 */
public class MultiLayerSymbol implements Symbol {

  private static final long serialVersionUID = 1L;

  /**
   * Type prefix for multilayered symbols.
   */
  public static String TYPE_PREFIX = "CIM";

  /**
   * Raw JSON kept as given; it is never parsed or checked here.
   */
  private String jsonString;

  /**
   * Create a new multilayer symbol.
   */
  public MultiLayerSymbol() {
  }

  /**
   * Create a new multilayer symbol using {@code JsonNode}.
   * 
   * @param jsonNode
   *          The representation of the multilayer symbol.
   */
  public MultiLayerSymbol(JsonNode jsonNode) {
    // A null node leaves the string null, so toJson then returns null.
    if (jsonNode != null)
      jsonString = jsonNode.toString();
  }

  /**
   * Create a new multilayer symbol using {@code String}.
   * 
   * @param jsonString
   *          The representation of the multilayer symbol.
   */
  public MultiLayerSymbol(String jsonString) {
    this.jsonString = jsonString;
  }

  /**
   * Converts the multilayered symbol into JSON.
   * 
   * @return The symbol in JSON format.
   */
  @Override
  public String toJson() {
    // Returns the stored text unchanged, including null.
    return jsonString;
  }

  /**
   * Make a copy from the JSON representation.
   * 
   * @return A copy of this symbol.
   */
  @Override
  public MultiLayerSymbol copy() {
    // Sharing the string is enough because String is immutable.
    return new MultiLayerSymbol(toJson());
  }
}
