/*
 * Declares named int constants and nothing else, with no methods, no instance fields and no
 * mutable state, so the class works only as a fixed table of numbers. Every value lies between
 * 2131755009 and 2131755133, and no two fields share one. Each field is a static final int set
 * from a literal, so javac copies the number into every class that reads it, and a value edited
 * here reaches callers only after they are recompiled. Fields are sorted by name, so declaration
 * order and numeric order differ.
 */
package com.esri.arcgis.app;

/**
 * The class is final, so it cannot be subclassed; with no constructor declared, Java still
 * supplies a public no-argument one, but an instance carries no state.
 */
public final class R$color {
    /**
     * account_dialog_divider_color through bookmark_vertical_divider_color take the consecutive
     * values 2131755018 to 2131755034 in declaration order, and card_footer_background then skips
     * to 2131755036.
     */
    public static final int account_dialog_divider_color = 2131755018;
    public static final int account_dialog_sub_text_color = 2131755019;
    public static final int android_holo_light_blue = 2131755020;
    public static final int android_holo_light_blue_translucent = 2131755021;
    public static final int app_actionbar_color = 2131755022;
    public static final int app_background = 2131755023;
    public static final int app_primary_background = 2131755024;
    public static final int app_secondary_background = 2131755025;
    public static final int app_tertiary_background = 2131755026;
    public static final int application_mapview_button_background_color = 2131755027;
    public static final int application_mapview_button_stroke_color = 2131755028;
    public static final int basemap_info_thumbnail_switch_textview_background = 2131755029;
    public static final int basemap_thumbnail_default = 2131755030;
    public static final int basemap_thumbnail_pressed = 2131755031;
    public static final int basemap_thumbnail_title_default = 2131755032;
    public static final int bookmark_listview_background = 2131755033;
    public static final int bookmark_vertical_divider_color = 2131755034;
    public static final int card_footer_background = 2131755036;
    /**
     * The common_google_signin_btn fields fall into two bands: the eight entries ending in
     * default, disabled, focused or pressed use 2131755010 to 2131755017, while text_dark,
     * text_light and tint take 2131755126 to 2131755128, above the main run.
     */
    public static final int common_google_signin_btn_text_dark = 2131755126;
    public static final int common_google_signin_btn_text_dark_default = 2131755010;
    public static final int common_google_signin_btn_text_dark_disabled = 2131755011;
    public static final int common_google_signin_btn_text_dark_focused = 2131755012;
    public static final int common_google_signin_btn_text_dark_pressed = 2131755013;
    public static final int common_google_signin_btn_text_light = 2131755127;
    public static final int common_google_signin_btn_text_light_default = 2131755014;
    public static final int common_google_signin_btn_text_light_disabled = 2131755015;
    public static final int common_google_signin_btn_text_light_focused = 2131755016;
    public static final int common_google_signin_btn_text_light_pressed = 2131755017;
    public static final int common_google_signin_btn_tint = 2131755128;
    /**
     * disabled_text_color and divider_light_grey, at 2131755039 and 2131755040, lead straight into
     * the esri_ run.
     */
    public static final int disabled_text_color = 2131755039;
    public static final int divider_light_grey = 2131755040;
    /**
     * The 48 esri_ fields run unbroken from esri_black at 2131755041 to esri_white at 2131755088
     * (88 - 41 + 1 = 48), and for this group the order by name matches the order by value.
     */
    public static final int esri_black = 2131755041;
    public static final int esri_blue = 2131755042;
    public static final int esri_bright_caution = 2131755043;
    public static final int esri_bright_caution_light = 2131755044;
    public static final int esri_bright_orange = 2131755045;
    public static final int esri_bright_red = 2131755046;
    public static final int esri_bright_yellow = 2131755047;
    public static final int esri_caution_red = 2131755048;
    public static final int esri_dark_blue = 2131755049;
    public static final int esri_dark_gray = 2131755050;
    public static final int esri_dark_green = 2131755051;
    public static final int esri_dark_purple = 2131755052;
    public static final int esri_darker_blue = 2131755053;
    public static final int esri_darker_gray = 2131755054;
    public static final int esri_darkest_gray = 2131755055;
    public static final int esri_earth_tone_brown = 2131755056;
    public static final int esri_earth_tone_dark_brown = 2131755057;
    public static final int esri_earth_tone_dark_tan = 2131755058;
    public static final int esri_earth_tone_light_brown = 2131755059;
    public static final int esri_earth_tone_light_tan = 2131755060;
    public static final int esri_earth_tone_lighter_brown = 2131755061;
    public static final int esri_earth_tone_tan = 2131755062;
    public static final int esri_gray = 2131755063;
    public static final int esri_gray100 = 2131755064;
    public static final int esri_gray105 = 2131755065;
    public static final int esri_gray110 = 2131755066;
    public static final int esri_gray120 = 2131755067;
    public static final int esri_gray125 = 2131755068;
    public static final int esri_gray130 = 2131755069;
    public static final int esri_gray140 = 2131755070;
    public static final int esri_gray155 = 2131755071;
    public static final int esri_green = 2131755072;
    public static final int esri_light_blue = 2131755073;
    public static final int esri_light_gray = 2131755074;
    public static final int esri_light_green = 2131755075;
    public static final int esri_light_purple = 2131755076;
    public static final int esri_lighter_blue = 2131755077;
    public static final int esri_lighter_gray = 2131755078;
    public static final int esri_lighter_green = 2131755079;
    public static final int esri_lighter_purple = 2131755080;
    public static final int esri_lightest_blue = 2131755081;
    public static final int esri_lightest_gray = 2131755082;
    public static final int esri_lightest_green = 2131755083;
    public static final int esri_lightest_purple = 2131755084;
    public static final int esri_off_black = 2131755085;
    public static final int esri_off_white = 2131755086;
    public static final int esri_purple = 2131755087;
    public static final int esri_white = 2131755088;
    /**
     * gps_accuracy_selector sits above the main sequence at 2131755130, between the signin tint at
     * 2131755128 and portal_item_sub_text_selector at 2131755132.
     */
    public static final int gps_accuracy_selector = 2131755130;
    /**
     * highlight_color through map_results_ribbon_sub_text_color occupy 2131755092 to 2131755104,
     * one value per line.
     */
    public static final int highlight_color = 2131755092;
    public static final int map_card_background = 2131755093;
    public static final int map_card_button = 2131755094;
    public static final int map_card_drop_shadow = 2131755095;
    public static final int map_card_footer_background = 2131755096;
    public static final int map_card_footer_text = 2131755097;
    public static final int map_card_title = 2131755098;
    public static final int map_item_background = 2131755099;
    public static final int map_results_list_selected_item_subtitle_text_color = 2131755100;
    public static final int map_results_list_selected_item_title_text_color = 2131755101;
    public static final int map_results_ribbon_item_default = 2131755102;
    public static final int map_results_ribbon_item_pressed = 2131755103;
    public static final int map_results_ribbon_sub_text_color = 2131755104;
    /**
     * notification_action_color_filter holds the smallest value in the class, 2131755009, even
     * though it is declared among the later names.
     */
    public static final int notification_action_color_filter = 2131755009;
    /**
     * From notification_icon_bg_color the run resumes at 2131755105 and rises by one per field to
     * 2131755125, passing over the two entries set to 2131755132 and 2131755133.
     */
    public static final int notification_icon_bg_color = 2131755105;
    public static final int notification_material_background_media_default_color = 2131755106;
    public static final int offline_extent_line = 2131755107;
    public static final int offline_map_status_online_background = 2131755108;
    public static final int portal_item_background = 2131755109;
    public static final int portal_item_sub_text_selector = 2131755132;
    public static final int primary_text_color = 2131755110;
    public static final int primary_text_color_disabled = 2131755111;
    public static final int primary_text_default_material_dark = 2131755112;
    public static final int ripple_material_light = 2131755113;
    public static final int route_line_color = 2131755114;
    public static final int secondary_text_color = 2131755115;
    public static final int secondary_text_default_material_dark = 2131755116;
    public static final int secondary_text_default_material_light = 2131755117;
    public static final int settings_item_default = 2131755118;
    public static final int settings_item_disabled = 2131755119;
    public static final int simple_popup_window_divider = 2131755120;
    public static final int simple_popup_window_item_text_color = 2131755133;
    public static final int tertiary_text_color = 2131755121;
    public static final int title_text_color = 2131755122;
    public static final int transparent = 2131755123;
    public static final int turn_highlight_fill_color = 2131755124;
    /**
     * widget_bar_background at 2131755125 closes the consecutive block, and only the six values
     * 2131755126, 2131755127, 2131755128, 2131755130, 2131755132 and 2131755133 lie above it.
     */
    public static final int widget_bar_background = 2131755125;
}
