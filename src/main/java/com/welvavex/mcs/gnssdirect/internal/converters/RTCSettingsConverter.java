/*
 * Encodes and decodes the two-byte RTC source selection. The primary source type id and the backup
 * source type id are each written as one byte and mapped back through the enum lookups on read.
 * Byte order does not matter here because only single bytes are written.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettings;
import com.welvavex.mcs.gnssdirect.enums.RTCBackupSourceType;
import com.welvavex.mcs.gnssdirect.enums.RTCSourceType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;

/**
 * Convert between a ByteBuffer and a RTCSettings
 */
class RTCSettingsConverter implements PacketFramer.PayloadBuilder {

    @Override
    public void build(ByteBuffer buffer, Object data) {
        build(buffer, (RTCSettings) data);
    }

    public void build(ByteBuffer buffer, RTCSettings rtcSettings)
    {
        // A null settings object still produces a two-byte payload with both sources encoded as
        // NONE, so the reader always finds the bytes it expects.
        if( rtcSettings == null ) {
            rtcSettings = new RTCSettings(RTCSourceType.NONE, RTCBackupSourceType.NONE);
        }

        FrameAccessor.putByte(buffer, (byte) rtcSettings.source().sourceTypeId());
        FrameAccessor.putByte(buffer, (byte)rtcSettings.backupSource().backupSourceTypeId());
    }

    public RTCSettings convert(ByteBuffer buffer)
    {
        byte source = FrameAccessor.getByte(buffer);
        byte backupSource = FrameAccessor.getByte(buffer);

        RTCSettings returnValue = new RTCSettings(RTCSourceType.fromRTCSourceTypeId(source),
                                RTCBackupSourceType.fromRTCSourceTypeId(backupSource));

        return returnValue;
    }
}
