package com.miralor;

public final class R {
    public static final class dimen {
        public static final int nox_guide_ok_text_margin_horizon = 2131165242;
        public static final int nox_guide_ok_text_margin_vertical = 2131165243;
        public static final int nox_guide_summary_size = 2131165244;
        public static final int nox_guide_text_content_margin_horizon = 2131165245;
        public static final int nox_guide_text_content_margin_vertical = 2131165246;
        public static final int nox_guide_text_content_size = 2131165247;
        public static final int nox_guide_title_size = 2131165248;
    }

    public static final class color {
        public static final int app_update_accent_color = 2131558436;
    }

    public static final class style {
        public static final int GuideActivity = 2131427568;
        public static final int ManualApkUpdateDialogActivity = 2131427608;
    }

    public static final class string {
        public static final int app_dialog_reminder_later = 2131231606;
        public static final int app_update_guide_switch_summary = 2131230749;
        public static final int app_update_guide_switch_title = 2131230750;
        public static final int app_update_manual_check_fail_toast = 2131231607;
        public static final int app_update_manual_check_no_update_toast = 2131231608;
        public static final int app_update_normal_install_content = 2131231609;
        public static final int app_update_normal_install_title = 2131231610;
        public static final int neptune_empty = 2131231792;
        public static final int nox_download_failed_toast = 2131231695;
        public static final int nox_guide_ok = 2131231797;
        public static final int nox_guide_text_content = 2131231798;
        public static final int nox_manual_check_sj_toast = 2131231696;
        public static final int nox_silent_az_toast = 2131231697;
        public static final int nox_start_download_toast = 2131231698;
    }

    public static final class layout {
        public static final int nox_az_toast = 2130968967;
        public static final int nox_dialog = 2130968968;
        public static final int nox_notification = 2130968969;
        public static final int nox_notification_big_picture = 2130968970;
        public static final int nox_unknown_source_guide = 2130968971;
    }

    public static final class id {
        public static final int app_update_guide_ok = 2131625513;
        public static final int app_update_notification_content = 2131625509;
        public static final int app_update_notification_icon = 2131625507;
        public static final int app_update_notification_large_image = 2131625510;
        public static final int app_update_notification_title = 2131625508;
        public static final int common_dialog_button_container = 2131625504;
        public static final int nox_az_toast_content = 2131625500;
        public static final int nox_az_toast_title = 2131625499;
        public static final int nox_dialog_content = 2131625503;
        public static final int nox_dialog_img = 2131625501;
        public static final int nox_dialog_neg_button = 2131625505;
        public static final int nox_dialog_pos_button = 2131625506;
        public static final int nox_dialog_title = 2131625502;
        public static final int nox_guide_banner = 2131625511;
        public static final int nox_guide_dialog_content = 2131625512;
    }

    public static final class drawable {
        public static final int nox_az_toast = 2130838244;
        public static final int nox_dialog_bg = 2130838245;
        public static final int nox_guide_banner = 2130838246;
        public static final int nox_notification_bg = 2130838247;
        public static final int nox_small_icon = 2130838248;
    }
}
