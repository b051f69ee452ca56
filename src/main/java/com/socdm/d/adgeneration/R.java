package com.socdm.d.adgeneration;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int adg_native_ad_template_banner_cta = 2131165280;
        public static final int adg_native_ad_template_rect_cta = 2131165281;
    }

    public static final class id {
        private id() {
        }

        public static final int adg_native_ad_template_banner_view = 2131230789;
        public static final int adg_native_ad_template_banner_view_cta_text = 2131230790;
        public static final int adg_native_ad_template_banner_view_media_container = 2131230791;
        public static final int adg_native_ad_template_banner_view_sponsored = 2131230792;
        public static final int adg_native_ad_template_banner_view_title = 2131230793;
        public static final int adg_native_ad_template_rect_view = 2131230794;
        public static final int adg_native_ad_template_rect_view_cta_text = 2131230795;
        public static final int adg_native_ad_template_rect_view_media_container = 2131230796;
        public static final int adg_native_ad_template_rect_view_sponsored = 2131230797;
        public static final int adg_native_ad_template_rect_view_title = 2131230798;
    }

    public static final class layout {
        private layout() {
        }

        public static final int adg_native_ad_template_banner_view = 2131427356;
        public static final int adg_native_ad_template_rect_view = 2131427357;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623988;
    }
}
