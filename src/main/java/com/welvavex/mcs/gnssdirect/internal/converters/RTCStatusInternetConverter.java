/*
 * Decodes the internet correction link status from a fixed little-endian layout: a server type
 * byte, a logged-in flag, a connection error byte, then two long counters for account data and
 * packets encountered. The two id bytes are mapped through their enum lookups, and the counters
 * are passed through unchanged.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCStatusInternet;
import com.welvavex.mcs.gnssdirect.enums.InternetConnectionError;
import com.welvavex.mcs.gnssdirect.enums.InternetServerType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Convert between a ByteBuffer and a RTCStatusInternet
 */
class RTCStatusInternetConverter
{
    public RTCStatusInternet convert(ByteBuffer buffer) throws FramingException
    {
        // Set little endian
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Each read advances the position, so these reads must stay in exactly this order.
        byte serverType = FrameAccessor.getByte(buffer);
        boolean isLoggedIn = FrameAccessor.getBoolean(buffer);
        byte connectionType = FrameAccessor.getByte(buffer);
        long accountData = FrameAccessor.getLong(buffer);
        long packetsEncountered = FrameAccessor.getLong(buffer);

        RTCStatusInternet result = new RTCStatusInternet(InternetServerType.fromInternetServerTypeId(serverType),
                isLoggedIn,
                InternetConnectionError.fromInternetConnectionErrorId(connectionType),
                accountData,
                packetsEncountered);

        return result;
    }
}
