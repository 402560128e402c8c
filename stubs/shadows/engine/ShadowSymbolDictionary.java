package engine;

import com.esri.core.symbol.advanced.SymbolDictionary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's symbol dictionary lookups (see ShadowSymbolDictionaryImpl for
 * the dictionary file): the filter names are the dictionary's value columns.
 */
@Implements(SymbolDictionary.class)
public class ShadowSymbolDictionary {

	@Implementation
	protected static String[] nativeGetFilterNames(long handle) {
		return ((ShadowSymbolDictionaryImpl.Dictionary) Handles.get(handle)).fields.toArray(new String[0]);
	}
}
