package com.welvavex.mcs.gnssdirect.internal.converters;

import android.util.Log;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsSBAS;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts between a ByteBuffer and an RTCSettingsSBAS, whose payload is a single allow-test-mode
 * boolean.
 */
class RTCSettingsSBASConverter implements PacketFramer.PayloadBuilder
{
    private static final String TAG = "GNSSDIRECT";

    @Override
    public void build(ByteBuffer buffer, Object data) {
        this.build(buffer, (RTCSettingsSBAS) data);
    }

    public void build(ByteBuffer buffer, RTCSettingsSBAS settings) {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder previousByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        FrameAccessor.putBoolean(buffer, settings.allowTestMode());

        // Restore previous ordering.
        buffer.order(previousByteOrder);
    }
    
    /**
     * The boolean is optional in the payload, so a payload ending before it still converts, with
     * the flag set to false.
     */
    public RTCSettingsSBAS convert(ByteBuffer buffer) {
        // Record bytebuffer byte order and set to little endian.
        ByteOrder previousByteOrder = buffer.order();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Attempt to read boolean from ByteBuffer in case value is present. If not present return default value of false.
        boolean allowTestMode = getBooleanFromPayloadSafely(buffer);

        // Restore previous ordering.
        buffer.order(previousByteOrder);
        
        return new RTCSettingsSBAS(allowTestMode);
    }

    /**
     * Returns false when reading the flag raises a FramingException. The exception is logged, not
     * rethrown.
     */
    private boolean getBooleanFromPayloadSafely(ByteBuffer byteBuffer)
    {
        boolean allowTestMode = false;
        try
        {
            allowTestMode = FrameAccessor.getBoolean(byteBuffer);
        }
        catch (FramingException e)
        {
            Log.e(TAG, "Framing Exception occurred reading AllowTestMode from SBASSettings. Defaulting to false;");
        }

        return allowTestMode;
    }
}
