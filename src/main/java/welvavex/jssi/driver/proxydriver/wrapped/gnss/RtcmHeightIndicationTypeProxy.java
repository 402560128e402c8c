/*
 * Defines four named height-indication constants with codes 0 to 3, each named at class load by a
 * string from decode. The static initializer calls initStatics first, because decode depends on
 * key. swigToEnum converts a code back to its constant with a direct index check and a linear-scan
 * fallback, and throws IllegalArgumentException when no constant has the code. The state field is
 * rewritten as a side effect, but neither it nor position affects any result.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.CharPermuter;

public final class RtcmHeightIndicationTypeProxy {
  private static long key;
  private static int state;
  private static int position;
  public static final RtcmHeightIndicationTypeProxy RHIT_Geometric;
  public static final RtcmHeightIndicationTypeProxy RHIT_LocalPhysical;
  public static final RtcmHeightIndicationTypeProxy RHIT_WGS84Physical;
  public static final RtcmHeightIndicationTypeProxy RHIT_UnknownGeoid;
  private static RtcmHeightIndicationTypeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    // This runs before the decode calls below, which read key.
    initStatics();
    state = 0;
    position = 1;
    // Codes are taken from swigNext in creation order, from 0 for RHIT_Geometric to 3 for
    // RHIT_UnknownGeoid.
    RHIT_Geometric = new RtcmHeightIndicationTypeProxy(decode("")
        .intern());
    RHIT_LocalPhysical = new RtcmHeightIndicationTypeProxy(decode("")
        .intern());
    RHIT_WGS84Physical = new RtcmHeightIndicationTypeProxy(decode("")
        .intern());
    RHIT_UnknownGeoid = new RtcmHeightIndicationTypeProxy(decode("")
        .intern());
    swigValues = new RtcmHeightIndicationTypeProxy[]{RHIT_Geometric, RHIT_LocalPhysical, RHIT_WGS84Physical,
        RHIT_UnknownGeoid};
    swigNext = 0;
  }

  static void initStatics() {
    key = -6377229145545491092L;
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public final String toString() {
    return this.swigName;
  }

  /**
   * For example, code 2 passes both range tests and returns RHIT_WGS84Physical from its slot. Code
   * -1 or 4 skips the direct lookup, the scan finds nothing, and an IllegalArgumentException
   * naming the class and the code is thrown.
   */
  public static RtcmHeightIndicationTypeProxy swigToEnum(int swigValue) {
    direct: switch (swigValue < swigValues.length ? 2 : 64) {
      case 2:
        {
          int step = position + 13;
          state = step % 128;
          if (step % 2 != 0) {}
          switch (swigValue >= 0 ? 90 : 70) {
            case 70:
              break;
            default:
              switch (swigValues[swigValue].swigValue == swigValue ? 47 : 31) {
                case 31:
                  break direct;
                default:
                  return swigValues[swigValue];
              }
          }
          break;
        }
      default:
        break;
    }
    int index = 0;
    while (true) {
      switch (index < swigValues.length ? 41 : 86) {
        case 41:
          {
            int step = position + 125;
            state = step % 128;
            // Either parity runs the same comparison, so only state differs between the two
            // branches.
            switch (step % 2 != 0 ? 1 : 97) {
              case 97:
                switch (swigValues[index].swigValue == swigValue ? 1 : 0) {
                  case 1:
                    {
                      RtcmHeightIndicationTypeProxy proxy = swigValues[index];
                      return proxy;
                    }
                  default:
                    break;
                }
                break;
              default:
                switch (swigValues[index].swigValue == swigValue ? 1 : 0) {
                  case 1:
                    {
                      RtcmHeightIndicationTypeProxy proxy = swigValues[index];
                      return proxy;
                    }
                  default:
                    break;
                }
                break;
            }
            index++;
            continue;
          }
        default:
          throw new IllegalArgumentException(decode("")
              .intern() + String.valueOf(RtcmHeightIndicationTypeProxy.class)
              + decode("")
              .intern() + swigValue);
      }
    }
  }

  private RtcmHeightIndicationTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RtcmHeightIndicationTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private RtcmHeightIndicationTypeProxy(String swigName, RtcmHeightIndicationTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Decodes an obfuscated string constant; the first four chars seed the XOR mask.
  private static String decode(String encoded) {
    Object charsOrNull;
    switch (encoded != null ? 87 : 93) {
      case 93:
        charsOrNull = encoded;
        break;
      default:
        charsOrNull = encoded.toCharArray();
        break;
    }
    char[] chars = (char[]) charsOrNull;
    // The first four chars of the permuted array act as a prefix. The loop starts at index 4 and
    // writes only from there, so decoded[pos % 4] always reads a prefix char that has not been
    // changed.
    char[] decoded = CharPermuter.permute(key, chars);
    int pos = 4;
    while (true) {
      switch (pos < decoded.length ? 0 : 1) {
        case 0:
          {
            int step = position + 1;
            state = step % 128;
            if (step % 2 != 0) {}
            int keyIndex = pos - 4;
            // Each char from index 4 on is XORed with a prefix char and with keyIndex * key cut to
            // 16 bits. At pos 5, for example, keyIndex is 1 and the prefix char is decoded[1].
            decoded[pos] = (char) (int) (decoded[pos] ^ decoded[pos % 4] ^ keyIndex * key);
            pos++;
            continue;
          }
        default:
          // Drops the four-char prefix, so an 8-char input yields a 4-char string.
          return new String(decoded, 4, decoded.length - 4);
      }
    }
  }
}
