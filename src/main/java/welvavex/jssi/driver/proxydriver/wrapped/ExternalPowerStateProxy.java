/*
 * A type-safe enumeration of external power states backed by native integer codes. Three constants
 * are built in declaration order, each taking a name produced by JDec and a code from the static
 * counter swigNext, and swigToEnum maps a native code back to its constant. Static initialisers
 * run top to bottom, so JDecStartUChar is set before any constant is built and swigValues is
 * filled only after all three exist.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class ExternalPowerStateProxy {
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  /**
   * Decodes an encoded constant: every char is shifted by the given offset, the result is rotated left by
   * {@code shift} places and reversed when {@code reverse} is set.
   */
  private static String JDec(String encoded, int shift, int length,
      boolean reverse, int offset) {
    char[] source = encoded != null ? encoded.toCharArray() : null;
    char[] decoded = new char[length];
    for (int index = 0; index < length; index++) {
      // Each char is raised by offset and lowered by JDecStartUChar, with char arithmetic wrapping
      // modulo 65536; encoded must hold at least length chars.
      decoded[index] = (char) (source[index] + offset);
      decoded[index] -= JDecStartUChar;
    }
    // Rotates left by shift using a copy: for length 5 and shift 2, abcde becomes cdeab because
    // the first two chars move to the tail; shift must not exceed length.
    if (shift > 0) {
      char[] copy = new char[length];
      System.arraycopy(decoded, 0, copy, 0, length);
      System.arraycopy(copy, 0, decoded, (length - shift), shift);
      System.arraycopy(copy, shift, decoded, 0, (length - shift));
    }
    if (reverse) {
      char[] reversed = new char[length];
      for (int from = decoded.length - 1, to = 0; from >= 0;) {
        reversed[to++] = decoded[from--];
      }
      decoded = reversed;
    }
    return new String(decoded);
  }

  private static int JDecStartUChar;
  static {
    JDecInitUChar();
  }

  static void JDecInitUChar() {
    JDecStartUChar = 179;
  }

  /**
   * With swigNext starting at zero, the one-argument constructor gives EPS_Unknown 0, EPS_Ok 1 and
   * EPS_Critical 2.
   */
  public static final ExternalPowerStateProxy EPS_Unknown = new ExternalPowerStateProxy(
      JDec("", 6, 11, false, 277).intern());

  public static final ExternalPowerStateProxy EPS_Ok = new ExternalPowerStateProxy(
      JDec("", 6, 6, true, 264).intern());

  public static final ExternalPowerStateProxy EPS_Critical = new ExternalPowerStateProxy(
      JDec("", 10, 12, true, 273).intern());

  public static ExternalPowerStateProxy swigToEnum(int value) {
    // A code equal to its array slot is returned directly, so 1 yields EPS_Ok; any other code
    // falls back to a linear scan.
    if (value < swigValues.length && value >= 0
        && swigValues[value].swigValue == value) {
      return swigValues[value];
    }
    for (int index = 0; index < swigValues.length; index++) {
      if (swigValues[index].swigValue == value) {
        return swigValues[index];
      }
    }
    throw new IllegalArgumentException(JDec("", 4, 8, false, 265).intern()
        + ExternalPowerStateProxy.class + JDec("", 2, 12, false, 269).intern()
        + value);
  }

  private ExternalPowerStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ExternalPowerStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private ExternalPowerStateProxy(String swigName,
      ExternalPowerStateProxy proxy) {
    this.swigName = swigName;
    this.swigValue = proxy.swigValue;
    swigNext = this.swigValue + 1;
  }

  private static ExternalPowerStateProxy[] swigValues = {EPS_Unknown, EPS_Ok, EPS_Critical};
  private static int swigNext = 0;
}
