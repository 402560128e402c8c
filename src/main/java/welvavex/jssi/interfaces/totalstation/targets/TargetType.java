package welvavex.jssi.interfaces.totalstation.targets;

public class TargetType {
    private String name;
    private static long xorKey;
    private static char[] encodedChars;
    private static int cipherState;
    private static int cipherSeed;
    public static TargetTypeGeneric DirectReflex;
    public static TargetTypeGeneric DirectReflexHighPowerLaser;
    public static TargetTypeGeneric DirectReflexAdvanced;
    public static TargetTypeGeneric Prism;
    public static TargetTypeGeneric PrismId;
    public static TargetTypeGeneric PrismAdvanced;
    public static TargetTypeGeneric Welvavex360;
    public static TargetTypeGeneric Welvavex360Passive;
    public static TargetTypeGeneric WelvavexMultiTrack;
    public static TargetTypeGeneric WelvavexMultiTrackPassive;
    public static TargetTypeGeneric WelvavexMultiTrackMachineControl;
    public static TargetTypeGeneric PrismFinelock;
    public static TargetTypeGeneric PrismFinelockLongRange;
    public static TargetTypeGeneric PrismLongRange;
    public static TargetTypeGeneric Welvavex360Mini;
    public static TargetTypeGeneric PrismWithSize;
    public static TargetTypeGeneric ReflectiveFoilSticker;
    public static TargetTypeGeneric CateyeSticker;
    public static TargetTypeGeneric Prism360Degree;
    public static TargetTypeGeneric Cateye360Degree;
    public static TargetTypeGeneric WelvavexActiveTrack360;

    protected TargetType(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TargetType)) {
            return false;
        } else {
            TargetType other = (TargetType)o;
            if (this.name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!this.name.equals(other.name)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    // Decodes a string of the given length from the encoded table, starting at the given offset.
    private static String decodeString(int offset, char key, int length) {
        char[] chars = new char[length];
        int index = 0;

        while(true) {
            while(true) {
                switch(index < length ? 95 : 25) {
                case 25:
                    return new String(chars);
                default:
                    int next = cipherSeed + 111;
                    cipherState = next % 128;
                    switch(next % 2 != 0 ? 1 : 0) {
                    case 1:
                    default:
                        chars[index] = (char)((int)((long)encodedChars[offset + index] ^ (long)index * xorKey ^ (long)key));
                        ++index;
                        break;
                    }
                }
            }
        }
    }

    static void initDecodeTables() {
        xorKey = -3328941022526442793L;
        encodedChars = new char[0];
    }

    static {
        initDecodeTables();
        cipherState = 0;
        cipherSeed = 1;
        DirectReflex = new TargetTypeGeneric(decodeString(0, '\u0000', 13).intern());
        DirectReflexHighPowerLaser = new TargetTypeGeneric(decodeString(13, '\ubd8c', 30).intern());
        DirectReflexAdvanced = new TargetTypeGeneric(decodeString(43, '\u0000', 22).intern());
        Prism = new TargetTypeGeneric(decodeString(65, '\uf33c', 5).intern());
        PrismId = new TargetTypeGeneric(decodeString(70, '\uf178', 8).intern());
        PrismAdvanced = new TargetTypeGeneric(decodeString(78, '\ud022', 14).intern());
        Welvavex360 = new TargetTypeGeneric(decodeString(92, '\u0000', 11).intern());
        Welvavex360Passive = new TargetTypeGeneric(decodeString(103, '\u0000', 19).intern());
        WelvavexMultiTrack = new TargetTypeGeneric(decodeString(122, '\u0000', 19).intern());
        WelvavexMultiTrackPassive = new TargetTypeGeneric(decodeString(141, '\u0000', 27).intern());
        WelvavexMultiTrackMachineControl = new TargetTypeGeneric(decodeString(168, '\u7bb1', 35).intern());
        PrismFinelock = new TargetTypeGeneric(decodeString(203, '\u0000', 15).intern());
        PrismFinelockLongRange = new TargetTypeGeneric(decodeString(218, '\ua205', 25).intern());
        PrismLongRange = new TargetTypeGeneric(decodeString(243, '\u0000', 16).intern());
        Welvavex360Mini = new TargetTypeGeneric(decodeString(259, '\u0000', 16).intern());
        PrismWithSize = new TargetTypeGeneric(decodeString(275, '\u0000', 15).intern());
        ReflectiveFoilSticker = new TargetTypeGeneric(decodeString(290, '\u0000', 23).intern());
        CateyeSticker = new TargetTypeGeneric(decodeString(313, '\u4e33', 14).intern());
        Prism360Degree = new TargetTypeGeneric(decodeString(327, '\u479d', 16).intern());
        Cateye360Degree = new TargetTypeGeneric(decodeString(343, '\ub763', 17).intern());
        WelvavexActiveTrack360 = new TargetTypeGeneric(decodeString(360, '\u197f', 23).intern());
    }
}
