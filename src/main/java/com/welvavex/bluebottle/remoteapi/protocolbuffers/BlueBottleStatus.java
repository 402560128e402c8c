/*
 * Defines how a request to open a correction link can end: unknown, success, invalid parameter,
 * invalid mountpoint, or outside the VRS network, as wire numbers 0 to 4, with UNRECOGNIZED at -1.
 * forNumber maps a wire number back to its constant and the value map hands the same lookup to the
 * protobuf runtime.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Holds the status enums that the receiver's service answers correction requests with.
 */
public final class BlueBottleStatus {

    private BlueBottleStatus() {
    }

    /**
     * How a request to open a correction link ended, by wire number 0 to 4.
     */
    public enum ConnectionStatus implements Internal.EnumLite {
        /**
         * Number 0 is UNKNOWN, so a status left at zero reads as unknown rather than as success.
         */
        CONNECTION_STATUS_UNKNOWN(0),
        CONNECTION_STATUS_SUCCESS(1),
        CONNECTION_STATUS_INVALID_PARAMTER(2),
        CONNECTION_STATUS_INVALID_MOUNTPOINT(3),
        CONNECTION_STATUS_OUTSIDE_VRS_NETWORK(4),
        /**
         * UNRECOGNIZED keeps the number -1 and is never produced by forNumber.
         */
        UNRECOGNIZED(-1);

        public static final int CONNECTION_STATUS_UNKNOWN_VALUE = 0;
        public static final int CONNECTION_STATUS_SUCCESS_VALUE = 1;
        public static final int CONNECTION_STATUS_INVALID_PARAMTER_VALUE = 2;
        public static final int CONNECTION_STATUS_INVALID_MOUNTPOINT_VALUE = 3;
        public static final int CONNECTION_STATUS_OUTSIDE_VRS_NETWORK_VALUE = 4;

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Returns null for numbers outside 0 to 4; UNRECOGNIZED is never returned.
         */
        public static ConnectionStatus forNumber(int value) {
            // For example 3 gives CONNECTION_STATUS_INVALID_MOUNTPOINT and 7 gives null, which a
            // caller has to check before use.
            switch (value) {
                case CONNECTION_STATUS_UNKNOWN_VALUE:
                    return CONNECTION_STATUS_UNKNOWN;
                case CONNECTION_STATUS_SUCCESS_VALUE:
                    return CONNECTION_STATUS_SUCCESS;
                case CONNECTION_STATUS_INVALID_PARAMTER_VALUE:
                    return CONNECTION_STATUS_INVALID_PARAMTER;
                case CONNECTION_STATUS_INVALID_MOUNTPOINT_VALUE:
                    return CONNECTION_STATUS_INVALID_MOUNTPOINT;
                case CONNECTION_STATUS_OUTSIDE_VRS_NETWORK_VALUE:
                    return CONNECTION_STATUS_OUTSIDE_VRS_NETWORK;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as forNumber, so unknown numbers give null here too.
         */
        private static final Internal.EnumLiteMap<ConnectionStatus> valueMap =
                new Internal.EnumLiteMap<ConnectionStatus>() {
                    public ConnectionStatus findValueByNumber(int number) {
                        return ConnectionStatus.forNumber(number);
                    }
                };

        public static Internal.EnumLiteMap<ConnectionStatus> internalGetValueMap() {
            return valueMap;
        }

        private final int number;

        private ConnectionStatus(int number) {
            this.number = number;
        }
    }
}
