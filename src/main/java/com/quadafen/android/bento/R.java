package com.quadafen.android.bento;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010020;
        public static final int adSizes = 0x7f010021;
        public static final int adUnitId = 0x7f010022;
        public static final int circleCrop = 0x7f010057;
        public static final int dfpData = 0x7f010044;
        public static final int imageAspectRatio = 0x7f010056;
        public static final int imageAspectRatioAdjust = 0x7f010055;
        public static final int isDfp = 0x7f010043;
        public static final int keyValues = 0x7f010041;
        public static final int sections = 0x7f010042;
        public static final int size = 0x7f010040;
        public static final int slot = 0x7f010045;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f0d001a;
        public static final int common_signin_btn_dark_text_default=0x7f0d001b;
        public static final int common_signin_btn_dark_text_disabled=0x7f0d001c;
        public static final int common_signin_btn_dark_text_focused=0x7f0d001d;
        public static final int common_signin_btn_dark_text_pressed=0x7f0d001e;
        public static final int common_signin_btn_default_background=0x7f0d001f;
        public static final int common_signin_btn_light_text_default=0x7f0d0020;
        public static final int common_signin_btn_light_text_disabled=0x7f0d0021;
        public static final int common_signin_btn_light_text_focused=0x7f0d0022;
        public static final int common_signin_btn_light_text_pressed=0x7f0d0023;
        public static final int common_signin_btn_text_dark=0x7f0d0075;
        public static final int common_signin_btn_text_light=0x7f0d0076;
    }
    public static final class dimen {
        public static final int doubleclick_bumper_font_1=0x7f0a001c;
        public static final int doubleclick_bumper_font_2=0x7f0a001d;
        public static final int doubleclick_bumper_font_3=0x7f0a001e;
        public static final int doubleclick_bumper_font_4=0x7f0a001f;
        public static final int doubleclick_bumper_padding_bottom_3=0x7f0a000a;
        public static final int doubleclick_bumper_padding_top=0x7f0a000b;
        public static final int doubleclick_bumper_padding_top_3=0x7f0a000c;
    }
    public static final class drawable {
        public static final int ad_bar_300x250=0x7f020045;
        public static final int ad_bar_300x50=0x7f020046;
        public static final int ad_bar_728x90=0x7f020047;
        public static final int browser_back=0x7f02004a;
        public static final int browser_close=0x7f02004b;
        public static final int browser_forward=0x7f02004c;
        public static final int browser_reload=0x7f02004d;
        public static final int bumper=0x7f02004e;
        public static final int common_full_open_on_phone=0x7f020053;
        public static final int common_ic_googleplayservices=0x7f020054;
        public static final int common_signin_btn_icon_dark=0x7f020055;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020056;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020057;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020058;
        public static final int common_signin_btn_icon_disabled_light=0x7f020059;
        public static final int common_signin_btn_icon_focus_dark=0x7f02005a;
        public static final int common_signin_btn_icon_focus_light=0x7f02005b;
        public static final int common_signin_btn_icon_light=0x7f02005c;
        public static final int common_signin_btn_icon_normal_dark=0x7f02005d;
        public static final int common_signin_btn_icon_normal_light=0x7f02005e;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02005f;
        public static final int common_signin_btn_icon_pressed_light=0x7f020060;
        public static final int common_signin_btn_text_dark=0x7f020061;
        public static final int common_signin_btn_text_disabled_dark=0x7f020062;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020063;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020064;
        public static final int common_signin_btn_text_disabled_light=0x7f020065;
        public static final int common_signin_btn_text_focus_dark=0x7f020066;
        public static final int common_signin_btn_text_focus_light=0x7f020067;
        public static final int common_signin_btn_text_light=0x7f020068;
        public static final int common_signin_btn_text_normal_dark=0x7f020069;
        public static final int common_signin_btn_text_normal_light=0x7f02006a;
        public static final int common_signin_btn_text_pressed_dark=0x7f02006b;
        public static final int common_signin_btn_text_pressed_light=0x7f02006c;
        public static final int doubleclick_browser_back=0x7f02006e;
        public static final int doubleclick_browser_forward=0x7f02006f;
        public static final int doubleclick_browser_refresh=0x7f020070;
        public static final int doubleclick_browser_stop=0x7f020071;
        public static final int ic_launcher=0x7f020077;
    }
    public static final class id {
        public static final int ad_bar_300x250=0x7f0e0090;
        public static final int ad_bar_300x50=0x7f0e008f;
        public static final int ad_bar_728x90=0x7f0e0091;
        public static final int ad_container=0x7f0e008e;
        public static final int adjust_height=0x7f0e0054;
        public static final int adjust_width=0x7f0e0055;
        public static final int backButton=0x7f0e0098;
        public static final int browserView=0x7f0e009d;
        public static final int closeButton=0x7f0e009a;
        public static final int doubleclick_ad=0x7f0e008d;
        public static final int doubleclick_bumper_tv_1=0x7f0e0092;
        public static final int doubleclick_bumper_tv_2=0x7f0e0093;
        public static final int doubleclick_bumper_tv_3=0x7f0e0094;
        public static final int doubleclick_bumper_tv_4=0x7f0e0095;
        public static final int doubleclick_fullscreen_layout=0x7f0e0096;
        public static final int doubleclick_fullscreen_webview=0x7f0e0097;
        public static final int forwardButton=0x7f0e0099;
        public static final int none=0x7f0e0033;
        public static final int progressBar=0x7f0e009c;
        public static final int reloadButton=0x7f0e009b;
        public static final int webView=0x7f0e00a0;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0008;
    }
    public static final class layout {
        public static final int doubleclick_ad=0x7f040021;
        public static final int doubleclick_bumper=0x7f040022;
        public static final int doubleclick_fullscreen_ad_layout=0x7f040023;
        public static final int doubleclick_static_ad_browser=0x7f040024;
        public static final int nielsen_opt_out=0x7f04002d;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f080036;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f080038;
        public static final int auth_google_play_services_client_google_display_name=0x7f080039;
        public static final int bento_android_version=0x7f08003a;
        public static final int browser=0x7f08003c;
        public static final int browser_back_btn=0x7f08003d;
        public static final int browser_close_btn=0x7f08003e;
        public static final int browser_forward_btn=0x7f08003f;
        public static final int browser_reload_btn=0x7f080040;
        public static final int common_android_wear_notification_needs_update_text=0x7f080014;
        public static final int common_android_wear_update_text=0x7f080015;
        public static final int common_android_wear_update_title=0x7f080016;
        public static final int common_google_play_services_api_unavailable_text=0x7f080017;
        public static final int common_google_play_services_enable_button=0x7f080018;
        public static final int common_google_play_services_enable_text=0x7f080019;
        public static final int common_google_play_services_enable_title=0x7f08001a;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f08001b;
        public static final int common_google_play_services_install_button=0x7f08001c;
        public static final int common_google_play_services_install_text_phone=0x7f08001d;
        public static final int common_google_play_services_install_text_tablet=0x7f08001e;
        public static final int common_google_play_services_install_title=0x7f08001f;
        public static final int common_google_play_services_invalid_account_text=0x7f080020;
        public static final int common_google_play_services_invalid_account_title=0x7f080021;
        public static final int common_google_play_services_needs_enabling_title=0x7f080022;
        public static final int common_google_play_services_network_error_text=0x7f080023;
        public static final int common_google_play_services_network_error_title=0x7f080024;
        public static final int common_google_play_services_notification_needs_update_title=0x7f080025;
        public static final int common_google_play_services_notification_ticker=0x7f080026;
        public static final int common_google_play_services_sign_in_failed_text=0x7f080027;
        public static final int common_google_play_services_sign_in_failed_title=0x7f080028;
        public static final int common_google_play_services_unknown_issue=0x7f080029;
        public static final int common_google_play_services_unsupported_text=0x7f08002a;
        public static final int common_google_play_services_unsupported_title=0x7f08002b;
        public static final int common_google_play_services_update_button=0x7f08002c;
        public static final int common_google_play_services_update_text=0x7f08002d;
        public static final int common_google_play_services_update_title=0x7f08002e;
        public static final int common_google_play_services_updating_text=0x7f08002f;
        public static final int common_google_play_services_updating_title=0x7f080030;
        public static final int common_open_on_phone=0x7f080031;
        public static final int common_signin_button_text=0x7f080032;
        public static final int common_signin_button_text_long=0x7f080033;
        public static final int create_calendar_message=0x7f080042;
        public static final int create_calendar_title=0x7f080043;
        public static final int decline=0x7f080044;
        public static final int doubleclick_bumper_txt_1=0x7f080045;
        public static final int doubleclick_bumper_txt_2=0x7f080046;
        public static final int doubleclick_bumper_txt_3=0x7f080047;
        public static final int doubleclick_bumper_txt_4=0x7f080048;
        public static final int store_picture_message=0x7f08005a;
        public static final int store_picture_title=0x7f08005b;
        public static final int accept=0x7f080035;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0b011b;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.quadafen.android.bento:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.quadafen.android.bento:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.quadafen.android.bento:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010020, 0x7f010021, 0x7f010022
        };
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a DoubleClickStaticAdWebView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #DoubleClickStaticAdWebView_dfpData com.quadafen.android.bento:dfpData}</code></td><td></td></tr>
           <tr><td><code>{@link #DoubleClickStaticAdWebView_isDfp com.quadafen.android.bento:isDfp}</code></td><td></td></tr>
           <tr><td><code>{@link #DoubleClickStaticAdWebView_keyValues com.quadafen.android.bento:keyValues}</code></td><td></td></tr>
           <tr><td><code>{@link #DoubleClickStaticAdWebView_sections com.quadafen.android.bento:sections}</code></td><td></td></tr>
           <tr><td><code>{@link #DoubleClickStaticAdWebView_size com.quadafen.android.bento:size}</code></td><td></td></tr>
           <tr><td><code>{@link #DoubleClickStaticAdWebView_slot com.quadafen.android.bento:slot}</code></td><td></td></tr>
           </table>
           @see #DoubleClickStaticAdWebView_dfpData
           @see #DoubleClickStaticAdWebView_isDfp
           @see #DoubleClickStaticAdWebView_keyValues
           @see #DoubleClickStaticAdWebView_sections
           @see #DoubleClickStaticAdWebView_size
           @see #DoubleClickStaticAdWebView_slot
         */
        public static final int[] DoubleClickStaticAdWebView = {
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045
        };
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#dfpData}
          attribute's value can be found in the {@link #DoubleClickStaticAdWebView} array.
         */
        public static final int DoubleClickStaticAdWebView_dfpData = 4;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#isDfp}
          attribute's value can be found in the {@link #DoubleClickStaticAdWebView} array.
         */
        public static final int DoubleClickStaticAdWebView_isDfp = 3;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#keyValues}
          attribute's value can be found in the {@link #DoubleClickStaticAdWebView} array.
         */
        public static final int DoubleClickStaticAdWebView_keyValues = 1;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#sections}
          attribute's value can be found in the {@link #DoubleClickStaticAdWebView} array.
         */
        public static final int DoubleClickStaticAdWebView_sections = 2;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#size}
          attribute's value can be found in the {@link #DoubleClickStaticAdWebView} array.
         */
        public static final int DoubleClickStaticAdWebView_size = 0;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#slot}
          attribute's value can be found in the {@link #DoubleClickStaticAdWebView} array.
         */
        public static final int DoubleClickStaticAdWebView_slot = 5;
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop com.quadafen.android.bento:circleCrop}</code></td><td></td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.quadafen.android.bento:imageAspectRatio}</code></td><td></td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.quadafen.android.bento:imageAspectRatioAdjust}</code></td><td></td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010055, 0x7f010056, 0x7f010057
        };
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.quadafen.android.bento.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
}
