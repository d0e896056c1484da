package com.dorrorio.tv;

public final class R {

    public static final class color {
        public static int ic_launcher_background = 2131099770;
        public static int tv_background = 2131100641;
        public static int tv_player_background = 2131100642;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_google_g_logo = 2131230984;
        public static int logo = 2131231011;
        public static int splash_transparent = 2131231148;
        public static int tv_banner = 2131231152;
        public static int tv_profile_backdrop = 2131231153;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886176;
        public static int brand_app_name = 2131886224;
        public static int brand_app_running_in_the_background = 2131886225;
        public static int brand_app_share_message = 2131886226;
        public static int brand_share_message = 2131886227;
        public static int brand_tv_login_instruction = 2131886228;
        public static int brand_tv_update_optional_message = 2131886229;
        public static int brand_tv_update_required_message = 2131886230;
        public static int gcm_defaultSenderId = 2131886677;
        public static int google_api_key = 2131886690;
        public static int google_app_id = 2131886691;
        public static int google_crash_reporting_api_key = 2131886692;
        public static int google_storage_bucket = 2131886693;
        public static int project_id = 2131887195;
        public static int tv_account = 2131887742;
        public static int tv_ad_loading = 2131887743;
        public static int tv_ad_unavailable = 2131887744;
        public static int tv_card_change_list = 2131887745;
        public static int tv_card_open = 2131887746;
        public static int tv_card_remove = 2131887747;
        public static int tv_email_verify_message = 2131887748;
        public static int tv_email_verify_recheck = 2131887749;
        public static int tv_email_verify_scan = 2131887750;
        public static int tv_email_verify_still_pending = 2131887751;
        public static int tv_filmography = 2131887753;
        public static int tv_filter_all = 2131887754;
        public static int tv_filter_type = 2131887755;
        public static int tv_home = 2131887756;
        public static int tv_keyboard_backspace = 2131887758;
        public static int tv_keyboard_language = 2131887759;
        public static int tv_keyboard_layout_arabic = 2131887760;
        public static int tv_keyboard_layout_latin = 2131887761;
        public static int tv_keyboard_layout_portuguese_br = 2131887762;
        public static int tv_keyboard_layout_spanish = 2131887763;
        public static int tv_keyboard_space = 2131887764;
        public static int tv_library = 2131887765;
        public static int tv_link_scan_message = 2131887766;
        public static int tv_manual_login_error_credentials = 2131887776;
        public static int tv_manual_login_error_empty = 2131887777;
        public static int tv_manual_login_error_generic = 2131887778;
        public static int tv_manual_login_id_label = 2131887779;
        public static int tv_my_list = 2131887780;
        public static int tv_not_signed_in = 2131887782;
        public static int tv_notice_continue = 2131887783;
        public static int tv_player_pause = 2131887785;
        public static int tv_player_subtitles = 2131887786;
        public static int tv_player_track_number = 2131887787;
        public static int tv_profile_lists = 2131887788;
        public static int tv_report_status_in_progress = 2131887789;
        public static int tv_report_status_pending = 2131887790;
        public static int tv_report_status_reported = 2131887791;
        public static int tv_search = 2131887792;
        public static int tv_search_hint = 2131887793;
        public static int tv_search_prompt = 2131887794;
        public static int tv_security_blocked_title = 2131887795;
        public static int tv_security_exit = 2131887796;
        public static int tv_servers_choose_other = 2131887797;
        public static int tv_servers_ready = 2131887798;
        public static int tv_settings_episodes_order_desc = 2131887799;
        public static int tv_settings_episodes_order_title = 2131887800;
        public static int tv_settings_preferred_language_desc = 2131887801;
        public static int tv_settings_preferred_language_hint = 2131887802;
        public static int tv_settings_preferred_language_title = 2131887803;
        public static int tv_settings_section_debug = 2131887804;
        public static int tv_subscription_scan_title = 2131887805;
        public static int tv_subscription_waiting = 2131887806;
        public static int tv_text_entry_hint = 2131887807;
        public static int tv_update_optional_message = 2131887808;
        public static int tv_update_required_message = 2131887809;
        public static int tv_update_scan_message = 2131887810;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_DorroRioTv = 2131952545;
        public static int Theme_DorroRioTv_Player = 2131952546;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082694;

        private xml() {
        }
    }

    private R() {
    }
}
