/*
 * Defines eight named satellite-mask parameter constants with codes 0 to 7, each named by decode
 * from a slice of a shared char table. initStatics fills key and table and must run before any
 * decode call, which the static initializer ensures. swigToEnum maps a code back to its constant
 * by direct index or by linear scan, and throws IllegalArgumentException when none matches. The
 * state and position fields are rewritten along the way without changing any result.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SatelliteMaskParameterTypeProxy {
  private static char[] table;
  private static long key;
  private static int state;
  private static int position;
  public static final SatelliteMaskParameterTypeProxy MinElevation;
  public static final SatelliteMaskParameterTypeProxy TrackGLONASS;
  public static final SatelliteMaskParameterTypeProxy TrackGalileo;
  public static final SatelliteMaskParameterTypeProxy TrackBeiDou;
  public static final SatelliteMaskParameterTypeProxy TrackQZSS;
  public static final SatelliteMaskParameterTypeProxy TrackL2C;
  public static final SatelliteMaskParameterTypeProxy TrackL5;
  public static final SatelliteMaskParameterTypeProxy TrackGPS;
  private static SatelliteMaskParameterTypeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    // This runs before the decode calls below, which read key and table.
    initStatics();
    state = 0;
    position = 1;
    // The slices follow one another with no gap: 20+12=32, 32+12=44, 44+12=56, 56+11=67, 67+9=76,
    // 76+8=84 and 84+7=91, ending at index 98. The error message uses indices 0 to 7 and 8 to 19.
    // Codes follow creation order, from 0 for MinElevation to 7 for TrackGPS.
    MinElevation = new SatelliteMaskParameterTypeProxy(decode(20, '\0', 12).intern());
    TrackGLONASS = new SatelliteMaskParameterTypeProxy(decode(32, '\ubac6', 12).intern());
    TrackGalileo = new SatelliteMaskParameterTypeProxy(decode(44, '\0', 12).intern());
    TrackBeiDou = new SatelliteMaskParameterTypeProxy(decode(56, '\uf2b9', 11).intern());
    TrackQZSS = new SatelliteMaskParameterTypeProxy(decode(67, '\0', 9).intern());
    TrackL2C = new SatelliteMaskParameterTypeProxy(decode(76, '\0', 8).intern());
    TrackL5 = new SatelliteMaskParameterTypeProxy(decode(84, '\0', 7).intern());
    TrackGPS = new SatelliteMaskParameterTypeProxy(decode(91, '\ua5dc', 8).intern());
    swigValues = new SatelliteMaskParameterTypeProxy[]{MinElevation, TrackGLONASS, TrackGalileo, TrackBeiDou,
        TrackQZSS, TrackL2C, TrackL5, TrackGPS};
    swigNext = 0;
  }

  static void initStatics() {
    key = -271023763914930295L;
    table = new char[]{};
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public final String toString() {
    return this.swigName;
  }

  /**
   * For example, code 5 is in range and swigValues[5] is TrackL2C with code 5, so it is returned
   * directly. Code 8 or -1 falls through to the scan, which finds nothing and throws.
   */
  public static SatelliteMaskParameterTypeProxy swigToEnum(int swigValue) {
    int branch = 0;
    direct: switch (swigValue < swigValues.length ? 0 : 1) {
      case 1:
        break;
      default:
        {
          int step = position + 81;
          state = step % 128;
          // Both parity branches only check swigValue >= 0, and a negative code leaves through
          // break direct to the scan.
          switch (step % 2 != 0 ? 1 : 0) {
            case 1:
              switch (swigValue >= 0 ? 1 : 0) {
                case 1:
                  break;
                default:
                  break direct;
              }
              break;
            default:
              switch (swigValue >= 0 ? 0 : 1) {
                case 1:
                  break direct;
                default:
                  break;
              }
              break;
          }
          switch (swigValues[swigValue].swigValue == swigValue ? 30 : 4) {
            case 4:
              break;
            default:
              {
                int innerStep = position + 107;
                state = innerStep % 128;
                // Both cases return the same slot, so innerStep's parity does not matter.
                switch (innerStep % 2 == 0 ? 1 : branch) {
                  case 0:
                    return swigValues[swigValue];
                  default:
                    return swigValues[swigValue];
                }
              }
          }
          break;
        }
    }
    int index = 0;
    while (true) {
      switch (index < swigValues.length ? 97 : 62) {
        case 62:
          throw new IllegalArgumentException(decode(0, '\u8710', 8).intern()
              + String.valueOf(SatelliteMaskParameterTypeProxy.class) + decode(8, '\u2b28', 12).intern() + swigValue);
        default:
          {
            // Unlike the direct path, the scan reads state and writes position.
            int step = state + 61;
            position = step % 128;
            if (step % 2 == 0) {}
            switch (swigValues[index].swigValue == swigValue ? 61 : 90) {
              case 90:
                index++;
                continue;
              default:
                {
                  int innerStep = state + 67;
                  position = innerStep % 128;
                  if (innerStep % 2 == 0) {}
                  SatelliteMaskParameterTypeProxy proxy = swigValues[index];
                  return proxy;
                }
            }
          }
      }
    }
  }

  private SatelliteMaskParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SatelliteMaskParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private SatelliteMaskParameterTypeProxy(String swigName, SatelliteMaskParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Decodes an obfuscated string constant from a slice of the table.
  private static String decode(int start, char mask, int length) {
    // start + length must not exceed table.length, or the indexing below throws
    // ArrayIndexOutOfBoundsException.
    char[] decoded = new char[length];
    int pos = 0;
    while (true) {
      switch (pos < length ? 51 : 32) {
        case 51:
          {
            int step = state + 57;
            position = step % 128;
            if (step % 2 == 0) {}
            // Each output char is the table char at start+pos XORed with pos*key and with mask,
            // all cut to 16 bits. At pos 0 the key term is 0, so only mask applies.
            decoded[pos] = (char) (int) (table[start + pos] ^ pos * key ^ mask);
            pos++;
            continue;
          }
        default:
          return new String(decoded);
      }
    }
  }
}
