/*
 * Writes a ReceiverSettings as a little-endian byte holding its position frequency type id, and
 * reads that byte back into a ReceiverSettings. Because build and convert must agree byte for
 * byte, a change to one needs the same change to the other.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverSettings;
import com.welvavex.mcs.gnssdirect.enums.PositionFrequencyType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReceiverSettingsConverter implements PacketFramer.PayloadBuilder {

    @Override
    public void build(ByteBuffer buff, Object obj) {
        build(buff, (ReceiverSettings) obj);
    }

    public void build(ByteBuffer buff, ReceiverSettings setting) {
        // A null setting is written as the OneHz default instead of failing.
        if (setting == null) {
            setting = new ReceiverSettings(PositionFrequencyType.OneHz);
        }

        ByteOrder originalByteOrder = buff.order();

        buff.order(ByteOrder.LITTLE_ENDIAN);
        FrameAccessor.putByte(buff, (byte) setting.positionFrequencyType().positionFrequencyTypeId());
        buff.order(originalByteOrder);
    }

    public ReceiverSettings convert(ByteBuffer buff) {
        ReceiverSettings receiverSettings;
        ByteOrder originalByteOrder = buff.order();
        try {
            buff.order(ByteOrder.LITTLE_ENDIAN);

            byte b = FrameAccessor.getByte(buff);
            // Maps the byte to the enum through its id, reversing the id written in build.
            PositionFrequencyType positionFrequencyType = PositionFrequencyType.fromPositionFrequencyTypeId(b);

            receiverSettings = new ReceiverSettings(positionFrequencyType);
        } finally {
            buff.order(originalByteOrder);
        }

        return receiverSettings;
    }

}
