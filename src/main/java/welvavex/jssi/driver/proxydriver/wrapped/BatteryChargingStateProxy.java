/*
 * Defines a fixed set of battery charging state constants and maps integer codes back to them.
 * Each constant pairs a display name with an integer code. The static initializer first calls
 * initConstants so that decodeString has its table, offset and mode flags. It then builds each
 * name through decodeString and the one-argument constructor, which numbers the constants 0, 1 and
 * 2 in declaration order. swigToEnum looks up a code first by array index and then by linear scan,
 * and throws IllegalArgumentException when nothing matches. The stateCounter and stateIndex fields
 * are rewritten during lookups and decoding but do not change any returned value.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class BatteryChargingStateProxy {
   public static final BatteryChargingStateProxy BCS_NotSupported;
   public static final BatteryChargingStateProxy BCS_Charging;
   public static final BatteryChargingStateProxy BCS_NotCharging;
   /**
    * Holds the constants in code order, so each sits at the index equal to its code and
    * swigToEnum's fast path finds it without scanning.
    */
   private static BatteryChargingStateProxy[] swigValues;
   /**
    * Code handed to the next constant built with the one-argument constructor; the explicit-value
    * and alias constructors move it to one past their value, so later sequential constants
    * continue from there.
    */
   private static int swigNext;
   private final int swigValue;
   private final String swigName;
   /**
    * Lookup table read by decodeString; keyOffset is subtracted from each entry read to give an
    * output character.
    */
   private static char[] charTable;
   private static int keyOffset;
   /**
    * Flags set by initConstants that select the decodeString branch; useBytesMode is tested first
    * and takes precedence over useIndexMode.
    */
   private static boolean useIndexMode;
   private static boolean useBytesMode;
   private static int stateCounter;
   private static int stateIndex;

   public final int swigValue() {
      return this.swigValue;
   }

   @Override
   public final String toString() {
      return this.swigName;
   }

   /**
    * Returns the constant whose code equals value: 1 gives BCS_Charging, while a code no constant
    * holds, such as 5 or -1, ends in IllegalArgumentException.
    */
   public static BatteryChargingStateProxy swigToEnum(int value) {
      // Fast path: most values are stored at their own index.
      fastPath:
      switch (value < swigValues.length ? 1 : 0) {
         // A value at or past the array length cannot be a valid index, so it goes straight to the
         // scan.
         case 0:
            break;
         default:
            switch (value >= 0 ? 1 : 0) {
               case 1: {
                  int counter = stateCounter + 115;
                  stateIndex = counter % 128;
                  if (counter % 2 == 0) {
                  }
                  // The slot is used only if its code equals value; otherwise control breaks out
                  // to the scan.
                  switch (swigValues[value].swigValue == value ? 0 : 1) {
                     case 1:
                        break fastPath;
                     default:
                        return swigValues[value];
                  }
               }
               default:
                  break;
            }
            break;
      }

      // Linear scan for codes that do not sit at their own index; with the three constants
      // numbered 0 to 2, it is reached only for out-of-range values and ends in the throw.
      int index = 0;
      while (true) {
         switch (index < swigValues.length ? 0 : 1) {
            case 0: {
               int counter = stateIndex + 1;
               stateCounter = counter % 128;
               // Both arms make the same comparison, so the parity of counter does not affect
               // which constant is returned.
               switch (counter % 2 != 0 ? 33 : 66) {
                  case 33:
                     switch (swigValues[index].swigValue == value ? 94 : 31) {
                        case 94: {
                           BatteryChargingStateProxy proxy = swigValues[index];
                           return proxy;
                        }
                        default:
                           break;
                     }
                     break;
                  default:
                     switch (swigValues[index].swigValue == value ? 5 : 30) {
                        case 30:
                           break;
                        default: {
                           BatteryChargingStateProxy proxy = swigValues[index];
                           return proxy;
                        }
                     }
                     break;
               }
               index++;
               continue;
            }
            default:
               // The message joins two decoded strings, the class and the rejected value.
               throw new IllegalArgumentException(decodeString((String)null, "", (int[])null, 127).intern() + String.valueOf(BatteryChargingStateProxy.class) + decodeString((String)null, "", (int[])null, 127).intern() + value);
         }
      }
   }

   /**
    * Takes the next sequential code and advances swigNext, so constants built one after another
    * get consecutive codes.
    */
   private BatteryChargingStateProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * Fixes an explicit code and moves swigNext to that code plus one; for example, code 7 makes
    * the next sequential constant 8.
    */
   private BatteryChargingStateProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Gives a second name to the code of an existing constant.
    */
   private BatteryChargingStateProxy(String swigName, BatteryChargingStateProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   static {
      // Must run before any decodeString call, since decoding reads charTable, keyOffset and the
      // mode flags set there.
      initConstants();
      stateCounter = 0;
      stateIndex = 1;
      BCS_NotSupported = new BatteryChargingStateProxy(decodeString((String)null, "", (int[])null, 127).intern());
      BCS_Charging = new BatteryChargingStateProxy(decodeString((String)null, "", (int[])null, 127).intern());
      BCS_NotCharging = new BatteryChargingStateProxy(decodeString((String)null, "", (int[])null, 127).intern());
      swigValues = new BatteryChargingStateProxy[]{BCS_NotSupported, BCS_Charging, BCS_NotCharging};
      // Resets the sequential counter once all three constants have taken codes 0, 1 and 2.
      swigNext = 0;
   }

   // Decodes an obfuscated string constant by reverse lookup in the character table.
   private static String decodeString(String charSource, String byteSource, int[] indices, int shift) {
      // Any exception thrown while decoding is passed on unchanged through rethrow.
      try {
         int position = 0;
         Object bytesObject;
         // A null byteSource stays null, and the same holds for a null charSource below; a
         // non-null string is turned into bytes using the named charset.
         switch (byteSource != null ? 4 : 50) {
            case 50:
               bytesObject = byteSource;
               break;
            default:
               bytesObject = byteSource.getBytes("");
               break;
         }
         byte[] bytes = (byte[]) bytesObject;
         Object charsObject;
         switch (charSource != null ? 0 : 1) {
            case 0:
               charsObject = charSource.toCharArray();
               break;
            default:
               charsObject = charSource;
               break;
         }
         char[] chars = (char[]) charsObject;
         char[] table = charTable;
         int offset = keyOffset;
         String result;
         // Bytes mode reads byteSource, index mode reads the characters of charSource, and
         // otherwise the indices array is used.
         switch (useBytesMode ? 1 : 0) {
            case 0:
               switch (useIndexMode ? 1 : 0) {
                  case 0: {
                     int length = indices.length;
                     char[] decoded = new char[length];
                     while (true) {
                        switch (position < length ? 36 : 85) {
                           case 36: {
                              int counter = stateCounter + 13;
                              stateIndex = counter % 128;
                              if (counter % 2 == 0) {
                              }
                              // Reads indices in reverse, so for length 3, output position 0 uses
                              // indices[2]; each index is lowered by shift before the table
                              // lookup.
                              decoded[position] = (char) (table[indices[length - 1 - position] - shift] - offset);
                              position++;
                              continue;
                           }
                           default:
                              result = new String(decoded);
                              return result;
                        }
                     }
                  }
                  default: {
                     int counter = stateCounter + 53;
                     stateIndex = counter % 128;
                     int length;
                     int charPosition;
                     char[] decoded;
                     switch (counter % 2 == 0 ? 0 : 1) {
                        case 1:
                           length = chars.length;
                           decoded = new char[length];
                           charPosition = 0;
                           break;
                        default:
                           length = chars.length;
                           decoded = new char[length];
                           charPosition = 0;
                           break;
                     }
                     while (true) {
                        switch (charPosition < length ? 1 : 0) {
                           case 1:
                              // Same reverse walk over the characters of charSource, again
                              // subtracting shift from each before the table lookup.
                              decoded[charPosition] = (char) (table[chars[length - 1 - charPosition] - shift] - offset);
                              charPosition++;
                              continue;
                           default:
                              result = new String(decoded);
                              return result;
                        }
                     }
                  }
               }
            default: {
               int counter = stateCounter + 51;
               stateIndex = counter % 128;
               int length;
               char[] decoded;
               switch (counter % 2 == 0 ? 59 : 23) {
                  case 23:
                     length = bytes.length;
                     decoded = new char[length];
                     break;
                  default:
                     length = bytes.length;
                     decoded = new char[length];
                     break;
               }
               while (true) {
                  switch (position < length ? 98 : 83) {
                     case 83:
                        result = new String(decoded);
                        return result;
                     default:
                        // Unlike the other two branches, shift is added here; bytes are signed, so
                        // a negative byte plus shift selects a lower table slot.
                        decoded[position] = (char) (table[bytes[length - 1 - position] + shift] - offset);
                        position++;
                        continue;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * With useBytesMode set true, decodeString always takes the byte branch and subtracts this
    * offset from each table entry.
    */
   static void initConstants() {
      charTable = new char[]{};
      useBytesMode = true;
      useIndexMode = true;
      keyOffset = 25;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Declared to return RuntimeException so callers can write throw rethrow(t), letting the
      // compiler see that the path ends; the unchecked cast passes checked exceptions through
      // without a throws clause.
      throw (T) thrown;
   }
}
