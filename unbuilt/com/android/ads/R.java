package com.android.ads;

public final class R {

    public static final class color {
        public static final int window_background = 2131100451;

        private color() {
        }
    }

    public static final class drawable {
        public static final int btn_ad_action_background = 2131230846;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_app_icon;
        public static final int ad_body;
        public static final int ad_call_to_action;
        public static final int ad_headline;
        public static final int ad_media;
        public static final int layout_ad_container = 2131296523;
        public static final int native_ad_view;

        static {
            ad_app_icon = 2131296326;
            ad_body = 2131296327;
            ad_call_to_action = 2131296328;
            ad_headline = 2131296329;
            ad_media = 2131296330;
            native_ad_view = 2131296596;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int google_ad_card_view;
        public static final int google_ad_full_view;

        static {
            google_ad_card_view = 2131492923;
            google_ad_full_view = 2131492924;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int ad_attribution = 2131820576;

        private string() {
        }
    }

    public static final class style {
        public static final int AdAttribution = 2131886081;
        public static final int AppTheme = 2131886093;

        private style() {
        }
    }

    private R() {
    }
}
