/*
 * Holds int ids of color resources, 126 of them, with type byte 0x10 and entries 0x0000 through
 * 0x007d. An id names a color and is not one: code resolves it through ContextCompat.getColor to
 * get an ARGB int, or through getColorStateList to get a state list. The fields are compile-time
 * constants, so Java copies their values into each class that reads them, and a changed id reaches
 * those classes only when they are recompiled.
 */
package com.esri.arcgis.collector;

public final class R$color {
    /**
     * An id like this one should be resolved before use. Passed straight to a setter that expects
     * ARGB, such as TextView.setTextColor(int), it would draw with the bits 0x7f10000a themselves
     * rather than the resource's color.
     */
    public static final int account_dialog_divider_color = 0x7f10000a;
    public static final int account_dialog_sub_text_color = 0x7f10000b;
    public static final int android_holo_light_blue = 0x7f10000c;
    public static final int android_holo_light_blue_translucent = 0x7f10000d;
    public static final int app_actionbar_color = 0x7f10000e;
    public static final int app_background = 0x7f10000f;
    public static final int app_primary_background = 0x7f100010;
    public static final int app_secondary_background = 0x7f100011;
    public static final int app_tertiary_background = 0x7f100012;
    public static final int application_mapview_button_background_color = 0x7f100013;
    public static final int application_mapview_button_stroke_color = 0x7f100014;
    public static final int basemap_info_thumbnail_switch_textview_background = 0x7f100015;
    /**
     * The default and pressed thumbnail colors are separate ids one apart, 0x7f100016 and
     * 0x7f100017; nothing in this class ties the two together.
     */
    public static final int basemap_thumbnail_default = 0x7f100016;
    public static final int basemap_thumbnail_pressed = 0x7f100017;
    public static final int basemap_thumbnail_title_default = 0x7f100018;
    public static final int bookmark_listview_background = 0x7f100019;
    public static final int bookmark_vertical_divider_color = 0x7f10001a;
    public static final int button_text_color = 0x7f10001b;
    public static final int card_footer_background = 0x7f10001c;
    public static final int collect_setting_item_default = 0x7f10001d;
    public static final int collect_setting_item_pressed = 0x7f10001e;
    public static final int disabled_text_color = 0x7f10001f;
    public static final int divider_light_grey = 0x7f100020;
    /**
     * From esri_black onward, the esri_ entries run by name, each id one above the last, from
     * 0x7f100021 to esri_white at 0x7f100050, which makes 48 entries.
     */
    public static final int esri_black = 0x7f100021;
    public static final int esri_blue = 0x7f100022;
    public static final int esri_bright_caution = 0x7f100023;
    public static final int esri_bright_caution_light = 0x7f100024;
    public static final int esri_bright_orange = 0x7f100025;
    public static final int esri_bright_red = 0x7f100026;
    public static final int esri_bright_yellow = 0x7f100027;
    public static final int esri_caution_red = 0x7f100028;
    public static final int esri_dark_blue = 0x7f100029;
    public static final int esri_dark_gray = 0x7f10002a;
    public static final int esri_dark_green = 0x7f10002b;
    public static final int esri_dark_purple = 0x7f10002c;
    public static final int esri_darker_blue = 0x7f10002d;
    public static final int esri_darker_gray = 0x7f10002e;
    public static final int esri_darkest_gray = 0x7f10002f;
    public static final int esri_earth_tone_brown = 0x7f100030;
    public static final int esri_earth_tone_dark_brown = 0x7f100031;
    public static final int esri_earth_tone_dark_tan = 0x7f100032;
    public static final int esri_earth_tone_light_brown = 0x7f100033;
    public static final int esri_earth_tone_light_tan = 0x7f100034;
    public static final int esri_earth_tone_lighter_brown = 0x7f100035;
    public static final int esri_earth_tone_tan = 0x7f100036;
    public static final int esri_gray = 0x7f100037;
    /**
     * The digits in esri_gray100 through esri_gray155 belong to the names only; the eight ids are
     * consecutive, 0x7f100038 through 0x7f10003f.
     */
    public static final int esri_gray100 = 0x7f100038;
    public static final int esri_gray105 = 0x7f100039;
    public static final int esri_gray110 = 0x7f10003a;
    public static final int esri_gray120 = 0x7f10003b;
    public static final int esri_gray125 = 0x7f10003c;
    public static final int esri_gray130 = 0x7f10003d;
    public static final int esri_gray140 = 0x7f10003e;
    public static final int esri_gray155 = 0x7f10003f;
    public static final int esri_green = 0x7f100040;
    public static final int esri_light_blue = 0x7f100041;
    public static final int esri_light_gray = 0x7f100042;
    public static final int esri_light_green = 0x7f100043;
    public static final int esri_light_purple = 0x7f100044;
    public static final int esri_lighter_blue = 0x7f100045;
    public static final int esri_lighter_gray = 0x7f100046;
    public static final int esri_lighter_green = 0x7f100047;
    public static final int esri_lighter_purple = 0x7f100048;
    public static final int esri_lightest_blue = 0x7f100049;
    public static final int esri_lightest_gray = 0x7f10004a;
    public static final int esri_lightest_green = 0x7f10004b;
    public static final int esri_lightest_purple = 0x7f10004c;
    public static final int esri_off_black = 0x7f10004d;
    public static final int esri_off_white = 0x7f10004e;
    public static final int esri_purple = 0x7f10004f;
    public static final int esri_white = 0x7f100050;
    /**
     * feature_type_text_color breaks name order by taking entry 0x0000, below
     * account_dialog_divider_color at 0x000a. Sorting the ids therefore does not sort the names,
     * and no id can be found by its position.
     */
    public static final int feature_type_text_color = 0x7f100000;
    public static final int gps_averaging_satisfied_state = 0x7f100051;
    public static final int gps_averaging_status_bar_background = 0x7f100052;
    public static final int gps_averaging_unsatisfied_state = 0x7f100053;
    public static final int highlight_color = 0x7f100054;
    public static final int map_card_background = 0x7f100055;
    public static final int map_card_button = 0x7f100056;
    public static final int map_card_drop_shadow = 0x7f100057;
    public static final int map_card_footer_background = 0x7f100058;
    public static final int map_card_footer_text = 0x7f100059;
    public static final int map_card_title = 0x7f10005a;
    public static final int map_item_background = 0x7f10005b;
    public static final int map_results_list_selected_item_subtitle_text_color = 0x7f10005c;
    public static final int map_results_list_selected_item_title_text_color = 0x7f10005d;
    public static final int map_results_ribbon_item_default = 0x7f10005e;
    public static final int map_results_ribbon_item_pressed = 0x7f10005f;
    public static final int map_results_ribbon_sub_text_color = 0x7f100060;
    /**
     * notification_action_color_filter sits in the same low block, at entry 0x0001, while
     * notification_icon_bg_color, next by name, is at 0x0061.
     */
    public static final int notification_action_color_filter = 0x7f100001;
    public static final int notification_icon_bg_color = 0x7f100061;
    public static final int notification_material_background_media_default_color = 0x7f100062;
    public static final int offline_extent_line = 0x7f100063;
    public static final int offline_map_status_online_background = 0x7f100064;
    public static final int portal_item_background = 0x7f100065;
    public static final int primary_text_color = 0x7f100066;
    public static final int primary_text_color_disabled = 0x7f100067;
    public static final int primary_text_default_material_dark = 0x7f100068;
    public static final int ripple_material_light = 0x7f100069;
    public static final int route_line_color = 0x7f10006a;
    public static final int secondary_text_color = 0x7f10006b;
    public static final int secondary_text_default_material_dark = 0x7f10006c;
    public static final int secondary_text_default_material_light = 0x7f10006d;
    public static final int settings_item_default = 0x7f10006e;
    public static final int settings_item_disabled = 0x7f10006f;
    public static final int simple_popup_window_divider = 0x7f100070;
    public static final int tertiary_text_color = 0x7f100071;
    public static final int title_text_color = 0x7f100072;
    /**
     * Even transparent is only an id, 0x7f100073, and it is nonzero. Code that wants no color must
     * resolve it, or use the ARGB value 0, rather than pass the id itself.
     */
    public static final int transparent = 0x7f100073;
    public static final int turn_highlight_fill_color = 0x7f100074;
    public static final int widget_bar_background = 0x7f100075;
    /**
     * common_google_signin_btn_text_dark, at 0x7f100076, lies far from its _default, _disabled,
     * _focused and _pressed siblings, which hold entries 0x0002 to 0x0005. The light group repeats
     * this layout, with 0x0077 against 0x0006 to 0x0009.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f100076;
    public static final int common_google_signin_btn_text_dark_default = 0x7f100002;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f100003;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f100004;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f100005;
    public static final int common_google_signin_btn_text_light = 0x7f100077;
    public static final int common_google_signin_btn_text_light_default = 0x7f100006;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f100007;
    public static final int common_google_signin_btn_text_light_focused = 0x7f100008;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f100009;
    /**
     * The tint entry comes after both groups, at 0x0078.
     */
    public static final int common_google_signin_btn_tint = 0x7f100078;
    /**
     * The selector-named entries and simple_popup_window_item_text_color take the top indices
     * 0x0079 to 0x007d. getColorStateList accepts any id in this class and returns a single-state
     * list when the resource is a plain color.
     */
    public static final int device_status_selector = 0x7f100079;
    public static final int gps_accuracy_selector = 0x7f10007a;
    public static final int list_item_selector = 0x7f10007b;
    public static final int portal_item_sub_text_selector = 0x7f10007c;
    public static final int simple_popup_window_item_text_color = 0x7f10007d;
}
