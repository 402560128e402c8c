package com.esri.arcgis.collector;

public final class R {
    public static final class menu {
        public static final int browser = 0x7f120000;
        public static final int collector_activity = 0x7f120001;
        public static final int datacollection = 0x7f120002;
        public static final int location_provider_lookup_actions = 0x7f120003;
        public static final int map_results = 0x7f120004;
        public static final int measure = 0x7f120005;
        public static final int profile_detail_actions = 0x7f120006;
        public static final int wizard_actions = 0x7f120007;
    }

    public static final class mipmap {
        public static final int ic_usb = 0x7f030000;
    }

    public static final class plurals {
        public static final int attachment_fail_message = 0x7f0b0000;
        public static final int basemap_different_projection = 0x7f0b0001;
        public static final int basemap_different_projection_than_correction_profile = 0x7f0b0002;
        public static final int basemap_outside_area = 0x7f0b0003;
        public static final int offline_basemap_used_by_n_maps = 0x7f0b0004;
        public static final int search_results_header_results_plural = 0x7f0b0005;
        public static final int streaming_format = 0x7f0b0006;
    }

    public static final class raw {
        public static final int topographic = 0x7f080000;
    }

    public static final class style {
        public static final int ActionBar_Custom = 0x7f0e000c;
        public static final int MyTextViewStyle = 0x7f0e0000;
        public static final int NotificationProgressBarHorizontal = 0x7f0e000d;
        public static final int TextAppearance_Compat_Notification = 0x7f0e0001;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0002;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0003;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e000e;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e000f;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0e0004;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0005;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0006;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0007;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0008;
        public static final int Theme_Custom = 0x7f0e0010;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0009;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e000a;
        public static final int basemap_connection_required_textview = 0x7f0e0011;
        public static final int basemap_grid_item_info_imageview = 0x7f0e0012;
        public static final int basemap_grid_item_status_text = 0x7f0e0013;
        public static final int basemap_grid_item_title_text = 0x7f0e0014;
        public static final int basemap_gridview = 0x7f0e0015;
        public static final int basemap_info_content_text = 0x7f0e0016;
        public static final int basemap_info_detail_textview = 0x7f0e0017;
        public static final int basemap_info_header_text = 0x7f0e0018;
        public static final int basemap_info_modified_and_owner_text = 0x7f0e0019;
        public static final int basemap_info_thumbnail_switch_text = 0x7f0e001a;
        public static final int basemap_info_title_text = 0x7f0e001b;
        public static final int basemap_not_display_info_textview = 0x7f0e001c;
        public static final int basemap_thumbnail_image = 0x7f0e001d;
        public static final int bookmark_list_item_label_text = 0x7f0e001e;
        public static final int bookmark_no_savedplace = 0x7f0e001f;
        public static final int browser_gridview = 0x7f0e0020;
        public static final int checkable_item_sub_text = 0x7f0e0021;
        public static final int checkable_item_text = 0x7f0e0022;
        public static final int collector_activity_customview_spinner_style = 0x7f0e0023;
        public static final int dialog_title_text_style = 0x7f0e0024;
        public static final int download_progress_bar = 0x7f0e0025;
        public static final int feature_list_item_description_text = 0x7f0e0026;
        public static final int feature_list_item_title_text = 0x7f0e0027;
        public static final int find_place_result_item_text = 0x7f0e0028;
        public static final int full_screen_dialog = 0x7f0e0029;
        public static final int indeterminate_progressbar = 0x7f0e002a;
        public static final int map_fullscreen_togglebutton = 0x7f0e002b;
        public static final int map_info_content_text = 0x7f0e002c;
        public static final int map_info_detail_textview = 0x7f0e002d;
        public static final int map_info_footer_text = 0x7f0e002e;
        public static final int map_info_header_text = 0x7f0e002f;
        public static final int map_info_modified_and_owner_text = 0x7f0e0030;
        public static final int map_info_title_text = 0x7f0e0031;
        public static final int map_layers_item_icon_imageview = 0x7f0e0032;
        public static final int map_layers_item_text = 0x7f0e0033;
        public static final int map_layers_item_visibility_checkbox = 0x7f0e0034;
        public static final int map_results_filter_text = 0x7f0e0035;
        public static final int map_results_ribbon_action_item = 0x7f0e0036;
        public static final int map_results_ribbon_item_subtext = 0x7f0e0037;
        public static final int map_results_ribbon_item_text = 0x7f0e0038;
        public static final int map_results_ribbon_title_image = 0x7f0e0039;
        public static final int map_thumbnail_image = 0x7f0e003a;
        public static final int navigation_view_text = 0x7f0e003b;
        public static final int now_button_text = 0x7f0e003c;
        public static final int offline_map_status_textview = 0x7f0e003d;
        public static final int portal_item_sub_text = 0x7f0e003e;
        public static final int portal_item_title_text = 0x7f0e003f;
        public static final int result_container_bar_title_text = 0x7f0e0040;
        public static final int route_direction_dropdown_text = 0x7f0e0041;
        public static final int setting_section = 0x7f0e0042;
        public static final int setting_title = 0x7f0e0043;
        public static final int settings_info_content_text = 0x7f0e0044;
        public static final int settings_label_text = 0x7f0e0045;
        public static final int settings_switch_description_text = 0x7f0e0046;
        public static final int settings_title_text = 0x7f0e0047;
        public static final int settings_value = 0x7f0e0048;
        public static final int settings_value_text = 0x7f0e0049;
        public static final int shadow_text = 0x7f0e004a;
        public static final int single_line_text = 0x7f0e004b;
        public static final int start_screen_button_text = 0x7f0e004c;
        public static final int start_screen_separator = 0x7f0e004d;
        public static final int start_screen_sign_in_layout = 0x7f0e000b;
        public static final int tablet_land_map_panel_layout = 0x7f0e004e;
        public static final int widget_bar_button = 0x7f0e004f;
        public static final int widget_bar_button_layout = 0x7f0e0050;
        public static final int widget_bar_feature_action_item = 0x7f0e0051;
        public static final int widget_bar_title_text = 0x7f0e0052;
        public static final int widget_bar_togglebutton = 0x7f0e0053;
    }

    public static final class styleable {
        public static final int[] AutoResizeTextView = {0x7f010000, 0x7f010001};
        public static final int AutoResizeTextView_maxTextSize = 1;
        public static final int AutoResizeTextView_minTextSize = 0;
        public static final int[] FontFamily = {0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = {0x7f010008, 0x7f010009, 0x7f01000a};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] LoadingImageView = {0x7f01000b, 0x7f01000c, 0x7f01000d};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {0x7f01000e, 0x7f01000f, 0x7f010010};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SlidingTabStrip = {0x7f010011};
        public static final int SlidingTabStrip_showDivider = 0;
        public static final int[] TintableImageView = {0x7f010012};
        public static final int TintableImageView_tint = 0;
        public static final int[] TypefacedTextView = {0x7f010013};
        public static final int TypefacedTextView_typeface = 0;
    }

    public static final class xml {
        public static final int app_restrictions = 0x7f070000;
        public static final int authenticator = 0x7f070001;
        public static final int network_security_config = 0x7f070002;
        public static final int searchable = 0x7f070003;
    }
}
