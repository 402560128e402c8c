package welvavex.jssi.driver.proxydriver.wrapped;

public final class CalibrationResultTypeProxy {
   public static final CalibrationResultTypeProxy CRT_CollimationError;
   public static final CalibrationResultTypeProxy CRT_TrunnionAxisError;
   private static CalibrationResultTypeProxy[] swigValues;
   private static int swigNext;
   private final int swigValue;
   private final String swigName;
   private static long xorMultiplier;
   private static char[] charTable;
   private static int stateCounter;
   private static int stateIndex;

   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   public static CalibrationResultTypeProxy swigToEnum(int value) {
      // Fast path: most values are stored at their own index.
      fastPath:
      switch (value < swigValues.length ? 1 : 0) {
         case 1: {
            int counter = stateIndex + 5;
            stateCounter = counter % 128;
            switch (counter % 2 != 0 ? 1 : 0) {
               case 0:
                  switch (value >= 0 ? 0 : 1) {
                     case 0:
                        break;
                     default:
                        break fastPath;
                  }
                  break;
               default:
                  switch (value >= 0 ? 22 : 78) {
                     case 78:
                        break fastPath;
                     default:
                        break;
                  }
                  break;
            }
            switch (swigValues[value].swigValue == value ? 19 : 65) {
               case 65:
                  break;
               default: {
                  int nextCounter = stateCounter + 53;
                  stateIndex = nextCounter % 128;
                  if (nextCounter % 2 == 0) {
                  }
                  return swigValues[value];
               }
            }
            break;
         }
         default:
            break;
      }

      int index = 0;
      while (true) {
         switch (index < swigValues.length ? 0 : 1) {
            case 0:
               switch (swigValues[index].swigValue == value ? 0 : 1) {
                  case 1:
                     index++;
                     continue;
                  default: {
                     CalibrationResultTypeProxy proxy = swigValues[index];
                     return proxy;
                  }
               }
            default:
               throw new IllegalArgumentException(decodeString(0, '\u1b39', 8).intern() + String.valueOf(CalibrationResultTypeProxy.class) + decodeString(8, '\u0000', 12).intern() + value);
         }
      }
   }

   private CalibrationResultTypeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   private CalibrationResultTypeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   private CalibrationResultTypeProxy(String swigName, CalibrationResultTypeProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   static {
      initConstants();
      stateCounter = 0;
      stateIndex = 1;
      CRT_CollimationError = new CalibrationResultTypeProxy(decodeString(20, '\uca66', 20).intern());
      CRT_TrunnionAxisError = new CalibrationResultTypeProxy(decodeString(40, '\u0000', 21).intern());
      swigValues = new CalibrationResultTypeProxy[]{CRT_CollimationError, CRT_TrunnionAxisError};
      swigNext = 0;
   }

   // Decodes an obfuscated string constant from a slice of the character table.
   private static String decodeString(int start, char key, int length) {
      char[] decoded = new char[length];
      int position = 0;

      while (true) {
         switch (position < length ? 77 : 91) {
            case 77: {
               int counter = stateIndex + 11;
               stateCounter = counter % 128;
               switch (counter % 2 != 0 ? 1 : 0) {
                  case 1:
                     decoded[position] = (char) (int) (charTable[start + position] ^ position * xorMultiplier ^ key);
                     position++;
                     continue;
                  default:
                     decoded[position] = (char) (int) (charTable[start + position] ^ position * xorMultiplier ^ key);
                     position++;
                     continue;
               }
            }
            default:
               return new String(decoded);
         }
      }
   }

   static void initConstants() {
      xorMultiplier = 5832287524513707822L;
      charTable = new char[]{};
   }
}
