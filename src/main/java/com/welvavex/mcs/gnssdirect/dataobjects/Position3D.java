package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * The GNSS data structure for a {X, Y, Z} location.
 */
public final class Position3D
{
    private final double mLatitude;
    private final double mLongitude;
    private final double mAltitude;
    private final boolean mAltitudeIsHAE;

    /**
     * Latitude comes before longitude, and neither range is checked. The altitude number alone
     * does not say which reference it uses; altitudeIsHAE is the only record of whether it is
     * height above ellipsoid.
     */
    public Position3D(double latitude, double longitude, double altitude, boolean altitudeIsHAE)
    {
        mLatitude = latitude;
        mLongitude = longitude;
        mAltitude = altitude;
        mAltitudeIsHAE = altitudeIsHAE;
    }

    /**
     * Get the Latitude of the position location.
     *
     * @return the Latitude of the position location.
     */
    public double latitude()
    {
        return mLatitude;
    }

    /**
     * Get the Longitude of the position location.
     *
     * @return the Longitude of the position location.
     */
    public double longitude()
    {
        return mLongitude;
    }

    /**
     * Get the Altitude of the position location.
     *
     * @return the Altitude of the position location.
     */
    public double altitude()
    {
        return mAltitude;
    }

    /**
     * Is the Altitude Height Above Ellipsoid?
     *
     * @return true if the Altitude is Height Above Ellipsoid
     */
    public boolean altitudeIsHAE()
    {
        return mAltitudeIsHAE;
    }
}
