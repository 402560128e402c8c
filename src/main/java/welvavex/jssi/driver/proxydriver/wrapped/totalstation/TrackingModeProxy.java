/*
 * Enum-like wrapper for three tracking modes, numbered 0 to 2 in declaration order by the implicit
 * constructor. swigToEnum turns a native integer back into one of the shared constants. The names
 * are built at class load by decodeString, which depends on the four key chars set by
 * initDecodeKeys.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.TeaCipher;

public final class TrackingModeProxy {
   private final String swigName;
   private final int swigValue;
   private static int swigNext = 0;
   private static TrackingModeProxy[] swigValues;
   public static final TrackingModeProxy TM_Normal;
   public static final TrackingModeProxy TM_TenHz;
   public static final TrackingModeProxy TM_TwentyHz;
   private static char decodeKeyA;
   private static char decodeKeyB;
   private static char decodeKeyC;
   private static char decodeKeyE;
   private static int decodeState;
   private static int decodeIndex;

   /**
    * Works in two-char blocks, so it reads a[i + 1] and needs an even-length input. Each block is
    * passed to TeaCipher.decipherBlock with the keys in the order A, E, C, B. After deciphering,
    * s[0] gives the text length, so a 6-char input yields at most 5 chars of text.
    */
   private static String decodeString(String v) {
      char[] a;
      if (v != null) {
         int step = decodeState + 17;
         decodeIndex = step % 128;
         if (step % 2 == 0) {
         }

         a = v.toCharArray();
      } else {
         a = null;
      }

      char[] s = new char[a.length];
      // One reusable block. decipherBlock's result is read back from it and copied into s before
      // the next pair overwrites it.
      char[] o = new char[2];

      for(int i = 0; i < a.length; i += 2) {
         o[0] = a[i];
         o[1] = a[i + 1];
         TeaCipher.decipherBlock(o, decodeKeyA, decodeKeyE, decodeKeyC, decodeKeyB);
         s[i] = o[0];
         s[i + 1] = o[1];
      }

      // the first decoded char holds the length of the text that follows
      char l = s[0];
      return new String(s, 1, l);
   }
   
   static void initDecodeKeys() {
      decodeKeyE = '\u8f21';
      decodeKeyC = '\uda91';
      decodeKeyA = '\u8653';
      decodeKeyB = '\u13a5';
   }
   
   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   /**
    * In-range values go straight to their array slot once the stored value matches. Anything else,
    * including negatives, goes to a linear scan, and an IllegalArgumentException is thrown if
    * nothing matches.
    */
   public static TrackingModeProxy swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0) {
         int step = decodeState + 85;
         decodeIndex = step % 128;
         if (step % 2 == 0) {
         }

         if (swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
         }
      }

      for(int i = 0; i < swigValues.length; ++i) {
         if (swigValues[i].swigValue == swigValue) {
            return swigValues[i];
         }
      }

      throw new IllegalArgumentException(decodeString("").intern() + String.valueOf(TrackingModeProxy.class) + decodeString("").intern() + swigValue);
   }

   private TrackingModeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * Later implicit constants continue from this value plus one.
    */
   private TrackingModeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * The alias shares swigEnum's integer, so lookups for that integer can return either constant
    * depending on array order.
    */
   private TrackingModeProxy(String swigName, TrackingModeProxy swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue + 1;
   }
   
   static {
      // The keys must be set before the decodeString calls that follow.
      initDecodeKeys();
      decodeState = 0;
      decodeIndex = 1;
      TM_Normal = new TrackingModeProxy(decodeString("").intern());
      TM_TenHz = new TrackingModeProxy(decodeString("").intern());
      TM_TwentyHz = new TrackingModeProxy(decodeString("").intern());
      swigValues = new TrackingModeProxy[]{TM_Normal, TM_TenHz, TM_TwentyHz};
      // The counter is only used while the constants are built, so resetting it afterward changes
      // no existing value.
      swigNext = 0;
   }
}
