package io.nekohasekai.sfa;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int anim_enter = 2130771980;

    public static final int anim_exit = 2130771981;
  }

  public static final class array {
    private array() {}

    public static final int enabled = 2130903040;

    public static final int per_app_proxy_update_on_change_value = 2130903041;

    public static final int profile_source = 2130903042;

    public static final int profile_type = 2130903043;
  }

  public static final class attr {
    private attr() {}

    public static final int indicatorColor = 2130969181;

    public static final int indicatorName = 2130969185;

    public static final int maxHeight = 2130969395;

    public static final int maxWidth = 2130969400;

    public static final int minHeight = 2130969407;

    public static final int minWidth = 2130969411;
  }

  public static final class bool {
    private bool() {}

    public static final int logger_print = 2131034118;

    public static final int logger_write = 2131034119;
  }

  public static final class color {
    private color() {}

    public static final int blue_grey_600 = 2131099681;

    public static final int divider = 2131099754;

    public static final int ic_launcher_background = 2131099761;

    public static final int log_blue = 2131099762;

    public static final int log_blue_light = 2131099763;

    public static final int log_green = 2131099764;

    public static final int log_purple = 2131099765;

    public static final int log_red = 2131099766;

    public static final int log_red_light = 2131099767;

    public static final int log_white = 2131099768;

    public static final int log_yellow = 2131099769;

    public static final int radio_button_text_color = 2131100432;

    public static final int seed = 2131100439;
  }

  public static final class drawable {
    private drawable() {}

    public static final int baseline_network_check_white_36dp = 2131230843;

    public static final int bg_rounded_rectangle = 2131230844;

    public static final int bg_rounded_rectangle_active = 2131230845;

    public static final int fuck = 2131230881;

    public static final int full_ad_timing_bg = 2131230882;

    public static final int ic_arrow_back_24 = 2131230885;

    public static final int ic_arrow_back_white_24dp = 2131230887;

    public static final int ic_btn_title_bar_refresh = 2131230889;

    public static final int ic_dashboard_black_24dp = 2131230898;

    public static final int ic_delete_24 = 2131230899;

    public static final int ic_edit_24 = 2131230900;

    public static final int ic_electric_bolt_24 = 2131230901;

    public static final int ic_expand_less_24 = 2131230902;

    public static final int ic_expand_more_24 = 2131230903;

    public static final int ic_find_in_page_24 = 2131230904;

    public static final int ic_insert_drive_file_24 = 2131230905;

    public static final int ic_ios_share_24 = 2131230906;

    public static final int ic_launcher_foreground = 2131230908;

    public static final int ic_menu = 2131230912;

    public static final int ic_message_24 = 2131230913;

    public static final int ic_more_vert_24 = 2131230914;

    public static final int ic_note_add_24 = 2131230919;

    public static final int ic_play_arrow_24 = 2131230920;

    public static final int ic_vpn_choice = 2131230922;

    public static final int ic_vpn_choice_x = 2131230923;

    public static final int ic_vpn_flag_us = 2131230924;

    public static final int ic_vpn_server_list_location = 2131230925;

    public static final int label = 2131230927;

    public static final int logo = 2131230928;

    public static final int radius_background = 2131231002;

    public static final int round_chrome_reader_mode_white_36dp = 2131231004;

    public static final int round_contact_mail_white_36dp = 2131231006;

    public static final int round_description_white_36dp = 2131231007;

    public static final int round_feedback_white_36dp = 2131231008;

    public static final int round_flash_on_white_36dp = 2131231009;

    public static final int round_help_white_36dp = 2131231010;

    public static final int round_share_white_36dp = 2131231011;

    public static final int round_star_white_36dp = 2131231012;

    public static final int titlebg = 2131231014;
  }

  public static final class id {
    private id() {}

    public static final int btn_change_server = 2131296367;

    public static final int btn_connect = 2131296368;

    public static final int btn_optimal = 2131296369;

    public static final int btn_proxy_app = 2131296370;

    public static final int btn_refresh = 2131296371;

    public static final int btn_switch = 2131296372;

    public static final int center = 2131296378;

    public static final int checkbox_app_selected = 2131296387;

    public static final int container = 2131296400;

    public static final int drawer = 2131296442;

    public static final int fragment_home = 2131296477;

    public static final int image_app_icon = 2131296506;

    public static final int indicator = 2131296510;

    public static final int iv_flag = 2131296516;

    public static final int iv_icon = 2131296517;

    public static final int iv_selected = 2131296518;

    public static final int layout_ad_container = 2131296523;

    public static final int nav_contact = 2131296597;

    public static final int nav_feedback = 2131296598;

    public static final int nav_help = 2131296599;

    public static final int nav_privacy_policy = 2131296600;

    public static final int nav_rate = 2131296601;

    public static final int nav_share = 2131296602;

    public static final int nav_terms_service = 2131296603;

    public static final int nav_view = 2131296604;

    public static final int recycler_view = 2131296666;

    public static final int refresh_layout = 2131296667;

    public static final int scanVPNProgress = 2131296681;

    public static final int scanVPNResult = 2131296682;

    public static final int text_app_name = 2131296767;

    public static final int text_app_package_name = 2131296768;

    public static final int text_message = 2131296772;

    public static final int tick_view_accent = 2131296779;

    public static final int toolbar = 2131296786;

    public static final int tv_animation = 2131296798;

    public static final int tv_app_size = 2131296799;

    public static final int tv_bottom = 2131296800;

    public static final int tv_name = 2131296801;

    public static final int tv_rx = 2131296802;

    public static final int tv_status = 2131296803;

    public static final int tv_time_out = 2131296804;

    public static final int tv_timing = 2131296805;

    public static final int tv_tx = 2131296806;

    public static final int tv_version = 2131296807;

    public static final int view_center = 2131296814;

    public static final int view_flipper = 2131296815;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_connect_status = 2131492892;

    public static final int activity_full_ad = 2131492893;

    public static final int activity_main = 2131492894;

    public static final int activity_proxy_app = 2131492895;

    public static final int activity_server_list = 2131492896;

    public static final int activity_startup = 2131492897;

    public static final int activity_vpn_scan = 2131492898;

    public static final int dialog_connect = 2131492919;

    public static final int dialog_progress = 2131492920;

    public static final int fragment_home = 2131492922;

    public static final int item_app = 2131492928;

    public static final int item_server = 2131492929;

    public static final int nav_header_drawer_layout = 2131492981;

    public static final int view_app_list_item = 2131493009;
  }

  public static final class menu {
    private menu() {}

    public static final int drawer_layout_menu = 2131623937;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131689472;
  }

  public static final class string {
    private string() {}

    public static final int action_deselect = 2131820571;

    public static final int action_open = 2131820572;

    public static final int action_scan_vpn = 2131820573;

    public static final int action_select = 2131820574;

    public static final int action_start = 2131820575;

    public static final int app_name = 2131820578;

    public static final int apps_proxy = 2131820580;

    public static final int background_permission = 2131820581;

    public static final int background_permission_description = 2131820582;

    public static final int check_update = 2131820599;

    public static final int check_update_automatic = 2131820600;

    public static final int contact_us = 2131820620;

    public static final int content_description_app_icon = 2131820621;

    public static final int core = 2131820624;

    public static final int core_data_size = 2131820625;

    public static final int core_version = 2131820626;

    public static final int data_download = 2131820627;

    public static final int data_upload = 2131820628;

    public static final int default_web_client_id = 2131820629;

    public static final int disabled = 2131820630;

    public static final int duration = 2131820631;

    public static final int dynamic_notification = 2131820632;

    public static final int enabled = 2131820633;

    public static final int error_title = 2131820636;

    public static final int expand = 2131820637;

    public static final int feedback = 2131820645;

    public static final int file_manager_missing = 2131820646;

    public static final int firebase_database_url = 2131820647;

    public static final int gcm_defaultSenderId = 2131820648;

    public static final int google_api_key = 2131820649;

    public static final int google_app_id = 2131820650;

    public static final int google_crash_reporting_api_key = 2131820651;

    public static final int google_storage_bucket = 2131820652;

    public static final int help = 2131820653;

    public static final int http_proxy = 2131820655;

    public static final int icloud_profile_unsupported = 2131820656;

    public static final int import_profile = 2131820658;

    public static final int import_profile_message = 2131820659;

    public static final int import_remote_profile = 2131820660;

    public static final int import_remote_profile_message = 2131820661;

    public static final int install_google_play_app = 2131820662;

    public static final int loading = 2131820664;

    public static final int location_permission_background_description = 2131820665;

    public static final int location_permission_description = 2131820666;

    public static final int location_permission_title = 2131820667;

    public static final int memory_limit = 2131820706;

    public static final int menu_delete = 2131820707;

    public static final int menu_export_to_clipboard = 2131820708;

    public static final int menu_format = 2131820709;

    public static final int menu_hide_system = 2131820710;

    public static final int menu_import_from_clipboard = 2131820711;

    public static final int menu_redo = 2131820712;

    public static final int menu_scan_china_apps = 2131820713;

    public static final int menu_share = 2131820714;

    public static final int menu_show_system = 2131820715;

    public static final int menu_undo = 2131820716;

    public static final int message_debug_tools = 2131820717;

    public static final int message_import_from_clipboard = 2131820718;

    public static final int message_scan_app_error = 2131820719;

    public static final int message_scan_app_found = 2131820720;

    public static final int message_scan_app_no_apps_found = 2131820721;

    public static final int message_scan_vpn = 2131820722;

    public static final int message_scanning = 2131820723;

    public static final int navigation_drawer_close = 2131820789;

    public static final int navigation_drawer_open = 2131820790;

    public static final int negative_button = 2131820791;

    public static final int no_thanks = 2131820792;

    public static final int no_updates_available = 2131820793;

    public static final int ok = 2131820805;

    public static final int open_settings = 2131820806;

    public static final int other_methods = 2131820807;

    public static final int per_app_proxy_description = 2131820813;

    public static final int per_app_proxy_mode_exclude = 2131820814;

    public static final int per_app_proxy_mode_include = 2131820815;

    public static final int per_app_proxy_update_on_change = 2131820816;

    public static final int positive_button = 2131820817;

    public static final int privacy_policy = 2131820819;

    public static final int profile = 2131820820;

    public static final int profile_auto_update = 2131820821;

    public static final int profile_auto_update_interval = 2131820822;

    public static final int profile_auto_update_interval_minimum_hint = 2131820823;

    public static final int profile_check = 2131820824;

    public static final int profile_create = 2131820825;

    public static final int profile_edit_content = 2131820826;

    public static final int profile_empty = 2131820827;

    public static final int profile_import_file = 2131820828;

    public static final int profile_input_required = 2131820829;

    public static final int profile_item_last_updated = 2131820830;

    public static final int profile_last_updated = 2131820831;

    public static final int profile_name = 2131820832;

    public static final int profile_override_configure = 2131820833;

    public static final int profile_override_description = 2131820834;

    public static final int profile_share = 2131820835;

    public static final int profile_share_url = 2131820836;

    public static final int profile_source = 2131820837;

    public static final int profile_source_create_new = 2131820838;

    public static final int profile_source_import = 2131820839;

    public static final int profile_type = 2131820840;

    public static final int profile_type_local = 2131820841;

    public static final int profile_type_remote = 2131820842;

    public static final int profile_update = 2131820843;

    public static final int profile_url = 2131820844;

    public static final int project_id = 2131820845;

    public static final int quick_toggle = 2131820846;

    public static final int rate_us = 2131820847;

    public static final int read_more = 2131820848;

    public static final int request_background_permission = 2131820849;

    public static final int search = 2131820857;

    public static final int server = 2131820862;

    public static final int server_locations = 2131820863;

    public static final int service_error_empty_configuration = 2131820864;

    public static final int service_error_missing_notification_permission = 2131820865;

    public static final int service_error_missing_permission = 2131820866;

    public static final int service_error_title_create_service = 2131820867;

    public static final int service_error_title_start_command_server = 2131820868;

    public static final int service_error_title_start_service = 2131820869;

    public static final int settings_clear_working_directory = 2131820870;

    public static final int share = 2131820871;

    public static final int share_this_app = 2131820872;

    public static final int skip = 2131820875;

    public static final int skip_ads = 2131820876;

    public static final int skip_ads_after = 2131820877;

    public static final int sponsor = 2131820878;

    public static final int sponsor_message = 2131820879;

    public static final int sponsor_play = 2131820880;

    public static final int start = 2131820881;

    public static final int start_up_bottom_text = 2131820882;

    public static final int status_connections = 2131820884;

    public static final int status_connections_inbound = 2131820885;

    public static final int status_connections_outbound = 2131820886;

    public static final int status_default = 2131820887;

    public static final int status_downlink = 2131820888;

    public static final int status_goroutines = 2131820889;

    public static final int status_memory = 2131820890;

    public static final int status_started = 2131820891;

    public static final int status_starting = 2131820892;

    public static final int status_status = 2131820893;

    public static final int status_stopping = 2131820894;

    public static final int status_traffic = 2131820895;

    public static final int status_traffic_total = 2131820896;

    public static final int status_uplink = 2131820897;

    public static final int stop = 2131820898;

    public static final int terms_service = 2131820900;

    public static final int title_app_settings = 2131820901;

    public static final int title_configuration = 2131820902;

    public static final int title_dashboard = 2131820903;

    public static final int title_debug = 2131820904;

    public static final int title_edit_configuration = 2131820905;

    public static final int title_edit_profile = 2131820906;

    public static final int title_groups = 2131820907;

    public static final int title_log = 2131820908;

    public static final int title_new_profile = 2131820909;

    public static final int title_overview = 2131820910;

    public static final int title_per_app_proxy = 2131820911;

    public static final int title_profile_override = 2131820912;

    public static final int title_scan_result = 2131820913;

    public static final int title_scan_vpn = 2131820914;

    public static final int title_settings = 2131820915;

    public static final int toast_app_list_empty = 2131820916;

    public static final int toast_clipboard_empty = 2131820917;

    public static final int toast_copied_to_clipboard = 2131820918;

    public static final int toast_imported_from_clipboard = 2131820919;

    public static final int urltest = 2131820920;

    public static final int vpn_app_type = 2131820923;

    public static final int vpn_app_type_other = 2131820924;

    public static final int vpn_core_path = 2131820925;

    public static final int vpn_core_type = 2131820926;

    public static final int vpn_core_type_unknown = 2131820927;

    public static final int vpn_golang_version = 2131820928;
  }

  public static final class style {
    private style() {}

    public static final int AVLoadingIndicatorView = 2131886080;

    public static final int AppTheme = 2131886093;

    public static final int AppTheme_Translucent = 2131886094;

    public static final int MySwitch = 2131886404;

    public static final int Theme_App_Starting = 2131886649;

    public static final int TranslucentNoTitle = 2131886870;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AVLoadingIndicatorView = {
      2130969181, 2130969185, 2130969395, 2130969400, 2130969407, 2130969411
    };

    public static final int AVLoadingIndicatorView_indicatorColor = 0;

    public static final int AVLoadingIndicatorView_indicatorName = 1;

    public static final int AVLoadingIndicatorView_maxHeight = 2;

    public static final int AVLoadingIndicatorView_maxWidth = 3;

    public static final int AVLoadingIndicatorView_minHeight = 4;

    public static final int AVLoadingIndicatorView_minWidth = 5;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 2132017152;

    public static final int cache_paths = 2132017153;

    public static final int data_extraction_rules = 2132017154;
  }
}
