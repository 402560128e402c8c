/*
 * Decodes OmniSTAR status from a little-endian record: service type, status type and hardware
 * status bytes, an unsigned 32-bit frequency, an unsigned 16-bit baud rate and a double signal
 * quality. The service and status bytes are mapped through their enum lookups, while the hardware
 * status stays a raw byte.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusOmniSTAR;
import com.welvavex.mcs.gnssdirect.enums.OmniSTARServiceType;
import com.welvavex.mcs.gnssdirect.enums.OmniSTARStatusType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Convert between a ByteBuffer and a RTCStatusOmniSTAR object
 */
class RTCStatusOmniSTARConverter
{

    public RTCStatusOmniSTAR convert(ByteBuffer buffer)
    {
        // Store original ByteBuffer order and update it to little endian
        ByteOrder originalOrder = buffer.order();
        // The try/finally restores the caller's byte order even when a read fails partway through
        // the record.
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            byte serviceType = FrameAccessor.getByte(buffer);
            byte statusType = FrameAccessor.getByte(buffer);
            byte hardwareStatus = FrameAccessor.getByte(buffer);
            long frequency = FrameAccessor.getUnsignedInt(buffer);
            int baudRate = FrameAccessor.getUnsignedShort(buffer);
            double signalQuality = FrameAccessor.getDouble(buffer);

            RTCStatusOmniSTAR returnValue = new RTCStatusOmniSTAR(OmniSTARServiceType.fromOmniSTARServiceTypeId(serviceType),
                    OmniSTARStatusType.fromOmniSTARStatusTypeId(statusType),
                    hardwareStatus,
                    frequency,
                    baudRate,
                    signalQuality);

            return returnValue;
        }
        finally {
            // Restore previous byte order
            buffer.order(originalOrder);
        }
    }
}
