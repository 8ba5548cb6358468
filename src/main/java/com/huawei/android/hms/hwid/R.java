package com.huawei.android.hms.hwid;

/**
 * Class containing all the public references.
 */
public final class R {

    /**
     * Class containing all the resource attrs references.
     */
    public static final class attr {
        public static final int hwid_button_theme = 2130903478;

        public static final int hwid_color_policy = 2130903479;

        public static final int hwid_corner_radius = 2130903480;
    }

    /**
     * Class containing all the resource colors references.
     */
    public static final class color {
        public static final int emui_color_gray_1 = 2131034226;

        public static final int emui_color_gray_10 = 2131034227;

        public static final int emui_color_gray_7 = 2131034228;

        public static final int hwid_auth_button_color_black = 2131034303;

        public static final int hwid_auth_button_color_border = 2131034304;

        public static final int hwid_auth_button_color_gray = 2131034305;

        public static final int hwid_auth_button_color_red = 2131034306;

        public static final int hwid_auth_button_color_text_black = 2131034307;

        public static final int hwid_auth_button_color_text_white = 2131034308;

        public static final int hwid_auth_button_color_white = 2131034309;

        public static final int upsdk_color_gray_1 = 2131034464;

        public static final int upsdk_color_gray_10 = 2131034465;

        public static final int upsdk_color_gray_7 = 2131034466;
    }

    /**
     * Class containing all the resource drawables references.
     */
    public static final class drawable {
        public static final int hwid_auth_button_background = 2131165405;

        public static final int hwid_auth_button_normal = 2131165406;

        public static final int hwid_auth_button_round_black = 2131165407;

        public static final int hwid_auth_button_round_normal = 2131165408;

        public static final int hwid_auth_button_round_white = 2131165409;

        public static final int hwid_auth_button_white = 2131165410;

        public static final int upsdk_cancel_bg = 2131165564;

        public static final int upsdk_cancel_normal = 2131165565;

        public static final int upsdk_cancel_pressed_bg = 2131165566;

        public static final int upsdk_third_download_bg = 2131165567;
    }

    /**
     * Class containing all the resource dimen references.
     */
    public static final class dimen {
        public static final int upsdk_margin_l = 2131100110;

        public static final int upsdk_margin_m = 2131100111;

        public static final int upsdk_margin_xs = 2131100112;

        public static final int upsdk_master_body_2 = 2131100113;

        public static final int upsdk_master_subtitle = 2131100114;
    }

    /**
     * Class containing all the resource id references.
     */
    public static final class id {
        public static final int action = 2131230770;

        public static final int allsize_textview = 2131230804;

        public static final int appsize_textview = 2131230821;

        public static final int cancel_bg = 2131230857;

        public static final int cancel_imageview = 2131230859;

        public static final int content_layout = 2131230897;

        public static final int content_textview = 2131230898;

        public static final int divider = 2131230948;

        public static final int download_info_progress = 2131230958;

        public static final int enable_service_text = 2131230974;

        public static final int hms_message_text = 2131231097;

        public static final int hms_progress_bar = 2131231098;

        public static final int hms_progress_text = 2131231099;

        public static final int hwid_button_theme_full_title = 2131231109;

        public static final int hwid_button_theme_no_title = 2131231110;

        public static final int hwid_color_policy_black = 2131231111;

        public static final int hwid_color_policy_gray = 2131231112;

        public static final int hwid_color_policy_red = 2131231113;

        public static final int hwid_color_policy_white = 2131231114;

        public static final int hwid_color_policy_white_with_border = 2131231115;

        public static final int hwid_corner_radius_large = 2131231116;

        public static final int hwid_corner_radius_medium = 2131231117;

        public static final int hwid_corner_radius_small = 2131231118;

        public static final int name_layout = 2131231231;

        public static final int name_textview = 2131231232;

        public static final int scroll_layout = 2131231329;

        public static final int size_layout = 2131231351;

        public static final int third_app_dl_progress_text = 2131231420;

        public static final int third_app_dl_progressbar = 2131231421;

        public static final int third_app_warn_text = 2131231422;

        public static final int version_layout = 2131231482;

        public static final int version_textview = 2131231483;
    }

    /**
     * Class containing all the resource layout references.
     */
    public static final class layout {
        public static final int activity_endisable_service = 2131427357;

        public static final int hms_download_progress = 2131427430;

        public static final int upsdk_app_dl_progress_dialog = 2131427536;

        public static final int upsdk_ota_update_view = 2131427537;
    }

    /**
     * Class containing all the resource strings references.
     */
    public static final class string {
        public static final int ag_sdk_cbg_root = 2131558427;

        public static final int hms_abort = 2131558583;

        public static final int hms_abort_message = 2131558584;

        public static final int hms_bindfaildlg_message = 2131558585;

        public static final int hms_bindfaildlg_title = 2131558586;

        public static final int hms_cancel = 2131558587;

        public static final int hms_cancel_after_cancel = 2131558588;

        public static final int hms_cancel_install_message = 2131558589;

        public static final int hms_check_failure = 2131558590;

        public static final int hms_checking = 2131558591;

        public static final int hms_confirm = 2131558592;

        public static final int hms_download_failure = 2131558593;

        public static final int hms_download_no_space = 2131558594;

        public static final int hms_download_retry = 2131558595;

        public static final int hms_downloading_loading = 2131558596;

        public static final int hms_install = 2131558601;

        public static final int hms_install_after_cancel = 2131558602;

        public static final int hms_install_message = 2131558603;

        public static final int hms_is_spoof = 2131558604;

        public static final int hms_retry = 2131558605;

        public static final int hms_spoof_hints = 2131558606;

        public static final int hms_update = 2131558607;

        public static final int hms_update_continue = 2131558608;

        public static final int hms_update_message = 2131558609;

        public static final int hms_update_message_new = 2131558610;

        public static final int hms_update_nettype = 2131558611;

        public static final int hms_update_title = 2131558612;

        public static final int hwid_huawei_login_button_text = 2131558613;

        public static final int upsdk_app_download_info_new = 2131558712;

        public static final int upsdk_app_download_installing = 2131558713;

        public static final int upsdk_app_size = 2131558714;

        public static final int upsdk_app_version = 2131558715;

        public static final int upsdk_appstore_install = 2131558716;

        public static final int upsdk_cancel = 2131558717;

        public static final int upsdk_checking_update_prompt = 2131558718;

        public static final int upsdk_choice_update = 2131558719;

        public static final int upsdk_detail = 2131558720;

        public static final int upsdk_getting_message_fail_prompt_toast = 2131558721;

        public static final int upsdk_mobile_dld_warn = 2131558722;

        public static final int upsdk_no_available_network_prompt_toast = 2131558723;

        public static final int upsdk_ota_app_name = 2131558724;

        public static final int upsdk_ota_cancel = 2131558725;

        public static final int upsdk_ota_force_cancel_new = 2131558726;

        public static final int upsdk_ota_notify_updatebtn = 2131558727;

        public static final int upsdk_ota_title = 2131558728;

        public static final int upsdk_storage_utils = 2131558729;

        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131558730;

        public static final int upsdk_third_app_dl_install_failed = 2131558731;

        public static final int upsdk_third_app_dl_sure_cancel_download = 2131558732;

        public static final int upsdk_update_check_no_new_version = 2131558733;
    }

    /**
     * Class containing all the resource styles references.
     */
    public static final class style {
        public static final int Base_Translucent = 2131624174;
    }

    /**
     * Class containing all the resource styleable references.
     */
    public static final class styleable {

        public static final int HuaweiIdAuthButton_hwid_button_theme = 0;

        public static final int HuaweiIdAuthButton_hwid_color_policy = 1;

        public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;

        public static final int[] HuaweiIdAuthButton = {R.attr.hwid_button_theme, R.attr.hwid_color_policy,
            R.attr.hwid_corner_radius};
    }
}
