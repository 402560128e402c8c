/*
 * Four enums give names to the integer codes the service's messages carry: correction data types,
 * an L-band power setting, service method ids and a wet/dry subscription. Each enum stores its
 * code in a final field and reports it through getNumber. It turns a code back into a constant
 * through forNumber, which both valueOf and the nested ValueMap call. The static valueMap of each
 * enum is the Internal.EnumLiteMap that the protobuf lite runtime uses for that lookup. Codes that
 * no switch lists come back as null, and each extra UNRECOGNIZED constant carries -1.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Holds the enum types of the messages the receiver's service takes.
 */
public final class BlueBottle {
    /**
     * Codes run from 0 to 16 without gaps, and the constants are declared in code order, so
     * ordinal and number agree here. Even so, getNumber reports the stored number, not the
     * ordinal, and forNumber reads that number.
     */
    public enum CorrectionDataType implements Internal.EnumLite {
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
         * UNRECOGNIZED has no _VALUE constant and no case in forNumber, so forNumber(-1) returns
         * null rather than this constant. Calling getNumber on it returns -1.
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

        /**
         * Returns the code passed to the constructor, for example 4 for RTCM30 and 16 for
         * ATOM_SCOMPACT. The method is final, so no constant body can override it.
         */
        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * A deprecated alias that hands the int straight to forNumber. The inherited
         * Enum.valueOf(String), which looks a constant up by name, is a separate overload and is
         * unaffected.
         */
        @Deprecated
        public static CorrectionDataType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a code back to its constant by switching on the _VALUE constants, so each case
         * label must equal the constructor argument of the constant it returns. Any code outside 0
         * to 16, such as 17 or -1, falls to default and yields null, so a caller has to handle
         * null.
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
         * One ValueMap per enum, created during class initialisation. It holds no data of its own,
         * so sharing it across threads needs no locking.
         */
        private static final ValueMap valueMap = new ValueMap();

        /**
         * Returns valueMap typed as Internal.EnumLiteMap. This lets the protobuf lite runtime turn
         * a wire code into a constant without knowing this enum's switch.
         */
        public static Internal.EnumLiteMap<CorrectionDataType> internalGetValueMap() {
            return valueMap;
        }

        /**
         * The constant's wire code, set once by the constructor and read by getNumber.
         */
        private final int number;

        /**
         * The code listed in parentheses after each constant above is the only way a number gets
         * assigned.
         */
        private CorrectionDataType(int number) {
            this.number = number;
        }

        /**
         * Adapts the EnumLiteMap interface to forNumber, so it answers null for the same unknown
         * codes.
         */
        static final class ValueMap implements Internal.EnumLiteMap<CorrectionDataType> {
            ValueMap() {
            }

            @Override
            public final CorrectionDataType findValueByNumber(int number) {
                // Called through the EnumLiteMap interface; it returns whatever forNumber returns,
                // including null.
                return CorrectionDataType.forNumber(number);
            }
        }
    }

    /**
     * Three power settings numbered 0 to 2 in declaration order, plus UNRECOGNIZED with -1.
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

        @Deprecated
        public static LbandPowerConfig valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Follows the same lookup pattern as CorrectionDataType.forNumber. For example, 1 gives
         * LBAND_POWER_CONFIG_GLONASS_AND_BEIDOU_ON_LBAND, while 3 or -1 gives null.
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

        /**
         * The shared lookup object for this enum, returned by internalGetValueMap below.
         */
        private static final ValueMap valueMap = new ValueMap();

        public static Internal.EnumLiteMap<LbandPowerConfig> internalGetValueMap() {
            return valueMap;
        }

        private final int number;

        private LbandPowerConfig(int number) {
            this.number = number;
        }

        /**
         * Delegates to LbandPowerConfig.forNumber, so unknown codes give null here too.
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

    /**
     * Names each service method with a code from 0 to 42, assigned without gaps in declaration
     * order. Adding a method needs three things with the same number: a new constant, a matching
     * _VALUE constant and a new case in forNumber.
     */
    public enum ServiceMethodID implements Internal.EnumLite {
        METHOD_START_RTX_VIA_IP(0),
        METHOD_SET_MIN_ELEVATION(1),
        METHOD_SET_DOP_MASK(2),
        @Deprecated METHOD_ENABLE_SBAS(3),
        METHOD_SET_POS_RATE(4),
        METHOD_SUPPORTS_SBAS(5),
        METHOD_SUPPORTS_RTX_LBAND(6),
        METHOD_SUPPORTS_RTX_IP(7),
        METHOD_SUPPORTS_RTX_QUICK_START(8),
        METHOD_SUPPORTS_NTRIP(9),
        METHOD_SUPPORTS_DATA_LOGGING(10),
        METHOD_GET_MIN_ELEVATION(11),
        METHOD_GET_DOP_MASK(12),
        METHOD_STOP_RTK_SESSION(13),
        METHOD_STOP_RTX_LBAND(14),
        METHOD_STOP_RTX_IP(15),
        METHOD_START_T0X_LOGGING(16),
        METHOD_RESTART_T0X_LOGGING(17),
        METHOD_STOP_T0X_LOGGING(18),
        METHOD_SET_GGKX_PATH(19),
        METHOD_INIT_RTX_REFERENCE_POS(20),
        METHOD_COMPLETE_RTX_INITIALIZATION(21),
        METHOD_START_RTX_VIA_LBAND(22),
        METHOD_SET_SATELLITE_TYPE(23),
        METHOD_SET_SATELLITE_ENABLED(24),
        METHOD_GET_PID(25),
        METHOD_START_RTK(26),
        METHOD_DOWNLOAD_MOUNT_POINT_TABLE(27),
        METHOD_STOP_GNSS(28),
        METHOD_CHECK_LICENSE(29),
        METHOD_GET_SERVICE_EXPIRY_TIME(30),
        METHOD_START_GNSS(31),
        METHOD_RESET_RTK(32),
        METHOD_PUT_POINT_INFO(33),
        METHOD_PUT_ADDITIONAL_POINT_INFO(34),
        METHOD_PUT_RCVR_STATIC_MODE(35),
        METHOD_PUT_RCVR_ROVING_MODE(36),
        METHOD_PUT_SURVEY_STATION_INFO(37),
        METHOD_FORCE_ROVING(38),
        METHOD_START_OBSERVATION(39),
        METHOD_STOP_OBSERVATION(40),
        METHOD_SET_WET_DRY_SUBSCRIPTION(41),
        METHOD_GET_DEFAULT_ADVANCED_CONFIG_PARAMETER(42),
        /**
         * Carries -1, which forNumber never returns.
         */
        UNRECOGNIZED(-1);

        /**
         * These constants are listed by name, not by code, so their order says nothing about the
         * numbering. Each must still equal the argument of its enum constant; for example,
         * METHOD_CHECK_LICENSE is 29 in both places.
         */
        public static final int METHOD_CHECK_LICENSE_VALUE = 29;
        public static final int METHOD_COMPLETE_RTX_INITIALIZATION_VALUE = 21;
        public static final int METHOD_DOWNLOAD_MOUNT_POINT_TABLE_VALUE = 27;
        public static final int METHOD_ENABLE_SBAS_VALUE = 3;
        public static final int METHOD_FORCE_ROVING_VALUE = 38;
        public static final int METHOD_GET_DEFAULT_ADVANCED_CONFIG_PARAMETER_VALUE = 42;
        public static final int METHOD_GET_DOP_MASK_VALUE = 12;
        public static final int METHOD_GET_MIN_ELEVATION_VALUE = 11;
        public static final int METHOD_GET_PID_VALUE = 25;
        public static final int METHOD_GET_SERVICE_EXPIRY_TIME_VALUE = 30;
        public static final int METHOD_INIT_RTX_REFERENCE_POS_VALUE = 20;
        public static final int METHOD_PUT_ADDITIONAL_POINT_INFO_VALUE = 34;
        public static final int METHOD_PUT_POINT_INFO_VALUE = 33;
        public static final int METHOD_PUT_RCVR_ROVING_MODE_VALUE = 36;
        public static final int METHOD_PUT_RCVR_STATIC_MODE_VALUE = 35;
        public static final int METHOD_PUT_SURVEY_STATION_INFO_VALUE = 37;
        public static final int METHOD_RESET_RTK_VALUE = 32;
        public static final int METHOD_RESTART_T0X_LOGGING_VALUE = 17;
        public static final int METHOD_SET_DOP_MASK_VALUE = 2;
        public static final int METHOD_SET_GGKX_PATH_VALUE = 19;
        public static final int METHOD_SET_MIN_ELEVATION_VALUE = 1;
        public static final int METHOD_SET_POS_RATE_VALUE = 4;
        public static final int METHOD_SET_SATELLITE_ENABLED_VALUE = 24;
        public static final int METHOD_SET_SATELLITE_TYPE_VALUE = 23;
        public static final int METHOD_SET_WET_DRY_SUBSCRIPTION_VALUE = 41;
        public static final int METHOD_START_GNSS_VALUE = 31;
        public static final int METHOD_START_OBSERVATION_VALUE = 39;
        public static final int METHOD_START_RTK_VALUE = 26;
        public static final int METHOD_START_RTX_VIA_IP_VALUE = 0;
        public static final int METHOD_START_RTX_VIA_LBAND_VALUE = 22;
        public static final int METHOD_START_T0X_LOGGING_VALUE = 16;
        public static final int METHOD_STOP_GNSS_VALUE = 28;
        public static final int METHOD_STOP_OBSERVATION_VALUE = 40;
        public static final int METHOD_STOP_RTK_SESSION_VALUE = 13;
        public static final int METHOD_STOP_RTX_IP_VALUE = 15;
        public static final int METHOD_STOP_RTX_LBAND_VALUE = 14;
        public static final int METHOD_STOP_T0X_LOGGING_VALUE = 18;
        public static final int METHOD_SUPPORTS_DATA_LOGGING_VALUE = 10;
        public static final int METHOD_SUPPORTS_NTRIP_VALUE = 9;
        public static final int METHOD_SUPPORTS_RTX_IP_VALUE = 7;
        public static final int METHOD_SUPPORTS_RTX_LBAND_VALUE = 6;
        public static final int METHOD_SUPPORTS_RTX_QUICK_START_VALUE = 8;
        public static final int METHOD_SUPPORTS_SBAS_VALUE = 5;

        @Override
        public final int getNumber() {
            return this.number;
        }

        @Deprecated
        public static ServiceMethodID valueOf(int value) {
            return forNumber(value);
        }

        /**
         * The switch covers every code from 0 to 42. For example, 42 returns
         * METHOD_GET_DEFAULT_ADVANCED_CONFIG_PARAMETER, 0 returns METHOD_START_RTX_VIA_IP, and 43
         * returns null.
         */
        public static ServiceMethodID forNumber(int value) {
            switch (value) {
                case METHOD_START_RTX_VIA_IP_VALUE:
                    return METHOD_START_RTX_VIA_IP;
                case METHOD_SET_MIN_ELEVATION_VALUE:
                    return METHOD_SET_MIN_ELEVATION;
                case METHOD_SET_DOP_MASK_VALUE:
                    return METHOD_SET_DOP_MASK;
                case METHOD_ENABLE_SBAS_VALUE:
                    return METHOD_ENABLE_SBAS;
                case METHOD_SET_POS_RATE_VALUE:
                    return METHOD_SET_POS_RATE;
                case METHOD_SUPPORTS_SBAS_VALUE:
                    return METHOD_SUPPORTS_SBAS;
                case METHOD_SUPPORTS_RTX_LBAND_VALUE:
                    return METHOD_SUPPORTS_RTX_LBAND;
                case METHOD_SUPPORTS_RTX_IP_VALUE:
                    return METHOD_SUPPORTS_RTX_IP;
                case METHOD_SUPPORTS_RTX_QUICK_START_VALUE:
                    return METHOD_SUPPORTS_RTX_QUICK_START;
                case METHOD_SUPPORTS_NTRIP_VALUE:
                    return METHOD_SUPPORTS_NTRIP;
                case METHOD_SUPPORTS_DATA_LOGGING_VALUE:
                    return METHOD_SUPPORTS_DATA_LOGGING;
                case METHOD_GET_MIN_ELEVATION_VALUE:
                    return METHOD_GET_MIN_ELEVATION;
                case METHOD_GET_DOP_MASK_VALUE:
                    return METHOD_GET_DOP_MASK;
                case METHOD_STOP_RTK_SESSION_VALUE:
                    return METHOD_STOP_RTK_SESSION;
                case METHOD_STOP_RTX_LBAND_VALUE:
                    return METHOD_STOP_RTX_LBAND;
                case METHOD_STOP_RTX_IP_VALUE:
                    return METHOD_STOP_RTX_IP;
                case METHOD_START_T0X_LOGGING_VALUE:
                    return METHOD_START_T0X_LOGGING;
                case METHOD_RESTART_T0X_LOGGING_VALUE:
                    return METHOD_RESTART_T0X_LOGGING;
                case METHOD_STOP_T0X_LOGGING_VALUE:
                    return METHOD_STOP_T0X_LOGGING;
                case METHOD_SET_GGKX_PATH_VALUE:
                    return METHOD_SET_GGKX_PATH;
                case METHOD_INIT_RTX_REFERENCE_POS_VALUE:
                    return METHOD_INIT_RTX_REFERENCE_POS;
                case METHOD_COMPLETE_RTX_INITIALIZATION_VALUE:
                    return METHOD_COMPLETE_RTX_INITIALIZATION;
                case METHOD_START_RTX_VIA_LBAND_VALUE:
                    return METHOD_START_RTX_VIA_LBAND;
                case METHOD_SET_SATELLITE_TYPE_VALUE:
                    return METHOD_SET_SATELLITE_TYPE;
                case METHOD_SET_SATELLITE_ENABLED_VALUE:
                    return METHOD_SET_SATELLITE_ENABLED;
                case METHOD_GET_PID_VALUE:
                    return METHOD_GET_PID;
                case METHOD_START_RTK_VALUE:
                    return METHOD_START_RTK;
                case METHOD_DOWNLOAD_MOUNT_POINT_TABLE_VALUE:
                    return METHOD_DOWNLOAD_MOUNT_POINT_TABLE;
                case METHOD_STOP_GNSS_VALUE:
                    return METHOD_STOP_GNSS;
                case METHOD_CHECK_LICENSE_VALUE:
                    return METHOD_CHECK_LICENSE;
                case METHOD_GET_SERVICE_EXPIRY_TIME_VALUE:
                    return METHOD_GET_SERVICE_EXPIRY_TIME;
                case METHOD_START_GNSS_VALUE:
                    return METHOD_START_GNSS;
                case METHOD_RESET_RTK_VALUE:
                    return METHOD_RESET_RTK;
                case METHOD_PUT_POINT_INFO_VALUE:
                    return METHOD_PUT_POINT_INFO;
                case METHOD_PUT_ADDITIONAL_POINT_INFO_VALUE:
                    return METHOD_PUT_ADDITIONAL_POINT_INFO;
                case METHOD_PUT_RCVR_STATIC_MODE_VALUE:
                    return METHOD_PUT_RCVR_STATIC_MODE;
                case METHOD_PUT_RCVR_ROVING_MODE_VALUE:
                    return METHOD_PUT_RCVR_ROVING_MODE;
                case METHOD_PUT_SURVEY_STATION_INFO_VALUE:
                    return METHOD_PUT_SURVEY_STATION_INFO;
                case METHOD_FORCE_ROVING_VALUE:
                    return METHOD_FORCE_ROVING;
                case METHOD_START_OBSERVATION_VALUE:
                    return METHOD_START_OBSERVATION;
                case METHOD_STOP_OBSERVATION_VALUE:
                    return METHOD_STOP_OBSERVATION;
                case METHOD_SET_WET_DRY_SUBSCRIPTION_VALUE:
                    return METHOD_SET_WET_DRY_SUBSCRIPTION;
                case METHOD_GET_DEFAULT_ADVANCED_CONFIG_PARAMETER_VALUE:
                    return METHOD_GET_DEFAULT_ADVANCED_CONFIG_PARAMETER;
                default:
                    return null;
            }
        }

        /**
         * A single ValueMap instance shared by all lookups for this enum.
         */
        private static final ValueMap valueMap = new ValueMap();

        /**
         * Gives the protobuf lite runtime the same forNumber-backed lookup as the other enums.
         */
        public static Internal.EnumLiteMap<ServiceMethodID> internalGetValueMap() {
            return valueMap;
        }

        private final int number;

        /**
         * Stores the code that getNumber later returns; for example, METHOD_RESET_RTK is built
         * with 32.
         */
        private ServiceMethodID(int number) {
            this.number = number;
        }

        static final class ValueMap implements Internal.EnumLiteMap<ServiceMethodID> {
            ValueMap() {
            }

            @Override
            public final ServiceMethodID findValueByNumber(int number) {
                // Behaves like the other ValueMaps: a null result here means the code lies outside
                // 0 to 42.
                return ServiceMethodID.forNumber(number);
            }
        }
    }

    /**
     * The codes are 0, 1, 2 and 4, with 3 left unused. As a result,
     * WET_DRY_SUBSCRIPTION_WET_DRY_CHECK_DISABLED has ordinal 3 but number 4, so any code that
     * stores or sends this value must use getNumber, never ordinal().
     */
    public enum WetDrySubscription implements Internal.EnumLite {
        WET_DRY_SUBSCRIPTION_NONE(0),
        WET_DRY_SUBSCRIPTION_TRANSITION_ZONE_ALLOWED(1),
        WET_DRY_SUBSCRIPTION_HIGH_LATITUDE(2),
        WET_DRY_SUBSCRIPTION_WET_DRY_CHECK_DISABLED(4),
        UNRECOGNIZED(-1);

        /**
         * Listed out of code order; only the values matter, and each must match its constant's
         * constructor argument.
         */
        public static final int WET_DRY_SUBSCRIPTION_HIGH_LATITUDE_VALUE = 2;
        public static final int WET_DRY_SUBSCRIPTION_NONE_VALUE = 0;
        public static final int WET_DRY_SUBSCRIPTION_TRANSITION_ZONE_ALLOWED_VALUE = 1;
        public static final int WET_DRY_SUBSCRIPTION_WET_DRY_CHECK_DISABLED_VALUE = 4;

        @Override
        public final int getNumber() {
            return this.number;
        }

        @Deprecated
        public static WetDrySubscription valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only the four listed codes map to constants. A code of 3 falls to default and yields
         * null, even though it lies between listed codes, and so do 5 and any negative code.
         */
        public static WetDrySubscription forNumber(int value) {
            switch (value) {
                case WET_DRY_SUBSCRIPTION_NONE_VALUE:
                    return WET_DRY_SUBSCRIPTION_NONE;
                case WET_DRY_SUBSCRIPTION_TRANSITION_ZONE_ALLOWED_VALUE:
                    return WET_DRY_SUBSCRIPTION_TRANSITION_ZONE_ALLOWED;
                case WET_DRY_SUBSCRIPTION_HIGH_LATITUDE_VALUE:
                    return WET_DRY_SUBSCRIPTION_HIGH_LATITUDE;
                case WET_DRY_SUBSCRIPTION_WET_DRY_CHECK_DISABLED_VALUE:
                    return WET_DRY_SUBSCRIPTION_WET_DRY_CHECK_DISABLED;
                default:
                    return null;
            }
        }

        /**
         * The shared lookup object for this enum, created once with the class.
         */
        private static final ValueMap valueMap = new ValueMap();

        public static Internal.EnumLiteMap<WetDrySubscription> internalGetValueMap() {
            return valueMap;
        }

        /**
         * Holds the wire code, which for the last real constant is 4 rather than its position 3.
         */
        private final int number;

        private WetDrySubscription(int number) {
            this.number = number;
        }

        static final class ValueMap implements Internal.EnumLiteMap<WetDrySubscription> {
            ValueMap() {
            }

            @Override
            public final WetDrySubscription findValueByNumber(int number) {
                // Returns null for 3 and for any code other than 0, 1, 2 or 4, exactly as
                // forNumber does.
                return WetDrySubscription.forNumber(number);
            }
        }
    }
}
