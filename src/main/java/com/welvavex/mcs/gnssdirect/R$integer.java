package com.welvavex.mcs.gnssdirect;

/**
 * Holds identifiers of two integer resources used for notification display.
 */
public final class R$integer {
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int status_bar_notification_info_maxnum = 2131492873;
}
