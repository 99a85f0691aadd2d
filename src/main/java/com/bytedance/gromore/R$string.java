/*
 * Maps string resource names to int identifiers so that other code can refer to each string by a
 * named field rather than a bare number. The class has no methods and no instances. All of its
 * state is the static int fields, one per name. Names are listed alphabetically and their values
 * climb in the same order: one contiguous block for the abc_ names, four scattered single entries,
 * and one contiguous block for the tt_ names. A caller reads a field and hands the int to the
 * platform's resource lookup, such as getString on a Context or Resources object.
 */
package com.bytedance.gromore;

/**
 * The class is top-level and its name contains a '$', which is legal in a Java identifier. Code
 * must therefore name it as R$string and cannot write R.string. Being final, it cannot be
 * subclassed.
 */
public final class R$string {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static. No code here calls it.
     */
    private R$string() {
    }

    /**
     * None of the fields is final, so they are not compile-time constants. Their values are read
     * at run time, they can be reassigned, and they cannot serve as case labels in a switch. The
     * abc_ block starts here at 2131886080 and ends at abc_toolbar_collapse_description =
     * 2131886106, giving 27 names on 27 consecutive values.
     */
    public static int abc_action_bar_home_description = 2131886080;
    public static int abc_action_bar_up_description = 2131886081;
    public static int abc_action_menu_overflow_description = 2131886082;
    public static int abc_action_mode_done = 2131886083;
    public static int abc_activity_chooser_view_see_all = 2131886084;
    public static int abc_activitychooserview_choose_application = 2131886085;
    /**
     * The values follow name order and not meaning. The pair abc_capital_off and abc_capital_on
     * get 2131886086 and 2131886087 only because "off" sorts before "on".
     */
    public static int abc_capital_off = 2131886086;
    public static int abc_capital_on = 2131886087;
    /**
     * The nine abc_menu_*_shortcut_label entries run from 2131886088 to 2131886096 in alphabetical
     * order of their middle word. abc_prepend_shortcut_label then takes the next value,
     * 2131886097.
     */
    public static int abc_menu_alt_shortcut_label = 2131886088;
    public static int abc_menu_ctrl_shortcut_label = 2131886089;
    public static int abc_menu_delete_shortcut_label = 2131886090;
    public static int abc_menu_enter_shortcut_label = 2131886091;
    public static int abc_menu_function_shortcut_label = 2131886092;
    public static int abc_menu_meta_shortcut_label = 2131886093;
    public static int abc_menu_shift_shortcut_label = 2131886094;
    public static int abc_menu_space_shortcut_label = 2131886095;
    public static int abc_menu_sym_shortcut_label = 2131886096;
    /**
     * abc_prepend_shortcut_label comes after the abc_menu_ names because "p" sorts after "m". A
     * name added between existing ones would have to shift every later value to keep the ordering.
     */
    public static int abc_prepend_shortcut_label = 2131886097;
    public static int abc_search_hint = 2131886098;
    public static int abc_searchview_description_clear = 2131886099;
    public static int abc_searchview_description_query = 2131886100;
    public static int abc_searchview_description_search = 2131886101;
    public static int abc_searchview_description_submit = 2131886102;
    public static int abc_searchview_description_voice = 2131886103;
    public static int abc_shareactionprovider_share_with = 2131886104;
    public static int abc_shareactionprovider_share_with_application = 2131886105;
    public static int abc_toolbar_collapse_description = 2131886106;
    /**
     * The gap starts here. app_name is 2131886109, three above abc_toolbar_collapse_description at
     * 2131886106. The two values in between have no field in this class, so any lookup by number
     * must not assume every integer in the range is named.
     */
    public static int app_name = 2131886109;
    /**
     * The next gap is wider. live_in_loading = 2131886258 sits 149 above app_name, and
     * live_in_loading_failed follows on the next value, 2131886259.
     */
    public static int live_in_loading = 2131886258;
    public static int live_in_loading_failed = 2131886259;
    /**
     * search_menu_title = 2131886536 is 277 above live_in_loading_failed.
     * status_bar_notification_info_overflow is three further on, at 2131886539.
     */
    public static int search_menu_title = 2131886536;
    public static int status_bar_notification_info_overflow = 2131886539;
    /**
     * The tt_ block is contiguous from tt_00_00 = 2131886558 to tt_will_play = 2131886728. The
     * difference is 170, which matches the 171 fields in this run with no value skipped. It begins
     * 19 above status_bar_notification_info_overflow.
     */
    public static int tt_00_00 = 2131886558;
    public static int tt_ad = 2131886559;
    public static int tt_ad_logo_txt = 2131886560;
    public static int tt_agg_page_close = 2131886561;
    public static int tt_app_name = 2131886562;
    public static int tt_app_privacy_dialog_title = 2131886563;
    /**
     * The tt_appdownloader_ names form one run of 49 entries, from 2131886564 to 2131886612. They
     * stay together only because they share a prefix that sorts between
     * tt_app_privacy_dialog_title and tt_application_detail.
     */
    public static int tt_appdownloader_button_cancel_download = 2131886564;
    public static int tt_appdownloader_button_queue_for_wifi = 2131886565;
    public static int tt_appdownloader_button_start_now = 2131886566;
    /**
     * Two different names never share a value in this class. Each field gets its own integer, so
     * comparing ids with == tells strings apart.
     */
    public static int tt_appdownloader_download_percent = 2131886567;
    public static int tt_appdownloader_download_remaining = 2131886568;
    public static int tt_appdownloader_download_unknown_title = 2131886569;
    /**
     * The three duration fields sit on consecutive values from 2131886570 to 2131886572. Hours
     * sorts before minutes, and minutes before seconds.
     */
    public static int tt_appdownloader_duration_hours = 2131886570;
    public static int tt_appdownloader_duration_minutes = 2131886571;
    public static int tt_appdownloader_duration_seconds = 2131886572;
    public static int tt_appdownloader_jump_unknown_source = 2131886573;
    public static int tt_appdownloader_label_cancel = 2131886574;
    public static int tt_appdownloader_label_cancel_directly = 2131886575;
    public static int tt_appdownloader_label_ok = 2131886576;
    public static int tt_appdownloader_label_reserve_wifi = 2131886577;
    /**
     * The tt_appdownloader_notification_ entries run from 2131886578 to 2131886606. Longer names
     * that share a prefix come right after the shorter one, as with download at 2131886578 and
     * download_complete_open at 2131886579.
     */
    public static int tt_appdownloader_notification_download = 2131886578;
    public static int tt_appdownloader_notification_download_complete_open = 2131886579;
    public static int tt_appdownloader_notification_download_complete_with_install = 2131886580;
    public static int tt_appdownloader_notification_download_complete_without_install = 2131886581;
    public static int tt_appdownloader_notification_download_continue = 2131886582;
    public static int tt_appdownloader_notification_download_delete = 2131886583;
    public static int tt_appdownloader_notification_download_failed = 2131886584;
    public static int tt_appdownloader_notification_download_install = 2131886585;
    public static int tt_appdownloader_notification_download_open = 2131886586;
    public static int tt_appdownloader_notification_download_pause = 2131886587;
    public static int tt_appdownloader_notification_download_restart = 2131886588;
    public static int tt_appdownloader_notification_download_resume = 2131886589;
    public static int tt_appdownloader_notification_download_space_failed = 2131886590;
    public static int tt_appdownloader_notification_download_waiting_net = 2131886591;
    public static int tt_appdownloader_notification_download_waiting_wifi = 2131886592;
    public static int tt_appdownloader_notification_downloading = 2131886593;
    public static int tt_appdownloader_notification_install_finished_open = 2131886594;
    public static int tt_appdownloader_notification_insufficient_space_error = 2131886595;
    public static int tt_appdownloader_notification_need_wifi_for_size = 2131886596;
    public static int tt_appdownloader_notification_no_internet_error = 2131886597;
    public static int tt_appdownloader_notification_no_wifi_and_in_net = 2131886598;
    public static int tt_appdownloader_notification_paused_in_background = 2131886599;
    public static int tt_appdownloader_notification_pausing = 2131886600;
    public static int tt_appdownloader_notification_prepare = 2131886601;
    /**
     * Within the request_ group, btn_no (2131886602) sorts before btn_yes, message and title. So
     * the numeric order says nothing about where each string is used.
     */
    public static int tt_appdownloader_notification_request_btn_no = 2131886602;
    public static int tt_appdownloader_notification_request_btn_yes = 2131886603;
    public static int tt_appdownloader_notification_request_message = 2131886604;
    public static int tt_appdownloader_notification_request_title = 2131886605;
    public static int tt_appdownloader_notification_waiting_download_complete_handler = 2131886606;
    public static int tt_appdownloader_resume_in_wifi = 2131886607;
    public static int tt_appdownloader_tip = 2131886608;
    public static int tt_appdownloader_wifi_recommended_body = 2131886609;
    public static int tt_appdownloader_wifi_recommended_title = 2131886610;
    public static int tt_appdownloader_wifi_required_body = 2131886611;
    public static int tt_appdownloader_wifi_required_title = 2131886612;
    public static int tt_application_detail = 2131886613;
    public static int tt_auto_play_cancel_text = 2131886614;
    public static int tt_cancel = 2131886615;
    public static int tt_change_other = 2131886616;
    public static int tt_click_replay = 2131886617;
    public static int tt_comment_num = 2131886618;
    public static int tt_comment_num_backup = 2131886619;
    public static int tt_comment_score = 2131886620;
    public static int tt_common_download_app_detail = 2131886621;
    public static int tt_common_download_app_privacy = 2131886622;
    public static int tt_common_download_cancel = 2131886623;
    public static int tt_confirm_download = 2131886624;
    public static int tt_confirm_download_have_app_name = 2131886625;
    public static int tt_dislike_comment_hint = 2131886626;
    public static int tt_dislike_feedback_repeat = 2131886627;
    public static int tt_dislike_feedback_success = 2131886628;
    public static int tt_dislike_header_tv_back = 2131886629;
    public static int tt_dislike_header_tv_title = 2131886630;
    public static int tt_dislike_other_suggest = 2131886631;
    public static int tt_dislike_other_suggest_out = 2131886632;
    public static int tt_dislike_submit = 2131886633;
    public static int tt_download = 2131886634;
    public static int tt_download_finish = 2131886635;
    public static int tt_ecomm_page_reward_acquire = 2131886636;
    public static int tt_ecomm_page_reward_slide_tip = 2131886637;
    public static int tt_ecomm_page_reward_tip = 2131886638;
    public static int tt_ensure_exit = 2131886639;
    public static int tt_feedback = 2131886640;
    public static int tt_full_screen_skip_tx = 2131886641;
    public static int tt_image_download_apk = 2131886642;
    public static int tt_install = 2131886643;
    public static int tt_label_cancel = 2131886644;
    public static int tt_label_ok = 2131886645;
    public static int tt_live_back_btn = 2131886646;
    public static int tt_live_fans_text = 2131886647;
    public static int tt_live_feed_btn = 2131886648;
    public static int tt_live_feed_logo = 2131886649;
    public static int tt_live_finish = 2131886650;
    public static int tt_live_full_reward_btn = 2131886651;
    public static int tt_live_loading_btn = 2131886652;
    public static int tt_live_loading_text = 2131886653;
    public static int tt_live_watch_text = 2131886654;
    public static int tt_logo_cn = 2131886655;
    public static int tt_logo_en = 2131886656;
    /**
     * The tt_mediation_ names take the 12 values from 2131886657 to 2131886668. The format_
     * entries come first, then label_, permission_ and request_, in sort order.
     */
    public static int tt_mediation_format_adapter_name = 2131886657;
    public static int tt_mediation_format_error_msg = 2131886658;
    public static int tt_mediation_format_no_ad_error_msg = 2131886659;
    public static int tt_mediation_format_setting_error_msg = 2131886660;
    public static int tt_mediation_format_show_success_msg = 2131886661;
    public static int tt_mediation_format_success_msg = 2131886662;
    public static int tt_mediation_label_cancel = 2131886663;
    public static int tt_mediation_label_ok = 2131886664;
    /**
     * These names mirror tt_permission_denied and tt_request_permission_descript_* further down
     * apart from the mediation_ part. They still hold separate ids: for example, read_phone_state
     * is 2131886668 here and 2131886684 there. Changing one field does not affect its counterpart.
     */
    public static int tt_mediation_permission_denied = 2131886665;
    public static int tt_mediation_request_permission_descript_external_storage = 2131886666;
    public static int tt_mediation_request_permission_descript_location = 2131886667;
    public static int tt_mediation_request_permission_descript_read_phone_state = 2131886668;
    public static int tt_no_network = 2131886669;
    public static int tt_open_app_detail_developer = 2131886670;
    public static int tt_open_app_detail_privacy = 2131886671;
    public static int tt_open_app_detail_privacy_list = 2131886672;
    public static int tt_open_app_name = 2131886673;
    public static int tt_open_app_version = 2131886674;
    public static int tt_open_landing_page_app_name = 2131886675;
    /**
     * tt_permission_denied = 2131886676 sits just after tt_open_landing_page_app_name =
     * 2131886675, 11 values above tt_mediation_permission_denied.
     */
    public static int tt_permission_denied = 2131886676;
    public static int tt_permission_list = 2131886677;
    public static int tt_privacy_back = 2131886678;
    public static int tt_privacy_policy = 2131886679;
    public static int tt_privacy_start_download = 2131886680;
    public static int tt_quit = 2131886681;
    /**
     * These three are the non-mediation partners of the fields at 2131886666 to 2131886668. They
     * are numbered 2131886682 to 2131886684, 16 apart from each partner.
     */
    public static int tt_request_permission_descript_external_storage = 2131886682;
    public static int tt_request_permission_descript_location = 2131886683;
    public static int tt_request_permission_descript_read_phone_state = 2131886684;
    public static int tt_retain_tips_message = 2131886685;
    public static int tt_reward_auto_jump_live = 2131886686;
    public static int tt_reward_empty = 2131886687;
    public static int tt_reward_feedback = 2131886688;
    /**
     * tt_reward_full_skip_count_down = 2131886689 and tt_reward_screen_skip_tx = 2131886694 are
     * five apart. tt_reward_live_* falls between them in sort order.
     */
    public static int tt_reward_full_skip_count_down = 2131886689;
    public static int tt_reward_live_dialog_btn_text = 2131886690;
    public static int tt_reward_live_dialog_cancel_count_down_text = 2131886691;
    public static int tt_reward_live_dialog_cancel_text = 2131886692;
    public static int tt_reward_live_grant = 2131886693;
    public static int tt_reward_screen_skip_tx = 2131886694;
    public static int tt_reward_slip_up_lp_tip = 2131886695;
    public static int tt_reward_slip_up_tip = 2131886696;
    public static int tt_reward_slip_up_tip2 = 2131886697;
    /**
     * tt_slide_up_3d = 2131886698 closes the tt_s run before tt_splash_. "sl" sorts ahead of "sp",
     * which makes it precede the 13 tt_splash_ entries from 2131886699 to 2131886711.
     */
    public static int tt_slide_up_3d = 2131886698;
    public static int tt_splash_backup_ad_btn = 2131886699;
    public static int tt_splash_backup_ad_title = 2131886700;
    public static int tt_splash_brush_mask_hint = 2131886701;
    public static int tt_splash_brush_mask_title = 2131886702;
    public static int tt_splash_click_bar_text = 2131886703;
    public static int tt_splash_default_click_shake = 2131886704;
    public static int tt_splash_rock_desc = 2131886705;
    public static int tt_splash_rock_text = 2131886706;
    public static int tt_splash_rock_top = 2131886707;
    public static int tt_splash_rock_top_text = 2131886708;
    public static int tt_splash_skip_tv_text = 2131886709;
    public static int tt_splash_wriggle_text = 2131886710;
    public static int tt_splash_wriggle_top_text = 2131886711;
    /**
     * The _style_17 suffix only lengthens the name, so this entry sorts right after
     * tt_splash_wriggle_top_text and takes the next value, 2131886712.
     */
    public static int tt_splash_wriggle_top_text_style_17 = 2131886712;
    public static int tt_text_privacy_app_version = 2131886713;
    public static int tt_text_privacy_development = 2131886714;
    public static int tt_tip = 2131886715;
    public static int tt_unlike = 2131886716;
    /**
     * Sorting uses case-sensitive names here, so tt_video_bytesize, tt_video_bytesize_M and
     * tt_video_bytesize_MB take 2131886717, 2131886718 and 2131886719 in order of length.
     */
    public static int tt_video_bytesize = 2131886717;
    public static int tt_video_bytesize_M = 2131886718;
    public static int tt_video_bytesize_MB = 2131886719;
    public static int tt_video_continue_play = 2131886720;
    public static int tt_video_dial_phone = 2131886721;
    public static int tt_video_dial_replay = 2131886722;
    public static int tt_video_download_apk = 2131886723;
    public static int tt_video_mobile_go_detail = 2131886724;
    public static int tt_video_retry_des_txt = 2131886725;
    public static int tt_video_without_wifi_tips = 2131886726;
    public static int tt_web_title_default = 2131886727;
    /**
     * tt_will_play holds the largest value in the class, 2131886728, and is the last field. The
     * class has no method that lists, counts or reverse-maps these fields, so any such lookup has
     * to be written elsewhere.
     */
    public static int tt_will_play = 2131886728;
}
