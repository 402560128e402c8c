package com.esri.core.nmea;

/**
 * Quality metrics describing calculation of location
 */
public enum NMEAFixType
{
    INVALID,
    STANDARD_GPS,
    DGPS,
    PPS,
    RTK,
    FRTK,
    ESTIMATED,
    MANUAL_INPUT_MODE,
    SIMULATION_MODE,
    RTX;

    /**
     * Looks up a fix type by its ordinal.
     * @param ordinal
     * @return the fix type, or null if the ordinal is out of range
     */
    public static NMEAFixType fromOrdinal(int ordinal)
    {
        // Ordinals decode straight to constants, so reordering or inserting constants changes the
        // meaning of any stored ordinal.
        NMEAFixType[] values = values();
        if(ordinal < 0 || ordinal >= values.length)
        {
            return null;
        }
        else
        {
            return values[ordinal];
        }
    }
}
