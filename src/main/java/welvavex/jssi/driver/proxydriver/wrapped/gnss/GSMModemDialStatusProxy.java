/*
 * Maps integer modem dial status codes to a fixed set of named constants and back. The first
 * constant takes its number from WelvavexSsiGnssJNI.GSMModem_Prepare_get(), and each later one is
 * numbered one higher through the shared swigNext counter, so declaration order fixes the values.
 * swigToEnum turns a code back into its constant, trying a direct array index before a linear
 * scan, and throws IllegalArgumentException for an unknown code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class GSMModemDialStatusProxy {
   private static long xorKey;
   private static int lastCounter;
   private static int nextCounter;

   static {
      // Runs before the constants below are built, so xorKey is set before any decode call uses
      // it.
      initStatics();
      lastCounter = 0;
      nextCounter = 1;
   }

   /**
    * This constructor sets swigNext to this value plus one, so the next six constants follow on
    * consecutively.
    */
   public static final GSMModemDialStatusProxy GSMModem_Prepare = new GSMModemDialStatusProxy(decode("").intern(), WelvavexSsiGnssJNI.GSMModem_Prepare_get());
   public static final GSMModemDialStatusProxy GSMModem_Init = new GSMModemDialStatusProxy(decode("").intern());
   public static final GSMModemDialStatusProxy GSMModem_CheckPin = new GSMModemDialStatusProxy(decode("").intern());
   public static final GSMModemDialStatusProxy GSMModem_CheckNetWork = new GSMModemDialStatusProxy(decode("").intern());
   public static final GSMModemDialStatusProxy GSMModem_Dialing = new GSMModemDialStatusProxy(decode("").intern());
   public static final GSMModemDialStatusProxy GSMModem_HangingUp = new GSMModemDialStatusProxy(decode("").intern());
   public static final GSMModemDialStatusProxy GSMModem_Connected = new GSMModemDialStatusProxy(decode("").intern());
   private static GSMModemDialStatusProxy[] swigValues = new GSMModemDialStatusProxy[]{GSMModem_Prepare, GSMModem_Init, GSMModem_CheckPin, GSMModem_CheckNetWork, GSMModem_Dialing, GSMModem_HangingUp, GSMModem_Connected};
   /**
    * This initializer runs after all seven constants are built, so resetting it to 0 does not
    * change their values.
    */
   private static int swigNext = 0;
   private final String swigName;
   private final int swigValue;

   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   public static GSMModemDialStatusProxy swigToEnum(int value) {
      label59: {
         switch (value < swigValues.length ? 0 : 1) {
            case 0:
               int counter = lastCounter + 1;
               nextCounter = counter % 128;
               switch (counter % 2 == 0 ? 0 : 1) {
                  case 0:
                     switch (value >= 0 ? 87 : 69) {
                        case 69:
                           break label59;
                     }
                     break;
                  case 1:
                     switch (value >= 0 ? 10 : 17) {
                        case 17:
                           break label59;
                     }
               }

               // The direct index is used only when the constant at that position carries the same
               // code, as when the first value is 0 and the codes run 0 to 6; both inner branches
               // return the same element, so the counter parity never changes the result.
               switch (swigValues[value].swigValue == value ? 0 : 1) {
                  case 0:
                     counter = lastCounter + 111;
                     nextCounter = counter % 128;
                     switch (counter % 2 == 0 ? 2 : 11) {
                        case 2:
                           return swigValues[value];
                        default:
                           return swigValues[value];
                     }
               }
         }
      }

      // Fallback scan for codes that are not array positions: if the first value were 5 the codes
      // would be 5 to 11, and swigToEnum(7) skips the fast path because 7 is not below the length
      // 7, then matches index 2, GSMModem_CheckPin.
      int index = 0;

      while (true) {
         switch (index < swigValues.length ? 16 : 99) {
            case 16:
               break;
            default:
               throw new IllegalArgumentException(decode("").intern() + GSMModemDialStatusProxy.class + decode("").intern() + value);
         }

         int counter = nextCounter + 77;
         lastCounter = counter % 128;

         switch (swigValues[index].swigValue == value ? 92 : 37) {
            case 92:
               return swigValues[index];
            case 37:
               ++index;
         }
      }
   }

   private GSMModemDialStatusProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   private GSMModemDialStatusProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Copies another constant's code, so two names can share one value, and a later code-only
    * constant continues from it.
    */
   private GSMModemDialStatusProxy(String swigName, GSMModemDialStatusProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   // Decodes an obfuscated string whose first character is the key.
   private static String decode(String encoded) {
      char[] chars;
      switch (encoded != null ? 1 : 0) {
         case 1:
            chars = encoded.toCharArray();
            break;
         default:
            chars = null;
            break;
      }

      char key = chars[0];
      char[] result = new char[chars.length - 1];

      int index;
      for (index = 1; index < chars.length; ++index) {
         // Each character after the first is XORed with its position times the key and with
         // xorKey; the char cast keeps the low 16 bits, and the result is one character shorter
         // than the input.
         result[index - 1] = (char)(int)(chars[index] ^ index * key ^ xorKey);
      }

      return new String(result);
   }

   static void initStatics() {
      xorKey = 3642147793832369307L;
   }
}
