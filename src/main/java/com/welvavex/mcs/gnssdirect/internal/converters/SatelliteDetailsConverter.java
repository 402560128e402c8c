package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.SVBandDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.SVID;
import com.welvavex.mcs.gnssdirect.dataobjects.SatelliteDetails;
import com.welvavex.mcs.gnssdirect.enums.SVBandType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout: SVID, band map, azimuth and elevation doubles, then four tracking flags in the order
 * GPS, GLONASS, Galileo, BeiDou.
 */
class SatelliteDetailsConverter {


    /**
     * Converter method used to convert a buffer of bytes to a SatelliteDetails data object.
     *
     * @param buff Buffer of bytes.
     * @return A SatelliteDetails data object converted from the buffer of bytes
     */
    public SatelliteDetails convert(ByteBuffer buff) throws FramingException {
        return toSatelliteDetails(buff);
    }

    private SatelliteDetails toSatelliteDetails(ByteBuffer buff) throws FramingException {
        ByteOrder originalByteOrder = buff.order();
        try {
            buff.order(ByteOrder.LITTLE_ENDIAN);

            // SVIDConverter switches to big-endian for the SVID only and restores little-endian
            // before the band map is read.
            SVIDConverter svidConverter = new SVIDConverter();
            SVID svid = svidConverter.convert(buff);
            Map bandDetails = toSVBandDetailsMap(buff);
            double azimuth = FrameAccessor.getDouble(buff);
            double elevation = FrameAccessor.getDouble(buff);
            boolean isTrackingGPS = FrameAccessor.getBoolean(buff);
            boolean isTrackingGLONASS = FrameAccessor.getBoolean(buff);
            boolean isGALILEOTracked = FrameAccessor.getBoolean(buff);
            boolean isBeidouTracked = FrameAccessor.getBoolean(buff);

            return new SatelliteDetails(svid,
                    bandDetails,
                    elevation,
                    azimuth,
                    isTrackingGPS,
                    isTrackingGLONASS,
                    isGALILEOTracked,
                    isBeidouTracked);

        } finally {
            buff.order(originalByteOrder);
        }
    }

    /**
     * Converter method used to convert a buffer of bytes to a map of SVBandType, SVBandDetails.
     *
     * @param buff Buffer of bytes.
     * @return A map of SVBandType to SVBandDetails for the provided buffer of bytes.
     */
    public Map toSVBandDetailsMap(ByteBuffer buff) throws FramingException {
        Map details = new HashMap();
        ByteOrder originalByteOrder = buff.order();
        try {
            buff.order(ByteOrder.LITTLE_ENDIAN);
            // The entry count is a 4-byte int. A count of zero or less gives an empty map.
            int mapSize = FrameAccessor.getInt(buff);

            for (int i = 0; i < mapSize; i++) {
                // Each entry is a one-byte band id followed by its band details.
                byte key = FrameAccessor.getByte(buff);
                SVBandDetails svBandDetails = toSVBandDetails(buff);
                // A repeated band id replaces the earlier entry, but its bytes are still consumed.
                details.put(SVBandType.fromSVBandTypeId(key), svBandDetails);
            }
        } finally {
            buff.order(originalByteOrder);
        }
        return details;
    }


    /**
     * Converter method used to convert a buffer of bytes to a SVBandDetails data object.
     *
     * @param buff Buffer of bytes.
     * @return A SVBandDetails data object for the provided buffer of bytes.
     */
    public SVBandDetails toSVBandDetails(ByteBuffer buff) throws FramingException {

        ByteOrder originalByteOrder = buff.order();
        try {
            buff.order(ByteOrder.LITTLE_ENDIAN);
            // C/N0 comes first as a double, then the acquiring and positioning flags, in that
            // order.
            double cno = FrameAccessor.getDouble(buff);
            boolean isAcquiring = FrameAccessor.getBoolean(buff);
            boolean isUsedForPositioning = FrameAccessor.getBoolean(buff);
            return new SVBandDetails(cno, isAcquiring, isUsedForPositioning);
        } finally {
            buff.order(originalByteOrder);
        }
    }

}
