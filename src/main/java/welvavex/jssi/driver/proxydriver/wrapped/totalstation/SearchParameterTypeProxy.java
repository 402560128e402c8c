package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.IndexMath;

public final class SearchParameterTypeProxy {
   private static char[] decodeTable;
   private static char decodeKey;
   private static int decodeState;
   private static int decodeCounter;
   public static final SearchParameterTypeProxy SPT_RelativeAngles;
   public static final SearchParameterTypeProxy SPT_HorizontalAngle;
   public static final SearchParameterTypeProxy SPT_AbsoluteAngles;
   public static final SearchParameterTypeProxy SPT_SearchMode;
   public static final SearchParameterTypeProxy SPT_SearchView;
   public static final SearchParameterTypeProxy SPT_TargetMode;
   private static SearchParameterTypeProxy[] swigValues;
   private static int swigNext;
   private final String swigName;
   private final int swigValue;

   static {
      initStatics();
      decodeState = 0;
      decodeCounter = 1;
      SPT_RelativeAngles = new SearchParameterTypeProxy(decryptString("", 18, (byte)115).intern());
      SPT_HorizontalAngle = new SearchParameterTypeProxy(decryptString("", 19, (byte)125).intern());
      SPT_AbsoluteAngles = new SearchParameterTypeProxy(decryptString("", 18, (byte)65).intern());
      SPT_SearchMode = new SearchParameterTypeProxy(decryptString("", 14, (byte)105).intern());
      SPT_SearchView = new SearchParameterTypeProxy(decryptString("", 14, (byte)126).intern());
      SPT_TargetMode = new SearchParameterTypeProxy(decryptString("", 14, (byte)46).intern());
      swigValues = new SearchParameterTypeProxy[]{SPT_RelativeAngles, SPT_HorizontalAngle, SPT_AbsoluteAngles, SPT_SearchMode, SPT_SearchView, SPT_TargetMode};
      swigNext = 0;
   }

   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   public static SearchParameterTypeProxy swigToEnum(int swigValue) {
      if(swigValue < swigValues.length && swigValue >= 0) {
         decodeState = (decodeCounter + 31) % 128;
         if(swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
         }
      }

      int index = 0;

      while(index < swigValues.length) {
         if(swigValues[index].swigValue == swigValue) {
            return swigValues[index];
         }

         ++index;
      }

      throw new IllegalArgumentException(decryptString("", 8, (byte)71).intern() + SearchParameterTypeProxy.class + decryptString("", 12, (byte)27).intern() + swigValue);
   }

   private SearchParameterTypeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   private SearchParameterTypeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   private SearchParameterTypeProxy(String swigName, SearchParameterTypeProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   // Decodes the input pairwise through the lookup table, keyed by decodeKey.
   private static String decryptString(String input, int length, byte shift) {
      char[] chars = null;
      if(input != null) {
         decodeCounter = (decodeState + 33) % 128;
         chars = input.toCharArray();
      }

      char[] table = decodeTable;
      char key = decodeKey;
      char[] result = new char[length];
      if(length % 2 != 0) {
         decodeState = (decodeCounter + 51) % 128;
         length--;
         result[length] = (char)(chars[length] - shift);
      }

      if(length > 1) {
         for(int index = 0; index < length; index += 2) {
            char first = chars[index];
            char second = chars[index + 1];
            if(first == second) {
               result[index] = (char)(first - shift);
               result[index + 1] = (char)(second - shift);
            } else {
               int firstQuotient = IndexMath.quotient(first, key);
               int firstRemainder = IndexMath.remainder(first, key);
               int secondQuotient = IndexMath.quotient(second, key);
               int secondRemainder = IndexMath.remainder(second, key);
               if(firstRemainder != secondRemainder) {
                  if(firstQuotient != secondQuotient) {
                     int firstIndex = IndexMath.linearIndex(firstQuotient, secondRemainder, key);
                     int secondIndex = IndexMath.linearIndex(secondQuotient, firstRemainder, key);
                     result[index] = table[firstIndex];
                     result[index + 1] = table[secondIndex];
                  } else {
                     int firstPrevious = IndexMath.previousIndex(firstRemainder, key);
                     int secondPrevious = IndexMath.previousIndex(secondRemainder, key);
                     int firstIndex = IndexMath.linearIndex(firstQuotient, firstPrevious, key);
                     int secondIndex = IndexMath.linearIndex(secondQuotient, secondPrevious, key);
                     result[index] = table[firstIndex];
                     result[index + 1] = table[secondIndex];
                  }
               } else {
                  int firstPrevious = IndexMath.previousIndex(firstQuotient, key);
                  int secondPrevious = IndexMath.previousIndex(secondQuotient, key);
                  int firstIndex = IndexMath.linearIndex(firstPrevious, firstRemainder, key);
                  int secondIndex = IndexMath.linearIndex(secondPrevious, secondRemainder, key);
                  result[index] = table[firstIndex];
                  result[index + 1] = table[secondIndex];
               }
            }
         }
      }

      return new String(result);
   }

   static void initStatics() {
      decodeKey = '\u0006';
      decodeTable = new char[]{};
   }
}
