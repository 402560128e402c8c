package com.esri.core.internal.util;

/**
 * Defines an interface for Native Loader classes that are used to perform the (potentially platform-dependent) native loading.
 * @see #isAndroid()
 */
public interface NativeLoader {
	/**
	 * Do whatever needed to initialize the specific platform.<br>
	 * Example of initialization would be loading the native library, setting up platform-specific resources,
	 * finding a place to store temporary files, etc...
	 */
	public void initialize();
	/**
	 * @return true if it is running on android, false otherwise.
	 */
	public boolean isAndroid();
}
