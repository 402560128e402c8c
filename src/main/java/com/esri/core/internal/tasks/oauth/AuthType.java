package com.esri.core.internal.tasks.oauth;

/**
 * Selects the grant_type sent and which validate() checks apply.
 */
enum AuthType {

    /**
     * Exchanges an authorization code, together with the OAuth client id, for a token.
     */
    USER,

    /**
     * Gets a token for the application using its client id and secret.
     */
    APPLICATION,

    /**
     * Registers the device using only the OAuth client id.
     */
    DEVICE
}
