package com.hc.fullscreennative;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int gnt_ad_green = 2131099821;
        public static final int gnt_black = 2131099822;
        public static final int gnt_blue = 2131099823;
        public static final int gnt_gray = 2131099824;
        public static final int gnt_green = 2131099825;
        public static final int gnt_outline = 2131099826;
        public static final int gnt_red = 2131099827;
        public static final int gnt_test_background_color = 2131099828;
        public static final int gnt_test_background_color_2 = 2131099829;
        public static final int gnt_white = 2131099830;

        private color() {
        }
    }

    public static final class dimen {
        public static final int gnt_ad_indicator_bar_height = 2131165464;
        public static final int gnt_ad_indicator_bottom_margin = 2131165465;
        public static final int gnt_ad_indicator_height = 2131165466;
        public static final int gnt_ad_indicator_text_size = 2131165467;
        public static final int gnt_ad_indicator_top_margin = 2131165468;
        public static final int gnt_ad_indicator_width = 2131165469;
        public static final int gnt_default_margin = 2131165470;
        public static final int gnt_media_view_weight = 2131165471;
        public static final int gnt_medium_cta_button_height = 2131165472;
        public static final int gnt_medium_template_bottom_weight = 2131165473;
        public static final int gnt_medium_template_top_weight = 2131165474;
        public static final int gnt_no_margin = 2131165475;
        public static final int gnt_no_size = 2131165476;
        public static final int gnt_small_cta_button_height = 2131165477;
        public static final int gnt_small_margin = 2131165478;
        public static final int gnt_text_row_weight = 2131165479;
        public static final int gnt_text_size_large = 2131165480;
        public static final int gnt_text_size_small = 2131165481;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_circle = 2131230903;
        public static final int button_background = 2131231062;
        public static final int close_btn = 2131231070;
        public static final int collapsible_close = 2131231071;
        public static final int gnt_outline_shape = 2131231207;
        public static final int gnt_rounded_corners_shape = 2131231208;
        public static final int rounded_corner = 2131231602;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_1 = 2131361868;
        public static final int ad_2 = 2131361869;
        public static final int ad_app_icon = 2131361870;
        public static final int ad_badge = 2131361872;
        public static final int ad_body = 2131361873;
        public static final int ad_call_to_action = 2131361874;
        public static final int ad_headline = 2131361877;
        public static final int ad_media = 2131361879;
        public static final int ad_notification_view = 2131361880;
        public static final int ad_rating_bar = 2131361883;
        public static final int background2 = 2131361929;
        public static final int btn_close = 2131362031;
        public static final int constraintLayout = 2131362072;
        public static final int constraintLayout4 = 2131362073;
        public static final int content = 2131362077;
        public static final int flow = 2131362234;
        public static final int headline = 2131362250;
        public static final int middle = 2131362815;
        public static final int native_ad_view = 2131362861;
        public static final int row_two = 2131362964;

        private id() {
        }
    }

    public static final class layout {
        public static final int fullscreen_native = 2131558667;
        public static final int fullscreen_native_double = 2131558668;
        public static final int native_banner_bottom = 2131558826;
        public static final int native_banner_bottomleft = 2131558827;
        public static final int native_banner_bottomright = 2131558828;
        public static final int native_banner_top = 2131558829;
        public static final int native_banner_topleft = 2131558830;
        public static final int native_banner_topright = 2131558831;
        public static final int native_collapsible = 2131558832;
        public static final int single_native_ad = 2131558872;

        private layout() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017164;
        public static final int AppTheme_AdAttribution = 2132017165;
        public static final int FullScreen = 2132017504;

        private style() {
        }
    }
}
