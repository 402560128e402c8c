/*
 * Serializes a ReceiverConfiguration into a little-endian payload and parses it back. The payload
 * has two blocks, each led by a one-byte size: receiver settings first, then realtime settings.
 * The work inside each block is handed to a ReceiverSettingsConverter and a
 * RealtimeSettingsConverter held in final fields. Both directions switch the buffer to
 * little-endian and restore the caller's byte order in a finally block, so the shared buffer keeps
 * its order even when a step throws.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import android.util.Log;

import com.welvavex.mcs.gnssdirect.dataobjects.RealtimeSettings;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverSettings;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;
import com.welvavex.mcs.gnssdirect.internal.UnknownContentException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class ReceiverConfigurationConverter implements PacketFramer.PayloadBuilder {

    private final RealtimeSettingsConverter mRealtimeSettingsConverter;

    private final ReceiverSettingsConverter mReceiverSettingsConverter;

    ReceiverConfigurationConverter(ReceiverSettingsConverter receiverSettingsConverter, RealtimeSettingsConverter realtimeSettingsConverter) {
        mRealtimeSettingsConverter = realtimeSettingsConverter;
        mReceiverSettingsConverter = receiverSettingsConverter;
    }

    public ReceiverConfigurationConverter() {
        this(new ReceiverSettingsConverter(), new RealtimeSettingsConverter());
    }

    /**
     * Entry point used by the framer; an object that is not a ReceiverConfiguration fails with
     * ClassCastException.
     */
    @Override
    public void build(ByteBuffer buff, Object obj) {
        build(buff, (ReceiverConfiguration) obj);
    }

    public void build(ByteBuffer buff, ReceiverConfiguration setting) {
        ByteOrder originalByteOrder = buff.order();
        try {
            buff.order(ByteOrder.LITTLE_ENDIAN);
            // Reserves the size byte now and fills it in afterwards, because the block length is
            // known only once the sub-converter has written. Example: placeholder at index 10 and
            // settings ending at position 12 give a stored size of 12 - 1 - 10 = 1.
            int placeToInsertReceivSettSize = buff.position();
            buff.put((byte) 0);
            // When the block is null, the placeholder stays 0 and nothing follows it.
            if (setting.receiverSettings() != null) {
                mReceiverSettingsConverter.build(buff, setting.receiverSettings());
                buff.put(placeToInsertReceivSettSize, (byte) (buff.position() - 1 - placeToInsertReceivSettSize));
            }
            int placeToInsertRealTimeSettSize = buff.position();
            buff.put((byte) 0);
            if (setting.realtimeSettings() != null) {
                // Uses the same backfill as above; the realtime block comes straight after the
                // receiver settings block.
                mRealtimeSettingsConverter.build(buff, setting.realtimeSettings());
                buff.put(placeToInsertRealTimeSettSize, (byte) (buff.position() - 1 - placeToInsertRealTimeSettSize));
            }
        } finally {
            buff.order(originalByteOrder);
        }
    }

    /**
     * Converter method used to convert byte data received from the device to a ReceiverConfiguration.
     *
     * @return ReceiverConfiguration data object
     */
    public ReceiverConfiguration convert(ByteBuffer buff) throws UnknownContentException {
        ReceiverSettings receiverSettings;
        RealtimeSettings realtimeSettings;
        ReceiverConfiguration receiverConfiguration;
        ByteOrder originalByteOrder = buff.order();

        try {
            buff.order(ByteOrder.LITTLE_ENDIAN);

            // The size is read before delegating so that bytes the sub-converter leaves unread can
            // be skipped afterwards.
            byte receiverSettingsObjectSize = FrameAccessor.getByte(buff);
            // End of the receiver settings block, counting the leading size byte
            int receiverSettingEndPosition = receiverSettingsObjectSize + 1;
            // Any failure inside the sub-converter is logged and rethrown as
            // UnknownContentException with the cause attached.
            try {
                receiverSettings = mReceiverSettingsConverter.convert(buff);
            } catch (Exception e) {
                Log.e("ReceiverConfigConverter", e.getMessage(), e);
                throw new UnknownContentException("An error occurred converting data to ReceiverSettings", e);
            }

            // The end position is absolute, so it matches the block end only when the size byte
            // sat at index 0. The position only moves forward: for example, size 3 with one byte
            // consumed moves it from 2 to 4.
            if (buff.position() < (receiverSettingEndPosition)) {
                buff.position(receiverSettingEndPosition);
            }

            // This size appears only in the error message; no skip is applied after the realtime
            // block.
            byte realTimeSettingsObjectSize = FrameAccessor.getByte(buff);
            try {
                realtimeSettings = mRealtimeSettingsConverter.convert(buff);
            } catch (Exception e) {
                Log.e("ReceiverConfigConverter", e.getMessage(), e);
                throw new UnknownContentException(String.format("An error occurred converting data to RealtimeSettings. Reported size: %d bytes", realTimeSettingsObjectSize), e);
            }

            receiverConfiguration = new ReceiverConfiguration();
            receiverConfiguration.receiverSettings(receiverSettings);
            receiverConfiguration.realtimeSettings(realtimeSettings);

        } finally {
            buff.order(originalByteOrder);
        }

        return receiverConfiguration;
    }

}
