/*
 * Defines three turn-to parameter constants, each with a decoded name and a sequential int
 * exchanged with native code; swigToEnum maps such an int back. The static block fills decodeChars
 * before the constants are built, because every name comes from decodeString. decodeString copies
 * a slice of that table chosen by a four-int key. It can rebuild that slice from the string's
 * bytes, then it rotates the slice, can reverse it, and subtracts an offset.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import java.io.UnsupportedEncodingException;

public final class TurnToParameterTypeProxy {
  // the decode table must be set before the constants below are decoded
  static {
    // The stateCounter fields at the bottom have no initializers, so these values are not reset
    // later during class initialization.
    initDecodeChars();
    stateCounterA = 0;
    stateCounterB = 1;
  }

  public final static TurnToParameterTypeProxy TTPT_Angle = new TurnToParameterTypeProxy(decodeString(new int[]{},false, "").intern());
  public final static TurnToParameterTypeProxy TTPT_HorizontalAngle = new TurnToParameterTypeProxy(decodeString(new int[]{},false, "").intern());
  public final static TurnToParameterTypeProxy TTPT_VerticalAngle = new TurnToParameterTypeProxy(decodeString(new int[]{},false, "").intern());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Index fast path first, then a full scan. An int no constant holds throws
   * IllegalArgumentException.
   */
  public static TurnToParameterTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString(new int[]{},false, "").intern() + TurnToParameterTypeProxy.class + decodeString(new int[]{},false, "").intern() + swigValue);
  }

  private TurnToParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private TurnToParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TurnToParameterTypeProxy(String swigName, TurnToParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static TurnToParameterTypeProxy[] swigValues = { TTPT_Angle, TTPT_HorizontalAngle, TTPT_VerticalAngle };
  private static int swigNext = 0;

    /**
     *  Local decode variables
     */
    private static char[] decodeChars;
    private static int stateCounterA;
    private static int stateCounterB;

  private static String decodeString(int[] key, boolean encode, String s)
  {
      byte buf[];
      try {
          // A charset name that getBytes does not recognize raises UnsupportedEncodingException,
          // which is rethrown unchecked. A null s leaves buf null and skips the rebuild step.
          buf = s != null ? s.getBytes("") : (byte[]) (Object) s;
      } catch (UnsupportedEncodingException e) {
          throw rethrow(e);
      }

      // Key layout: start index in decodeChars, slice length, an offset subtracted from each char,
      // and a rotation count. The key needs at least four entries.
      int transFrom = key[0];
      int codeLen = key[1];
      int offset = key[2];
      int shiftVal = key[3];

      char table[] = decodeChars;
      char transVector[] = new char[codeLen];
      System.arraycopy(table, transFrom, transVector, 0, codeLen);

      if (buf != null ) {
          char delta[] = new char[codeLen];
          // Each output is twice the table char, plus 1 when the byte is 1, minus the previous
          // output. For example, table chars {5,7} with bytes {1,0} give 11-0=11, then 14-11=3.
          // buf needs at least codeLen bytes.
          for (int i = 0, prevChar =0; i < codeLen; i++) {
              if (buf[i] == 1) {
                   delta[i] =(char)(( (transVector[i]<<1) + 1) - prevChar);
              } else {
                  delta[i] =(char)( (transVector[i]<<1) - prevChar);
              }

              prevChar = delta[i];
          }
          transVector = delta;
      }

      // Rotates left by shiftVal, so {a,b,c,d} with shift 1 becomes {b,c,d,a}. shiftVal must not
      // exceed codeLen.
      if (shiftVal > 0) {
          char result[] = new char[codeLen];
          System.arraycopy(transVector, 0, result, 0, codeLen);
          System.arraycopy(result, 0, transVector, codeLen - shiftVal, shiftVal);
          System.arraycopy(result, shiftVal, transVector, 0, codeLen - shiftVal);
      }

      if (encode) {
          char reverseVec[] = new char[codeLen];
          for (int i = 0; i < codeLen; i++) {
              reverseVec[i] = transVector[codeLen-i-1];
          }
          transVector = reverseVec;
      }

      // The subtraction is char arithmetic, so results below zero wrap around modulo 65536.
      if (offset > 0) {
          for (int i = 0; i < codeLen; i++) {
              transVector[i] -= key[2];
          }
      }

      String resultString = new String(transVector);
      return resultString;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

/**
 * Sets the table that decodeString slices. It must run before any constant is decoded.
 */
static void initDecodeChars() {
    decodeChars = new char[]{};
}
}
