/*
 * Maps the solution-type numbers carried in position messages to enum constants and back. Each
 * constant keeps its wire number, forNumber turns a number into a constant, and ValueMap hands
 * that same lookup to the protobuf runtime through internalGetValueMap. Numbers 0 to 8 each have a
 * constant; any other number yields null from forNumber, and PositionUpdate.getSolutionType turns
 * that null into UNRECOGNIZED.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

    public enum BlueBottleCallBack$BlueBottleSolutionType implements Internal.EnumLite {
    SOLUTION_TYPE_AUTONOMOUS(0),
    SOLUTION_TYPE_RTKFLOAT(1),
    SOLUTION_TYPE_RTKFIXED(2),
    SOLUTION_TYPE_DIFFERENTIAL(3),
    SOLUTION_TYPE_RTX(4),
    SOLUTION_TYPE_XFILL(5),
    SOLUTION_TYPE_SBAS(6),
    SOLUTION_TYPE_XFILLRTX(7),
    SOLUTION_TYPE_RTXCODE(8),
    /**
     * UNRECOGNIZED carries -1, which the switch in forNumber does not handle, so forNumber(-1)
     * returns null rather than this constant.
     */
    UNRECOGNIZED(-1);
    public static final int SOLUTION_TYPE_AUTONOMOUS_VALUE = 0;
    public static final int SOLUTION_TYPE_DIFFERENTIAL_VALUE = 3;
    public static final int SOLUTION_TYPE_RTKFIXED_VALUE = 2;
    public static final int SOLUTION_TYPE_RTKFLOAT_VALUE = 1;
    public static final int SOLUTION_TYPE_RTXCODE_VALUE = 8;
    public static final int SOLUTION_TYPE_RTX_VALUE = 4;
    public static final int SOLUTION_TYPE_SBAS_VALUE = 6;
    public static final int SOLUTION_TYPE_XFILLRTX_VALUE = 7;
    public static final int SOLUTION_TYPE_XFILL_VALUE = 5;
    private static final Internal.EnumLiteMap valueMap;
    private final int number;

    static {
        // Built once when the class initializes; internalGetValueMap returns this same instance on
        // every call.
        valueMap = new ValueMap();
    }

    @Override
    public final int getNumber() {
        return this.number;
    }

    @Deprecated
    public static BlueBottleCallBack$BlueBottleSolutionType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null, not UNRECOGNIZED, for unknown numbers such as 9 or -1. Adding a constant needs
     * three matching edits: the enum entry, its _VALUE field and a case here.
     */
    public static BlueBottleCallBack$BlueBottleSolutionType forNumber(int value) {
        switch (value) {
            case SOLUTION_TYPE_AUTONOMOUS_VALUE /*0*/:
                return SOLUTION_TYPE_AUTONOMOUS;
            case SOLUTION_TYPE_RTKFLOAT_VALUE /*1*/:
                return SOLUTION_TYPE_RTKFLOAT;
            case SOLUTION_TYPE_RTKFIXED_VALUE /*2*/:
                return SOLUTION_TYPE_RTKFIXED;
            case SOLUTION_TYPE_DIFFERENTIAL_VALUE /*3*/:
                return SOLUTION_TYPE_DIFFERENTIAL;
            case SOLUTION_TYPE_RTX_VALUE /*4*/:
                return SOLUTION_TYPE_RTX;
            case SOLUTION_TYPE_XFILL_VALUE /*5*/:
                return SOLUTION_TYPE_XFILL;
            case SOLUTION_TYPE_SBAS_VALUE /*6*/:
                return SOLUTION_TYPE_SBAS;
            case SOLUTION_TYPE_XFILLRTX_VALUE /*7*/:
                return SOLUTION_TYPE_XFILLRTX;
            case SOLUTION_TYPE_RTXCODE_VALUE /*8*/:
                return SOLUTION_TYPE_RTXCODE;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return valueMap;
    }

    private BlueBottleCallBack$BlueBottleSolutionType(int value) {
        this.number = value;
    }

    static final class ValueMap implements Internal.EnumLiteMap {
        @Override
        public final Internal.EnumLite findValueByNumber(int number) {
            return BlueBottleCallBack$BlueBottleSolutionType.forNumber(number);
        }
    }
}
