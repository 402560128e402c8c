/*
 * Owns one native location object: its handle is created in the constructor, handed out by
 * getHandle, and released when the object is finalized.
 */
package com.esri.core.internal.nmea;

/**
 * This is an internal class. Don't use directly
 */
public class NMEALocationInternal {

	private long mHandle;

	public NMEALocationInternal() {
		mHandle = nativeCreate();
	}

	public long getHandle() {
		return mHandle;
	}

	@Override
	protected void finalize() throws Throwable {

		nativeDestroy(mHandle);

		super.finalize();
	}

	/////////////////////////
	// NATIVE IMPLEMENTATION 
	/////////////////////////

	native private static long nativeCreate();
	native private static void nativeDestroy(long hndl1);

}
