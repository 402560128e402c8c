package welvavex.jssi.internal;

/**
 * The failure that the driver's hidden-name helpers (ByteStringDecoder, SecureLoader and the
 * others) end in. The driver names many of its classes by keys that hide the names from a reader;
 * the keys are not decoded, so every lookup fails as a type that isn't present.
 */
public final class HiddenNames {

	private HiddenNames() {
	}

	/** Returns the exception for a hidden key; it gives the key's numbers and no name. */
	public static TypeNotPresentException notDecoded(int first, int second, int third) {
		return new TypeNotPresentException("(hidden key " + first + ", " + second + ", " + third
				+ "; not decoded)", null);
	}
}
