/*
 * Holds integer identifiers for the module's mipmap images as public static final int fields, so
 * Android code can pass a name such as ic_launcher to resource-loading calls instead of a file
 * path. The class has no state or behaviour beyond these constants and a private constructor, so
 * callers only ever read fields. Every value uses the Android packed identifier layout of a
 * package byte, a type byte and a 16-bit entry index. The values rise down the list as the entry
 * index grows.
 */
package com.dordeno.mine;

/**
 * Every field is a compile-time constant, so javac copies the number into each class that reads it
 * instead of loading it from here. A class compiled against one set of values keeps those values
 * even if this file changes, so dependent code must be rebuilt along with it. The numbers follow
 * the order of resources in the build, so they should not be stored and reused across builds.
 */
public final class R$mipmap {
    /**
     * Worked example of the layout: 2131558400 is 0x7F0D0000, which gives package byte 0x7F, type
     * byte 0x0D and entry 0. add_card at 2131558401 is entry 1, and every identifier from
     * 2131558400 to 2131558582 falls in this same type range.
     */
    public static final int ad_close = 2131558400;
    public static final int add_card = 2131558401;
    public static final int add_luxian_line = 2131558402;
    /**
     * The sequence skips 2131558403 here, so entry 3 of this type has no field in this class and
     * cannot be named from Java through it.
     */
    public static final int auth_car = 2131558404;
    public static final int auth_exchange = 2131558405;
    public static final int auth_img_search = 2131558406;
    public static final int auth_main_banner = 2131558407;
    public static final int auth_next_canot = 2131558408;
    public static final int auth_next_normal = 2131558409;
    public static final int auth_personal_info = 2131558410;
    public static final int auth_right_arrow = 2131558411;
    public static final int auth_upload = 2131558412;
    /**
     * Entry 13, value 2131558413, is skipped between auth_upload and this field.
     */
    public static final int bg_credit_score_blue = 2131558414;
    public static final int bg_credit_score_gray = 2131558415;
    public static final int bg_credit_score_orange = 2131558416;
    public static final int checkbox_checked = 2131558417;
    public static final int checkbox_normal = 2131558418;
    public static final int default_avatar = 2131558419;
    public static final int driver_photo = 2131558420;
    public static final int end = 2131558421;
    public static final int gif = 2131558422;
    public static final int gif_get_order = 2131558423;
    public static final int grid_camera = 2131558424;
    /**
     * Three values, 2131558425 to 2131558427, are skipped before this field, so hua sits at entry
     * 28 even though only 23 fields come before it.
     */
    public static final int hua = 2131558428;
    public static final int ic_add = 2131558429;
    public static final int ic_aorrow_right = 2131558430;
    public static final int ic_baoxian_word = 2131558431;
    public static final int ic_cha = 2131558432;
    public static final int ic_chagray = 2131558433;
    public static final int ic_checkno = 2131558434;
    public static final int ic_checkok = 2131558435;
    public static final int ic_empty_gray = 2131558436;
    public static final int ic_hao = 2131558437;
    public static final int ic_hao_gray = 2131558438;
    public static final int ic_join_logistics_car = 2131558439;
    public static final int ic_launcher = 2131558440;
    public static final int ic_launcher_round = 2131558441;
    public static final int ic_my_order = 2131558442;
    public static final int ic_navigation_orange = 2131558443;
    public static final int ic_navigationgereen = 2131558444;
    public static final int ic_qianyue_chenggong = 2131558445;
    public static final int ic_success_green = 2131558446;
    public static final int ic_xin_orange = 2131558447;
    public static final int ic_zhong = 2131558448;
    public static final int ic_zhong_gray = 2131558449;
    public static final int icon_add_bank = 2131558450;
    public static final int icon_add_pic = 2131558451;
    public static final int icon_ali = 2131558452;
    public static final int icon_ali_pay_way = 2131558453;
    public static final int icon_cash_pay_way = 2131558454;
    public static final int icon_cf = 2131558455;
    /**
     * icon_check_false, icon_check_radio and icon_check_true hold the distinct constants
     * 2131558456 to 2131558458, so they can serve as separate case labels in one switch, which
     * Java accepts only for constant values that do not repeat.
     */
    public static final int icon_check_false = 2131558456;
    public static final int icon_check_radio = 2131558457;
    public static final int icon_check_true = 2131558458;
    public static final int icon_city_call = 2131558459;
    public static final int icon_city_driver_back = 2131558460;
    public static final int icon_city_order_cancel = 2131558461;
    public static final int icon_credit_score = 2131558462;
    public static final int icon_daohang = 2131558463;
    public static final int icon_dialog_close = 2131558464;
    public static final int icon_dialog_close_gray = 2131558465;
    public static final int icon_dian = 2131558466;
    public static final int icon_driver_code = 2131558467;
    public static final int icon_flash_note = 2131558468;
    public static final int icon_flash_time = 2131558469;
    public static final int icon_from = 2131558470;
    public static final int icon_get_order_more_back = 2131558471;
    public static final int icon_help_one = 2131558472;
    public static final int icon_hua_five = 2131558473;
    public static final int icon_ic_my_tec_server = 2131558474;
    public static final int icon_index_call = 2131558475;
    public static final int icon_index_call_kf = 2131558476;
    public static final int icon_index_cancel_orer = 2131558477;
    public static final int icon_index_more_left = 2131558478;
    public static final int icon_index_more_right = 2131558479;
    public static final int icon_index_navigation = 2131558480;
    public static final int icon_index_order_zhipai = 2131558481;
    public static final int icon_index_top = 2131558482;
    public static final int icon_intercity_driver_back = 2131558483;
    public static final int icon_left_arrow_rwq = 2131558484;
    public static final int icon_left_arrow_white = 2131558485;
    public static final int icon_left_black = 2131558486;
    public static final int icon_location_btn = 2131558487;
    public static final int icon_look_price = 2131558488;
    public static final int icon_main_right = 2131558489;
    public static final int icon_mine_wallet = 2131558490;
    public static final int icon_my_car = 2131558491;
    public static final int icon_my_client_server = 2131558492;
    public static final int icon_my_common_problem = 2131558493;
    public static final int icon_my_invivation = 2131558494;
    public static final int icon_my_wallet = 2131558495;
    public static final int icon_nav_close = 2131558496;
    public static final int icon_navigation = 2131558497;
    public static final int icon_new_auth_main_banner = 2131558498;
    public static final int icon_order_call = 2131558499;
    public static final int icon_order_more = 2131558500;
    public static final int icon_pay_close = 2131558501;
    public static final int icon_question = 2131558502;
    public static final int icon_red_close = 2131558503;
    public static final int icon_right_hui = 2131558504;
    public static final int icon_select_main = 2131558505;
    public static final int icon_switch = 2131558506;
    public static final int icon_taxi_driver_back = 2131558507;
    public static final int icon_taxi_pay_order = 2131558508;
    public static final int icon_time_black = 2131558509;
    public static final int icon_to = 2131558510;
    public static final int icon_to_right = 2131558511;
    public static final int icon_vehicle_number = 2131558512;
    public static final int icon_wchat_pay_way = 2131558513;
    public static final int icon_wechat = 2131558514;
    /**
     * The img_ fields run from 2131558515 to 2131558518 with no gap, so their entry indexes and
     * their positions in the list stay in step.
     */
    public static final int img_mycar_truck = 2131558515;
    public static final int img_no_driver = 2131558516;
    public static final int img_no_records = 2131558517;
    public static final int img_no_trip = 2131558518;
    public static final int left_arrow = 2131558519;
    public static final int line_close = 2131558520;
    public static final int line_empty = 2131558521;
    public static final int line_exchange = 2131558522;
    public static final int line_not_pass = 2131558523;
    public static final int line_review = 2131558524;
    public static final int local = 2131558525;
    public static final int location_to = 2131558526;
    public static final int login_head = 2131558527;
    public static final int login_hidden_pwd = 2131558528;
    public static final int login_mobile = 2131558529;
    public static final int login_pwd = 2131558530;
    public static final int login_register_code = 2131558531;
    public static final int login_shao_circle = 2131558532;
    public static final int login_shaodianbao_logo_smaill = 2131558533;
    public static final int login_show_pwd = 2131558534;
    public static final int logo = 2131558535;
    /**
     * Value 2131558536, entry 136, is skipped before this field, so message_no_msg follows logo
     * with a step of two.
     */
    public static final int message_no_msg = 2131558537;
    public static final int message_no_search = 2131558538;
    /**
     * 2131558539 is likewise skipped, which leaves no_have_order at entry 140.
     */
    public static final int no_have_order = 2131558540;
    public static final int no_recording = 2131558541;
    public static final int no_unsupply = 2131558542;
    public static final int note_grey = 2131558543;
    public static final int order_arrow_down = 2131558544;
    public static final int order_arrow_up = 2131558545;
    public static final int order_call = 2131558546;
    public static final int order_end_marker = 2131558547;
    public static final int order_filter = 2131558548;
    public static final int order_location_from = 2131558549;
    public static final int order_location_to = 2131558550;
    public static final int order_luxian_line = 2131558551;
    public static final int order_no_orders = 2131558552;
    public static final int order_no_search = 2131558553;
    public static final int order_note_grey = 2131558554;
    public static final int order_slide_left = 2131558555;
    public static final int order_slide_right = 2131558556;
    public static final int order_start_marker = 2131558557;
    public static final int passenger_photo = 2131558558;
    public static final int public_no_have_detailed = 2131558559;
    public static final int public_no_have_mssage = 2131558560;
    public static final int public_no_have_network = 2131558561;
    public static final int public_no_have_order = 2131558562;
    public static final int public_no_have_record = 2131558563;
    public static final int public_no_have_result = 2131558564;
    public static final int pull_down = 2131558565;
    public static final int qiehuan = 2131558566;
    public static final int refresh = 2131558567;
    public static final int ride_time = 2131558568;
    public static final int right_arrow = 2131558569;
    public static final int setting = 2131558570;
    public static final int shao_circle = 2131558571;
    public static final int share = 2131558572;
    public static final int splash = 2131558573;
    public static final int splash_logo = 2131558574;
    public static final int start = 2131558575;
    public static final int stroke_exchange = 2131558576;
    public static final int stroke_no_img_trip = 2131558577;
    public static final int stroke_right_arrow = 2131558578;
    public static final int text_indicator = 2131558579;
    public static final int tran = 2131558580;
    public static final int unhua = 2131558581;
    /**
     * This is the last and highest mipmap identifier, entry 182 (0xB6). Seven values are skipped
     * among entries 0 to 182, so the class declares 176 fields.
     */
    public static final int wallet_right_arrow = 2131558582;

    /**
     * The constructor is private so no instance can be created from outside. Together with final
     * on the class, this means the constants are reached only as static fields, such as
     * R$mipmap.logo.
     */
    private R$mipmap() {
    }
}
