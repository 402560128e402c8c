/*
 * Decodes SBAS status as a one-byte count followed by that many satellite detail records. One
 * SatelliteDetailsConverter parses each record in turn into a list whose index matches read order,
 * and a count of zero gives an empty list.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusSBAS;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Convert between a ByteBuffer and a RTCStatusSBAS object
 */
class RTCStatusSBASConverter
{
    public RTCStatusSBAS convert(ByteBuffer buffer) throws FramingException
    {
        SatelliteDetailsConverter satelliteDetailsConverter = new SatelliteDetailsConverter();

        ArrayList satelliteDetailsList = new ArrayList<>();

        byte count = FrameAccessor.getByte(buffer);

        for (byte i = 0; i < count; i++)
        {
            satelliteDetailsList.add(i, satelliteDetailsConverter.convert(buffer));
        }

        return new RTCStatusSBAS(satelliteDetailsList);
    }
}
