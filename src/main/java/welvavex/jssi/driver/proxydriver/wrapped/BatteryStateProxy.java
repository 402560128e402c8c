/*
 * Defines four battery state constants, each holding a display name and an integer code, and looks
 * constants up by code. The static initializer calls initConstants to set the key, offsets and
 * table, then decodes each name and numbers the constants 0 to 3 through the one-argument
 * constructor. swigToEnum tries the array slot at the code's index, falls back to a scan, and
 * throws IllegalArgumentException if no constant carries the code. decodeString builds each name
 * as a running sum: it starts from a base character and adds a transformed table entry for each
 * further character.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class BatteryStateProxy {
   public static final BatteryStateProxy BS_Unknown;
   public static final BatteryStateProxy BS_Ok;
   public static final BatteryStateProxy BS_Low;
   public static final BatteryStateProxy BS_Critical;
   /**
    * Holds the constants in code order, so BS_Unknown through BS_Critical sit at indices 0 to 3,
    * matching their codes for the fast path.
    */
   private static BatteryStateProxy[] swigValues;
   private static int swigNext;
   private final int swigValue;
   private final String swigName;
   /**
    * Added to each call's index argument to locate that string's entries in the table.
    */
   private static int xorKey;
   /**
    * shortTable is read only when byteTable is null; initConstants sets byteTable, so decodeString
    * takes the byte arm.
    */
   private static short[] shortTable;
   private static byte[] byteTable;
   private static int baseCharCode;
   private static int lengthOffset;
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
    * Returns the constant for value, so 2 gives BS_Low; a code outside 0 to 3 finds no match in
    * the scan and raises IllegalArgumentException.
    */
   public static BatteryStateProxy swigToEnum(int value) {
      // Fast path: most values are stored at their own index.
      fastPath:
      switch (value < swigValues.length ? 1 : 0) {
         case 0:
            break;
         default: {
            int counter = stateIndex + 1;
            stateCounter = counter % 128;
            if (counter % 2 != 0) {
            }
            // Negative values cannot index the array and are sent to the scan.
            switch (value >= 0 ? 88 : 92) {
               case 92:
                  break;
               default:
                  // If the slot's code differs from value, control breaks out of the fast path to
                  // the scan.
                  switch (swigValues[value].swigValue == value ? 1 : 0) {
                     case 0:
                        break fastPath;
                     default: {
                        int nextCounter = stateIndex + 43;
                        stateCounter = nextCounter % 128;
                        // Both arms return the same slot.
                        switch (nextCounter % 2 != 0 ? 55 : 86) {
                           case 86:
                              return swigValues[value];
                           default:
                              return swigValues[value];
                        }
                     }
                  }
            }
            break;
         }
      }

      // Linear scan over every constant; reaching the end means no constant has this code.
      int index = 0;
      while (true) {
         switch (index < swigValues.length ? 67 : 7) {
            case 67: {
               int counter = stateIndex + 17;
               stateCounter = counter % 128;
               if (counter % 2 != 0) {
               }
               switch (swigValues[index].swigValue == value ? 1 : 0) {
                  case 1: {
                     BatteryStateProxy proxy = swigValues[index];
                     return proxy;
                  }
                  default:
                     index++;
                     continue;
               }
            }
            default:
               // The message joins two decoded strings, the class and the rejected value.
               throw new IllegalArgumentException(decodeString((byte)-21, -1054044316, (short)0, -423121178, -39).intern() + String.valueOf(BatteryStateProxy.class) + decodeString((byte)106, -1054044308, (short)0, -423121224, -39).intern() + value);
         }
      }
   }

   private BatteryStateProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * Fixes an explicit code and moves swigNext past it, so later sequential constants continue
    * from code plus one.
    */
   private BatteryStateProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   private BatteryStateProxy(String swigName, BatteryStateProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   static {
      // Must run first, because decodeString reads lengthOffset, baseCharCode, xorKey and
      // byteTable.
      initConstants();
      stateCounter = 0;
      stateIndex = 1;
      BS_Unknown = new BatteryStateProxy(decodeString((byte)111, -1054044296, (short)0, -423121190, -39).intern());
      BS_Ok = new BatteryStateProxy(decodeString((byte)-86, -1054044286, (short)0, -423121190, -39).intern());
      BS_Low = new BatteryStateProxy(decodeString((byte)-68, -1054044281, (short)0, -423121190, -39).intern());
      BS_Critical = new BatteryStateProxy(decodeString((byte)64, -1054044275, (short)0, -423121190, -39).intern());
      swigValues = new BatteryStateProxy[]{BS_Unknown, BS_Ok, BS_Low, BS_Critical};
      swigNext = 0;
   }

   // Decodes an obfuscated string constant; each character is derived from the previous one.
   private static String decodeString(byte xorValue, int index, short adjust, int charBase, int lengthSeed) {
      StringBuilder builder = new StringBuilder();
      // Every call here passes -39 as lengthSeed, which with lengthOffset 38 gives -1, the value
      // that makes the length come from the table.
      int length = lengthSeed + lengthOffset;
      int lengthFromTable;
      switch (length == -1 ? 0 : 1) {
         case 0:
            lengthFromTable = 1;
            break;
         default:
            lengthFromTable = 0;
            break;
      }
      switch (lengthFromTable != 0 ? 1 : 0) {
         case 1:
            switch (byteTable != null ? 0 : 1) {
               case 0:
                  // The stored length sits at xorKey plus index and also has lengthOffset added;
                  // the byte or short cast wraps the sum into that type's range.
                  length = (byte) (byteTable[xorKey + index] + lengthOffset);
                  break;
               default:
                  length = (short) (shortTable[xorKey + index] + lengthOffset);
                  break;
            }
            break;
         default:
            break;
      }
      // A zero or negative length yields an empty string.
      switch (length > 0 ? 41 : 79) {
         case 79:
            break;
         default: {
            // With a table length, the loop reads the length-1 entries after the length slot from
            // last to first; for length 4, these are offsets 3, 2 and 1 from xorKey plus index.
            int position = xorKey + (index + length - 2);
            int skip;
            switch (lengthFromTable != 0 ? 95 : 28) {
               case 95: {
                  int counter = stateCounter + 37;
                  stateIndex = counter % 128;
                  switch (counter % 2 == 0 ? 1 : 0) {
                     case 0:
                        skip = 1;
                        break;
                     default:
                        skip = 1;
                        break;
                  }
                  break;
               }
               default:
                  skip = 0;
                  break;
            }
            int tableIndex = skip + position;
            // The first character comes from baseCharCode plus charBase alone, with no table read.
            char current = (char) (baseCharCode + charBase);
            builder.append(current);
            int count = 1;
            while (true) {
               switch (count < length ? 1 : 0) {
                  case 1: {
                     int nextIndex;
                     switch (byteTable != null ? 37 : 0) {
                        case 37: {
                           int counter = stateIndex + 49;
                           stateCounter = counter % 128;
                           if (counter % 2 != 0) {
                           }
                           byte[] bytes = byteTable;
                           nextIndex = tableIndex - 1;
                           // Each character is the previous one plus (entry + adjust) xor
                           // xorValue, truncated to char, so a wrong entry shifts every later
                           // character too.
                           current = (char) (((byte) (bytes[tableIndex] + adjust) ^ xorValue) + current);
                           break;
                        }
                        default: {
                           short[] shorts = shortTable;
                           nextIndex = tableIndex - 1;
                           current = (char) (((short) (shorts[tableIndex] + adjust) ^ xorValue) + current);
                           break;
                        }
                     }
                     builder.append(current);
                     count++;
                     // Moves one entry down the table for the next character.
                     tableIndex = nextIndex;
                     continue;
                  }
                  default:
                     return builder.toString();
               }
            }
         }
      }
      return builder.toString();
   }

   static void initConstants() {
      // Assigning byteTable, even as an empty array, makes it non-null, which selects the byte
      // arms in decodeString.
      lengthOffset = 38;
      baseCharCode = 423121256;
      xorKey = 1054044316;
      byteTable = new byte[]{};
   }
}
