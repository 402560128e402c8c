package com.welvavex.mcs.gnssdirect;

/**
 * Holds integer identifiers of layout resources for media notifications: action and cancel action
 * buttons, the standard, big and narrow big templates, and the chronometer and time template
 * parts.
 */
public final class R$layout {
    public static final int notification_media_action = 2130968661;
    public static final int notification_media_cancel_action = 2130968662;
    public static final int notification_template_big_media = 2130968663;
    public static final int notification_template_big_media_narrow = 2130968665;
    public static final int notification_template_media = 2130968670;
    public static final int notification_template_part_chronometer = 2130968672;
    public static final int notification_template_part_time = 2130968673;
}
