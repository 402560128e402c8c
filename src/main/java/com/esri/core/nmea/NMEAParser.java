package com.esri.core.nmea;

import android.util.Log;

import com.esri.core.internal.nmea.NMEALocationInternal;
import com.esri.core.internal.nmea.NMEAReaderInternal;
import com.esri.core.internal.util.NativeLoaderFactory;

/**
 * Parses NMEA data into locations. Once instantiated a NMEAParser instance can be reused repeatedly
 * to translate a stream of data. Parsed values are relayed to a notification callback.
 */
public class NMEAParser
{
    /**
     * Parse state carried across sentences and calls. It is replaced when parsing fails.
     */
    private NMEALocationInternal mStateLocation;
    /**
     * Location being built for the current time stamp. It is handed to the listener once a later
     * time stamp arrives.
     */
    private NMEALocation mCachedLocation;
    private NMEACallbackListener mListener;
    private NMEAReaderInternal mReader;

    /**
     * Becomes true once any location carries non-estimated accuracy, and it stays true for the
     * parser's lifetime.
     */
    private boolean usingGST = false;

    //Init the shared library
    static
    {
        // Native loading runs once, when the class loads, before any reader is created.
        NativeLoaderFactory.getLoader().initialize();
    }

    /**
     * Creates a parser with a fresh reader and parse state
     */
    public NMEAParser()
    {
        mReader = new NMEAReaderInternal();
        mStateLocation = new NMEALocationInternal();
    }

    /**
     * Feed NMEA data into the parser. Location updates will be provided via the callback listener registered.
     * Nothing is parsed while no listener is registered.
     * @param data
     */
    public void parseData(byte[] data)
    {
        // Data given while no listener is set is dropped, not buffered.
        if(mListener == null || data == null)
        {
            return;
        }
        try
        {
            mReader.setData(data);
            while(!mReader.eof())
            {
                // read may return null for sentences that yield no location. Those sentences only
                // update the parse state.
                NMEALocation location = mReader.read(mStateLocation);

                if(location != null)
                {
                    if(mCachedLocation == null)
                    {
                        // The first location is held, not emitted, until a different time stamp
                        // arrives.
                        mCachedLocation = location;
                    }
                    else
                    {
                        long newTimestamp = location.getTimeStamp();
                        long existingTimeStamp = mCachedLocation.getTimeStamp();

                        // Sentences with equal time stamps merge into one location. On a new time
                        // stamp the previous one is emitted, and then the same instance is
                        // overwritten by the merge, so a listener that keeps it must copy it. The
                        // newest time stamp is only emitted once a later one arrives.
                        if(existingTimeStamp != newTimestamp)
                        {
                            mListener.onLocationParsed(mCachedLocation);
                        }
                        rehydrateEmptyValues(location);
                    }
                    usingGST |= !location.isEstimatedAccuracy();
                }
            }
        }
        //Reset the parse state on failure
        catch (Throwable t)
        {
            // Catching Throwable ends only this call for any error. The rest of this buffer is
            // skipped, and the cached location is kept.
            Log.w(getClass().getSimpleName(), "NMEA parsing failed");
            mStateLocation = new NMEALocationInternal();
        }
    }

    /**
     * Propagate new info to cached location
     */
    private void rehydrateEmptyValues(NMEALocation location)
    {
        // The time stamp is always taken, so the next comparison runs against the newest sentence.
        mCachedLocation.setTimeStamp(location.getTimeStamp());
        // NaN marks a field the sentence did not carry, so the earlier value is kept.
        mCachedLocation.setLatitude(Double.isNaN(location.getLatitude()) ? mCachedLocation.getLatitude() : location.getLatitude());
        mCachedLocation.setLongitude(Double.isNaN(location.getLongitude()) ? mCachedLocation.getLongitude() : location.getLongitude());
        mCachedLocation.setAltitude(Double.isNaN(location.getAltitude()) ? mCachedLocation.getAltitude() : location.getAltitude());

        //Once a non-estimated accuracy has been seen, estimated accuracies no longer replace it
        if(!usingGST || !location.isEstimatedAccuracy())
        {
            mCachedLocation.setHorizontalAccuracy(Double.isNaN(location.getHorizontalAccuracy()) ? mCachedLocation.getHorizontalAccuracy() : location.getHorizontalAccuracy());
            mCachedLocation.setVerticalAccuracy(Double.isNaN(location.getVerticalAccuracy()) ? mCachedLocation.getVerticalAccuracy() : location.getVerticalAccuracy());
            mCachedLocation.setEstimatedAccuracy(location.isEstimatedAccuracy());
        }

        // A null fix type, a -1 station id and null arrays or points likewise keep the earlier
        // values.
        mCachedLocation.setFixType(location.getFixType() == null ? mCachedLocation.getFixType() : location.getFixType());
        mCachedLocation.setReferenceStationId(location.getReferenceStationId() == -1 ? mCachedLocation.getReferenceStationId() : location.getReferenceStationId());
        mCachedLocation.setSatelliteInfos(location.getSatelliteInfos() == null ? mCachedLocation.getSatelliteInfos() : location.getSatelliteInfos());
        mCachedLocation.setGeoidSeparation(Double.isNaN(location.getGeoidSeparation()) ? mCachedLocation.getGeoidSeparation() : location.getGeoidSeparation());

        mCachedLocation.setBearing(Float.isNaN(location.getBearing()) ? mCachedLocation.getBearing() : location.getBearing());
        mCachedLocation.setSpeed(Float.isNaN(location.getSpeed()) ? mCachedLocation.getSpeed() : location.getSpeed());

        mCachedLocation.setPDOP(Double.isNaN(location.getPDOP()) ? mCachedLocation.getPDOP() : location.getPDOP());
        mCachedLocation.setHDOP(Double.isNaN(location.getHDOP()) ? mCachedLocation.getHDOP() : location.getHDOP());
        mCachedLocation.setVDOP(Double.isNaN(location.getVDOP()) ? mCachedLocation.getVDOP() : location.getVDOP());
        mCachedLocation.setDGPSAge(Double.isNaN(location.getDGPSAge()) ? mCachedLocation.getDGPSAge() : location.getDGPSAge());
        mCachedLocation.setMapPoint(location.getMapPoint() == null ? mCachedLocation.getMapPoint() : location.getMapPoint());
    }

    /**
     * Sets a callback for updated location information
     * @param listener
     */
    public void setCallbackListener(NMEACallbackListener listener)
    {
        mListener = listener;
    }

    /**
     * Removes any active callback listener
     */
    public void resetCallbackListener()
    {
        mListener = null;
    }
}
