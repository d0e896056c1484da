package com.dorrorio.bundle.api;

public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static int brand_app_name                  = 0x7f120090;
        public static int brand_app_running_in_the_background = 0x7f120091;
        public static int brand_app_share_message         = 0x7f120092;
        public static int brand_share_message             = 0x7f120093;
        public static int brand_tv_login_instruction      = 0x7f120094;
        public static int brand_tv_update_optional_message = 0x7f120095;
        public static int brand_tv_update_required_message = 0x7f120096;
    }
}
