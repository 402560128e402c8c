package com.esri.core.tasks.geocode;

/**
 * Plain holder of locator options and their defaults. Nothing here checks the values.
 */
public class LocatorSettings {
	private boolean mPreloadDictionaries = false;
	private boolean mCacheRelations = false;
	/**
	 * Unlike the other two flags, this one defaults to true.
	 */
	private boolean mExcludeRedundantRelations = true;
	/**
	 * Megabytes. setMemoryLimit stores any value as given, including zero or negative values.
	 */
	private long mMemoryLimit = 200; // in MB

	/**
	 * Gets a value indicating whether dictionaries should be loaded when
	 * creating a global locator. The default value is false.
	 * 
	 * @return The value indicating whether to preload dictionaries.
	 */
	public boolean getPreloadDictionaries() {
		return mPreloadDictionaries;
	}

	/**
	 * Sets a value indicating whether dictionaries should be loaded when
	 * creating a global locator. The default value is false.
	 * 
	 * @param value
	 *            The value to set.
	 */
	public void setPreloadDictionaries(boolean value) {
		mPreloadDictionaries = value;
	}

	/***
	 * Gets a value indicating whether to cache relations. The default value is
	 * false.
	 * 
	 * @return The value indicating whether to cache relations.
	 */
	public boolean getCacheRelations() {
		return mCacheRelations;
	}

	/**
	 * Sets a value indicating whether to cache relations. The default value is
	 * false.
	 * 
	 * @param value
	 *            The value to set.
	 */
	public void setCacheRelations(boolean value) {
		mCacheRelations = value;
	}

	/**
	 * Gets a value indicating whether to exclude redundant relations when
	 * preloading dictionaries. The default value is true.
	 * 
	 * @return The value indicating whether to exclude redundant relations.
	 */
	public boolean getExcludeRedundantRelations() {
		return mExcludeRedundantRelations;
	}

	/**
	 * Sets a value indicating whether to exclude redundant relations when
	 * preloading dictionaries. The default value is true.
	 * 
	 * @param value
	 *            The value to set.
	 */
	public void setExcludeRedundantRelations(boolean value) {
		mExcludeRedundantRelations = value;
	}

	/**
	 * Gets the target memory usage limit in megabytes. The default value is
	 * 200.
	 * 
	 * @return The value of the memory usage limit in megabytes.
	 */
	public long getMemoryLimit() {
		return mMemoryLimit;
	}

	/**
	 * Sets the target memory usage limit in megabytes. The default value is
	 * 200.
	 * 
	 * @param value
	 *            The value to set.
	 */
	public void setMemoryLimit(long value) {
		mMemoryLimit = value;
	}
}
