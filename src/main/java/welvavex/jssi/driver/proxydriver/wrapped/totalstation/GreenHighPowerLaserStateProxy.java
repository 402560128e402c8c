package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.IndexMath;

public final class GreenHighPowerLaserStateProxy {
  private static char[] keyTable;
  private static char keyChar;

  static {
    initStatics();
  }

  private static int cachedSlot = 0;
  private static int lastSlot = 1;

  public final static GreenHighPowerLaserStateProxy Ok = new GreenHighPowerLaserStateProxy(decodeString("",2 , (byte) 0X25).intern());
  
  public final static GreenHighPowerLaserStateProxy Overheat = new GreenHighPowerLaserStateProxy(decodeString("",8 , (byte) 0X46).intern());
  
  public final static GreenHighPowerLaserStateProxy OverheatShutdown = new GreenHighPowerLaserStateProxy(decodeString("",16 , (byte) 0X3D).intern());
  
  public final static GreenHighPowerLaserStateProxy Service = new GreenHighPowerLaserStateProxy(decodeString("",7 , (byte) 0X74).intern());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static GreenHighPowerLaserStateProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      lastSlot = (cachedSlot + 9) % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    throw new IllegalArgumentException(decodeString("",8 , (byte) 0X14).intern() + GreenHighPowerLaserStateProxy.class + decodeString("",12 , (byte) 0X2F).intern() + swigValue);
  }

  private GreenHighPowerLaserStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private GreenHighPowerLaserStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private GreenHighPowerLaserStateProxy(String swigName, GreenHighPowerLaserStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes an obfuscated string constant pairwise through a character grid.
  private static String decodeString(String s, int len, byte xorValue) {
    char[] chars = (s != null ? s.toCharArray() : null);
  char[] table = GreenHighPowerLaserStateProxy.keyTable;
  char key = GreenHighPowerLaserStateProxy.keyChar;
  char[] result = new char[len];
  if(len % 2 != 0){
    len--;
    result[len] = (char)(chars[len] - xorValue);
  }
      if(len > 1){
        for(int j = 0; j < len; j += 2){
          lastSlot = (cachedSlot + 33) % 128;
          char high = chars[j];
          char low = chars[j+1];
          if(high == low){
            result[j] = (char)(chars[j] - xorValue);
            result[j+1] = (char)(chars[j+1] - xorValue);
            continue;
          }
          int row1 = IndexMath.quotient(high, key);
          int col1 = IndexMath.remainder(high, key);
          int row2 = IndexMath.quotient(low, key);
          int col2 = IndexMath.remainder(low, key);
          int first;
          int second;
          if (col1 == col2) {
            cachedSlot = (lastSlot + 101) % 128;
            row1 = IndexMath.previousIndex(row1, key);
            row2 = IndexMath.previousIndex(row2, key);
              first = IndexMath.linearIndex(row1, col1, key);
              second = IndexMath.linearIndex(row2, col2, key);
              result[j] = table[first];
              result[j+1] = table[second];
          } else  {
            if(row1 != row2){
              first = IndexMath.linearIndex(row1, col2, key);
              second = IndexMath.linearIndex(row2, col1, key);
              result[j] = table[first];
              result[j+1] = table[second];
              continue;
            }
            col1 = IndexMath.previousIndex(col1, key);
            col2 = IndexMath.previousIndex(col2, key);
            first = IndexMath.linearIndex(row1, col1, key);
            second = IndexMath.linearIndex(row2, col2, key);
            result[j] = table[first];
            result[j+1] = table[second];
          }
        }
      }
  return new String(result);}

  static void initStatics() {
    keyChar = '\u0005';
    keyTable = new char[] {  };
  }

  private final String swigName;
  private final int swigValue;
  private static GreenHighPowerLaserStateProxy[] swigValues = { Ok, Overheat, OverheatShutdown, Service };
  private static int swigNext = 0;
}
