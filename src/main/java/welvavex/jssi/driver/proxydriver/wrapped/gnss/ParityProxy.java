/*
 * Defines three fixed parity constants, each pairing a name with an integer code, and maps integer
 * codes back to those constants. The static block sets the key before the constants are built,
 * because each constant's name is produced by decodeString, which reads that key. Constants
 * receive their codes from a running counter in declaration order, and swigToEnum looks them up in
 * the swigValues array.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class ParityProxy {

  /**
   * Takes the next code from swigNext and advances it; while the constants are being built,
   * swigNext still holds its default 0, so None, Odd and Even get 0, 1 and 2.
   */
  private ParityProxy(final String swigEnumName) {
    this.swigName = swigEnumName;
    this.swigValue = swigNext++;
  }

  /**
   * Uses an explicit code and moves the counter just past it, so a later name-only constructor
   * continues from there; for example, code 5 makes the next code 6.
   */
  private ParityProxy(final String swigEnumName, final int swigEnumValue) {
    this.swigName = swigEnumName;
    this.swigValue = swigEnumValue;
    swigNext = swigEnumValue + 1;
  }

  /**
   * Shares another constant's code and moves the counter past that code.
   */
  private ParityProxy(final String swigEnumName, final ParityProxy swigEnum) {
    this.swigName = swigEnumName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public final String toString() {
    return this.swigName;
  }

  /**
   * Tries the direct index first, which matches when each code equals its position in swigValues,
   * then falls back to a linear scan. A code that matches no constant raises
   * IllegalArgumentException, whose message carries this class and the code. The guard counter
   * updates do not change the result.
   */
  public static ParityProxy swigToEnum(final int swigValue) {
    if (swigValue < swigValues.length) {
      guardCount = (guardState + 53) % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        guardCount = (guardState + 99) % 128;
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; ++i) {
      guardState = (guardCount + 91) % 128;
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    throw new IllegalArgumentException(new StringBuilder(decodeString("").intern()).append(ParityProxy.class).append(decodeString("").intern()).append(swigValue).toString());
  }

  private static long key;
  // counters updated as a side effect of lookups and decoding
  private static int guardState = 0;
  private static int guardCount = 1;

  static {
    ParityProxy.initKey();
  }

  public static final ParityProxy Parity_None = new ParityProxy(decodeString("").intern());
  public static final ParityProxy Parity_Odd = new ParityProxy(decodeString("").intern());
  public static final ParityProxy Parity_Even = new ParityProxy(decodeString("").intern());
  private final String swigName;
  private final int swigValue;
  /**
   * Built after the three constants, so it holds them at indexes 0, 1 and 2; the swigNext
   * initializer below then resets the counter to 0.
   */
  private static ParityProxy[] swigValues = { Parity_None, Parity_Odd, Parity_Even };
  private static int swigNext = 0;

  // the first char is the per-string xor factor, the rest is the encoded text
  private static String decodeString(String str) {
    char[] input = null;
    if (str != null) {
      guardState = (guardCount + 51) % 128;
      input = str.toCharArray();
    }
    // Output char i-1 is input char i xored with i times the factor and with the key, and the cast
    // keeps only the low 16 bits; for i = 3 the mask is 3*factor ^ key. The output is one char
    // shorter than the input.
    final char xor = input[0];
    final char[] chars = new char[input.length - 1];
    for (int i = 1; i < input.length; i += 1)
      chars[i - 1] = (char)(input[i] ^ i * xor ^ key);
    return new String(chars);
  }

  static void initKey() {
    key = 8571778429185428814L;
  }
}
