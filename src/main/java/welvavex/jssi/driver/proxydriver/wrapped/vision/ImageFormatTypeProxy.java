/*
 * Defines six image format constants as an int-backed enum class, whose names are rebuilt at class
 * load by decodeString from the tables set in initDecoder. Each constant takes the next value of
 * swigNext, so the constants hold 0 through 5 in declaration order. swigToEnum maps an int back to
 * its constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class ImageFormatTypeProxy {
  private static int keyOffset;
  private static int xorKey;
  private static byte[] encodedBytes;
  private static short[] encodedShorts;
  private static int dataBase;
  private static int tempIndex;
  private static int nextSeed;
  public final static ImageFormatTypeProxy IFT_Jpeg;
  public final static ImageFormatTypeProxy IFT_Bmp;
  public final static ImageFormatTypeProxy IFT_RgbaPixels32NoHeader;
  public final static ImageFormatTypeProxy IFT_RGB_Tiff;
  public final static ImageFormatTypeProxy IFT_Raw;
  public final static ImageFormatTypeProxy IFT_H264;
  private static ImageFormatTypeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    // This must run before any decodeString call, because the constant names below depend on the
    // keys and tables it sets.
    initDecoder();
    tempIndex = 0;
    nextSeed = 1;
    IFT_Jpeg = new ImageFormatTypeProxy(decodeString((byte)0, -1318571939, (short)-10, -1769186329, -85).intern());
    IFT_Bmp = new ImageFormatTypeProxy(decodeString((byte)0, -1318571931, (short)40, -1769186329, -85).intern());
    IFT_RgbaPixels32NoHeader = new ImageFormatTypeProxy(decodeString((byte)0, -1318571924, (short)-99, -1769186329, -85).intern());
    IFT_RGB_Tiff = new ImageFormatTypeProxy(decodeString((byte)0, -1318571900, (short)-30, -1769186329, -85).intern());
    IFT_Raw = new ImageFormatTypeProxy(decodeString((byte)0, -1318571888, (short)87, -1769186329, -85).intern());
    IFT_H264 = new ImageFormatTypeProxy(decodeString((byte)0, -1318571881, (short)36, -1769186329, -85).intern());
    // Array order matches construction order, so swigValues[i] holds value i, which the index
    // shortcut in swigToEnum relies on.
    swigValues = new ImageFormatTypeProxy[] { IFT_Jpeg, IFT_Bmp, IFT_RgbaPixels32NoHeader, IFT_RGB_Tiff, IFT_Raw, IFT_H264 };
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first and checks the stored value, then falls back to a
   * linear scan. For example, 2 returns IFT_RgbaPixels32NoHeader directly, while 6 or -1 skip the
   * shortcut, match nothing in the scan and raise IllegalArgumentException naming the class and
   * the value.
   */
  public static ImageFormatTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      int step = nextSeed + 39;
      tempIndex = step % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        int nextStep = tempIndex + 15;
        nextSeed = nextStep % 128;
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decodeString((byte)0, -1318571959, (short)-107, -1769186324, -85).intern()
        + String.valueOf(ImageFormatTypeProxy.class)
        + decodeString((byte)0, -1318571951, (short)-44, -1769186370, -85).intern() + swigValue);
  }

  private ImageFormatTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext past an explicit value, so constants built afterwards with the one-argument
   * constructor continue from it.
   */
  private ImageFormatTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ImageFormatTypeProxy(String swigName, ImageFormatTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Rebuilds a string from the encoded tables, reading characters backwards from the computed index.
  private static String decodeString(byte mask, int offset, short shift, int charBase, int lengthKey) {
    StringBuilder sb = new StringBuilder();
    // A sum of -1 signals that the length is stored in the table entry at dataBase plus offset,
    // read from whichever table is present.
    int len = lengthKey + keyOffset;
    boolean lengthFromTable = (len == -1);
    if (lengthFromTable) {
      int step = nextSeed + 79;
      tempIndex = step % 128;
      if (encodedBytes != null) {
        len = (byte) (encodedBytes[dataBase + offset] + keyOffset);
      } else {
        len = (short) (encodedShorts[dataBase + offset] + keyOffset);
      }
    }
    if (len > 0) {
      int step = nextSeed + 101;
      tempIndex = step % 128;
      // Starts at the last encoded entry of the run, or one further when the first entry held the
      // length. The first character comes from xorKey plus charBase alone, and each later
      // character is the previous one plus the decoded entry.
      int idx = dataBase + (offset + len - 2) + (lengthFromTable ? 1 : 0);
      char s = (char) (xorKey + charBase);
      sb.append(s);
      for (int count = 1; count < len; count++) {
        int nextIdx;
        if (encodedBytes != null) {
          int innerStep = tempIndex + 55;
          nextSeed = innerStep % 128;
          nextIdx = idx - 1;
          s = (char) (((byte) (encodedBytes[idx] + shift) ^ mask) + s);
        } else {
          nextIdx = idx - 1;
          s = (char) (((short) (encodedShorts[idx] + shift) ^ mask) + s);
        }
        sb.append(s);
        idx = nextIdx;
      }
      return sb.toString();
    }
    return sb.toString();
  }

  static void initDecoder() {
    keyOffset = 84;
    xorKey = 1769186402;
    dataBase = 1318571959;
    encodedBytes = new byte[0];
  }
}
