/*
 * Wraps a native NMEA reader whose handle is made in the constructor and released on finalization.
 * Callers feed raw bytes with setData, then call read to get locations and can poll eof.
 */
package com.esri.core.internal.nmea;

import com.esri.core.nmea.NMEALocation;

/**
 * This is an internal class. Don't use directly
 */
public class NMEAReaderInternal {

	private long nativePtr;

	public NMEAReaderInternal() {
		nativePtr = nativeCreate();
	}
	
	public void setData(byte[] data) {
		nativeSetData(nativePtr, data);
	}
	
	public NMEALocation read(NMEALocationInternal nmeaLocation) {
		// A null location is passed to native code as handle 0.
		return nativeRead(nativePtr, 
				nmeaLocation!=null? nmeaLocation.getHandle() : 0);
	}
	
	public boolean eof()
	{
		return nativeEof(nativePtr);
	}
	
	@Override
	protected void finalize() throws Throwable {

		nativeDestroy(nativePtr);

		super.finalize();
	}

	/////////////////////////
	// NATIVE IMPLEMENTATION 
	/////////////////////////

	native private static long nativeCreate();
	native private static void nativeDestroy(long hndl1);
	native private static void nativeSetData(long hndl1, byte[] data);
	native private static NMEALocation nativeRead(long hndl1, long hndl2);
	native private static boolean nativeEof(long hndl1);
}
