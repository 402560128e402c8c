package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * The GNSS data structure for Hardware Status.
 */
public final class HardwareStatus
{
    private final boolean mIsCharging;
    private final double mPowerPercent;
    private final double mBatteryLowPercent;
    private final double mBatteryDeadPercent;
    private final boolean mAntennaConnected;
    /**
     * This flag is stored independently of mAntennaConnected. Nothing enforces that an external
     * antenna implies a connected one.
     */
    private final boolean mExternalAntenna;

    /**
     * The three percentages share a type, so their order matters. Nothing checks that they fall
     * within 0 to 100 or that the dead level is below the low level; the values are stored as
     * given.
     */
    public HardwareStatus(boolean charging, double powerPercent, double batteryLowPercent, double batteryDeadPercent,
                          boolean antennaConnected, boolean externalAntenna)
    {
        mIsCharging = charging;
        mPowerPercent = powerPercent;
        mBatteryLowPercent = batteryLowPercent;
        mBatteryDeadPercent = batteryDeadPercent;
        mAntennaConnected = antennaConnected;
        mExternalAntenna = externalAntenna;
    }

    /**
     * Is GNSS Direct charging?
     *
     * @return true if GNSS Direct is charging
     */
    public boolean isCharging()
    {
        return mIsCharging;
    }

    /**
     * Get the GNSS Direct battery power percentage.
     *
     * @return the current GNSS Direct power percentage
     */
    public double powerPercent()
    {
        return mPowerPercent;
    }

    /**
     * Get the GNSS Direct battery low percentage.
     *
     * @return the battery low percentage.
     */
    public double batteryLowPercent()
    {
        return mBatteryLowPercent;
    }

    /**
     * Get the GNSS Direct battery dead percentage.
     *
     * @return the battery dead percentage.
     */
    public double batteryDeadPercent()
    {
        return mBatteryDeadPercent;
    }

    /**
     * Is the GNSS Direct connected to a GNSS Antenna?
     *
     * @return true if the GNSS Direct is connected to a GNSS antenna.
     */
    public boolean antennaConnected()
    {
        return mAntennaConnected;
    }

    /**
     * Is the GNSS Direct connected to an external GNSS Antenna?
     *
     * @return true if the GNSS Direct is connected to an external GNSS antenna.
     */
    public boolean externalAntenna()
    {
        return mExternalAntenna;
    }
}
