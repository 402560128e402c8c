/*
 * Type-safe enumeration of three laser modes whose values cross the native boundary as plain ints.
 * Each constant gets its name from decodeString and its int from the shared counter swigNext, in
 * declaration order, so OFF, Low and High hold 0, 1 and 2. swigValue turns a constant into its
 * int, and swigToEnum turns an int back into a constant. The static block has to run before the
 * constants are built, because decodeString clones keyTable.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.BlowfishBlock;

public final class GreenHighPowerLaserModeProxy {
    private static int[] keyTable;

    static {
      initStatics();
    }

    private static int slotBase = 0;
    private static int lastSlot = 1;

    public final static GreenHighPowerLaserModeProxy OFF = new GreenHighPowerLaserModeProxy(GreenHighPowerLaserModeProxy.decodeString(new int[]{  }, 3).intern());

    public final static GreenHighPowerLaserModeProxy Low = new GreenHighPowerLaserModeProxy(GreenHighPowerLaserModeProxy.decodeString(new int[]{  }, 3).intern());

    public final static GreenHighPowerLaserModeProxy High = new GreenHighPowerLaserModeProxy(GreenHighPowerLaserModeProxy.decodeString(new int[]{  }, 4).intern());

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public final String toString() {
        return swigName;
    }

    /**
     * Tries the array slot whose index equals the value first, which works while each constant's
     * value matches its position (2 gives High). If that fails it scans every constant, and a
     * negative or unknown value ends in IllegalArgumentException.
     */
    public static GreenHighPowerLaserModeProxy swigToEnum(final int swigValue) {
      if (swigValue < swigValues.length) {
        lastSlot = (slotBase + 115) % 128;
        if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
          lastSlot = (slotBase + 11) % 128;
          return swigValues[swigValue];
        }
      }
      for (int i = 0; i < swigValues.length; i++) {
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      }
      throw new IllegalArgumentException(decodeString(new int[]{  }
            , 8).intern() + GreenHighPowerLaserModeProxy.class + decodeString(new int[]{  }, 12).intern() + swigValue);
    }

    /**
     * Takes the next value from the shared counter, so the declaration order of the constants
     * fixes their ints.
     */
    private GreenHighPowerLaserModeProxy(final String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private GreenHighPowerLaserModeProxy(final String swigName, final int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private GreenHighPowerLaserModeProxy(final String swigName, final GreenHighPowerLaserModeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    // Decodes an encrypted string constant, four chars per block.
    private static String decodeString(int[] data, int length){
      // Each pair of ints supplies four 16-bit chars, high half first, and each block is written
      // back four chars further along the result. The result is then cut to length.
      char[] block = new char[4];
          char[] result = new char[data.length << 1];
          // Works on a copy, so whatever processBlock does to the key leaves the shared keyTable
          // unchanged for later calls.
          int[] key = (int[])keyTable.clone();
          for(int i = 0; i < data.length; i += 2){
            block[0] = (char)(data[i] >>> 16);
            block[1] = (char)data[i];
            block[2] = (char)(data[i+1] >>> 16);
            block[3] = (char)data[i+1];
            BlowfishBlock.processBlock(block, key, false);
            result[i << 1] = block[0];
            result[(i << 1) + 1] = block[1];
            result[(i << 1) + 2] = block[2];
            result[(i << 1) + 3] = block[3];
          }
          return new String(result, 0, length);
    }

    static void initStatics() {
      keyTable = new int[] {  };
    }

    private final String swigName;
    private final int swigValue;
    private static GreenHighPowerLaserModeProxy[] swigValues = { OFF, Low, High };
    /**
     * The initializer runs after the constants are built, so it resets the counter to 0 once OFF,
     * Low and High have taken 0 to 2.
     */
    private static int swigNext = 0;
}
