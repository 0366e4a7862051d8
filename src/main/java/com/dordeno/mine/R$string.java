/*
 * Pairs each string entry's name with a fixed int identifier, as 447 public static final int
 * fields and a private constructor, with no methods. A field holds only a number; the text it
 * names is not in this class. Values rise from 2131689472 at the top to 2131689936 at the bottom,
 * one step per field, except for eighteen numbers in that span that no field takes. Nothing here
 * changes after it is written, so there is no shared mutable state and no order of calls to keep.
 */
package com.dordeno.mine;

/**
 * Declared final, and its only constructor is private, so it can be neither subclassed nor
 * instantiated from outside. The '$' is part of this top-level class's own Java name, so a field
 * is reached as R$string.cancel.
 */
public final class R$string {
    /**
     * First and lowest value, 2131689472. Each following field is one more than the field above,
     * except across the skipped runs noted further down. So abc_action_bar_up_description is
     * 2131689473, and abc_toolbar_collapse_description, 38 fields later, is 2131689510.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    /**
     * Every field here is a constant expression, so Java copies its number into each class that
     * reads it at compile time. Changing 2131689480 here changes what those classes see only after
     * they are recompiled as well.
     */
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    /**
     * The numbering is contiguous through this run: abc_menu_alt_shortcut_label at 2131689492 and
     * abc_menu_sym_shortcut_label at 2131689500 are eight fields and eight numbers apart.
     */
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    /**
     * The change of name prefix does not start a new numbering range: accs_permission_description
     * is 2131689511, one past abc_toolbar_collapse_description at 2131689510.
     */
    public static final int accs_permission_description = 2131689511;
    public static final int accs_permission_label = 2131689512;
    public static final int agoo_permission_description = 2131689513;
    public static final int agoo_permission_label = 2131689514;
    public static final int aliyun_accs_channel_process = 2131689515;
    public static final int aliyun_accs_target_process = 2131689516;
    /**
     * The amap_ entries take 2131689517 through 2131689535, nineteen consecutive values for
     * nineteen fields, with no gap inside the run.
     */
    public static final int amap_map3d_app_name = 2131689517;
    public static final int amap_navi_app_id = 2131689518;
    public static final int amap_navi_broadcast_model_detail = 2131689519;
    public static final int amap_navi_broadcast_model_mute = 2131689520;
    public static final int amap_navi_broadcast_model_simple = 2131689521;
    public static final int amap_navi_broadcast_remind = 2131689522;
    public static final int amap_navi_guide_end = 2131689523;
    public static final int amap_navi_guide_from = 2131689524;
    public static final int amap_navi_loading = 2131689525;
    public static final int amap_navi_mirro_image = 2131689526;
    public static final int amap_navi_no_location = 2131689527;
    public static final int amap_navi_poi_input_mid_hint = 2131689528;
    public static final int amap_navi_poi_input_type_dest = 2131689529;
    public static final int amap_navi_poi_input_type_mid = 2131689530;
    public static final int amap_navi_poi_input_type_start = 2131689531;
    public static final int amap_navi_preference_default_tts_role = 2131689532;
    public static final int amap_navi_preference_key_tts_pitch = 2131689533;
    public static final int amap_navi_preference_key_tts_speed = 2131689534;
    public static final int amap_navi_preference_key_tts_volume = 2131689535;
    /**
     * Every value in this class is distinct. Java rejects two case labels with equal values, so
     * giving a second field 2131689536 would stop any switch over both constants from compiling.
     */
    public static final int app_name = 2131689536;
    public static final int appbar_scrolling_view_behavior = 2131689537;
    public static final int appointment_time = 2131689538;
    /**
     * The auth_ block is the largest, running from 2131689539 to 2131689626 with 88 fields, one
     * per value.
     */
    public static final int auth_almost_delay = 2131689539;
    public static final int auth_auto_identify_info = 2131689540;
    public static final int auth_back_card = 2131689541;
    public static final int auth_cancel = 2131689542;
    public static final int auth_car_auth = 2131689543;
    public static final int auth_car_auth_info = 2131689544;
    public static final int auth_car_brand = 2131689545;
    public static final int auth_car_color = 2131689546;
    public static final int auth_car_device_code = 2131689547;
    public static final int auth_car_info = 2131689548;
    public static final int auth_car_num = 2131689549;
    public static final int auth_car_num_city_different = 2131689550;
    public static final int auth_car_persons = 2131689551;
    public static final int auth_car_pic = 2131689552;
    public static final int auth_car_pic_45 = 2131689553;
    public static final int auth_check_car_brand = 2131689554;
    public static final int auth_choose_car_brand = 2131689555;
    public static final int auth_choose_car_color = 2131689556;
    public static final int auth_choose_car_num_area = 2131689557;
    public static final int auth_choose_car_persons = 2131689558;
    public static final int auth_choose_city = 2131689559;
    public static final int auth_choose_company = 2131689560;
    public static final int auth_choose_driver_license = 2131689561;
    public static final int auth_choose_partner = 2131689562;
    public static final int auth_choose_route = 2131689563;
    public static final int auth_driver_auth = 2131689564;
    public static final int auth_driver_gender = 2131689565;
    public static final int auth_driver_id_info = 2131689566;
    public static final int auth_driver_license = 2131689567;
    /**
     * Each _dup field is a separate entry with its own number. auth_driver_license_dup is
     * 2131689568, one above auth_driver_license at 2131689567, so the two names never share an
     * identifier.
     */
    public static final int auth_driver_license_dup = 2131689568;
    public static final int auth_driving_id_info = 2131689569;
    public static final int auth_driving_license = 2131689570;
    public static final int auth_driving_license_dup = 2131689571;
    public static final int auth_driving_license_time = 2131689572;
    public static final int auth_face_card = 2131689573;
    public static final int auth_get_card_time = 2131689574;
    public static final int auth_get_driver_license_time = 2131689575;
    public static final int auth_get_driver_license_validity = 2131689576;
    public static final int auth_go_to_update = 2131689577;
    public static final int auth_have_car_join = 2131689578;
    public static final int auth_have_delay = 2131689579;
    public static final int auth_id_card = 2131689580;
    public static final int auth_id_card_info = 2131689581;
    public static final int auth_id_card_validity = 2131689582;
    public static final int auth_identity_delay = 2131689583;
    public static final int auth_identity_failed = 2131689584;
    public static final int auth_identity_success = 2131689585;
    public static final int auth_input_auth_info = 2131689586;
    public static final int auth_input_car_num = 2131689587;
    public static final int auth_net_driver_license = 2131689588;
    /**
     * A name ending in a digit is still an ordinary separate entry. This one is 2131689589,
     * between auth_net_driver_license at 2131689588 and auth_net_driver_license_dup at 2131689590.
     */
    public static final int auth_net_driver_license_1 = 2131689589;
    public static final int auth_net_driver_license_dup = 2131689590;
    public static final int auth_next_info_is_auto = 2131689591;
    public static final int auth_next_step = 2131689592;
    public static final int auth_no_car_join = 2131689593;
    public static final int auth_perm_tip = 2131689594;
    public static final int auth_permission_camera = 2131689595;
    public static final int auth_person_auth_info = 2131689596;
    public static final int auth_person_info = 2131689597;
    public static final int auth_pick_again = 2131689598;
    public static final int auth_please_choose_city = 2131689599;
    public static final int auth_please_choose_company = 2131689600;
    public static final int auth_please_choose_jingjiren = 2131689601;
    public static final int auth_please_choose_partner = 2131689602;
    public static final int auth_please_choose_route = 2131689603;
    public static final int auth_real_name = 2131689604;
    public static final int auth_reason_text1 = 2131689605;
    public static final int auth_reason_text2 = 2131689606;
    public static final int auth_refuse = 2131689607;
    public static final int auth_reg_time = 2131689608;
    public static final int auth_review = 2131689609;
    public static final int auth_review_auth_info = 2131689610;
    public static final int auth_route_please_choose_city = 2131689611;
    public static final int auth_route_please_choose_company = 2131689612;
    public static final int auth_route_please_choose_partner = 2131689613;
    public static final int auth_submit = 2131689614;
    public static final int auth_title = 2131689615;
    public static final int auth_transport_license = 2131689616;
    public static final int auth_transport_license_dup = 2131689617;
    public static final int auth_turbo_code = 2131689618;
    public static final int auth_update_back_card_context = 2131689619;
    public static final int auth_update_driver_context = 2131689620;
    public static final int auth_update_driver_context_dup = 2131689621;
    public static final int auth_update_driving_context = 2131689622;
    public static final int auth_update_driving_context_dup = 2131689623;
    public static final int auth_update_face_card_context = 2131689624;
    public static final int auth_update_handle_card_context = 2131689625;
    public static final int auth_upload_photo = 2131689626;
    /**
     * 2131689627 follows auth_upload_photo at 2131689626 with no gap, so leaving the auth_ block
     * keeps the one-step numbering.
     */
    public static final int bottom_sheet_behavior = 2131689627;
    /**
     * The brvah_ entries take four consecutive values, 2131689628 to 2131689631.
     */
    public static final int brvah_app_name = 2131689628;
    public static final int brvah_load_end = 2131689629;
    public static final int brvah_load_failed = 2131689630;
    public static final int brvah_loading = 2131689631;
    public static final int call_navi_change = 2131689632;
    public static final int camera_permission_required = 2131689633;
    public static final int cancel = 2131689634;
    public static final int car_auth_car = 2131689635;
    public static final int car_check_car = 2131689636;
    public static final int car_check_car_insurance_card = 2131689637;
    public static final int car_choose_company = 2131689638;
    public static final int car_choose_line = 2131689639;
    public static final int car_choose_partner = 2131689640;
    public static final int car_choose_route = 2131689641;
    public static final int car_click_add_car = 2131689642;
    public static final int car_line_certain = 2131689643;
    public static final int car_my_car = 2131689644;
    public static final int car_next = 2131689645;
    public static final int car_please_choose_company = 2131689646;
    public static final int car_please_choose_partner = 2131689647;
    public static final int car_please_choose_route = 2131689648;
    public static final int car_route = 2131689649;
    public static final int car_technology_ending = 2131689650;
    public static final int certain_time = 2131689651;
    public static final int character_counter_content_description = 2131689652;
    public static final int character_counter_pattern = 2131689653;
    /**
     * First gap in the sequence. character_counter_pattern above is 2131689653 but this field is
     * 2131689656, so 2131689654 and 2131689655 belong to no field here. Adding or subtracting one
     * from a known field's value to reach a neighbour can land on such a number with no name in
     * this class.
     */
    public static final int default_font_gray_scale = 2131689656;
    public static final int drive_remaining_info_tip = 2131689657;
    public static final int fab_transformation_scrim_behavior = 2131689658;
    public static final int fab_transformation_sheet_behavior = 2131689659;
    public static final int fgh_mask_bottom = 2131689660;
    public static final int fgh_mask_top_pull = 2131689661;
    public static final int fgh_mask_top_release = 2131689662;
    public static final int fgh_text_game_over = 2131689663;
    public static final int fgh_text_loading = 2131689664;
    public static final int fgh_text_loading_failed = 2131689665;
    public static final int fgh_text_loading_finish = 2131689666;
    /**
     * This camel-case name is used as it stands. Its value, 2131689667, continues the run from
     * fgh_text_loading_finish at 2131689666.
     */
    public static final int fontGrayScaleRange = 2131689667;
    public static final int frient_cicle = 2131689668;
    public static final int gravity_center = 2131689669;
    public static final int gravity_left = 2131689670;
    public static final int gravity_right = 2131689671;
    /**
     * Second gap: gravity_right is 2131689671 and this field is 2131689674, so 2131689672 and
     * 2131689673 are skipped.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131689674;
    /**
     * The hms_ fields fill 2131689675 to 2131689681, seven in a row directly after this gap.
     */
    public static final int hms_apk_not_installed_hints = 2131689675;
    public static final int hms_bindfaildlg_message = 2131689676;
    public static final int hms_bindfaildlg_title = 2131689677;
    public static final int hms_confirm = 2131689678;
    public static final int hms_is_spoof = 2131689679;
    public static final int hms_push_channel = 2131689680;
    public static final int hms_spoof_hints = 2131689681;
    public static final int hour = 2131689682;
    /**
     * hour is 2131689682 and this field is 2131689685, so 2131689683 and 2131689684 have no field
     * here.
     */
    public static final int ip_all_images = 2131689685;
    public static final int ip_cancel = 2131689686;
    public static final int ip_complete = 2131689687;
    public static final int ip_folder_image_count = 2131689688;
    public static final int ip_need_to_del = 2131689689;
    public static final int ip_origin = 2131689690;
    public static final int ip_origin_size = 2131689691;
    public static final int ip_photo_crop = 2131689692;
    public static final int ip_preview = 2131689693;
    public static final int ip_preview_count = 2131689694;
    public static final int ip_preview_image_count = 2131689695;
    public static final int ip_select_complete = 2131689696;
    public static final int ip_select_limit = 2131689697;
    public static final int ip_str_capture = 2131689698;
    public static final int ip_str_choose = 2131689699;
    public static final int ip_str_confirm = 2131689700;
    public static final int ip_str_no_camera = 2131689701;
    public static final int ip_str_no_camera_permission = 2131689702;
    public static final int ip_str_no_permission = 2131689703;
    public static final int ip_str_picture = 2131689704;
    public static final int ip_str_tips = 2131689705;
    /**
     * The line_ fields run from 2131689706 to 2131689714, nine values for nine fields.
     */
    public static final int line_all_price = 2131689706;
    public static final int line_edit_line = 2131689707;
    public static final int line_end_city = 2131689708;
    public static final int line_input_all_price = 2131689709;
    public static final int line_input_one_price = 2131689710;
    public static final int line_one_price = 2131689711;
    public static final int line_start_city = 2131689712;
    public static final int line_submit_line = 2131689713;
    public static final int line_yuan = 2131689714;
    /**
     * The login_ fields fill 2131689715 to 2131689729 with no gap, fifteen fields for fifteen
     * values.
     */
    public static final int login_and_register = 2131689715;
    public static final int login_forget_pwd = 2131689716;
    public static final int login_get_code = 2131689717;
    public static final int login_have_read = 2131689718;
    public static final int login_input_code = 2131689719;
    public static final int login_input_pwd = 2131689720;
    public static final int login_login = 2131689721;
    public static final int login_mobile_code_login = 2131689722;
    public static final int login_mobile_number = 2131689723;
    public static final int login_mobile_pwd_login = 2131689724;
    public static final int login_pwd = 2131689725;
    public static final int login_register_count = 2131689726;
    public static final int login_reset_pwd = 2131689727;
    public static final int login_reset_pwd_title = 2131689728;
    public static final int login_server_protocol = 2131689729;
    /**
     * The numbering is sparse from here to message_notice. 2131689730, 2131689732, 2131689733,
     * 2131689735, 2131689738, 2131689740 and 2131689742 to 2131689744 have no field. So the six
     * main_ entries and message_notice take seven of the sixteen values from 2131689730 to
     * 2131689745.
     */
    public static final int main_choose_again = 2131689731;
    public static final int main_choose_join_city = 2131689734;
    public static final int main_city_choose_tip = 2131689736;
    public static final int main_city_server_tip = 2131689737;
    public static final int main_have_server_tip2 = 2131689739;
    public static final int main_no_server_tip2 = 2131689741;
    public static final int message_notice = 2131689745;
    /**
     * The numbering is dense again from message_notice on: this field, at 2131689746, is one above
     * 2131689745.
     */
    public static final int mine_invite_driver_tip1 = 2131689746;
    public static final int mine_invite_driver_tip2 = 2131689747;
    public static final int mine_invite_passenger_tip = 2131689748;
    public static final int mine_no_car_number = 2131689749;
    public static final int mine_now_car_number = 2131689750;
    public static final int minute = 2131689751;
    public static final int mode_city_order_type = 2131689752;
    public static final int mode_city_setting = 2131689753;
    public static final int mode_setting = 2131689754;
    public static final int mtrl_chip_close_icon_content_description = 2131689755;
    public static final int not_connected = 2131689756;
    /**
     * The order_ block spans 2131689757 to 2131689782, twenty-six fields with no gap.
     */
    public static final int order_all_distance = 2131689757;
    public static final int order_bridge_price = 2131689758;
    public static final int order_certain_order = 2131689759;
    public static final int order_city_order_appointment = 2131689760;
    public static final int order_city_order_real_time = 2131689761;
    public static final int order_close_car = 2131689762;
    public static final int order_continue = 2131689763;
    public static final int order_detail_title = 2131689764;
    public static final int order_distance = 2131689765;
    public static final int order_dot = 2131689766;
    public static final int order_end_point = 2131689767;
    public static final int order_have_get_order = 2131689768;
    public static final int order_intercity_order = 2131689769;
    public static final int order_menu_all = 2131689770;
    public static final int order_menu_finish = 2131689771;
    public static final int order_menu_wait_pay = 2131689772;
    public static final int order_mine_order = 2131689773;
    public static final int order_my_order = 2131689774;
    public static final int order_price_info = 2131689775;
    public static final int order_price_tag = 2131689776;
    public static final int order_start_pay = 2131689777;
    public static final int order_stop_price = 2131689778;
    public static final int order_title = 2131689779;
    public static final int order_today_order = 2131689780;
    public static final int order_up_point = 2131689781;
    public static final int order_wait_pay = 2131689782;
    public static final int password_toggle_content_description = 2131689783;
    public static final int path_password_eye = 2131689784;
    public static final int path_password_eye_mask_strike_through = 2131689785;
    public static final int path_password_eye_mask_visible = 2131689786;
    public static final int path_password_strike_through = 2131689787;
    /**
     * path_password_strike_through is 2131689787 and pickerview_cancel is 2131689790, so
     * 2131689788 and 2131689789 are skipped.
     */
    public static final int pickerview_cancel = 2131689790;
    public static final int pickerview_day = 2131689791;
    public static final int pickerview_hours = 2131689792;
    public static final int pickerview_minutes = 2131689793;
    public static final int pickerview_month = 2131689794;
    public static final int pickerview_seconds = 2131689795;
    public static final int pickerview_submit = 2131689796;
    public static final int pickerview_year = 2131689797;
    public static final int push_cat_body = 2131689798;
    public static final int push_cat_head = 2131689799;
    public static final int route_navi_continue_navi = 2131689800;
    public static final int route_navi_retry = 2131689801;
    public static final int scale_auto_change = 2131689802;
    public static final int search_menu_title = 2131689803;
    /**
     * Last gap: search_menu_title is 2131689803 and this field is 2131689805, leaving 2131689804
     * without a field. From here to the end, each step is exactly one.
     */
    public static final int setting_certain_new_pwd = 2131689805;
    public static final int setting_change_login_pwd = 2131689806;
    public static final int setting_driver_server_protocol = 2131689807;
    public static final int setting_evaluation = 2131689808;
    public static final int setting_logout = 2131689809;
    public static final int setting_new_pwd = 2131689810;
    public static final int setting_old_pwd = 2131689811;
    public static final int setting_please_input_new_pwd = 2131689812;
    public static final int setting_please_input_new_pwd2 = 2131689813;
    public static final int setting_please_input_old_pwd = 2131689814;
    public static final int setting_save = 2131689815;
    public static final int setting_setting = 2131689816;
    public static final int share_title = 2131689817;
    public static final int sim_navi_speed_m = 2131689818;
    /**
     * The srl_ entries take 2131689819 to 2131689835, seventeen in a row.
     */
    public static final int srl_component_falsify = 2131689819;
    public static final int srl_content_empty = 2131689820;
    public static final int srl_footer_failed = 2131689821;
    public static final int srl_footer_finish = 2131689822;
    public static final int srl_footer_loading = 2131689823;
    public static final int srl_footer_nothing = 2131689824;
    public static final int srl_footer_pulling = 2131689825;
    public static final int srl_footer_refreshing = 2131689826;
    public static final int srl_footer_release = 2131689827;
    public static final int srl_header_failed = 2131689828;
    public static final int srl_header_finish = 2131689829;
    public static final int srl_header_loading = 2131689830;
    public static final int srl_header_pulling = 2131689831;
    public static final int srl_header_refreshing = 2131689832;
    public static final int srl_header_release = 2131689833;
    public static final int srl_header_secondary = 2131689834;
    public static final int srl_header_update = 2131689835;
    /**
     * The status_bar_ fields take six consecutive values, 2131689836 to 2131689841.
     */
    public static final int status_bar_notification_info_overflow = 2131689836;
    public static final int status_bar_time_after_noon = 2131689837;
    public static final int status_bar_time_before_dawn = 2131689838;
    public static final int status_bar_time_evening = 2131689839;
    public static final int status_bar_time_forenoon = 2131689840;
    public static final int status_bar_time_noon = 2131689841;
    /**
     * The stroke_ fields cover 2131689842 to 2131689857, sixteen fields for sixteen values.
     */
    public static final int stroke_all_price = 2131689842;
    public static final int stroke_auto_get_price = 2131689843;
    public static final int stroke_certain_line = 2131689844;
    public static final int stroke_choose_line = 2131689845;
    public static final int stroke_choose_server_time = 2131689846;
    public static final int stroke_delete = 2131689847;
    public static final int stroke_go_time = 2131689848;
    public static final int stroke_has_stroke = 2131689849;
    public static final int stroke_line = 2131689850;
    public static final int stroke_no_stroke = 2131689851;
    public static final int stroke_one_price = 2131689852;
    public static final int stroke_please_choose_line = 2131689853;
    public static final int stroke_server_time = 2131689854;
    public static final int stroke_share = 2131689855;
    public static final int stroke_submit = 2131689856;
    public static final int stroke_submit_stroke = 2131689857;
    public static final int system_default_channel = 2131689858;
    public static final int tec_server = 2131689859;
    public static final int tec_server_history = 2131689860;
    public static final int tec_server_money = 2131689861;
    public static final int title_connected_to = 2131689862;
    public static final int title_connecting = 2131689863;
    public static final int title_not_connected = 2131689864;
    public static final int unread_notification = 2131689865;
    public static final int update_info = 2131689866;
    /**
     * The wallet_ block runs from 2131689867 to 2131689935, sixty-nine fields with no gap. Within
     * it, a field's value is 2131689867 plus its position counted from zero. wallet_withdraw, at
     * position 65, is 2131689932.
     */
    public static final int wallet_add_bank_card = 2131689867;
    public static final int wallet_add_card = 2131689868;
    public static final int wallet_add_card_bottom = 2131689869;
    public static final int wallet_add_card_tip = 2131689870;
    public static final int wallet_balance = 2131689871;
    public static final int wallet_balance_all = 2131689872;
    public static final int wallet_balance_bill_info = 2131689873;
    public static final int wallet_balance_get = 2131689874;
    public static final int wallet_balance_info = 2131689875;
    public static final int wallet_balance_put = 2131689876;
    public static final int wallet_bank_acc = 2131689877;
    public static final int wallet_bank_card = 2131689878;
    public static final int wallet_bank_card_num = 2131689879;
    public static final int wallet_bill_cancel_time = 2131689880;
    public static final int wallet_bill_dao_zhang = 2131689881;
    public static final int wallet_bill_get_money_time = 2131689882;
    public static final int wallet_bill_get_order_time = 2131689883;
    public static final int wallet_bill_push_reason = 2131689884;
    public static final int wallet_bill_remark = 2131689885;
    public static final int wallet_bill_type = 2131689886;
    public static final int wallet_bill_type_get = 2131689887;
    public static final int wallet_bill_type_push = 2131689888;
    public static final int wallet_can_cash_num = 2131689889;
    public static final int wallet_can_withdraw_num = 2131689890;
    public static final int wallet_cancel_pay = 2131689891;
    public static final int wallet_card_real_name = 2131689892;
    public static final int wallet_cash_acc = 2131689893;
    public static final int wallet_cash_all = 2131689894;
    public static final int wallet_cash_bank_card = 2131689895;
    public static final int wallet_cash_d = 2131689896;
    public static final int wallet_cash_end = 2131689897;
    public static final int wallet_cash_fail = 2131689898;
    public static final int wallet_cash_mun = 2131689899;
    public static final int wallet_cash_num_input_hint = 2131689900;
    public static final int wallet_cash_review = 2131689901;
    public static final int wallet_cash_rule = 2131689902;
    public static final int wallet_cash_start = 2131689903;
    public static final int wallet_cash_step = 2131689904;
    public static final int wallet_cash_time = 2131689905;
    public static final int wallet_cash_type = 2131689906;
    public static final int wallet_certain_add = 2131689907;
    public static final int wallet_choose_bank_card = 2131689908;
    public static final int wallet_choose_open_card_bank = 2131689909;
    public static final int wallet_get_card_bank = 2131689910;
    public static final int wallet_get_code = 2131689911;
    public static final int wallet_input_account_with_bank = 2131689912;
    public static final int wallet_input_code = 2131689913;
    public static final int wallet_my_wallet = 2131689914;
    public static final int wallet_next = 2131689915;
    public static final int wallet_no_balance = 2131689916;
    public static final int wallet_open_card_bank = 2131689917;
    public static final int wallet_order_num = 2131689918;
    public static final int wallet_order_pay = 2131689919;
    public static final int wallet_please_input_bank_card = 2131689920;
    public static final int wallet_select_acc = 2131689921;
    public static final int wallet_slip = 2131689922;
    public static final int wallet_slip_cash = 2131689923;
    public static final int wallet_slip_online = 2131689924;
    public static final int wallet_submit_cash = 2131689925;
    public static final int wallet_success_certain = 2131689926;
    public static final int wallet_success_tip1 = 2131689927;
    public static final int wallet_success_tip2 = 2131689928;
    public static final int wallet_unbind_card = 2131689929;
    public static final int wallet_verification = 2131689930;
    public static final int wallet_wait_account = 2131689931;
    public static final int wallet_withdraw = 2131689932;
    public static final int wallet_withdraw_num = 2131689933;
    public static final int wallet_withdraw_success = 2131689934;
    public static final int wallet_yuan = 2131689935;
    /**
     * Highest value in the class, 2131689936. The 465 numbers from 2131689472 up to here hold 447
     * fields, so eighteen numbers in between carry no field.
     */
    public static final int wechat = 2131689936;
    
    /**
     * Private and empty, so no code outside can create an instance. All members are static, so an
     * instance would carry no state of its own.
     */
    private R$string() {}
}
