/*
 * Holds one process-wide SymbolFactory and hands JSON parsers to it to build symbols; until a
 * factory is set, createSymbol returns null.
 */
package com.esri.core.internal.util;

import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolFactory;

import org.codehaus.jackson.JsonParser;

public final class SymbolCreator {

	private static SymbolFactory thisSymbolFactory = null;

	public static void setSymbolFactory(
			SymbolFactory symFactory) {
		thisSymbolFactory = symFactory;
	}

	public static Symbol createSymbol(JsonParser parser) {
		if (thisSymbolFactory == null) {
			return null;
		}

		return thisSymbolFactory.getSymbol(parser);
	}

}
