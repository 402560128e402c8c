/*
 * Writes an NTRIP setting as three strings in a fixed order (source details, username, password)
 * and reads them back in that same order, so the two methods must change together. How each string
 * is encoded is left to FrameAccessor.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.SettingsNTRIP;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;

class SettingsNTRIPConverter implements PacketFramer.PayloadBuilder {

    @Override
    public void build(ByteBuffer buff, Object obj) {
        build(buff, (SettingsNTRIP) obj);
    }

    public void build(ByteBuffer buff, SettingsNTRIP setting) {
        // Only the buffer is checked here; the setting is dereferenced directly.
        if (buff == null) throw new IllegalArgumentException("ByteBuffer cannot be null when building SettingsNTRIP");

        FrameAccessor.putString(buff, setting.sourceDetails());
        FrameAccessor.putString(buff, setting.username());
        FrameAccessor.putString(buff, setting.password());
    }


    public SettingsNTRIP convert(ByteBuffer buff) {
        String sourceDetails = FrameAccessor.getString(buff);
        String username = FrameAccessor.getString(buff);
        String password = FrameAccessor.getString(buff);
        return new SettingsNTRIP(sourceDetails, username, password);
    }
}
