/*
 * Defines a fixed set of five named datum-calculation constants with integer codes 0 to 4, in the
 * shape of a SWIG type-safe enum. The static initializer runs initStatics first to fill the fields
 * that decode reads, then builds each constant from a name produced by decode. swigToEnum maps a
 * code back to its constant: it tries a direct array index first, falls back to a linear scan, and
 * throws IllegalArgumentException when nothing matches. The counter and state fields are rewritten
 * on several paths, but they never change which value is returned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class RtcmDatumCalculationTypeProxy {
  private static int offset;
  /**
   * initStatics sets this and verified to true, which makes decode take its byte-array path.
   */
  private static boolean initialized;
  private static boolean verified;
  private static char[] table;
  private static int counter;
  private static int state;
  public static final RtcmDatumCalculationTypeProxy RDCT_ApproxSevenparam;
  public static final RtcmDatumCalculationTypeProxy RDCT_ExactSevenparam;
  public static final RtcmDatumCalculationTypeProxy RDCT_AbridgedMolo;
  public static final RtcmDatumCalculationTypeProxy RDCT_BadekasMolo;
  public static final RtcmDatumCalculationTypeProxy RDCT_DatumUnknown;
  /**
   * Holds the constants in code order, so for each built-in constant swigValues[i].swigValue
   * equals i; swigToEnum's direct lookup relies on this.
   */
  private static RtcmDatumCalculationTypeProxy[] swigValues;
  /**
   * Holds the next code the one-argument constructor hands out. It starts at the default 0, so the
   * five constants take 0 through 4 in the order they are created.
   */
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    // This must come first, because every decode call below reads table, offset and the two flags
    // that initStatics sets.
    initStatics();
    counter = 0;
    state = 1;
    // Each constant takes its code from swigNext in creation order, from 0 for
    // RDCT_ApproxSevenparam to 4 for RDCT_DatumUnknown.
    RDCT_ApproxSevenparam = new RtcmDatumCalculationTypeProxy(decode(null,
        "",
        null, 127).intern());
    RDCT_ExactSevenparam = new RtcmDatumCalculationTypeProxy(decode(null,
        "",
        null, 127).intern());
    RDCT_AbridgedMolo = new RtcmDatumCalculationTypeProxy(decode(null,
        "",
        null, 127).intern());
    RDCT_BadekasMolo = new RtcmDatumCalculationTypeProxy(decode(null,
        "",
        null, 127).intern());
    RDCT_DatumUnknown = new RtcmDatumCalculationTypeProxy(decode(null,
        "",
        null, 127).intern());
    swigValues = new RtcmDatumCalculationTypeProxy[]{RDCT_ApproxSevenparam, RDCT_ExactSevenparam, RDCT_AbridgedMolo,
        RDCT_BadekasMolo, RDCT_DatumUnknown};
    // Resets the code counter once all five constants have taken their codes.
    swigNext = 0;
  }

  static void initStatics() {
    table = new char[]{};
    initialized = true;
    verified = true;
    offset = 268;
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public final String toString() {
    return this.swigName;
  }

  /**
   * Returns the constant whose code is swigValue. A code from 0 to length-1 whose slot holds a
   * matching code is returned at once; otherwise every slot is scanned. For example, swigToEnum(3)
   * returns RDCT_BadekasMolo directly. swigToEnum(5) fails the range test, finds no match in the
   * scan, and throws IllegalArgumentException; its message joins two decoded strings, the class
   * and the code.
   */
  public static RtcmDatumCalculationTypeProxy swigToEnum(int swigValue) {
    direct: switch (swigValue < swigValues.length ? 58 : 77) {
      case 58:
        switch (swigValue >= 0 ? 41 : 27) {
          case 41:
            {
              int step = counter + 1;
              state = step % 128;
              // Both branches run the same comparison, so the parity of step only affects state
              // and never the result.
              switch (step % 2 == 0 ? 81 : 75) {
                case 75:
                  switch (swigValues[swigValue].swigValue == swigValue ? 38 : 58) {
                    case 38:
                      return swigValues[swigValue];
                    default:
                      break direct;
                  }
                default:
                  switch (swigValues[swigValue].swigValue == swigValue ? 1 : 0) {
                    case 1:
                      return swigValues[swigValue];
                    default:
                      break direct;
                  }
              }
            }
          default:
            break;
        }
        break;
      default:
        break;
    }
    // This linear scan is the fallback for negative or out-of-range codes and for slots whose code
    // does not match their index.
    int index = 0;
    while (true) {
      switch (index < swigValues.length ? 15 : 8) {
        case 15:
          {
            int step = counter + 23;
            state = step % 128;
            switch (step % 2 == 0 ? 88 : 32) {
              case 88:
                switch (swigValues[index].swigValue == swigValue ? 0 : 1) {
                  case 1:
                    index++;
                    continue;
                  default:
                    {
                      RtcmDatumCalculationTypeProxy proxy = swigValues[index];
                      return proxy;
                    }
                }
              default:
                switch (swigValues[index].swigValue == swigValue ? 81 : 19) {
                  case 81:
                    {
                      RtcmDatumCalculationTypeProxy proxy = swigValues[index];
                      return proxy;
                    }
                  default:
                    index++;
                    continue;
                }
            }
          }
        default:
          throw new IllegalArgumentException(decode(null, "", null,
              127).intern() + String.valueOf(RtcmDatumCalculationTypeProxy.class) + decode(null,
              "", null, 127)
              .intern() + swigValue);
      }
    }
  }

  /**
   * Assigns the next sequential code and advances swigNext past it.
   */
  private RtcmDatumCalculationTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Uses an explicit code and makes the next sequential code one higher; for example, code 10 sets
   * swigNext to 11.
   */
  private RtcmDatumCalculationTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Reuses another constant's code under a new name, and swigNext continues from that code plus
   * one.
   */
  private RtcmDatumCalculationTypeProxy(String swigName, RtcmDatumCalculationTypeProxy proxy) {
    this.swigName = swigName;
    this.swigValue = proxy.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Decodes an obfuscated string constant through the lookup table.
  private static String decode(String text, String encoded, int[] codes, int shift) {
    // Any failure inside this block, checked or unchecked, is rethrown unchanged through rethrow.
    try {
      int charIndex = 0;
      Object bytesOrNull;
      // A null encoded leaves bytes null; otherwise the string is converted with getBytes using
      // the charset name given.
      switch (encoded != null ? 69 : 93) {
        case 93:
          bytesOrNull = encoded;
          break;
        default:
          bytesOrNull = encoded.getBytes("");
          break;
      }
      byte[] bytes = (byte[]) bytesOrNull;
      Object charsOrNull;
      switch (text != null ? 52 : 4) {
        case 4:
          charsOrNull = text;
          break;
        default:
          {
            int step = counter + 115;
            state = step % 128;
            if (step % 2 == 0) {}
            charsOrNull = text.toCharArray();
            break;
          }
      }
      char[] chars = (char[]) charsOrNull;
      char[] table = RtcmDatumCalculationTypeProxy.table;
      int offset = RtcmDatumCalculationTypeProxy.offset;
      String result;
      // Chooses the source. With initialized true, as initStatics leaves it, the byte path below
      // runs; only when initialized is false does verified choose between the codes array and the
      // characters of text.
      switch (initialized ? 3 : 95) {
        case 95:
          switch (verified ? 33 : 95) {
            case 95:
              {
                int length = codes.length;
                char[] decoded = new char[length];
                int pos = 0;
                while (true) {
                  switch (pos < length ? 1 : 0) {
                    case 1:
                      {
                        int step = counter + 29;
                        state = step % 128;
                        if (step % 2 == 0) {}
                        // Reads codes from the end, so decoded[0] comes from codes[length-1]. Each
                        // code minus shift indexes table, and that table char minus offset becomes
                        // the output char.
                        decoded[pos] = (char) (table[codes[length - 1 - pos] - shift] - offset);
                        pos++;
                        continue;
                      }
                    default:
                      result = new String(decoded);
                      return result;
                  }
                }
              }
            default:
              {
                int step = counter + 37;
                state = step % 128;
                if (step % 2 == 0) {}
                int length = chars.length;
                char[] decoded = new char[length];
                while (true) {
                  switch (charIndex < length ? 39 : 63) {
                    case 63:
                      result = new String(decoded);
                      return result;
                    default:
                      {
                        int innerStep = counter + 61;
                        state = innerStep % 128;
                        if (innerStep % 2 == 0) {}
                        // Uses the same reversed mapping as the codes path, but over the
                        // characters of text.
                        decoded[charIndex] = (char) (table[chars[length - 1 - charIndex] - shift] - offset);
                        charIndex++;
                        continue;
                      }
                  }
                }
              }
          }
        default:
          {
            int length = bytes.length;
            char[] decoded = new char[length];
            int pos = 0;
            while (true) {
              switch (pos < length ? 1 : 0) {
                case 0:
                  result = new String(decoded);
                  return result;
                default:
                  {
                    int step = counter + 33;
                    state = step % 128;
                    if (step % 2 == 0) {}
                    // The byte path adds shift instead of subtracting it. With length 3,
                    // decoded[0] uses bytes[2] and decoded[2] uses bytes[0].
                    decoded[pos] = (char) (table[bytes[length - 1 - pos] + shift] - offset);
                    pos++;
                    continue;
                  }
              }
            }
          }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The generic cast lets a checked Throwable leave the method without being declared. The
   * RuntimeException return type exists only so callers can write throw rethrow(...); the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
