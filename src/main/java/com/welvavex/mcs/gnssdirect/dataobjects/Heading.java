package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * A GNSS heading.
 */
public final class Heading
{
    private final double mLocked;
    private final double mUnlocked;

    /**
     * Both values are always stored, and nothing here records which one is currently valid.
     * Callers must choose between locked and unlocked themselves.
     */
    public Heading(double locked, double unlocked)
    {
        mLocked = locked;
        mUnlocked = unlocked;
    }

    /**
     * The course over ground in decimal degrees
     * when it can be accurately calculated.
     *
     * @return the locked heading
     */
    public double locked()
    {
        return mLocked;
    }

    /**
     * The course over ground in decimal degrees
     * when it cannot be accurately calculated.
     *
     * @return Heading course over ground in decimal degrees when heading is not accurately calculated
     */
    public double unlocked()
    {
        return mUnlocked;
    }
}
