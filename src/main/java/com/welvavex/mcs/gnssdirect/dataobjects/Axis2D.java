package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * The GNSS data structure for {X, Y} axis.
 */
public final class Axis2D
{
    private final double mHorizontal;
    private final double mVertical;

    /**
     * No validation is done; any double, including NaN or a negative value, is stored unchanged.
     */
    public Axis2D(double horizontal, double vertical)
    {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    /**
     * Get the Horizontal component of the axis.
     *
     * @return the {X, Y} X Axis
     */
    public double horizontal()
    {
        return mHorizontal;
    }

    /**
     * Get the Vertical component of the axis.
     *
     * @return the {X, Y} Y Axis
     */
    public double vertical()
    {
        return mVertical;
    }
}
