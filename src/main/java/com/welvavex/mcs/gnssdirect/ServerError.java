package com.welvavex.mcs.gnssdirect;

import com.welvavex.mcs.gnssdirect.enums.ServerErrorType;

/**
 * Wraps a server error type in a final field, set by a package-private constructor and exposed
 * through a getter.
 */
public final class ServerError {
    private final ServerErrorType mErrorType;

    ServerError(ServerErrorType type) {
        this.mErrorType = type;
    }

    public ServerErrorType errorType() {
        return this.mErrorType;
    }
}
