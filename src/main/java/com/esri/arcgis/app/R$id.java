/*
 * Holds the int resource ids for views and other named items in the app package. Android resolves
 * ids like these through lookups such as findViewById. Each value packs three parts as 0xPPTTEEEE:
 * package byte 0x7f, type byte 0x11 and a 16-bit entry index. Every field is a static final int
 * set from a literal, so it is a compile-time constant. Referencing classes copy the number in,
 * and a changed value reaches them only when they are rebuilt; the constants can also serve as
 * switch case labels.
 */
package com.esri.arcgis.app;

/**
 * Final, with only static members, so the class cannot be subclassed and an instance carries no
 * state; code reads the fields through the class name.
 */
public final class R$id
{

    /**
     * The about-page ids form one run of entries: application_* at 0x16–0x19, learn_more_* at
     * 0x1a–0x1c, android_api_* at 0x1d–0x1f, these three at 0x20–0x22, license_agreement_* at
     * 0x23–0x25, contributors_* at 0x26–0x28, open_source_* at 0x29–0x2b and the acknowledgment
     * text view at 0x2c. Decoding 0x7f110021 gives package 0x7f, type 0x11 and entry 0x0021, which
     * is 33.
     */
    public static final int about_esri_separator = 0x7f110021;
    public static final int about_esri_textview = 0x7f110022;
    public static final int about_esri_title_textview = 0x7f110020;
    /**
     * The account_dialog_* ids span entries 0x2d–0x3a. Fields are declared in name order, not
     * value order, so footer_imageview (0x2e) appears before footer_item_layout (0x2d); nothing
     * here should rely on the two orders matching.
     */
    public static final int account_dialog_footer_imageview = 0x7f11002e;
    public static final int account_dialog_footer_item_layout = 0x7f11002d;
    public static final int account_dialog_footer_textview = 0x7f11002f;
    public static final int account_dialog_item_imageview = 0x7f110033;
    public static final int account_dialog_item_layout = 0x7f110032;
    public static final int account_dialog_item_overflow_imageview = 0x7f110037;
    public static final int account_dialog_item_portal_textview = 0x7f110036;
    public static final int account_dialog_item_text_layout = 0x7f110034;
    public static final int account_dialog_item_username_textview = 0x7f110035;
    public static final int account_dialog_layout = 0x7f110030;
    public static final int account_dialog_listview = 0x7f110031;
    public static final int account_dialog_problem_layout = 0x7f110038;
    public static final int account_dialog_problem_textview = 0x7f11003a;
    public static final int account_dialog_space_filler_view = 0x7f110039;
    /**
     * The accuracy_* ids take consecutive entries 0x40–0x42 in the order value edit text, unit
     * spinner, switch, which is the reverse of their declaration order.
     */
    public static final int accuracy_ninety_five_percent_confidence_switch = 0x7f110042;
    public static final int accuracy_unit_spinner = 0x7f110041;
    public static final int accuracy_value_editText = 0x7f110040;
    /**
     * action0, action_*, cancel_action, chronometer, icon, info, time, right_side, the
     * notification_* ids and status_bar_latest_event_content all fall in the block 0x126–0x139.
     * Their names match the notification_* layouts in R$layout.
     */
    public static final int action0 = 0x7f110129;
    public static final int action_container = 0x7f110126;
    public static final int action_divider = 0x7f11012d;
    public static final int action_image = 0x7f110127;
    public static final int action_text = 0x7f110128;
    public static final int actions = 0x7f110137;
    public static final int add_bookmark_new_place_name_edittext = 0x7f110043;
    /**
     * Entries 0x02–0x14 carry short generic names such as line1, text, async, italic,
     * adjust_height, auto, dark and light. As ids they are just distinct ints, and nothing here
     * ties them to a particular layout.
     */
    public static final int adjust_height = 0x7f11000c;
    public static final int adjust_width = 0x7f11000d;
    public static final int android_api_separator_view = 0x7f11001e;
    public static final int android_api_textview = 0x7f11001f;
    public static final int android_api_title_textview = 0x7f11001d;
    public static final int application_copyright_textview = 0x7f110019;
    public static final int application_separator_view = 0x7f110017;
    public static final int application_title_textview = 0x7f110016;
    public static final int application_version_textview = 0x7f110018;
    public static final int async = 0x7f110007;
    public static final int auto = 0x7f110012;
    /**
     * The basemap grid ids run from 0x50 to 0x5b, with the num_*_basemap_textview ids at 0x52–0x54
     * inside that run. basemap_info_thumbnail_switch_textview sits apart at 0x176, so the range
     * 0x50–0x5b does not cover every basemap_* name.
     */
    public static final int basemap_grid_container = 0x7f110050;
    public static final int basemap_grid_item_info_imageview = 0x7f110059;
    public static final int basemap_grid_item_overlay_layout = 0x7f110058;
    public static final int basemap_grid_item_status_textview = 0x7f11005b;
    public static final int basemap_grid_item_thumbnail_framelayout = 0x7f110056;
    public static final int basemap_grid_item_thumbnail_imageview = 0x7f110057;
    public static final int basemap_grid_item_title_textview = 0x7f11005a;
    public static final int basemap_gridview = 0x7f110051;
    public static final int basemap_info_thumbnail_switch_textview = 0x7f110176;
    public static final int basemap_progressBar = 0x7f110055;
    public static final int blocking = 0x7f110008;
    /**
     * The bookmark list ids use 0x5c–0x61. The callout title and subtitle ids pair up by feature:
     * bookmark at 0x66/0x67, find_place at 0x69/0x6a and identify at 0x6b/0x6c, with
     * overflow_imageView at 0x68 between them.
     */
    public static final int bookmark_callout_subtitle_textView = 0x7f110067;
    public static final int bookmark_callout_title_textView = 0x7f110066;
    public static final int bookmark_list_item_anchor_imageview = 0x7f11005c;
    public static final int bookmark_list_item_label_textview = 0x7f11005e;
    public static final int bookmark_list_item_overflow_button = 0x7f11005d;
    public static final int bookmark_local_listview = 0x7f11005f;
    public static final int bookmark_no_savedplace = 0x7f110060;
    public static final int bookmark_webmap_listview = 0x7f110061;
    public static final int browserFrameLayout = 0x7f110015;
    public static final int cancel_action = 0x7f11012a;
    public static final int chronometer = 0x7f110132;
    public static final int contributors_info_textview = 0x7f110028;
    public static final int contributors_separator_view = 0x7f110027;
    public static final int contributors_title_textview = 0x7f110026;
    /**
     * The credentials_portal_dialog_* fields and text views sit at 0x16d–0x173, next to
     * portal_dialog_layout at 0x16c. Their framelayout (0xa5) and linearlayout (0xa7) flank
     * portal_dialog_layout_ref (0xa6), just before the secured_service_dialog_* run at 0xa8–0xad.
     */
    public static final int credentials_portal_dialog_framelayout = 0x7f1100a5;
    public static final int credentials_portal_dialog_horizontal_button_separator = 0x7f110172;
    public static final int credentials_portal_dialog_linearlayout = 0x7f1100a7;
    public static final int credentials_portal_dialog_org_name_textview = 0x7f11016d;
    public static final int credentials_portal_dialog_password_edittext = 0x7f11016f;
    public static final int credentials_portal_dialog_portal_edittext = 0x7f110171;
    public static final int credentials_portal_dialog_problem_textview = 0x7f110170;
    public static final int credentials_portal_dialog_sign_in_button = 0x7f110173;
    public static final int credentials_portal_dialog_username_edittext = 0x7f11016e;
    public static final int dark = 0x7f110013;
    public static final int data_connnection_required_textview = 0x7f11004f;
    public static final int deprecated_authenticator_activity_textview = 0x7f1100ae;
    public static final int dialog_header_title_textview = 0x7f1100b1;
    public static final int end_padder = 0x7f110139;
    public static final int filler_textView = 0x7f11014a;
    public static final int find_place_callout_subtitle_textView = 0x7f11006a;
    public static final int find_place_callout_title_textView = 0x7f110069;
    public static final int find_place_suggestion_icon_imageview = 0x7f1100c5;
    public static final int find_place_suggestion_textview = 0x7f1100c6;
    public static final int footer_framelayout = 0x7f110179;
    public static final int forever = 0x7f110009;
    public static final int gps_accuracy_badge_accuracy_textView = 0x7f1100d9;
    public static final int icon = 0x7f110134;
    public static final int icon_group = 0x7f110138;
    public static final int icon_only = 0x7f11000f;
    public static final int identify_callout_subtitle_textView = 0x7f11006c;
    public static final int identify_callout_title_textView = 0x7f11006b;
    public static final int imageView = 0x7f1100bc;
    public static final int imagedescription = 0x7f11014e;
    public static final int info = 0x7f110133;
    public static final int italic = 0x7f11000a;
    public static final int learn_more_separator_view = 0x7f11001b;
    public static final int learn_more_textview = 0x7f11001c;
    public static final int learn_more_title_textview = 0x7f11001a;
    public static final int license_agreement_separator_view = 0x7f110024;
    public static final int license_agreement_textview = 0x7f110025;
    public static final int license_agreement_title_textview = 0x7f110023;
    public static final int light = 0x7f110014;
    public static final int line1 = 0x7f110002;
    public static final int line3 = 0x7f110003;
    public static final int lower_linearlayout = 0x7f1100fb;
    public static final int main_directions_container = 0x7f11011e;
    public static final int manage_item_offline_status_button = 0x7f1100fa;
    public static final int manage_item_overflow_imageview = 0x7f1100f5;
    public static final int manage_item_subtext_one_textview = 0x7f1100f7;
    public static final int manage_item_subtext_two_textview = 0x7f1100f8;
    public static final int manage_item_summary_textview = 0x7f1100f9;
    public static final int manage_item_thumbnail_imageview = 0x7f1100f3;
    public static final int manage_item_title_layout = 0x7f1100f4;
    public static final int manage_item_title_textview = 0x7f1100f6;
    /**
     * map is 0x7f110104, entry 0x0104, which is 260. The fullscreen toggle, GPS badge, progress
     * bar and map_info_* ids follow it up to 0x10e. After them come the map_results_cell_* ids at
     * 0x114–0x118 and the measure spinners and layout at 0x119–0x11b.
     */
    public static final int map = 0x7f110104;
    public static final int map_card_RelativeLayout = 0x7f110174;
    public static final int map_fullscreen_togglebutton = 0x7f110106;
    public static final int map_gps_accuracy_badge = 0x7f110105;
    public static final int map_info_description_header_textview = 0x7f11010a;
    public static final int map_info_description_textview = 0x7f11010b;
    public static final int map_info_details_layout = 0x7f110109;
    public static final int map_info_portal_item = 0x7f110108;
    public static final int map_info_property_name = 0x7f11010d;
    public static final int map_info_property_row = 0x7f11010c;
    public static final int map_info_property_value = 0x7f11010e;
    public static final int map_progressbar = 0x7f110107;
    public static final int map_results_cell_actions_button = 0x7f110116;
    public static final int map_results_cell_layout = 0x7f110114;
    public static final int map_results_cell_subtext_textview = 0x7f110118;
    public static final int map_results_cell_symbol_imageview = 0x7f110115;
    public static final int map_results_cell_text_textview = 0x7f110117;
    /**
     * The menu item ids are the highest entries in this class: map_results_clear_menuitem at 0x206
     * and the measure_*_menuitem ids at 0x207–0x20a. Their prefixes match the map_results and
     * measure entries in R$menu.
     */
    public static final int map_results_clear_menuitem = 0x7f110206;
    public static final int map_results_ribbon_left_separator = 0x7f1101aa;
    public static final int map_results_ribbon_right_separator = 0x7f1101ab;
    public static final int measure_delete_menuitem = 0x7f11020a;
    public static final int measure_distance_types_menuitem = 0x7f110207;
    public static final int measure_distance_values_layout = 0x7f11011a;
    public static final int measure_distance_values_spinner = 0x7f11011b;
    public static final int measure_gps_menuitem = 0x7f110208;
    public static final int measure_types_spinner = 0x7f110119;
    public static final int measure_undo_menuitem = 0x7f110209;
    public static final int media_actions = 0x7f11012c;
    /**
     * navigation_view (0x11d), main_directions_container (0x11e) and the navigation text views
     * (0x11f–0x121) form one run. upcoming_textview is 0x121, after distance_textview at 0x120,
     * even though it is declared first.
     */
    public static final int navigation_direction_textview = 0x7f11011f;
    public static final int navigation_direction_upcoming_textview = 0x7f110121;
    public static final int navigation_distance_textview = 0x7f110120;
    public static final int navigation_view = 0x7f11011d;
    public static final int none = 0x7f11000e;
    public static final int normal = 0x7f11000b;
    public static final int notification_background = 0x7f110135;
    public static final int notification_main_column = 0x7f11012f;
    public static final int notification_main_column_container = 0x7f11012e;
    public static final int num_differentprj_basemap_textview = 0x7f110054;
    public static final int num_differentprj_than_profile_basemap_textview = 0x7f110052;
    public static final int num_outside_basemap_textview = 0x7f110053;
    /**
     * This id is entry 0x13a, right after end_padder at 0x139 at the close of the notification
     * block.
     */
    public static final int oauth_dialog_fragment_container = 0x7f11013a;
    public static final int offline_progress_progressbar = 0x7f110149;
    public static final int open_source_separator_view = 0x7f11002a;
    public static final int open_source_textview = 0x7f11002b;
    public static final int open_source_title_textview = 0x7f110029;
    /**
     * The organization_* ids use 0x14f–0x152, bracketed by imagedescription at 0x14e and
     * popupContainerLayout at 0x153.
     */
    public static final int organization_description = 0x7f110151;
    public static final int organization_name = 0x7f110150;
    public static final int organization_progressBar = 0x7f110152;
    public static final int organization_thumbnail = 0x7f11014f;
    public static final int overflow_imageView = 0x7f110068;
    public static final int popupContainerLayout = 0x7f110153;
    public static final int portal_dialog_layout = 0x7f11016c;
    public static final int portal_dialog_layout_ref = 0x7f1100a6;
    public static final int portal_item = 0x7f1100f2;
    /**
     * The portal_item_* ids lie in three runs. The first is 0xfc–0xff, beside the manage_item_*
     * ids at 0xf2–0xfb. The second is 0x146–0x14d, shared with offline_progress_progressbar at
     * 0x149 and filler_textView at 0x14a. The third is 0x175–0x178, following
     * map_card_RelativeLayout at 0x174.
     */
    public static final int portal_item_cancel_offline_download_imageview = 0x7f11014b;
    public static final int portal_item_download_button = 0x7f11014d;
    public static final int portal_item_last_action_textview = 0x7f110146;
    public static final int portal_item_modified_textview = 0x7f1100fc;
    public static final int portal_item_offline_progress_layout = 0x7f110148;
    public static final int portal_item_overflow_imageview = 0x7f110178;
    public static final int portal_item_owner_textview = 0x7f11014c;
    public static final int portal_item_remove_button = 0x7f1100ff;
    public static final int portal_item_size_textview = 0x7f1100fe;
    public static final int portal_item_sync_button = 0x7f110147;
    public static final int portal_item_thumbnail_imageview = 0x7f110175;
    public static final int portal_item_title_textview = 0x7f110177;
    public static final int related_table_item_actions_button = 0x7f1101a7;
    public static final int related_table_item_display_field_textview = 0x7f1101a8;
    public static final int related_table_item_sort_field_textview = 0x7f1101a9;
    public static final int result_list_header_textView = 0x7f1101bc;
    public static final int right_icon = 0x7f110136;
    public static final int right_side = 0x7f110130;
    /**
     * The route ids run from 0x1c0 to 0x1ca. The disclaimer scroll view, layout, text and checkbox
     * take 0x1c0–0x1c3, and the overview symbol through start text take 0x1c4–0x1ca.
     */
    public static final int route_disclaimer_checkbox = 0x7f1101c3;
    public static final int route_disclaimer_layout = 0x7f1101c1;
    public static final int route_disclaimer_scrollview = 0x7f1101c0;
    public static final int route_disclaimer_textview = 0x7f1101c2;
    public static final int route_overview_distance_textview = 0x7f1101c7;
    public static final int route_overview_distance_value_textview = 0x7f1101c9;
    public static final int route_overview_info_layout = 0x7f1101c5;
    public static final int route_overview_start_textview = 0x7f1101ca;
    public static final int route_overview_symbol_imageview = 0x7f1101c4;
    public static final int route_overview_time_textview = 0x7f1101c6;
    public static final int route_overview_time_value_textview = 0x7f1101c8;
    public static final int secured_service_dialog_layout = 0x7f1100a8;
    public static final int secured_service_dialog_password_edittext = 0x7f1100ab;
    public static final int secured_service_dialog_prompt_textview = 0x7f1100a9;
    public static final int secured_service_dialog_sign_in_button = 0x7f1100ac;
    public static final int secured_service_dialog_space_filler_view = 0x7f1100ad;
    public static final int secured_service_dialog_username_edittext = 0x7f1100aa;
    /**
     * The simple popup window ids are item text view 0x1d5 and list view 0x1d6. Their names match
     * the simple_popup_window layouts in R$layout.
     */
    public static final int simple_popup_window_item_textview = 0x7f1101d5;
    public static final int simple_popup_window_listview = 0x7f1101d6;
    /**
     * sliding_tab_layout (0x96) and sliding_viewpager (0x97) are adjacent entries, and their names
     * echo the common_sliding_tab_layout layout.
     */
    public static final int sliding_tab_layout = 0x7f110096;
    public static final int sliding_viewpager = 0x7f110097;
    public static final int standard = 0x7f110010;
    public static final int status_bar_latest_event_content = 0x7f11012b;
    public static final int text = 0x7f110004;
    public static final int text2 = 0x7f110005;
    public static final int time = 0x7f110131;
    public static final int title = 0x7f110006;
    /**
     * The title_bar_* ids take 0x1da–0x1de and the widget_bar_* ids take 0x1e5–0x1ec, matching the
     * title_bar and widget_bar layouts in R$layout.
     */
    public static final int title_bar_info_textview = 0x7f1101de;
    public static final int title_bar_layout = 0x7f1101da;
    public static final int title_bar_progressbar = 0x7f1101dd;
    public static final int title_bar_right_layout = 0x7f1101dc;
    public static final int title_bar_title_textview = 0x7f1101db;
    public static final int welvavex_acknowledgment_textview = 0x7f11002c;
    public static final int vertical_separator_view = 0x7f1100fd;
    public static final int wide = 0x7f110011;
    public static final int widget_bar_back_up_button = 0x7f1101e8;
    public static final int widget_bar_done_button = 0x7f1101e7;
    public static final int widget_bar_fullscreen_togglebutton = 0x7f1101eb;
    public static final int widget_bar_layout = 0x7f1101e5;
    public static final int widget_bar_left_button_layout = 0x7f1101e6;
    public static final int widget_bar_overflow_button = 0x7f1101ec;
    public static final int widget_bar_right_button_layout = 0x7f1101ea;
    public static final int widget_bar_title_textview = 0x7f1101e9;

    /**
     * The explicit public no-arg constructor has an empty body, and an instance adds nothing
     * because every field is static.
     */
    public R$id()
    {
    }
}
