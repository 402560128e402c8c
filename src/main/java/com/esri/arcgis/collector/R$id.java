/*
 * Holds a flat table of named int constants in a single final class, with no methods, no instance
 * state and no behaviour. Each name is bound to one fixed integer. Names that share a prefix
 * usually sit in one short run of values, for example the account dialog entries at 2131820589
 * through 2131820602. The value order does not follow the order of the lines. Names run roughly
 * alphabetically, broken by a few blocks in the middle.
 */
package com.esri.arcgis.collector;

/**
 * Final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, although an instance would carry nothing beyond the static fields.
 */
public final class R$id
{
    /**
     * Every field is public static final with a literal initializer, so it is a compile-time
     * constant. Java copies such values into each class that reads them when that class is
     * compiled. Changing a number here does not reach callers that were compiled earlier until
     * they are compiled again. In the 2131820566 to 2131820588 run, each section lists a title,
     * then a separator, then a body at consecutive values, e.g. about at 576, 577, 578; line order
     * here does not match that value order.
     */
    public static final int about_esri_separator = 2131820577;
    public static final int about_esri_textview = 2131820578;
    public static final int about_esri_title_textview = 2131820576;
    /**
     * Belongs with the menu entries, not with the about section above. Those entries fill
     * 2131821046 through 2131821068 without a gap, 23 values, and include names that lack a
     * menuitem suffix, such as stop_gps_averaging at 2131821054.
     */
    public static final int about_menuitem = 2131821052;
    /**
     * The account dialog names take every value from 2131820589 to 2131820602, fourteen in all.
     * Listed alphabetically they jump around: footer_imageview is 590 while footer_item_layout is
     * 589.
     */
    public static final int account_dialog_footer_imageview = 2131820590;
    public static final int account_dialog_footer_item_layout = 2131820589;
    public static final int account_dialog_footer_textview = 2131820591;
    public static final int account_dialog_item_imageview = 2131820595;
    public static final int account_dialog_item_layout = 2131820594;
    public static final int account_dialog_item_overflow_imageview = 2131820599;
    public static final int account_dialog_item_portal_textview = 2131820598;
    public static final int account_dialog_item_text_layout = 2131820596;
    public static final int account_dialog_item_username_textview = 2131820597;
    public static final int account_dialog_layout = 2131820592;
    public static final int account_dialog_listview = 2131820593;
    public static final int account_dialog_problem_layout = 2131820600;
    public static final int account_dialog_problem_textview = 2131820602;
    public static final int account_dialog_space_filler_view = 2131820601;
    public static final int account_menuitem = 2131821051;
    public static final int accounts_linearLayout = 2131820603;
    public static final int accounts_list_linearLayout = 2131820605;
    public static final int accounts_title_textView = 2131820604;
    /**
     * The accuracy names run 608, 609, 610 from the edit text through the spinner to the switch,
     * the reverse of their line order.
     */
    public static final int accuracy_ninety_five_percent_confidence_switch = 2131820610;
    public static final int accuracy_unit_spinner = 2131820609;
    public static final int accuracy_value_editText = 2131820608;
    /**
     * Part of a run from 2131820838 to 2131820857 that also takes in action_container,
     * cancel_action, media_actions, the notification_* names, time, chronometer, info, icon,
     * right_icon, actions, icon_group and end_padder. These names sit at many separate lines.
     */
    public static final int action0 = 2131820841;
    public static final int action_container = 2131820838;
    public static final int action_divider = 2131820845;
    public static final int action_image = 2131820839;
    public static final int action_text = 2131820840;
    public static final int actions = 2131820855;
    public static final int add_account_button = 2131820607;
    public static final int add_bookmark_new_place_name_edittext = 2131820611;
    public static final int addattachment_menuitem = 2131821056;
    public static final int adjust_height = 2131820556;
    public static final int adjust_width = 2131820557;
    /**
     * Here the title, separator and text view are 573, 574 and 575. The line order is separator,
     * text view, title, so read the numbers rather than the layout of the listing.
     */
    public static final int android_api_separator_view = 2131820574;
    public static final int android_api_textview = 2131820575;
    public static final int android_api_title_textview = 2131820573;
    public static final int application_copyright_textview = 2131820569;
    public static final int application_separator_view = 2131820567;
    public static final int application_title_textview = 2131820566;
    public static final int application_version_textview = 2131820568;
    public static final int area_selection_map_container = 2131820862;
    public static final int area_selection_map_progressbar = 2131820863;
    /**
     * async, blocking and forever are 551, 552 and 553, consecutive but listed far apart.
     */
    public static final int async = 2131820551;
    public static final int attachment_button_layout = 2131820615;
    public static final int attachment_dialog_camera_button = 2131820616;
    public static final int attachment_dialog_gallery_button = 2131820617;
    public static final int attachment_dialog_layout = 2131820614;
    public static final int auto = 2131820562;
    public static final int basemap_grid_container = 2131820624;
    public static final int basemap_grid_item_info_imageview = 2131820633;
    public static final int basemap_grid_item_overlay_layout = 2131820632;
    public static final int basemap_grid_item_status_textview = 2131820635;
    public static final int basemap_grid_item_thumbnail_framelayout = 2131820630;
    public static final int basemap_grid_item_thumbnail_imageview = 2131820631;
    public static final int basemap_grid_item_title_textview = 2131820634;
    public static final int basemap_gridview = 2131820625;
    public static final int basemap_info_thumbnail_switch_textview = 2131820918;
    public static final int basemap_progressBar = 2131820629;
    public static final int blocking = 2131820552;
    public static final int bookmark_callout_subtitle_textView = 2131820647;
    public static final int bookmark_callout_title_textView = 2131820646;
    public static final int bookmark_list_item_anchor_imageview = 2131820636;
    public static final int bookmark_list_item_label_textview = 2131820638;
    public static final int bookmark_list_item_overflow_button = 2131820637;
    /**
     * The bookmark list names hold 636 to 641; the anchor, overflow button and label are 636, 637
     * and 638 in that value order.
     */
    public static final int bookmark_local_listview = 2131820639;
    public static final int bookmark_no_savedplace = 2131820640;
    public static final int bookmark_webmap_listview = 2131820641;
    public static final int bottom_bar = 2131821042;
    public static final int browserFrameLayout = 2131820565;
    public static final int browser_layout = 2131820642;
    public static final int browser_mapitem_gridview = 2131820644;
    public static final int browser_nomaps_textview = 2131820645;
    public static final int browser_titlebar = 2131820643;
    public static final int cancel_action = 2131820842;
    public static final int cancel_menuItem = 2131821068;
    /**
     * The checkable list item names fall into two runs: 653 to 655 for text, sub text and
     * checkmark, and 1003 to 1004 for the item itself and its overflow.
     */
    public static final int checkable_list_item_checkableListItem = 2131821003;
    public static final int checkable_list_item_checkmark_imageView = 2131820655;
    public static final int checkable_list_item_overflow_imageView = 2131821004;
    public static final int checkable_list_item_sub_text_textView = 2131820654;
    public static final int checkable_list_item_text_textView = 2131820653;
    public static final int chronometer = 2131820850;
    /**
     * clear_button_imageView (735) and clearable_edittext_clear_button_imageView (658) are
     * separate fields with different values. One cannot be used in place of the other.
     */
    public static final int clear_button_imageView = 2131820735;
    public static final int clearable_edittext_clear_button_imageView = 2131820658;
    public static final int clearable_edittext_editText = 2131820657;
    public static final int clearable_edittext_linear_layout = 2131820656;
    public static final int close_result_imageview = 2131820986;
    public static final int collect_setting_accuracy_widget = 2131820659;
    public static final int collect_setting_gps_averaging_switch = 2131820661;
    public static final int collect_setting_interval_seekbar = 2131821017;
    public static final int collect_setting_interval_widget = 2131820660;
    public static final int collect_setting_minimum_positions_label = 2131820662;
    public static final int collect_setting_minimum_positions_widget = 2131820663;
    /**
     * The continuous collection list names take 667 to 671 in the order list view, list item,
     * image view, title, subtitle.
     */
    public static final int collection_continous_listview = 2131820667;
    public static final int collection_continuous_imageview = 2131820669;
    public static final int collection_continuous_list_item = 2131820668;
    public static final int collection_continuous_list_subtitle_textview = 2131820671;
    public static final int collection_continuous_list_title_textview = 2131820670;
    public static final int collection_poor_accuracy_current = 2131820674;
    public static final int collection_poor_accuracy_required = 2131820675;
    public static final int collection_section_textview = 2131820929;
    public static final int collection_stream_setting_interval_value_textview = 2131821016;
    public static final int collection_style_label_textview = 2131820932;
    public static final int collection_style_textview = 2131820933;
    /**
     * The four tab view names hold 676 to 679, with each image view one below its tab view: detail
     * at 676/677 and map at 678/679.
     */
    public static final int collection_tab_view_detail_imageview = 2131820676;
    public static final int collection_tab_view_detailtab_view = 2131820677;
    public static final int collection_tab_view_map_imageview = 2131820678;
    public static final int collection_tab_view_maptab_view = 2131820679;
    public static final int collection_textview = 2131820672;
    /**
     * The collector_* names form part of a run from 680 to 695. drawer_layout is 680, the main
     * content layout is 681, and the side panel, main frame, menu progress bar and sliding tab
     * names fill the rest.
     */
    public static final int collector_customview_spinner = 2131820683;
    public static final int collector_left_nav_drawer = 2131820682;
    public static final int collector_main_content_layout = 2131820681;
    public static final int collector_map_activity_progressbar = 2131820689;
    public static final int collector_single_title = 2131820684;
    public static final int collector_subtitle = 2131820686;
    public static final int collector_title = 2131820685;

    /**
     * The only upper-case names in the class, at 2131820544 and 2131820545. They sit in the same
     * integer space as the view names, so they must not reuse a value listed elsewhere.
     */
    public static final int TAG_KEY_NAV_MENU_ITEM = 2131820544;
    public static final int TAG_KEY_VIEW_HOLDER = 2131820545;

    public static final int text = 2131820548;
    public static final int text2 = 2131820549;
    public static final int title = 2131820550;
    public static final int forever = 2131820553;
    public static final int normal = 2131820555;
    public static final int italic = 2131820554;
    public static final int none = 2131820558;
    public static final int standard = 2131820560;
    public static final int line1 = 2131820546;
    public static final int line3 = 2131820547;
    
    public static final int detail_label_textView = 2131820723;
    public static final int details_layout = 2131820724;
    public static final int detail_textview = 2131820726;
    
    /**
     * filler_textView (874) lies inside the offline item run of 858 to 877, between the offline
     * progress bar at 873 and the cancel download image at 875.
     */
    public static final int filler_textView = 2131820874;
    
    public static final int contributors_info_textview = 2131820584;
    public static final int contributors_separator_view = 2131820583;
    public static final int contributors_title_textview = 2131820582;
    
    /**
     * The correction profile detail names use two runs: 618 to 622 for the datum names and
     * transformation list, and 700 to 706 for the profile name, custom view container, recap edit
     * text and details. textView12 at 619 and textView15 at 699 sit inside or next to them.
     */
    public static final int correction_profile_detail_map_datum_name_textView = 2131820620;
    public static final int correction_profile_detail_no_transformations_textView = 2131820622;
    public static final int correction_profile_detail_profile_name_textView = 2131820700;
    public static final int correction_profile_textview = 2131820948;
    /**
     * The credentials portal dialog fields hold 909 to 915, in the order org name, username,
     * password, problem, portal, separator, sign-in button. portal_dialog_layout at 908 comes
     * right before them.
     */
    public static final int credentials_portal_dialog_org_name_textview = 2131820909;
    public static final int credentials_portal_dialog_password_edittext = 2131820911;
    public static final int credentials_portal_dialog_sign_in_button = 2131820915;
    public static final int credentials_portal_dialog_username_edittext = 2131820910;
    public static final int wide = 2131820561;
    public static final int dark = 2131820563;
    public static final int light = 2131820564;
    public static final int textView2 = 2131820666;

    /**
     * The listing goes back to alphabetical order here and keeps it to the end. A field name may
     * appear only once in a class, so a name already declared in the earlier blocks cannot be
     * added again here; Java rejects a duplicate field.
     */
    public static final int content_container = 2131820687;
    public static final int coordinate_system_listView = 2131820803;
    public static final int coordinate_system_name_textView = 2131820696;
    public static final int correction_profile_custom_view_container = 2131820702;
    public static final int correction_profile_detail_gps_datum_name_textView = 2131820618;
    public static final int correction_profile_detail_transformations_listView = 2131820621;
    public static final int correction_profile_details = 2131820706;
    public static final int correction_profile_details_antenna_height_editText = 2131820769;
    public static final int correction_profile_label_textview = 2131820947;
    public static final int correction_profile_recap_profile_name_editText = 2131820704;
    public static final int credentials_portal_dialog_framelayout = 2131820709;
    public static final int credentials_portal_dialog_horizontal_button_separator = 2131820914;
    public static final int credentials_portal_dialog_linearlayout = 2131820711;
    public static final int credentials_portal_dialog_portal_edittext = 2131820913;
    public static final int credentials_portal_dialog_problem_textview = 2131820912;
    public static final int data_connnection_required_textview = 2131820623;
    public static final int datacollection_mylocation_menuitem = 2131821055;
    public static final int datacollection_stream_mode = 2131821053;
    public static final int datacollection_stream_setting = 2131821060;
    /**
     * The date and time picker names sit together at 886 to 889: now_button,
     * date_picker_GridLayout, datePicker, timePicker.
     */
    public static final int datePicker = 2131820888;
    public static final int date_picker_GridLayout = 2131820887;
    public static final int default_detail_textview = 2131820725;
    public static final int delete_menuitem = 2131821058;
    public static final int delete_profile_menuItem = 2131821067;
    public static final int delete_vertex_menuitem = 2131821059;
    public static final int deprecated_authenticator_activity_textview = 2131820718;
    public static final int device_icon_imageView = 2131820962;
    /**
     * The device names are split between 719 to 720 for the scanning bar and list, and 962 to 963
     * for each device's icon and name.
     */
    public static final int device_listView = 2131820720;
    public static final int device_lookup_scanning_progressBar = 2131820719;
    public static final int device_name_textView = 2131820963;
    public static final int dialog_header_title_textview = 2131820721;
    public static final int divider_view = 2131820606;
    public static final int download_sync_type_label_textview = 2131820953;
    public static final int download_sync_type_textview = 2131820954;
    public static final int drawer_layout = 2131820680;
    /**
     * editor_tracking_info_textView (907) and geometry_info_textView (906) close the popup run
     * that begins at popupContainerLayout, 883.
     */
    public static final int editor_tracking_info_textView = 2131820907;
    public static final int empty_list_textView = 2131820773;
    public static final int end_padder = 2131820857;
    public static final int extent_selection_map_container = 2131820728;
    public static final int extent_selection_map_progressbar = 2131820729;
    public static final int extent_selection_my_location_imageView = 2131820727;
    /**
     * The filter names hold 733 to 740: filter_linear_layout 733, filter_editText 734, clear
     * button 735, filterable list 736, feature item search view 737, its list view 738,
     * filter_searchview 739, listView 740.
     */
    public static final int feature_item_filter_searchview = 2131820737;
    public static final int feature_item_listview = 2131820738;
    public static final int feature_layer_list_item_textview = 2131820673;
    public static final int featuretype_collection_listview = 2131820730;
    public static final int featuretype_collection_textview = 2131820731;
    public static final int filter_editText = 2131820734;
    public static final int filter_linear_layout = 2131820733;
    public static final int filter_menuitem = 2131821046;
    public static final int filter_related_types_label_textview = 2131820934;
    public static final int filter_related_types_switch = 2131820935;
    public static final int filter_searchview = 2131820739;
    public static final int filterable_feature_item_list_view = 2131820736;
    public static final int find_place_callout_subtitle_textView = 2131820650;
    public static final int find_place_callout_title_textView = 2131820649;
    public static final int find_place_suggestion_icon_imageview = 2131820741;
    public static final int find_place_suggestion_textview = 2131820742;
    public static final int footer_framelayout = 2131820921;
    public static final int general_section_textview = 2131820950;
    public static final int geometry_info_textView = 2131820906;
    /**
     * Each gnss label sits one below its value, e.g. bytes received label 759 and value 760,
     * horizontal accuracy 745/746. The fix time value at 744 has no label.
     */
    public static final int gnss_detail_bytes_received_label = 2131820759;
    public static final int gnss_detail_bytes_received_textView = 2131820760;
    public static final int gnss_detail_correction_age_label_textView = 2131820753;
    public static final int gnss_detail_correction_age_textView = 2131820754;
    public static final int gnss_detail_fix_time_textView = 2131820744;
    public static final int gnss_detail_fix_type_label_textView = 2131820749;
    public static final int gnss_detail_fix_type_textView = 2131820750;
    public static final int gnss_detail_horizontal_accuracy_label_textView = 2131820745;
    public static final int gnss_detail_horizontal_accuracy_textView = 2131820746;
    public static final int gnss_detail_number_satellites_label_textView = 2131820755;
    public static final int gnss_detail_number_satellites_textView = 2131820756;
    public static final int gnss_detail_profile_name_label = 2131820757;
    public static final int gnss_detail_profile_name_textView = 2131820758;
    public static final int gnss_detail_station_id_label_textView = 2131820751;
    public static final int gnss_detail_station_id_textView = 2131820752;
    public static final int gnss_detail_vertical_accuracy_label_textView = 2131820747;
    public static final int gnss_detail_vertical_accuracy_textView = 2131820748;
    /**
     * The gps averaging badge and result names hold 761 to 764. The averaging label and switch
     * used in settings are 936 and 937, a separate pair.
     */
    public static final int gps_accuracy_badge_accuracy_textView = 2131820761;
    public static final int gps_averaging_average_accuracy_textView = 2131820764;
    public static final int gps_averaging_label_textview = 2131820936;
    public static final int gps_averaging_location_count_textView = 2131820762;
    public static final int gps_averaging_separator_textView = 2131820763;
    public static final int gps_averaging_switch = 2131820937;
    /**
     * gps_receivers_listView (772) and empty_list_textView (773) are adjacent values, listed far
     * apart.
     */
    public static final int gps_receivers_listView = 2131820772;
    public static final int header_linearlayout = 2131820974;
    public static final int icon = 2131820852;
    public static final int icon_group = 2131820856;
    public static final int icon_only = 2131820559;
    public static final int identify_callout_subtitle_textView = 2131820652;
    public static final int identify_callout_title_textView = 2131820651;
    public static final int imageView = 2131820732;
    /**
     * imageView1 is 2131821027, while imageView2 is 2131820612, so the suffix gives no order.
     */
    public static final int imageView1 = 2131821027;
    public static final int imageView2 = 2131820612;
    public static final int imagedescription = 2131820878;
    public static final int include = 2131820949;
    public static final int indicator_bar_gridlayout = 2131820894;
    public static final int info = 2131820851;
    public static final int inner_linearlayout = 2131820904;
    public static final int label_textView = 2131820891;
    public static final int learn_more_link = 2131820771;
    /**
     * learn_more_textView (777) and learn_more_textview (572) differ only in letter case. Java
     * names are case-sensitive, so they are two fields with different values.
     */
    public static final int learn_more_separator_view = 2131820571;
    public static final int learn_more_textView = 2131820777;
    public static final int learn_more_textview = 2131820572;
    public static final int learn_more_title_textview = 2131820570;
    public static final int license_agreement_separator_view = 2131820580;
    public static final int license_agreement_textview = 2131820581;
    public static final int license_agreement_title_textview = 2131820579;
    public static final int linearLayout = 2131820664;
    public static final int listView = 2131820740;
    public static final int location_accuracy_label_textview = 2131820941;
    public static final int location_accuracy_textview = 2131820942;
    public static final int location_provider_antenna_height_editText = 2131820767;
    public static final int location_provider_antenna_height_textView = 2131820946;
    public static final int location_provider_label_textView = 2131820944;
    public static final int location_provider_textView = 2131820945;
    public static final int location_section_textview = 2131820940;
    public static final int lower_linearlayout = 2131820795;
    public static final int main_content_framelayout = 2131820688;
    public static final int main_directions_container = 2131820830;
    public static final int main_framelayout = 2131820691;
    public static final int main_menu_progressbar = 2131820693;
    public static final int main_screen_linearLayout = 2131820776;
    public static final int main_screen_scrollView = 2131820775;
    /**
     * The manage screen names run 783 to 799: layout 783, grid view 784, empty text 785, then the
     * item parts from 786 onward, ending with portal_item_remove_button at 799.
     */
    public static final int manage_item_offline_status_button = 2131820794;
    public static final int manage_item_overflow_imageview = 2131820789;
    public static final int manage_item_subtext_one_textview = 2131820791;
    public static final int manage_item_subtext_two_textview = 2131820792;
    public static final int manage_item_summary_textview = 2131820793;
    public static final int manage_item_thumbnail_imageview = 2131820787;
    public static final int manage_item_title_layout = 2131820788;
    public static final int manage_item_title_textview = 2131820790;
    public static final int manage_layout = 2131820783;
    public static final int manage_mapitem_gridview = 2131820784;
    public static final int manage_nomaps_textview = 2131820785;
    /**
     * The map names span 804 to 828: map 804, accuracy badge 805, full-screen toggle 806, then the
     * map info, layer list, results cell and measurement controls in turn, ending at
     * number_locations_editText 828.
     */
    public static final int map = 2131820804;
    public static final int map_card_RelativeLayout = 2131820916;
    public static final int map_fullscreen_togglebutton = 2131820806;
    public static final int map_gps_accuracy_badge = 2131820805;
    public static final int map_info_description_header_textview = 2131820810;
    public static final int map_info_description_textview = 2131820811;
    public static final int map_info_details_layout = 2131820809;
    public static final int map_info_portal_item = 2131820808;
    public static final int map_info_property_name = 2131820813;
    public static final int map_info_property_row = 2131820812;
    public static final int map_info_property_value = 2131820814;
    public static final int map_layers_item_group_indicator_imageview = 2131820816;
    public static final int map_layers_item_icon_imageview = 2131820817;
    public static final int map_layers_item_name_textview = 2131820818;
    public static final int map_layers_item_visibility_checkbox = 2131820819;
    public static final int map_layers_listview = 2131820815;
    public static final int map_manage_menuitem = 2131821050;
    public static final int map_progressbar = 2131820807;
    public static final int map_results_cell_actions_button = 2131820822;
    public static final int map_results_cell_layout = 2131820820;
    public static final int map_results_cell_subtext_textview = 2131820824;
    public static final int map_results_cell_symbol_imageview = 2131820821;
    public static final int map_results_cell_text_textview = 2131820823;
    public static final int map_results_clear_menuitem = 2131821062;
    public static final int map_results_ribbon_left_separator = 2131820970;
    public static final int map_results_ribbon_right_separator = 2131820971;
    /**
     * The measurement menu entries hold 1063 to 1066 in the order distance types, gps, undo,
     * delete. This order differs from their alphabetical line order.
     */
    public static final int measure_delete_menuitem = 2131821066;
    public static final int measure_distance_types_menuitem = 2131821063;
    public static final int measure_distance_values_layout = 2131820826;
    public static final int measure_distance_values_spinner = 2131820827;
    public static final int measure_gps_menuitem = 2131821064;
    public static final int measure_types_spinner = 2131820825;
    public static final int measure_undo_menuitem = 2131821065;
    public static final int media_actions = 2131820844;
    public static final int message_textview = 2131820722;
    public static final int minimum_positions_label_textview = 2131820938;
    public static final int minimum_positions_textview = 2131820939;
    public static final int more_textView = 2131820778;
    /**
     * The navigation names fill 829 to 833: view 829, directions container 830, direction 831,
     * distance 832, upcoming direction 833.
     */
    public static final int navigation_direction_textview = 2131820831;
    public static final int navigation_direction_upcoming_textview = 2131820833;
    public static final int navigation_distance_textview = 2131820832;
    public static final int navigation_view = 2131820829;
    public static final int navigator_section_textview = 2131820959;
    public static final int navmenu_listitem_divider = 2131820837;
    public static final int navmenu_listitem_header_textview = 2131820835;
    public static final int navmenu_listitem_imageview = 2131820834;
    public static final int navmenu_listitem_title_textview = 2131820836;
    public static final int new_related_table_feature_textView = 2131820900;
    public static final int next_action_textView = 2131821045;
    public static final int next_popup_imageView = 2131820897;
    public static final int notification_background = 2131820853;
    public static final int notification_main_column = 2131820847;
    public static final int notification_main_column_container = 2131820846;
    public static final int now_button = 2131820886;
    /**
     * num_differentprj_than_profile_basemap_textview is 626, num_outside_basemap_textview 627 and
     * num_differentprj_basemap_textview 628, all inside the basemap run of 624 to 635.
     */
    public static final int num_differentprj_basemap_textview = 2131820628;
    public static final int num_differentprj_than_profile_basemap_textview = 2131820626;
    public static final int num_of_copies_edittext = 2131820698;
    public static final int num_of_copies_textview = 2131820697;
    public static final int num_outside_basemap_textview = 2131820627;
    public static final int number_locations_editText = 2131820828;
    /**
     * The offline names hold 858 to 877, mixed with the area selection map at 862/863 and
     * filler_textView at 874. The organization names right after them continue at 879 to 882.
     */
    public static final int oauth_dialog_fragment_container = 2131820858;
    public static final int offline_area_left_btn = 2131820860;
    public static final int offline_area_right_btn = 2131820861;
    public static final int offline_area_size = 2131820866;
    public static final int offline_area_title = 2131820865;
    public static final int offline_dialog_listview = 2131820864;
    public static final int offline_map_management = 2131820867;
    public static final int offline_maps_location_label_textView = 2131820957;
    public static final int offline_maps_location_textView = 2131820958;
    public static final int offline_options_layout = 2131820859;
    public static final int offline_progress_progressbar = 2131820873;
    public static final int offline_remove_option_description = 2131820868;
    public static final int offline_remove_option_size = 2131820869;
    public static final int one_to_one_relationship_progressbar = 2131820901;
    public static final int open_source_separator_view = 2131820586;
    public static final int open_source_textview = 2131820587;
    public static final int open_source_title_textview = 2131820585;
    public static final int org_info_menuitem = 2131821048;
    public static final int organization_description = 2131820881;
    public static final int organization_name = 2131820880;
    public static final int organization_progressBar = 2131820882;
    public static final int organization_thumbnail = 2131820879;
    public static final int overflow_imageView = 2131820648;
    /**
     * The popup container at 883 starts a run to 907 that holds the value editors, previous/next
     * arrows, relation and related feature controls, and the title parts.
     */
    public static final int popupContainerLayout = 2131820883;
    public static final int popup_indicator_textView = 2131820896;
    public static final int popup_title_linearlayout = 2131820902;
    /**
     * The portal address names hold 1008 to 1010, and portals_listview follows at 1011. They sit
     * between the sign-in form at 1007 and the continue button at 1012.
     */
    public static final int portal_address_autoCompleteTextView = 2131821009;
    public static final int portal_address_recent_textView = 2131821010;
    public static final int portal_address_textView = 2131821008;
    public static final int portal_dialog_layout = 2131820908;
    public static final int portal_dialog_layout_ref = 2131820710;
    /**
     * portal_item names are spread over several runs: 786 and 796 to 799 on the manage screen, 870
     * to 877 for offline actions, and 917 to 920 on the map card.
     */
    public static final int portal_item = 2131820786;
    public static final int portal_item_cancel_offline_download_imageview = 2131820875;
    public static final int portal_item_download_button = 2131820877;
    public static final int portal_item_last_action_textview = 2131820870;
    public static final int portal_item_modified_textview = 2131820796;
    public static final int portal_item_offline_progress_layout = 2131820872;
    public static final int portal_item_overflow_imageview = 2131820920;
    public static final int portal_item_owner_textview = 2131820876;
    public static final int portal_item_remove_button = 2131820799;
    public static final int portal_item_size_textview = 2131820798;
    public static final int portal_item_sync_button = 2131820871;
    public static final int portal_item_thumbnail_imageview = 2131820917;
    public static final int portal_item_title_textview = 2131820919;
    public static final int portals_listview = 2131821011;
    public static final int previous_popup_imageView = 2131820895;
    public static final int profile_name_editText = 2131820703;
    public static final int profiles_listView = 2131820708;
    /**
     * The sync settings pair each label with its control one value higher: download sync type
     * 953/954 and push-only sync 955/956.
     */
    public static final int push_only_sync_label_textview = 2131820955;
    public static final int push_only_sync_switch = 2131820956;
    public static final int refresh_menuitem = 2131821047;
    /**
     * The related table names hold 964 to 969: list view, progress bar, empty text, actions
     * button, display field, sort field.
     */
    public static final int related_table_fragment_progressbar = 2131820965;
    public static final int related_table_item_actions_button = 2131820967;
    public static final int related_table_item_display_field_textview = 2131820968;
    public static final int related_table_item_sort_field_textview = 2131820969;
    public static final int related_table_items_listView = 2131820964;
    public static final int related_tables_no_features_textview = 2131820966;
    public static final int relation_name_textView = 2131820898;
    /**
     * The result container names span 972 to 991 with the ribbon separators at 970 and 971 just
     * below. The left and right click guard views are 980 and 981, and the view pager is 982.
     */
    public static final int result_cell_content = 2131820990;
    public static final int result_cell_feature_actions_button = 2131820991;
    public static final int result_container_layout = 2131820973;
    public static final int result_container_left_click_guard_view = 2131820980;
    public static final int result_container_list_button = 2131820976;
    public static final int result_container_remove_button = 2131820978;
    public static final int result_container_right_click_guard_view = 2131820981;
    public static final int result_container_separator_view = 2131820977;
    public static final int result_container_tool_spinner = 2131820975;
    public static final int result_container_viewpager = 2131820982;
    public static final int result_item_relativelayout = 2131820972;
    public static final int result_linearlayout = 2131820983;
    public static final int result_list_header_textView = 2131820988;
    public static final int result_list_item_layout = 2131820989;
    public static final int right_icon = 2131820854;
    public static final int right_side = 2131820848;
    /**
     * The route names hold 992 to 1002: the disclaimer scroll view, layout, text and check box at
     * 992 to 995, then the overview symbol, info layout, labels and values at 996 to 1002.
     */
    public static final int route_disclaimer_checkbox = 2131820995;
    public static final int route_disclaimer_layout = 2131820993;
    public static final int route_disclaimer_scrollview = 2131820992;
    public static final int route_disclaimer_textview = 2131820994;
    public static final int route_overview_distance_textview = 2131820999;
    public static final int route_overview_distance_value_textview = 2131821001;
    public static final int route_overview_info_layout = 2131820997;
    public static final int route_overview_start_textview = 2131821002;
    public static final int route_overview_symbol_imageview = 2131820996;
    public static final int route_overview_time_textview = 2131820998;
    public static final int route_overview_time_value_textview = 2131821000;
    public static final int scan_for_devices_menuItem = 2131821061;
    public static final int screen_activity_frameLayout = 2131821015;
    /**
     * The secured service dialog names fill 712 to 717: layout, prompt, username, password,
     * sign-in button, space filler.
     */
    public static final int secured_service_dialog_layout = 2131820712;
    public static final int secured_service_dialog_password_edittext = 2131820715;
    public static final int secured_service_dialog_prompt_textview = 2131820713;
    public static final int secured_service_dialog_sign_in_button = 2131820716;
    public static final int secured_service_dialog_space_filler_view = 2131820717;
    public static final int secured_service_dialog_username_edittext = 2131820714;
    /**
     * separator1 (928), separator2 (931) and separator3 (943) mark breaks in the settings run of
     * 916 to 961. Label/value pairs there mostly differ by one, e.g. unit at 951/952. The
     * streaming interval label at 930 is followed by separator2, not by a value; its value,
     * streaming_interval_textview, is 766.
     */
    public static final int separator1 = 2131820928;
    public static final int separator2 = 2131820931;
    public static final int separator3 = 2131820943;
    public static final int settings_menuitem = 2131821049;
    public static final int show_profile_details_textView = 2131820705;
    public static final int side_panel_container_relativeLayout = 2131820692;
    public static final int side_panel_framelayout = 2131820690;
    public static final int sign_in_continue_button = 2131821012;
    public static final int sign_in_form_linearLayout = 2131821007;
    public static final int sign_in_title_textView = 2131821028;
    public static final int simple_popup_window_item_textview = 2131821013;
    public static final int simple_popup_window_listview = 2131821014;
    /**
     * sliding_tab_layout (694) and sliding_viewpager (695) sit in the main screen run, but
     * sliding_tab_strip is 800, right after the manage screen names.
     */
    public static final int sliding_tab_layout = 2131820694;
    public static final int sliding_tab_strip = 2131820800;
    public static final int sliding_viewpager = 2131820695;
    public static final int status_bar_latest_event_content = 2131820843;
    public static final int stop_gps_averaging = 2131821054;
    public static final int streaming_interval_label_textview = 2131820930;
    public static final int streaming_interval_textview = 2131820766;
    public static final int symbol_imageView = 2131820903;
    public static final int tab_container_linearlayout = 2131820984;
    public static final int tab_container_title_textview = 2131820985;
    public static final int tab_content_framelayout = 2131820987;
    /**
     * The geographic and projected coordinate system tabs are 801 and 802, placed just before map
     * at 804. coordinate_system_listView holds the 803 between them.
     */
    public static final int tab_geographic_CS_textView = 2131820801;
    public static final int tab_projected_CS_textView = 2131820802;
    /**
     * tableRow1 to tableRow4 are 779 to 782 and, unlike the textView names, do follow their
     * digits.
     */
    public static final int tableRow1 = 2131820779;
    public static final int tableRow2 = 2131820780;
    public static final int tableRow3 = 2131820781;
    public static final int tableRow4 = 2131820782;
    /**
     * textView is 665, while textView3 (1005) and textView5 (1006) are far above textView10 (765).
     * Treat the suffixes as plain labels.
     */
    public static final int textView = 2131820665;
    public static final int textView10 = 2131820765;
    public static final int textView12 = 2131820619;
    public static final int textView15 = 2131820699;
    public static final int textView17 = 2131820774;
    public static final int textView3 = 2131821005;
    public static final int textView32 = 2131820743;
    public static final int textView4 = 2131820768;
    public static final int textView5 = 2131821006;
    public static final int textView8 = 2131820613;
    public static final int textView9 = 2131820707;
    public static final int time = 2131820849;
    public static final int timePicker = 2131820889;
    /**
     * The title bar names hold 1018 to 1022: layout, title, right layout, progress bar, info text.
     */
    public static final int title_bar_info_textview = 2131821022;
    public static final int title_bar_layout = 2131821018;
    public static final int title_bar_progressbar = 2131821021;
    public static final int title_bar_right_layout = 2131821020;
    public static final int title_bar_title_textview = 2131821019;
    public static final int title_textView = 2131820905;
    public static final int top_bar = 2131821037;
    /**
     * The transformation names hold 1023 to 1025 in the order name, area, list view, followed by
     * try_it_relativeLayout at 1026.
     */
    public static final int transformation_area_textView = 2131821024;
    public static final int transformation_listView = 2131821025;
    public static final int transformation_name_textView = 2131821023;
    /**
     * welvavex_acknowledgment_textview is 588, the last value of the 566 to 588 section run that
     * starts with application_title_textview.
     */
    public static final int welvavex_acknowledgment_textview = 2131820588;
    public static final int try_it_relativeLayout = 2131821026;
    public static final int undo_menuitem = 2131821057;
    public static final int unit_label_textview = 2131820951;
    public static final int unit_textview = 2131820952;
    public static final int use_location_services_checkBox = 2131820770;
    public static final int use_navigator_label_textview = 2131820960;
    public static final int use_navigator_switch = 2131820961;
    /**
     * The user names fill 922 to 927: relative layout, thumbnail, info layout, user name, full
     * name, email. Line order is email, full name, info layout, name, relative layout, thumbnail.
     */
    public static final int user_email_textview = 2131820927;
    public static final int user_fullname_textview = 2131820926;
    public static final int user_info_linearlayout = 2131820924;
    public static final int user_name_textview = 2131820925;
    public static final int user_relativelayout = 2131820922;
    public static final int user_thumbnail_imageview = 2131820923;
    /**
     * The value_* editors hold 884, 885, 890, 892 and 893. label_textView (891) and the date and
     * time picker names (886 to 889) fill the gaps.
     */
    public static final int value_autocomplete_textview = 2131820884;
    public static final int value_button = 2131820885;
    public static final int value_editText = 2131820890;
    public static final int value_spinner = 2131820893;
    public static final int value_textView = 2131820892;
    public static final int vertical_separator_view = 2131820797;
    public static final int view_button_textView = 2131820899;
    public static final int view_pager_container_relativeLayout = 2131820979;
    /**
     * The widget bar names hold 1029 to 1036: bar layout, left button layout, done, back up,
     * title, right button layout, full-screen toggle, overflow.
     */
    public static final int widget_bar_back_up_button = 2131821032;
    public static final int widget_bar_done_button = 2131821031;
    public static final int widget_bar_fullscreen_togglebutton = 2131821035;
    public static final int widget_bar_layout = 2131821029;
    public static final int widget_bar_left_button_layout = 2131821030;
    public static final int widget_bar_overflow_button = 2131821036;
    public static final int widget_bar_right_button_layout = 2131821034;
    public static final int widget_bar_title_textview = 2131821033;
    /**
     * The wizard names run from top_bar at 1037 to next_action_textView at 1045, in the value
     * order previous, title, next, content animator, bottom bar, cancel, done.
     * wizard_header_textView is the exception at 701.
     */
    public static final int wizard_cancel_textView = 2131821043;
    public static final int wizard_content_viewAnimator = 2131821041;
    public static final int wizard_done_textView = 2131821044;
    public static final int wizard_header_textView = 2131820701;
    public static final int wizard_next_textView = 2131821040;
    public static final int wizard_previous_textView = 2131821038;
    public static final int wizard_title_textView = 2131821039;

}
