/*
 * Type-safe enum for five tilt states, each holding a name and the integer that crosses the JNI
 * boundary. The static block builds the constants once with the one-argument constructor, so each
 * takes the next value from swigNext and declaration order sets the numbers: TS_Ok is 0 and
 * TS_NeedsCheck is 4. swigToEnum turns a native integer back into the shared constant, and the
 * names are built at class load by decodeString.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TiltStateProxy {
   private static long decodeKey;
   private final String swigName;
   private final int swigValue;
   private static int swigNext = 0;
   private static TiltStateProxy[] swigValues;
   public static final TiltStateProxy TS_Ok;
   public static final TiltStateProxy TS_OutOfRange;
   public static final TiltStateProxy TS_Unknown;
   public static final TiltStateProxy TS_NeedsCalibration;
   public static final TiltStateProxy TS_NeedsCheck;
   private static int decodeState;
   private static int decodeIndex;
   
   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   /**
    * The fast path uses the integer as an array index, so 3 returns swigValues[3] once its stored
    * value is confirmed to be 3. Negative or out-of-range values, or a slot whose value differs,
    * fall through to a linear scan of every constant. If no constant carries the value, an
    * IllegalArgumentException is thrown that ends with the value.
    */
   public static TiltStateProxy swigToEnum(int swigValue) {
      if (swigValue < swigValues.length) {
         int step = decodeIndex + 39;
         decodeState = step % 128;
         if (step % 2 != 0) {
         }

         if (swigValue >= 0) {
            int step1 = decodeState + 5;
            decodeIndex = step1 % 128;
            if (step1 % 2 == 0) {
            }

            if (swigValues[swigValue].swigValue == swigValue) {
               return swigValues[swigValue];
            }
         }
      }

      for(int i = 0; i < swigValues.length; ++i) {
         int step = decodeIndex + 5;
         decodeState = step % 128;
         if (step % 2 == 0) {
         }

         if (swigValues[i].swigValue == swigValue) {
            return swigValues[i];
         }
      }

      throw new IllegalArgumentException(decodeString("").intern() + String.valueOf(TiltStateProxy.class) + decodeString("").intern() + swigValue);
   }

   private TiltStateProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * An explicit value also moves the counter, so a constant given 10 would make the next
    * implicitly numbered one 11.
    */
   private TiltStateProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Aliases another constant's value, so two names share one integer. The scan in swigToEnum
    * returns whichever of them comes first in swigValues.
    */
   private TiltStateProxy(String swigName, TiltStateProxy swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue + 1;
   }

   /**
    * The first char acts as a per-string key. Each later char at position i is XORed with i times
    * that key and with the low bits of decodeKey, so the output is one char shorter than the
    * input.
    */
   private static String decodeString(String s) {
      char[] _s = s != null ? s.toCharArray() : null;
      char key = _s[0];
      char[] _s_chars = new char[_s.length - 1];

      for(int i = 1; i < _s.length; ++i) {
         int step = decodeIndex + 35;
         decodeState = step % 128;
         if (step % 2 != 0) {
         }

         _s_chars[i - 1] = (char)(int)(_s[i] ^ i * key ^ decodeKey);
      }

      return new String(_s_chars);
   }
   
   static void initDecodeKeys() {
      decodeKey = 3764292534533340266L;
   }
   
   static {
      // decodeKey has to be set before the first decodeString call below reads it.
      initDecodeKeys();
      decodeState = 0;
      decodeIndex = 1;
      TS_Ok = new TiltStateProxy(decodeString("").intern());
      TS_OutOfRange = new TiltStateProxy(decodeString("").intern());
      TS_Unknown = new TiltStateProxy(decodeString("").intern());
      TS_NeedsCalibration = new TiltStateProxy(decodeString("").intern());
      TS_NeedsCheck = new TiltStateProxy(decodeString("").intern());
      swigValues = new TiltStateProxy[]{TS_Ok, TS_OutOfRange, TS_Unknown, TS_NeedsCalibration, TS_NeedsCheck};
      // The counter is only read by the private constructors, which run only in this block, so
      // resetting it after the last constant has no further effect.
      swigNext = 0;
   }
}
