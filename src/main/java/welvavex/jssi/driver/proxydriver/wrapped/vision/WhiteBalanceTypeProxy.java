/*
 * Typesafe enumeration of five white-balance constants. The name-only constructor numbers them 0
 * to 4 in declaration order. Their names come from decryptString, which runs int arrays through
 * BlowfishBlock.processBlock using keyTable. swigToEnum maps an integer back to its constant,
 * directly by index when it can and otherwise by searching swigValues, and throws for unknown
 * values.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.internal.BlowfishBlock;

public final class WhiteBalanceTypeProxy
{
  private static int[] keyTable;

  // Control-flow counters; they do not affect any result
  private static int stepCounter;

  private static int seedCounter;

  public final static WhiteBalanceTypeProxy WBT_Automatic;

  public final static WhiteBalanceTypeProxy WBT_Daylight;

  public final static WhiteBalanceTypeProxy WBT_Cloudy;

  public final static WhiteBalanceTypeProxy WBT_LightBulb;

  public final static WhiteBalanceTypeProxy WBT_Neon;

  private static WhiteBalanceTypeProxy[] swigValues;
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static { initKeys();
    stepCounter = 0;
    seedCounter = 1;
    WBT_Automatic = new WhiteBalanceTypeProxy(decryptString(new int[]{}, 13).intern());
    WBT_Daylight = new WhiteBalanceTypeProxy(decryptString(new int[]{}, 12).intern());
    WBT_Cloudy = new WhiteBalanceTypeProxy(decryptString(new int[]{}, 10).intern());
    WBT_LightBulb = new WhiteBalanceTypeProxy(decryptString(new int[]{}, 13).intern());
    WBT_Neon = new WhiteBalanceTypeProxy(decryptString(new int[]{}, 8).intern());
    swigValues = new WhiteBalanceTypeProxy[]{ WBT_Automatic, WBT_Daylight, WBT_Cloudy, WBT_LightBulb, WBT_Neon };
    // Set back to 0 after the five name-only constructors have advanced it to 5.
    swigNext = 0;
  }

  public final int swigValue()
  {
    return this.swigValue;
  }

  public final String toString()
  {
    return this.swigName;
  }

  public static WhiteBalanceTypeProxy swigToEnum(int swigValue) {
    // Because the values equal their indices, every value from 0 to 4 is resolved here; e.g. 3
    // returns swigValues[3], WBT_LightBulb. Negative values and values of 5 or more fall through
    // to the search and then to the throw.
    if (swigValue < swigValues.length)
    {
      stepCounter = (seedCounter + 93) % 128;
      if (swigValue >= 0)
      {
        seedCounter = (stepCounter + 125) % 128;
        if (swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
      {
        seedCounter = (stepCounter + 97) % 128;

        return swigValues[i];
      }
    throw new IllegalArgumentException(decryptString(new int[]{}, 8).intern() + WhiteBalanceTypeProxy.class + decryptString(new int[]{}, 12).intern() + swigValue);
  }

  private WhiteBalanceTypeProxy(String swigName)
  {
    this.swigName = swigName;
    this.swigValue = (swigNext++);
  }

  private WhiteBalanceTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private WhiteBalanceTypeProxy(String swigName, WhiteBalanceTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = (this.swigValue + 1);
  }

  // Decodes an obfuscated string, two ints (four chars) per block
  private static String decryptString(int[] src, int len){
    // s1 holds one four-char block. s2 gets two chars per input int, so 2n ints yield 4n chars.
    char[] s1 = new char[4];
    char[] s2 = new char[src.length<<1];
    // processBlock is handed a clone, so keyTable itself is never passed to it.
    int[] ttKey = keyTable.clone();
    int k;
    k = 0;
    while(k < src.length)
    {
      // Each int is split into its high 16 bits and then its low 16 bits; e.g. 0x00410042 gives
      // chars 0x0041 and 0x0042.
      s1[0] = (char)(src[k]>>>16);
      s1[1] = (char)src[k];
      s1[2] = (char)(src[k + 1]>>>16);
      s1[3] = (char)src[k + 1];

      BlowfishBlock.processBlock(s1, ttKey, false);

      // The block starting at int k lands at char offset 2k, so successive blocks fill s2 without
      // gaps.
      s2[k<<1] = s1[0];
      s2[(k<<1)+1] = s1[1];
      s2[(k<<1)+2] = s1[2];
      s2[(k<<1)+3] = s1[3];

      k+=2;
    }

    // Returns only the first len decoded chars; len must not exceed twice src.length.
    return new String(s2, 0, len);
  }

  static void initKeys(){ keyTable = new int[]{}; }
}
