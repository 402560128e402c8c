/*
 * Defines the four startup modes as a fixed set of constants, each pairing a name with an int
 * value used across the native boundary. The static block builds the key table first, then decodes
 * each name through decodeString, interns it and numbers the constants 0 to 3 in declaration order
 * through swigNext. swigToEnum maps a native int back to its constant, and StartupModeVector
 * relies on it for get.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.internal.BlowfishBlock;

public final class StartupModeProxy {

	/**
	 * Key table that every decodeString call clones; initKeys must set it before the first name is
	 * decoded, or the clone throws NullPointerException.
	 */
	private static int[] xorKeys;
	private static int scratchCounter;
	private static int flowState;

	public final static StartupModeProxy SM_Survey;
	public final static StartupModeProxy SM_Monitoring;
	public final static StartupModeProxy SM_AutoLevel;
	public final static StartupModeProxy SM_AutoStart;

  /**
   * Ordered like the values 0 to 3, so on the fast path of swigToEnum a value doubles as its array
   * index.
   */
  private static StartupModeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

	static {
		initKeys();
		scratchCounter = 0;
		flowState = 1;
		SM_Survey = new StartupModeProxy(
				decodeString(new int[] {}, 9).intern());
		SM_Monitoring = new StartupModeProxy(
				decodeString(new int[] {}, 13).intern());
		SM_AutoLevel = new StartupModeProxy(
				decodeString(new int[] {}, 12).intern());
		SM_AutoStart = new StartupModeProxy(
				decodeString(new int[] {}, 12).intern());
		swigValues = new StartupModeProxy[] { SM_Survey, SM_Monitoring, SM_AutoLevel, SM_AutoStart };
		swigNext = 0;
	}
	
  public final int swigValue() {
    return swigValue;
  }
  
  public final String toString() {
    return swigName;
  }
  
  /**
   * Example: 2 passes both range checks and swigValues[2] holds value 2, so SM_AutoLevel is
   * returned at once. -1 or 7 skips the fast path, finds no match in the scan and throws
   * IllegalArgumentException naming the class and the value.
   */
  public static StartupModeProxy swigToEnum(int swigValue) {
    // flowState/scratchCounter updates only advance the obfuscation state
    if (swigValue < swigValues.length) {
      flowState = (scratchCounter + 105) % 128;
      if (swigValue >= 0) {
        flowState = (scratchCounter + 77) % 128;
        if (swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue) {
        flowState = (scratchCounter + 59) % 128;
        return swigValues[i];
      }
    throw new IllegalArgumentException(decodeString(new int[] {}, 8).intern() + StartupModeProxy.class + decodeString(new int[] {}, 12).intern() + swigValue);
  }
  
  /**
   * Takes the next free value, so the first constant built gets 0 and the next gets 1.
   */
  private StartupModeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  
  /**
   * Sets an explicit value and makes the next auto-numbered constant follow it; value 5 leaves
   * swigNext at 6.
   */
  private StartupModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }
  
  /**
   * Copies another constant's value, making an alias, and continues numbering after it.
   */
  private StartupModeProxy(String swigName, StartupModeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes an obfuscated string, two ints (four chars) per block
  private static String decodeString(int[] hashes, int length) {
		// Each pass reads hashes[i] and hashes[i + 1] as four 16-bit chars, high half first, and
		// writes them to result starting at 2i; for i = 2 that fills result[4] to result[7].
		// hashes needs an even length, and length may be at most twice that length.
		int i = 0, l = hashes.length;
		// Cloned so BlowfishBlock.processBlock works on a private copy and cannot alter the shared
		// table.
		int[] xorkeys = xorKeys.clone();
		char resultBlk[] = new char[4];
		char[] result = new char[l << 1];
		while (i < l) {
			int counter = flowState + 67;
			scratchCounter = counter % 128;
			if (counter % 2 != 0) {
			}
			resultBlk[0] = (char) (hashes[i] >>> 16);
			resultBlk[1] = (char) hashes[i];
			resultBlk[2] = (char) (hashes[i + 1] >>> 16);
			resultBlk[3] = (char) hashes[i + 1];
			BlowfishBlock.processBlock(resultBlk, xorkeys, false);
			result[i << 1] = resultBlk[0];
			result[(i << 1) + 1] = resultBlk[1];
			result[(i << 1) + 2] = resultBlk[2];
			result[(i << 1) + 3] = resultBlk[3];
			i += 2;

		}
		// Keeps only the first length chars and drops any extra chars from the last block.
		return new String(result, 0, length);
	}

	static void initKeys() {
		xorKeys = new int[] {};
	}
}
