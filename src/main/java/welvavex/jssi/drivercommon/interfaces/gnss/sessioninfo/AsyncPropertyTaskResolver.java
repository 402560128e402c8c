package welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo;

import welvavex.jssi.internal.HiddenNames;

/**
 * Finds the classes that the driver code names by hidden keys. The names are hidden from a reader
 * and are not decoded here: each call ends in {@link TypeNotPresentException}.
 */
public final class AsyncPropertyTaskResolver {

	private AsyncPropertyTaskResolver() {
	}

	/** Looks up a class by a hidden key; the key is not decoded, so this always throws. */
	public static Object lookup(int first, char second, int third) {
		throw HiddenNames.notDecoded(first, second, third);
	}

	/** Looks up a class by a hidden key; the key is not decoded, so this always throws. */
	public static Object resolveClass(int first, char second, int third) {
		throw HiddenNames.notDecoded(first, second, third);
	}
}
