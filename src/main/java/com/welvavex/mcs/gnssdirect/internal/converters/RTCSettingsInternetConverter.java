/*
 * Encodes and decodes internet correction-source settings: one byte for the server type id, one
 * for the source base type id, then a body that depends on the server type. NTRIP carries a URI
 * string followed by the NTRIP block handled by the injected SettingsNTRIPConverter. DIRECT
 * carries only the URI string, and any other server type has no body. Reads must take the same
 * branches as writes so the buffer position stays in step.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import android.net.Uri;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsInternet;
import com.welvavex.mcs.gnssdirect.dataobjects.SettingsNTRIP;
import com.welvavex.mcs.gnssdirect.enums.InternetServerType;
import com.welvavex.mcs.gnssdirect.enums.SourceBaseType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;

/**
 * Convert between a ByteBuffer and a RTCSettingsInternet
 */
class RTCSettingsInternetConverter implements PacketFramer.PayloadBuilder {

    private final SettingsNTRIPConverter mSettingsNTRIPConverter;

    @Override
    public void build(ByteBuffer buffer, Object data) {
        this.build(buffer, (RTCSettingsInternet)data);
    }

    /**
     * Lets a caller supply the NTRIP converter; the public no-argument constructor creates a fresh
     * one.
     */
    RTCSettingsInternetConverter(SettingsNTRIPConverter converter) {
        mSettingsNTRIPConverter = converter;
    }

    public RTCSettingsInternetConverter()
    {
        this(new SettingsNTRIPConverter());
    }

    public void build(ByteBuffer buffer, RTCSettingsInternet settings)
    {
        if(buffer == null) {
            throw new IllegalArgumentException("ByteBuffer cannot be null when building RTCSettingsInternet packet");
        }
        FrameAccessor.putByte(buffer, (byte)settings.serverType().internetServerTypeId());
        FrameAccessor.putByte(buffer, (byte)settings.sourceBaseType().sourceBaseId());

        // Server types other than NTRIP and DIRECT leave the switch with only the two header bytes
        // written, which matches the default branch of convert.
        switch (settings.serverType())
        {
            case NTRIP:
            {
                FrameAccessor.putString(buffer, settings.uri().toString());
                mSettingsNTRIPConverter.build(buffer, settings.ntripSettings());
                return;
            }
            case DIRECT:
            {
                FrameAccessor.putString(buffer, settings.uri().toString());
                return;
            }
        }
    }

    public RTCSettingsInternet convert(ByteBuffer buffer)
    {
        InternetServerType internetServerType = InternetServerType.fromInternetServerTypeId(FrameAccessor.getByte(buffer));
        SourceBaseType sourceBaseType = SourceBaseType.fromSourceBaseTypeId(FrameAccessor.getByte(buffer));

        RTCSettingsInternet result;
        switch (internetServerType)
        {
            case NTRIP:
            {
                // The URI is read before the NTRIP block because build writes it first; reading
                // them in the other order would misparse both.
                Uri ntripUri = Uri.parse(FrameAccessor.getString(buffer));
                SettingsNTRIP ntripSettings = mSettingsNTRIPConverter.convert(buffer);
                result = new RTCSettingsInternet(sourceBaseType, ntripUri, ntripSettings);
                break;
            }
            case DIRECT:
            {
                Uri directUri = Uri.parse(FrameAccessor.getString(buffer));
                result = new RTCSettingsInternet(internetServerType, sourceBaseType, directUri);
                break;
            }
            // For other server types the base type byte has already been consumed but is not kept
            // in the result.
            default:
            {
                result = new RTCSettingsInternet(internetServerType);
                break;
            }
        }

        return result;
    }
}
