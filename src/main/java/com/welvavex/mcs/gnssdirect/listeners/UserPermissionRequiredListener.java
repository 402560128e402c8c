package com.welvavex.mcs.gnssdirect.listeners;

import com.welvavex.mcs.gnssdirect.dataobjects.UserPermission;

/**
 * The listener interface for receiving UserPermission events.
 */
public interface UserPermissionRequiredListener {
    /**
     * Occurs if permission to access the Cloud Services is missing.
     *
     * @param userPermission permission information for the user to access Cloud Services.
     */
    void onUserPermissionRequired(UserPermission userPermission);
}
