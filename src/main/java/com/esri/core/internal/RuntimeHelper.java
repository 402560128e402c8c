/*
 * Performs one-time process setup for the runtime: it loads the native core library, installs a
 * symbol factory and builds an HTTP User-Agent string from build and device data. The only public
 * entry points are initialize, which guards the setup with an atomic flag, and a cache-directory
 * helper that picks external or internal storage. The private helpers format the OS version, CPU
 * ABI and device name into the agent string, which is handed to HttpHandler.
 */
package com.esri.core.internal;

import android.content.Context;
import android.os.Build;

import com.esri.core.internal.io.handler.HttpHandler;
import com.esri.core.internal.util.SymbolCreator;
import com.esri.core.symbol.SymbolHelper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class RuntimeHelper {
	private final static String MAJOR_VERSION = "10";
	private final static String MINOR_VERSION = "3.0";
	private final static String USER_AGENT_FORMAT = "ArcGISRuntime-Android/%s.%s (Android %s; %s; %s)";

	/**
	 * Returns null below API level 8. Otherwise it falls back to the internal cache directory when
	 * no external one is available. If the external directory is missing it is created; the mkdirs
	 * result is not checked, so a failed creation still returns that path.
	 */
	public static final File getExternalCacheDir(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			return null;
		} else {
			File cache = context.getExternalCacheDir();
			if (cache == null) {
				cache = context.getCacheDir();
			} else if (!cache.exists()) {
				cache.mkdirs();
			}
			return cache;
		}
	}

	private final static AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Keeps at most the first two dot-separated parts of the release string, so "4.4.2" becomes
	 * "4.4" and "5" stays "5".
	 */
	private static String getOSVersion() {
		String versionString = Build.VERSION.RELEASE;
		String[] components = (Build.VERSION.RELEASE).split("\\.");
		if (components != null && components.length > 0) {
			if (components.length > 1)
				versionString = components[0] + "." + components[1];
			else
				versionString = components[0];
		}
		return versionString;
	}

	/**
	 * Adds the manufacturer only when the model doesn't already start with it, so the name isn't
	 * doubled. For example, manufacturer "M" with model "Tab 7" gives "M-TAB-7", and model "M Tab
	 * 7" also gives "M-TAB-7". Spaces become hyphens and the result is upper-cased with the
	 * English locale.
	 */
	private static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		String deviceName;
		if (model == null || !model.startsWith(manufacturer))
			deviceName = manufacturer + "-" + model;
		else
			deviceName = model;

		return deviceName.replace(' ', '-').toUpperCase(Locale.ENGLISH);
	}

	private static String getCpuArchitecture() {
		return Build.CPU_ABI;
	}

	/**
	 * compareAndSet lets exactly one caller run the three steps, in this order. Because the flag
	 * is set before the steps run, a step that throws is not retried by later calls.
	 */
	public static final void initialize() {
		if (initialized.compareAndSet(false, true)) {
			initRuntimeLib();
			initSymbols();
			initUserAgent();
		}
	}

	private static final void initRuntimeLib() {
		System.loadLibrary(LIBRUNTIEMCORE_JAVA_SO);
	}

	private static final String LIBRUNTIEMCORE_JAVA_SO = "runtimecore_java";

	private static void initSymbols() {
		SymbolCreator.setSymbolFactory(new SymbolHelper());
	}

	/**
	 * With the default values this yields a string such as "ArcGISRuntime-Android/10.3.0 (Android
	 * 4.4; armeabi-v7a; M-TAB-7)".
	 */
	private static void initUserAgent() {
		String userAgent = String.format(USER_AGENT_FORMAT, MAJOR_VERSION,
		        MINOR_VERSION, getOSVersion(), getCpuArchitecture(),
		        getDeviceName());
		HttpHandler.setUserAgent(userAgent);
	}

}
