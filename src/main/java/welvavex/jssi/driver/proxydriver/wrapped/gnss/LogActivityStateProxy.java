/*
 * Defines a two-value enumeration as a final class with static instances, each pairing a name with
 * an integer code. The static block loads the decode keys first, then builds each constant's name
 * with decodeString and registers the constants in swigValues, so swigToEnum can map integer codes
 * back to instances. swigNext is a shared counter that the constructors read and advance while the
 * constants are built.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.BlowfishBlock;

@SuppressWarnings("all")
public final class LogActivityStateProxy {
  /**
   * Key material for decodeString; it stays null until initDecodeKeys runs, so any decoding before
   * that fails.
   */
  private static int[] decodeKeys;
  
  private final String swigName;
  private final int swigValue;
  
  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }
  
  public static LogActivityStateProxy swigToEnum(final int swigValue) {
                // Fast path: when codes match array positions, as they do here (Active 0, Inactive
                // 1), the lookup indexes straight into swigValues.
                if(swigValue < LogActivityStateProxy.swigValues.length && 
                    swigValue >= 0 && 
                    LogActivityStateProxy.swigValues[swigValue].swigValue == swigValue)
                        return LogActivityStateProxy.swigValues[swigValue];
                
                // Fallback scan for codes that differ from their position; a code with no match
                // falls through to the exception.
                for(int i = 0; i < LogActivityStateProxy.swigValues.length; i++)
                        if(LogActivityStateProxy.swigValues[i].swigValue == swigValue)
                                return LogActivityStateProxy.swigValues[i];
                
                throw new IllegalArgumentException(LogActivityStateProxy.decodeString(new int[]{}, 8).intern() + (Object)LogActivityStateProxy.class + LogActivityStateProxy.decodeString(new int[]{}, 12).intern() + swigValue);
        }

  private LogActivityStateProxy(final String swigName) {
    this.swigName = swigName;
    swigValue = LogActivityStateProxy.swigNext++;
  }

  private LogActivityStateProxy(final String swigName, final int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Later constructors without an explicit value continue from here; for example, a code of 5
    // makes the next auto-assigned code 6.
    LogActivityStateProxy.swigNext = swigValue + 1;
  }

  private LogActivityStateProxy(final String swigName, final LogActivityStateProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    LogActivityStateProxy.swigNext = swigValue + 1;
  }

  // Unpacks pairs of 32-bit words into four chars, decrypts them block by block and keeps the first sizeB chars.
  private static String decodeString(final int[] data, final int sizeB) {
    final int size = data.length, sizeC = 4;
    int j, p = 0;
    char[] i = new char[sizeC], outputBuffer = new char[data.length << 1];
    // Each call decrypts with its own copy of the key array, which leaves decodeKeys as loaded.
    final int[]key = decodeKeys.clone();
    // Each block consumes two ints, so data must have an even length; each pair yields four chars,
    // giving twice data.length chars in all.
    while(p < size){
      i[0] = (char) (data[p] >>> 16 & 0xFFFF); 
      i[1] = (char) (data[p] & 0xFFFF); 
      i[2] = (char) (data[p + 1] >>> 16 & 0xFFFF); 
      i[3] = (char) (data[p + 1] & 0xFFFF); 
      BlowfishBlock.processBlock(i, key, false);
      for(j = 0; j < sizeC; j++)
        outputBuffer[(p << 1) + j] = i[j];
      p+=2;
    }
            // sizeB must not exceed twice data.length; for example, four ints give eight chars, so
            // sizeB 8 keeps them all.
            return new String(outputBuffer, 0, sizeB);
        }

  static void initDecodeKeys(){
        final int[] keyData = {

        };
    decodeKeys = keyData;
  }

  public final static LogActivityStateProxy LogActivityState_Active;

  public final static LogActivityStateProxy LogActivityState_Inactive;

  private static LogActivityStateProxy[] swigValues;

  private static int swigNext;

  static{
    // Must come before every decodeString call below, because decodeString clones decodeKeys.
    initDecodeKeys();
    // swigNext starts at 0, so Active receives 0 and Inactive 1, matching their indexes in
    // swigValues.
    LogActivityState_Active = new LogActivityStateProxy(decodeString(new int[]{}, 23).intern());
    LogActivityState_Inactive = new LogActivityStateProxy(decodeString(new int[]{}, 25).intern());
    swigValues = new LogActivityStateProxy[] { LogActivityState_Active, LogActivityState_Inactive };
    // Resets the shared counter once all constants exist.
    LogActivityStateProxy.swigNext = 0;
  }
}
