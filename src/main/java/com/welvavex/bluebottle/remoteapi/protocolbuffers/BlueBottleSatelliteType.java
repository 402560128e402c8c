/*
 * Defines the satellite systems GPS, SBAS, GLONASS, Galileo and BeiDou as enum constants with
 * fixed wire numbers 0 to 4, plus UNRECOGNIZED at -1. forNumber turns a wire number into a
 * constant, and the value map offers that same lookup to the protobuf runtime through
 * internalGetValueMap.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Holds the satellite system enum that satellite lists and enable requests carry.
 */
public final class BlueBottleSatelliteType {

    private BlueBottleSatelliteType() {
    }

    /**
     * Satellite system by wire number 0 to 4.
     */
    public enum SatelliteType implements Internal.EnumLite {
        /**
         * The numbers in parentheses, not the ordinals, are what getNumber returns; changing one
         * changes how existing numbers decode.
         */
        SATELLITE_TYPE_GPS(0),
        SATELLITE_TYPE_SBAS(1),
        SATELLITE_TYPE_GLONASS(2),
        SATELLITE_TYPE_GALILEO(3),
        SATELLITE_TYPE_BEIDOU(4),
        /**
         * UNRECOGNIZED is never produced by forNumber; getNumber on it returns -1.
         */
        UNRECOGNIZED(-1);

        public static final int SATELLITE_TYPE_GPS_VALUE = 0;
        public static final int SATELLITE_TYPE_SBAS_VALUE = 1;
        public static final int SATELLITE_TYPE_GLONASS_VALUE = 2;
        public static final int SATELLITE_TYPE_GALILEO_VALUE = 3;
        public static final int SATELLITE_TYPE_BEIDOU_VALUE = 4;

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Returns null for numbers outside 0 to 4; UNRECOGNIZED is never returned.
         */
        public static SatelliteType forNumber(int value) {
            switch (value) {
                case SATELLITE_TYPE_GPS_VALUE:
                    return SATELLITE_TYPE_GPS;
                case SATELLITE_TYPE_SBAS_VALUE:
                    return SATELLITE_TYPE_SBAS;
                case SATELLITE_TYPE_GLONASS_VALUE:
                    return SATELLITE_TYPE_GLONASS;
                case SATELLITE_TYPE_GALILEO_VALUE:
                    return SATELLITE_TYPE_GALILEO;
                case SATELLITE_TYPE_BEIDOU_VALUE:
                    return SATELLITE_TYPE_BEIDOU;
                default:
                    return null;
            }
        }

        /**
         * Delegates to forNumber, so an unknown number looked up through the map also yields null.
         */
        private static final Internal.EnumLiteMap<SatelliteType> valueMap =
                new Internal.EnumLiteMap<SatelliteType>() {
                    public SatelliteType findValueByNumber(int number) {
                        return SatelliteType.forNumber(number);
                    }
                };

        public static Internal.EnumLiteMap<SatelliteType> internalGetValueMap() {
            return valueMap;
        }

        private final int number;

        private SatelliteType(int number) {
            this.number = number;
        }
    }
}
