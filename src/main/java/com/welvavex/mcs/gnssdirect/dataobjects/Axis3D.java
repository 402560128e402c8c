package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * The GNSS data structure for {N, E, Vertical} axis.
 */
public final class Axis3D
{
    private final double mNorth;
    private final double mEast;
    private final double mVertical;

    /**
     * The order is north, east, vertical. All three are doubles, so swapping north and east still
     * compiles. No range checks are made.
     */
    public Axis3D(double north, double east, double vertical)
    {
        mNorth = north;
        mEast = east;
        mVertical = vertical;
    }

    /**
     * Get the North component of the axis.
     *
     * @return the {N, E, Vertical} North Axis
     */
    public double north()
    {
        return mNorth;
    }

    /**
     * Get the East component of the axis.
     *
     * @return the {N, E, Vertical} East Axis
     */
    public double east()
    {
        return mEast;
    }

    /**
     * Get the Vertical component of the axis.
     *
     * @return the {N, E, Vertical} Vertical Axis
     */
    public double vertical()
    {
        return mVertical;
    }
}
