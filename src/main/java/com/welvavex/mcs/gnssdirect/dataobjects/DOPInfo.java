package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * The GNSS data structure for DOP Info.
 */
public final class DOPInfo
{
    private final double mPDOP;
    private final double mHDOP;
    private final double mVDOP;
    private final double mTDOP;

    /**
     * The argument order is P, H, V, T. Because all four are doubles, a swapped argument is not
     * caught. The values are stored without checking their range or their relation to one another.
     */
    public DOPInfo(double pdop, double hdop, double vdop, double tdop)
    {
        mPDOP = pdop;
        mHDOP = hdop;
        mVDOP = vdop;
        mTDOP = tdop;
    }

    /**
     * Get the PDOP (Position DOP) of the GNSS solution.
     *
     * @return the PDOP of the GNSS solution
     */
    public double PDOP() { return mPDOP; }

    /**
     * Get the HDOP (Horizontal DOP) of the GNSS solution.
     *
     * @return the HDOP of the GNSS solution
     */
    public double HDOP()
    {
        return mHDOP;
    }

    /**
     * Get the VDOP (Vertical DOP) of the GNSS solution.
     *
     * @return the VDOP of the GNSS solution
     */
    public double VDOP()
    {
        return mVDOP;
    }

    /**
     * Get the TDOP (Time DOP) of the GNSS solution.
     *
     * @return the TDOP of the GNSS solution
     */
    public double TDOP()
    {
        return mTDOP;
    }
}
