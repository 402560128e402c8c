package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class GPRSNtripStartStatusProxy {
   private static char[] encodedChars;
   private static long xorKey;
   private static int lastCounter;
   private static int nextCounter;

   static {
      initStatics();
      lastCounter = 0;
      nextCounter = 1;
   }

   public static final GPRSNtripStartStatusProxy GPRSNTRIP_Prepare = new GPRSNtripStartStatusProxy(decode(20, '\u0000', 17).intern(), WelvavexSsiGnssJNI.GPRSNTRIP_Prepare_get());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_CheckPPP = new GPRSNtripStartStatusProxy(decode(37, '\ua1af', 18).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_InitPPP = new GPRSNtripStartStatusProxy(decode(55, '\u0000', 17).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_CheckPin = new GPRSNtripStartStatusProxy(decode(72, '\ue10e', 18).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_StartPPP = new GPRSNtripStartStatusProxy(decode(90, '\u2908', 18).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_PPPRunning = new GPRSNtripStartStatusProxy(decode(108, '\u98b9', 20).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_InitNTRIP = new GPRSNtripStartStatusProxy(decode(128, '\u0000', 19).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_StartNTRIP = new GPRSNtripStartStatusProxy(decode(147, '\u0000', 20).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_WaitCorrectiondata = new GPRSNtripStartStatusProxy(decode(167, '\u35e2', 28).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_NTRIPRunning = new GPRSNtripStartStatusProxy(decode(195, '\u88d6', 22).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_GetSourceTable = new GPRSNtripStartStatusProxy(decode(217, '\u560d', 24).intern());
   public static final GPRSNtripStartStatusProxy GPRSNTRIP_GetSourceTableCount = new GPRSNtripStartStatusProxy(decode(241, '\u0000', 29).intern());
   private static GPRSNtripStartStatusProxy[] swigValues = new GPRSNtripStartStatusProxy[]{GPRSNTRIP_Prepare, GPRSNTRIP_CheckPPP, GPRSNTRIP_InitPPP, GPRSNTRIP_CheckPin, GPRSNTRIP_StartPPP, GPRSNTRIP_PPPRunning, GPRSNTRIP_InitNTRIP, GPRSNTRIP_StartNTRIP, GPRSNTRIP_WaitCorrectiondata, GPRSNTRIP_NTRIPRunning, GPRSNTRIP_GetSourceTable, GPRSNTRIP_GetSourceTableCount};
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

   public static GPRSNtripStartStatusProxy swigToEnum(int value) {
      label141:
      switch (value < swigValues.length ? 0 : 1) {
         case 0:
            int counter = nextCounter + 83;
            lastCounter = counter % 128;
            switch (counter % 2 != 0 ? 1 : 0) {
               case 0:
                  switch (value >= 0 ? 51 : 5) {
                     case 5:
                        break label141;
                  }
                  break;
               case 1:
                  switch (value >= 0 ? 46 : 27) {
                     case 27:
                        break label141;
                  }
            }

            switch (swigValues[value].swigValue == value ? 0 : 1) {
               case 0:
                  counter = lastCounter + 5;
                  nextCounter = counter % 128;
                  return swigValues[value];
            }
            break;
      }

      int index = 0;

      label145:
      while (true) {
         switch (index < swigValues.length ? 94 : 30) {
            case 30:
               break label145;
            case 94:
               int counter = lastCounter + 101;
               nextCounter = counter % 128;

               switch (swigValues[index].swigValue == value ? 0 : 1) {
                  case 0:
                     counter = lastCounter + 63;
                     nextCounter = counter % 128;
                     switch (counter % 2 == 0 ? 85 : 41) {
                        case 41:
                           return swigValues[index];
                        default:
                           return swigValues[index];
                     }
                  default:
                     ++index;
               }
         }
      }

      throw new IllegalArgumentException(decode(0, '\u6243', 8).intern() + GPRSNtripStartStatusProxy.class + decode(8, '\u0000', 12).intern() + value);
   }

   private GPRSNtripStartStatusProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   private GPRSNtripStartStatusProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   private GPRSNtripStartStatusProxy(String swigName, GPRSNtripStartStatusProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   // Decodes an obfuscated string from the shared character table.
   private static String decode(int offset, char key, int length) {
      char[] result = new char[length];

      int index;
      for (index = 0; index < length; ++index) {
         int counter = lastCounter + 65;
         nextCounter = counter % 128;
         result[index] = (char)(int)(encodedChars[offset + index] ^ index * xorKey ^ key);
      }

      return new String(result);
   }

   static void initStatics() {
      xorKey = -5221519504119922319L;
      encodedChars = new char[]{};
   }
}
