/*
 * Base for the OAuth parameter classes: holds the client id and optional secret that subclasses
 * set, starts every request map with them, and requires a client id to validate.
 */
package com.esri.core.internal.tasks.oauth;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * An abstract class used to generate required input parameters for an OAuth
 * task.
 */
public abstract class OAuthTaskParameters extends TaskParameters {

    private static final long serialVersionUID = 1L;

    protected String _clientSecret;
    protected String _clientId;

    @Override
    public Map<String,String> generateRequestParams() {
        // A new map on each call, so subclasses can add their grant fields without affecting later
        // calls.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", _clientId);
        // The secret is sent only when non-empty, so device and code-only requests carry just
        // client_id.
        if (!this.stringNullOrEmpty(_clientSecret)) {
            params.put("client_secret", _clientSecret);
        }

        return params;
    }

    @Override
    public boolean validate() {
        if (stringNullOrEmpty(_clientId)) {
            return false;
        }

        return true;
    }

    protected boolean stringNullOrEmpty(String string) {
        return (string == null || string.isEmpty());
    }

    public String getClientSecret() {
        return _clientSecret;
    }

    public String getClientId() {
        return _clientId;
    }
}
