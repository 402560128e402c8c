package welvavex.jssi.driver.proxydriver.interfaces.calibration;

import welvavex.jssi.internal.HiddenNames;

/**
 * Finds the classes that the driver code names by hidden keys. The names are hidden from a reader
 * and are not decoded here: each call ends in {@link TypeNotPresentException}.
 */
public final class ClassResolver {

	private ClassResolver() {
	}

	/** Looks up a class by a hidden key; the key is not decoded, so this always throws. */
	public static Object resolve(char first, int second, int third) {
		throw HiddenNames.notDecoded(first, second, third);
	}

	/** Looks up a class by a hidden key; the key is not decoded, so this always throws. */
	public static Object resolveClass(char first, int second, int third) {
		throw HiddenNames.notDecoded(first, second, third);
	}
}
