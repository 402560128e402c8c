/*
 * Numbers the kinds of callback that can be raised, from sensor properties through license expiry,
 * and converts between those numbers and enum constants. Each constant stores its number,
 * forNumber maps a number back with a switch, and ValueMap exposes that switch to the protobuf
 * runtime via internalGetValueMap. Seventeen numbers, 0 to 16, map to constants; any other number
 * yields null.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

    public enum BlueBottleCallBack$CallBackMethodID implements Internal.EnumLite {
    CALLBACK_BLUEBOTTLE_SENSOR_PROPERTIES(0),
    CALLBACK_USB_TRANSFER_FAILURE(1),
    CALLBACK_USB_BUFFER_OVERFLOW(2),
    CALLBACK_LBAND_CNO_UPDATE(3),
    CALLBACK_TIME_LIMIT_REACHED(4),
    CALLBACK_ON_LOCATION_RECEIVED(5),
    CALLBACK_ON_SATELLITE_DATA_RECEIVED(6),
    CALLBACK_ON_MOUNT_POINT_RECORD_RECEIVED(7),
    CALLBACK_ON_USB_DETACHED(8),
    CALLBACK_ON_LICENSE_CHECK_COMMPLETE(9),
    CALLBACK_BYTES_TRANSFERRED(10),
    CALLBACK_ON_RTK_CONNECTION_STATUS_RECEIVED(11),
    CALLBACK_ON_USB_DATA_OUT_OF_SYNC(12),
    CALLBACK_ON_USB_LOW_SPEED(13),
    CALLBACK_ON_LOW_BATTERY(14),
    CALLBACK_ON_REGISTRATION_STATUS_CHANGED(15),
    CALLBACK_ON_LICENSE_EXPIRED(16),
    /**
     * The -1 of UNRECOGNIZED is outside the switch in forNumber, so forNumber(-1) returns null
     * rather than UNRECOGNIZED.
     */
    UNRECOGNIZED(-1);
    /**
     * The _VALUE fields are listed by name rather than by number; being compile-time constants,
     * they serve as the case labels in forNumber.
     */
    public static final int CALLBACK_BLUEBOTTLE_SENSOR_PROPERTIES_VALUE = 0;
    public static final int CALLBACK_BYTES_TRANSFERRED_VALUE = 10;
    public static final int CALLBACK_LBAND_CNO_UPDATE_VALUE = 3;
    public static final int CALLBACK_ON_LICENSE_CHECK_COMMPLETE_VALUE = 9;
    public static final int CALLBACK_ON_LICENSE_EXPIRED_VALUE = 16;
    public static final int CALLBACK_ON_LOCATION_RECEIVED_VALUE = 5;
    public static final int CALLBACK_ON_LOW_BATTERY_VALUE = 14;
    public static final int CALLBACK_ON_MOUNT_POINT_RECORD_RECEIVED_VALUE = 7;
    public static final int CALLBACK_ON_REGISTRATION_STATUS_CHANGED_VALUE = 15;
    public static final int CALLBACK_ON_RTK_CONNECTION_STATUS_RECEIVED_VALUE = 11;
    public static final int CALLBACK_ON_SATELLITE_DATA_RECEIVED_VALUE = 6;
    public static final int CALLBACK_ON_USB_DATA_OUT_OF_SYNC_VALUE = 12;
    public static final int CALLBACK_ON_USB_DETACHED_VALUE = 8;
    public static final int CALLBACK_ON_USB_LOW_SPEED_VALUE = 13;
    public static final int CALLBACK_TIME_LIMIT_REACHED_VALUE = 4;
    public static final int CALLBACK_USB_BUFFER_OVERFLOW_VALUE = 2;
    public static final int CALLBACK_USB_TRANSFER_FAILURE_VALUE = 1;
    private static final Internal.EnumLiteMap valueMap;
    private final int number;

    static {
        valueMap = new ValueMap();
    }

    /**
     * Returns the stored number for every constant, including -1 for UNRECOGNIZED.
     */
    @Override
    public final int getNumber() {
        return this.number;
    }

    /**
     * A deprecated alias that returns exactly what forNumber returns, null included.
     */
    @Deprecated
    public static BlueBottleCallBack$CallBackMethodID valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Each case returns the constant whose _VALUE matches; for example 11 gives
     * CALLBACK_ON_RTK_CONNECTION_STATUS_RECEIVED and 16 gives CALLBACK_ON_LICENSE_EXPIRED. A new
     * constant needs its enum entry, its _VALUE field and a case here, all with the same number.
     */
    public static BlueBottleCallBack$CallBackMethodID forNumber(int value) {
        switch (value) {
            case CALLBACK_BLUEBOTTLE_SENSOR_PROPERTIES_VALUE /*0*/:
                return CALLBACK_BLUEBOTTLE_SENSOR_PROPERTIES;
            case CALLBACK_USB_TRANSFER_FAILURE_VALUE /*1*/:
                return CALLBACK_USB_TRANSFER_FAILURE;
            case CALLBACK_USB_BUFFER_OVERFLOW_VALUE /*2*/:
                return CALLBACK_USB_BUFFER_OVERFLOW;
            case CALLBACK_LBAND_CNO_UPDATE_VALUE /*3*/:
                return CALLBACK_LBAND_CNO_UPDATE;
            case CALLBACK_TIME_LIMIT_REACHED_VALUE /*4*/:
                return CALLBACK_TIME_LIMIT_REACHED;
            case CALLBACK_ON_LOCATION_RECEIVED_VALUE /*5*/:
                return CALLBACK_ON_LOCATION_RECEIVED;
            case CALLBACK_ON_SATELLITE_DATA_RECEIVED_VALUE /*6*/:
                return CALLBACK_ON_SATELLITE_DATA_RECEIVED;
            case CALLBACK_ON_MOUNT_POINT_RECORD_RECEIVED_VALUE /*7*/:
                return CALLBACK_ON_MOUNT_POINT_RECORD_RECEIVED;
            case CALLBACK_ON_USB_DETACHED_VALUE /*8*/:
                return CALLBACK_ON_USB_DETACHED;
            case CALLBACK_ON_LICENSE_CHECK_COMMPLETE_VALUE /*9*/:
                return CALLBACK_ON_LICENSE_CHECK_COMMPLETE;
            case CALLBACK_BYTES_TRANSFERRED_VALUE /*10*/:
                return CALLBACK_BYTES_TRANSFERRED;
            case CALLBACK_ON_RTK_CONNECTION_STATUS_RECEIVED_VALUE /*11*/:
                return CALLBACK_ON_RTK_CONNECTION_STATUS_RECEIVED;
            case CALLBACK_ON_USB_DATA_OUT_OF_SYNC_VALUE /*12*/:
                return CALLBACK_ON_USB_DATA_OUT_OF_SYNC;
            case CALLBACK_ON_USB_LOW_SPEED_VALUE /*13*/:
                return CALLBACK_ON_USB_LOW_SPEED;
            case CALLBACK_ON_LOW_BATTERY_VALUE /*14*/:
                return CALLBACK_ON_LOW_BATTERY;
            case CALLBACK_ON_REGISTRATION_STATUS_CHANGED_VALUE /*15*/:
                return CALLBACK_ON_REGISTRATION_STATUS_CHANGED;
            case CALLBACK_ON_LICENSE_EXPIRED_VALUE /*16*/:
                return CALLBACK_ON_LICENSE_EXPIRED;
            // Numbers outside 0 to 16, such as 17 or -1, end here. Null lets callers tell an
            // unknown number from a known one, so every caller must check the result before using
            // it.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return valueMap;
    }

    private BlueBottleCallBack$CallBackMethodID(int value) {
        this.number = value;
    }

    /**
     * A stateless adapter; the static block creates one instance and internalGetValueMap shares
     * it.
     */
    static final class ValueMap implements Internal.EnumLiteMap {

        ValueMap() {
        }

        @Override
        public final Internal.EnumLite findValueByNumber(int number) {
            return BlueBottleCallBack$CallBackMethodID.forNumber(number);
        }
    }
}
