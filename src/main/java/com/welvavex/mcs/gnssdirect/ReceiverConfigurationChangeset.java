package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;

/**
 * Records, as a fixed bit mask, which halves of two receiver configurations differ. The mask is
 * set once in the constructor, so equal masks mean equal changesets.
 */
public final class ReceiverConfigurationChangeset {
    private final int mChangesetMask;

    ReceiverConfigurationChangeset(ReceiverConfiguration configuration, ReceiverConfiguration otherConfiguration) {
        boolean receiverDifferent = true;
        int resultMask = 0;
        // Exactly one side missing: everything differs; both missing: nothing differs.
        switch ((configuration == null ? ReceiverConfigurationChangeset$Difference.REALTIME_SETTINGS.mask() : ReceiverConfigurationChangeset$Difference.NONE_VALUE) | (otherConfiguration == null ? ReceiverConfigurationChangeset$Difference.RECEIVER_SETTINGS.mask() : ReceiverConfigurationChangeset$Difference.NONE_VALUE)) {
            // Both configurations are present, so each half is compared, and two null halves count
            // as equal. Example: same receiver settings but different realtime settings gives mask
            // 2.
            case ReceiverConfigurationChangeset$Difference.NONE_VALUE:
                boolean realtimeDifferent = configuration.realtimeSettings() == null ? otherConfiguration.realtimeSettings() != null : !configuration.realtimeSettings().equals(otherConfiguration.realtimeSettings());
                if (configuration.receiverSettings() == null) {
                    receiverDifferent = otherConfiguration.receiverSettings() != null;
                } else if (configuration.receiverSettings().equals(otherConfiguration.receiverSettings())) {
                    receiverDifferent = false;
                }
                if (realtimeDifferent) {
                    resultMask = 0 | ReceiverConfigurationChangeset$Difference.REALTIME_SETTINGS.mask();
                }
                if (receiverDifferent) {
                    resultMask |= ReceiverConfigurationChangeset$Difference.RECEIVER_SETTINGS.mask();
                    break;
                }
                break;
            // These labels are the RECEIVER_SETTINGS and REALTIME_SETTINGS mask values, so
            // changing those masks means changing these labels too.
            case 1:
            case 2:
                resultMask = ReceiverConfigurationChangeset$Difference.ALL_VALUE;
                break;
        }
        this.mChangesetMask = resultMask;
    }

    /**
     * True when neither half differs, which includes the case where both configurations were null.
     */
    public boolean none() {
        return this.mChangesetMask == ReceiverConfigurationChangeset$Difference.NONE_VALUE;
    }

    public boolean realtime() {
        return ReceiverConfigurationChangeset$Difference.REALTIME_SETTINGS.isSet(this.mChangesetMask);
    }

    public boolean receiver() {
        return ReceiverConfigurationChangeset$Difference.RECEIVER_SETTINGS.isSet(this.mChangesetMask);
    }

    /**
     * Equality depends only on the mask, and hashCode returns that mask, so the two always agree.
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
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
        // Lists the set differences in enum declaration order. Mask 3 gives "differences:
        // RECEIVER_SETTINGS REALTIME_SETTINGS" and mask 0 gives "differences: none".
        StringBuilder sb = new StringBuilder();
        sb.append("differences:");
        for (ReceiverConfigurationChangeset$Difference child : ReceiverConfigurationChangeset$Difference.values()) {
            if (child.isSet(this.mChangesetMask)) {
                sb.append(' ');
                sb.append(child);
            }
        }
        if (this.mChangesetMask == ReceiverConfigurationChangeset$Difference.NONE_VALUE) {
            sb.append(" none");
        }
        return sb.toString();
    }
}
