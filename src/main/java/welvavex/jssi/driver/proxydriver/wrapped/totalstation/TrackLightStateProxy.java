package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.IndexMath;

public final class TrackLightStateProxy {
   private final String swigName;
   private final int swigValue;
   private static int swigNext = 0;
   private static TrackLightStateProxy[] swigValues;
   public static final TrackLightStateProxy TLS_On;
   public static final TrackLightStateProxy TLS_Off;
   private static int decodeCount;
   private static char[] decodeChars;
   private static char decodeKeyChar;
   private static int decodeState;
   
   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   public static TrackLightStateProxy swigToEnum(int swigValue) {
      boolean evenStep = true;
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
         int step = decodeCount + 21;
         decodeState = step % 128;
         if (step % 2 != 0) {
            evenStep = false;
         }

         if (!evenStep) {
            return swigValues[swigValue];
         } else {
            return swigValues[swigValue];
         }
      } else {
         for(int i = 0; i < swigValues.length; ++i) {
            if (swigValues[i].swigValue == swigValue) {
               int step = decodeCount + 97;
               decodeState = step % 128;
               if (step % 2 == 0) {
               }

               return swigValues[i];
            }
         }

         throw new IllegalArgumentException(decodeLabel("", 8, (byte)117).intern() + String.valueOf(TrackLightStateProxy.class) + decodeLabel("", 12, (byte)43).intern() + swigValue);
      }
   }

   private TrackLightStateProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   private TrackLightStateProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   private TrackLightStateProxy(String swigName, TrackLightStateProxy swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue + 1;
   }

   private static String decodeLabel(String s, int size, byte count) {
      char[] _chars = s != null ? s.toCharArray() : null;
      char[] chars = decodeChars;
      char keyChar = decodeKeyChar;
      char[] s_chars = new char[size];
      if (size % 2 != 0) {
         --size;
         s_chars[size] = (char)(_chars[size] - count);
      }

      if (size > 1) {
         int step = decodeCount + 27;
         decodeState = step % 128;
         if (step % 2 == 0) {
         }

         for(int i = 0; i < size; i += 2) {
            int step1 = decodeCount + 57;
            decodeState = step1 % 128;
            if (step1 % 2 == 0) {
            }

            char c1 = _chars[i];
            char c2 = _chars[i + 1];
            if (c1 == c2) {
               s_chars[i] = (char)(c1 - count);
               s_chars[i + 1] = (char)(c2 - count);
            } else {
               int p1 = IndexMath.quotient(c1, keyChar);
               int p2 = IndexMath.remainder(c1, keyChar);
               int i2 = IndexMath.quotient(c2, keyChar);
               int d2 = IndexMath.remainder(c2, keyChar);
               int index;
               if (p2 == d2) {
                  index = IndexMath.previousIndex(p1, keyChar);
                  int j2 = IndexMath.previousIndex(i2, keyChar);
                  int j1 = IndexMath.linearIndex(index, p2, keyChar);
                  int i1 = IndexMath.linearIndex(j2, d2, keyChar);
                  s_chars[i] = chars[j1];
                  s_chars[i + 1] = chars[i1];
               } else if (p1 == i2) {
                  index = IndexMath.previousIndex(p2, keyChar);
                  int j2 = IndexMath.previousIndex(d2, keyChar);
                  int j1 = IndexMath.linearIndex(p1, index, keyChar);
                  int i1 = IndexMath.linearIndex(i2, j2, keyChar);
                  s_chars[i] = chars[j1];
                  s_chars[i + 1] = chars[i1];
               } else {
                  index = IndexMath.linearIndex(p1, d2, keyChar);
                  int j2 = IndexMath.linearIndex(i2, p2, keyChar);
                  s_chars[i] = chars[index];
                  s_chars[i + 1] = chars[j2];
               }
            }
         }
      }

      return new String(s_chars);
   }
   
   static void initDecodeKeys() {
      decodeKeyChar = '\u0005';
      decodeChars = new char[]{};
   }
   
   static {
      initDecodeKeys();
      decodeCount = 0;
      decodeState = 1;
      TLS_On = new TrackLightStateProxy(decodeLabel("", 6, (byte)65).intern());
      TLS_Off = new TrackLightStateProxy(decodeLabel("", 7, (byte)96).intern());
      swigValues = new TrackLightStateProxy[]{TLS_On, TLS_Off};
      swigNext = 0;
   }
}
