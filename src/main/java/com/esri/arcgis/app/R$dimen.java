/*
 * Declares named int constants only, with no logic or mutable state, so the class serves purely as
 * a table of fixed numbers for other code to read. All values fall between 2131558400 and
 * 2131558587, each is distinct, and the range does not overlap those of the animator, array, attr,
 * bool or color constant classes shown beside it. As static final ints set from literals, they are
 * compile-time constants, so javac inlines them into readers and they can be used as switch case
 * labels. A switch that listed two equal constants would not compile, which is one place where the
 * distinct values matter. Declaration order follows the names, not the numbers.
 */
package com.esri.arcgis.app;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one, but
 * instances hold nothing; all reads go through the static fields.
 */
public final class R$dimen {
    /**
     * The account_dialog_item_ fields take 2131558423 to 2131558426, which starts a consecutive
     * run that continues through callout_max_width at 2131558463.
     */
    public static final int account_dialog_item_image_height = 2131558423;
    public static final int account_dialog_item_image_width = 2131558424;
    public static final int account_dialog_item_small_text_size = 2131558425;
    public static final int account_dialog_item_text_size = 2131558426;
    /**
     * basemap_detail_text_size belongs to a low band, 2131558400 to 2131558406, that it shares
     * with four other basemap_ size fields and the two card_layout_ fields, apart from the run
     * that the other basemap_ fields follow.
     */
    public static final int basemap_detail_text_size = 2131558400;
    /**
     * The remaining basemap_ fields, from this one at 2131558427 to basemap_root_layout_padding at
     * 2131558453, make 27 values (453 - 427 + 1) that rise by one per line and leave out only the
     * low-band status text size.
     */
    public static final int basemap_grid_item_info_imageview_padding_left = 2131558427;
    public static final int basemap_grid_item_info_imageview_padding_right = 2131558428;
    public static final int basemap_grid_item_overlay_height = 2131558429;
    public static final int basemap_grid_item_progressbar_margin = 2131558430;
    public static final int basemap_grid_item_status_padding_bottom = 2131558431;
    public static final int basemap_grid_item_status_padding_left = 2131558432;
    public static final int basemap_grid_item_status_padding_right = 2131558433;
    /**
     * basemap_grid_item_status_text_size breaks the ascending sequence with 2131558404, so the
     * field above it holds 2131558433 and the one below holds 2131558434.
     */
    public static final int basemap_grid_item_status_text_size = 2131558404;
    public static final int basemap_grid_item_title_padding_left = 2131558434;
    public static final int basemap_grid_item_title_padding_right = 2131558435;
    public static final int basemap_grid_item_title_text_size = 2131558436;
    public static final int basemap_grid_item_title_vertical_padding = 2131558437;
    public static final int basemap_gridview_horizontal_spacing = 2131558438;
    public static final int basemap_gridview_vertical_spacing = 2131558439;
    public static final int basemap_info_content_textview_padding_bottom = 2131558440;
    public static final int basemap_info_content_textview_padding_top = 2131558441;
    public static final int basemap_info_content_textview_text_size = 2131558442;
    public static final int basemap_info_detail_text_padding_bottom = 2131558443;
    public static final int basemap_info_detail_text_padding_left = 2131558444;
    public static final int basemap_info_detail_text_padding_right = 2131558445;
    public static final int basemap_info_detail_text_padding_top = 2131558446;
    public static final int basemap_info_header_text_padding_bottom = 2131558447;
    public static final int basemap_info_modified_and_owner_textview_padding_bottom = 2131558448;
    public static final int basemap_info_modified_and_owner_textview_padding_top = 2131558449;
    public static final int basemap_info_root_layout_padding = 2131558450;
    public static final int basemap_info_title_textview_padding_bottom = 2131558451;
    public static final int basemap_info_title_textview_padding_top = 2131558452;
    public static final int basemap_root_layout_padding = 2131558453;
    /**
     * These three return to the low band at 2131558401, 2131558402 and 2131558403, between
     * basemap_detail_text_size at 2131558400 and basemap_grid_item_status_text_size at 2131558404.
     */
    public static final int basemap_small_detail_text_size = 2131558401;
    public static final int basemap_switch_text_size = 2131558402;
    public static final int basemap_title_text_size = 2131558403;
    /**
     * The bookmark_ fields fill 2131558454 to 2131558461, eight values in declaration order, and
     * the two callout_ fields follow at 2131558462 and 2131558463.
     */
    public static final int bookmark_list_item_label_textview_margin = 2131558454;
    public static final int bookmark_list_item_label_textview_padding_bottom = 2131558455;
    public static final int bookmark_list_item_label_textview_padding_left = 2131558456;
    public static final int bookmark_list_item_label_textview_padding_right = 2131558457;
    public static final int bookmark_list_item_label_textview_padding_top = 2131558458;
    public static final int bookmark_list_item_text_size = 2131558459;
    public static final int bookmark_tabwidget_selected_tab_height = 2131558460;
    public static final int bookmark_tabwidget_unselected_tab_height = 2131558461;
    public static final int callout_max_height = 2131558462;
    public static final int callout_max_width = 2131558463;
    /**
     * card_layout_inner_padding and card_layout_outer_padding use 2131558405 and 2131558406, which
     * completes the low band 2131558400 to 2131558406.
     */
    public static final int card_layout_inner_padding = 2131558405;
    public static final int card_layout_outer_padding = 2131558406;
    /**
     * The compat_ fields restart at 2131558467, three above callout_max_width, and from here the
     * values rise by one per line through measure_type_compound_drawable_padding at 2131558532.
     */
    public static final int compat_button_inset_horizontal_material = 2131558467;
    public static final int compat_button_inset_vertical_material = 2131558468;
    public static final int compat_button_padding_horizontal_material = 2131558469;
    public static final int compat_button_padding_vertical_material = 2131558470;
    public static final int compat_control_corner_material = 2131558471;
    public static final int dialog_header_layout_height = 2131558472;
    public static final int dialog_header_title_text_size = 2131558473;
    public static final int dialog_header_title_textview_padding = 2131558474;
    public static final int extent_line_width = 2131558475;
    public static final int feature_item_geometry_size = 2131558476;
    public static final int feature_list_item_actions_imageview_padding_left = 2131558477;
    public static final int feature_list_item_actions_imageview_padding_top = 2131558478;
    public static final int feature_list_item_textview_padding_bottom = 2131558479;
    public static final int feature_list_item_textview_padding_left = 2131558480;
    public static final int feature_list_item_textview_padding_right = 2131558481;
    public static final int feature_list_item_textview_padding_top = 2131558482;
    public static final int find_place_suggestion_icon_imageview_margin = 2131558483;
    public static final int fullscreen_button_layout_height = 2131558484;
    public static final int fullscreen_button_layout_margin_right = 2131558485;
    public static final int fullscreen_button_layout_margin_top = 2131558486;
    public static final int fullscreen_button_layout_width = 2131558487;
    public static final int list_item_text_size = 2131558488;
    public static final int map_detail_text_size = 2131558489;
    public static final int map_details_radius = 2131558490;
    /**
     * The map_info_ fields span 2131558491 to 2131558503, thirteen consecutive values, and
     * map_layers_item_ then takes 2131558504 to 2131558511.
     */
    public static final int map_info_content_textview_padding_bottom = 2131558491;
    public static final int map_info_content_textview_padding_top = 2131558492;
    public static final int map_info_content_textview_text_size = 2131558493;
    public static final int map_info_detail_text_padding_bottom = 2131558494;
    public static final int map_info_detail_text_padding_left = 2131558495;
    public static final int map_info_detail_text_padding_right = 2131558496;
    public static final int map_info_detail_text_padding_top = 2131558497;
    public static final int map_info_header_text_padding_bottom = 2131558498;
    public static final int map_info_modified_and_owner_textview_padding_bottom = 2131558499;
    public static final int map_info_modified_and_owner_textview_padding_top = 2131558500;
    public static final int map_info_root_layout_padding = 2131558501;
    public static final int map_info_title_textview_padding_bottom = 2131558502;
    public static final int map_info_title_textview_padding_top = 2131558503;
    public static final int map_layers_item_icon_imageview_padding = 2131558504;
    public static final int map_layers_item_layout_indentation = 2131558505;
    public static final int map_layers_item_layout_min_height = 2131558506;
    public static final int map_layers_item_layout_padding = 2131558507;
    public static final int map_layers_item_layout_padding_left = 2131558508;
    public static final int map_layers_item_name_textview_padding = 2131558509;
    public static final int map_layers_item_name_textview_text_size = 2131558510;
    public static final int map_layers_item_visibility_checkbox_padding = 2131558511;
    public static final int map_layout_margin = 2131558512;
    public static final int map_layout_margin_bottom = 2131558513;
    /**
     * The map_results_ribbon_ fields take 2131558514 to 2131558528, fifteen values for fifteen
     * declarations, in order.
     */
    public static final int map_results_ribbon_action_item_textview_padding = 2131558514;
    public static final int map_results_ribbon_button_size = 2131558515;
    public static final int map_results_ribbon_header_height = 2131558516;
    public static final int map_results_ribbon_header_width = 2131558517;
    public static final int map_results_ribbon_height = 2131558518;
    public static final int map_results_ribbon_item_cell_separator_width = 2131558519;
    public static final int map_results_ribbon_item_text_horizontal_margin = 2131558520;
    public static final int map_results_ribbon_picture_margin = 2131558521;
    public static final int map_results_ribbon_picture_size = 2131558522;
    public static final int map_results_ribbon_separator_margin = 2131558523;
    public static final int map_results_ribbon_sub_text_size = 2131558524;
    public static final int map_results_ribbon_text_layout_margin_right = 2131558525;
    public static final int map_results_ribbon_text_size = 2131558526;
    public static final int map_results_ribbon_viewpager_padding_bottom = 2131558527;
    public static final int map_results_ribbon_viewpager_page_margin = 2131558528;
    public static final int map_small_detail_text_size = 2131558529;
    public static final int map_title_text_size = 2131558530;
    public static final int mapview_button_stroke_width = 2131558531;
    public static final int measure_type_compound_drawable_padding = 2131558532;
    /**
     * The notification_ fields use two bands: eleven of them use 2131558536 to 2131558546 in
     * declaration order, while content_margin_start, main_column_padding_top, media_narrow_margin
     * and right_side_padding_top use 2131558419 to 2131558422, so these lines do not ascend.
     */
    public static final int notification_action_icon_size = 2131558536;
    public static final int notification_action_text_size = 2131558537;
    public static final int notification_big_circle_margin = 2131558538;
    public static final int notification_content_margin_start = 2131558420;
    public static final int notification_large_icon_height = 2131558539;
    public static final int notification_large_icon_width = 2131558540;
    public static final int notification_main_column_padding_top = 2131558421;
    public static final int notification_media_narrow_margin = 2131558422;
    public static final int notification_right_icon_size = 2131558541;
    /**
     * notification_right_side_padding_top holds 2131558419, the lowest of the four low-band
     * notification_ values, although it is declared after the other three.
     */
    public static final int notification_right_side_padding_top = 2131558419;
    public static final int notification_small_icon_background_padding = 2131558542;
    public static final int notification_small_icon_size_as_large = 2131558543;
    public static final int notification_subtext_size = 2131558544;
    public static final int notification_top_pad = 2131558545;
    public static final int notification_top_pad_large_text = 2131558546;
    /**
     * The portal_item_ fields occupy 2131558548 to 2131558560, thirteen values in declaration
     * order.
     */
    public static final int portal_item_bottom = 2131558548;
    public static final int portal_item_sub_text_padding_bottom = 2131558549;
    public static final int portal_item_sub_text_padding_left = 2131558550;
    public static final int portal_item_sub_text_padding_right = 2131558551;
    public static final int portal_item_sub_text_padding_top = 2131558552;
    public static final int portal_item_sub_text_size = 2131558553;
    public static final int portal_item_thumbnail_height = 2131558554;
    public static final int portal_item_thumbnail_width = 2131558555;
    public static final int portal_item_title_padding_bottom = 2131558556;
    public static final int portal_item_title_padding_left = 2131558557;
    public static final int portal_item_title_padding_right = 2131558558;
    public static final int portal_item_title_padding_top = 2131558559;
    public static final int portal_item_title_text_size = 2131558560;
    /**
     * From root_layout_padding at 2131558563, the values run unbroken to the last field,
     * widget_bar_title_textview_text_size at 2131558587, except for route_overview_text_size.
     */
    public static final int root_layout_padding = 2131558563;
    public static final int route_direction_dropdown_text_textview_horizontel_padding = 2131558564;
    public static final int route_direction_dropdown_text_textview_vertical_padding = 2131558565;
    public static final int route_overview_layout_margin = 2131558566;
    /**
     * route_overview_text_size is the one entry in this stretch in the low band, at 2131558418,
     * just below the four low-band notification_ values from 2131558419 to 2131558422.
     */
    public static final int route_overview_text_size = 2131558418;
    public static final int separator_view_height = 2131558567;
    public static final int separator_view_layout_margin_horizontal = 2131558568;
    public static final int settings_header_text_size = 2131558569;
    public static final int settings_info_content_text_size = 2131558570;
    public static final int settings_padding_bottom = 2131558571;
    public static final int settings_padding_top = 2131558572;
    public static final int settings_title_text_size = 2131558573;
    /**
     * The simple_popup_window_ fields take 2131558574 to 2131558579, and the widget_bar_ fields
     * take the final eight values, 2131558580 to 2131558587, the highest in the class.
     */
    public static final int simple_popup_window_icon_item_min_width = 2131558574;
    public static final int simple_popup_window_item_height = 2131558575;
    public static final int simple_popup_window_item_min_width = 2131558576;
    public static final int simple_popup_window_item_padding = 2131558577;
    public static final int simple_popup_window_item_text_size = 2131558578;
    public static final int simple_popup_window_offset = 2131558579;
    public static final int widget_bar_button_layout_margin = 2131558580;
    public static final int widget_bar_feature_action_item_textview_padding = 2131558581;
    public static final int widget_bar_height = 2131558582;
    public static final int widget_bar_item_height = 2131558583;
    public static final int widget_bar_item_width = 2131558584;
    public static final int widget_bar_title_textview_padding_left = 2131558585;
    public static final int widget_bar_title_textview_padding_right = 2131558586;
    public static final int widget_bar_title_textview_text_size = 2131558587;
}
