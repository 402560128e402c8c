/*
 * Enumerates the RTK status codes carried in PositionUpdate.rtkErrorStatus and converts between
 * their numbers and enum constants. Each constant holds its number, forNumber maps 0 to 22 back
 * with a switch and returns null otherwise, and ValueMap gives the protobuf runtime the same
 * lookup through internalGetValueMap.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

    public enum BlueBottleCallBack$RTKStatus implements Internal.EnumLite {
    /**
     * Zero is the default on the wire, so a PositionUpdate whose status was never set, or was
     * dropped by writeTo because it was zero, reads back as eRTK_POS_OK.
     */
    eRTK_POS_OK(0),
    eRTK_POS_HIGH_RMS(1),
    eRTK_POS_AMB_DIFF(2),
    eRTK_NO_POS_HIGH_PDOP(3),
    eRTK_NO_POS_FEW_SATS(4),
    eRTK_NO_POS_FEW_OBS(5),
    eRTK_NO_POS_PROC(6),
    eRTK_NO_POS_STN_DATA(7),
    eRTK_NO_POS_MISSING_REF_STN_DATA(8),
    eRTK_NO_POS_NO_MULTI_BAND_REF_DATA(9),
    eRTK_NO_POS_NO_MULTI_BAND_ROV_DATA(10),
    eRTK_NO_POS_SAT_BELOW_SNR_MASK_REF(11),
    eRTK_NO_POS_SAT_BELOW_SNR_MASK_ROV(12),
    eRTK_NO_POS_GENERAL_SNR_FAULT(13),
    eRTK_NO_POS_NO_SYNC_DATA(14),
    eRTK_NO_POS_DATA_MISMATCH(15),
    eRTK_NO_POS_MODEL_FAULT(16),
    eRTK_NO_POS_INSUFFICIENT_NUMSVS(17),
    eRTK_NO_POS_DATA_PREPARATION_FAULT(18),
    eRTK_BAD_OBJECT(19),
    eRTK_NO_POS_MISSING_DELTA_POS(20),
    eRTK_RTCM3_NONNULL_BASEANTENNA(21),
    eRTK_RTX_FENCE_VIOLATION(22),
    /**
     * forNumber does not map the -1 of UNRECOGNIZED back. The constant is the substitute that
     * PositionUpdate.getRtkErrorStatus returns when forNumber gives null.
     */
    UNRECOGNIZED(-1);
    /**
     * These fields are sorted by name, not by number. When adding a code, check its number against
     * the constant list above, because forNumber only works if both agree.
     */
    public static final int eRTK_BAD_OBJECT_VALUE = 19;
    public static final int eRTK_NO_POS_DATA_MISMATCH_VALUE = 15;
    public static final int eRTK_NO_POS_DATA_PREPARATION_FAULT_VALUE = 18;
    public static final int eRTK_NO_POS_FEW_OBS_VALUE = 5;
    public static final int eRTK_NO_POS_FEW_SATS_VALUE = 4;
    public static final int eRTK_NO_POS_GENERAL_SNR_FAULT_VALUE = 13;
    public static final int eRTK_NO_POS_HIGH_PDOP_VALUE = 3;
    public static final int eRTK_NO_POS_INSUFFICIENT_NUMSVS_VALUE = 17;
    public static final int eRTK_NO_POS_MISSING_DELTA_POS_VALUE = 20;
    public static final int eRTK_NO_POS_MISSING_REF_STN_DATA_VALUE = 8;
    public static final int eRTK_NO_POS_MODEL_FAULT_VALUE = 16;
    public static final int eRTK_NO_POS_NO_MULTI_BAND_REF_DATA_VALUE = 9;
    public static final int eRTK_NO_POS_NO_MULTI_BAND_ROV_DATA_VALUE = 10;
    public static final int eRTK_NO_POS_NO_SYNC_DATA_VALUE = 14;
    public static final int eRTK_NO_POS_PROC_VALUE = 6;
    public static final int eRTK_NO_POS_SAT_BELOW_SNR_MASK_REF_VALUE = 11;
    public static final int eRTK_NO_POS_SAT_BELOW_SNR_MASK_ROV_VALUE = 12;
    public static final int eRTK_NO_POS_STN_DATA_VALUE = 7;
    public static final int eRTK_POS_AMB_DIFF_VALUE = 2;
    public static final int eRTK_POS_HIGH_RMS_VALUE = 1;
    public static final int eRTK_POS_OK_VALUE = 0;
    public static final int eRTK_RTCM3_NONNULL_BASEANTENNA_VALUE = 21;
    public static final int eRTK_RTX_FENCE_VIOLATION_VALUE = 22;
    private static final Internal.EnumLiteMap valueMap;
    private final int number;

    static {
        valueMap = new ValueMap();
    }

    @Override
    public final int getNumber() {
        // Returns -1 for UNRECOGNIZED. Storing that through PositionUpdate's setter puts -1 into
        // the field, which is nonzero and is therefore written out.
        return this.number;
    }

    @Deprecated
    public static BlueBottleCallBack$RTKStatus valueOf(int value) {
        return forNumber(value);
    }

    /**
     * A dense switch over 0 to 22; for example 20 gives eRTK_NO_POS_MISSING_DELTA_POS and 23 gives
     * null. Any number without a case returns null, so callers must handle null; the
     * PositionUpdate getter already does.
     */
    public static BlueBottleCallBack$RTKStatus forNumber(int value) {
        switch (value) {
            case eRTK_POS_OK_VALUE /*0*/:
                return eRTK_POS_OK;
            case eRTK_POS_HIGH_RMS_VALUE /*1*/:
                return eRTK_POS_HIGH_RMS;
            case eRTK_POS_AMB_DIFF_VALUE /*2*/:
                return eRTK_POS_AMB_DIFF;
            case eRTK_NO_POS_HIGH_PDOP_VALUE /*3*/:
                return eRTK_NO_POS_HIGH_PDOP;
            case eRTK_NO_POS_FEW_SATS_VALUE /*4*/:
                return eRTK_NO_POS_FEW_SATS;
            case eRTK_NO_POS_FEW_OBS_VALUE /*5*/:
                return eRTK_NO_POS_FEW_OBS;
            case eRTK_NO_POS_PROC_VALUE /*6*/:
                return eRTK_NO_POS_PROC;
            case eRTK_NO_POS_STN_DATA_VALUE /*7*/:
                return eRTK_NO_POS_STN_DATA;
            case eRTK_NO_POS_MISSING_REF_STN_DATA_VALUE /*8*/:
                return eRTK_NO_POS_MISSING_REF_STN_DATA;
            case eRTK_NO_POS_NO_MULTI_BAND_REF_DATA_VALUE /*9*/:
                return eRTK_NO_POS_NO_MULTI_BAND_REF_DATA;
            case eRTK_NO_POS_NO_MULTI_BAND_ROV_DATA_VALUE /*10*/:
                return eRTK_NO_POS_NO_MULTI_BAND_ROV_DATA;
            case eRTK_NO_POS_SAT_BELOW_SNR_MASK_REF_VALUE /*11*/:
                return eRTK_NO_POS_SAT_BELOW_SNR_MASK_REF;
            case eRTK_NO_POS_SAT_BELOW_SNR_MASK_ROV_VALUE /*12*/:
                return eRTK_NO_POS_SAT_BELOW_SNR_MASK_ROV;
            case eRTK_NO_POS_GENERAL_SNR_FAULT_VALUE /*13*/:
                return eRTK_NO_POS_GENERAL_SNR_FAULT;
            case eRTK_NO_POS_NO_SYNC_DATA_VALUE /*14*/:
                return eRTK_NO_POS_NO_SYNC_DATA;
            case eRTK_NO_POS_DATA_MISMATCH_VALUE /*15*/:
                return eRTK_NO_POS_DATA_MISMATCH;
            case eRTK_NO_POS_MODEL_FAULT_VALUE /*16*/:
                return eRTK_NO_POS_MODEL_FAULT;
            case eRTK_NO_POS_INSUFFICIENT_NUMSVS_VALUE /*17*/:
                return eRTK_NO_POS_INSUFFICIENT_NUMSVS;
            case eRTK_NO_POS_DATA_PREPARATION_FAULT_VALUE /*18*/:
                return eRTK_NO_POS_DATA_PREPARATION_FAULT;
            case eRTK_BAD_OBJECT_VALUE /*19*/:
                return eRTK_BAD_OBJECT;
            case eRTK_NO_POS_MISSING_DELTA_POS_VALUE /*20*/:
                return eRTK_NO_POS_MISSING_DELTA_POS;
            case eRTK_RTCM3_NONNULL_BASEANTENNA_VALUE /*21*/:
                return eRTK_RTCM3_NONNULL_BASEANTENNA;
            case eRTK_RTX_FENCE_VIOLATION_VALUE /*22*/:
                return eRTK_RTX_FENCE_VIOLATION;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return valueMap;
    }

    private BlueBottleCallBack$RTKStatus(int value) {
        this.number = value;
    }

    /**
     * Lets generic protobuf code look up constants without knowing this enum type. It only
     * delegates to forNumber, so the null for unknown numbers passes straight through.
     */
    static final class ValueMap implements Internal.EnumLiteMap {
        @Override
        public final Internal.EnumLite findValueByNumber(int number) {
            return BlueBottleCallBack$RTKStatus.forNumber(number);
        }
    }
}
