/*
 * Assigns each named style an int identifier, with every field a compile-time constant copied into
 * reading classes when they compile, so a changed value reaches them only after a rebuild. Values
 * lie between 2131623936 and 2131624019 but are not contiguous, so code must not step from one
 * field to the next by adding one.
 */
package com.esri.arcgis.app;

/**
 * Final, with static members only, so fields are read through the class name and the class needs
 * no instance.
 */
public final class R$style {
    /**
     * Listed first, but 2131623948 is not the lowest value; MyTextViewStyle's 2131623936 is.
     */
    public static final int ActionBar_Custom = 2131623948;
    public static final int MyTextViewStyle = 2131623936;
    /**
     * The TextAppearance_Compat_Notification_* and Widget_Compat_* fields fill 2131623937 to
     * 2131623946, except the two Line2 variants at 2131623950 and 2131623951.
     */
    public static final int TextAppearance_Compat_Notification = 2131623937;
    public static final int TextAppearance_Compat_Notification_Info = 2131623938;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131623939;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131623950;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131623951;
    public static final int TextAppearance_Compat_Notification_Media = 2131623940;
    public static final int TextAppearance_Compat_Notification_Time = 2131623941;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131623942;
    public static final int TextAppearance_Compat_Notification_Title = 2131623943;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131623944;
    public static final int Theme_Custom = 2131623952;
    public static final int Widget_Compat_NotificationActionContainer = 2131623945;
    public static final int Widget_Compat_NotificationActionText = 2131623946;
    /**
     * From here the lowercase style names rise with their order in the listing, starting at
     * 2131623953, though gaps appear. For example, dialog_title_text_style is 2131623972, right
     * after bookmark_no_savedplace's 2131623967.
     */
    public static final int basemap_connection_required_textview = 2131623953;
    public static final int basemap_grid_item_info_imageview = 2131623954;
    public static final int basemap_grid_item_status_text = 2131623955;
    public static final int basemap_grid_item_title_text = 2131623956;
    public static final int basemap_gridview = 2131623957;
    public static final int basemap_info_content_text = 2131623958;
    public static final int basemap_info_detail_textview = 2131623959;
    public static final int basemap_info_header_text = 2131623960;
    public static final int basemap_info_modified_and_owner_text = 2131623961;
    public static final int basemap_info_thumbnail_switch_text = 2131623962;
    public static final int basemap_info_title_text = 2131623963;
    public static final int basemap_not_display_info_textview = 2131623964;
    public static final int basemap_thumbnail_image = 2131623965;
    public static final int bookmark_list_item_label_text = 2131623966;
    public static final int bookmark_no_savedplace = 2131623967;
    public static final int dialog_title_text_style = 2131623972;
    public static final int download_progress_bar = 2131623973;
    public static final int feature_list_item_description_text = 2131623974;
    public static final int feature_list_item_title_text = 2131623975;
    public static final int find_place_result_item_text = 2131623976;
    public static final int indeterminate_progressbar = 2131623978;
    public static final int map_fullscreen_togglebutton = 2131623979;
    public static final int map_info_content_text = 2131623980;
    public static final int map_info_detail_textview = 2131623981;
    public static final int map_info_footer_text = 2131623982;
    public static final int map_info_header_text = 2131623983;
    public static final int map_info_modified_and_owner_text = 2131623984;
    public static final int map_info_title_text = 2131623985;
    public static final int map_layers_item_icon_imageview = 2131623986;
    public static final int map_layers_item_text = 2131623987;
    public static final int map_layers_item_visibility_checkbox = 2131623988;
    public static final int map_results_filter_text = 2131623989;
    public static final int map_results_ribbon_action_item = 2131623990;
    public static final int map_results_ribbon_item_subtext = 2131623991;
    public static final int map_results_ribbon_item_text = 2131623992;
    public static final int map_results_ribbon_title_image = 2131623993;
    public static final int map_thumbnail_image = 2131623994;
    public static final int navigation_view_text = 2131623995;
    public static final int offline_map_status_textview = 2131623997;
    public static final int portal_item_sub_text = 2131623998;
    public static final int portal_item_title_text = 2131623999;
    public static final int route_direction_dropdown_text = 2131624001;
    public static final int settings_info_content_text = 2131624004;
    public static final int settings_label_text = 2131624005;
    public static final int settings_switch_description_text = 2131624006;
    public static final int settings_title_text = 2131624007;
    public static final int settings_value_text = 2131624009;
    public static final int shadow_text = 2131624010;
    public static final int single_line_text = 2131624011;
    public static final int tablet_land_map_panel_layout = 2131624014;
    /**
     * The five widget_bar_* fields take consecutive values, 2131624015 to 2131624019; the last is
     * the highest in the class.
     */
    public static final int widget_bar_button = 2131624015;
    public static final int widget_bar_button_layout = 2131624016;
    public static final int widget_bar_feature_action_item = 2131624017;
    public static final int widget_bar_title_text = 2131624018;
    public static final int widget_bar_togglebutton = 2131624019;
}
