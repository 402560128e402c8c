/*
 * Groups several symbols into one by keeping its own list of copies. add, setSymbols and the list
 * constructor all copy each incoming symbol, and copy() builds a new composite the same way, so no
 * child is shared with the caller. The JSON constructor instead builds each child from its element
 * in the "symbols" array. toJson writes the children back as raw JSON inside an object of type
 * esriCS.
 */
package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.SymbolCreator;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;

public class CompositeSymbol implements Symbol {

  private static final long serialVersionUID = 1L;

  /**
   * Holds only Symbol instances, since every path that fills it types or casts its input as
   * Symbol.
   */
  private List symbols;

  public CompositeSymbol() {
    symbols = new LinkedList();
  }

  public CompositeSymbol(final List symbols) {
    this.setSymbols(symbols);
  }

  public CompositeSymbol(final JsonNode node) {
    if (node == null) {
      throw new NullPointerException("Input symbol cannot be null.");
    }

    symbols = new LinkedList();

    // A missing "symbols" field gives null here, which fails at size() inside the try and surfaces
    // as a RuntimeException.
    final ArrayNode symbolsNode = (ArrayNode) node.get("symbols");

    try {
      for (int i = 0; i < symbolsNode.size(); i++) {
        final JsonNode v = symbolsNode.get(i);
        final Symbol sym = SymbolCreator
            .createSymbol(JsonUtil.getJsonParser(v.toString()));

        symbols.add(sym);
      }
    }

    catch (final Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void add(final Symbol symbol) {
    if (symbol == null) {
      throw new NullPointerException("Input symbol cannot be null.");
    }

    // equals is not overridden in this class, so only the very same instance is rejected.
    if (this.equals(symbol)) {
      throw new RuntimeException("Cannot add composite symbol to itself.");
    }

    try {
      symbols.add(symbol.copy());
    }

    catch (final Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void removeAll() {
    symbols.clear();
  }

  public List getSymbols() {
    return new LinkedList(symbols);
  }

  public void setSymbols(final List symbols) {
    if (symbols == null) {
      throw new NullPointerException("Input symbols cannot be null.");
    }

    // The old list is dropped before the elements are checked, so an exception midway leaves only
    // the copies added up to that point.
    this.symbols = new LinkedList();
    for (final Object elem : symbols) {
      Symbol symbol = (Symbol) elem;
      if (symbol == null) {
        throw new NullPointerException("Input symbol cannot be null.");
      }

      this.add(symbol);
    }
  }

  @Override
  public String toJson() { try {
    final StringWriter writer = new StringWriter();
    final JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
    try {
      jsonGenerator.writeStartObject();
      jsonGenerator.writeStringField("type", "esriCS");

      jsonGenerator.writeArrayFieldStart("symbols");
      for (final Object elem : symbols) {
        Symbol symbol = (Symbol) elem;
        // writeRawValue inserts each child's own JSON text as one array element, e.g. two children
        // give {"type":"esriCS","symbols":[child1,child2]}.
        jsonGenerator.writeRawValue(symbol.toJson());
      }

      jsonGenerator.writeEndArray();
      jsonGenerator.writeEndObject();
      jsonGenerator.close();
    } catch (final IOException e) {
      throw new RuntimeException(e);
    }

    return writer.toString();
  } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
  }

  @Override
  public Symbol copy() {
    // Passing the list through setSymbols copies every child via add, so the result shares no
    // child with this one.
    return new CompositeSymbol(symbols);
  }
}
