/*
 * Defines two search-view constants, wide and small, as named integer codes in the typesafe enum
 * style. decode produces each name during class initialization, and the swigNext counter assigns
 * codes in declaration order, so SV_WideView is 0 and SV_SmallView is 1. swigToEnum maps a code
 * back to its constant or throws.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class SearchViewProxy {


	private static final long KEY = 5990256246901747798L;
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
	    // The first char is a per-string seed and is left out of the result, so a 5-char input
	    // gives 4 chars.
	    char c = ac[0];
		char ac1[] = new char[ac.length - 1];
		for (int k = 1; k < ac.length;k++){
			flowState = (flowStep + 3) % 128;
			// Input char k is XORed with k times the seed and with KEY; the cast keeps only the
			// low 16 bits of that long.
			ac1[k - 1] = (char) (ac[k] ^ (k * c) ^ (KEY));	
		}
		String s1 = new String(ac1);
		return s1;
	}

	
	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static SearchViewProxy swigToEnum(int swigValue) {
		
		// The code is tried as an array index first; if it falls outside 0..1 or the slot holds a
		// different code, the scan checks each constant before throwing.
		if (swigValue < swigValues.length) {
			flowState = (flowStep + 49) % 128;
			if (swigValue >= 0) {
				if (swigValues[swigValue].swigValue == swigValue) {
					flowStep = (flowState + 65) % 128;
					return swigValues[swigValue];

				}
			}
		}

		for (int i = 0; i < swigValues.length; i++) {
			if (swigValues[i].swigValue == swigValue) {
				flowState = (flowStep + 93) % 128;
				return swigValues[i];
			}
		}
		
		throw new IllegalArgumentException(
				(new StringBuilder()).append(decode("").intern()).append(SearchViewProxy.class)
						.append(decode("").intern()).append(swigValue)
						.toString());
	}

	private SearchViewProxy(String s) {
		swigName = s;
		swigValue = swigNext++;
	}

	private SearchViewProxy(String s, int i1) {
		swigName = s;
		swigValue = i1;
		// An explicit code also moves swigNext past it, so a later name-only constant continues
		// from there: code 10 makes the next one 11.
		swigNext = i1 + 1;
	}

	private SearchViewProxy(String s, SearchViewProxy enum1) {
		swigName = s;
		swigValue = enum1.swigValue;
		// Copies another constant's code; with such duplicates the index check can miss, and the
		// scan then returns the first match in array order.
		swigNext = swigValue + 1;
	}

	private final String swigName;

	private final int swigValue;

	public static final SearchViewProxy SV_WideView = new SearchViewProxy(
			decode("").intern());

	public static final SearchViewProxy SV_SmallView = new SearchViewProxy(
			decode("").intern());

	private static SearchViewProxy swigValues[] = { SV_WideView,
			SV_SmallView };

	private static int swigNext = 0;
}
