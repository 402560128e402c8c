package com.esri.core.nmea;

import android.location.Location;
import android.os.Bundle;

import com.esri.core.geometry.Point;
import com.esri.core.util.LocationUtils;

import java.util.Arrays;

/**
 * Parsed location message and associated metrics
 */
public class NMEALocation
{
    /**
     * Ellipsoid height in meters. NaN fields and a -1 station id mean the value is not known, and
     * NMEAParser keeps the earlier value whenever a new location carries one of these.
     */
    private double mHaeAltitude = Double.NaN;
    private Point mMapPoint;
    private long mDeviceTimeStamp;
    private double mLatitude;
    private double mLongitude;
    private double mGeoidSeparation = Double.NaN;
    private double mHorizontalAccuracy = Double.NaN;
    private double mVerticalAccuracy = Double.NaN;
    private boolean mEstimatedAccuracy;
    private float mBearing = Float.NaN;
    private float mSpeed = Float.NaN;
    private long mTimeStamp;
    private double mPDOP = Double.NaN;
    private double mHDOP = Double.NaN;
    private double mVDOP = Double.NaN;
    private NMEAFixType mFixType;
    private double mDGPSAge = Double.NaN;
    private int mReferenceStationId = -1;
    private NMEASatelliteInfo[] mSatelliteInfos;
    //False when the location was built from an Android location
    public boolean mFromNmea = true;

    /**
     * Constructs a new location at the specified coordinate,
     * with defaults values for other attributes
     * @param latitude Latitude
     * @param longitude Longitude
     */
    public NMEALocation(double latitude, double longitude)
    {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        // Both time stamps start as the construction time. The other constructors overwrite
        // mTimeStamp, and the Android one also overwrites mDeviceTimeStamp.
        this.mDeviceTimeStamp = System.currentTimeMillis();
        // The point is built with longitude as x and latitude as y. Later setLatitude and
        // setLongitude calls do not move it.
        this.mMapPoint = new Point(longitude, latitude);
        this.mTimeStamp = System.currentTimeMillis();
    }

    /**
     * Constructs a new location based on Android device's location metrics
     * @param androidLocation
     */
    public NMEALocation(Location androidLocation)
    {
        this(androidLocation.getLatitude(), androidLocation.getLongitude());

        // Android reports altitude above the WGS 84 ellipsoid, so it is stored as is. The geoid
        // separation stays NaN, so getMslAltitude returns NaN for these locations.
        mHaeAltitude = androidLocation.hasAltitude() ? androidLocation.getAltitude() : Double.NaN;

        mHorizontalAccuracy = androidLocation.hasAccuracy() ? androidLocation.getAccuracy() : Double.NaN;
        mEstimatedAccuracy = false;
        mBearing = androidLocation.hasBearing() ? androidLocation.getBearing() : Float.NaN;
        mSpeed = androidLocation.hasSpeed() ? androidLocation.getSpeed() : Float.NaN;
        mTimeStamp = androidLocation.getTime();
        // Both stamps take the fix time rather than the construction time.
        mDeviceTimeStamp = androidLocation.getTime();

        mFixType = NMEAFixType.STANDARD_GPS;
        mReferenceStationId = -1;

        Bundle extras = androidLocation.getExtras();
        // Bundle.getInt gives 0 when the key is absent, so missing extras and a missing count both
        // yield an empty array, never null.
        int satelliteCount = extras == null ? 0 : extras.getInt("satellites");

        mSatelliteInfos = new NMEASatelliteInfo[satelliteCount];
        for(int i = 0; i < satelliteCount; i++)
        {
            // Only the count is known, so each entry is a placeholder: id -1, zero elevation,
            // azimuth and power, and in use. GPS.ordinal() is 2, equal to the GPS id 0x2, so
            // fromId resolves it to GPS.
            mSatelliteInfos[i] = new NMEASatelliteInfo(-1, NMEATalkerType.GPS.ordinal(), 0, 0, 0, true);
        }
        mFromNmea = false;
    }

    /**
     * Copies the location as-is
     * @param otherLocation
     */
    public NMEALocation(NMEALocation otherLocation)
    {
       // A null fix type is passed as -1, which the full constructor turns into INVALID; this is
       // undone below. The satellite array is shared by reference, and the device time stamp
       // becomes the copy's construction time.
       this(otherLocation.getLatitude(), otherLocation.getLongitude(),
               otherLocation.getAltitude(), otherLocation.getGeoidSeparation(),
               otherLocation.getHorizontalAccuracy(), otherLocation.getVerticalAccuracy(), otherLocation.isEstimatedAccuracy(),
               otherLocation.getBearing(), otherLocation.getSpeed(), otherLocation.getTimeStamp(),
               otherLocation.getPDOP(), otherLocation.getHDOP(), otherLocation.getVDOP(),
               otherLocation.getFixType() == null ? -1 : otherLocation.getFixType().ordinal(),
               otherLocation.getDGPSAge(), otherLocation.getReferenceStationId(),
               otherLocation.getSatelliteInfos());

        //The full constructor adds the geoid separation, so restore the original altitude
        mHaeAltitude = otherLocation.getAltitude();
        if(otherLocation.getFixType() == null)
        {
            mFixType = null;
        }
        // The copy keeps the same Point instance as the source, not the one built from the
        // coordinates.
        mMapPoint = otherLocation.getMapPoint();
        mFromNmea = otherLocation.mFromNmea;
    }

    /**
     * Constructs a location with all requested metrics.
     * @param latitude Latitude
     * @param longitude Longitude
     * @param mslAltitude Altitude above mean sea level in meters; the geoid separation is added to it
     * @param geoidSeparation Geoid's distance above the ellipsoid in meters
     * @param horizontalAccuracy Horizontal accuracy of X/Y geometry in meters
     * @param verticalAccuracy Vertical accuracy in meters
     * @param estimatedAccuracy True if accuracy was derived from other metrics rather than directly read
     * @param bearing Directional bearing in degrees
     * @param speed Speed in meters per second
     * @param timeStamp Time stamp in millis
     * @param PDOP Position dilution of precision
     * @param HDOP Horizontal dilution of precision
     * @param VDOP Vertical dilution of precision
     * @param fixTypeOrdinal Quality of location data, -1 for invalid
     * @param dgpsAge Age of DGPS corrections to data
     * @param referenceStationId Id of reference station for DGPS correction
     * @param satelliteInfos List of info describing each satellite
     */
    public NMEALocation(double latitude, double longitude,
                        double mslAltitude, double geoidSeparation,
                        double horizontalAccuracy, double verticalAccuracy, boolean estimatedAccuracy,
                        float bearing, float speed, long timeStamp,
                        double PDOP, double HDOP, double VDOP, int fixTypeOrdinal,
                        double dgpsAge, int referenceStationId, NMEASatelliteInfo[] satelliteInfos)
    {
        // Sets coordinates, map point and both time stamps before the metrics below override them.
        this(latitude, longitude);

        // Stored as ellipsoid height. For example, mslAltitude 100 with geoidSeparation -30 gives
        // 70, and getMslAltitude gives back 70 - (-30) = 100. A NaN on either side makes the
        // stored altitude NaN.
        mHaeAltitude = mslAltitude + geoidSeparation;
        mGeoidSeparation = geoidSeparation;
        mHorizontalAccuracy = horizontalAccuracy;
        mVerticalAccuracy = verticalAccuracy;
        mEstimatedAccuracy = estimatedAccuracy;
        mBearing = bearing;
        mSpeed = speed;
        mTimeStamp = timeStamp;

        mPDOP = PDOP;
        mHDOP = HDOP;
        mVDOP = VDOP;
        // Both -1 and 0 give INVALID. Any other ordinal outside 0..9 gives null.
        mFixType = fixTypeOrdinal == -1 ? NMEAFixType.INVALID : NMEAFixType.fromOrdinal(fixTypeOrdinal);
        mDGPSAge = dgpsAge;
        mReferenceStationId = referenceStationId;

        // The caller's array is kept, not copied, so later changes to it show up here.
        mSatelliteInfos = satelliteInfos;
    }

    public double getAltitude()
    {
        return mHaeAltitude;
    }

    /**
     * Get the altitude above mean sea level
     * @return the altitude, or NaN if the geoid separation is unknown
     */
    public double getMslAltitude()
    {
        if(Double.isNaN(mGeoidSeparation))
        {
            return Double.NaN;
        }
        else
        {
            return mHaeAltitude - mGeoidSeparation;
        }
    }

    public float getBearing()
    {
        return mBearing;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }

    public double getHorizontalAccuracy()
    {
        return mHorizontalAccuracy;
    }

    public double getVerticalAccuracy()
    {
        return mVerticalAccuracy;
    }

    public float getSpeed()
    {
        return mSpeed;
    }

    public long getTimeStamp()
    {
        return mTimeStamp;
    }

    public double getPDOP()
    {
        return mPDOP;
    }

    public double getHDOP()
    {
        return mHDOP;
    }

    public double getVDOP()
    {
        return mVDOP;
    }
    public NMEAFixType getFixType()
    {
        return mFixType;
    }

    public double getDGPSAge()
    {
        return mDGPSAge;
    }

    public int getReferenceStationId()
    {
        return mReferenceStationId;
    }

    public Point getMapPoint()
    {
        return mMapPoint;
    }

    public long getDeviceTimeStamp()
    {
        return mDeviceTimeStamp;
    }

    public boolean isFromNmea()
    {
        return mFromNmea;
    }

    public NMEASatelliteInfo[] getSatelliteInfos()
    {
        return mSatelliteInfos;
    }

    public boolean isEstimatedAccuracy()
    {
        return mEstimatedAccuracy;
    }

    public double getGeoidSeparation()
    {
        return mGeoidSeparation;
    }

    public void setGeoidSeparation(double geoidSeparation)
    {
        this.mGeoidSeparation = geoidSeparation;
    }

    public void setEstimatedAccuracy(boolean estimatedAccuracy)
    {
        this.mEstimatedAccuracy = estimatedAccuracy;
    }

    public void setMapPoint(Point mapPoint)
    {
        this.mMapPoint = mapPoint;
    }

    /**
     * Takes ellipsoid height directly, and no geoid separation is added, unlike the full
     * constructor.
     */
    public void setAltitude(double altitude)
    {
        this.mHaeAltitude = altitude;
    }

    public void setBearing(float bearing)
    {
        this.mBearing = bearing;
    }

    public void setLatitude(double latitude)
    {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.mLongitude = longitude;
    }

    public void setSpeed(float speed)
    {
        this.mSpeed = speed;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.mTimeStamp = timeStamp;
    }

    public void setHDOP(double HDOP)
    {
        this.mHDOP = HDOP;
    }

    public void setPDOP(double PDOP)
    {
        this.mPDOP = PDOP;
    }

    public void setVDOP(double VDOP)
    {
        this.mVDOP = VDOP;
    }

    public void setFixType(NMEAFixType fixType)
    {
        this.mFixType = fixType;
    }

    public void setVerticalAccuracy(double verticalAccuracy)
    {
        this.mVerticalAccuracy = verticalAccuracy;
    }

    public void setHorizontalAccuracy(double horizontalAccuracy)
    {
        this.mHorizontalAccuracy = horizontalAccuracy;
    }

    public void setReferenceStationId(int referenceStationId)
    {
        this.mReferenceStationId = referenceStationId;
    }

    public void setDGPSAge(double DGPSAge)
    {
        this.mDGPSAge = DGPSAge;
    }

    public void setSatelliteInfos(NMEASatelliteInfo[] satelliteInfos)
    {
        this.mSatelliteInfos = satelliteInfos;
    }

    /**
     * Calculates the distance between two locations in meters.
     *
     * @param otherLocation
     * @return Distance in meters, or NaN if either location is invalid
     * */
    public float distanceTo(NMEALocation otherLocation)
    {
        // Both locations are converted through LocationUtils and measured with Android's
        // Location.distanceTo.
        return LocationUtils.isValid(this) && LocationUtils.isValid(otherLocation)
            ? LocationUtils.getLocation(this).distanceTo(LocationUtils.getLocation(otherLocation))
                : Float.NaN;
    }

    @Override
    public String toString()
    {
        // A null satellite array prints as "null" instead of failing.
        return "NMEALocation{" +
                "mHaeAltitude=" + mHaeAltitude +
                ", mMapPoint=" + mMapPoint +
                ", mDeviceTimeStamp=" + mDeviceTimeStamp +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mGeoidSeparation=" + mGeoidSeparation +
                ", mHorizontalAccuracy=" + mHorizontalAccuracy +
                ", mVerticalAccuracy=" + mVerticalAccuracy +
                ", mEstimatedAccuracy=" + mEstimatedAccuracy +
                ", mBearing=" + mBearing +
                ", mSpeed=" + mSpeed +
                ", mTimeStamp=" + mTimeStamp +
                ", mPDOP=" + mPDOP +
                ", mHDOP=" + mHDOP +
                ", mVDOP=" + mVDOP +
                ", mFixType=" + mFixType +
                ", mDGPSAge=" + mDGPSAge +
                ", mReferenceStationId=" + mReferenceStationId +
                ", mSatelliteInfos=" + Arrays.toString(mSatelliteInfos) +
                ", mFromNmea=" + mFromNmea +
                '}';
    }
}
