package com.welvavex.mcs.gnssdirect;

/**
 * Holds identifiers of two string resources: application name and notification overflow text.
 */
public final class R$string {
    public static final int app_name = 2131296393;
    public static final int status_bar_notification_info_overflow = 2131296274;
}
