/*
 * Names the position mode reported in PositionUpdate.rtxPositionType and maps its numbers 0 to 6
 * to constants and back. forNumber does the lookup and ValueMap exposes it to the protobuf
 * runtime.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

    public enum BlueBottleCallBack$RTKMode implements Internal.EnumLite {
    /**
     * Number 0 is what an absent field decodes to, so a PositionUpdate whose rtxPositionType was
     * never set reports eCenterpointRTXRAM, not eNoMode.
     */
    eCenterpointRTXRAM(0),
    eCenterpointRTX(1),
    eFieldpointRTX(2),
    eRangepointRTX(3),
    eSingleBaseRTK(4),
    eNetworkRTK(5),
    eNoMode(6),
    UNRECOGNIZED(-1);
    public static final int eCenterpointRTXRAM_VALUE = 0;
    public static final int eCenterpointRTX_VALUE = 1;
    public static final int eFieldpointRTX_VALUE = 2;
    public static final int eNetworkRTK_VALUE = 5;
    public static final int eNoMode_VALUE = 6;
    public static final int eRangepointRTX_VALUE = 3;
    public static final int eSingleBaseRTK_VALUE = 4;
    private static final Internal.EnumLiteMap valueMap;
    private final int number;

    static {
        valueMap = new ValueMap();
    }

    @Override
    public final int getNumber() {
        return this.number;
    }

    @Deprecated
    public static BlueBottleCallBack$RTKMode valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Numbers other than 0 to 6 return null; PositionUpdate.getRtxPositionType turns that null
     * into UNRECOGNIZED while keeping the raw number in its field.
     */
    public static BlueBottleCallBack$RTKMode forNumber(int value) {
        switch (value) {
            case eCenterpointRTXRAM_VALUE /*0*/:
                return eCenterpointRTXRAM;
            case eCenterpointRTX_VALUE /*1*/:
                return eCenterpointRTX;
            case eFieldpointRTX_VALUE /*2*/:
                return eFieldpointRTX;
            case eRangepointRTX_VALUE /*3*/:
                return eRangepointRTX;
            case eSingleBaseRTK_VALUE /*4*/:
                return eSingleBaseRTK;
            case eNetworkRTK_VALUE /*5*/:
                return eNetworkRTK;
            case eNoMode_VALUE /*6*/:
                return eNoMode;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return valueMap;
    }

    private BlueBottleCallBack$RTKMode(int value) {
        this.number = value;
    }

    static final class ValueMap implements Internal.EnumLiteMap {
        @Override
        public final Internal.EnumLite findValueByNumber(int number) {
            return BlueBottleCallBack$RTKMode.forNumber(number);
        }
    }
}
