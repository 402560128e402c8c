/*
 * Defines two fixed search-state constants in the typesafe enum style, each pairing a name with an
 * integer code. Names come from decode when the class loads. Codes come from construction order
 * through the shared counter swigNext. swigToEnum turns a code, such as one read back from native
 * calls, into its matching constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.CharPermuter;

public final class SearchStateProxy {


	private static final long KEY = 8686606425280821854L;
	// Control-flow counters; they never affect any result.
	private static int flowState = 0;
	private static int flowStep = 1;
	
	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		char ac[];
		if (s != null)
			ac = s.toCharArray();
		else
			ac = null;
		char ac1[] = ac;
		ac1 = CharPermuter.permute(KEY, ac1);
		// The first four chars of the permuted array act as a per-string key: each later char k is
		// XORed with char k % 4 and with (k - 4) * KEY, cut to 16 bits by the compound assignment,
		// and the key chars are then dropped, so a 10-char input yields 6 chars.
		for (int k = 4; k < ac1.length;k++){
			ac1[k] ^= ac1[k % 4] ^ ((k - 4) * KEY);
			flowStep = (flowState + 93) % 128;
		}
		String s1 = new String(ac1, 4, ac1.length - 4);
		return s1;
	}

	
	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static SearchStateProxy swigToEnum(int swigValue) {
		
		// Codes double as array positions, so swigToEnum(1) returns SS_NotSearching directly; a
		// code found nowhere, such as 2 or -1, falls through the scan and raises
		// IllegalArgumentException naming the class and the code.
		if (swigValue < swigValues.length) {
			flowStep = (flowState + 29) % 128;
			if (swigValue >= 0) {
				
				if (swigValues[swigValue].swigValue == swigValue) {
					flowState = (flowStep + 111) % 128;
					return swigValues[swigValue];

				}
			}
		}

		for (int i = 0; i < swigValues.length; i++) {
			if (swigValues[i].swigValue == swigValue) {
				flowStep = (flowState + 63) % 128;
				return swigValues[i];
			}
		}
		
		throw new IllegalArgumentException(
				(new StringBuilder()).append(decode("").intern()).append(SearchStateProxy.class)
						.append(decode("").intern()).append(swigValue)
						.toString());
	}

	private SearchStateProxy(String s) {
		swigName = s;
		swigValue = swigNext++;
	}

	private SearchStateProxy(String s, int i1) {
		swigName = s;
		swigValue = i1;
		swigNext = i1 + 1;
	}

	private SearchStateProxy(String s, SearchStateProxy enum1) {
		swigName = s;
		swigValue = enum1.swigValue;
		swigNext = swigValue + 1;
	}

	private final String swigName;

	private final int swigValue;

	public static final SearchStateProxy SS_Searching = new SearchStateProxy(
			decode("").intern());

	public static final SearchStateProxy SS_NotSearching = new SearchStateProxy(
			decode("").intern());

	private static SearchStateProxy swigValues[] = { SS_Searching,
			SS_NotSearching };

	/**
	 * The constants run their constructors before this initializer, while the field still holds
	 * its default 0, so SS_Searching gets 0 and SS_NotSearching gets 1; resetting it to 0 here
	 * leaves their codes unchanged.
	 */
	private static int swigNext = 0;
}
