/*
 * Defines 39 reference-frame constants, each pairing a name with an integer value, as a final
 * class with a private constructor rather than a Java enum. The static initializer first prepares
 * the decode tables. It then builds every constant in declaration order, so the shared counter
 * swigNext hands out values 0 through 38, and stores them in swigValues in that same order.
 * swigToEnum maps an integer back to its constant through that array, swigValue exposes the
 * integer, and toString returns the name.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Enumeration of reference frames used to define geodetic datums.
 *
 */
public final class ReferenceFrameProxy {
/**
 * Off
 */
public static final ReferenceFrameProxy ReferenceFrame_Off;
/**
 * Unknown
 */
public static final ReferenceFrameProxy ReferenceFrame_Unknown;
/**
 * International Terrestial Reference Frame 1988
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1988;
/**
 * International Terrestial Reference Frame 1989
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1989;
/**
 * International Terrestial Reference Frame 1990
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1990;
/**
 * International Terrestial Reference Frame 1991
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1991;
/**
 * International Terrestial Reference Frame 1992
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1992;
/**
 * International Terrestial Reference Frame 1993
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1993;
/**
 * International Terrestial Reference Frame 1994
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1994;
/**
 * International Terrestial Reference Frame 1996
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1996;
/**
 * International Terrestial Reference Frame 1997
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF1997;
/**
 * International Terrestial Reference Frame 2000
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF2000;
/**
 * International Terrestial Reference Frame 2005
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF2005;
/**
 * International Terrestial Reference Frame 2008
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF2008;
/**
 * North American Datum 1983
 */
public static final ReferenceFrameProxy ReferenceFrame_NAD83;
/**
 * North American Datum 1983 (CSRS)
 */
public static final ReferenceFrameProxy ReferenceFrame_NAD83CSRS;
/**
 * North American Datum 1983 (CORS96)
 */
public static final ReferenceFrameProxy ReferenceFrame_NAD83CORS96;
/**
 * European Terrestial Reference System 1989
 */
public static final ReferenceFrameProxy ReferenceFrame_ETRS89;
/**
 * European Terrestial Reference Frame 2000R05
 */
public static final ReferenceFrameProxy ReferenceFrame_ETRF2000R05;
/**
 * Geocentric Datum of Australia 1994
 */
public static final ReferenceFrameProxy ReferenceFrame_GDA94;
/**
 * Geocentric Reference System for the Americas 2000
 */
public static final ReferenceFrameProxy ReferenceFrame_SIRGAS2000;
/**
 * Geocentric Reference System for the Americas 1995
 */
public static final ReferenceFrameProxy ReferenceFrame_SIRGAS95;
/**
 * Geocentric Reference System for the Americas (continuously operating)
 */
public static final ReferenceFrameProxy ReferenceFrame_SIRGASCON;
/**
 * North American 2011
 */
public static final ReferenceFrameProxy ReferenceFrame_NAD832011;
/**
 * North American Datum 1983 (MA11)
 */
public static final ReferenceFrameProxy ReferenceFrame_NAD83MA11;
/**
 * North American Datum 1983 (PA11)
 */
public static final ReferenceFrameProxy ReferenceFrame_NAD83PA11;
/**
 * Réseau Géodésique Français 1993 version 2
 */
public static final ReferenceFrameProxy ReferenceFrame_RGF93v2;
/**
 * China Geodetic Coordinate System 2000
 */
public static final ReferenceFrameProxy ReferenceFrame_CGCS2000;
/**
 * New Zealand Geodetic Datum 2000
 */
public static final ReferenceFrameProxy ReferenceFrame_NZGD2000;
/**
 * Japanese Geodetic Datum 2000
 */
public static final ReferenceFrameProxy ReferenceFrame_JGD2000;
/**
 * POSGAR 2007: Posición Geodésica Argentina 2007
 */
public static final ReferenceFrameProxy ReferenceFrame_POSGAR07;
/**
 * RGAF09
 */
public static final ReferenceFrameProxy ReferenceFrame_RGAF09;
/**
 * Réseau Géodésique Français de Guyane 95
 */
public static final ReferenceFrameProxy ReferenceFrame_RGFG95;
/**
 * Réseau Géodésique de Nouvelle Calédonie 91-93
 */
public static final ReferenceFrameProxy ReferenceFrame_RGNC9193;
/**
 * RGR92
 */
public static final ReferenceFrameProxy ReferenceFrame_RGR92;
/**
 * Réseau Géodésique de la Terre Adélie et des Iles Australes et Antarctiques Françaises 07
 */
public static final ReferenceFrameProxy ReferenceFrame_RGTAAF07;
/**
 * Magna Sirgas
 */
public static final ReferenceFrameProxy ReferenceFrame_MAGNASIRGAS;
/**
 * Estonian Coordinate System.
 */
public static final ReferenceFrameProxy ReferenceFrame_EST97;
/**
 * International Terrestrial Reference Frame 2014.
 */
public static final ReferenceFrameProxy ReferenceFrame_ITRF2014;

/**
 * Returns the integer fixed at construction; for constants made by the name-only constructor this
 * is their position in declaration order, e.g. ReferenceFrame_ITRF2014 returns 38.
 */
public final int swigValue() {
    return swigValue;
}

@Override
public final String toString() {
    // The name is the decoded string passed to the constructor, so printing a constant shows that
    // string rather than the Java field name.
    return swigName;
}

/**
 * Resolves an integer to one of the shared constant instances, so results can be compared with ==
 * against the static fields.
 */
public static ReferenceFrameProxy swigToEnum(int swigValue) {
    // The bounds checks come before the array access, so a negative or too-large argument never
    // indexes the array. In the fast path the constant with value v sits at index v:
    // swigToEnum(14) checks swigValues[14], finds ReferenceFrame_NAD83 with value 14 and returns
    // it without scanning.
    if (swigValue < swigValues.length) {
        if (swigValue >= 0) {
            // The value comparison guards the shortcut for arrays where index and value differ, as
            // they would if a constant were made with an explicit or copied value.
            if (swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];
            }
        }
    }
    // Fallback linear scan over all constants; for -1 or 39 no constant matches and the loop ends
    // without returning.
    for (int i = 0; i < swigValues.length; i++) {
        if (swigValues[i].swigValue == swigValue) {
            return swigValues[i];
        }
    }
    // The message joins two decoded fragments with the class and the rejected integer; an unknown
    // value always ends in this exception, never in a null result.
    throw new IllegalArgumentException((new String(decodeString(0, '\000', 8))).intern() + ReferenceFrameProxy.class + (new String(decodeString(8, '\000', 12))).intern() + swigValue);
}

static {
    // Must run first: every decodeString call below reads stringKey and stringChars, which are set
    // only here.
    initDecodeTables();
    // Each name-only constructor call takes the current swigNext and then increments it, so the
    // order of these statements fixes the values: Off gets 0, Unknown 1, ITRF1988 2, and so on up
    // to ITRF2014 at 38. Inserting a statement shifts every later value by one.
    ReferenceFrame_Off = new ReferenceFrameProxy(decodeString(20, '\000', 18).intern());
    ReferenceFrame_Unknown = new ReferenceFrameProxy(decodeString(38, '\u4e87', 22).intern());
    ReferenceFrame_ITRF1988 = new ReferenceFrameProxy(decodeString(60, '\000', 23).intern());
    ReferenceFrame_ITRF1989 = new ReferenceFrameProxy(decodeString(83, '\000', 23).intern());
    ReferenceFrame_ITRF1990 = new ReferenceFrameProxy(decodeString(106, '\000', 23).intern());
    ReferenceFrame_ITRF1991 = new ReferenceFrameProxy(decodeString(129, '\000', 23).intern());
    ReferenceFrame_ITRF1992 = new ReferenceFrameProxy(decodeString(152, '\000', 23).intern());
    ReferenceFrame_ITRF1993 = new ReferenceFrameProxy(decodeString(175, '\uf792', 23).intern());
    ReferenceFrame_ITRF1994 = new ReferenceFrameProxy(decodeString(198, '\u4ea3', 23).intern());
    ReferenceFrame_ITRF1996 = new ReferenceFrameProxy(decodeString(221, '\u9565', 23).intern());
    ReferenceFrame_ITRF1997 = new ReferenceFrameProxy(decodeString(244, '\ud0ec', 23).intern());
    ReferenceFrame_ITRF2000 = new ReferenceFrameProxy(decodeString(267, '\000', 23).intern());
    ReferenceFrame_ITRF2005 = new ReferenceFrameProxy(decodeString(290, '\u8977', 23).intern());
    ReferenceFrame_ITRF2008 = new ReferenceFrameProxy(decodeString(313, '\000', 23).intern());
    ReferenceFrame_NAD83 = new ReferenceFrameProxy(decodeString(336, '\u45cc', 20).intern());
    ReferenceFrame_NAD83CSRS = new ReferenceFrameProxy(decodeString(356, '\000', 24).intern());
    ReferenceFrame_NAD83CORS96 = new ReferenceFrameProxy(decodeString(380, '\uf83f', 26).intern());
    ReferenceFrame_ETRS89 = new ReferenceFrameProxy(decodeString(406, '\u404d', 21).intern());
    ReferenceFrame_ETRF2000R05 = new ReferenceFrameProxy(decodeString(427, '\u7397', 26).intern());
    ReferenceFrame_GDA94 = new ReferenceFrameProxy(decodeString(453, '\u9c24', 20).intern());
    ReferenceFrame_SIRGAS2000 = new ReferenceFrameProxy(decodeString(473, '\u8eb6', 25).intern());
    ReferenceFrame_SIRGAS95 = new ReferenceFrameProxy(decodeString(498, '\u1e0a', 23).intern());
    ReferenceFrame_SIRGASCON = new ReferenceFrameProxy(decodeString(521, '\u7cf1', 24).intern());
    ReferenceFrame_NAD832011 = new ReferenceFrameProxy(decodeString(545, '\000', 24).intern());
    ReferenceFrame_NAD83MA11 = new ReferenceFrameProxy(decodeString(569, '\000', 24).intern());
    ReferenceFrame_NAD83PA11 = new ReferenceFrameProxy(decodeString(593, '\000', 24).intern());
    ReferenceFrame_RGF93v2 = new ReferenceFrameProxy(decodeString(617, '\000', 22).intern());
    ReferenceFrame_CGCS2000 = new ReferenceFrameProxy(decodeString(639, '\u8280', 23).intern());
    ReferenceFrame_NZGD2000 = new ReferenceFrameProxy(decodeString(662, '\u6a04', 23).intern());
    ReferenceFrame_JGD2000 = new ReferenceFrameProxy(decodeString(685, '\uba44', 22).intern());
    ReferenceFrame_POSGAR07 = new ReferenceFrameProxy(decodeString(707, '\000', 23).intern());
    ReferenceFrame_RGAF09 = new ReferenceFrameProxy(decodeString(730, '\000', 21).intern());
    ReferenceFrame_RGFG95 = new ReferenceFrameProxy(decodeString(751, '\000', 21).intern());
    ReferenceFrame_RGNC9193 = new ReferenceFrameProxy(decodeString(772, '\000', 23).intern());
    ReferenceFrame_RGR92 = new ReferenceFrameProxy(decodeString(795, '\u3e8e', 20).intern());
    ReferenceFrame_RGTAAF07 = new ReferenceFrameProxy(decodeString(815, '\000', 23).intern());
    ReferenceFrame_MAGNASIRGAS = new ReferenceFrameProxy(decodeString(838, '\uf0a3', 26).intern());
    ReferenceFrame_EST97 = new ReferenceFrameProxy(decodeString(864, '\u6d13', 20).intern());
    ReferenceFrame_ITRF2014 = new ReferenceFrameProxy(decodeString(884, '\000', 23).intern());
    // The array order matches the construction order, which is what lets swigToEnum's index
    // shortcut succeed for every constant; the array must be assigned before any call to
    // swigToEnum.
    swigValues = new ReferenceFrameProxy[]{ReferenceFrame_Off, ReferenceFrame_Unknown, ReferenceFrame_ITRF1988,
            ReferenceFrame_ITRF1989, ReferenceFrame_ITRF1990, ReferenceFrame_ITRF1991, ReferenceFrame_ITRF1992,
            ReferenceFrame_ITRF1993, ReferenceFrame_ITRF1994, ReferenceFrame_ITRF1996, ReferenceFrame_ITRF1997,
            ReferenceFrame_ITRF2000, ReferenceFrame_ITRF2005, ReferenceFrame_ITRF2008, ReferenceFrame_NAD83,
            ReferenceFrame_NAD83CSRS, ReferenceFrame_NAD83CORS96, ReferenceFrame_ETRS89, ReferenceFrame_ETRF2000R05,
            ReferenceFrame_GDA94, ReferenceFrame_SIRGAS2000, ReferenceFrame_SIRGAS95, ReferenceFrame_SIRGASCON,
            ReferenceFrame_NAD832011, ReferenceFrame_NAD83MA11, ReferenceFrame_NAD83PA11, ReferenceFrame_RGF93v2,
            ReferenceFrame_CGCS2000, ReferenceFrame_NZGD2000, ReferenceFrame_JGD2000, ReferenceFrame_POSGAR07,
            ReferenceFrame_RGAF09, ReferenceFrame_RGFG95, ReferenceFrame_RGNC9193, ReferenceFrame_RGR92,
            ReferenceFrame_RGTAAF07, ReferenceFrame_MAGNASIRGAS, ReferenceFrame_EST97, ReferenceFrame_ITRF2014};
    // The constructors above advanced swigNext; it is reset once all constants exist.
    swigNext = 0;
}

/**
 * The value comes from the shared static counter, so the results depend on calls happening in one
 * fixed order, as they do during class initialization.
 */
private ReferenceFrameProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
}

/**
 * Sets an explicit value and moves the counter so that a following name-only constant continues
 * after it; e.g. value 100 makes the next automatic value 101.
 */
private ReferenceFrameProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
}

/**
 * Copies the integer of an existing constant and continues the counter after it; the two then
 * share a value, and swigToEnum can return only one of them for that integer.
 */
private ReferenceFrameProxy(String swigName, ReferenceFrameProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
}

/**
 * Holds every constant in construction order; it stays null until the end of the static block.
 */
private static ReferenceFrameProxy[] swigValues;
/**
 * Next value for the name-only constructor; it has no initializer, so it starts at the int default
 * of 0.
 */
private static int swigNext;
private final String swigName;
private final int swigValue;

/**
 * Multiplier applied to each character index in decodeString; set by initDecodeTables.
 */
private static long stringKey;
/**
 * Encoded character table that decodeString reads by offset; each name occupies n consecutive
 * entries starting at its start offset.
 */
private static char[] stringChars;

/**
 * Decodes n characters from the table starting at start; each character is XOR'd with the key
 * and with its index multiplied by stringKey.
 */
static private String decodeString(int start, char key, int n) {
	// The output has exactly n characters. The loop reads stringChars[start] through
	// stringChars[start + n - 1], so start + n beyond the table length raises
	// ArrayIndexOutOfBoundsException.
	char[] chars = new char[n];
	for (int i=0; i<n; i++) {
		// i * stringKey is computed as a long, combined with the char key by XOR, then narrowed to
		// char, so only the low 16 bits of that mask change the result.
		chars[i] = (char) (stringChars[start+i] ^ (char) (key ^ i*stringKey));
	}
	return new String(chars);
}
/**
 * Called at the start of the static block; each call reassigns both the key and the table.
 */
static void initDecodeTables() {
	stringKey = 4966334341969904384L;
	stringChars = new char[] {};
}

}
