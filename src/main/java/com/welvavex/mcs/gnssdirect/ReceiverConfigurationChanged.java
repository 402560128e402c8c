/*
 * Carries a receiver configuration together with the changeset describing what differs in it; both
 * fields are final and the constructor is package-private, so instances are built only inside this
 * package.
 */
package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;

public final class ReceiverConfigurationChanged {
    private final ReceiverConfiguration mCurrent;
    private final ReceiverConfigurationChangeset mCurrentChanges;

    ReceiverConfigurationChanged(ReceiverConfiguration current, ReceiverConfigurationChangeset currentChanges) {
        this.mCurrent = current;
        this.mCurrentChanges = currentChanges;
    }

    public ReceiverConfiguration current() {
        return this.mCurrent;
    }

    public ReceiverConfigurationChangeset currentChanges() {
        return this.mCurrentChanges;
    }
}
