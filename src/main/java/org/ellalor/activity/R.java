package org.ellalor.activity;

public final class R {
    public static final class anim {
        public static final int tersearch_window_fade_in = 2131034145;
        public static final int tersearch_window_fade_out = 2131034146;
    }
    public static final class color {
        public static final int tersearch_video_loading_end_color = 2131558851;
        public static final int tersearch_video_loading_start_color = 2131558852;
        public static final int tersearch_video_loading_txt_color = 2131558853;
    }
    public static final class drawable {
        public static final int tersearch_icon_retry = 2130838494;
        public static final int tersearch_progress_drawable = 2130838505;
        public static final int tersearch_progress_move_item = 2130838506;
        public static final int tersearch_search_progress_barcolor = 2130838509;
    }
    public static final class id {
        public static final int activity_web = 2131624429;
        public static final int browser_progress_bar = 2131624176;
        public static final int error_retry_view = 2131624909;
        public static final int fly_star = 2131624563;
        public static final int lite_webview = 2131625342;
        public static final int progress_bar = 2131624433;
        public static final int progress_indicator = 2131625933;
        public static final int refresh_layout = 2131624428;
    }
    public static final class layout {
        public static final int aty_activity_browser = 2130968649;
        public static final int ellalor_webview_component = 2130968944;
        public static final int tersearch_browser_progress_bar = 2130969066;
        public static final int tersearch_error_view = 2130969067;
        public static final int tersearch_video_loading_progress = 2130969073;
        public static final int tersearch_webview_component = 2130969074;
    }
    public static final class string {
        public static final int app_name = 2131230720;
        public static final int cancel = 2131230887;
        public static final int choose_upload_toast = 2131230925;
        public static final int common_no = 2131230953;
        public static final int common_yes = 2131230959;
        public static final int err_refresh = 2131231109;
        public static final int ok = 2131231317;
        public static final int ssl_dialog_error_message = 2131231471;
        public static final int ssl_dialog_error_title = 2131231472;
        public static final int uploads_disabled_toast = 2131231541;
    }
    public static final class xml {
        public static final int tersearch_file_paths = 2131099654;
    }
}
