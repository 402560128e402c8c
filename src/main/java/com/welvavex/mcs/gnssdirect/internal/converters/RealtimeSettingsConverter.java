/*
 * Encodes and decodes the full realtime correction settings as a little-endian 16-bit presence
 * word followed by sections. The RTC source selection always comes first, then the internet,
 * OmniSTAR, SBAS and ITRF epoch sections, each only when its bit is set. Each section is handed to
 * its own converter, and build and convert must visit the sections in the same order because
 * nothing in this layer marks where one section ends. Both methods switch the buffer to
 * little-endian and restore the caller's order in a finally block.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettings;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsITRFEpoch;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsInternet;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsOmniSTAR;
import com.welvavex.mcs.gnssdirect.dataobjects.RTCSettingsSBAS;
import com.welvavex.mcs.gnssdirect.dataobjects.RealtimeSettings;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.PacketFramer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Convert between a ByteBuffer and a RealtimeSettings
 */
class RealtimeSettingsConverter implements PacketFramer.PayloadBuilder {

    /**
     * Bit 0x0001 is not assigned here; the RTC section has no bit because it is always present.
     */
    private static final int    PACKET_MASK_NONE            = 0x0000;
    private static final int    PACKET_MASK_INTERNET_PRESENT   = 0x0002;
    private static final int    PACKET_MASK_OMNISTAR_PRESENT   = 0x0004;
    private static final int    PACKET_MASK_SBAS_PRESENT       = 0x0008;
    private static final int    PACKET_MASK_ITRFEPOCH_PRESENT  = 0x0010;

    /**
     * Filled by convert. An optional field is null unless its section's presence bit is set.
     */
    RTCSettings mRTCSettings;
    RTCSettingsInternet mInternetSettings;
    RTCSettingsOmniSTAR mOmniSTARSettings;
    RTCSettingsSBAS mSBASSettings;
    RTCSettingsITRFEpoch mITRFEpochSettings;

    /**
     * The sub-converters are injected through the package-private constructor; the no-argument
     * constructor creates one of each.
     */
    private RTCSettingsConverter                mRTCSettingsConverter;
    RTCSettingsInternetConverter                mInternetConverter;
    RTCSettingsOmniSTARConverter                mOmniSTARConverter;
    RTCSettingsSBASConverter                    mSBASConverter;
    RTCSettingsITRFEpochConverter               mITRFEpochConverter;


    @Override
    public void build(ByteBuffer buffer, Object data) {
        this.build(buffer, (RealtimeSettings) data);
    }

    RealtimeSettingsConverter(RTCSettingsConverter   rtcSettingsConverter,
                                     RTCSettingsInternetConverter    internetConverter,
                                     RTCSettingsOmniSTARConverter    omniSTARConverter,
                                     RTCSettingsSBASConverter        sbasSettingsConverter,
                                     RTCSettingsITRFEpochConverter   itrfEpochConverter)
    {
        mRTCSettingsConverter = rtcSettingsConverter;
        mInternetConverter = internetConverter;
        mOmniSTARConverter = omniSTARConverter;
        mSBASConverter = sbasSettingsConverter;
        mITRFEpochConverter = itrfEpochConverter;
    }

    RealtimeSettingsConverter()
    {
        this(new RTCSettingsConverter(),
                new RTCSettingsInternetConverter(),
                new RTCSettingsOmniSTARConverter(),
                new RTCSettingsSBASConverter(),
                new RTCSettingsITRFEpochConverter());
    }

    public void build(ByteBuffer buffer, RealtimeSettings realtimeSettings) {

        // Null Checks
        if(realtimeSettings == null)
        {
            // A null argument is replaced by a default RealtimeSettings so a payload is still
            // produced; a null RTC section is itself encoded as NONE/NONE by its converter.
            realtimeSettings = new RealtimeSettings();
        }
        ByteOrder originalOrder = buffer.order();
        try
        {
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // Reserve space for the presence flags, filled in once the optional sections are written
            int flags = PACKET_MASK_NONE;
            // pos records where the placeholder starts, and the zero short advances the position
            // by two bytes so the sections are written after it.
            int pos = buffer.position();
            buffer.putShort((short)0);

            // The RTC section is written unconditionally, matching convert, which reads it without
            // checking any flag.
            mRTCSettingsConverter.build(buffer, realtimeSettings.rtcSettings());

            if(realtimeSettings.internetSettings() != null ) {
                flags |= PACKET_MASK_INTERNET_PRESENT;
                mInternetConverter.build(buffer, realtimeSettings.internetSettings());
            }

            if(realtimeSettings.omniSTARSettings() != null ) {
                flags |= PACKET_MASK_OMNISTAR_PRESENT;
                mOmniSTARConverter.build(buffer, realtimeSettings.omniSTARSettings());
            }
            if( realtimeSettings.sbasSettings() != null ) {
                flags |= PACKET_MASK_SBAS_PRESENT;
                mSBASConverter.build(buffer, realtimeSettings.sbasSettings());
            }
            if( realtimeSettings.itrfEpochSettings() != null ) {
                flags |= PACKET_MASK_ITRFEPOCH_PRESENT;
                mITRFEpochConverter.build(buffer, realtimeSettings.itrfEpochSettings());
            }

            // The absolute putShort overwrites the placeholder without moving the position, which
            // stays at the end of the last section. For example, with internet and SBAS present
            // the flags are 0x0002 | 0x0008 = 0x000A, stored as the bytes 0x0A 0x00.
            buffer.putShort(pos, (short)flags);
        }
        finally{
            buffer.order(originalOrder);
        }
    }

    public RealtimeSettings convert(ByteBuffer buffer)
    {
        ByteOrder originalOrder = buffer.order();
        try
        {
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            int flags = FrameAccessor.getUnsignedShort(buffer);

            // Clearing the optional fields first stops sections from an earlier convert call from
            // leaking into this result when their bits are now clear.
            mInternetSettings = null;
            mOmniSTARSettings = null;
            mSBASSettings = null;
            mITRFEpochSettings = null;

            mRTCSettings = mRTCSettingsConverter.convert(buffer);

            // Sections are read in the same order that build writes them; a set bit whose section
            // is absent would shift every later read.
            if((flags & PACKET_MASK_INTERNET_PRESENT) == PACKET_MASK_INTERNET_PRESENT) {
                mInternetSettings = mInternetConverter.convert(buffer);
                flags = flags & ~PACKET_MASK_INTERNET_PRESENT;
            }

            if((flags & PACKET_MASK_OMNISTAR_PRESENT) == PACKET_MASK_OMNISTAR_PRESENT) {
                mOmniSTARSettings = mOmniSTARConverter.convert(buffer);
                flags = flags & ~PACKET_MASK_OMNISTAR_PRESENT;
            }

            if((flags & PACKET_MASK_SBAS_PRESENT) == PACKET_MASK_SBAS_PRESENT) {
                mSBASSettings = mSBASConverter.convert(buffer);
                flags = flags & ~ PACKET_MASK_SBAS_PRESENT;
            }

            if((flags & PACKET_MASK_ITRFEPOCH_PRESENT) == PACKET_MASK_ITRFEPOCH_PRESENT) {
                mITRFEpochSettings = mITRFEpochConverter.convert(buffer);
                flags = flags & ~ PACKET_MASK_ITRFEPOCH_PRESENT;
            }

            // Sections whose bit was clear stay null in the returned object, so callers must
            // null-check the optional sections.
            return new RealtimeSettings(mRTCSettings,
                                        mInternetSettings,
                                        mOmniSTARSettings,
                                        mSBASSettings,
                                        mITRFEpochSettings);
        }
        finally {
            buffer.order(originalOrder);
        }
    }
}
