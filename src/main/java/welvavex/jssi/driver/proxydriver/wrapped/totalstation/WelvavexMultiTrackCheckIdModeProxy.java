/*
 * Holds two MultiTrack check-ID mode constants, with codes 0 and 1. Their names are decoded at
 * class load from int arrays through BlowfishBlock.processBlock. keyTable first takes its declared
 * value, then the static block calls initKeys, and both happen before the constants are built.
 * swigToEnum maps a native code back to a constant and decodes its error message text the same
 * way.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.BlowfishBlock;

/**
 * Welvavex MultiTrack check-ID mode.
 */
public final class WelvavexMultiTrackCheckIdModeProxy {
  //for decryption
  static private int[] keyTable = {};
  private static int counterA = 0;
  private static int counterB = 1;
  static {
    initKeys();
    counterA = 0;
    counterB = 1;
  }
  /**
   * @ignore
   */
  static private String decodeString(int[] in, int length) {
    // Splits each pair of ints into four chars, high half before low half, runs them through
    // processBlock and stores them at ret[2i] to ret[2i+3]. in must hold an even number of ints.
    // With 4 ints, i = 0 fills ret[0..3] and i = 2 fills ret[4..7]. length then cuts the result
    // and cannot exceed twice in.length.
    char[] block = new char[4];
    char[] ret = new char[in.length << 1];
    // Each call works on its own copy of the key table, so changes that processBlock makes to the
    // table never reach keyTable or later calls.
    int[] table = keyTable.clone();
    
    for (int i = 0; i < in.length; i+=2) {
      counterB = (counterA + 109) % 128;
      // >>> 16 brings the high 16 bits down, and the char cast keeps the low 16 bits.
      block[0] = (char)(in[i] >>> 16);
      block[1] = (char)in[i];
      block[2] = (char)(in[i+1] >>> 16);
      block[3] = (char)in[i+1];
      BlowfishBlock.processBlock(block, table, false);
      ret[i << 1] = block[0];
      ret[(i << 1) + 1] = block[1];
      ret[(i << 1) + 2] = block[2];
      ret[(i << 1) + 3] = block[3];
    }

    return new String(ret, 0, length);
  }
  
  static void initKeys() {
    keyTable = new int[] {};
    
  }

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * The slot is read only when the code is between 0 and 1, and it returns at once on a match.
   * Other codes are scanned, and IllegalArgumentException is thrown if none match.
   */
  public static WelvavexMultiTrackCheckIdModeProxy swigToEnum(int swigValue) {
    if(swigValue < WelvavexMultiTrackCheckIdModeProxy.swigValues.length)
    {
      // bookkeeping counters, they do not affect the result
      counterA = (counterB + 83) % 128;
      if(swigValue >= 0)
      {
        counterA = (counterB + 79) % 128;
        if(WelvavexMultiTrackCheckIdModeProxy.swigValues[swigValue].swigValue == swigValue)
          return WelvavexMultiTrackCheckIdModeProxy.swigValues[swigValue];
      }
    }
    for(int i = 0; i < WelvavexMultiTrackCheckIdModeProxy.swigValues.length; i++)
    {
      if(WelvavexMultiTrackCheckIdModeProxy.swigValues[i].swigValue != swigValue)
        continue;
      counterA = (counterB + 17) % 128;
      return WelvavexMultiTrackCheckIdModeProxy.swigValues[i];
    }

    throw new IllegalArgumentException((new StringBuilder()).append(decodeString(new int[] {

    }, 8).intern()).append(WelvavexMultiTrackCheckIdModeProxy.class).append(decodeString(new int[] {

    }, 12).intern()).append(swigValue).toString());
  }

  /**
   * TMTCIM_Active gets 0 and TMTCIM_SemiActive gets 1 from the counter.
   */
  private WelvavexMultiTrackCheckIdModeProxy(String s) {
    swigName = s;
    swigValue = swigNext++;
  }

  private WelvavexMultiTrackCheckIdModeProxy(String s, int i) {
    swigName = s;
    swigValue = i;
    swigNext = i+1;
  }

  private WelvavexMultiTrackCheckIdModeProxy(String s, WelvavexMultiTrackCheckIdModeProxy trimblemultitrackcheckidmodeproxy) {
    swigName = s;
    swigValue = trimblemultitrackcheckidmodeproxy.swigValue;
    swigNext = swigValue+1;
  }

  private final String swigName;
  private final int swigValue;
  public static final WelvavexMultiTrackCheckIdModeProxy TMTCIM_Active = new WelvavexMultiTrackCheckIdModeProxy(decodeString(new int[] {

  }, 13).intern());
  public static final WelvavexMultiTrackCheckIdModeProxy TMTCIM_SemiActive = new WelvavexMultiTrackCheckIdModeProxy(decodeString(new int[] {

  }, 17).intern());
  private static WelvavexMultiTrackCheckIdModeProxy[] swigValues = new WelvavexMultiTrackCheckIdModeProxy[] {
    TMTCIM_Active,
    TMTCIM_SemiActive,
  };
  /**
   * Runs after both constants are built and sets the counter back to 0.
   */
  private static int swigNext = 0;

}
