/*
 * Decodes the receiver's ITRF epoch status. Three integer fields (frame flag, epoch, tectonic
 * plate) are followed by the X, Y and Z velocity components as doubles. All are read little-endian
 * in that fixed order into a mutable RTCStatusITRFEpoch through its setters, and the caller's byte
 * order is restored before returning.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusITRFEpoch;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Convert between a ByteBuffer and a RTCStatusITRFEpoch object
 */
class RTCStatusITRFEpochConverter {
    public RTCStatusITRFEpoch convert(ByteBuffer buffer)
    {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder originalByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        RTCStatusITRFEpoch itrfEpochStatus = new RTCStatusITRFEpoch();
        itrfEpochStatus.frameFlag(FrameAccessor.getLong(buffer));
        itrfEpochStatus.epoch(FrameAccessor.getLong(buffer));
        itrfEpochStatus.tectonicPlate(FrameAccessor.getLong(buffer));
        itrfEpochStatus.velocityX(FrameAccessor.getDouble(buffer));
        itrfEpochStatus.velocityY(FrameAccessor.getDouble(buffer));
        itrfEpochStatus.velocityZ(FrameAccessor.getDouble(buffer));

        buffer.order(originalByteOrder);

        return itrfEpochStatus;
    }
}
