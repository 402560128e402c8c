/*
 * Holds the four tracking states of a robotic station as constants, each pairing a name decoded at
 * class load with an int code used by the native layer. Static initializers run in text order, so
 * the static block sets decryptKey before any constant's name goes through decodeString. The
 * constants then take codes 0 to 3 from swigNext in declaration order. swigToEnum turns a native
 * code back into its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.CharPermuter;

/**
 * Tracking state of a robotic station.
 *
 * Contains one member for each possible tracking state.
 */
public final class TrackingStateProxy {
  //for decryption
  private static long decryptKey ;
  private static int counterA ;
  private static int counterB ;

  static {
    initKeys();
    counterA = 0;
    counterB = 1;
  }

  static void initKeys() {
    decryptKey = 2367438237410614694L;
  }

  /**
   * Permutes the chars with decryptKey, then XORs each char at i ≥ 4 with the char at i % 4 and
   * the low 16 bits of decryptKey * (i - 4). The first four chars are never changed, so they act
   * as a mixing prefix and are left out of the result; an 8-char input yields a 4-char string.
   */
  private static String decodeString(String ciphered) {
    char[] encrypted;
    if(ciphered != null)
      encrypted = ciphered.toCharArray();
    else
      encrypted = null;
    char[] decrypted = CharPermuter.permute(decryptKey, encrypted);
    int index = 4;
    do
      if(index < decrypted.length)
        decrypted[index++] ^= decrypted[(index - 1) % 4] ^ (char)(decryptKey * (long)(index - 5));
      else
        return new String(decrypted, 4, decrypted.length - 4);
    while(true);
  }


  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Tries the array slot first, then scans every constant. For example, 2 returns OTS_Stopping
   * from its slot, while -1 passes the length check, fails the sign check, finds no match in the
   * scan and throws IllegalArgumentException.
   */
  public static TrackingStateProxy swigToEnum(int swigValue) {
    if(swigValue < TrackingStateProxy.swigValues.length)
    {
      // bookkeeping counters, they do not affect the result
      counterB = (counterA + 77) % 128;
      if(swigValue >= 0 && TrackingStateProxy.swigValues[swigValue].swigValue == swigValue)
      {
        counterB = (counterA + 27) % 128;
        return TrackingStateProxy.swigValues[swigValue];
      }
    }
    for(int i = 0; i < TrackingStateProxy.swigValues.length; i++)
    {
      if(TrackingStateProxy.swigValues[i].swigValue != swigValue)
        continue;
      counterA = (counterB + 103) % 128;
      return TrackingStateProxy.swigValues[i];
    }

    throw new IllegalArgumentException((new StringBuilder()).append(decodeString("").intern()).append(TrackingStateProxy.class).append(decodeString("").intern()).append(swigValue).toString());
  }

  /**
   * The four constants use this constructor, so they get codes 0, 1, 2 and 3 in declaration order.
   */
  private TrackingStateProxy(String s) {
    swigName = s;
    swigValue = swigNext++;
  }

  private TrackingStateProxy(String s, int i) {
    swigName = s;
    swigValue = i;
    swigNext = i+1;
  }

  private TrackingStateProxy(String s, TrackingStateProxy trackingstateproxy) {
    swigName = s;
    swigValue = trackingstateproxy.swigValue;
    swigNext = swigValue+1;
  }

  private final String swigName;
  private final int swigValue;
  /**
   * OTrackingState: starting to track
   */
  public static final TrackingStateProxy OTS_Starting = new TrackingStateProxy(decodeString("").intern());
  /**
   * OTrackingState: tracking with observations
   */
  public static final TrackingStateProxy OTS_Tracking = new TrackingStateProxy(decodeString("").intern());
  /**
   * OTrackingState: stopping tracking
   */
  public static final TrackingStateProxy OTS_Stopping = new TrackingStateProxy(decodeString("").intern());
  /**
   * OTrackingState: not tracking
   */
  public static final TrackingStateProxy OTS_NotTracking = new TrackingStateProxy(decodeString("").intern());
  private static TrackingStateProxy[] swigValues = new TrackingStateProxy[] {
    OTS_Starting,
    OTS_Tracking,
    OTS_Stopping,
    OTS_NotTracking,
  };
  /**
   * This runs after the constants have counted up from the default 0, and it sets the counter back
   * to 0.
   */
  private static int swigNext = 0;

}
