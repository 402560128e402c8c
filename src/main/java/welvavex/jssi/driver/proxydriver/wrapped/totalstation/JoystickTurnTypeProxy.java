/*
 * Enum-like type for two joystick turn kinds, each pairing a name with an int code shared with
 * native code. Initialization runs in textual order: the key is set, the constants take codes 0
 * and 1 from swigNext, and swigValues then collects them for swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class JoystickTurnTypeProxy {
	private static long decryptKey;
	
	// the key has to be set before the constants below are built
	static {
		initKeys();
	}
	
	private static int stateA = 0;
	
	private static int stateB = 1;
	
	public static final JoystickTurnTypeProxy JTT_VariableDirection = new JoystickTurnTypeProxy(decryptString("").intern());
	
	public static final JoystickTurnTypeProxy JTT_PresetDirection = new JoystickTurnTypeProxy(decryptString("").intern());
	
	public final int swigValue() {
		return this.swigValue;
	}
	
	public final String toString() {
		return this.swigName;
	}
	
	/**
	 * Uses the code as an index when that entry matches, e.g. 1 returns JTT_PresetDirection
	 * directly; otherwise all entries are scanned, and an unknown code such as 5 raises
	 * IllegalArgumentException.
	 */
	public static JoystickTurnTypeProxy swigToEnum(int swigValue) {
		if (swigValue < swigValues.length) {
			stateA = (stateB + 115) % 128;
			if (swigValue >= 0 && (swigValues[swigValue]).swigValue == swigValue) {
				stateB = (stateA + 75) % 128;
				return swigValues[swigValue]; 
			}
		}
		int i = 0;
		while (true) {
			if (i < swigValues.length) {
				if ((swigValues[i]).swigValue == swigValue) {
					stateA = (stateB + 61) % 128;
                    return swigValues[i];
				} 
			} else {
				break;
			} 
			i++;
		 } 
		throw new IllegalArgumentException((new StringBuilder()).append((new StringBuilder()).append(decryptString("").intern()).append(JoystickTurnTypeProxy.class).toString()).append(decryptString("").intern()).append(swigValue).toString());
	}

	private final String swigName;
	
	private final int swigValue;
	
	private static int swigNext = 0;
	
	/**
	 * Built after the constants, so it holds them rather than nulls.
	 */
	private static JoystickTurnTypeProxy[] swigValues = new JoystickTurnTypeProxy[] { JTT_VariableDirection, JTT_PresetDirection };
	
	private JoystickTurnTypeProxy(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
  	}
  
	/**
	 * Later auto-numbered constants continue from one past this explicit code.
	 */
	private JoystickTurnTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}
	
	private JoystickTurnTypeProxy(String swigName, JoystickTurnTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}
	/**
	 * Char 0 is the per-string key; char i is XORed with i times that key and with the low 32 bits
	 * of decryptKey.
	 */
	private static String decryptString(String encryptedData) {
		char[] encryptedDataArray = (encryptedData != null) ? encryptedData.toCharArray() : null;
		char curXorKey = encryptedDataArray[0];
		char[] outArray = new char[encryptedDataArray.length - 1];
		for (int i = 1; i < encryptedDataArray.length; i++) {
			int realValue = encryptedDataArray[i];
			outArray[i - 1] = (char)(realValue ^ i * curXorKey ^ (int)decryptKey);
		} 
		return new String(outArray);
	}

	static void initKeys() {
		decryptKey = 4786277500969625030L;
	}
}
