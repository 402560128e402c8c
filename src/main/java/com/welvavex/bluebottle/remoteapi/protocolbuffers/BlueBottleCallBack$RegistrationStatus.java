/*
 * Maps registration status numbers to enum constants for the protobuf lite runtime. The single
 * ValueMap, built once in the static block and handed out by internalGetValueMap, resolves numbers
 * through forNumber.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

    /**
     * Registration state by wire number 0 to 2, sent with CALLBACK_ON_REGISTRATION_STATUS_CHANGED.
     */
    public enum BlueBottleCallBack$RegistrationStatus implements Internal.EnumLite {
    REGISTRATION_STATUS_UNKNOWN(0),
    REGISTRATION_STATUS_REGISTERED(1),
    REGISTRATION_STATUS_NOT_REGISTERED(2),
    /**
     * UNRECOGNIZED has number -1, and no case in forNumber maps to it.
     */
    UNRECOGNIZED(-1);
    public static final int REGISTRATION_STATUS_UNKNOWN_VALUE = 0;
    public static final int REGISTRATION_STATUS_REGISTERED_VALUE = 1;
    public static final int REGISTRATION_STATUS_NOT_REGISTERED_VALUE = 2;
    private static final Internal.EnumLiteMap valueMap;
    private final int number;

    static {
        // Static initializers run after the enum constants exist, so the map is ready by the time
        // any caller can reach internalGetValueMap.
        valueMap = new ValueMap();
    }

    @Override
    public final int getNumber() {
        // The number fixed at construction, e.g. 2 for REGISTRATION_STATUS_NOT_REGISTERED and -1
        // for UNRECOGNIZED.
        return this.number;
    }

    /**
     * Returns null for values outside 0 to 2, so this method never yields UNRECOGNIZED.
     */
    public static BlueBottleCallBack$RegistrationStatus forNumber(int value) {
        // Even -1, UNRECOGNIZED's own number, falls to the default case and gives null.
        switch (value) {
            case REGISTRATION_STATUS_UNKNOWN_VALUE:
                return REGISTRATION_STATUS_UNKNOWN;
            case REGISTRATION_STATUS_REGISTERED_VALUE:
                return REGISTRATION_STATUS_REGISTERED;
            case REGISTRATION_STATUS_NOT_REGISTERED_VALUE:
                return REGISTRATION_STATUS_NOT_REGISTERED;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return valueMap;
    }

    private BlueBottleCallBack$RegistrationStatus(int value) {
        this.number = value;
    }

    /**
     * Delegates number lookup to RegistrationStatus.forNumber, so unknown numbers get whatever that
     * method returns.
     */
    static final class ValueMap implements Internal.EnumLiteMap {
        @Override
        public final Internal.EnumLite findValueByNumber(int number) {
            return BlueBottleCallBack$RegistrationStatus.forNumber(number);
        }
    }
}
