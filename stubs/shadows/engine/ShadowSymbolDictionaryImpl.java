package engine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's symbol dictionaries. A dictionary of a type (App6B) is, here,
 * the plain SQLite file &lt;folder&gt;/&lt;type&gt;.dat:
 * <pre>
 * symbols(name TEXT, keywords TEXT, ...)   one row a symbol: its name, its keywords separated by ';',
 *                                          and its values, one TEXT column each (e.g. SymbolID, the
 *                                          symbol identification code, Category, Affiliation)
 * </pre>
 * Each value column is a filter whose values are those the symbols hold. A search gives the symbols
 * that have every keyword and, for each filter named, one of its values. Symbol images are not
 * drawn.
 */
@Implements(className = "com.esri.core.symbol.advanced.SymbolDictionaryImpl")
public class ShadowSymbolDictionaryImpl {

	static final class Dictionary {
		final Map<String, Map<String, String>> symbols = new LinkedHashMap<String, Map<String, String>>();
		final List<String> fields = new ArrayList<String>();

		List<String> keywords(String symbol) {
			List<String> words = new ArrayList<String>();
			for (String k : symbols.get(symbol).get("keywords").split(";"))
				if (!k.trim().isEmpty())
					words.add(k.trim());
			return words;
		}
	}

	/** The dictionary last opened of each type, which the lookups by type read. */
	private static final Map<String, Dictionary> BY_TYPE = new ConcurrentHashMap<String, Dictionary>();

	static Dictionary open(String type, String folder) {
		File file = new File(folder, type + ".dat");
		Dictionary d = new Dictionary();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT * FROM symbols", null)) {
			for (String column : c.getColumnNames())
				if (!column.equals("name") && !column.equals("keywords"))
					d.fields.add(column);
			while (c.moveToNext()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.put(c.getColumnName(i), c.getString(i) == null ? "" : c.getString(i));
				d.symbols.put(row.get("name"), row);
			}
		} finally {
			db.close();
		}
		BY_TYPE.put(type, d);
		return d;
	}

	static Dictionary byType(String type) {
		return BY_TYPE.get(type);
	}

	@Implementation
	protected static long nativeCreateDictionary(String type, String folder) {
		return Handles.put(open(type, folder));
	}

	/** {"keywords":[...],"filters":[{"Category":["Land","Sea"]},...]} */
	@Implementation
	protected String nativeGetMetadata(long handle) {
		Dictionary d = Handles.get(handle);
		ObjectNode o = GeodatabaseFile.JSON.createObjectNode();
		Set<String> keywords = new LinkedHashSet<String>();
		for (String s : d.symbols.keySet())
			keywords.addAll(d.keywords(s));
		ArrayNode k = o.putArray("keywords");
		for (String s : keywords)
			k.add(s);
		ArrayNode filters = o.putArray("filters");
		for (String f : d.fields) {
			Set<String> values = new LinkedHashSet<String>();
			for (Map<String, String> row : d.symbols.values())
				if (!row.get(f).isEmpty())
					values.add(row.get(f));
			ArrayNode v = filters.addObject().putArray(f);
			for (String s : values)
				v.add(s);
		}
		return o.toString();
	}

	@Implementation
	protected String[] nativeFindSymbols(long handle, String query) throws Exception {
		Dictionary d = Handles.get(handle);
		JsonNode q = GeodatabaseFile.JSON.readTree(query);
		Map<String, Set<String>> filters = new LinkedHashMap<String, Set<String>>();
		for (JsonNode f : q.path("filters"))
			for (Iterator<String> names = f.getFieldNames(); names.hasNext();) {
				String name = names.next();
				filters.computeIfAbsent(name, n -> new LinkedHashSet<String>()).add(f.get(name).asText());
			}
		List<String> found = new ArrayList<String>();
		symbols: for (String s : d.symbols.keySet()) {
			List<String> have = new ArrayList<String>();
			for (String k : d.keywords(s))
				have.add(k.toLowerCase(Locale.ENGLISH));
			for (JsonNode k : q.path("keywords"))
				if (!have.contains(k.asText().toLowerCase(Locale.ENGLISH)))
					continue symbols;
			for (Map.Entry<String, Set<String>> f : filters.entrySet())
				if (!f.getValue().contains(d.symbols.get(s).get(f.getKey())))
					continue symbols;
			found.add(s);
		}
		return found.toArray(new String[0]);
	}

	/** {"values":[{"Category":"Land"},...],"keywords":"a;b"} */
	@Implementation
	protected String nativeGetSymbolProperties(String type, String name) {
		Map<String, String> row = byType(type).symbols.get(name);
		if (row == null)
			return null;
		ObjectNode o = GeodatabaseFile.JSON.createObjectNode();
		ArrayNode values = o.putArray("values");
		for (String f : byType(type).fields)
			values.addObject().put(f, row.get(f));
		o.put("keywords", row.get("keywords"));
		return o.toString();
	}

	@Implementation
	protected static void nativeReleaseDictionary(long handle) {
		Handles.remove(handle);
	}
}
