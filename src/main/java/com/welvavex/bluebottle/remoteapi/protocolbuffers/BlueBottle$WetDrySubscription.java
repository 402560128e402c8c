package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Numbers are 0, 1, 2 and 4; 3 has no constant, so forNumber(3) returns null.
 */
public enum BlueBottle$WetDrySubscription implements Internal.EnumLite {
    WET_DRY_SUBSCRIPTION_NONE(0),
    WET_DRY_SUBSCRIPTION_TRANSITION_ZONE_ALLOWED(1),
    WET_DRY_SUBSCRIPTION_HIGH_LATITUDE(2),
    WET_DRY_SUBSCRIPTION_WET_DRY_CHECK_DISABLED(4),
    UNRECOGNIZED(-1);

    /**
     * Ordered by name, not number; each must equal the argument of its enum entry.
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
    public static BlueBottle$WetDrySubscription valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null for any number not listed, including 3 and -1.
     */
    public static BlueBottle$WetDrySubscription forNumber(int value) {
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

    private static final ValueMap valueMap = new ValueMap();

    public static Internal.EnumLiteMap<BlueBottle$WetDrySubscription> internalGetValueMap() {
        return valueMap;
    }

    private final int number;

    private BlueBottle$WetDrySubscription(int number) {
        this.number = number;
    }

    /**
     * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
     * as null.
     */
    static final class ValueMap implements Internal.EnumLiteMap<BlueBottle$WetDrySubscription> {
        ValueMap() {
        }

        @Override
        public final BlueBottle$WetDrySubscription findValueByNumber(int number) {
            return BlueBottle$WetDrySubscription.forNumber(number);
        }
    }
}
