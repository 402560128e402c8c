package welvavex.jssi.interfaces.power;

/**
 * Root class for determining power source types at runtime.
 */
public class PowerSourceType {
	private static char[] xorKeys;
	private static long xorSeed;

	/**
	 * Flags that the selected power source is an internal battery.
	 */
	public static PowerSourceTypeGeneric InternalBattery;

	/**
	 * Flags that the selected power source is a radio battery.
	 */
	public static PowerSourceTypeGeneric RadioBattery;

	/**
	 * Flags that the selected power source is external.
	 */
	public static PowerSourceTypeGeneric ExternalPower;

	private String name;

	static {
		init();
		InternalBattery = new PowerSourceTypeGeneric(decodeName(0, '\u2ccd', 16).intern());
		RadioBattery = new PowerSourceTypeGeneric(decodeName(16, '\u9d14', 13).intern());
		ExternalPower = new PowerSourceTypeGeneric(decodeName(29, '\0', 14).intern());
	}

	protected PowerSourceType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = (this.name == null ? 0 : this.name.hashCode()) + prime;
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null) {
			return false;
		} else {
			return (this.name == null ? ((PowerSourceType) o).name == null : this.name.equals(((PowerSourceType) o).name));
		}
	}

	private static String decodeName(int offset, char maxChar, int length) {
		char[] name = new char[length];
		for (int i = 0; i < length; i++) {
			name[i] = (char) (xorKeys[offset + i] ^ (i * xorSeed) ^ maxChar);
		}
		return new String(name);
	}

	static void init() {
		xorSeed = -6971941962067096017L;
		xorKeys = new char[] {};
	}
}
