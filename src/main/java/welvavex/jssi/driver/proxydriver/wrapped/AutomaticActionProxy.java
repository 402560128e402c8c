/*
 * Defines five automatic-action constants, each pairing a name with an integer value, and converts
 * integers back into those constants. The static initializer sets the shift key before building
 * the constants, because their names come from decodeString, which reads that key. Each constant
 * uses the one-argument constructor, which takes its value from the counter swigNext, so the
 * constants get 0 through 4 in declaration order.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class AutomaticActionProxy {
   public static final AutomaticActionProxy AA_ChangeFace;
   public static final AutomaticActionProxy AA_Measure;
   public static final AutomaticActionProxy AA_AimToTarget;
   public static final AutomaticActionProxy AA_CalibrateTilt;
   public static final AutomaticActionProxy AA_Initiate;
   private static int decodeShift;
   private static AutomaticActionProxy[] swigValues;
   private static int swigNext;
   private final String swigName;
   private final int swigValue;
   // Scrambling counters; they never affect a result.
   private static int wrapIndexB;
   private static int wrapIndexD;

   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   /**
    * Tries a direct index first: for 2, swigValues[2] holds value 2, so AA_AimToTarget returns
    * without a scan. Otherwise it scans every entry, and if none matches it throws
    * IllegalArgumentException naming the class and the value.
    */
   public static AutomaticActionProxy swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0) {
         wrapIndexD = (wrapIndexB + 39) % 128;
         if (swigValues[swigValue].swigValue == swigValue) {
            wrapIndexB = (wrapIndexD + 125) % 128;
            return swigValues[swigValue];
         }
      }

      for (int i = 0; i < swigValues.length; ++i) {
         wrapIndexB = (wrapIndexD + 51) % 128;
         if (swigValues[i].swigValue == swigValue) {
            wrapIndexB = (wrapIndexD + 9) % 128;
            return swigValues[i];
         }
      }

      throw new IllegalArgumentException(decodeString(3, "", 8, false, 180).
          intern() + String.valueOf(AutomaticActionProxy.class) + decodeString(4, "", 12, true, 184).
          intern() + swigValue);
   }

   private AutomaticActionProxy(String swigName) {
      this.swigName = swigName;
      // Post-increment: this constant takes the current counter, and the next one gets the counter
      // plus one.
      this.swigValue = swigNext++;
   }

   private AutomaticActionProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      // Later one-argument constructions continue numbering after this explicit value.
      swigNext = swigValue + 1;
   }

   private AutomaticActionProxy(String swigName, AutomaticActionProxy proxy) {
      this.swigName = swigName;
      // Shares the other constant's value, so both map to the same integer.
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   // Shifts each char, rotates the result left by the given amount, and optionally reverses it.
   private static String decodeString(int rotation, String encoded, int length, boolean reverse, int offset) {
      char[] source = encoded != null ? encoded.toCharArray() : null;
      char[] decoded = new char[length];

      for (int i = 0; i < length; ++i) {
         // Net shift per char is offset minus decodeShift; source must hold at least length chars.
         decoded[i] = (char) (source[i] + offset);
         decoded[i] -= decodeShift;
      }

      if (rotation > 0) {
         wrapIndexB = (wrapIndexD + 35) % 128;
         char[] copy = new char[length];
         System.arraycopy(decoded, 0, copy, 0, length);
         // Left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab"; rotation must lie
         // between 0 and length.
         System.arraycopy(copy, 0, decoded, length - rotation, rotation);
         System.arraycopy(copy, rotation, decoded, 0, length - rotation);
      }

      if (reverse) {
         wrapIndexD = (wrapIndexB + 53) % 128;
         char[] reversed = new char[length];
         for (int i = 0; i < length; ++i) {
            wrapIndexD = (wrapIndexB + 15) % 128;
            reversed[i] = decoded[length - i - 1];
         }
         decoded = reversed;
      }

      return new String(decoded);
   }

   static void initShiftKey() {
      decodeShift = '^';
   }

   static {
      // Must run before any decodeString call below, since decoding subtracts decodeShift.
      initShiftKey();
      wrapIndexB = 0;
      wrapIndexD = 1;
      AA_ChangeFace = new AutomaticActionProxy(decodeString(5, "", 13, false, 184).intern());
      AA_Measure = new AutomaticActionProxy(decodeString(10, "", 10, false, 188).intern());
      AA_AimToTarget = new AutomaticActionProxy(decodeString(12, "", 14, false, 187).intern());
      AA_CalibrateTilt = new AutomaticActionProxy(decodeString(1, "", 16, true, 190).intern());
      AA_Initiate = new AutomaticActionProxy(decodeString(6, "", 11, true, 189).intern());
      swigValues = new AutomaticActionProxy[]{AA_ChangeFace, AA_Measure, AA_AimToTarget, AA_CalibrateTilt, AA_Initiate};
      // Resets the counter after the five constants have taken values 0 through 4.
      swigNext = 0;
   }
}
