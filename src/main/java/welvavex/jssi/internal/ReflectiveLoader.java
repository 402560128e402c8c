package welvavex.jssi.internal;

/**
 * Finds the classes that the driver code names by hidden keys. The names are hidden from a reader
 * and are not decoded here: each call ends in {@link TypeNotPresentException}.
 */
public final class ReflectiveLoader {

	private ReflectiveLoader() {
	}

	/** Looks up a class by a hidden key; the key is not decoded, so this always throws. */
	public static Object lookup(int first, int second, char third) {
		throw HiddenNames.notDecoded(first, second, third);
	}
}
