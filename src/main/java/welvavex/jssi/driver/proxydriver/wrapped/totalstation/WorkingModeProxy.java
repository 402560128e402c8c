/*
 * Defines three working-mode constants, each with a name and an int value, and maps native ints
 * back to them. initConstants sets xorKey before the constants are built. Each constant then takes
 * the next swigNext value, so WM_Manual is 0, WM_Searchlock 1 and WM_Autolock 2.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class WorkingModeProxy {
	// Decodes a string constant; the first char of the input is the key.
	private static char[] decodeString(String enc) {
		int key = 0;
		char[] chars = ((enc == null) ? (char[]) null : enc.toCharArray());
		key = chars[0];
		// The output is one char shorter than the input because the key char is dropped. Input
		// char i becomes result char i-1, XORed with the product of i and the key, which is itself
		// XORed with xorKey.
		char[] result = new char[chars.length - 1];
		for (int i = 1; i < chars.length; i++) {
			result[i - 1] = (char) (chars[i] ^ (((i * key) ^ xorKey)));
		}
		return result;
	}

	static {
		initConstants();
	}

	private static long xorKey;

	static void initConstants() {
		xorKey = 8080010880765166620L;
	}

	private final String swigName;
	private final int swigValue;

	public static final WorkingModeProxy WM_Manual;
	public static final WorkingModeProxy WM_Searchlock;
	public static final WorkingModeProxy WM_Autolock;

	private static WorkingModeProxy[] swigValues;
	private static int swigNext = 0;
	private static int lastSlot = 0;
	private static int nextSlot = 1;

	static {
		WM_Manual = new WorkingModeProxy(new String(decodeString("")).intern());
		WM_Searchlock = new WorkingModeProxy(new String(decodeString("")).intern());
		WM_Autolock = new WorkingModeProxy(new String(decodeString("")).intern());
		swigValues = new WorkingModeProxy[] { WM_Manual, WM_Searchlock, WM_Autolock };
		swigNext = 0;
	}

	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	/**
	 * Returns swigValues[swigValue] when its value matches, otherwise the first constant with that
	 * value found by scanning. For example, 2 returns WM_Autolock, while 3 or any negative int
	 * throws IllegalArgumentException.
	 */
	public static WorkingModeProxy swigToEnum(int swigValue) {
		if (swigValue < swigValues.length) {
			lastSlot = (nextSlot + 75) % 128;
			if (swigValue >= 0) {
				nextSlot = (lastSlot + 57) % 128;
				if (swigValues[swigValue].swigValue == swigValue) {
					return swigValues[swigValue];
				}
			}
		}
		for (int i = 0; i < swigValues.length; i++) {
			lastSlot = (nextSlot + 25) % 128;
			if (swigValues[i].swigValue == swigValue) {
				nextSlot = (lastSlot + 123) % 128;
				return swigValues[i];
			}
		}
		throw new IllegalArgumentException(new String(decodeString("")).intern() + WorkingModeProxy.class
				+ new String(decodeString("")).intern() + swigValue);
	}

	private WorkingModeProxy(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	private WorkingModeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	private WorkingModeProxy(String swigName, WorkingModeProxy swigEnum) {
		this.swigName = swigName;
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}
}
