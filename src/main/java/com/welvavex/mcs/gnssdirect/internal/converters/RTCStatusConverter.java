package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatus;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Convert between a ByteBuffer and a RTCStatus object
 */
class RTCStatusConverter
{
    /**
     * Reads one little-endian int as the input rate. The buffer is left set to little endian.
     */
    public RTCStatus convert(ByteBuffer buffer)
    {
        // Set little endian
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int inputRate =  FrameAccessor.getInt(buffer);

        RTCStatus returnValue = new RTCStatus(inputRate);

        return returnValue;
    }
}
