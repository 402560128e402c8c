package com.esri.core.symbol.advanced;

import android.graphics.Bitmap;
import android.util.Log;

import com.esri.core.internal.RuntimeHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Symbol Dictionary contains a set of military or other symbols that can be
 * used to symbolize points, lines, or areas on a map.
 * <p />
 * To use this class, pass a set of keywords and/or filters as a dictionary
 * query via the findSymbols method. Use getSymbolImage to obtain a bitmap
 * image of a symbol.
 * 
 */
public class SymbolDictionary {
	static {
		RuntimeHelper.initialize();
	}

	private SymbolDictionaryImpl mSymbolDictionary;
	/**
	 * 0 means no native dictionary. After a successful construction it holds the impl's handle.
	 */
	private long mHandle = 0;

	/**
	 * Fixed folder, unlike MessageProcessor's default, which follows the mounted external storage
	 * path.
	 */
	private static final String DEFAULT_DICTIONARY_FOLDER = "/sdcard/ArcGIS/SymbolDictionary/";

	/**
	 * Constructs a SymbolDictionary with the given symbol standard type and the
	 * default folder for the symbol dictionary .dat file.
	 * 
	 * @param type
	 *            constant for the symbol standard
	 * @throws FileNotFoundException
	 *             if the symbol dictionary could not be found at the provided
	 *             location.
	 */
	public SymbolDictionary(DictionaryType type) throws FileNotFoundException {
		this(type, DEFAULT_DICTIONARY_FOLDER);
	}

	/**
	 * Constructs a SymbolDictionary with the given symbol standard type and
	 * folder for the symbol dictionary .dat file.
	 * 
	 * @param type
	 *            constant for the symbol standard
	 * @param symbolDictionaryPath
	 *            file path to the folder that contains the symbol dictionary
	 *            .dat file
	 * @throws FileNotFoundException
	 *             if the symbol dictionary could not be found at the provided
	 *             location.
	 */
	public SymbolDictionary(DictionaryType type, String symbolDictionaryPath) throws FileNotFoundException {

		// A null or blank path is rejected with FileNotFoundException before any file access.
		if (symbolDictionaryPath != null && !symbolDictionaryPath.trim().equals(""))
		{
			mType = type;
			// The file name comes from the type. MIL2525C in folder "/x" is checked as
			// "/x/Mil2525C.dat".
			File f = new File(symbolDictionaryPath,mType.toString()+".dat");
			if (!f.exists())
			{
				throw new FileNotFoundException("The dictionary could not be found at the location provided: "
						+ symbolDictionaryPath);
			}

			// The impl receives the folder, not the .dat file path.
			mSymbolDictionary = new SymbolDictionaryImpl(type, symbolDictionaryPath);
			mHandle = mSymbolDictionary._dictionaryHandle;
		}
		else
			throw new FileNotFoundException("A complete path to the dictionary file must be provided.");
	}

	private LinkedHashMap mFilters = null;
	private ArrayList mKeywords = null;
	private DictionaryType mType;

	/**
	 * Gets the image for the dictionary symbol and draws it into the given
	 * bitmap.
	 * 
	 * @param symbolName
	 *            only use the names returned by the SymbolDictionary.
	 * @param symbolBitmap
	 *            the bitmap that will contain the dictionary symbol. Pass in a
	 *            blank, empty bitmap of the pixel size desired.
	 * @return true if the image was retrieved
	 */
	public boolean getSymbolImage(String symbolName, Bitmap symbolBitmap) {
		boolean imageRetrieved = false;
		// Returns false without logging for a null symbol name. A failed lookup logs a warning and
		// also returns false.
		if (mSymbolDictionary != null && symbolName != null) {
			if (!mSymbolDictionary.getSymbolImage(symbolName, symbolBitmap)) {
				Log.w("SymbolDictionary", String.format("The image for the symbol %1$s could not be retrieved.",
						symbolName));
			} else
				imageRetrieved = true;
		}
		return imageRetrieved;
	}

	/**
	 * Gets a list of all filters that can be used for this dictionary.
	 * 
	 * @deprecated
	 * 
	 * @return a set of filter names.
	 */
	@Deprecated
	public Set getFilterNames() {
		// Filter names are fetched once and cached. Later calls return the same key set.
		if (mHandle == 0) {
			return null;
		}

		if (mFilters == null) {
			populateFilterNames();
		}

		return mFilters.keySet();
	}

	private native static String[] nativeGetFilterNames(long handle);

	private void populateFilterNames() {
		if (mHandle == 0) {
			return;
		}

		// LinkedHashMap keeps the native order of names. Values are null placeholders, and
		// duplicate names collapse to one key.
		mFilters = new LinkedHashMap();

		String[] names = nativeGetFilterNames(mHandle);
		if (names != null) {
			for (String s : names) {
				mFilters.put(s, null);
			}
		}
	}

	/**
	 * Gets a list of all available keywords for this symbol dictionary.
	 * 
	 * @return a generic list of all available keywords for this symbol
	 *         dictionary.
	 */

	public List getKeywords() {
		// The impl is never null here, because the constructor throws before finishing without
		// one.
		return mSymbolDictionary.getKeywords();
	}

	/**
	 * Gets all available filters and their values for this symbol dictionary.
	 * Filters can be used to narrow down the scope of a dictionary search.
	 * 
	 * @return a map of filter names and its values
	 */
	public Map getFilters() {
		return mSymbolDictionary.getFilters();
	}

	/**
	 * Gets all of the symbols in the symbol dictionary.
	 * 
	 * @return a list of symbols
	 */
	public List findSymbols() {
		// Null keywords and null filters mean no restriction, so every symbol is returned.
		return findSymbols(null, null);
	}

	/**
	 * Gets symbols in the symbol dictionary by searching for the specified
	 * keywords list.
	 * 
	 * @param keywords
	 *            a generic list of keywords to find matching symbols in the
	 *            symbol dictionary.
	 * @return a list of symbols
	 */
	public List findSymbols(List keywords) {
		return findSymbols(keywords, null);
	}

	/**
	 * Returns a list of symbols that meet the filter criteria passed to the
	 * method.
	 * 
	 * @param filters
	 *            a filter dictionary that contains a list of filter names and
	 *            filter values
	 * 
	 * @return a list of symbols
	 */
	public List findSymbols(Map filters) {
		return findSymbols(null, filters);
	}

	/**
	 * Search for symbols based on the keywords provided in the list and optional
	 * filter key value pairs.
	 * 
	 * 
	 * @param keywords
	 *            the list of keywords to use in the query. Use null to not
	 *            perform a keyword search.
	 * @param filters
	 *            the additional attributes to use in the search. Pass null to
	 *            not search by according to the defined filters.
	 * @return a list of symbols
	 */
	public List findSymbols(List keywords, Map filters) {
		return mSymbolDictionary.findSymbols(keywords, filters);
	}

	private native static String[] nativeGetKeywords(long handle);

	private static native String nativeGetSymbolKeywords(String type, String symbolName);

	private static native String[][] nativeGetSymbolValues(String type, String symbolName);

	private static native String[] nativeGetSymbolNames(long handle, String[] keywords, String[] filterNames,
			String[] filterValues);

	/**
	 * Constants for the symbol standard that is represented in the symbol
	 * dictionary .dat files.
	 */
	public enum DictionaryType {
		/**
		 * MIL-STD-2525C
		 */
		MIL2525C("Mil2525C"), /**
		 * APP-6B
		 */
		APP6B("App6B");

		/**
		 * This string names the .dat file and is passed to the native processor, so changing it
		 * changes which file is loaded.
		 */
		String mType;

		DictionaryType(String type) {
			mType = type;
		}

		@Override
		public String toString() {
			return mType;
		}
	}

	private static native String[] nativeGetFilterValues(long handle, String filter);
}
