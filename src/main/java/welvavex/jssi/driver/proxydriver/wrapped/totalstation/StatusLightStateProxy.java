/*
 * Defines seven status-light behaviours, from Off through OnIfUnLocked, as named integer codes in
 * the typesafe enum style. At class load decodeString deciphers each constant's name from
 * TeaCipher blocks, and swigNext supplies its code, giving 0 to 6 in declaration order. swigToEnum
 * reverses the mapping, first by indexing swigValues and then by scanning it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.TeaCipher;

public final class StatusLightStateProxy {

	private static final char key0 = '\ud7fc';
	private static final char key1 = '\u0290';
	private static final char key2 = '\u387a';
	private static final char key3 = '\u9dce';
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
		// Deciphers two chars per step in place with the four key chars, so the input length has
		// to be even.
		for (int i = 0; i < ac1.length; i += 2) {
			flowState = (flowStep + 11) % 128;
			ac3[0] = ac1[i];
			ac3[1] = ac1[i + 1];
			TeaCipher.decipherBlock(ac3, key0, key1, key2, key3);
			ac2[i] = ac3[0];
			ac2[i + 1] = ac3[1];
		}

		int l = ac2[0];
		// The length char is skipped and the name is the next l chars, so a decoded length of 2
		// takes chars 1 and 2.
		String s1 = new String(ac2, 1, l);
		return s1;
	}

	
	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static StatusLightStateProxy swigToEnum(int swigValue) {
		
		// swigToEnum(3) indexes slot 3 and returns Fast because its code is 3; codes outside 0..6
		// skip to the scan and end in IllegalArgumentException.
		if (swigValue < swigValues.length) {
			if (swigValue >= 0) {
				flowState = (flowStep + 105) % 128;
				if (swigValues[swigValue].swigValue == swigValue) {					
					return swigValues[swigValue];					
				}
			}
		}

		for (int i = 0; i < swigValues.length; i++) {
			flowState = (flowStep + 5) % 128;
			if (swigValues[i].swigValue == swigValue) {
				return swigValues[i];
			}
		}
		
		throw new IllegalArgumentException(
				(new StringBuilder()).append(decodeString("").intern()).append(StatusLightStateProxy.class)
						.append(decodeString("").intern()).append(swigValue)
						.toString());
	}

	private StatusLightStateProxy(String s) {
		swigName = s;
		swigValue = swigNext++;
	}

	private StatusLightStateProxy(String s, int i1) {
		swigName = s;
		swigValue = i1;
		// Moves the counter past the explicit code so that following name-only constants stay
		// unique and ascending.
		swigNext = i1 + 1;
	}

	private StatusLightStateProxy(String s, StatusLightStateProxy enum1) {
		swigName = s;
		swigValue = enum1.swigValue;
		swigNext = swigValue + 1;
	}

	private final String swigName;

	private final int swigValue;

	public static final StatusLightStateProxy Off = new StatusLightStateProxy(
			decodeString("").intern());

	public static final StatusLightStateProxy On = new StatusLightStateProxy(
			decodeString("").intern());

	public static final StatusLightStateProxy Slow = new StatusLightStateProxy(
			decodeString("").intern());

	public static final StatusLightStateProxy Fast = new StatusLightStateProxy(
			decodeString("").intern());

	public static final StatusLightStateProxy FastIfLocked = new StatusLightStateProxy(
			decodeString("").intern());

	public static final StatusLightStateProxy OnIfLocked = new StatusLightStateProxy(
			decodeString("").intern());

	public static final StatusLightStateProxy OnIfUnLocked = new StatusLightStateProxy(
			decodeString("").intern());

	/**
	 * Listed in construction order, so index equals code and the direct lookup in swigToEnum
	 * succeeds for every constant.
	 */
	private static StatusLightStateProxy swigValues[] = { Off, On, Slow,
			Fast, FastIfLocked, OnIfLocked, OnIfUnLocked };

	/**
	 * Still at its default 0 while the constants above are built; this later initializer resets it
	 * without touching the codes already assigned.
	 */
	private static int swigNext = 0;
}
