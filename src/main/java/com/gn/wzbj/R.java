package com.gn.wzbj;

public final class R {

    public static final class xml {

        public static final int file_paths = 0x7f090000;

        public static final int network_security_config = 0x7f090001;
    }

    public static final class style {

        public static final int BaseUnityTheme = 0x7f080000;

        public static final int CxyLandscapeDialogAnimation = 0x7f080001;

        public static final int CxyPortraitDialogAnimation = 0x7f080002;

        public static final int CxyRedpacketButton = 0x7f080003;

        public static final int CxyRedpacketDivider = 0x7f080004;

        public static final int CxyRedpacketDividerVertical = 0x7f080005;

        public static final int CxyRedpacketDlg = 0x7f080006;

        public static final int CxyRedpacketDlgCloseBtn = 0x7f080007;

        public static final int CxyRedpacketRadioButtonMoney = 0x7f080008;

        public static final int CxyRedpacketTipsDlg = 0x7f080009;

        public static final int RedpacketRelativeLayout = 0x7f08000a;

        public static final int UnityThemeSelector = 0x7f08000b;

        public static final int UnityThemeSelector_Translucent = 0x7f08000c;
    }

    public static final class string {

        public static final int FreeformWindowOrientation_landscape = 0x7f070000;

        public static final int FreeformWindowOrientation_portrait = 0x7f070001;

        public static final int FreeformWindowSize_maximize = 0x7f070002;

        public static final int FreeformWindowSize_phone = 0x7f070003;

        public static final int FreeformWindowSize_tablet = 0x7f070004;

        public static final int app_name = 0x7f070005;

        public static final int exo_download_completed = 0x7f070006;

        public static final int exo_download_description = 0x7f070007;

        public static final int exo_download_downloading = 0x7f070008;

        public static final int exo_download_failed = 0x7f070009;

        public static final int exo_download_notification_channel_name = 0x7f07000a;

        public static final int exo_download_paused = 0x7f07000b;

        public static final int exo_download_paused_for_network = 0x7f07000c;

        public static final int exo_download_paused_for_wifi = 0x7f07000d;

        public static final int exo_download_removing = 0x7f07000e;

        public static final int game_view_content_description = 0x7f07000f;
    }

    public static final class mipmap {

        public static final int app_icon = 0x7f060000;

        public static final int app_icon_round = 0x7f060001;

        public static final int cxy_auth_ic_close = 0x7f060002;

        public static final int cxy_auth_ic_code = 0x7f060003;

        public static final int cxy_auth_ic_name = 0x7f060004;

        public static final int cxy_pay_ic_back = 0x7f060005;

        public static final int cxy_redpacket_ic_float_window = 0x7f060006;
    }

    public static final class layout {

        public static final int cxy_activation_code = 0x7f050000;

        public static final int cxy_activation_code_item = 0x7f050001;

        public static final int cxy_activation_code_receive = 0x7f050002;

        public static final int cxy_activation_code_receive_item = 0x7f050003;

        public static final int cxy_activation_code_rule = 0x7f050004;

        public static final int cxy_agreement_prompt_dlg = 0x7f050005;

        public static final int cxy_auth_layout = 0x7f050006;

        public static final int cxy_auth_tips = 0x7f050007;

        public static final int cxy_permission_prompt_dlg = 0x7f050008;

        public static final int cxy_progress_dlg = 0x7f050009;

        public static final int cxy_redpacket_activity_rule_dlg = 0x7f05000a;

        public static final int cxy_redpacket_award_item = 0x7f05000b;

        public static final int cxy_redpacket_center = 0x7f05000c;

        public static final int cxy_redpacket_conversion_dlg = 0x7f05000d;

        public static final int cxy_redpacket_float_window = 0x7f05000e;

        public static final int cxy_redpacket_main = 0x7f05000f;

        public static final int cxy_redpacket_person = 0x7f050010;

        public static final int cxy_redpacket_share_dlg = 0x7f050011;

        public static final int cxy_redpacket_tips_dlg = 0x7f050012;

        public static final int cxy_redpacket_wallet_detail_dlg = 0x7f050013;

        public static final int cxy_redpacket_wallet_details_item = 0x7f050014;

        public static final int cxy_update_layout = 0x7f050015;
    }

    public static final class id {

        public static final int btn_activation_code = 0x7f040000;

        public static final int btn_activity_rule = 0x7f040001;

        public static final int btn_cancel = 0x7f040002;

        public static final int btn_check = 0x7f040003;

        public static final int btn_click_copy = 0x7f040004;

        public static final int btn_connect_customer_service = 0x7f040005;

        public static final int btn_conversion_now = 0x7f040006;

        public static final int btn_env_dlg_cancel = 0x7f040007;

        public static final int btn_env_dlg_sure = 0x7f040008;

        public static final int btn_img_float_window = 0x7f040009;

        public static final int btn_receive_now = 0x7f04000a;

        public static final int btn_share = 0x7f04000b;

        public static final int btn_sure = 0x7f04000c;

        public static final int btn_switch_account = 0x7f04000d;

        public static final int btn_update = 0x7f04000e;

        public static final int btn_wx_binding = 0x7f04000f;

        public static final int cxy_activation_btn_back = 0x7f040010;

        public static final int cxy_activation_btn_copy = 0x7f040011;

        public static final int cxy_activation_btn_receive = 0x7f040012;

        public static final int cxy_activation_recycle_view = 0x7f040013;

        public static final int cxy_activation_recycle_view_receive = 0x7f040014;

        public static final int cxy_activation_rl = 0x7f040015;

        public static final int cxy_activation_role = 0x7f040016;

        public static final int cxy_activation_state = 0x7f040017;

        public static final int cxy_activation_title = 0x7f040018;

        public static final int cxy_agreement_prompt_dlg_confirm = 0x7f040019;

        public static final int cxy_agreement_prompt_dlg_content = 0x7f04001a;

        public static final int cxy_agreement_prompt_dlg_denial = 0x7f04001b;

        public static final int cxy_auth_btn_close = 0x7f04001c;

        public static final int cxy_award_ll = 0x7f04001d;

        public static final int cxy_btn_activation_receive_code = 0x7f04001e;

        public static final int cxy_btn_conversion = 0x7f04001f;

        public static final int cxy_conversion_radio_btn_100_yuan = 0x7f040020;

        public static final int cxy_conversion_radio_btn_10_yuan = 0x7f040021;

        public static final int cxy_conversion_radio_btn_2_yuan = 0x7f040022;

        public static final int cxy_conversion_radio_btn_50_yuan = 0x7f040023;

        public static final int cxy_conversion_radio_btn_5_yuan = 0x7f040024;

        public static final int cxy_conversion_radio_group = 0x7f040025;

        public static final int cxy_env_ll = 0x7f040026;

        public static final int cxy_env_recycler_view = 0x7f040027;

        public static final int cxy_fl_content = 0x7f040028;

        public static final int cxy_permission_prompt_dlg_confirm = 0x7f040029;

        public static final int cxy_permission_prompt_dlg_content = 0x7f04002a;

        public static final int cxy_radio_bar = 0x7f04002b;

        public static final int cxy_radio_item_1 = 0x7f04002c;

        public static final int cxy_radio_item_2 = 0x7f04002d;

        public static final int cxy_tv_activation_award = 0x7f04002e;

        public static final int cxy_tv_activation_code = 0x7f04002f;

        public static final int cxy_tv_activation_cost = 0x7f040030;

        public static final int cxy_tv_activation_more = 0x7f040031;

        public static final int divider_1 = 0x7f040032;

        public static final int divider_2 = 0x7f040033;

        public static final int divider_3 = 0x7f040034;

        public static final int divider_4 = 0x7f040035;

        public static final int divider_5 = 0x7f040036;

        public static final int et_id_card_num = 0x7f040037;

        public static final int et_name = 0x7f040038;

        public static final int img_award = 0x7f040039;

        public static final int img_divider = 0x7f04003a;

        public static final int img_env_close = 0x7f04003b;

        public static final int img_qr_code = 0x7f04003c;

        public static final int img_role = 0x7f04003d;

        public static final int img_wx_portrait = 0x7f04003e;

        public static final int ll_cxy_popup = 0x7f04003f;

        public static final int ll_env_center = 0x7f040040;

        public static final int ll_env_tips_dlg_btns = 0x7f040041;

        public static final int ll_role = 0x7f040042;

        public static final int progress_bar = 0x7f040043;

        public static final int rg_money_config = 0x7f040044;

        public static final int tv_account = 0x7f040045;

        public static final int tv_activity_rule = 0x7f040046;

        public static final int tv_all_bonus = 0x7f040047;

        public static final int tv_bonus = 0x7f040048;

        public static final int tv_bonus_msg = 0x7f040049;

        public static final int tv_conversion_tips = 0x7f04004a;

        public static final int tv_customer_service = 0x7f04004b;

        public static final int tv_dlg_msg = 0x7f04004c;

        public static final int tv_dollar = 0x7f04004d;

        public static final int tv_env_tips_dlg_msg = 0x7f04004e;

        public static final int tv_env_tips_dlg_title = 0x7f04004f;

        public static final int tv_env_title = 0x7f040050;

        public static final int tv_file_size = 0x7f040051;

        public static final int tv_given_bonus = 0x7f040052;

        public static final int tv_link = 0x7f040053;

        public static final int tv_msg = 0x7f040054;

        public static final int tv_my_red_envelopes = 0x7f040055;

        public static final int tv_person_title = 0x7f040056;

        public static final int tv_progress = 0x7f040057;

        public static final int tv_qq = 0x7f040058;

        public static final int tv_remain_time = 0x7f040059;

        public static final int tv_remain_time_award = 0x7f04005a;

        public static final int tv_role_level = 0x7f04005b;

        public static final int tv_role_name = 0x7f04005c;

        public static final int tv_server_name = 0x7f04005d;

        public static final int tv_service_time = 0x7f04005e;

        public static final int tv_total_bonus = 0x7f04005f;

        public static final int tv_user_money = 0x7f040060;

        public static final int tv_wallet_details = 0x7f040061;

        public static final int tv_wallet_details_date_time = 0x7f040062;

        public static final int tv_wallet_details_money = 0x7f040063;

        public static final int tv_wallet_details_status = 0x7f040064;

        public static final int tv_wallet_details_title = 0x7f040065;

        public static final int tv_wx_binding = 0x7f040066;

        public static final int tv_wx_name = 0x7f040067;

        public static final int unitySurfaceView = 0x7f040068;

        public static final int view_pager_money_config_rh = 0x7f040069;

        public static final int wallet_divider = 0x7f04006a;
    }

    public static final class drawable {

        public static final int app_banner = 0x7f030000;

        public static final int black_text_white_bkg = 0x7f030001;

        public static final int cxy_auth_btn_bkg = 0x7f030002;

        public static final int cxy_auth_fragment_bkg = 0x7f030003;

        public static final int cxy_ic_received = 0x7f030004;

        public static final int cxy_ic_user_portrait = 0x7f030005;

        public static final int cxy_redpacket_click_bkg_left = 0x7f030006;

        public static final int cxy_redpacket_click_bkg_right = 0x7f030007;

        public static final int cxy_redpacket_dialog_round_corner = 0x7f030008;

        public static final int cxy_redpacket_ic_close_black = 0x7f030009;

        public static final int cxy_redpacket_ic_env_float = 0x7f03000a;

        public static final int cxy_redpacket_ic_item_1 = 0x7f03000b;

        public static final int cxy_redpacket_ic_item_1_normal = 0x7f03000c;

        public static final int cxy_redpacket_ic_item_1_selected = 0x7f03000d;

        public static final int cxy_redpacket_ic_item_2 = 0x7f03000e;

        public static final int cxy_redpacket_ic_item_2_normal = 0x7f03000f;

        public static final int cxy_redpacket_ic_item_2_selected = 0x7f030010;

        public static final int cxy_redpacket_ic_rb = 0x7f030011;

        public static final int cxy_redpacket_ic_rb_checked_black_24dp = 0x7f030012;

        public static final int cxy_redpacket_ic_rb_unchecked_black_24dp = 0x7f030013;

        public static final int cxy_redpacket_ic_receive = 0x7f030014;

        public static final int cxy_redpacket_white_text_bkg = 0x7f030015;

        public static final int cxy_transparent_btn_bkg = 0x7f030016;

        public static final int cxy_update_progress = 0x7f030017;

        public static final int unity_static_splash = 0x7f030018;
    }

    public static final class color {

        public static final int cxy_btn_money_config = 0x7f020000;

        public static final int cxy_radio_button = 0x7f020001;

        public static final int cxy_rh_color_black = 0x7f020002;

        public static final int cxy_rh_color_dark_gray = 0x7f020003;

        public static final int cxy_rh_color_divider = 0x7f020004;

        public static final int cxy_rh_color_dlg_bkg = 0x7f020005;

        public static final int cxy_rh_color_orange = 0x7f020006;

        public static final int cxy_rh_color_orange_light = 0x7f020007;

        public static final int cxy_rh_color_transparent = 0x7f020008;

        public static final int cxy_rh_color_white = 0x7f020009;

        public static final int cxy_rh_color_white_light = 0x7f02000a;
    }

    public static final class anim {

        public static final int cxy_landscape_float_in = 0x7f010000;

        public static final int cxy_landscape_float_out = 0x7f010001;

        public static final int cxy_portrait_float_in = 0x7f010002;

        public static final int cxy_portrait_float_out = 0x7f010003;
    }
}
