/*
 * Compares two receiver configurations and records which of their two settings groups, realtime
 * and receiver, differ, as a bit mask fixed in the constructor. The nested enum gives each group
 * one bit and derives the all-groups mask. The query methods, equality, hash code and text form
 * read only that mask, so two changesets with the same differences are equal.
 */
package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;

public final class ReceiverConfigurationChangeset {
    private final int mChangesetMask;

    ReceiverConfigurationChangeset(ReceiverConfiguration configuration, ReceiverConfiguration otherConfiguration) {
        boolean receiverDifferent = true;
        int resultMask = 0;
        // Exactly one side missing: everything differs; both missing: nothing differs.
        switch ((configuration == null ? Difference.REALTIME_SETTINGS.mask() : Difference.NONE_VALUE) | (otherConfiguration == null ? Difference.RECEIVER_SETTINGS.mask() : Difference.NONE_VALUE)) {
            // Reached only when both configurations are non-null, so dereferencing them below is
            // safe from null.
            case Difference.NONE_VALUE:
                // Null versus non-null realtime settings gives true; two nulls give false.
                boolean realtimeDifferent = configuration.realtimeSettings() == null ? otherConfiguration.realtimeSettings() != null : !configuration.realtimeSettings().equals(otherConfiguration.realtimeSettings());
                if (configuration.receiverSettings() == null) {
                    receiverDifferent = otherConfiguration.receiverSettings() != null;
                } else if (configuration.receiverSettings().equals(otherConfiguration.receiverSettings())) {
                    receiverDifferent = false;
                }
                // Plain assignment works because resultMask is still 0 here; the receiver bit is
                // then ORed in, so both differing gives 2|1 = 3.
                if (realtimeDifferent) {
                    resultMask = Difference.REALTIME_SETTINGS.mask();
                }
                if (receiverDifferent) {
                    resultMask |= Difference.RECEIVER_SETTINGS.mask();
                    break;
                }
                break;
            case 1:
            case 2:
                resultMask = Difference.ALL_VALUE;
                break;
        }
        this.mChangesetMask = resultMask;
    }

    public boolean none() {
        return this.mChangesetMask == Difference.NONE_VALUE;
    }

    public boolean realtime() {
        return Difference.REALTIME_SETTINGS.isSet(this.mChangesetMask);
    }

    public boolean receiver() {
        return Difference.RECEIVER_SETTINGS.isSet(this.mChangesetMask);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        // Equality depends only on the mask, which matches hashCode returning the mask itself, 0
        // to 3.
        if (other != this) {
            if (other == null) {
                return false;
            }
            if (!getClass().equals(other.getClass())) {
                return false;
            }
            ReceiverConfigurationChangeset otherChangeset = (ReceiverConfigurationChangeset) other;
            if (otherChangeset.mChangesetMask != this.mChangesetMask) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.mChangesetMask;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("differences:");
        // Walks constants in declaration order, so mask 3 prints as "differences:
        // RECEIVER_SETTINGS REALTIME_SETTINGS" and mask 0 prints as "differences: none".
        for (Difference child : Difference.values()) {
            if (child.isSet(this.mChangesetMask)) {
                sb.append(' ');
                sb.append(child);
            }
        }
        if (this.mChangesetMask == Difference.NONE_VALUE) {
            sb.append(" none");
        }
        return sb.toString();
    }

    enum Difference {
        RECEIVER_SETTINGS(1),
        REALTIME_SETTINGS(2);

        public static final int ALL_VALUE;
        /**
         * Kept a compile-time constant so the constructor's switch can use it as a case label;
         * ALL_VALUE, assigned in a static block, could not.
         */
        public static final int NONE_VALUE = 0;
        private final int mMask;

        static {
            int combinedMask = 0;
            for (Difference value : values()) {
                combinedMask |= value.mask();
            }
            ALL_VALUE = combinedMask;
        }

        Difference(int mask) {
            this.mMask = mask;
        }

        public int mask() {
            return this.mMask;
        }

        public boolean isSet(int mask) {
            return (this.mMask & mask) == this.mMask;
        }
    }
}
