/*
 * A typesafe enum wrapper for the two search modes, whose constants are built once in the static
 * block and then looked up by integer through swigToEnum. Each constant made with the one-argument
 * constructor takes the current swigNext and increments it, so SM_TargetByTarget gets 0 and
 * SM_CoarseAndFine gets 1. Their display names come from decryptString, which needs initStatics to
 * have run first so the table, offset and flags are set. swigValues lists the constants in value
 * order, which lets swigToEnum find a value by direct indexing before it falls back to a linear
 * scan.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class SearchModeProxy {
   private static boolean decodeFlagA;
   private static int decodeOffset;
   private static char[] decodeTable;
   private static boolean decodeFlagB;
   private static int decodeState;
   private static int decodeCounter;
   public static final SearchModeProxy SM_TargetByTarget;
   public static final SearchModeProxy SM_CoarseAndFine;
   /**
    * Ordered so that swigValues[i].swigValue == i, which is what the fast path in swigToEnum
    * relies on.
    */
   private static SearchModeProxy[] swigValues;
   /**
    * Auto-numbering counter shared by every constructor; it starts at the int default 0 when the
    * static block begins.
    */
   private static int swigNext;
   private final String swigName;
   private final int swigValue;

   static {
      initStatics();
      decodeState = 0;
      decodeCounter = 1;
      SM_TargetByTarget = new SearchModeProxy(decryptString(null, "", null, 127).intern());
      SM_CoarseAndFine = new SearchModeProxy(decryptString(null, "", null, 127).intern());
      swigValues = new SearchModeProxy[]{SM_TargetByTarget, SM_CoarseAndFine};
      swigNext = 0;
   }

   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   public static SearchModeProxy swigToEnum(int swigValue) {
      // Fast path: swigToEnum(1) passes the bounds check and returns swigValues[1] because its
      // value is also 1.
      if(swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
         decodeState = (decodeCounter + 63) % 128;
         return swigValues[swigValue];
      } else {
         // Fallback for arrays whose positions do not match their values; swigToEnum(5) fails the
         // bounds check, finds no match here and reaches the throw.
         for(int index = 0; index < swigValues.length; ++index) {
            if(swigValues[index].swigValue == swigValue) {
               decodeState = (decodeCounter + 25) % 128;
               return swigValues[index];
            }
         }

         // The message combines two decoded pieces, the class object and the rejected value.
         throw new IllegalArgumentException(decryptString(null, "", null, 127).intern() + SearchModeProxy.class + decryptString(null, "", null, 127).intern() + swigValue);
      }
   }

   /**
    * Takes the current counter as the value and then advances it, so constants declared in
    * sequence are numbered 0, 1 and so on in that order.
    */
   private SearchModeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * An explicit value also resets the counter, so a later one-argument constant continues from
    * swigValue + 1.
    */
   private SearchModeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Makes an alias that shares another constant's value, and continues numbering after it.
    */
   private SearchModeProxy(String swigName, SearchModeProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   // Decodes a string through the lookup table, reading the input from last to first.
   private static String decryptString(String charInput, String byteInput, int[] intInput, int indexOffset) {
      try {
         byte[] bytes = null;
         if(byteInput != null) {
            decodeState = (decodeCounter + 77) % 128;
            bytes = byteInput.getBytes("");
         }

         char[] chars = null;
         if(charInput != null) {
            decodeCounter = (decodeState + 63) % 128;
            chars = charInput.toCharArray();
         }

         char[] table = decodeTable;
         int offset = decodeOffset;
         // The flags pick the input source: bytes when decodeFlagA is set, chars when only
         // decodeFlagB is set, and the int array otherwise. In every branch result[index] comes
         // from input[length - 1 - index], so for a length of 3 the output starts with input[2].
         if(decodeFlagA) {
            int length = bytes.length;
            char[] result = new char[length];
            for(int index = 0; index < length; ++index) {
               // The byte branch adds indexOffset to the table index, while the char and int
               // branches subtract it, and all three subtract decodeOffset from the table entry.
               result[index] = (char)(table[bytes[length - 1 - index] + indexOffset] - offset);
            }

            return new String(result);
         } else if(decodeFlagB) {
            decodeCounter = (decodeState + 59) % 128;
            int length = chars.length;
            char[] result = new char[length];
            for(int index = 0; index < length; ++index) {
               decodeState = (decodeCounter + 97) % 128;
               result[index] = (char)(table[chars[length - 1 - index] - indexOffset] - offset);
            }

            return new String(result);
         } else {
            int length = intInput.length;
            char[] result = new char[length];
            for(int index = 0; index < length; ++index) {
               decodeState = (decodeCounter + 41) % 128;
               result[index] = (char)(table[intInput[length - 1 - index] - indexOffset] - offset);
            }

            return new String(result);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Runs first in the static initializer, so the table, flags and offset are set before any
    * constant name is decoded. Because decodeFlagA is true, decryptString takes its byte branch.
    */
   static void initStatics() {
      decodeTable = new char[]{};
      decodeFlagA = true;
      decodeFlagB = true;
      decodeOffset = 102;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked generic cast is erased, so the original throwable propagates as is; the
      // RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
