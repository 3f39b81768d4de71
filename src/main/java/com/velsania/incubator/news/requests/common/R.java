package com.velsania.incubator.news.requests.common;

/**
 * 资源索引
 */
public final class R {
    public static final class layout {
        public static final int content_ui_public_toast_layout=0x7f0400ae;
    }

    public static final class id {
        public static final int toast_text=0x7f0e036e;
        public static final int view_app_icon=0x7f0e036d;
    }

    public static final class drawable {
        public static final int content_ui_tips_bg_whole=0x7f020122;
    }
}
