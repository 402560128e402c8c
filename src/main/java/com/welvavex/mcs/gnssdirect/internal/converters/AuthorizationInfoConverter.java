/*
 * Writes an AuthorizationInfo into a packet payload for PacketFramer: the app id as a UUID, then
 * the app name, then the authorization key, in that fixed order from the buffer's current
 * position.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.AuthorizationInfo;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;

class AuthorizationInfoConverter
                implements PacketFramer.PayloadBuilder
{
    /**
     * Untyped entry point for the framer; any argument that is not an AuthorizationInfo fails here
     * with ClassCastException.
     */
    public void build(ByteBuffer packet, Object data)
    {
        build(packet, (AuthorizationInfo) data);
    }

    public void build(ByteBuffer packet, AuthorizationInfo authorizationInfo)
    {
        FrameAccessor.putUuid(packet, authorizationInfo.appId().getUuid());
        FrameAccessor.putString(packet, authorizationInfo.appName());
        FrameAccessor.putString(packet, authorizationInfo.authorizationKey());
    }
}
