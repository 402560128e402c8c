package com.esri.core.internal.util;

import com.esri.core.internal.RuntimeHelper;

/**
 * Hands out the platform's NativeLoader. This runtime runs on Android only, where the loader sets
 * up the runtime through RuntimeHelper.
 */
public class NativeLoaderFactory {

	/**
	 * The user agent sent before RuntimeHelper sets the full one.
	 */
	public static final String API_LABEL = "ArcGISRuntime-Android/10.3.0";

	private static final NativeLoader ANDROID_LOADER = new NativeLoader() {
		public void initialize() {
			RuntimeHelper.initialize();
		}

		public boolean isAndroid() {
			return true;
		}
	};

	public static NativeLoader getLoader() {
		return ANDROID_LOADER;
	}
}
