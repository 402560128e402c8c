/*
 * Holds one satellite's identity, talker type, sky position, signal power and in-use flag, all set
 * once by the constructor and only read afterwards.
 */
package com.esri.core.nmea;

public class NMEASatelliteInfo
{
    private int mId;
    private NMEATalkerType mTalkerType;
    private double mElevation;
    private double mAzimuth;
    private int mPower;
    private boolean mInUse;

    public int getId()
    {
        return mId;
    }

    public NMEATalkerType getTalkerType()
    {
        return mTalkerType;
    }

    public double getElevation()
    {
        return mElevation;
    }

    public double getAzimuth()
    {
        return mAzimuth;
    }

    public int getPower()
    {
        return mPower;
    }

    public boolean isInUse()
    {
        return mInUse;
    }

    public NMEASatelliteInfo(int id, int talkerTypeId, double elevation, double azimuth, int power, boolean inUse)
    {
       mId = id;
       // The id is matched against each talker type's bit value, not its ordinal; an unmatched id
       // such as 5 leaves the talker type null.
       mTalkerType = NMEATalkerType.fromId(talkerTypeId);
       mElevation = elevation;
       mAzimuth = azimuth;
       mPower = power;
       mInUse = inUse;
    }
}
