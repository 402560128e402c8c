/*
 * Defines a type-safe enum of three calibration step kinds, each with a decoded name and an
 * integer JNI value. Values follow declaration order: CST_Manual 0, CST_Automatic 1, CST_Result 2.
 * swigToEnum converts native integers back into constants, and decodeString supplies names and
 * error text once decodeKey is set.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.internal.CharPermuter;

public final class CalibrationStepTypeProxy {
  private static long decodeKey;
  private static int decodeState;
  private static int decodeIndex;
  static {
    // Must run before the constants below, because their names are decoded with decodeKey.
    initDecodeKey();
    decodeState = 0;
    decodeIndex = 1;
  }
  public final static CalibrationStepTypeProxy CST_Manual = new CalibrationStepTypeProxy(decodeString("").intern());
  public final static CalibrationStepTypeProxy CST_Automatic = new CalibrationStepTypeProxy(decodeString("").intern());
  public final static CalibrationStepTypeProxy CST_Result = new CalibrationStepTypeProxy(decodeString("").intern());
  
  public final int swigValue() {
    return swigValue;
  }
  
  public String toString() {
    return swigName;
  }
  
  public static CalibrationStepTypeProxy swigToEnum(int swigValue) {
    int a=swigValues.length;
    doIf:
    {
      // Fast path for 0 to 2: the constant at index swigValue is returned directly when its value
      // matches.
      if (!(swigValue < a)){
        break doIf;
      }
      
      decodeIndex = (decodeState + 5) % 128;
      
      if (!(swigValue >= 0)){
        break doIf;
      }
      
      if (!(swigValues[swigValue].swigValue == swigValue)){
        break doIf;
      }
      
      int next = decodeState + 17;
      decodeIndex = next % 128;
      // Both parity branches return the same constant, so next does not affect the result.
      if ((((next % 2) == 0))) {
        return swigValues[swigValue];
      }
      else{
        return swigValues[swigValue];
      }
    }
    // Linear scan over all constants, used when the value is out of range or the index does not
    // match.
    a=0;
    doFor:
    while (true){
      if (!(a < swigValues.length)){
        break doFor;
      }
      
      {
        // iterate to see if the provided value is found
        
        if (!(!(swigValues[a].swigValue == swigValue))){
          decodeState = (decodeIndex + 21) % 128;
          CalibrationStepTypeProxy proxy = swigValues[a];
          return proxy;
        }
      }
      
      a++;
    }
    // Thrown when nothing matches, for example 3 or -1, with decoded text, the class and the value
    // in the message.
    throw new IllegalArgumentException((decodeString("").intern() + String.valueOf(CalibrationStepTypeProxy.class)) + (decodeString("").intern() + swigValue));
  }
  
  private final String swigName;
  private final int swigValue;
  private static CalibrationStepTypeProxy[] swigValues = { CST_Manual, CST_Automatic, CST_Result };
  /**
   * Set back to 0 only after all three constants have already taken values 0 to 2.
   */
  private static int swigNext = 0;
  
  private CalibrationStepTypeProxy(String name) {
    swigName = name;
    swigValue = swigNext++;
  }
  
  private CalibrationStepTypeProxy(String name, int inValue) {
    swigName = name;
    swigValue = inValue;
    swigNext = swigValue+1;
  }
  
  private CalibrationStepTypeProxy(String name, CalibrationStepTypeProxy swigEnum) {
    swigName = name;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }
  
  private static String decodeString(String value) {
    char[] container;
    // Same branching as in the state enum, with the null test reversed.
    if ((value == (null)))
      container = (char[]) (Object) value;
    else
      container = value.toCharArray();
    // Chars 0 to 3 of the permuted array serve as the repeating XOR key for the rest.
    char[] decoded = CharPermuter.permute(decodeKey, container);
    
    // the first four chars key the XOR of the rest
    for (int a = 4; a < decoded.length; a++) {
      decodeState = (decodeIndex + 19) % 128;
      decoded[a] ^= decoded[a % 4];
      // Cast to char, so only the low 16 bits of the product mask each character; at a = 4 the
      // product is 0.
      decoded[a] ^= ((a - 4) * decodeKey);
    }
    
    // Returns only the characters after the four-character key.
    value = new String(decoded, 4, decoded.length - 4);
    
    return value;
  }
  
  static void initDecodeKey() {
    decodeKey = -2640849980097065735L;
  }
  
}
