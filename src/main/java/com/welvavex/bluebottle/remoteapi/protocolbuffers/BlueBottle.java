package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Holds the enum types of the messages the receiver's service takes.
 */
public final class BlueBottle {
    /**
     * Correction data formats keyed by wire number. A new format needs three matching edits: an enum
     * entry, its _VALUE constant and a case in forNumber.
     */
    public enum CorrectionDataType implements Internal.EnumLite {
        /**
         * UNKNOWN (0) and RTCMUNKNOWN (8) are separate values, and neither is UNRECOGNIZED.
         */
        UNKNOWN(0),
        RTCM21(1),
        RTCM22(2),
        RTCM23(3),
        RTCM30(4),
        RTCM32(5),
        RTCMVRS(6),
        RTCMFKP(7),
        RTCMUNKNOWN(8),

        /**
         * <pre>
         * CMR data messages
         * </pre>
         *
         * <code>CMR = 9;</code>
         */
        CMR(9),

        /**
         * <code>CMRPLUS = 10;</code>
         */
        CMRPLUS(10),

        /**
         * <code>CMRX = 11;</code>
         */
        CMRX(11),

        /**
         * <code>CMRVRS = 12;</code>
         */
        CMRVRS(12),

        /**
         * <code>CMRXVRS = 13;</code>
         */
        CMRXVRS(13),

        /**
         * <pre>
         * ATOM data messages
         * </pre>
         *
         * <code>ATOM_STANDARD = 14;</code>
         */
        ATOM_STANDARD(14),

        /**
         * <code>ATOM_COMPACT = 15;</code>
         */
        ATOM_COMPACT(15),

        /**
         * <code>ATOM_SCOMPACT = 16;</code>
         */
        ATOM_SCOMPACT(16),

        /**
         * Stands for any number without a constant here; forNumber never returns it, and getNumber
         * gives -1 for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;

        /**
         * <code>RTCM21 = 1;</code>
         */
        public static final int RTCM21_VALUE = 1;

        /**
         * <code>RTCM22 = 2;</code>
         */
        public static final int RTCM22_VALUE = 2;

        /**
         * <code>RTCM23 = 3;</code>
         */
        public static final int RTCM23_VALUE = 3;

        /**
         * <code>RTCM30 = 4;</code>
         */
        public static final int RTCM30_VALUE = 4;

        /**
         * <code>RTCM32 = 5;</code>
         */
        public static final int RTCM32_VALUE = 5;

        /**
         * <code>RTCMVRS = 6;</code>
         */
        public static final int RTCMVRS_VALUE = 6;

        /**
         * <code>RTCMFKP = 7;</code>
         */
        public static final int RTCMFKP_VALUE = 7;

        /**
         * <code>RTCMUNKNOWN = 8;</code>
         */
        public static final int RTCMUNKNOWN_VALUE = 8;

        /**
         * <pre>
         * CMR data messages
         * </pre>
         *
         * <code>CMR = 9;</code>
         */
        public static final int CMR_VALUE = 9;

        /**
         * <code>CMRPLUS = 10;</code>
         */
        public static final int CMRPLUS_VALUE = 10;

        /**
         * <code>CMRX = 11;</code>
         */
        public static final int CMRX_VALUE = 11;

        /**
         * <code>CMRVRS = 12;</code>
         */
        public static final int CMRVRS_VALUE = 12;

        /**
         * <code>CMRXVRS = 13;</code>
         */
        public static final int CMRXVRS_VALUE = 13;

        /**
         * <pre>
         * ATOM data messages
         * </pre>
         *
         * <code>ATOM_STANDARD = 14;</code>
         */
        public static final int ATOM_STANDARD_VALUE = 14;

        /**
         * <code>ATOM_COMPACT = 15;</code>
         */
        public static final int ATOM_COMPACT_VALUE = 15;

        /**
         * <code>ATOM_SCOMPACT = 16;</code>
         */
        public static final int ATOM_SCOMPACT_VALUE = 16;

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Same as forNumber, so it returns null rather than throwing like the name-based valueOf.
         */
        @Deprecated
        public static CorrectionDataType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant, or null for anything else, e.g. 17 or -1.
         */
        public static CorrectionDataType forNumber(int value) {
            switch (value) {
                case UNKNOWN_VALUE:
                    return UNKNOWN;
                case RTCM21_VALUE:
                    return RTCM21;
                case RTCM22_VALUE:
                    return RTCM22;
                case RTCM23_VALUE:
                    return RTCM23;
                case RTCM30_VALUE:
                    return RTCM30;
                case RTCM32_VALUE:
                    return RTCM32;
                case RTCMVRS_VALUE:
                    return RTCMVRS;
                case RTCMFKP_VALUE:
                    return RTCMFKP;
                case RTCMUNKNOWN_VALUE:
                    return RTCMUNKNOWN;
                case CMR_VALUE:
                    return CMR;
                case CMRPLUS_VALUE:
                    return CMRPLUS;
                case CMRX_VALUE:
                    return CMRX;
                case CMRVRS_VALUE:
                    return CMRVRS;
                case CMRXVRS_VALUE:
                    return CMRXVRS;
                case ATOM_STANDARD_VALUE:
                    return ATOM_STANDARD;
                case ATOM_COMPACT_VALUE:
                    return ATOM_COMPACT;
                case ATOM_SCOMPACT_VALUE:
                    return ATOM_SCOMPACT;
                default:
                    return null;
            }
        }

        /**
         * One shared instance, returned by every call to internalGetValueMap.
         */
        private static final ValueMap valueMap = new ValueMap();

        public static Internal.EnumLiteMap<CorrectionDataType> internalGetValueMap() {
            return valueMap;
        }

        private final int number;

        private CorrectionDataType(int number) {
            this.number = number;
        }

        /**
         * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
         * as null.
         */
        static final class ValueMap implements Internal.EnumLiteMap<CorrectionDataType> {
            ValueMap() {
            }

            @Override
            public final CorrectionDataType findValueByNumber(int number) {
                return CorrectionDataType.forNumber(number);
            }
        }
    }

    /**
     * Three settings numbered 0 to 2. Under proto3 an unset field reads as 0, so MSS_ON_LBAND is what
     * an unset field yields.
     */
    public enum LbandPowerConfig implements Internal.EnumLite {
        LBAND_POWER_CONFIG_MSS_ON_LBAND(0),
        LBAND_POWER_CONFIG_GLONASS_AND_BEIDOU_ON_LBAND(1),
        LBAND_POWER_CONFIG_NO_LBAND(2),
        UNRECOGNIZED(-1);

        public static final int LBAND_POWER_CONFIG_MSS_ON_LBAND_VALUE = 0;
        public static final int LBAND_POWER_CONFIG_GLONASS_AND_BEIDOU_ON_LBAND_VALUE = 1;
        public static final int LBAND_POWER_CONFIG_NO_LBAND_VALUE = 2;

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Delegates to forNumber, so unknown numbers give null, not an exception.
         */
        @Deprecated
        public static LbandPowerConfig valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for numbers outside 0 to 2; UNRECOGNIZED is never returned.
         */
        public static LbandPowerConfig forNumber(int value) {
            switch (value) {
                case LBAND_POWER_CONFIG_MSS_ON_LBAND_VALUE:
                    return LBAND_POWER_CONFIG_MSS_ON_LBAND;
                case LBAND_POWER_CONFIG_GLONASS_AND_BEIDOU_ON_LBAND_VALUE:
                    return LBAND_POWER_CONFIG_GLONASS_AND_BEIDOU_ON_LBAND;
                case LBAND_POWER_CONFIG_NO_LBAND_VALUE:
                    return LBAND_POWER_CONFIG_NO_LBAND;
                default:
                    return null;
            }
        }

        private static final ValueMap valueMap = new ValueMap();

        public static Internal.EnumLiteMap<LbandPowerConfig> internalGetValueMap() {
            return valueMap;
        }

        private final int number;

        private LbandPowerConfig(int number) {
            this.number = number;
        }

        /**
         * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
         * as null.
         */
        static final class ValueMap implements Internal.EnumLiteMap<LbandPowerConfig> {
            ValueMap() {
            }

            @Override
            public final LbandPowerConfig findValueByNumber(int number) {
                return LbandPowerConfig.forNumber(number);
            }
        }
    }
}
