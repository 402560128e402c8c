/*
 * Typesafe enumeration of two stream modes whose integer values are read from WelvavexSsiVisionJNI
 * at class load and whose names come from decryptString. swigToEnum turns a native integer back
 * into a constant, first by using the value as an index into swigValues and then by a linear
 * search. An unknown value ends in an IllegalArgumentException.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class VideoStreamModeProxy
{
  // Key used by decryptString
  private static long xorKey;
  // Control-flow counters; they do not affect any result
  private static int stepCounter;
  private static int seedCounter;

  public final static VideoStreamModeProxy VSM_UDP;

  public final static VideoStreamModeProxy VSM_RTP;

  private static VideoStreamModeProxy[] swigValues;
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static {
    // Must run before the constants are built, because decryptString reads xorKey.
    initKeys();
    stepCounter = 0;
    seedCounter = 1;
    VSM_UDP = new VideoStreamModeProxy(decryptString("").intern(), WelvavexSsiVisionJNI.VSM_UDP_get());
    VSM_RTP = new VideoStreamModeProxy(decryptString("").intern(), WelvavexSsiVisionJNI.VSM_RTP_get());
    // Order here is the index order that the fast path of swigToEnum relies on.
    swigValues = new VideoStreamModeProxy[]{ VSM_UDP, VSM_RTP };
    // The explicit-value constructor has advanced swigNext, so it is set back to 0 here.
    swigNext = 0;
  }

  public final int swigValue() {return this.swigValue;}

  public final String toString() { return this.swigName; }

  public static VideoStreamModeProxy swigToEnum(int swigValue) {
    // Fast path: a value that is a valid index, and whose constant at that index carries the same
    // value, is returned directly; e.g. 1 returns swigValues[1] when VSM_RTP's native value is 1.
    if (swigValue < swigValues.length) {
      stepCounter = (seedCounter + 125) % 128;
      if (swigValue >= 0) {
        stepCounter = (seedCounter + 87) % 128;
        if (swigValues[swigValue].swigValue == swigValue) {
          seedCounter = (stepCounter + 43) % 128;
          return swigValues[swigValue];
        }
      }
    }
    // Fallback for native values that do not equal their index; it returns the first constant with
    // a matching value.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    throw new IllegalArgumentException(decryptString("").intern()+VideoStreamModeProxy.class+decryptString("").intern() + swigValue);
  }

  private VideoStreamModeProxy(String swigName)
  {
    this.swigName = swigName;
    // Takes the current swigNext and then advances it, so constants built this way are numbered
    // one after another.
    this.swigValue = (swigNext++);
  }

  private VideoStreamModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Any later constant built with the name-only constructor continues from one past this
    // explicit value.
    swigNext = swigValue + 1;
  }

  private VideoStreamModeProxy(String swigName, VideoStreamModeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = (this.swigValue + 1);
  }

  // Decodes an obfuscated string: the first char is the cipher seed, the rest is the payload
  private static String decryptString(String string){
    // Char i of the result is char i+1 of the input XORed with the first char times (i+1) and with
    // xorKey, and the cast keeps only the low 16 bits. The result is therefore one char shorter
    // than the input.
    char[] data = string != null ? string.toCharArray() : null;
    char cypher0 = data[0];
    char[] chars = new char[data.length-1];
    for (int i = 1; i < data.length; i++)
      chars[i-1] = (char)(data[i] ^ cypher0 * i ^ xorKey);
    return new String(chars);
  }

  static void initKeys() {
    xorKey = -8750539162181912732L;
  }
}
