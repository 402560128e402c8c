package com.welvavex.mcs.gnssdirect;

/**
 * Holds the integer identifier of one drawable resource, a notification icon background.
 */
public final class R$drawable {
    public static final int notification_template_icon_bg = 2130837751;
}
