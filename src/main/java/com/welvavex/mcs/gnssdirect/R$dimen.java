package com.welvavex.mcs.gnssdirect;

/**
 * Holds integer identifiers of three dimension resources: notification large icon height and
 * width, and notification subtext size.
 */
public final class R$dimen {
    public static final int notification_large_icon_height = 2131558539;
    public static final int notification_large_icon_width = 2131558540;
    public static final int notification_subtext_size = 2131558544;
}
