package com.welvavex.mcs.gnssdirect;

enum ReceiverConfigurationChangeset$Difference {
    RECEIVER_SETTINGS(1),
    REALTIME_SETTINGS(2);
    
    /**
     * Union of every constant's mask, built once the constants exist. It is 3 now and grows
     * automatically as constants are added.
     */
    public static final int ALL_VALUE;
    public static final int NONE_VALUE = 0;
    private final int mMask;

    static {
        int combinedMask = 0;
        for (ReceiverConfigurationChangeset$Difference value : values()) {
            combinedMask |= value.mask();
        }
        ALL_VALUE = combinedMask;
    }

    ReceiverConfigurationChangeset$Difference(int mask) {
        this.mMask = mask;
    }

    public int mask() {
        return this.mMask;
    }

    /**
     * True only when all of this constant's bits are in the given mask.
     */
    public boolean isSet(int mask) {
        return (this.mMask & mask) == this.mMask;
    }
}
