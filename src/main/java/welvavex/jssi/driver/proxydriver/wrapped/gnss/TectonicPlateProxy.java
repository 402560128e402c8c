package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class TectonicPlateProxy
{
    private static long decryptionKey;
    private static char[] encryptedChars;
    private static int rotation;
    private static int mixState;

    static
    {
        initStatics();
        rotation = 0;
        mixState = 1;
    }

    public static final TectonicPlateProxy TectonicPlate_Unknown = new TectonicPlateProxy(decodeString(20, '\u0000', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_AegeanSea = new TectonicPlateProxy(decodeString(41, '\u6BAD', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_Altiplano = new TectonicPlateProxy(decodeString(64, '\u0000', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_Amur = new TectonicPlateProxy(decodeString(87, '\u0000', 18).intern());
    public static final TectonicPlateProxy TectonicPlate_Anatolia = new TectonicPlateProxy(decodeString(105, '\u518E', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_Antarctica = new TectonicPlateProxy(decodeString(127, '\uD11F', 24).intern());
    public static final TectonicPlateProxy TectonicPlate_Arabia = new TectonicPlateProxy(decodeString(151, '\u0000', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_Australia = new TectonicPlateProxy(decodeString(171, '\u0000', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_BalmoralReef = new TectonicPlateProxy(decodeString(194, '\u0000', 26).intern());
    public static final TectonicPlateProxy TectonicPlate_BandaSea = new TectonicPlateProxy(decodeString(220, '\uE0AE', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_BirdsHead = new TectonicPlateProxy(decodeString(242, '\u85B6', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_Burma = new TectonicPlateProxy(decodeString(265, '\u0000', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_Capricorn = new TectonicPlateProxy(decodeString(284, '\u0000', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_Caribbean = new TectonicPlateProxy(decodeString(307, '\u7AD0', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_Caroline = new TectonicPlateProxy(decodeString(330, '\u0000', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_Cocos = new TectonicPlateProxy(decodeString(352, '\u84F3', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_ConwayReef = new TectonicPlateProxy(decodeString(371, '\u0000', 24).intern());
    public static final TectonicPlateProxy TectonicPlate_Easter = new TectonicPlateProxy(decodeString(395, '\uF500', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_Eurasia = new TectonicPlateProxy(decodeString(415, '\u0000', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_Futuna = new TectonicPlateProxy(decodeString(436, '\u0000', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_Galapagos = new TectonicPlateProxy(decodeString(456, '\uCBBB', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_India = new TectonicPlateProxy(decodeString(479, '\u5F6B', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_JuanDeFuca = new TectonicPlateProxy(decodeString(498, '\u0000', 24).intern());
    public static final TectonicPlateProxy TectonicPlate_JuanFernandez = new TectonicPlateProxy(decodeString(522, '\u0000', 27).intern());
    public static final TectonicPlateProxy TectonicPlate_Kermadec = new TectonicPlateProxy(decodeString(549, '\u0000', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_Lwandle = new TectonicPlateProxy(decodeString(571, '\uA389', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_Macquarie = new TectonicPlateProxy(decodeString(592, '\u0000', 23).intern());
    public static final TectonicPlateProxy TectonicPlate_Manus = new TectonicPlateProxy(decodeString(615, '\uA3D9', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_Maoke = new TectonicPlateProxy(decodeString(634, '\u837C', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_Mariana = new TectonicPlateProxy(decodeString(653, '\uA3D2', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_MoluccaSea = new TectonicPlateProxy(decodeString(674, '\uE694', 24).intern());
    public static final TectonicPlateProxy TectonicPlate_Nazca = new TectonicPlateProxy(decodeString(698, '\u0000', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_NewHebrides = new TectonicPlateProxy(decodeString(717, '\u0000', 25).intern());
    public static final TectonicPlateProxy TectonicPlate_Niuafoou = new TectonicPlateProxy(decodeString(742, '\u6236', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_NorthAmerica = new TectonicPlateProxy(decodeString(764, '\uD7A5', 26).intern());
    public static final TectonicPlateProxy TectonicPlate_NorthAndes = new TectonicPlateProxy(decodeString(790, '\u4D67', 24).intern());
    public static final TectonicPlateProxy TectonicPlate_NorthBismarck = new TectonicPlateProxy(decodeString(814, '\u0000', 27).intern());
    public static final TectonicPlateProxy TectonicPlate_Nubian = new TectonicPlateProxy(decodeString(841, '\uE9D9', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_Okhotsk = new TectonicPlateProxy(decodeString(861, '\uBEB7', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_Okinawa = new TectonicPlateProxy(decodeString(882, '\uD859', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_Pacific = new TectonicPlateProxy(decodeString(903, '\u0000', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_Panama = new TectonicPlateProxy(decodeString(924, '\uB4BF', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_PhilippineSea = new TectonicPlateProxy(decodeString(944, '\u0000', 27).intern());
    public static final TectonicPlateProxy TectonicPlate_Rivera = new TectonicPlateProxy(decodeString(971, '\u5754', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_Sandwich = new TectonicPlateProxy(decodeString(991, '\u0000', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_Scotia = new TectonicPlateProxy(decodeString(1013, '\u0000', 20).intern());
    public static final TectonicPlateProxy TectonicPlate_Shetland = new TectonicPlateProxy(decodeString(1033, '\u0000', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_SolomonSea = new TectonicPlateProxy(decodeString(1055, '\uFE8B', 24).intern());
    public static final TectonicPlateProxy TectonicPlate_Somalia = new TectonicPlateProxy(decodeString(1079, '\uE701', 21).intern());
    public static final TectonicPlateProxy TectonicPlate_SouthAmerica = new TectonicPlateProxy(decodeString(1100, '\u0000', 26).intern());
    public static final TectonicPlateProxy TectonicPlate_SouthBismarck = new TectonicPlateProxy(decodeString(1126, '\u0000', 27).intern());
    public static final TectonicPlateProxy TectonicPlate_Sunda = new TectonicPlateProxy(decodeString(1153, '\u0000', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_Sur = new TectonicPlateProxy(decodeString(1172, '\u0000', 17).intern());
    public static final TectonicPlateProxy TectonicPlate_Timor = new TectonicPlateProxy(decodeString(1189, '\uC687', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_Tonga = new TectonicPlateProxy(decodeString(1208, '\u0000', 19).intern());
    public static final TectonicPlateProxy TectonicPlate_Woodlark = new TectonicPlateProxy(decodeString(1227, '\u976F', 22).intern());
    public static final TectonicPlateProxy TectonicPlate_Yangtze = new TectonicPlateProxy(decodeString(1249, '\u26E5', 21).intern());
    private static TectonicPlateProxy[] swigValues = new TectonicPlateProxy[]{TectonicPlate_Unknown, TectonicPlate_AegeanSea, TectonicPlate_Altiplano, TectonicPlate_Amur, TectonicPlate_Anatolia, TectonicPlate_Antarctica, TectonicPlate_Arabia, TectonicPlate_Australia, TectonicPlate_BalmoralReef, TectonicPlate_BandaSea, TectonicPlate_BirdsHead, TectonicPlate_Burma, TectonicPlate_Capricorn, TectonicPlate_Caribbean, TectonicPlate_Caroline, TectonicPlate_Cocos, TectonicPlate_ConwayReef, TectonicPlate_Easter, TectonicPlate_Eurasia, TectonicPlate_Futuna, TectonicPlate_Galapagos, TectonicPlate_India, TectonicPlate_JuanDeFuca, TectonicPlate_JuanFernandez, TectonicPlate_Kermadec, TectonicPlate_Lwandle, TectonicPlate_Macquarie, TectonicPlate_Manus, TectonicPlate_Maoke, TectonicPlate_Mariana, TectonicPlate_MoluccaSea, TectonicPlate_Nazca, TectonicPlate_NewHebrides, TectonicPlate_Niuafoou, TectonicPlate_NorthAmerica, TectonicPlate_NorthAndes, TectonicPlate_NorthBismarck, TectonicPlate_Nubian, TectonicPlate_Okhotsk, TectonicPlate_Okinawa, TectonicPlate_Pacific, TectonicPlate_Panama, TectonicPlate_PhilippineSea, TectonicPlate_Rivera, TectonicPlate_Sandwich, TectonicPlate_Scotia, TectonicPlate_Shetland, TectonicPlate_SolomonSea, TectonicPlate_Somalia, TectonicPlate_SouthAmerica, TectonicPlate_SouthBismarck, TectonicPlate_Sunda, TectonicPlate_Sur, TectonicPlate_Timor, TectonicPlate_Tonga, TectonicPlate_Woodlark, TectonicPlate_Yangtze};
    private static int swigNext = 0;

    private final String swigName;

    public final int swigValue()
    {
        return swigValue;
    }

    @Override
    public final String toString()
    {
        return swigName;
    }

    public static TectonicPlateProxy swigToEnum(int swigValue)
    {
        // Fast path: the value usually equals its index in swigValues
        if (swigValue < swigValues.length && swigValue >= 0)
        {
            mixState = (rotation + 33) % 128;
            if (swigValues[swigValue].swigValue == swigValue)
            {
                return swigValues[swigValue];
            }
        }

        for (int searchIndex = 0; searchIndex < swigValues.length; searchIndex++)
        {
            mixState = (rotation + 35) % 128;
            if (swigValues[searchIndex].swigValue == swigValue)
            {
                TectonicPlateProxy rvalue = swigValues[searchIndex];
                return rvalue;
            }
        }
        throw new IllegalArgumentException(decodeString(0, '\u0000', 8).intern() + String.valueOf(TectonicPlateProxy.class) + decodeString(8, '\uCF48', 12).intern() + swigValue);
    }

    private TectonicPlateProxy(String swigName)
    {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private final int swigValue;

    private TectonicPlateProxy(String swigName, int swigValue)
    {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    // XOR-decodes length chars of encryptedChars starting at offset
    private static String decodeString(int offset, char key, int length)
    {
        char[] decodedChars = new char[length];
        for (int i = 0; i < length; i++)
        {
            rotation = (mixState + 115) % 128;
            decodedChars[i] = (char) (encryptedChars[offset + i] ^ i * decryptionKey ^ key);
        }
        String s = new String(decodedChars);
        return s;
    }

    private TectonicPlateProxy(String swigName, TectonicPlateProxy proxy)
    {
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        swigNext = this.swigValue + 1;
    }

    static void initStatics()
    {
        decryptionKey = -1265757251902619829L;
        encryptedChars = new char[]{};
    }
}
