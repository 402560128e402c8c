/*
 * Renderer that returns one symbol for every feature. It is built from a symbol or from a JSON
 * node with optional "symbol", "label" and "description" fields. toJson adds the label and the
 * symbol's own JSON after the base fields. Equality and hash code depend on the symbol only, so
 * two renderers that differ only in label are equal.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A SimpleRenderer is a renderer class in which all the features are
 * drawn using the same symbol.
 */
public class SimpleRenderer extends BaseRenderer {

  private static final long serialVersionUID = 1L;

  public static final String TYPE = "simple";

  /**
   * May be null; then getSymbol returns null and no "symbol" field is written.
   */
  Symbol symbol = null;

  String label;

  String description;

    /**
     * Creates a new renderer and sets the default symbol.
     */
  public SimpleRenderer(Symbol symbol) {
    this.symbol = symbol;
  }
  
  /**
   * Fields missing from the node keep their defaults, and a null node leaves symbol, label and
   * description all null.
   */
  public SimpleRenderer(JsonNode jsonNode) throws IOException {
	  super(jsonNode);
	  if (jsonNode != null) {
		  JsonNode node;
		  node=jsonNode.get("symbol");
		  if (node!=null)
			  symbol=SymbolHelper.parseSymbol(node);
		  node=jsonNode.get("label");
		  if (node!=null)
			  label=node.getTextValue();
		  node=jsonNode.get("description");
		  if (node!=null)
			  description=node.getTextValue();
	  }
  }

  /**
   * Casts the graphic and delegates to the Feature overload, so it returns the same single symbol.
   */
  @Deprecated
  public Symbol getSymbol(Graphic graphic) {
    return getSymbol((Feature) graphic);
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

    @Override
    protected void toJson(JsonGenerator jsonGenerator) {
        try {
        super.toJson(jsonGenerator);
        JsonUtil.setStringValue(jsonGenerator, "label", label);
        if(symbol != null) {
            // The symbol's JSON is already a complete string written with writeRaw, and writeRaw
            // adds no separator, so the ':' after the field name is written by hand.
            jsonGenerator.writeFieldName("symbol");
            jsonGenerator.writeRaw(':');
            jsonGenerator.writeRaw(symbol.toJson());
        }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public int hashCode() {
      // Only the symbol feeds the hash, matching equals: the result is 31 + symbol.hashCode(), or
      // 31 when symbol is null.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      // The classes are compared exactly, so an instance of a subclass is never equal to a
      // SimpleRenderer.
      if (getClass() != obj.getClass())
        return false;
      SimpleRenderer other = (SimpleRenderer) obj;
      if (symbol == null) {
        if (other.symbol != null)
          return false;
      } else if (!symbol.equals(other.symbol))
        return false;
      return true;
    }
    
    /**
     * The feature is ignored; every feature gets the same symbol.
     */
    @Override
    public Symbol getSymbol(Feature feature) {
      return symbol;
    }

	@Override
	protected String getType() {
		return TYPE;
	}
}
