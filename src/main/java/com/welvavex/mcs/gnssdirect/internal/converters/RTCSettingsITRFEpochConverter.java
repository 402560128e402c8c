package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsITRFEpoch;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Inter convert between a ByteBuffer and a RTCSettingsITRFEpoch
 */
class RTCSettingsITRFEpochConverter implements PacketFramer.PayloadBuilder {

    @Override
    public void build(ByteBuffer buffer, Object data) {
        this.build(buffer, (RTCSettingsITRFEpoch)data);
    }

    /**
     * Writes frame flag, epoch, tectonic plate and apply flag in that order, little endian. The
     * caller's byte order is put back afterwards.
     */
    public void build(ByteBuffer buffer, RTCSettingsITRFEpoch payload) {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder originalByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        if(buffer == null) {
            throw new IllegalArgumentException("ByteBuffer cannot be null when building RTCSettingITRFEpoch packet.");
        }

        // Write fields to ByteBuffer.
        FrameAccessor.putByte(buffer, (byte)payload.frameFlag());
        // The cast keeps only the low 16 bits of the epoch, so 70000 would be written as 4464.
        FrameAccessor.putShort(buffer, (short)payload.epoch());
        FrameAccessor.putByte(buffer, (byte)payload.tectonicPlate());
        FrameAccessor.putUnsignedShort(buffer, (short)payload.applyFlag());

        // Restore previous ordering
        buffer.order(originalByteOrder);
    }

    /**
     * Reads the same four fields in the order build writes them, then restores the caller's byte
     * order.
     */
    public RTCSettingsITRFEpoch convert(ByteBuffer buffer) {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder previousByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Read packet fields in the order they were written.
        int frameFlag = FrameAccessor.getByte(buffer);
        int epoch = FrameAccessor.getShort(buffer);
        int tectonicPlate = FrameAccessor.getByte(buffer);
        int applyFlag = FrameAccessor.getUnsignedShort(buffer);

        // Restore previous ordering.
        buffer.order(previousByteOrder);

        // Return a RTCSettingsITRFEpoch populated with the bytes read from the buffer
        return new RTCSettingsITRFEpoch(frameFlag, epoch, tectonicPlate, applyFlag);
    }
}
