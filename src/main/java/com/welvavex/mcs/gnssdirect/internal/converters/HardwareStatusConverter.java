/*
 * Decodes a hardware status payload into a HardwareStatus by reading a module-on flag, a
 * millisecond time, latitude, longitude and external and internal antenna flags in that order, all
 * little-endian.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.HardwareStatus;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class HardwareStatusConverter
                 {
    public HardwareStatus convert(ByteBuffer packet) throws FramingException
    {
        // The caller's byte order is saved so that the finally block restores it even when a read
        // throws, leaving only the buffer's position changed.
        ByteOrder savedByteOrder = packet.order();

        try
        {
            // Every field here is read little-endian, whatever order the buffer arrived with.
            packet.order(ByteOrder.LITTLE_ENDIAN);
            boolean gnssModuleOn = FrameAccessor.getBoolean(packet);
            double currentTimeMilliSeconds = FrameAccessor.getDouble(packet);
            double currentPositionLatitude = FrameAccessor.getDouble(packet);
            double currentPositionLongitude = FrameAccessor.getDouble(packet);
            boolean externalGnssAntennaOn = FrameAccessor.getBoolean(packet);
            boolean internalGnssAntennaOn = FrameAccessor.getBoolean(packet);

            return new HardwareStatus(gnssModuleOn, currentTimeMilliSeconds, currentPositionLatitude,
                                      currentPositionLongitude, externalGnssAntennaOn, internalGnssAntennaOn);
        }
        finally
        {
            packet.order(savedByteOrder);
        }
    }
}
