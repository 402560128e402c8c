/*
 * Declares one no-argument method, renewRefreshToken, for implementing classes to supply.
 */
package com.esri.core.io;

public interface RefreshTokenRenewable {

    void renewRefreshToken();
}
