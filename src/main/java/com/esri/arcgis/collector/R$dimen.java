/*
 * Holds int ids of dimension resources, 188 of them, with type byte 0x0d and entries 0x0000
 * through 0x00bb. Resources turns an id into a size in pixels: getDimension returns a float,
 * getDimensionPixelSize rounds it and returns at least 1 for a nonzero size, and
 * getDimensionPixelOffset truncates it. Like the other id holders, these are compile-time
 * constants, so they are copied into the classes that read them and may serve as switch case
 * labels.
 */
package com.esri.arcgis.collector;

public final class R$dimen {
    /**
     * Entries run in name order from account_dialog_item_image_height at 0x0017 up to 0x00bb. The
     * 23 entries below 0x0017 form a separate, unsorted block, so no id can be found by its
     * position.
     */
    public static final int account_dialog_item_image_height = 0x7f0d0017;
    public static final int account_dialog_item_image_width = 0x7f0d0018;
    public static final int account_dialog_item_small_text_size = 0x7f0d0019;
    public static final int account_dialog_item_text_size = 0x7f0d001a;
    /**
     * basemap_detail_text_size opens the low block at entry 0x0000.
     * basemap_small_detail_text_size, basemap_switch_text_size and basemap_title_text_size follow
     * at 0x0001 through 0x0003, then basemap_grid_item_status_text_size at 0x0004.
     */
    public static final int basemap_detail_text_size = 0x7f0d0000;
    /**
     * View.setPadding takes whole pixels, so paddings like this one are read with
     * getDimensionPixelSize or getDimensionPixelOffset. For a 1.5 px value the first returns 2 and
     * the second returns 1, which can shift a layout by one pixel.
     */
    public static final int basemap_grid_item_info_imageview_padding_left = 0x7f0d001b;
    public static final int basemap_grid_item_info_imageview_padding_right = 0x7f0d001c;
    public static final int basemap_grid_item_overlay_height = 0x7f0d001d;
    public static final int basemap_grid_item_progressbar_margin = 0x7f0d001e;
    public static final int basemap_grid_item_status_padding_bottom = 0x7f0d001f;
    public static final int basemap_grid_item_status_padding_left = 0x7f0d0020;
    public static final int basemap_grid_item_status_padding_right = 0x7f0d0021;
    /**
     * A text size read with getDimension is already in pixels, so it is passed to
     * TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size). The one-argument setTextSize treats
     * its float as sp and would scale it a second time.
     */
    public static final int basemap_grid_item_status_text_size = 0x7f0d0004;
    public static final int basemap_grid_item_title_padding_left = 0x7f0d0022;
    public static final int basemap_grid_item_title_padding_right = 0x7f0d0023;
    public static final int basemap_grid_item_title_text_size = 0x7f0d0024;
    public static final int basemap_grid_item_title_vertical_padding = 0x7f0d0025;
    public static final int basemap_gridview_horizontal_spacing = 0x7f0d0026;
    public static final int basemap_gridview_vertical_spacing = 0x7f0d0027;
    public static final int basemap_info_content_textview_padding_bottom = 0x7f0d0028;
    public static final int basemap_info_content_textview_padding_top = 0x7f0d0029;
    public static final int basemap_info_content_textview_text_size = 0x7f0d002a;
    public static final int basemap_info_detail_text_padding_bottom = 0x7f0d002b;
    public static final int basemap_info_detail_text_padding_left = 0x7f0d002c;
    public static final int basemap_info_detail_text_padding_right = 0x7f0d002d;
    public static final int basemap_info_detail_text_padding_top = 0x7f0d002e;
    public static final int basemap_info_header_text_padding_bottom = 0x7f0d002f;
    public static final int basemap_info_modified_and_owner_textview_padding_bottom = 0x7f0d0030;
    public static final int basemap_info_modified_and_owner_textview_padding_top = 0x7f0d0031;
    public static final int basemap_info_root_layout_padding = 0x7f0d0032;
    public static final int basemap_info_title_textview_padding_bottom = 0x7f0d0033;
    public static final int basemap_info_title_textview_padding_top = 0x7f0d0034;
    /**
     * basemap_root_layout_padding (0x0035) and root_layout_padding (0x00a3) are different ids, so
     * a layout that uses one is unaffected by edits to the other.
     */
    public static final int basemap_root_layout_padding = 0x7f0d0035;
    public static final int basemap_small_detail_text_size = 0x7f0d0001;
    public static final int basemap_switch_text_size = 0x7f0d0002;
    public static final int basemap_title_text_size = 0x7f0d0003;
    public static final int bookmark_list_item_label_textview_margin = 0x7f0d0036;
    public static final int bookmark_list_item_label_textview_padding_bottom = 0x7f0d0037;
    public static final int bookmark_list_item_label_textview_padding_left = 0x7f0d0038;
    public static final int bookmark_list_item_label_textview_padding_right = 0x7f0d0039;
    public static final int bookmark_list_item_label_textview_padding_top = 0x7f0d003a;
    public static final int bookmark_list_item_text_size = 0x7f0d003b;
    /**
     * Selected and unselected tab heights are separate ids, 0x7f0d003c and 0x7f0d003d, so each
     * state's height is changed in its own resource.
     */
    public static final int bookmark_tabwidget_selected_tab_height = 0x7f0d003c;
    public static final int bookmark_tabwidget_unselected_tab_height = 0x7f0d003d;
    /**
     * browser_inner_padding sits in the low block at 0x000b, between navmenu_left_drawer_width at
     * 0x000a and map_gridview_horizontal_spacing at 0x000c.
     */
    public static final int browser_inner_padding = 0x7f0d000b;
    public static final int callout_max_height = 0x7f0d003e;
    public static final int callout_max_width = 0x7f0d003f;
    /**
     * The card layout inner and outer paddings are low-block entries 0x0005 and 0x0006.
     */
    public static final int card_layout_inner_padding = 0x7f0d0005;
    public static final int card_layout_outer_padding = 0x7f0d0006;
    public static final int collection_setting_item_text_size = 0x7f0d0040;
    public static final int collection_setting_message_text_size = 0x7f0d0041;
    public static final int collection_setting_padding = 0x7f0d0042;
    public static final int compat_button_inset_horizontal_material = 0x7f0d0043;
    public static final int compat_button_inset_vertical_material = 0x7f0d0044;
    public static final int compat_button_padding_horizontal_material = 0x7f0d0045;
    public static final int compat_button_padding_vertical_material = 0x7f0d0046;
    public static final int compat_control_corner_material = 0x7f0d0047;
    public static final int dialog_header_layout_height = 0x7f0d0048;
    public static final int dialog_header_title_text_size = 0x7f0d0049;
    public static final int dialog_header_title_textview_padding = 0x7f0d004a;
    /**
     * If this resource is declared in dp, getDimension multiplies it by display density, so 2dp on
     * a 1.5-density screen yields 3.0 px.
     */
    public static final int extent_line_width = 0x7f0d004b;
    public static final int feature_item_geometry_size = 0x7f0d004c;
    public static final int feature_list_item_actions_imageview_padding_left = 0x7f0d004d;
    public static final int feature_list_item_actions_imageview_padding_top = 0x7f0d004e;
    public static final int feature_list_item_textview_padding_bottom = 0x7f0d004f;
    public static final int feature_list_item_textview_padding_left = 0x7f0d0050;
    public static final int feature_list_item_textview_padding_right = 0x7f0d0051;
    public static final int feature_list_item_textview_padding_top = 0x7f0d0052;
    /**
     * featuretype_linearlayout_padding, low-block entry 0x0007, lies apart from the feature_
     * entries at 0x004c to 0x0052.
     */
    public static final int featuretype_linearlayout_padding = 0x7f0d0007;
    public static final int find_place_suggestion_icon_imageview_margin = 0x7f0d0053;
    public static final int fullscreen_button_layout_height = 0x7f0d0054;
    public static final int fullscreen_button_layout_margin_right = 0x7f0d0055;
    public static final int fullscreen_button_layout_margin_top = 0x7f0d0056;
    public static final int fullscreen_button_layout_width = 0x7f0d0057;
    public static final int list_item_text_size = 0x7f0d0058;
    public static final int map_detail_text_size = 0x7f0d0059;
    public static final int map_details_radius = 0x7f0d005a;
    /**
     * The map grid spacings and margin belong to the low block, at 0x000c, 0x000d and 0x0008, away
     * from the map_info entries that begin at 0x005b.
     */
    public static final int map_gridview_horizontal_spacing = 0x7f0d000c;
    public static final int map_gridview_margin_horizontal = 0x7f0d0008;
    public static final int map_gridview_vertical_spacing = 0x7f0d000d;
    public static final int map_info_content_textview_padding_bottom = 0x7f0d005b;
    public static final int map_info_content_textview_padding_top = 0x7f0d005c;
    public static final int map_info_content_textview_text_size = 0x7f0d005d;
    public static final int map_info_detail_text_padding_bottom = 0x7f0d005e;
    public static final int map_info_detail_text_padding_left = 0x7f0d005f;
    public static final int map_info_detail_text_padding_right = 0x7f0d0060;
    public static final int map_info_detail_text_padding_top = 0x7f0d0061;
    public static final int map_info_header_text_padding_bottom = 0x7f0d0062;
    public static final int map_info_modified_and_owner_textview_padding_bottom = 0x7f0d0063;
    public static final int map_info_modified_and_owner_textview_padding_top = 0x7f0d0064;
    public static final int map_info_root_layout_padding = 0x7f0d0065;
    public static final int map_info_title_textview_padding_bottom = 0x7f0d0066;
    public static final int map_info_title_textview_padding_top = 0x7f0d0067;
    public static final int map_layers_item_icon_imageview_padding = 0x7f0d0068;
    public static final int map_layers_item_layout_indentation = 0x7f0d0069;
    public static final int map_layers_item_layout_min_height = 0x7f0d006a;
    public static final int map_layers_item_layout_padding = 0x7f0d006b;
    public static final int map_layers_item_layout_padding_left = 0x7f0d006c;
    public static final int map_layers_item_name_textview_padding = 0x7f0d006d;
    public static final int map_layers_item_name_textview_text_size = 0x7f0d006e;
    public static final int map_layers_item_visibility_checkbox_padding = 0x7f0d006f;
    public static final int map_layout_margin = 0x7f0d0070;
    public static final int map_layout_margin_bottom = 0x7f0d0071;
    /**
     * map_padding is low-block entry 0x0009, not near map_layout_margin_bottom at 0x0071.
     */
    public static final int map_padding = 0x7f0d0009;
    /**
     * The map_results_ribbon_ entries run in name order from 0x0072 to 0x0080, fifteen ids.
     */
    public static final int map_results_ribbon_action_item_textview_padding = 0x7f0d0072;
    public static final int map_results_ribbon_button_size = 0x7f0d0073;
    public static final int map_results_ribbon_header_height = 0x7f0d0074;
    public static final int map_results_ribbon_header_width = 0x7f0d0075;
    public static final int map_results_ribbon_height = 0x7f0d0076;
    public static final int map_results_ribbon_item_cell_separator_width = 0x7f0d0077;
    public static final int map_results_ribbon_item_text_horizontal_margin = 0x7f0d0078;
    public static final int map_results_ribbon_picture_margin = 0x7f0d0079;
    public static final int map_results_ribbon_picture_size = 0x7f0d007a;
    public static final int map_results_ribbon_separator_margin = 0x7f0d007b;
    public static final int map_results_ribbon_sub_text_size = 0x7f0d007c;
    public static final int map_results_ribbon_text_layout_margin_right = 0x7f0d007d;
    public static final int map_results_ribbon_text_size = 0x7f0d007e;
    public static final int map_results_ribbon_viewpager_padding_bottom = 0x7f0d007f;
    public static final int map_results_ribbon_viewpager_page_margin = 0x7f0d0080;
    public static final int map_small_detail_text_size = 0x7f0d0081;
    public static final int map_title_text_size = 0x7f0d0082;
    /**
     * A stroke width read with getDimension stays a float and keeps a fraction that
     * getDimensionPixelSize would round, turning 2.5 px into 3.
     */
    public static final int mapview_button_stroke_width = 0x7f0d0083;
    public static final int measure_type_compound_drawable_padding = 0x7f0d0084;
    public static final int navmenu_header_text_size = 0x7f0d0085;
    /**
     * navmenu_left_drawer_width holds low-block entry 0x000a, while its neighbors by name take
     * 0x0085 and 0x0086.
     */
    public static final int navmenu_left_drawer_width = 0x7f0d000a;
    public static final int navmenu_left_padding = 0x7f0d0086;
    public static final int navmenu_listitem_padding = 0x7f0d0087;
    /**
     * Four notification_ entries sit in the low block at 0x0013 through 0x0016:
     * notification_right_side_padding_top, notification_content_margin_start,
     * notification_main_column_padding_top and notification_media_narrow_margin. The remaining
     * notification_ entries run from 0x0088 to 0x0092.
     */
    public static final int notification_action_icon_size = 0x7f0d0088;
    public static final int notification_action_text_size = 0x7f0d0089;
    public static final int notification_big_circle_margin = 0x7f0d008a;
    public static final int notification_content_margin_start = 0x7f0d0014;
    public static final int notification_large_icon_height = 0x7f0d008b;
    public static final int notification_large_icon_width = 0x7f0d008c;
    public static final int notification_main_column_padding_top = 0x7f0d0015;
    public static final int notification_media_narrow_margin = 0x7f0d0016;
    public static final int notification_right_icon_size = 0x7f0d008d;
    public static final int notification_right_side_padding_top = 0x7f0d0013;
    public static final int notification_small_icon_background_padding = 0x7f0d008e;
    public static final int notification_small_icon_size_as_large = 0x7f0d008f;
    public static final int notification_subtext_size = 0x7f0d0090;
    public static final int notification_top_pad = 0x7f0d0091;
    public static final int notification_top_pad_large_text = 0x7f0d0092;
    public static final int popup_attribute_readonly_text_size = 0x7f0d0093;
    public static final int portal_item_bottom = 0x7f0d0094;
    public static final int portal_item_sub_text_padding_bottom = 0x7f0d0095;
    public static final int portal_item_sub_text_padding_left = 0x7f0d0096;
    public static final int portal_item_sub_text_padding_right = 0x7f0d0097;
    public static final int portal_item_sub_text_padding_top = 0x7f0d0098;
    public static final int portal_item_sub_text_size = 0x7f0d0099;
    public static final int portal_item_thumbnail_height = 0x7f0d009a;
    public static final int portal_item_thumbnail_width = 0x7f0d009b;
    public static final int portal_item_title_padding_bottom = 0x7f0d009c;
    public static final int portal_item_title_padding_left = 0x7f0d009d;
    public static final int portal_item_title_padding_right = 0x7f0d009e;
    public static final int portal_item_title_padding_top = 0x7f0d009f;
    public static final int portal_item_title_text_size = 0x7f0d00a0;
    public static final int result_container_margin = 0x7f0d00a1;
    public static final int results_drop_down_padding = 0x7f0d00a2;
    public static final int root_layout_padding = 0x7f0d00a3;
    public static final int route_direction_dropdown_text_textview_horizontel_padding = 0x7f0d00a4;
    public static final int route_direction_dropdown_text_textview_vertical_padding = 0x7f0d00a5;
    public static final int route_overview_layout_margin = 0x7f0d00a6;
    /**
     * route_overview_text_size takes low-block entry 0x0012, while the other route_ entries run
     * from 0x00a4 to 0x00a6.
     */
    public static final int route_overview_text_size = 0x7f0d0012;
    /**
     * getDimensionPixelSize returns at least 1 for a nonzero value, so a 0.3 px separator height
     * still draws one pixel, while getDimensionPixelOffset would return 0.
     */
    public static final int separator_view_height = 0x7f0d00a7;
    public static final int separator_view_layout_margin_horizontal = 0x7f0d00a8;
    public static final int settings_header_text_size = 0x7f0d00a9;
    public static final int settings_info_content_text_size = 0x7f0d00aa;
    public static final int settings_padding_bottom = 0x7f0d00ab;
    public static final int settings_padding_top = 0x7f0d00ac;
    public static final int settings_title_text_size = 0x7f0d00ad;
    public static final int simple_popup_window_icon_item_min_width = 0x7f0d00ae;
    public static final int simple_popup_window_item_height = 0x7f0d00af;
    public static final int simple_popup_window_item_min_width = 0x7f0d00b0;
    public static final int simple_popup_window_item_padding = 0x7f0d00b1;
    public static final int simple_popup_window_item_text_size = 0x7f0d00b2;
    /**
     * getDimensionPixelOffset truncates toward zero, so a negative offset such as -1.5 px becomes
     * -1, while getDimensionPixelSize would give -2.
     */
    public static final int simple_popup_window_offset = 0x7f0d00b3;
    /**
     * The four start_screen_ entries fill low-block entries 0x000e through 0x0011 in name order.
     */
    public static final int start_screen_button_padding = 0x7f0d000e;
    public static final int start_screen_button_text_size = 0x7f0d000f;
    public static final int start_screen_separator_padding = 0x7f0d0010;
    public static final int start_screen_separator_text_size = 0x7f0d0011;
    public static final int widget_bar_button_layout_margin = 0x7f0d00b4;
    public static final int widget_bar_feature_action_item_textview_padding = 0x7f0d00b5;
    public static final int widget_bar_height = 0x7f0d00b6;
    public static final int widget_bar_item_height = 0x7f0d00b7;
    public static final int widget_bar_item_width = 0x7f0d00b8;
    public static final int widget_bar_title_textview_padding_left = 0x7f0d00b9;
    public static final int widget_bar_title_textview_padding_right = 0x7f0d00ba;
    /**
     * widget_bar_title_textview_text_size holds the highest entry, 0x00bb, which is 187, so
     * indices 0 through 187 account for all 188 ids.
     */
    public static final int widget_bar_title_textview_text_size = 0x7f0d00bb;
}
