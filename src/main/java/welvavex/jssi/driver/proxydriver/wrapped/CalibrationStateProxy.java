/*
 * Defines a type-safe enum of six calibration states. Each constant carries a name and an integer
 * value that is used across JNI. Values are assigned in declaration order, so CS_Idle is 0 and
 * CS_Complete is 5, and swigToEnum maps an integer back to its constant. Names and error text come
 * from decodeString while the class initializes, so decodeKey must be set before the constants are
 * built.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.internal.CharPermuter;

public final class CalibrationStateProxy {
  /**
   * Key for both the CharPermuter step and the per-position XOR in decodeString.
   */
  private static long decodeKey;
  private static int decodeState;
  private static int decodeIndex;
  static {
    // Static initializers run in textual order, so this block sets decodeKey before the constant
    // initializers below call decodeString.
    initDecodeKey();
    decodeState = 0;
    decodeIndex = 1;
  }
  public final static CalibrationStateProxy CS_Idle = new CalibrationStateProxy(decodeString("").intern());
  public final static CalibrationStateProxy CS_Prepare = new CalibrationStateProxy(decodeString("").intern());
  public final static CalibrationStateProxy CS_WaitForConfirm = new CalibrationStateProxy(decodeString("").intern());
  public final static CalibrationStateProxy CS_Canceled = new CalibrationStateProxy(decodeString("").intern());
  public final static CalibrationStateProxy CS_Running = new CalibrationStateProxy(decodeString("").intern());
  public final static CalibrationStateProxy CS_Complete = new CalibrationStateProxy(decodeString("").intern());
  
  public final int swigValue() {
    return swigValue;
  }
  
  public String toString() {
    return swigName;
  }
  
  public static CalibrationStateProxy swigToEnum(int swigValue) {
    int a=swigValues.length;
    doIf:
    {
      // Fast path: an in-range value indexes the array directly when the constant at that index
      // holds the same value, which is true for 0 to 5 here.
      if (!(swigValue < a)){
        break doIf;
      }
      
      decodeState = (decodeIndex + 97) % 128;
      
      if (!(swigValue >= 0)){
        break doIf;
      }
      
      if (!(swigValues[swigValue].swigValue == swigValue)){
        break doIf;
      }
      
      return swigValues[swigValue];
    }
    // Fallback: a linear scan of every constant for a matching value. Both parity branches return
    // the same match.
    a=0;
    doFor:
    while (true){
      if (!(a < swigValues.length)){
        break doFor;
      }
      
      {
        // iterate to see if the provided value is found
        
        int next = decodeState + 37;
        decodeIndex = next % 128;
        if (((next % 2) == 0)) {
          if (!(!(swigValues[a].swigValue == swigValue))){
            CalibrationStateProxy proxy = swigValues[a];
            return proxy;
          }
        }
        else if (!(!(swigValues[a].swigValue == swigValue))){
          CalibrationStateProxy proxy = swigValues[a];
          return proxy;
        }
        
      }
      
      a++;
    }
    // Reached only when no constant matches, for example -1 or 6. The message joins decoded text,
    // the class and the value.
    throw new IllegalArgumentException((decodeString("").intern() + String.valueOf(CalibrationStateProxy.class)) + (decodeString("").intern() + swigValue));
  }
  
  private final String swigName;
  private final int swigValue;
  /**
   * Built after the constants, so it holds them in value order.
   */
  private static CalibrationStateProxy[] swigValues = { CS_Idle, CS_Prepare, CS_WaitForConfirm, CS_Canceled, CS_Running, CS_Complete };
  /**
   * This initializer runs after the constants, which already took 0 to 5 from the default zero
   * value.
   */
  private static int swigNext = 0;
  
  private CalibrationStateProxy(String name) {
    swigName = name;
    // Post-increment gives each constant the current counter, then advances it by one.
    swigValue = swigNext++;
  }
  
  private CalibrationStateProxy(String name, int inValue) {
    swigName = name;
    swigValue = inValue;
    swigNext = swigValue+1;
  }
  
  private CalibrationStateProxy(String name, CalibrationStateProxy swigEnum) {
    swigName = name;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }
  
  private static String decodeString(String value) {
    char[] container;
    if ((value != (null)))
      container = value.toCharArray();
    else
      container = (char[]) (Object) value;
    // The first four permuted characters act as a repeating key for the characters that follow.
    char[] decoded = CharPermuter.permute(decodeKey, container);
    
    // the first four chars key the XOR of the rest
    for (int a = 4; a < decoded.length; a++) {
      decodeIndex = (decodeState + 45) % 128;
      // Position a is XORed with key character a % 4; for example, position 6 uses character 2.
      decoded[a] ^= decoded[a % 4];
      // The compound assignment keeps only the low 16 bits of (a - 4) * decodeKey, so the first
      // payload character gets no extra mask.
      decoded[a] ^= ((a - 4) * decodeKey);
    }
    
    // The result drops the four key characters.
    value = new String(decoded, 4, decoded.length - 4);
    
    return value;
  }
  
  static void initDecodeKey() {
    // Package-private, so code in the same package can reset the key; the static block calls it
    // before any decoding.
    decodeKey = -8323166248884600121L;
  }
  
}
