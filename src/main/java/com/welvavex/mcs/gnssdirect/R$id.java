package com.welvavex.mcs.gnssdirect;

/**
 * Holds integer view identifiers, mostly for parts of notification layouts such as title, text
 * lines, icon, time, chronometer and media action slots; every constant here has a distinct value,
 * so no two names resolve to the same view.
 */
public final class R$id {
    public static final int action0 = 2131820841;
    public static final int action_divider = 2131820845;
    public static final int cancel_action = 2131820842;
    public static final int chronometer = 2131820850;
    public static final int end_padder = 2131820857;
    public static final int icon = 2131820852;
    public static final int info = 2131820851;
    public static final int line1 = 2131820546;
    public static final int line3 = 2131820547;
    public static final int media_actions = 2131820844;
    public static final int none = 2131820558;
    public static final int normal = 2131820555;
    public static final int status_bar_latest_event_content = 2131820843;
    public static final int text = 2131820548;
    public static final int text2 = 2131820549;
    public static final int time = 2131820849;
    public static final int title = 2131820550;
}
