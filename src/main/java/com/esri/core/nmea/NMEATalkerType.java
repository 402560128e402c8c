/*
 * Gives each satellite system or talker a single-bit id, except UNKNOWN at zero and MIXED, whose
 * 0x3 combines the GLONASS and GPS bits.
 */
package com.esri.core.nmea;

public enum NMEATalkerType
{
    UNKNOWN(0x0),
    GLONASS(0x1),
    GPS(0x2),
    MIXED(0x3),
    LORAN_C(0x4),
    INTEGRATED_INSTRUMENTATION(0x8),
    INTEGRATED_NAVIGATION(0x10),
    ECDIS(0x20),
    DSC(0x40),
    GALILEO(0x80),
    BEIDOU(0x100),
    QZSS(0x200);



    private final int mId;
    private NMEATalkerType(int id)
    {
        mId = id;
    }

    public int getId()
    {
        return mId;
    }

    /**
     * A linear search; an unlisted id such as 0x5 returns null.
     */
    public static NMEATalkerType fromId(int id)
    {
        for(NMEATalkerType type : values())
        {
            if(type.getId() == id)
            {
                return type;
            }
        }
        return null;
    }
}
