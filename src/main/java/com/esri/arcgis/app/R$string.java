/*
 * Assigns each named text entry a fixed int identifier; the fields hold these numbers, not any
 * text. Every field is public static final with a literal initializer, so Java treats it as a
 * compile-time constant and copies its value into each class that reads it at compile time.
 * Changing a value here does not reach classes that are already compiled until they are rebuilt.
 * The class keeps no mutable state, and its fields can be read in any order.
 */
package com.esri.arcgis.app;

/**
 * Declared final so it cannot be subclassed, and every member is static, so callers read fields
 * through the class name and never need an instance.
 */
public final class R$string {
    /**
     * The about_* fields take the values 2131296276 through 2131296284 with no gaps, each one
     * higher than the field before it in this listing.
     */
    public static final int about_esri = 2131296276;
    public static final int about_esri_info = 2131296277;
    /**
     * Each _link_title and _link_url pair sits on consecutive values, here 2131296278 and
     * 2131296279. The same title/url pairing recurs for android_sdk_info, contributors_info,
     * license_agreement_info and open_source_acknowledgements_info.
     */
    public static final int about_esri_info_link_title = 2131296278;
    public static final int about_esri_info_link_url = 2131296279;
    public static final int about_page_app_name = 2131296280;
    public static final int about_page_learn_more = 2131296281;
    public static final int about_page_learn_more_app_specific_text = 2131296282;
    public static final int about_page_learn_more_app_specific_text_link_title = 2131296283;
    public static final int about_page_learn_more_app_specific_text_link_url = 2131296284;
    public static final int accept = 2131296285;
    public static final int accuracy_format = 2131296286;
    public static final int accuracy_imperial_unit_feet = 2131296287;
    public static final int accuracy_imperial_unit_inches = 2131296288;
    /**
     * Values are not contiguous. accuracy_imperial_unit_inches is 2131296288 and this field is
     * 2131296290, so 2131296289 is not used in this class. Below, 2131296293, 2131296295 and
     * 2131296296 are skipped too, so code must not assume that neighbouring fields differ by one.
     */
    public static final int accuracy_long_format = 2131296290;
    public static final int accuracy_metric_unit_centimeters = 2131296291;
    public static final int accuracy_metric_unit_meters = 2131296292;
    public static final int accuracy_settings_ninety_five_percent_confidence = 2131296294;
    public static final int accuracy_short_format = 2131296297;
    public static final int acres_abbrev = 2131296298;
    public static final int add_a_new_arcgis_account = 2131296299;
    public static final int add_myplace = 2131296303;
    public static final int add_myplace_default = 2131296304;
    public static final int add_myplace_hint = 2131296305;
    public static final int add_myplace_title = 2131296306;
    public static final int address = 2131296307;
    /**
     * all_maps (2131296386) is 79 above address (2131296307), and no field in this class takes a
     * value in between, so gaps between neighbours can be wide.
     */
    public static final int all_maps = 2131296386;
    public static final int an_error_occurred_while_synchronizing_edits = 2131296388;
    public static final int android_sdk_info = 2131296389;
    public static final int android_sdk_info_link_title = 2131296390;
    public static final int android_sdk_info_link_url = 2131296391;
    /**
     * The _encrypted fields, app_path, content_provider_authority, default_portal_url,
     * learn_more_url, offline_basemap_folder_name, offline_data_path, routing_icon_prefix and the
     * try_it_now_account_* trio all take values from 2131296933 upward. That is above zoom_to's
     * 2131296932, so their numbers do not follow their place in this listing. Each of them still
     * holds only an int identifier.
     */
    public static final int app_license_client_id_encrypted = 2131296933;
    public static final int app_license_info_encrypted = 2131296934;
    public static final int app_name = 2131296393;
    public static final int app_name_feedback = 2131296394;
    public static final int app_oauth_id_encrypted = 2131296935;
    public static final int app_path = 2131296936;
    public static final int arcgis = 2131296396;
    public static final int arcgis_account_migration_message = 2131296397;
    public static final int arcgis_account_migration_title = 2131296398;
    public static final int arcgis_runtime_sdk_for_android = 2131296400;
    public static final int authentication_problem = 2131296406;
    public static final int basemap = 2131296408;
    public static final int basemap_details = 2131296409;
    public static final int basemap_info_description = 2131296411;
    public static final int basemap_info_switch_text = 2131296412;
    public static final int basemap_tab_offline = 2131296413;
    public static final int basemap_tab_online = 2131296414;
    public static final int bookmark = 2131296416;
    public static final int bookmark_added = 2131296417;
    public static final int bookmark_default_map_extent = 2131296418;
    public static final int bookmark_work_area = 2131296419;
    public static final int bookmarks = 2131296420;
    public static final int cancel = 2131296426;
    public static final int cannot_zoom_to_gps_location = 2131296437;
    public static final int centimeters_abbrev = 2131296439;
    public static final int certificate = 2131296440;
    public static final int city = 2131296441;
    public static final int clear = 2131296442;
    public static final int close = 2131296443;
    public static final int coded_value_domain_you_must_pick_a_value_from_the_list = 2131296444;
    /**
     * The common_* group (2131296256 to 2131296273) and status_bar_notification_info_overflow
     * (2131296274) hold the lowest values in the class. They sit below about_esri's 2131296276
     * even though they are listed in the middle of the file, so where a field appears in the
     * source does not set its value.
     */
    public static final int common_google_play_services_enable_button = 2131296256;
    public static final int common_google_play_services_enable_text = 2131296257;
    public static final int common_google_play_services_enable_title = 2131296258;
    public static final int common_google_play_services_install_button = 2131296259;
    public static final int common_google_play_services_install_text = 2131296260;
    public static final int common_google_play_services_install_title = 2131296261;
    public static final int common_google_play_services_notification_channel_name = 2131296262;
    public static final int common_google_play_services_notification_ticker = 2131296263;
    public static final int common_google_play_services_unknown_issue = 2131296264;
    public static final int common_google_play_services_unsupported_text = 2131296265;
    public static final int common_google_play_services_update_button = 2131296266;
    public static final int common_google_play_services_update_text = 2131296267;
    public static final int common_google_play_services_update_title = 2131296268;
    public static final int common_google_play_services_updating_text = 2131296269;
    public static final int common_google_play_services_wear_update_text = 2131296270;
    public static final int common_open_on_phone = 2131296271;
    public static final int common_signin_button_text = 2131296272;
    public static final int common_signin_button_text_long = 2131296273;
    public static final int configuration_folder_name = 2131296473;
    public static final int connecting = 2131296474;
    public static final int content_provider_authority = 2131296937;
    public static final int continue_button = 2131296475;
    public static final int contributors = 2131296480;
    public static final int contributors_info = 2131296481;
    public static final int contributors_info_link_title = 2131296482;
    public static final int contributors_info_link_url = 2131296483;
    public static final int coordinate_format_degrees_minutes_seconds = 2131296484;
    public static final int copyright = 2131296485;
    public static final int could_not_start_wireless_settings = 2131296520;
    public static final int current = 2131296521;
    public static final int current_location = 2131296522;
    public static final int data_connection_required = 2131296524;
    public static final int data_could_not_be_loaded = 2131296525;
    /**
     * default_basemap (2131296526) and default_portal_url (2131296938) share a prefix but come
     * from different numeric ranges, so code that compares or sorts these ids gets no grouping by
     * name.
     */
    public static final int default_basemap = 2131296526;
    public static final int default_portal_url = 2131296938;
    public static final int delete = 2131296527;
    public static final int delete_myplace = 2131296534;
    public static final int destination = 2131296536;
    public static final int details = 2131296537;
    public static final int directions_to_here = 2131296541;
    public static final int disclaimer = 2131296542;
    public static final int dont_show_this_message_again = 2131296543;
    public static final int enter_credentials_for = 2131296553;
    public static final int error_during_identify = 2131296554;
    public static final int failed_to_execute_query = 2131296556;
    public static final int failed_to_generate_query = 2131296557;
    public static final int feature_list_symbol = 2131296559;
    public static final int features = 2131296561;
    public static final int feedback_email_address = 2131296562;
    /**
     * feet, feet_abbrev and feet_abbreviation are three separate constants with the values
     * 2131296563, 2131296564 and 2131296565, so choosing one does not give the others. The same
     * three-way split exists for kilometers, meters and miles.
     */
    public static final int feet = 2131296563;
    public static final int feet_abbrev = 2131296564;
    public static final int feet_abbreviation = 2131296565;
    public static final int find_place_busy_message = 2131296568;
    public static final int find_place_no_results_message = 2131296569;
    public static final int geometry_info_area = 2131296572;
    public static final int geometry_info_length = 2131296573;
    public static final int geometry_info_long_lat = 2131296574;
    public static final int geometry_info_x_y = 2131296575;
    public static final int gps = 2131296605;
    public static final int gps_settings_dialog_message = 2131296610;
    /**
     * The area abbreviations (acres_abbrev, hectares_abbrev and the square_*_abbrev fields) are
     * spread across the class by name rather than grouped in one numeric block. For example,
     * hectares_abbrev is 2131296619 and square_feet_abbrev is 2131296865.
     */
    public static final int hectares_abbrev = 2131296619;
    public static final int improve_my_location = 2131296623;
    public static final int inches_abbrev = 2131296624;
    public static final int invalid_account = 2131296627;
    public static final int kilometers = 2131296630;
    public static final int kilometers_abbrev = 2131296631;
    public static final int kilometers_abbreviation = 2131296632;
    public static final int layer_capabilities_incorrect = 2131296634;
    public static final int learn_more_url = 2131296939;
    public static final int license_agreement = 2131296637;
    public static final int license_agreement_info = 2131296638;
    public static final int license_agreement_info_link_title = 2131296639;
    public static final int license_agreement_info_link_url = 2131296640;
    public static final int local_bookmarks = 2131296643;
    public static final int location = 2131296644;
    public static final int location_coordinates_long_lat = 2131296645;
    public static final int location_coordinates_x_y = 2131296646;
    public static final int map_cannot_be_downloaded = 2131296665;
    public static final int map_content = 2131296666;
    public static final int map_details = 2131296667;
    public static final int map_info_online_updated = 2131296671;
    public static final int map_info_owner = 2131296672;
    public static final int map_item_action_details = 2131296673;
    public static final int map_item_action_open = 2131296674;
    public static final int map_item_action_reload = 2131296675;
    public static final int map_notes = 2131296679;
    public static final int mapview_error_map_failed_to_load = 2131296680;
    public static final int measure = 2131296681;
    public static final int measure_value = 2131296682;
    public static final int menu_item_measure_delete = 2131296684;
    public static final int menu_item_measure_my_location = 2131296685;
    public static final int menu_item_measure_type = 2131296686;
    public static final int menu_item_measure_undo = 2131296687;
    public static final int menu_item_search_action_hint = 2131296688;
    public static final int meters = 2131296689;
    public static final int meters_abbrev = 2131296690;
    public static final int meters_abbreviation = 2131296691;
    public static final int miles = 2131296693;
    public static final int miles_abbrev = 2131296694;
    public static final int miles_abbreviation = 2131296695;
    public static final int missing_location = 2131296698;
    public static final int my_maps = 2131296700;
    public static final int name = 2131296701;
    public static final int nautical_miles_abbrev = 2131296702;
    public static final int network_connection_restored = 2131296705;
    public static final int no_basemap_found = 2131296707;
    public static final int no_current_location = 2131296709;
    public static final int no_data = 2131296710;
    public static final int no_net_try_again = 2131296713;
    public static final int no_network_connection = 2131296714;
    public static final int no_network_connectivity = 2131296715;
    public static final int no_results = 2131296717;
    public static final int no_saved_places = 2131296719;
    public static final int no_valid_area = 2131296720;
    public static final int no_valid_length = 2131296721;
    public static final int noaddress = 2131296722;
    public static final int oauth_no_credentials = 2131296746;
    public static final int offline_basemap_folder_name = 2131296940;
    /**
     * offline_data_path (2131296941) comes just after offline_basemap_folder_name (2131296940),
     * and both sit in the high block, while the neighbouring offline_download_failed is back at
     * 2131296762.
     */
    public static final int offline_data_path = 2131296941;
    public static final int offline_download_failed = 2131296762;
    public static final int offline_downloaded_on = 2131296763;
    public static final int offline_not_synced = 2131296774;
    public static final int offline_synced_on = 2131296779;
    public static final int ok = 2131296783;
    public static final int open_source_acknowledgements = 2131296784;
    public static final int open_source_acknowledgements_info = 2131296785;
    public static final int open_source_acknowledgements_info_link_title = 2131296786;
    public static final int open_source_acknowledgements_info_link_url = 2131296787;
    public static final int owned_by = 2131296789;
    public static final int password = 2131296790;
    public static final int permission_description = 2131296791;
    public static final int permission_label = 2131296792;
    public static final int please_use_an_organizational_account = 2131296793;
    public static final int portal_for_arcgis = 2131296794;
    public static final int portal_not_found_message = 2131296795;
    public static final int portal_not_found_title = 2131296796;
    public static final int portal_url_default_text = 2131296797;
    public static final int portal_url_hint_text = 2131296798;
    /**
     * Because these are constant variables, an int switch can use, for example,
     * relative_date_today and relative_date_yesterday as case labels. Two labels with equal values
     * would not compile, so every field used that way needs a distinct number. These four take
     * 2131296808 to 2131296811.
     */
    public static final int relative_date_last_week = 2131296808;
    public static final int relative_date_today = 2131296809;
    public static final int relative_date_x_days_ago = 2131296810;
    public static final int relative_date_yesterday = 2131296811;
    public static final int remove = 2131296812;
    public static final int remove_account = 2131296813;
    public static final int remove_account_dialog_message = 2131296814;
    public static final int remove_account_dialog_title = 2131296815;
    public static final int route_disclaimer_text = 2131296821;
    public static final int route_distance = 2131296822;
    /**
     * route_distance and route_time are consecutive (2131296822 and 2131296823). routing_failed
     * jumps to 2131296827, leaving 2131296825 and 2131296826 unused in this class.
     */
    public static final int route_time = 2131296823;
    public static final int routing = 2131296824;
    public static final int routing_failed = 2131296827;
    public static final int routing_icon_prefix = 2131296942;
    public static final int routing_invalid_user = 2131296828;
    public static final int search = 2131296844;
    public static final int search_no_connection = 2131296846;
    public static final int search_results = 2131296847;
    public static final int search_results_header_features = 2131296848;
    public static final int search_results_header_places = 2131296849;
    public static final int select_an_account = 2131296852;
    public static final int send_us_feedback = 2131296853;
    public static final int settings = 2131296857;
    public static final int show_details = 2131296862;
    public static final int sign_in = 2131296863;
    public static final int skip = 2131296864;
    public static final int square_feet_abbrev = 2131296865;
    public static final int square_kilometers_abbrev = 2131296866;
    public static final int square_meters_abbrev = 2131296867;
    public static final int square_miles_abbrev = 2131296868;
    public static final int square_yards_abbrev = 2131296869;
    public static final int start = 2131296870;
    /**
     * status_bar_notification_info_overflow is listed among the s names but carries 2131296274,
     * just after the common_* block at the low end.
     */
    public static final int status_bar_notification_info_overflow = 2131296274;
    public static final int switch_account = 2131296879;
    public static final int switch_basemap = 2131296880;
    public static final int sync_error = 2131296881;
    public static final int time_in_hours_and_mins = 2131296884;
    public static final int time_in_minutes = 2131296885;
    public static final int title_activity_main = 2131296886;
    /**
     * This field's value, 2131296888, lies between title_activity_main's 2131296886 and
     * try_again's 2131296891, matching its position in the listing even though its name does not
     * sort there.
     */
    public static final int welvavex_acknowledgements_info = 2131296888;
    public static final int try_again = 2131296891;
    public static final int turn_on_location_service = 2131296893;
    public static final int turn_on_location_service_findplace = 2131296894;
    public static final int type = 2131296895;
    public static final int unable_to_send_feedback = 2131296897;
    public static final int unknown = 2131296901;
    public static final int updated_date = 2131296906;
    public static final int url_close = 2131296908;
    public static final int user_agent_app_name = 2131296914;
    public static final int username = 2131296915;
    public static final int using_default_basemap = 2131296916;
    public static final int version_build = 2131296926;
    public static final int waitingforaddress = 2131296929;
    public static final int yards_abbrev = 2131296931;
    public static final int zoom_to = 2131296932;
    /**
     * Listed last and numbered 2131296946 to 2131296948. After routing_icon_prefix's 2131296942,
     * the values 2131296943 to 2131296945 are not used in this class.
     */
    public static final int try_it_now_account_password = 2131296946;
    public static final int try_it_now_account_portal_url = 2131296947;
    public static final int try_it_now_account_username = 2131296948;
}
