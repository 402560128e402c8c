package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Three settings numbered 0 to 2. Under proto3 an unset field reads as 0, so MSS_ON_LBAND is what
 * an unset field yields.
 */
public enum BlueBottle$LbandPowerConfig implements Internal.EnumLite {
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
    public static BlueBottle$LbandPowerConfig valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null for numbers outside 0 to 2; UNRECOGNIZED is never returned.
     */
    public static BlueBottle$LbandPowerConfig forNumber(int value) {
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

    public static Internal.EnumLiteMap<BlueBottle$LbandPowerConfig> internalGetValueMap() {
        return valueMap;
    }

    private final int number;

    private BlueBottle$LbandPowerConfig(int number) {
        this.number = number;
    }

    /**
     * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
     * as null.
     */
    static final class ValueMap implements Internal.EnumLiteMap<BlueBottle$LbandPowerConfig> {
        ValueMap() {
        }

        @Override
        public final BlueBottle$LbandPowerConfig findValueByNumber(int number) {
            return BlueBottle$LbandPowerConfig.forNumber(number);
        }
    }
}
