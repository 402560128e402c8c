/*
 * Maps layout names to resource ids with package 0x7f and type byte 0x04. Inflation calls such as
 * LayoutInflater.inflate or setContentView take these ids to build a view tree. Many names share a
 * prefix with a group of R$id entries, for example title_bar with the title_bar_* ids. No
 * constructor is declared, so Java supplies a public no-argument one.
 */
package com.esri.arcgis.app;

public final class R$layout
{

    /**
     * about_page_fragment is entry 0x0000. Unlike R$id, the entry indices here increase in
     * declaration order but skip values, for example 0x04 then 0x06.
     */
    public static final int about_page_fragment = 0x7f040000;
    public static final int account_dialog_footer_item = 0x7f040001;
    public static final int account_dialog_fragment = 0x7f040002;
    public static final int account_dialog_item = 0x7f040003;
    public static final int account_dialog_problem_item = 0x7f040004;
    public static final int accuracy_widget = 0x7f040006;
    public static final int add_bookmark_fragment = 0x7f040007;
    public static final int basemap_grid_container = 0x7f04000c;
    public static final int basemap_grid_item = 0x7f04000d;
    public static final int bookmark_list_item = 0x7f04000e;
    public static final int bookmark_myplaces_page_layout = 0x7f04000f;
    public static final int bookmark_webmap_page_layout = 0x7f040010;
    public static final int callout_bookmark = 0x7f040012;
    public static final int callout_find_place = 0x7f040013;
    public static final int callout_identify = 0x7f040014;
    public static final int common_sliding_tab_layout = 0x7f040024;
    /**
     * The portal sign-in dialog is 0x2d and the secured-service dialog is 0x2e; the views they
     * name carry the credentials_portal_dialog_* and secured_service_dialog_* ids.
     */
    public static final int credentials_portal_dialog = 0x7f04002d;
    public static final int credentials_secured_service_dialog = 0x7f04002e;
    public static final int deprecated_authenticator_activity = 0x7f04002f;
    public static final int dialog_header = 0x7f040031;
    public static final int find_place_suggestion_item = 0x7f040038;
    public static final int gps_accuracy_badge = 0x7f04003a;
    public static final int gps_location_details = 0x7f04003c;
    public static final int manage_mapinfo_item = 0x7f040044;
    public static final int manage_portal_item_footer = 0x7f040045;
    public static final int map_fragment = 0x7f040047;
    public static final int map_info_fragment = 0x7f040048;
    public static final int map_info_property_row = 0x7f040049;
    public static final int map_results_cell = 0x7f04004c;
    public static final int measure_distance_types_layout = 0x7f04004d;
    public static final int measure_distance_values_layout = 0x7f04004e;
    public static final int measure_type_spinner_item = 0x7f04004f;
    public static final int navigation_layout = 0x7f040051;
    /**
     * The notification_* layouts form the contiguous run 0x53–0x61. Ids with matching names, such
     * as action0, chronometer and time, lie in R$id at 0x126–0x139.
     */
    public static final int notification_action = 0x7f040053;
    public static final int notification_action_tombstone = 0x7f040054;
    public static final int notification_media_action = 0x7f040055;
    public static final int notification_media_cancel_action = 0x7f040056;
    public static final int notification_template_big_media = 0x7f040057;
    public static final int notification_template_big_media_custom = 0x7f040058;
    public static final int notification_template_big_media_narrow = 0x7f040059;
    public static final int notification_template_big_media_narrow_custom = 0x7f04005a;
    public static final int notification_template_custom_big = 0x7f04005b;
    public static final int notification_template_icon_group = 0x7f04005c;
    public static final int notification_template_lines_media = 0x7f04005d;
    public static final int notification_template_media = 0x7f04005e;
    public static final int notification_template_media_custom = 0x7f04005f;
    public static final int notification_template_part_chronometer = 0x7f040060;
    public static final int notification_template_part_time = 0x7f040061;
    public static final int oauth_dialog_fragment = 0x7f040062;
    /**
     * The offline and online portal item footers are adjacent at 0x68–0x6a, while
     * manage_portal_item_footer sits apart at 0x45.
     */
    public static final int offline_portal_item_footer = 0x7f040068;
    public static final int offline_portal_item_progress_footer_layout = 0x7f040069;
    public static final int online_portal_item_footer = 0x7f04006a;
    public static final int organization_info = 0x7f04006b;
    public static final int popup = 0x7f04006c;
    public static final int portal_credentials_layout = 0x7f040077;
    public static final int portal_item = 0x7f040078;
    public static final int property_container_table_layout = 0x7f04007b;
    public static final int related_table_item = 0x7f04007f;
    public static final int result_list_header = 0x7f040082;
    public static final int route_disclaimer = 0x7f040084;
    public static final int route_overview_layout = 0x7f040085;
    public static final int separator_lightgray_view = 0x7f040086;
    public static final int separator_view = 0x7f040087;
    /**
     * There are three popup item variants around simple_popup_window (0x8d): icon at 0x8c, dark at
     * 0x8e and light at 0x8f; which one to inflate is a separate id choice.
     */
    public static final int simple_icon_popup_window_item = 0x7f04008c;
    public static final int simple_popup_window = 0x7f04008d;
    public static final int simple_popup_window_item_dark = 0x7f04008e;
    public static final int simple_popup_window_item_light = 0x7f04008f;
    public static final int title_bar = 0x7f040092;
    public static final int widget_bar = 0x7f040096;

}
