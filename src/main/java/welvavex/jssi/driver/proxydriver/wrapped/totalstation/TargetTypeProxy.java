package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TargetTypeProxy {
  // decode data has to be set up before the constants below are built
  static {
    initDecodeData();
  }

  /**
   * swigNext still holds its default zero here, so TT_DirectReflex gets code 0, the next constant
   * 1, and so on up to 21 for TT_Cateye360Degree; name slices are contiguous, e.g. offset 20
   * length 15 ends at 35, where the next slice starts.
   */
  public final static TargetTypeProxy TT_DirectReflex = new TargetTypeProxy(decodeString(20,'\0',15).intern());
  public final static TargetTypeProxy TT_DirectReflexHighPowerLaser = new TargetTypeProxy(decodeString(35,'\u5d01',29).intern());
  public final static TargetTypeProxy TT_DirectReflexAdvanced = new TargetTypeProxy(decodeString(64,'\0',23).intern());
  public final static TargetTypeProxy TT_Prism = new TargetTypeProxy(decodeString(87,'\u0721',8).intern());
  public final static TargetTypeProxy TT_PrismId = new TargetTypeProxy(decodeString(95,'\0',10).intern());
  public final static TargetTypeProxy TT_PrismAdvanced = new TargetTypeProxy(decodeString(105,'\0',16).intern());
  public final static TargetTypeProxy TT_Welvavex360 = new TargetTypeProxy(decodeString(121,'\u1c30',13).intern());
  public final static TargetTypeProxy TT_Welvavex360Passive = new TargetTypeProxy(decodeString(134,'\u284d',20).intern());
  public final static TargetTypeProxy TT_WelvavexMultiTrack = new TargetTypeProxy(decodeString(154,'\u4331',20).intern());
  public final static TargetTypeProxy TT_WelvavexMultiTrackPassive = new TargetTypeProxy(decodeString(174,'\0',27).intern());
  public final static TargetTypeProxy TT_WelvavexMultiTrackMachineControl = new TargetTypeProxy(decodeString(201,'\ufe7b',34).intern());
  public final static TargetTypeProxy TT_PrismFinelock = new TargetTypeProxy(decodeString(235,'\uaaa3',16).intern());
  public final static TargetTypeProxy TT_PrismFinelockLongRange = new TargetTypeProxy(decodeString(251,'\u2417',25).intern());
  public final static TargetTypeProxy TT_PrismLongRange = new TargetTypeProxy(decodeString(276,'\0',17).intern());
  public final static TargetTypeProxy TT_Welvavex360Mini = new TargetTypeProxy(decodeString(293,'\0',17).intern());
  public final static TargetTypeProxy TT_GreenHighPowerLaser = new TargetTypeProxy(decodeString(310,'\0',22).intern());
  public final static TargetTypeProxy TT_WelvavexActiveTrack360 = new TargetTypeProxy(decodeString(332,'\0',24).intern());
  public final static TargetTypeProxy TT_PrismWithSize = new TargetTypeProxy(decodeString(356,'\u7037',16).intern());
  public final static TargetTypeProxy TT_ReflectiveFoilSticker = new TargetTypeProxy(decodeString(372,'\0',24).intern());
  public final static TargetTypeProxy TT_CateyeSticker = new TargetTypeProxy(decodeString(396,'\uddfe',16).intern());
  public final static TargetTypeProxy TT_Prism360Degree = new TargetTypeProxy(decodeString(412,'\u188f',17).intern());
  public final static TargetTypeProxy TT_Cateye360Degree = new TargetTypeProxy(decodeString(429,'\0',18).intern());

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * The fast path treats the code as an array index and accepts it only if that entry carries the
   * same code, which holds for 0 to 21 here; the bounds checks run before indexing, so negative or
   * large codes fall to the linear scan, and a code with no constant throws
   * IllegalArgumentException naming the class and the code.
   */
  public static TargetTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString(0,'\udc3b',8).intern() + TargetTypeProxy.class + decodeString(8,'\ubd2d',12).intern() + swigValue);
  }

  /**
   * Takes the next sequential code and advances the shared counter.
   */
  private TargetTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit code and moves the counter to swigValue+1, so later one-argument
   * constructions continue from there.
   */
  private TargetTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias sharing another constant's code; the counter continues just after that code.
   */
  private TargetTypeProxy(String swigName, TargetTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constant declarations, because static initializers run in text order and
   * an earlier array would capture nulls; its order matches the codes, which the swigToEnum fast
   * path relies on.
   */
  private static TargetTypeProxy[] swigValues = { TT_DirectReflex, TT_DirectReflexHighPowerLaser, TT_DirectReflexAdvanced, TT_Prism, TT_PrismId, TT_PrismAdvanced, TT_Welvavex360, TT_Welvavex360Passive, TT_WelvavexMultiTrack, TT_WelvavexMultiTrackPassive, TT_WelvavexMultiTrackMachineControl, TT_PrismFinelock, TT_PrismFinelockLongRange, TT_PrismLongRange, TT_Welvavex360Mini, TT_GreenHighPowerLaser, TT_WelvavexActiveTrack360, TT_PrismWithSize, TT_ReflectiveFoilSticker, TT_CateyeSticker, TT_Prism360Degree, TT_Cateye360Degree };
  /**
   * This initializer runs after the constants are built, so it resets the counter without changing
   * any code already assigned.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;

  private static long xorKey = 2527401234180967400l;
  private static char[] encodedChars;

  /**
   * Each output char is the table char at offset+i XORed with secret and with the low 16 bits of
   * i*xorKey; at i=0 the key term is zero, so only secret applies. offset+length must not exceed
   * encodedChars.length.
   */
  private static String decodeString(int offset, char secret, int length)
  {
    char[] result = new char[length];
    for (int i = 0; i < length; ++i)
    {
      result[i] = (char)(encodedChars[offset + i] ^ (i*xorKey) ^ secret);
    }
    return new String(result);
  }

  /**
   * Called from the static block at the top, so the key and table are set before any constant or
   * swigToEnum message calls decodeString.
   */
  static void initDecodeData()
  {
    xorKey = 2527401234180967400l;
    encodedChars = new char[]{};
  }

}
