/*
 * Defines the seven kinds of service information as named integer codes in the typesafe enum
 * style. decodeString builds the names while the constants are created at class load, running each
 * literal through TeaCipher in two-char blocks. Codes 0 through 6 follow declaration order via
 * swigNext. swigToEnum turns a code back into its constant by direct index, falls back to a linear
 * scan, and throws IllegalArgumentException for codes with no constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.TeaCipher;

public final class ServiceInfoTypeProxy {

	private static final char key0 = '\u0691';
	private static final char key1 = '\uFb88';
	private static final char key2 = '\uB582';
	private static final char key3 = '\u4DD1';
	// Control-flow counters; they never affect any result.
	private static int flowState = 0;
	private static int flowStep = 1;
	
	// Decodes an obfuscated string literal; the first decoded char holds the length.
	private static String decodeString(String s) {
		char ac[];
		if (s != null)
			ac = s.toCharArray();
		else
			ac = null;
		char ac1[] = (char[]) ac;
		char ac2[] = new char[ac1.length];
		char ac3[] = new char[2];
		// Input is read two chars at a time, so its length must be even; each pair is copied into
		// the scratch block, deciphered in place with the four 16-bit key chars, and written back
		// to the same positions.
		for (int i = 0; i < ac1.length; i += 2) {
			ac3[0] = ac1[i];
			ac3[1] = ac1[i + 1];
			TeaCipher.decipherBlock(ac3, key0, key1, key2, key3);
			ac2[i] = ac3[0];
			ac2[i + 1] = ac3[1];
		}

		int j = ac2[0];
		// Only the counted chars after the length char form the name: for a decoded length of 5,
		// chars 1 through 5 are used and any trailing chars are ignored.
		String s1 = new String(ac2, 1, j);
		return s1;
	}

	
	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static ServiceInfoTypeProxy swigToEnum(int swigValue) {
		
		// For example, swigToEnum(4) passes both bounds checks and returns SIT_LaserNeedsService
		// directly, while 7 or -1 goes to the scan, finds nothing and throws.
		if (swigValue < swigValues.length) {
			if (swigValue >= 0) {
				if (swigValues[swigValue].swigValue == swigValue) {
					return swigValues[swigValue];

				}
			}
		}

		for (int i = 0; i < swigValues.length; i++) {
			flowStep = (flowState + 47) % 128;
			if (swigValues[i].swigValue == swigValue) {
				return swigValues[i];
			}
		}
		
		throw new IllegalArgumentException(
				(new StringBuilder()).append(decodeString("").intern()).append(ServiceInfoTypeProxy.class)
						.append(decodeString("").intern()).append(swigValue)
						.toString());
	}

	private ServiceInfoTypeProxy(String s) {
		swigName = s;
		swigValue = swigNext++;
	}

	private ServiceInfoTypeProxy(String s, int i1) {
		swigName = s;
		swigValue = i1;
		swigNext = i1 + 1;
	}

	private ServiceInfoTypeProxy(String s, ServiceInfoTypeProxy enum1) {
		swigName = s;
		swigValue = enum1.swigValue;
		swigNext = swigValue + 1;
	}

	private final String swigName;

	private final int swigValue;

	public static final ServiceInfoTypeProxy SIT_NextServiceDate = new ServiceInfoTypeProxy(
			decodeString("").intern());

	public static final ServiceInfoTypeProxy SIT_RuntimeInfo = new ServiceInfoTypeProxy(
			decodeString("").intern());

	public static final ServiceInfoTypeProxy SIT_RuntimeLeftInfo = new ServiceInfoTypeProxy(
			decodeString("").intern());

	public static final ServiceInfoTypeProxy SIT_ServiceRequiredInfo = new ServiceInfoTypeProxy(
			decodeString("").intern());

	public static final ServiceInfoTypeProxy SIT_LaserNeedsService = new ServiceInfoTypeProxy(
			decodeString("").intern());

	public static final ServiceInfoTypeProxy SIT_LaserLowPowerRuntime = new ServiceInfoTypeProxy(
			decodeString("").intern());

	public static final ServiceInfoTypeProxy SIT_LaserHighPowerRuntime = new ServiceInfoTypeProxy(
			decodeString("").intern());

	/**
	 * Array order must match code order for the direct-index path; SIT_NextServiceDate sits at
	 * index 0 because it was built first and got code 0.
	 */
	private static ServiceInfoTypeProxy swigValues[] = {
			SIT_NextServiceDate, SIT_RuntimeInfo, SIT_RuntimeLeftInfo,
			SIT_ServiceRequiredInfo, SIT_LaserNeedsService,
			SIT_LaserLowPowerRuntime, SIT_LaserHighPowerRuntime };

	/**
	 * The constants' constructors read this as 0 because this initializer runs after them;
	 * resetting it here leaves their codes 0 to 6 unchanged.
	 */
	private static int swigNext = 0;
}
