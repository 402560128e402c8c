/*
 * Typesafe enumeration of two zoom constants, numbered 0 and 1 by the name-only constructor. Their
 * names come from decryptString, which builds a keystream from two key char arrays through
 * CharMixer.mixBlock and XORs it with the static keys set by initKeys. swigToEnum tries the value
 * as an index into swigValues before a linear search, and throws for unknown values.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.CharMixer;

public final class ZoomTypeProxy
{
  private static int intKey;
  private static char charKey;
  private static long longKey;

  // Control-flow counters; they do not affect any result
  private static int stepCounter;

  private static int seedCounter;

  public final static ZoomTypeProxy ZT_Incremental;

  public final static ZoomTypeProxy ZT_Variable;

  private static ZoomTypeProxy[] swigValues;
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static { initKeys();
    stepCounter = 0;
    seedCounter = 1;
    ZT_Incremental = new ZoomTypeProxy(decryptString(0, "", '\u6d9a', "", "").intern());
    ZT_Variable = new ZoomTypeProxy(decryptString(1075562716, "", '\000', "", "").intern());
    // Declaration order gave ZT_Incremental 0 and ZT_Variable 1, which matches their indices here.
    swigValues = new ZoomTypeProxy[]{ ZT_Incremental, ZT_Variable };
    swigNext = 0;
  }

  public final int swigValue() {return this.swigValue;}

  public final String toString() { return this.swigName; }

  public static ZoomTypeProxy swigToEnum(int swigValue) {
    // The conditions are checked left to right, so the bounds tests guard the array access. Values
    // such as -1 or 2 skip it, find no match in the search and throw.
    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
      return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; i++)
    {
      stepCounter = (seedCounter + 83) % 128;

      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    throw new IllegalArgumentException(decryptString(0, "", '\000', "", "").intern() + ZoomTypeProxy.class + decryptString(0, "", '\000', "", "").intern() + swigValue);
  }

  private ZoomTypeProxy(String swigName)
  {
    this.swigName = swigName;
    this.swigValue = (swigNext++);
  }

  private ZoomTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private ZoomTypeProxy(String swigName, ZoomTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = (this.swigValue + 1);
  }

  // Decodes an obfuscated string with a keystream built from two key strings
  private static String decryptString(int keyAdjust, String text, char keyMask, String secondKey, String firstKey){
    char[] firstKeyChars = firstKey != null ? firstKey.toCharArray() : null;
    char[] secondKeyChars = secondKey != null ? secondKey.toCharArray() : null;
    char[] data = text != null ? text.toCharArray() : null;
    // Both key strings must be non-null, since their arrays are cloned without a check. firstKey
    // needs at least one char and secondKey at least three for the next two steps.
    char[] firstState = (char[])firstKeyChars.clone();
    char[] secondState = (char[])secondKeyChars.clone();
    // keyMask is XORed into the first char of firstState, and keyAdjust is added to the third char
    // of secondState with 16-bit wraparound. One pair of key strings can therefore give different
    // streams; e.g. keyAdjust 5 raises secondState[2] by 5.
    firstState[0] ^= keyMask;
    secondState[2] += (char)keyAdjust;

    int length = data.length;
    char[] plain = new char[length];

    for(int i=0; i<length; ++i)
    {
      stepCounter = (seedCounter + 95) % 128;

      // Runs once per output char, with its index, before that char is decoded.
      CharMixer.mixBlock(firstState, secondState, i);
      // Reads firstState at (i + 3) % 4, which cycles through 3, 0, 1, 2, so firstKey needs at
      // least four chars. The cast keeps only the low 16 bits of the combined XOR.
      plain[i] = (char)(data[i] ^ firstState[(i + 3) % 4] ^ longKey ^ intKey ^ charKey);
    }

    return new String(plain);
  }

  static void initKeys() {
    charKey = '\u4bc4';
    intKey = 0;
    longKey = 0L;
  }
}
