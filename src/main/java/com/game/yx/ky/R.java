package com.game.yx.ky;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int gray = 0x7f010000;

        private color() {
        }
    }

    public static final class drawable {
        public static final int auth_close = 0x7f020000;
        public static final int auth_id_card = 0x7f020001;
        public static final int auth_number = 0x7f020002;
        public static final int bg_dialog = 0x7f020003;
        public static final int close_detail = 0x7f020004;
        public static final int clover_10 = 0x7f020005;
        public static final int edit_two_bg_yfjh = 0x7f020006;
        public static final int float_117_yfjh = 0x7f020007;
        public static final int float_ic_action_cancel = 0x7f020008;
        public static final int icon = 0x7f020009;
        public static final int ky_game_logo = 0x7f02000a;
        public static final int sdk_back = 0x7f02000b;
        public static final int sdk_back_conner = 0x7f02000c;
        public static final int sdk_btn_stroke_yfjh = 0x7f02000d;
        public static final int sdk_edit_two_bg_yfjh = 0x7f02000e;
        public static final int sdk_login_in_yfjh = 0x7f02000f;
        public static final int ttw_loading_yfjh = 0x7f020010;
        public static final int ttw_quilogin_bg = 0x7f020011;
        public static final int ttw_quilogin_yfjh_bg = 0x7f020012;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_game = 0x7f030000;
        public static final int bind_cancle = 0x7f030001;
        public static final int bind_phone = 0x7f030002;
        public static final int btn_goin_yfjh = 0x7f030003;
        public static final int btn_hide_float = 0x7f030004;
        public static final int btn_tips_cancel_yfjh = 0x7f030005;
        public static final int btn_tips_goin_yfjh = 0x7f030006;
        public static final int btn_use_yfjh = 0x7f030007;
        public static final int btn_use_yfjh_cancel = 0x7f030008;
        public static final int btn_use_yfjh_update = 0x7f030009;
        public static final int close = 0x7f03000a;
        public static final int column_line = 0x7f03000b;
        public static final int detail = 0x7f03000c;
        public static final int dialog = 0x7f03000d;
        public static final int et_password = 0x7f03000e;
        public static final int et_user = 0x7f03000f;
        public static final int icon = 0x7f030010;
        public static final int id_card_number = 0x7f030011;
        public static final int image = 0x7f030012;
        public static final int iv_circle_jh = 0x7f030013;
        public static final int iv_close = 0x7f030014;
        public static final int linear_dialog_title_yfjh = 0x7f030015;
        public static final int ll_auth = 0x7f030016;
        public static final int logout = 0x7f030017;
        public static final int message = 0x7f030018;
        public static final int name = 0x7f030019;
        public static final int negtive = 0x7f03001a;
        public static final int pb_bt_entergame = 0x7f03001b;
        public static final int pb_bt_login = 0x7f03001c;
        public static final int pb_bt_logout = 0x7f03001d;
        public static final int pb_bt_openbbs = 0x7f03001e;
        public static final int pb_bt_openchannel = 0x7f03001f;
        public static final int pb_bt_pay = 0x7f030020;
        public static final int pb_bt_subrole = 0x7f030021;
        public static final int pb_bt_switchacc = 0x7f030022;
        public static final int pb_bt_verifyname = 0x7f030023;
        public static final int pg_loading = 0x7f030024;
        public static final int pool_query_products_id = 0x7f030025;
        public static final int positive = 0x7f030026;
        public static final int rl_login = 0x7f030027;
        public static final int rl_login_cperm = 0x7f030028;
        public static final int rl_titl = 0x7f030029;
        public static final int sv_notice_content_yfjh = 0x7f03002a;
        public static final int switch_account = 0x7f03002b;
        public static final int title = 0x7f03002c;
        public static final int tv_back = 0x7f03002d;
        public static final int tv_charge_title = 0x7f03002e;
        public static final int tv_checkdetails = 0x7f03002f;
        public static final int tv_dialog_tip_yfjh = 0x7f030030;
        public static final int tv_dialog_title_yfjh = 0x7f030031;
        public static final int tv_line1 = 0x7f030032;
        public static final int tv_line1_cperm = 0x7f030033;
        public static final int tv_line_yfjh = 0x7f030034;
        public static final int tv_msg_jh = 0x7f030035;
        public static final int tv_notic_title_yfjh = 0x7f030036;
        public static final int tv_notice_content_yfjh = 0x7f030037;
        public static final int tv_payParam = 0x7f030038;
        public static final int tv_tips_content_yfjh = 0x7f030039;
        public static final int tx_msg = 0x7f03003a;
        public static final int tx_sdk_msg = 0x7f03003b;
        public static final int unitySurfaceView = 0x7f03003c;
        public static final int wb_charge = 0x7f03003d;

        private id() {
        }
    }

    public static final class layout {
        public static final int auth_blank = 0x7f040000;
        public static final int auth_self_realname_wuji = 0x7f040001;
        public static final int charge_activity_web_koyou_yk = 0x7f040002;
        public static final int en_floating_view = 0x7f040003;
        public static final int float_ball_dialog_layout = 0x7f040004;
        public static final int layout_common_tips_dialog_yfjh = 0x7f040005;
        public static final int layout_notice_yfjh = 0x7f040006;
        public static final int layout_tips_dialog_yfjh = 0x7f040007;
        public static final int login_dialog_layout = 0x7f040008;
        public static final int pay_detail_dialog_layout = 0x7f040009;
        public static final int pay_dialog_layout = 0x7f04000a;
        public static final int public_sdk_self_test = 0x7f04000b;
        public static final int ttw_pd_yfjh = 0x7f04000c;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f050000;
        public static final int app_icon_round = 0x7f050001;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int FreeformWindowOrientation_landscape = 0x7f060000;
        public static final int FreeformWindowOrientation_portrait = 0x7f060001;
        public static final int FreeformWindowSize_maximize = 0x7f060002;
        public static final int FreeformWindowSize_phone = 0x7f060003;
        public static final int FreeformWindowSize_tablet = 0x7f060004;
        public static final int app_name = 0x7f060005;
        public static final int auth_account_edit_id_card = 0x7f060006;
        public static final int auth_account_edit_real_name = 0x7f060007;
        public static final int auth_account_safe_tips_string = 0x7f060008;
        public static final int auth_account_safe_tips_title = 0x7f060009;
        public static final int back_game = 0x7f06000a;
        public static final int com_crashlytics_android_build_id = 0x7f06000b;
        public static final int default_web_client_id = 0x7f06000c;
        public static final int facebook_app_id = 0x7f06000d;
        public static final int facebook_client_token = 0x7f06000e;
        public static final int fb_login_protocol_scheme = 0x7f06000f;
        public static final int game_view_content_description = 0x7f060010;
        public static final int gcm_defaultSenderId = 0x7f060011;
        public static final int google_api_key = 0x7f060012;
        public static final int google_app_id = 0x7f060013;
        public static final int google_crash_reporting_api_key = 0x7f060014;
        public static final int google_storage_bucket = 0x7f060015;
        public static final int ky_config_error = 0x7f060016;
        public static final int ky_confirm_no = 0x7f060017;
        public static final int ky_confirm_quit = 0x7f060018;
        public static final int ky_confirm_yes = 0x7f060019;
        public static final int ky_crush = 0x7f06001a;
        public static final int ky_download_new = 0x7f06001b;
        public static final int ky_game_update = 0x7f06001c;
        public static final int ky_login_confirm = 0x7f06001d;
        public static final int ky_login_fail = 0x7f06001e;
        public static final int ky_network_error = 0x7f06001f;
        public static final int ky_pay_tips1 = 0x7f060020;
        public static final int ky_pay_tips10 = 0x7f060021;
        public static final int ky_pay_tips2 = 0x7f060022;
        public static final int ky_pay_tips3 = 0x7f060023;
        public static final int ky_pay_tips4 = 0x7f060024;
        public static final int ky_pay_tips5 = 0x7f060025;
        public static final int ky_pay_tips6 = 0x7f060026;
        public static final int ky_pay_tips7 = 0x7f060027;
        public static final int ky_pay_tips8 = 0x7f060028;
        public static final int ky_pay_tips9 = 0x7f060029;
        public static final int ky_plus_one_quit = 0x7f06002a;
        public static final int ky_start_download = 0x7f06002b;
        public static final int ky_un_monitor = 0x7f06002c;
        public static final int ky_update_tips = 0x7f06002d;
        public static final int ky_updating = 0x7f06002e;
        public static final int ky_upload_fail1 = 0x7f06002f;
        public static final int ky_upload_fail2 = 0x7f060030;
        public static final int ky_upload_fail3 = 0x7f060031;
        public static final int ky_upload_role = 0x7f060032;
        public static final int logout = 0x7f060033;
        public static final int logout_tips = 0x7f060034;
        public static final int project_id = 0x7f060035;
        public static final int server_client_id = 0x7f060036;
        public static final int switch_account = 0x7f060037;
        public static final int switch_tips = 0x7f060038;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 0x7f070000;
        public static final int KyCustomDialog = 0x7f070001;
        public static final int UnityThemeSelector = 0x7f070002;
        public static final int UnityThemeSelector_Translucent = 0x7f070003;
        public static final int yfjhCustomDialog = 0x7f070004;

        private style() {
        }
    }

    public static final class xml {
        public static final int kysdk_file_paths = 0x7f080000;

        private xml() {
        }
    }
}
