/*
 * Defines a debug switch fixed to false and three log tag strings as public constants.
 */
package com.esri.core.internal;

/**
 * Internal class
 */
public class LogUtil {
	public static final boolean DEBUG = false;
	public static final String AGSASDK_LOG_TAG = "ArcGIS";
	public static final String AGS_LIFECYCLE_LOG_TAG = "ArcGIS.LifeCycle";
	public static final String AGS_THREAD_LOG_TAG = "ArcGIS.ThreadPool";
}
