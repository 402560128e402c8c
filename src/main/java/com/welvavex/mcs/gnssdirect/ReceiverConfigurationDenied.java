package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;

/**
 * Carries an attempted receiver configuration and its changeset; both fields are final and set
 * once by a package-private constructor, so only code in this package creates instances, and the
 * getters return the stored references.
 */
public final class ReceiverConfigurationDenied {
    private final ReceiverConfiguration mAttempted;
    private final ReceiverConfigurationChangeset mAttemptedChanges;

    ReceiverConfigurationDenied(ReceiverConfiguration attempted, ReceiverConfigurationChangeset attemptedChanges) {
        this.mAttempted = attempted;
        this.mAttemptedChanges = attemptedChanges;
    }

    public ReceiverConfiguration attempted() {
        return this.mAttempted;
    }

    public ReceiverConfigurationChangeset attemptedChanges() {
        return this.mAttemptedChanges;
    }
}
