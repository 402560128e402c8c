/*
 * Encodes and decodes OmniSTAR receiver settings as a fixed little-endian record: a service type
 * byte, a satellite type byte, a frequency in hertz as an unsigned 32-bit value and a data rate as
 * an unsigned 16-bit value. Both directions switch the buffer to little-endian for the multi-byte
 * fields and then restore the caller's order.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsOmniSTAR;
import com.welvavex.mcs.gnssdirect.enums.OmniSTARSatelliteType;
import com.welvavex.mcs.gnssdirect.enums.OmniSTARServiceType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Inter convert between a ByteBuffer and a RTCSettingsOmniSTAR
 */
class RTCSettingsOmniSTARConverter implements PacketFramer.PayloadBuilder {

    @Override
    public void build(ByteBuffer buffer, Object data) {
        this.build(buffer, (RTCSettingsOmniSTAR)data);
    }

    public void build(ByteBuffer buffer, RTCSettingsOmniSTAR settings)
    {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder previousByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        if(buffer == null) {
            throw new IllegalArgumentException("ByteBuffer cannot be null when building RTCSettingsOmniSTAR packet");
        }

        // Write fields to ByteBuffer.
        FrameAccessor.putByte(buffer, (byte) settings.serviceType().omniSTARSeriviceTypeId());
        FrameAccessor.putByte(buffer, (byte) settings.satelliteType().omniSTARSatelliteTypeId());
        // In little-endian order a 10000 Hz frequency goes out as the bytes 0x10 0x27 0x00 0x00.
        FrameAccessor.putUnsignedInt(buffer, settings.frequencyHz());
        FrameAccessor.putUnsignedShort(buffer, settings.dataRate());

        // Restore previous ordering.
        buffer.order(previousByteOrder);
    }

    public RTCSettingsOmniSTAR convert(ByteBuffer buffer)
    {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder previousByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        OmniSTARServiceType serviceType = OmniSTARServiceType.fromOmniSTARServiceTypeId(FrameAccessor.getByte(buffer));
        OmniSTARSatelliteType satelliteType = OmniSTARSatelliteType.fromOmniSTARSatelliteTypeId(FrameAccessor.getByte(buffer));
        // Held in a long so that frequencies above 2,147,483,647 Hz stay positive once read as
        // unsigned.
        long freq = FrameAccessor.getUnsignedInt(buffer);
        int baud = FrameAccessor.getUnsignedShort(buffer);

        // Restore previous ordering.
        buffer.order(previousByteOrder);

        // The constructor arguments follow the wire order: service, satellite, frequency, data
        // rate.
        RTCSettingsOmniSTAR returnValue = new RTCSettingsOmniSTAR(serviceType, satelliteType, freq, baud);
        return returnValue;
    }
}
