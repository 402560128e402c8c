package com.welvavex.mcs.gnssdirect.dataobjects;

import android.os.ParcelUuid;
import android.support.annotation.NonNull;

/**
 * The authorization info data structure.
 * This includes the Application Id, name and authorization key.
 */
public final class AuthorizationInfo
{
    // The Application Identifier
    private final ParcelUuid mAppId;

    // The Authorization Key
    private final String mAppKey;

    // The Application Name
    private final String mAppName;

    /**
     * Rejects a null argument, and also a ParcelUuid whose UUID is null, with
     * IllegalArgumentException. Empty strings for the name or the key are accepted as given.
     */
    public AuthorizationInfo(@NonNull ParcelUuid appId, @NonNull String appName, @NonNull String key)
    {
        if (appId == null || appId.getUuid() == null || appName == null || key == null)
        {
            throw new IllegalArgumentException("All parameters are required");
        }

        mAppId = appId;
        mAppName = appName;
        mAppKey = key;
    }

    /**
     * Get the App Identifier.
     *
     * @return the Application Identifier
     */
    public ParcelUuid appId()
    {
        return mAppId;
    }

    /**
     * Get the Application Name.
     *
     * @return the Application Name
     */
    public String appName()
    {
        return mAppName;
    }

    /**
     * Get the Authorization Key.
     *
     * @return the Authorization Key
     */
    public String authorizationKey()
    {
        return mAppKey;
    }
}
