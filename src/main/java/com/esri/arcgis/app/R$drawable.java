/*
 * Holds integer IDs for the app's drawable resources, one constant per drawable name, for Android
 * calls that take a drawable resource ID. Every value shares the 0x7f02 high half, and the low
 * half tells the entries apart, following Android's package, type and entry layout. The constants
 * are static final ints with literal values, so javac copies each value into every class that
 * reads it. Any class that uses these IDs must be recompiled whenever a value here changes, or it
 * will keep the old number. Each field here is public, static, final and an int.
 */
package com.esri.arcgis.app;

/**
 * Only ever read: no field can be reassigned, and no method is declared. Fields are listed
 * alphabetically by name, not by value, so the next or previous field in the source may not hold
 * the next or previous ID.
 */
public final class R$drawable
{
  /**
   * The back, done and overflow action bar entries come in _pressed and _selector pairs. Within
   * each pair the _selector ID is always the _pressed ID plus one, as in 0x7f020000 and
   * 0x7f020001. That pattern is only a fact about these values, so code must name the field it
   * needs rather than add one to another ID.
   */
  public static final int action_bar_back_up_light_pressed = 0x7f020000;
  public static final int action_bar_back_up_light_selector = 0x7f020001;
  public static final int action_bar_done_light_pressed = 0x7f020002;
  public static final int action_bar_done_light_selector = 0x7f020003;
  public static final int action_bar_overflow_dark_pressed = 0x7f020004;
  public static final int action_bar_overflow_dark_selector = 0x7f020005;
  public static final int action_bar_overflow_light_pressed = 0x7f020006;
  public static final int action_bar_overflow_light_selector = 0x7f020007;
  /**
   * IDs jump from 0x7f020007 to 0x7f02000a here, so the values are not one unbroken run. Looping
   * from the lowest constant to the highest would pass through numbers that match no field in this
   * class.
   */
  public static final int action_bar_tab_map_pressed = 0x7f02000a;
  public static final int action_bar_tab_map_selector = 0x7f02000b;
  /**
   * The background and foreground location accuracy widget entries sit apart in value, 0x7f02000d
   * and 0x7f020032. They are two separate resources, not one base ID and an offset.
   */
  public static final int background_location_accuracy_widget = 0x7f02000d;
  public static final int basemap_item_pressed = 0x7f02000e;
  public static final int basemap_item_thumbnail_selector = 0x7f02000f;
  public static final int basemap_item_title_selector = 0x7f020010;
  public static final int bottom_gps_accuracy_badge = 0x7f020011;
  public static final int button_pressed = 0x7f020012;
  public static final int button_selector = 0x7f020013;
  /**
   * The common_ sign-in button entries cover icon and text forms in dark and light variants, plus
   * focused, normal, normal_background and disabled states. They hold consecutive values from
   * 0x7f02001a up to 0x7f02002c, in the same order as their names.
   */
  public static final int common_full_open_on_phone = 0x7f02001a;
  public static final int common_google_signin_btn_icon_dark = 0x7f02001b;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f02001c;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f02001d;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f02001e;
  public static final int common_google_signin_btn_icon_disabled = 0x7f02001f;
  public static final int common_google_signin_btn_icon_light = 0x7f020020;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f020021;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f020022;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020023;
  public static final int common_google_signin_btn_text_dark = 0x7f020024;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f020025;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f020026;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020027;
  public static final int common_google_signin_btn_text_disabled = 0x7f020028;
  public static final int common_google_signin_btn_text_light = 0x7f020029;
  public static final int common_google_signin_btn_text_light_focused = 0x7f02002a;
  public static final int common_google_signin_btn_text_light_normal = 0x7f02002b;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f02002c;
  /**
   * The default thumbnail and map_thumbnail_200x133 are separate constants with unrelated values,
   * so swapping one for the other changes which drawable is loaded.
   */
  public static final int default_thumbnail = 0x7f02002d;
  public static final int download_map_progress = 0x7f02002e;
  public static final int drop_shadow = 0x7f02002f;
  public static final int foreground_location_accuracy_widget = 0x7f020032;
  /**
   * The fullcsreen_ names are used exactly as spelled, and code must refer to them that way. They
   * cover checked and default states, each with a pressed variant, for dark and light. They run
   * from 0x7f020033 to 0x7f02003a, just before the two fullscreen_button selector entries.
   */
  public static final int fullcsreen_button_dark_checked = 0x7f020033;
  public static final int fullcsreen_button_dark_checked_pressed = 0x7f020034;
  public static final int fullcsreen_button_dark_default = 0x7f020035;
  public static final int fullcsreen_button_dark_default_pressed = 0x7f020036;
  public static final int fullcsreen_button_light_checked = 0x7f020037;
  public static final int fullcsreen_button_light_checked_pressed = 0x7f020038;
  public static final int fullcsreen_button_light_default = 0x7f020039;
  public static final int fullcsreen_button_light_default_pressed = 0x7f02003a;
  /**
   * These two selectors, spelled fullscreen_, take the next two IDs, 0x7f02003b and 0x7f02003c,
   * right after the eight fullcsreen_ entries.
   */
  public static final int fullscreen_button_dark_selector = 0x7f02003b;
  public static final int fullscreen_button_light_selector = 0x7f02003c;
  public static final int googleg_disabled_color_18 = 0x7f02003d;
  public static final int googleg_standard_color_18 = 0x7f02003e;
  /**
   * The ic_ icon entries from here on keep alphabetical order, but their values skip numbers at
   * several points, for example 0x7f02004b to 0x7f02004e and 0x7f020053 to 0x7f020059.
   */
  public static final int ic_account_icon = 0x7f02003f;
  public static final int ic_action_bar_back_up_light = 0x7f020040;
  public static final int ic_action_bar_done_light = 0x7f020041;
  public static final int ic_action_bar_fullscreen_dark = 0x7f020042;
  public static final int ic_action_bar_fullscreen_light = 0x7f020043;
  public static final int ic_action_bar_fullscreen_return_dark = 0x7f020044;
  public static final int ic_action_bar_fullscreen_return_light = 0x7f020045;
  public static final int ic_action_bar_logo = 0x7f020046;
  public static final int ic_action_bar_map_tab_dark = 0x7f020047;
  public static final int ic_action_bar_overflow_dark = 0x7f020048;
  public static final int ic_action_bar_overflow_light = 0x7f020049;
  public static final int ic_action_cancel_dark = 0x7f02004a;
  public static final int ic_action_cancel_light = 0x7f02004b;
  public static final int ic_dialog_camera_light = 0x7f02004e;
  public static final int ic_dialog_info_dark = 0x7f02004f;
  public static final int ic_dialog_lock_dark = 0x7f020050;
  public static final int ic_dialog_new_dark = 0x7f020051;
  public static final int ic_dialog_picture_light = 0x7f020052;
  public static final int ic_drag_and_drop_handler = 0x7f020053;
  public static final int ic_list_layer = 0x7f020059;
  /**
   * Menu icons mostly come in _dark form only. Where both forms exist, the _light ID is the _dark
   * ID plus one, as with found_feature, route and search. Always pick a variant by its field,
   * never by arithmetic.
   */
  public static final int ic_menu_account_dark = 0x7f02005a;
  public static final int ic_menu_addpin_dark = 0x7f02005e;
  public static final int ic_menu_bookmarkpopover_dark = 0x7f020060;
  public static final int ic_menu_choosebasemap_dark = 0x7f020061;
  public static final int ic_menu_content_remove_dark = 0x7f020062;
  public static final int ic_menu_content_remove_dark_pressed = 0x7f020063;
  public static final int ic_menu_content_remove_dark_selector = 0x7f020064;
  public static final int ic_menu_content_remove_light = 0x7f020065;
  public static final int ic_menu_content_remove_light_pressed = 0x7f020066;
  public static final int ic_menu_deletevertex_dark = 0x7f020067;
  public static final int ic_menu_form_light = 0x7f020069;
  public static final int ic_menu_found_feature_dark = 0x7f02006a;
  public static final int ic_menu_found_feature_light = 0x7f02006b;
  public static final int ic_menu_gpsoff_dark = 0x7f02006c;
  public static final int ic_menu_gpson_dark = 0x7f02006d;
  public static final int ic_menu_gpsondontfollow_dark = 0x7f02006e;
  public static final int ic_menu_item_overflow = 0x7f020070;
  public static final int ic_menu_list_dark = 0x7f020072;
  public static final int ic_menu_map_content = 0x7f020073;
  public static final int ic_menu_map_content_dark = 0x7f020074;
  public static final int ic_menu_measurearea_dark = 0x7f020075;
  public static final int ic_menu_measurelength_dark = 0x7f020076;
  public static final int ic_menu_organization_light = 0x7f020078;
  public static final int ic_menu_route_dark = 0x7f020079;
  public static final int ic_menu_route_light = 0x7f02007a;
  public static final int ic_menu_search_dark = 0x7f02007b;
  public static final int ic_menu_search_light = 0x7f02007c;
  public static final int ic_menu_settings_dark = 0x7f02007d;
  public static final int ic_menu_trash_dark = 0x7f02007e;
  public static final int ic_menu_undo_dark = 0x7f02007f;
  public static final int ic_menu_usecurrentlocation_dark = 0x7f020080;
  public static final int ic_menu_zoomtofeature_dark = 0x7f020081;
  /**
   * Only these two plain-named routing icons have values in the 0x7f020082 range. The esriDMT
   * routing entries that follow have much higher values, from 0x7f0200dc to 0x7f0200f6, even
   * though their names sort between these.
   */
  public static final int ic_routing_bear_left = 0x7f020082;
  public static final int ic_routing_bear_right = 0x7f020083;
  /**
   * The esriDMT routing icons run in name order from 0x7f0200dc to 0x7f0200f6 with no gaps, one
   * per maneuver name, ending with the Unknown entry. Code that maps a maneuver name to one of
   * these IDs must name each field; it cannot rely on the position of the name.
   */
  public static final int ic_routing_esriDMTBearLeft = 0x7f0200dc;
  public static final int ic_routing_esriDMTBearRight = 0x7f0200dd;
  public static final int ic_routing_esriDMTDepart = 0x7f0200de;
  public static final int ic_routing_esriDMTEndOfFerry = 0x7f0200df;
  public static final int ic_routing_esriDMTFerry = 0x7f0200e0;
  public static final int ic_routing_esriDMTForkCenter = 0x7f0200e1;
  public static final int ic_routing_esriDMTForkLeft = 0x7f0200e2;
  public static final int ic_routing_esriDMTForkRight = 0x7f0200e3;
  public static final int ic_routing_esriDMTHighwayChange = 0x7f0200e4;
  public static final int ic_routing_esriDMTHighwayExit = 0x7f0200e5;
  public static final int ic_routing_esriDMTHighwayMerge = 0x7f0200e6;
  public static final int ic_routing_esriDMTRampLeft = 0x7f0200e7;
  public static final int ic_routing_esriDMTRampRight = 0x7f0200e8;
  public static final int ic_routing_esriDMTRoundabout = 0x7f0200e9;
  public static final int ic_routing_esriDMTSharpLeft = 0x7f0200ea;
  public static final int ic_routing_esriDMTSharpRight = 0x7f0200eb;
  public static final int ic_routing_esriDMTStop = 0x7f0200ec;
  public static final int ic_routing_esriDMTStraight = 0x7f0200ed;
  public static final int ic_routing_esriDMTTripItem = 0x7f0200ee;
  public static final int ic_routing_esriDMTTurnLeft = 0x7f0200ef;
  public static final int ic_routing_esriDMTTurnLeftLeft = 0x7f0200f0;
  public static final int ic_routing_esriDMTTurnLeftRight = 0x7f0200f1;
  public static final int ic_routing_esriDMTTurnRight = 0x7f0200f2;
  public static final int ic_routing_esriDMTTurnRightLeft = 0x7f0200f3;
  public static final int ic_routing_esriDMTTurnRightRight = 0x7f0200f4;
  public static final int ic_routing_esriDMTUTurn = 0x7f0200f5;
  public static final int ic_routing_esriDMTUnknown = 0x7f0200f6;
  /**
   * The remaining plain-named routing icons continue the lower range, from 0x7f020084 to
   * 0x7f020094. This picks up right after ic_routing_bear_right at 0x7f020083, even though the
   * esriDMT block sits between them in the source.
   */
  public static final int ic_routing_get_off_ferry = 0x7f020084;
  public static final int ic_routing_get_on_roundabout = 0x7f020085;
  public static final int ic_routing_highway_change = 0x7f020086;
  public static final int ic_routing_merge_onto_highway = 0x7f020087;
  public static final int ic_routing_straight_arrow = 0x7f020088;
  public static final int ic_routing_take_center_fork = 0x7f020089;
  public static final int ic_routing_take_exit = 0x7f02008a;
  public static final int ic_routing_take_ferry = 0x7f02008b;
  public static final int ic_routing_take_fork_left = 0x7f02008c;
  public static final int ic_routing_take_fork_right = 0x7f02008d;
  public static final int ic_routing_take_ramp_left = 0x7f02008e;
  public static final int ic_routing_take_ramp_right = 0x7f02008f;
  public static final int ic_routing_turn_left = 0x7f020090;
  public static final int ic_routing_turn_right = 0x7f020091;
  public static final int ic_routing_turn_sharp_left = 0x7f020092;
  public static final int ic_routing_turn_sharp_right = 0x7f020093;
  public static final int ic_routing_u_turn = 0x7f020094;
  /**
   * The map_results entries pair a dark pressed state with a dark selector at consecutive values.
   * The ribbon item selector stands alone at 0x7f02009b.
   */
  public static final int map_results_list_dark_pressed = 0x7f020099;
  public static final int map_results_list_dark_selector = 0x7f02009a;
  public static final int map_results_ribbon_item_selector = 0x7f02009b;
  public static final int map_thumbnail_200x133 = 0x7f02009c;
  public static final int nav_background = 0x7f02009d;
  public static final int navigation_view_background = 0x7f0200a0;
  public static final int navigation_view_shadow = 0x7f0200a1;
  /**
   * The notification_ entries run from 0x7f0200aa to 0x7f0200b2 in name order, except the two
   * notification_template_ fields. Those carry 0x7f0200f7 and 0x7f0200f8, above every esriDMT
   * value.
   */
  public static final int no_user_thumb = 0x7f0200a9;
  public static final int notification_action_background = 0x7f0200aa;
  public static final int notification_bg = 0x7f0200ab;
  public static final int notification_bg_low = 0x7f0200ac;
  public static final int notification_bg_low_normal = 0x7f0200ad;
  public static final int notification_bg_low_pressed = 0x7f0200ae;
  public static final int notification_bg_normal = 0x7f0200af;
  public static final int notification_bg_normal_pressed = 0x7f0200b0;
  public static final int notification_icon_background = 0x7f0200b1;
  /**
   * Both template entries sit above the highest esriDMT value of 0x7f0200f6, so a range check that
   * stops at the routing block would leave them out.
   */
  public static final int notification_template_icon_bg = 0x7f0200f7;
  public static final int notification_template_icon_low_bg = 0x7f0200f8;
  /**
   * notification_tile_bg goes back to the lower sequence at 0x7f0200b2, right after
   * notification_icon_background at 0x7f0200b1.
   */
  public static final int notification_tile_bg = 0x7f0200b2;
  public static final int notify_panel_notification_icon_bg = 0x7f0200b3;
  /**
   * The pin entries run from 0x7f0200b4 to 0x7f0200bb with no gaps, covering colors, centered
   * variants and center-marked variants, in name order.
   */
  public static final int pin_blue = 0x7f0200b4;
  public static final int pin_blue_centered = 0x7f0200b5;
  public static final int pin_center_circle_green = 0x7f0200b6;
  public static final int pin_center_star_orange = 0x7f0200b7;
  public static final int pin_green = 0x7f0200b8;
  public static final int pin_orange = 0x7f0200b9;
  public static final int pin_red = 0x7f0200ba;
  public static final int pin_red_centered = 0x7f0200bb;
  /**
   * The portal item entries run from 0x7f0200bd to 0x7f0200c3. Each base name has a default,
   * pressed or selector companion, and there are separate no_bottom, overflow and sub_text
   * selectors.
   */
  public static final int portal_item_default = 0x7f0200bd;
  public static final int portal_item_no_bottom_default = 0x7f0200be;
  public static final int portal_item_no_bottom_selector = 0x7f0200bf;
  public static final int portal_item_overflow_selector = 0x7f0200c0;
  public static final int portal_item_pressed = 0x7f0200c1;
  public static final int portal_item_selector = 0x7f0200c2;
  public static final int portal_item_sub_text_selector = 0x7f0200c3;
  /**
   * The settings item selectors take 0x7f0200c9 and 0x7f0200ca. The popup drop shadow at
   * 0x7f0200cb is a different constant from drop_shadow, whose value is 0x7f02002f.
   */
  public static final int settings_item_selector = 0x7f0200c9;
  public static final int settings_item_title_selector = 0x7f0200ca;
  public static final int simple_popup_window_drop_shadow = 0x7f0200cb;
  /**
   * The spinner_ab entries alternate dark and light for each state (default, disabled, focused,
   * base and pressed), so each _light ID is the matching _dark ID plus one, from 0x7f0200cc to
   * 0x7f0200d5.
   */
  public static final int spinner_ab_default_holo_dark = 0x7f0200cc;
  public static final int spinner_ab_default_holo_light = 0x7f0200cd;
  public static final int spinner_ab_disabled_holo_dark = 0x7f0200ce;
  public static final int spinner_ab_disabled_holo_light = 0x7f0200cf;
  public static final int spinner_ab_focused_holo_dark = 0x7f0200d0;
  public static final int spinner_ab_focused_holo_light = 0x7f0200d1;
  public static final int spinner_ab_holo_dark = 0x7f0200d2;
  public static final int spinner_ab_holo_light = 0x7f0200d3;
  public static final int spinner_ab_pressed_holo_dark = 0x7f0200d4;
  public static final int spinner_ab_pressed_holo_light = 0x7f0200d5;
  /**
   * The top GPS accuracy badge, at 0x7f0200d9, is a separate ID from bottom_gps_accuracy_badge at
   * 0x7f020011. Choosing between them means choosing the field.
   */
  public static final int top_gps_accuracy_badge = 0x7f0200d9;
  /**
   * transparent holds 0x7f0200da, right below the first esriDMT value of 0x7f0200dc. It is the
   * last field by name, but not the highest ID in the class.
   */
  public static final int transparent = 0x7f0200da;
}
