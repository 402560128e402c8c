package com.welvavex.mcs.gnssdirect.internal.converters;

import android.os.ParcelUuid;

import com.welvavex.mcs.gnssdirect.dataobjects.UserPermission;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Parser of UserPermission protocol frames
 */
class UserPermissionConverter {

    /**
     * Convert byte data received for a given frame name into a Java object
     */
    public UserPermission convert(ByteBuffer buff) {
        // Byte order is left as the caller set it. The UUID is read from the current position.
        UUID uuid = FrameAccessor.getUuid(buff);
        return new UserPermission(new ParcelUuid(uuid));
    }

}
