package com.android.support.browser;

public final class R {

    public static final class color {
        public static final int browser_app_bar_background_color = 2131099692;

        private color() {
        }
    }

    public static final class drawable {
        public static final int round_arrow_back_ios_white_18 = 2131231003;
        public static final int round_clear_white_18 = 2131231005;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fragment_container;
        public static final int menu_close;
        public static final int tool_bar;

        private id() {
        }

        static {
            fragment_container = 2131296475;
            menu_close = 2131296561;
            tool_bar = 2131296785;
        }
    }

    public static final class layout {
        public static final int browser_activity;

        private layout() {
        }

        static {
            browser_activity = 2131492902;
        }
    }

    public static final class menu {
        public static final int browser_menu = 2131623936;

        private menu() {
        }
    }

    public static final class style {
        public static final int BrowserActivityTheme = 2131886380;
        public static final int Browser_Toolbar_TitleText = 2131886379;

        private style() {
        }
    }

    private R() {
    }
}
