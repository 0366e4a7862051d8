/*
 * Holds the int identifiers that the app's Android code uses to name its views and view-related
 * items, with one public static final field per name. Nothing here runs or changes. Every value is
 * a compile-time constant set in its declaration, so there is no shared mutable state and no call
 * order to keep. The values rise strictly down the list, which makes each one distinct. They are
 * not consecutive, so code must name the field it wants rather than reach one id from another by
 * arithmetic.
 */
package com.dordeno.logistics;

/**
 * The class is final and has only a private constructor, so it can be neither extended nor
 * instantiated, and every use is a static reference such as R$id.title. Each field is a constant
 * variable in the Java sense, so the compiler copies its value into every class that reads it. A
 * changed value here therefore takes effect only in classes recompiled against the new one.
 */
public final class R$id {
  /**
   * BLOCK opens the table with the smallest value, 2131296257, and year closes it with the
   * largest, 2131297892. Any two ids here differ by at most 2131297892 - 2131296257 = 1635, so
   * subtracting one from another cannot overflow an int.
   */
  public static final int BLOCK = 2131296257;
  
  /**
   * Fields follow case-sensitive name order, which puts capitalised names first. Names from BLOCK
   * to Translate come before action0 and the lower-case rest, and the values rise in the same
   * order.
   */
  public static final int BOTH = 2131296258;
  
  /**
   * BOTTOM (2131296259) and bottom (2131296360) are separate fields with separate values, because
   * Java names are case-sensitive, and neither can stand in for the other. The same holds for LEFT
   * and left, RIGHT and right, TOP and top, NONE and none, and NORMAL and normal.
   */
  public static final int BOTTOM = 2131296259;
  
  /**
   * The four BaseQuickAdapter_* fields take 2131296260 to 2131296263 with no gap. That adjacency
   * is only a fact of this listing, so look each one up by name.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296260;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296261;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296262;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296263;
  
  /**
   * Values need not be consecutive. BaseQuickAdapter_viewholder_support is 2131296263 and the next
   * field, FixedBehind, is 2131296266, so 2131296263 + 1 is the id of no field in this class.
   */
  public static final int FixedBehind = 2131296266;
  
  public static final int FixedFront = 2131296267;
  
  public static final int LEFT = 2131296268;
  
  public static final int MatchLayout = 2131296270;
  
  public static final int NONE = 2131296271;
  
  /**
   * Because they are compile-time constants, these fields may serve as case labels in a switch on
   * an id. Every value here differs, so no two of them can clash as duplicate labels.
   */
  public static final int NORMAL = 2131296272;
  
  public static final int RIGHT = 2131296273;
  
  public static final int SELECT = 2131296274;
  
  public static final int Scale = 2131296277;
  
  public static final int TOP = 2131296278;
  
  public static final int TRIANGLE = 2131296279;
  
  public static final int Translate = 2131296280;
  
  /**
   * The nineteen fields from action0 through actions fill 2131296281 to 2131296299 without a gap.
   * The next field, activity_chooser_view_content, jumps to 2131296303.
   */
  public static final int action0 = 2131296281;
  
  public static final int action_bar = 2131296282;
  
  public static final int action_bar_activity_content = 2131296283;
  
  public static final int action_bar_container = 2131296284;
  
  public static final int action_bar_root = 2131296285;
  
  public static final int action_bar_spinner = 2131296286;
  
  public static final int action_bar_subtitle = 2131296287;
  
  public static final int action_bar_title = 2131296288;
  
  public static final int action_container = 2131296289;
  
  public static final int action_context_bar = 2131296290;
  
  public static final int action_divider = 2131296291;
  
  public static final int action_image = 2131296292;
  
  public static final int action_menu_divider = 2131296293;
  
  public static final int action_menu_presenter = 2131296294;
  
  public static final int action_mode_bar = 2131296295;
  
  public static final int action_mode_bar_stub = 2131296296;
  
  public static final int action_mode_close_button = 2131296297;
  
  public static final int action_text = 2131296298;
  
  public static final int actions = 2131296299;
  
  public static final int activity_chooser_view_content = 2131296303;
  
  public static final int activity_common_auth_web = 2131296304;
  
  public static final int add = 2131296308;
  
  public static final int album_button = 2131296309;
  
  public static final int alertTitle = 2131296310;
  
  public static final int always = 2131296312;
  
  /**
   * The amap_map3d_* fields run from 2131296313 to 2131296341, twenty-nine values for twenty-nine
   * fields in name order.
   */
  public static final int amap_map3d_city_header = 2131296313;
  
  public static final int amap_map3d_city_header_image = 2131296314;
  
  public static final int amap_map3d_city_listview = 2131296315;
  
  public static final int amap_map3d_dialog_cancle = 2131296316;
  
  public static final int amap_map3d_dialog_delete = 2131296317;
  
  public static final int amap_map3d_dialog_status = 2131296318;
  
  public static final int amap_map3d_dialog_title = 2131296319;
  
  public static final int amap_map3d_divider1 = 2131296320;
  
  public static final int amap_map3d_download_header = 2131296321;
  
  public static final int amap_map3d_download_header_image = 2131296322;
  
  public static final int amap_map3d_download_header_text = 2131296323;
  
  public static final int amap_map3d_download_listview = 2131296324;
  
  public static final int amap_map3d_download_progress_status = 2131296325;
  
  public static final int amap_map3d_download_status_image = 2131296326;
  
  public static final int amap_map3d_download_status_layout = 2131296327;
  
  public static final int amap_map3d_download_title_back = 2131296328;
  
  public static final int amap_map3d_download_title_layout = 2131296329;
  
  public static final int amap_map3d_download_title_text = 2131296330;
  
  public static final int amap_map3d_footer = 2131296331;
  
  public static final int amap_map3d_group_image = 2131296332;
  
  public static final int amap_map3d_group_text = 2131296333;
  
  public static final int amap_map3d_header = 2131296334;
  
  public static final int amap_map3d_name = 2131296335;
  
  public static final int amap_map3d_name_size = 2131296336;
  
  public static final int amap_map3d_progress = 2131296337;
  
  public static final int amap_map3d_search_input = 2131296338;
  
  public static final int amap_map3d_search_input_clean = 2131296339;
  
  public static final int amap_map3d_search_input_searchimg = 2131296340;
  
  public static final int amap_map3d_search_listview = 2131296341;
  
  public static final int anchored = 2131296342;
  
  public static final int async = 2131296343;
  
  public static final int auto = 2131296348;
  
  public static final int autonavi_continue_navi = 2131296349;
  
  public static final int autonavi_speed_click_frame = 2131296350;
  
  public static final int autonavi_speed_mode = 2131296351;
  
  public static final int backward = 2131296353;
  
  public static final int bannerContainer = 2131296354;
  
  public static final int bannerTitle = 2131296355;
  
  public static final int bannerViewPager = 2131296356;
  
  public static final int beginning = 2131296358;
  
  public static final int blocking = 2131296359;
  
  public static final int bottom = 2131296360;
  
  public static final int bottom_bar = 2131296361;
  
  public static final int bottom_layout = 2131296362;
  
  public static final int bottom_to_top = 2131296363;
  
  public static final int broadcast_btn_group = 2131296364;
  
  public static final int broadcast_divider_1 = 2131296365;
  
  public static final int broadcast_divider_2 = 2131296366;
  
  public static final int btnCancel = 2131296368;
  
  /**
   * btnSubmit (2131296369) and btn_submit (2131296410) differ only in how the name is spelled, yet
   * they are separate constants. Swapping one for the other changes which id the code uses.
   */
  public static final int btnSubmit = 2131296369;
  
  public static final int btn_back = 2131296371;
  
  public static final int btn_choose_again = 2131296377;
  
  public static final int btn_commit = 2131296382;
  
  public static final int btn_del = 2131296385;
  
  public static final int btn_join_city = 2131296391;
  
  public static final int btn_look = 2131296393;
  
  public static final int btn_negative = 2131296396;
  
  public static final int btn_no = 2131296398;
  
  public static final int btn_ok = 2131296400;
  
  public static final int btn_port_navi_refresh = 2131296402;
  
  public static final int btn_positive = 2131296403;
  
  public static final int btn_preview = 2131296404;
  
  public static final int btn_submit = 2131296410;
  
  public static final int buttonPanel = 2131296419;
  
  public static final int call_change = 2131296421;
  
  public static final int call_change_cap = 2131296422;
  
  public static final int call_change_layout = 2131296423;
  
  public static final int camera = 2131296424;
  
  public static final int camera_view = 2131296425;
  
  public static final int cancel_action = 2131296426;
  
  public static final int cancel_button = 2131296427;
  
  public static final int cancel_navi_tv = 2131296428;
  
  /**
   * cb_check (2131296431), checkView (2131296440) and checkbox (2131296441) are three unrelated
   * constants despite their similar names.
   */
  public static final int cb_check = 2131296431;
  
  public static final int cb_origin = 2131296433;
  
  public static final int center = 2131296434;
  
  public static final int center_crop = 2131296435;
  
  public static final int center_inside = 2131296437;
  
  public static final int checkView = 2131296440;
  
  public static final int checkbox = 2131296441;
  
  public static final int chk_scale_auto_change = 2131296442;
  
  public static final int chronometer = 2131296443;
  
  public static final int circle = 2131296444;
  
  public static final int circleIndicator = 2131296445;
  
  public static final int circle_square = 2131296446;
  
  public static final int close_button = 2131296451;
  
  public static final int collapseActionView = 2131296452;
  
  public static final int collapsed = 2131296453;
  
  public static final int confirm_button = 2131296454;
  
  public static final int confirm_result_container = 2131296455;
  
  public static final int container = 2131296456;
  
  public static final int content = 2131296457;
  
  public static final int contentPanel = 2131296458;
  
  public static final int content_container = 2131296459;
  
  public static final int coordinator = 2131296460;
  
  public static final int crop_container = 2131296474;
  
  public static final int crop_mask_view = 2131296475;
  
  public static final int crop_view = 2131296476;
  
  public static final int crop_view_container = 2131296477;
  
  public static final int custom = 2131296478;
  
  public static final int customPanel = 2131296479;
  
  public static final int cv_crop_image = 2131296482;
  
  /**
   * day, hour, month, second and year are spread across the table, from day at 2131296483 to year
   * at 2131297892, because placement follows name order, not meaning. The numberPicker* fields
   * form a separate set.
   */
  public static final int day = 2131296483;
  
  public static final int decor_content_parent = 2131296484;
  
  public static final int default_activity_button = 2131296485;
  
  public static final int design_bottom_sheet = 2131296486;
  
  public static final int design_menu_item_action_area = 2131296487;
  
  public static final int design_menu_item_action_area_stub = 2131296488;
  
  public static final int design_menu_item_text = 2131296489;
  
  public static final int design_navigation_view = 2131296490;
  
  public static final int dialog_item_wx_share_iv_favorite = 2131296491;
  
  public static final int dialog_item_wx_share_iv_session = 2131296492;
  
  public static final int dialog_item_wx_share_iv_timeline = 2131296493;
  
  public static final int dialog_loading_view = 2131296494;
  
  public static final int disableHome = 2131296497;
  
  public static final int display_image_view = 2131296498;
  
  public static final int display_preference_caption = 2131296499;
  
  public static final int drive_way_container = 2131296501;
  
  public static final int edit_query = 2131296511;
  
  public static final int enable_service_text = 2131296514;
  
  public static final int end = 2131296515;
  
  public static final int end_padder = 2131296516;
  
  public static final int et_message = 2131296530;
  
  public static final int et_phone = 2131296532;
  
  public static final int exit = 2131296537;
  
  public static final int exit_layout = 2131296539;
  
  public static final int exit_navi_tv = 2131296540;
  
  public static final int exit_navigation_land = 2131296541;
  
  public static final int exit_navigation_portrait = 2131296542;
  
  public static final int exit_navigation_sim = 2131296543;
  
  public static final int expand_activities_button = 2131296544;
  
  public static final int expanded = 2131296545;
  
  public static final int expanded_menu = 2131296546;
  
  public static final int expect_date_portrait = 2131296547;
  
  public static final int expect_info_portrait = 2131296548;
  
  public static final int feeckback_line_v = 2131296550;
  
  public static final int fill = 2131296551;
  
  public static final int filled = 2131296554;
  
  public static final int fit_center = 2131296555;
  
  public static final int fit_end = 2131296556;
  
  public static final int fit_image = 2131296557;
  
  public static final int fit_start = 2131296558;
  
  public static final int fit_xy = 2131296559;
  
  public static final int fixed = 2131296560;
  
  public static final int fl_fuwu = 2131296561;
  
  public static final int fl_miaoshu = 2131296562;
  
  public static final int fl_pingjia = 2131296563;
  
  public static final int fl_pop_blank = 2131296564;
  
  public static final int fl_yunfei = 2131296566;
  
  public static final int fl_zhuangxie = 2131296567;
  
  public static final int footer_bar = 2131296570;
  
  public static final int forever = 2131296571;
  
  public static final int forward = 2131296572;
  
  public static final int free = 2131296576;
  
  public static final int freeCropImageView = 2131296577;
  
  public static final int ghost_view = 2131296578;
  
  public static final int gifView = 2131296579;
  
  /**
   * If this or any other id here is used as a key for View.setTag(int, Object), the platform
   * throws IllegalArgumentException for keys whose top byte is below 2, that is, below 33554432.
   * The smallest value in this class, 2131296257, is far above that bound.
   */
  public static final int glide_custom_view_target_tag = 2131296580;
  
  public static final int gone = 2131296581;
  
  public static final int gps_icon = 2131296582;
  
  public static final int gps_txt = 2131296583;
  
  public static final int group_divider = 2131296584;
  
  public static final int gv_loading = 2131296586;
  
  public static final int hidden = 2131296587;
  
  public static final int home = 2131296588;
  
  public static final int homeAsUp = 2131296589;
  
  public static final int horizontal = 2131296590;
  
  public static final int hour = 2131296591;
  
  public static final int ib_arrow = 2131296592;
  
  public static final int ib_right = 2131296595;
  
  public static final int icon = 2131296597;
  
  public static final int icon_group = 2131296598;
  
  public static final int identify_failed = 2131296599;
  
  public static final int identify_success = 2131296600;
  
  public static final int ifRoom = 2131296601;
  
  public static final int image = 2131296602;
  
  public static final int img_address_select = 2131296604;
  
  /**
   * The three immersion_* fields sit at 2131296636 to 2131296638, right after img_address_select
   * at 2131296604. The jump of 32 shows how far apart neighbouring names can land.
   */
  public static final int immersion_fits_layout_overlap = 2131296636;
  
  public static final int immersion_navigation_bar_view = 2131296637;
  
  public static final int immersion_status_bar_view = 2131296638;
  
  public static final int indicatorInside = 2131296641;
  
  public static final int info = 2131296642;
  
  public static final int info_portrait = 2131296643;
  
  public static final int invisible = 2131296647;
  
  public static final int ip_rl_box = 2131296648;
  
  public static final int italic = 2131296649;
  
  public static final int item_touch_helper_previous_elevation = 2131296658;
  
  public static final int iv = 2131296672;
  
  public static final int ivEmpty = 2131296674;
  
  /**
   * iv_add1 and iv_add2 are 2131296675 and 2131296676. The digit is part of each name, and the
   * adjacency of their values is not something code may rely on.
   */
  public static final int iv_add1 = 2131296675;
  
  public static final int iv_add2 = 2131296676;
  
  public static final int iv_call = 2131296682;
  
  public static final int iv_cha = 2131296689;
  
  /**
   * iv_close, iv_close1 and iv_close2 take 2131296691, 2131296692 and 2131296693. Each is its own
   * constant, and the unsuffixed name is not an alias for either numbered one.
   */
  public static final int iv_close = 2131296691;
  
  public static final int iv_close1 = 2131296692;
  
  public static final int iv_close2 = 2131296693;
  
  public static final int iv_cover = 2131296695;
  
  public static final int iv_er_wei_ma1 = 2131296698;
  
  public static final int iv_er_wei_ma2 = 2131296699;
  
  public static final int iv_folder_check = 2131296700;
  
  public static final int iv_hao = 2131296704;
  
  public static final int iv_img = 2131296707;
  
  public static final int iv_img_del = 2131296708;
  
  public static final int iv_line = 2131296709;
  
  public static final int iv_pic = 2131296711;
  
  public static final int iv_pingjia_type = 2131296712;
  
  public static final int iv_share = 2131296714;
  
  public static final int iv_success = 2131296717;
  
  public static final int iv_tab_icon = 2131296719;
  
  public static final int iv_thumb = 2131296720;
  
  public static final int iv_zhong = 2131296725;
  
  public static final int keep_on_navigation_caption_portrait = 2131296726;
  
  public static final int labeled = 2131296727;
  
  public static final int largeLabel = 2131296728;
  
  public static final int layout = 2131296729;
  
  public static final int layout_item = 2131296760;
  
  public static final int lbs_navi_custom_bottom_view = 2131296795;
  
  public static final int lbs_navi_middle = 2131296796;
  
  public static final int lbs_navi_time_and_km = 2131296797;
  
  public static final int left = 2131296798;
  
  public static final int left_to_right = 2131296799;
  
  public static final int light_button = 2131296800;
  
  public static final int line1 = 2131296802;
  
  public static final int line3 = 2131296803;
  
  public static final int linear = 2131296806;
  
  public static final int listMode = 2131296808;
  
  public static final int listView = 2131296809;
  
  public static final int list_item = 2131296810;
  
  public static final int ll1 = 2131296812;
  
  public static final int ll2 = 2131296813;
  
  public static final int ll3 = 2131296814;
  
  public static final int ll_add_pic = 2131296816;
  
  public static final int ll_baidu = 2131296820;
  
  public static final int ll_bank_card = 2131296821;
  
  public static final int ll_bottom = 2131296822;
  
  public static final int ll_cha = 2131296826;
  
  public static final int ll_content = 2131296831;
  
  public static final int ll_dir = 2131296833;
  
  public static final int ll_gaode = 2131296835;
  
  public static final int ll_hao = 2131296836;
  
  public static final int ll_no = 2131296844;
  
  public static final int ll_pingjia = 2131296849;
  
  public static final int ll_quxiaotime = 2131296852;
  
  public static final int ll_tap = 2131296858;
  
  public static final int ll_time = 2131296859;
  
  public static final int ll_tupian = 2131296864;
  
  public static final int ll_xie = 2131296868;
  
  public static final int ll_xiehuotime = 2131296869;
  
  public static final int ll_xieyi = 2131296870;
  
  public static final int ll_zhifutime = 2131296872;
  
  public static final int ll_zhong = 2131296873;
  
  public static final int ll_zhuang = 2131296874;
  
  public static final int ll_zhuanghuotime = 2131296875;
  
  public static final int llxie = 2131296877;
  
  public static final int lly_result = 2131296878;
  
  /**
   * load_more_load_end_view, load_more_load_fail_view and load_more_loading_view take 2131296879
   * to 2131296881 in name order. Their order carries no meaning for any state they may stand for.
   */
  public static final int load_more_load_end_view = 2131296879;
  
  public static final int load_more_load_fail_view = 2131296880;
  
  public static final int load_more_loading_view = 2131296881;
  
  public static final int loading_progress = 2131296882;
  
  public static final int loading_text = 2131296883;
  
  public static final int margin = 2131296926;
  
  public static final int margin_bottom = 2131296927;
  
  public static final int mask = 2131296928;
  
  public static final int masked = 2131296929;
  
  public static final int masker = 2131296930;
  
  public static final int matrix = 2131296931;
  
  public static final int media_actions = 2131296932;
  
  public static final int message = 2131296933;
  
  public static final int middle = 2131296934;
  
  public static final int min = 2131296935;
  
  public static final int mini = 2131296936;
  
  public static final int month = 2131296937;
  
  public static final int mtrl_child_content_container = 2131296938;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296939;
  
  public static final int multiply = 2131296940;
  
  /**
   * The five nav_sdk_* fields, 2131296944 to 2131296948, sort ahead of every navi_* field. After
   * the shared "nav", '_' (95) compares below 'i' (105).
   */
  public static final int nav_sdk_ic_multi_route_traffic_lights = 2131296944;
  
  public static final int nav_sdk_image_multi_route_toll = 2131296945;
  
  public static final int nav_sdk_tv_multi_route_detail = 2131296946;
  
  public static final int nav_sdk_tv_multi_route_time_info = 2131296947;
  
  public static final int nav_sdk_tv_multi_route_traffic_lights = 2131296948;
  
  public static final int navi_alert_layout = 2131296949;
  
  public static final int navi_footer_line_end = 2131296950;
  
  public static final int navi_footer_line_start = 2131296951;
  
  public static final int navi_gps_view = 2131296952;
  
  public static final int navi_lbs_concise = 2131296953;
  
  public static final int navi_lbs_detail = 2131296954;
  
  public static final int navi_lbs_silence = 2131296955;
  
  public static final int navi_music_mode_1 = 2131296956;
  
  public static final int navi_music_mode_2 = 2131296957;
  
  public static final int navi_music_mode_caption = 2131296958;
  
  public static final int navi_music_mode_radio_group = 2131296959;
  
  public static final int navi_music_mode_view = 2131296960;
  
  public static final int navi_road_name = 2131296961;
  
  public static final int navi_sdk_adress = 2131296962;
  
  public static final int navi_sdk_apiTmcBarCar = 2131296963;
  
  public static final int navi_sdk_apiTmcBarView = 2131296964;
  
  public static final int navi_sdk_autonaviHudMirrosImage = 2131296965;
  
  public static final int navi_sdk_autonavi_btn_preview = 2131296966;
  
  public static final int navi_sdk_autonavi_zoom_and_preview_view = 2131296967;
  
  public static final int navi_sdk_autonavi_zoom_in = 2131296968;
  
  public static final int navi_sdk_autonavi_zoom_out = 2131296969;
  
  public static final int navi_sdk_content_rl = 2131296970;
  
  public static final int navi_sdk_delete_iv = 2131296971;
  
  public static final int navi_sdk_directionView = 2131296972;
  
  public static final int navi_sdk_dragView = 2131296973;
  
  /**
   * navi_sdk_drive_way (2131296974) and navi_sdk_driveway (2131296975) are distinct constants one
   * apart. drive_way_container and navi_sdk_lbs_driveway_container are two more distinct values.
   */
  public static final int navi_sdk_drive_way = 2131296974;
  
  public static final int navi_sdk_driveway = 2131296975;
  
  public static final int navi_sdk_enlarge_road_layout = 2131296976;
  
  public static final int navi_sdk_finish_choose_mid_btn = 2131296977;
  
  public static final int navi_sdk_forbidden = 2131296978;
  
  public static final int navi_sdk_forbidden_head = 2131296979;
  
  public static final int navi_sdk_hudmirrortitle = 2131296980;
  
  public static final int navi_sdk_icon_tip_close = 2131296981;
  
  public static final int navi_sdk_icon_tip_desc = 2131296982;
  
  public static final int navi_sdk_image = 2131296983;
  
  public static final int navi_sdk_info_expand_land = 2131296984;
  
  public static final int navi_sdk_info_expand_port = 2131296985;
  
  public static final int navi_sdk_iv_action = 2131296986;
  
  public static final int navi_sdk_iv_childIcon = 2131296987;
  
  public static final int navi_sdk_iv_clean = 2131296988;
  
  public static final int navi_sdk_iv_groupIcon = 2131296989;
  
  public static final int navi_sdk_layout_strategy = 2131296990;
  
  public static final int navi_sdk_layout_tip_detail = 2131296991;
  
  public static final int navi_sdk_lbs_broadcast = 2131296992;
  
  public static final int navi_sdk_lbs_dialog_cancle = 2131296993;
  
  public static final int navi_sdk_lbs_dialog_line = 2131296994;
  
  public static final int navi_sdk_lbs_dialog_ok = 2131296995;
  
  public static final int navi_sdk_lbs_driveway_container = 2131296996;
  
  public static final int navi_sdk_lbs_forbidden_tip = 2131296997;
  
  public static final int navi_sdk_lbs_iv_forbidden_left = 2131296998;
  
  public static final int navi_sdk_lbs_layout_forbidden_info = 2131296999;
  
  public static final int navi_sdk_lbs_layout_forbidden_right = 2131297000;
  
  public static final int navi_sdk_lbs_layout_suggestpath_btn = 2131297001;
  
  public static final int navi_sdk_lbs_layout_suggestpath_info = 2131297002;
  
  public static final int navi_sdk_lbs_line_forbidden = 2131297003;
  
  public static final int navi_sdk_lbs_navi_expand_land = 2131297004;
  
  public static final int navi_sdk_lbs_navi_expand_port = 2131297005;
  
  public static final int navi_sdk_lbs_navi_forbidden = 2131297006;
  
  public static final int navi_sdk_lbs_navi_middle_layout = 2131297007;
  
  public static final int navi_sdk_lbs_navi_route_tmc = 2131297008;
  
  public static final int navi_sdk_lbs_navi_speed = 2131297009;
  
  public static final int navi_sdk_lbs_navi_text_forbidden = 2131297010;
  
  public static final int navi_sdk_lbs_navi_text_forbidden_label = 2131297011;
  
  public static final int navi_sdk_lbs_navi_traffic_bar = 2131297012;
  
  public static final int navi_sdk_lbs_navi_zoomin = 2131297013;
  
  public static final int navi_sdk_lbs_navi_zoomout = 2131297014;
  
  public static final int navi_sdk_lbs_naviinfo_land_DisText_left = 2131297015;
  
  public static final int navi_sdk_lbs_naviinfo_land_DisText_top = 2131297016;
  
  public static final int navi_sdk_lbs_naviinfo_land_exit_left = 2131297017;
  
  public static final int navi_sdk_lbs_naviinfo_land_left = 2131297018;
  
  public static final int navi_sdk_lbs_naviinfo_land_left_bottomlayout = 2131297019;
  
  public static final int navi_sdk_lbs_naviinfo_land_line = 2131297020;
  
  public static final int navi_sdk_lbs_naviinfo_land_navi_continue = 2131297021;
  
  public static final int navi_sdk_lbs_naviinfo_land_nextRoadNameText_left = 2131297022;
  
  public static final int navi_sdk_lbs_naviinfo_land_nextRoadNameText_top = 2131297023;
  
  public static final int navi_sdk_lbs_naviinfo_land_nextRoad_enter_left = 2131297024;
  
  public static final int navi_sdk_lbs_naviinfo_land_nextturn_view_left = 2131297025;
  
  public static final int navi_sdk_lbs_naviinfo_land_nextturn_view_top = 2131297026;
  
  public static final int navi_sdk_lbs_naviinfo_land_text_distance = 2131297027;
  
  public static final int navi_sdk_lbs_naviinfo_land_text_time = 2131297028;
  
  public static final int navi_sdk_lbs_naviinfo_land_top = 2131297029;
  
  public static final int navi_sdk_lbs_naviinfo_ll_view_left = 2131297030;
  
  public static final int navi_sdk_lbs_por_naviinfo_collapsed = 2131297031;
  
  public static final int navi_sdk_lbs_por_naviinfo_disText_collapsed = 2131297032;
  
  public static final int navi_sdk_lbs_por_naviinfo_disText_expand = 2131297033;
  
  public static final int navi_sdk_lbs_por_naviinfo_expand = 2131297034;
  
  public static final int navi_sdk_lbs_por_naviinfo_nextRoadText_collapsed = 2131297035;
  
  public static final int navi_sdk_lbs_por_naviinfo_nextRoadText_expand = 2131297036;
  
  public static final int navi_sdk_lbs_por_naviinfo_nextturn_collapsed = 2131297037;
  
  public static final int navi_sdk_lbs_por_naviinfo_nextturn_expand = 2131297038;
  
  public static final int navi_sdk_lbs_por_naviinfo_secondturn_expand = 2131297039;
  
  public static final int navi_sdk_lbs_por_naviinfo_secondturn_text = 2131297040;
  
  public static final int navi_sdk_lbs_por_newRoad_exit_collapsed = 2131297041;
  
  public static final int navi_sdk_lbs_por_nextRoad_enter_collapsed = 2131297042;
  
  public static final int navi_sdk_lbs_por_nextRoad_enter_expand = 2131297043;
  
  public static final int navi_sdk_lbs_por_nextRoad_exit_collapsed = 2131297044;
  
  public static final int navi_sdk_lbs_por_nextRoad_exit_expand = 2131297045;
  
  public static final int navi_sdk_lbs_road_name = 2131297046;
  
  public static final int navi_sdk_lbs_road_name_container = 2131297047;
  
  /**
   * The doubled underscore is part of this identifier. A reference written with a single
   * underscore names no field in this class and will not compile.
   */
  public static final int navi_sdk_lbs_route__recalculate = 2131297048;
  
  public static final int navi_sdk_lbs_route_header = 2131297049;
  
  public static final int navi_sdk_lbs_route_iv_forbidden_pop = 2131297050;
  
  public static final int navi_sdk_lbs_route_lbs_btn = 2131297051;
  
  public static final int navi_sdk_lbs_route_strategy_btn = 2131297052;
  
  public static final int navi_sdk_lbs_route_traffic_btn = 2131297053;
  
  public static final int navi_sdk_lbs_suggestpath_tip = 2131297054;
  
  public static final int navi_sdk_lbs_tv_forbidden_detail = 2131297055;
  
  public static final int navi_sdk_lbs_tv_forbidden_time = 2131297056;
  
  public static final int navi_sdk_lbs_tv_forbidden_title = 2131297057;
  
  public static final int navi_sdk_lbs_tv_suggestpath_cancle = 2131297058;
  
  public static final int navi_sdk_lbs_tv_suggestpath_detail = 2131297059;
  
  public static final int navi_sdk_lbs_tv_suggestpath_ok = 2131297060;
  
  public static final int navi_sdk_lbs_tv_suggestpath_title = 2131297061;
  
  public static final int navi_sdk_limitSpeedTextView = 2131297062;
  
  public static final int navi_sdk_line = 2131297063;
  
  public static final int navi_sdk_loading = 2131297064;
  
  public static final int navi_sdk_map = 2131297065;
  
  public static final int navi_sdk_mapContainer = 2131297066;
  
  public static final int navi_sdk_name = 2131297067;
  
  public static final int navi_sdk_navi_container = 2131297068;
  
  public static final int navi_sdk_navi_speed = 2131297069;
  
  public static final int navi_sdk_navi_view = 2131297070;
  
  public static final int navi_sdk_naviinfo_por = 2131297071;
  
  public static final int navi_sdk_nextRoadDistanceText = 2131297072;
  
  public static final int navi_sdk_nextRoadNameText = 2131297073;
  
  public static final int navi_sdk_nightmode_select_auto = 2131297074;
  
  public static final int navi_sdk_nightmode_select_day = 2131297075;
  
  public static final int navi_sdk_nightmode_select_night = 2131297076;
  
  public static final int navi_sdk_poi_input_dest = 2131297077;
  
  public static final int navi_sdk_poi_input_mids = 2131297078;
  
  public static final int navi_sdk_poi_input_res_widget = 2131297079;
  
  public static final int navi_sdk_poi_input_start = 2131297080;
  
  public static final int navi_sdk_poi_name_tv = 2131297081;
  
  public static final int navi_sdk_refresh = 2131297082;
  
  public static final int navi_sdk_restDistanceText = 2131297083;
  
  public static final int navi_sdk_restDistanceTime = 2131297084;
  
  public static final int navi_sdk_resultList = 2131297085;
  
  public static final int navi_sdk_rg_broadcast_model = 2131297086;
  
  public static final int navi_sdk_rl_iv_add = 2131297087;
  
  public static final int navi_sdk_rl_iv_back = 2131297088;
  
  public static final int navi_sdk_rl_iv_loc = 2131297089;
  
  public static final int navi_sdk_rl_iv_switch = 2131297090;
  
  public static final int navi_sdk_rly_broadcast = 2131297091;
  
  public static final int navi_sdk_rly_btn_center = 2131297092;
  
  public static final int navi_sdk_rly_btn_left = 2131297093;
  
  public static final int navi_sdk_rly_btn_right = 2131297094;
  
  public static final int navi_sdk_roadsignimg = 2131297095;
  
  public static final int navi_sdk_route_select_foot_btnlayout = 2131297096;
  
  public static final int navi_sdk_route_select_foot_emulatornavi_btn = 2131297097;
  
  public static final int navi_sdk_route_select_foot_gpsnavi_btn = 2131297098;
  
  public static final int navi_sdk_route_select_foot_tab = 2131297099;
  
  public static final int navi_sdk_route_select_guidelist = 2131297100;
  
  public static final int navi_sdk_route_select_guidelist_layout = 2131297101;
  
  public static final int navi_sdk_route_select_info = 2131297102;
  
  public static final int navi_sdk_route_select_info_forbidden = 2131297103;
  
  public static final int navi_sdk_route_select_info_navi = 2131297104;
  
  public static final int navi_sdk_route_select_info_traffic = 2131297105;
  
  public static final int navi_sdk_route_select_loading = 2131297106;
  
  public static final int navi_sdk_route_select_loading_car = 2131297107;
  
  public static final int navi_sdk_route_select_loading_layout = 2131297108;
  
  public static final int navi_sdk_route_select_loading_refresh = 2131297109;
  
  public static final int navi_sdk_route_select_loading_refresh_layout = 2131297110;
  
  public static final int navi_sdk_route_select_loading_text = 2131297111;
  
  public static final int navi_sdk_route_select_single_layout = 2131297112;
  
  public static final int navi_sdk_route_select_single_text = 2131297113;
  
  /**
   * navi_sdk_route_select_tab1, tab2 and tab3 are 2131297114, 2131297118 and 2131297122. Each is
   * followed by its _distance, _strategy and _time fields at +1, +2 and +3. The stride of 4 is
   * only a fact of this listing, so fetch each field by name.
   */
  public static final int navi_sdk_route_select_tab1 = 2131297114;
  
  public static final int navi_sdk_route_select_tab1_distance = 2131297115;
  
  public static final int navi_sdk_route_select_tab1_strategy = 2131297116;
  
  public static final int navi_sdk_route_select_tab1_time = 2131297117;
  
  public static final int navi_sdk_route_select_tab2 = 2131297118;
  
  public static final int navi_sdk_route_select_tab2_distance = 2131297119;
  
  public static final int navi_sdk_route_select_tab2_strategy = 2131297120;
  
  public static final int navi_sdk_route_select_tab2_time = 2131297121;
  
  public static final int navi_sdk_route_select_tab3 = 2131297122;
  
  public static final int navi_sdk_route_select_tab3_distance = 2131297123;
  
  public static final int navi_sdk_route_select_tab3_strategy = 2131297124;
  
  public static final int navi_sdk_route_select_tab3_time = 2131297125;
  
  public static final int navi_sdk_route_select_tabinfo = 2131297126;
  
  public static final int navi_sdk_route_select_tabs = 2131297127;
  
  public static final int navi_sdk_route_select_top = 2131297128;
  
  public static final int navi_sdk_route_select_white_bar = 2131297129;
  
  public static final int navi_sdk_route_sliding_info = 2131297130;
  
  public static final int navi_sdk_save = 2131297131;
  
  public static final int navi_sdk_search_input = 2131297132;
  
  public static final int navi_sdk_sliding_layout = 2131297133;
  
  public static final int navi_sdk_strategy_select_complete = 2131297134;
  
  /**
   * The strategy_select tabs step by 3 rather than 4: tab1 to tab4 are 2131297135, 2131297138,
   * 2131297141 and 2131297144, each followed by its _image and _text fields.
   */
  public static final int navi_sdk_strategy_select_tab1 = 2131297135;
  
  public static final int navi_sdk_strategy_select_tab1_image = 2131297136;
  
  public static final int navi_sdk_strategy_select_tab1_text = 2131297137;
  
  public static final int navi_sdk_strategy_select_tab2 = 2131297138;
  
  public static final int navi_sdk_strategy_select_tab2_image = 2131297139;
  
  public static final int navi_sdk_strategy_select_tab2_text = 2131297140;
  
  public static final int navi_sdk_strategy_select_tab3 = 2131297141;
  
  public static final int navi_sdk_strategy_select_tab3_image = 2131297142;
  
  public static final int navi_sdk_strategy_select_tab3_text = 2131297143;
  
  public static final int navi_sdk_strategy_select_tab4 = 2131297144;
  
  public static final int navi_sdk_strategy_select_tab4_image = 2131297145;
  
  public static final int navi_sdk_strategy_select_tab4_text = 2131297146;
  
  public static final int navi_sdk_strategy_select_title = 2131297147;
  
  public static final int navi_sdk_text_forbidden = 2131297148;
  
  public static final int navi_sdk_text_forbidden_label = 2131297149;
  
  public static final int navi_sdk_text_tip_desc = 2131297150;
  
  public static final int navi_sdk_text_tip_title = 2131297151;
  
  public static final int navi_sdk_tip_limit_detail = 2131297152;
  
  public static final int navi_sdk_tip_limit_time = 2131297153;
  
  public static final int navi_sdk_title_btn_goback = 2131297154;
  
  public static final int navi_sdk_tmc_bar_container = 2131297155;
  
  public static final int navi_sdk_tmc_bar_txt = 2131297156;
  
  public static final int navi_sdk_tv_after = 2131297157;
  
  public static final int navi_sdk_tv_before = 2131297158;
  
  public static final int navi_sdk_tv_childDetail = 2131297159;
  
  public static final int navi_sdk_tv_groupDetail = 2131297160;
  
  public static final int navi_sdk_tv_groupName = 2131297161;
  
  public static final int navi_sdk_tv_msg = 2131297162;
  
  public static final int navi_sdk_type_noinput_iv = 2131297163;
  
  public static final int navi_sdk_type_tv = 2131297164;
  
  public static final int navi_sdk_view_split_line = 2131297165;
  
  public static final int navi_sdk_zoom_button_view = 2131297166;
  
  public static final int navi_traffic_bar = 2131297167;
  
  public static final int navigation_2d_north_radio_btn = 2131297169;
  
  public static final int navigation_3d_up_radio_btn = 2131297170;
  
  public static final int navigation_dayNight_mode = 2131297171;
  
  public static final int navigation_elevate_switches = 2131297172;
  
  public static final int navigation_footer_land_container = 2131297173;
  
  public static final int navigation_header_container = 2131297174;
  
  public static final int navigation_info_layout = 2131297175;
  
  public static final int navigation_info_layout_sim = 2131297176;
  
  public static final int navigation_mode_caption = 2131297177;
  
  public static final int navigation_mode_radio_group = 2131297178;
  
  public static final int navigation_mode_view = 2131297179;
  
  public static final int navigation_preview = 2131297180;
  
  public static final int navigation_road_switches = 2131297181;
  
  public static final int navigation_road_switches_container = 2131297182;
  
  public static final int navigation_service_area = 2131297183;
  
  public static final int navigation_service_ly = 2131297184;
  
  public static final int navigation_service_more_ly = 2131297185;
  
  public static final int navigation_settings_land = 2131297186;
  
  public static final int navigation_settings_portrait = 2131297187;
  
  public static final int navigation_zoom_in = 2131297188;
  
  public static final int navigation_zoom_layout = 2131297189;
  
  public static final int navigation_zoom_out = 2131297190;
  
  public static final int network_Info = 2131297191;
  
  public static final int never = 2131297192;
  
  public static final int no_identify = 2131297194;
  
  /**
   * Despite its name, none holds 2131297195, an ordinary positive id, not View.NO_ID (-1). No
   * value in this class is zero or negative, so none can be mistaken for an unset id.
   */
  public static final int none = 2131297195;
  
  public static final int normal = 2131297196;
  
  public static final int not_show = 2131297197;
  
  public static final int notification_background = 2131297198;
  
  public static final int notification_main_column = 2131297199;
  
  public static final int notification_main_column_container = 2131297200;
  
  public static final int npb_progress = 2131297201;
  
  public static final int numIndicator = 2131297202;
  
  public static final int numIndicatorInside = 2131297203;
  
  public static final int number = 2131297204;
  
  public static final int numberPassword = 2131297205;
  
  /**
   * The numberPicker* series has a gap. numberPickerMonth is 2131297210, and 2131297210 + 1 =
   * 2131297211 is no field here, while numberPickerYear is 2131297212.
   */
  public static final int numberPickerDay = 2131297207;
  
  public static final int numberPickerHour = 2131297208;
  
  public static final int numberPickerMinute = 2131297209;
  
  public static final int numberPickerMonth = 2131297210;
  
  public static final int numberPickerYear = 2131297212;
  
  /**
   * options1, options2 and options3 are 2131297213 to 2131297215. The digit belongs to each name
   * and does not turn the values into indices starting at 1.
   */
  public static final int options1 = 2131297213;
  
  public static final int options2 = 2131297214;
  
  public static final int options3 = 2131297215;
  
  public static final int optionspicker = 2131297216;
  
  public static final int outline = 2131297217;
  
  public static final int outmost_container = 2131297218;
  
  public static final int overlay_view = 2131297219;
  
  public static final int packed = 2131297220;
  
  public static final int parallax = 2131297222;
  
  public static final int parent = 2131297223;
  
  public static final int parentPanel = 2131297224;
  
  public static final int parent_matrix = 2131297225;
  
  /**
   * payout1 (2131297226) and payout2 (2131297227) are adjacent only because of name order.
   */
  public static final int payout1 = 2131297226;
  
  public static final int payout2 = 2131297227;
  
  public static final int percent = 2131297228;
  
  public static final int pin = 2131297229;
  
  public static final int progress_circular = 2131297230;
  
  public static final int progress_horizontal = 2131297231;
  
  /**
   * The fourteen push_* fields fill 2131297232 to 2131297245 without a gap, from
   * push_big_bigtext_defaultView to push_pure_close.
   */
  public static final int push_big_bigtext_defaultView = 2131297232;
  
  public static final int push_big_bigview_defaultView = 2131297233;
  
  public static final int push_big_defaultView = 2131297234;
  
  public static final int push_big_notification = 2131297235;
  
  public static final int push_big_notification_content = 2131297236;
  
  public static final int push_big_notification_date = 2131297237;
  
  public static final int push_big_notification_icon = 2131297238;
  
  public static final int push_big_notification_icon2 = 2131297239;
  
  public static final int push_big_notification_title = 2131297240;
  
  public static final int push_big_pic_default_Content = 2131297241;
  
  public static final int push_big_text_notification_area = 2131297242;
  
  public static final int push_pure_bigview_banner = 2131297243;
  
  public static final int push_pure_bigview_expanded = 2131297244;
  
  public static final int push_pure_close = 2131297245;
  
  public static final int qr_img = 2131297246;
  
  public static final int radial = 2131297247;
  
  public static final int radio = 2131297248;
  
  /**
   * The ratio_* names carry their ratio only in the identifier text. The values 2131297255 to
   * 2131297258 hold no ratio and cannot be turned back into one.
   */
  public static final int ratio_16_9 = 2131297255;
  
  public static final int ratio_3_4 = 2131297256;
  
  public static final int ratio_4_3 = 2131297257;
  
  public static final int ratio_9_16 = 2131297258;
  
  public static final int rectangle = 2131297261;
  
  /**
   * recycler1 to recycler3 are 2131297263 to 2131297265, and recyclerView1 to recyclerView3 are
   * 2131297267 to 2131297269. recyclerView sits between the two series at 2131297266, so recycler
   * and recyclerView ids must not be mixed.
   */
  public static final int recycler = 2131297262;
  
  public static final int recycler1 = 2131297263;
  
  public static final int recycler2 = 2131297264;
  
  public static final int recycler3 = 2131297265;
  
  public static final int recyclerView = 2131297266;
  
  public static final int recyclerView1 = 2131297267;
  
  public static final int recyclerView2 = 2131297268;
  
  public static final int recyclerView3 = 2131297269;
  
  public static final int refresh_balance = 2131297277;
  
  public static final int remaining_distance_portrait = 2131297280;
  
  public static final int remaining_info_portrait = 2131297281;
  
  public static final int remaining_time_portrait = 2131297282;
  
  public static final int remaining_txt_portrait = 2131297283;
  
  public static final int rest_front_info = 2131297284;
  
  public static final int rest_front_info_inner = 2131297285;
  
  public static final int rest_front_info_inner_more = 2131297286;
  
  public static final int rest_front_info_more = 2131297287;
  
  public static final int restart = 2131297288;
  
  public static final int reverse = 2131297289;
  
  public static final int right = 2131297290;
  
  public static final int right_icon = 2131297291;
  
  public static final int right_side = 2131297292;
  
  public static final int right_to_left = 2131297293;
  
  public static final int rl_ad = 2131297296;
  
  public static final int rl_all = 2131297297;
  
  public static final int rl_bottom = 2131297301;
  
  public static final int rl_toolbar = 2131297340;
  
  public static final int rl_top = 2131297341;
  
  public static final int road_name_container = 2131297345;
  
  public static final int road_switches_layout = 2131297346;
  
  public static final int rotate_button = 2131297347;
  
  public static final int rtv_msg_tip = 2131297348;
  
  public static final int rv_balance = 2131297349;
  
  public static final int rv_child = 2131297353;
  
  public static final int rv_topbar = 2131297362;
  
  public static final int save_image_matrix = 2131297363;
  
  public static final int save_non_transition_alpha = 2131297364;
  
  public static final int save_scale_type = 2131297365;
  
  public static final int sc = 2131297366;
  
  public static final int scale_auto_change_cap = 2131297367;
  
  public static final int scale_auto_change_layout = 2131297368;
  
  public static final int screen = 2131297369;
  
  public static final int scrollIndicatorDown = 2131297371;
  
  public static final int scrollIndicatorUp = 2131297372;
  
  public static final int scrollView = 2131297373;
  
  public static final int scrollable = 2131297374;
  
  /**
   * The ten search_* fields from search_badge to search_voice_btn fill 2131297375 to 2131297384
   * without a gap.
   */
  public static final int search_badge = 2131297375;
  
  public static final int search_bar = 2131297376;
  
  public static final int search_button = 2131297377;
  
  public static final int search_close_btn = 2131297378;
  
  public static final int search_edit_frame = 2131297379;
  
  public static final int search_go_btn = 2131297380;
  
  public static final int search_mag_icon = 2131297381;
  
  public static final int search_plate = 2131297382;
  
  public static final int search_src_text = 2131297383;
  
  public static final int search_voice_btn = 2131297384;
  
  public static final int second = 2131297385;
  
  public static final int seek_bar = 2131297386;
  
  public static final int select_dialog_listview = 2131297387;
  
  public static final int selected = 2131297388;
  
  public static final int separator_100 = 2131297389;
  
  public static final int separator_700 = 2131297390;
  
  /**
   * Each service_area_navi_icon_* field is followed directly by its _more twin at the next value.
   * For example, catering is 2131297391 and catering_more is 2131297392, and the pattern runs
   * through toilet 2131297401 and toilet_more 2131297402.
   */
  public static final int service_area_navi_icon_catering = 2131297391;
  
  public static final int service_area_navi_icon_catering_more = 2131297392;
  
  public static final int service_area_navi_icon_hotel = 2131297393;
  
  public static final int service_area_navi_icon_hotel_more = 2131297394;
  
  public static final int service_area_navi_icon_petrol = 2131297395;
  
  public static final int service_area_navi_icon_petrol_more = 2131297396;
  
  public static final int service_area_navi_icon_repair = 2131297397;
  
  public static final int service_area_navi_icon_repair_more = 2131297398;
  
  public static final int service_area_navi_icon_shopping = 2131297399;
  
  public static final int service_area_navi_icon_shopping_more = 2131297400;
  
  public static final int service_area_navi_icon_toilet = 2131297401;
  
  public static final int service_area_navi_icon_toilet_more = 2131297402;
  
  public static final int service_container = 2131297403;
  
  public static final int service_distance = 2131297404;
  
  public static final int service_ly_icon = 2131297405;
  
  public static final int service_more_ly_icon = 2131297406;
  
  public static final int service_name = 2131297407;
  
  public static final int service_name_more = 2131297408;
  
  public static final int shareTitle = 2131297409;
  
  public static final int share_bottom = 2131297410;
  
  public static final int shortcut = 2131297411;
  
  public static final int showCustom = 2131297412;
  
  public static final int showHome = 2131297413;
  
  public static final int showTitle = 2131297414;
  
  public static final int show_always = 2131297415;
  
  public static final int show_on_touch = 2131297416;
  
  public static final int sim_speed = 2131297418;
  
  public static final int smallLabel = 2131297420;
  
  public static final int smartRefreshLayout = 2131297421;
  
  public static final int snackbar_action = 2131297422;
  
  public static final int snackbar_text = 2131297423;
  
  public static final int spDwon = 2131297426;
  
  public static final int spacer = 2131297427;
  
  public static final int split_action_bar = 2131297428;
  
  public static final int spread = 2131297429;
  
  public static final int spread_inside = 2131297430;
  
  public static final int square = 2131297431;
  
  public static final int src_atop = 2131297432;
  
  public static final int src_in = 2131297433;
  
  public static final int src_over = 2131297434;
  
  /**
   * The five srl_classics_* fields take 2131297435 to 2131297439 in name order, from arrow to
   * update.
   */
  public static final int srl_classics_arrow = 2131297435;
  
  public static final int srl_classics_center = 2131297436;
  
  public static final int srl_classics_progress = 2131297437;
  
  public static final int srl_classics_title = 2131297438;
  
  public static final int srl_classics_update = 2131297439;
  
  public static final int start = 2131297441;
  
  /**
   * The nine status_bar_* fields fill 2131297442 to 2131297450, from status_bar_battery_bg to
   * status_bar_right_container.
   */
  public static final int status_bar_battery_bg = 2131297442;
  
  public static final int status_bar_battery_charging = 2131297443;
  
  public static final int status_bar_battery_progress_tv = 2131297444;
  
  public static final int status_bar_battery_progress_view = 2131297445;
  
  public static final int status_bar_container = 2131297446;
  
  public static final int status_bar_latest_event_content = 2131297447;
  
  public static final int status_bar_left_container = 2131297448;
  
  public static final int status_bar_mid_container = 2131297449;
  
  public static final int status_bar_right_container = 2131297450;
  
  public static final int stretch = 2131297452;
  
  public static final int submenuarrow = 2131297453;
  
  public static final int submit_area = 2131297455;
  
  public static final int sv = 2131297456;
  
  public static final int tabMode = 2131297459;
  
  public static final int tab_order = 2131297461;
  
  public static final int tag_transition_group = 2131297462;
  
  public static final int tag_unhandled_key_event_manager = 2131297463;
  
  public static final int tag_unhandled_key_listeners = 2131297464;
  
  public static final int take_photo_button = 2131297465;
  
  public static final int take_picture_container = 2131297466;
  
  public static final int text = 2131297468;
  
  public static final int text2 = 2131297469;
  
  public static final int textPassword = 2131297470;
  
  public static final int textSpacerNoButtons = 2131297471;
  
  public static final int textSpacerNoTitle = 2131297472;
  
  public static final int text_input_password_toggle = 2131297474;
  
  /**
   * textinput_counter, textinput_error and textinput_helper_text take 2131297476 to 2131297478.
   * text_input_password_toggle, with its extra underscore, sorts before them at 2131297474.
   */
  public static final int textinput_counter = 2131297476;
  
  public static final int textinput_error = 2131297477;
  
  public static final int textinput_helper_text = 2131297478;
  
  public static final int time = 2131297479;
  
  public static final int timepicker = 2131297480;
  
  public static final int tip = 2131297481;
  
  public static final int tipTextView = 2131297482;
  
  /**
   * title (2131297483), titleView (2131297485), tvTitle (2131297512) and tv_title (2131297777) are
   * four separate constants. Picking the wrong one silently points code at a different id.
   */
  public static final int title = 2131297483;
  
  public static final int titleDividerNoCustom = 2131297484;
  
  public static final int titleView = 2131297485;
  
  public static final int title_template = 2131297486;
  
  public static final int toast_image = 2131297488;
  
  public static final int toast_text = 2131297489;
  
  public static final int top = 2131297491;
  
  public static final int topPanel = 2131297492;
  
  public static final int top_bar = 2131297493;
  
  public static final int top_layer = 2131297494;
  
  public static final int top_to_bottom = 2131297495;
  
  public static final int touch_outside = 2131297496;
  
  /**
   * The five transition_* fields fill 2131297497 to 2131297501 without a gap.
   */
  public static final int transition_current_scene = 2131297497;
  
  public static final int transition_layout_save = 2131297498;
  
  public static final int transition_position = 2131297499;
  
  public static final int transition_scene_layoutid_cache = 2131297500;
  
  public static final int transition_transform = 2131297501;
  
  public static final int tv = 2131297502;
  
  public static final int tv1 = 2131297503;
  
  public static final int tv2 = 2131297504;
  
  public static final int tv3 = 2131297505;
  
  public static final int tvTitle = 2131297512;
  
  public static final int tv_address = 2131297521;
  
  public static final int tv_album = 2131297523;
  
  public static final int tv_beizhu = 2131297539;
  
  public static final int tv_bianhao = 2131297540;
  
  public static final int tv_bottom1 = 2131297543;
  
  public static final int tv_bottom2 = 2131297544;
  
  public static final int tv_camera = 2131297549;
  
  public static final int tv_cancel = 2131297551;
  
  public static final int tv_car_type = 2131297569;
  
  public static final int tv_car_xinxi = 2131297570;
  
  public static final int tv_cha = 2131297582;
  
  public static final int tv_cheliang = 2131297584;
  
  public static final int tv_chengyun = 2131297585;
  
  public static final int tv_chepai = 2131297586;
  
  public static final int tv_choose_city = 2131297591;
  
  public static final int tv_choose_type = 2131297594;
  
  public static final int tv_choose_type2 = 2131297595;
  
  public static final int tv_close = 2131297597;
  
  public static final int tv_content = 2131297601;
  
  public static final int tv_context1 = 2131297603;
  
  public static final int tv_count_time = 2131297605;
  
  public static final int tv_credit_score = 2131297608;
  
  public static final int tv_date = 2131297611;
  
  public static final int tv_des = 2131297613;
  
  public static final int tv_desc = 2131297614;
  
  public static final int tv_dingdanbianhao = 2131297616;
  
  public static final int tv_dir = 2131297617;
  
  public static final int tv_drag_tag = 2131297621;
  
  public static final int tv_end = 2131297630;
  
  public static final int tv_finish = 2131297633;
  
  public static final int tv_folder_name = 2131297637;
  
  public static final int tv_gongsi_adress_or_chepai = 2131297646;
  
  public static final int tv_hao = 2131297648;
  
  public static final int tv_hour = 2131297650;
  
  public static final int tv_huowu = 2131297651;
  
  public static final int tv_huowu_xinxi = 2131297652;
  
  public static final int tv_image_count = 2131297654;
  
  public static final int tv_jianjie = 2131297661;
  
  public static final int tv_jingdeyunfei = 2131297663;
  
  public static final int tv_jujuexaiyi = 2131297665;
  
  public static final int tv_jvjue = 2131297666;
  
  public static final int tv_lianxi_fangshi = 2131297668;
  
  public static final int tv_line = 2131297669;
  
  public static final int tv_minute = 2131297675;
  
  public static final int tv_name = 2131297679;
  
  public static final int tv_nav_xie = 2131297680;
  
  public static final int tv_nav_zhuang = 2131297681;
  
  public static final int tv_negative = 2131297682;
  
  public static final int tv_negative1 = 2131297683;
  
  public static final int tv_note = 2131297690;
  
  public static final int tv_now_price = 2131297691;
  
  public static final int tv_num = 2131297692;
  
  public static final int tv_ok = 2131297695;
  
  public static final int tv_phone = 2131297717;
  
  public static final int tv_phonenum = 2131297718;
  
  public static final int tv_pingjia_type = 2131297720;
  
  public static final int tv_pingjia_word = 2131297721;
  
  /**
   * tv_positive, tv_positive1 and tv_positive_ok are 2131297722, 2131297723 and 2131297724, three
   * ids rather than one name in three spellings. tv_negative and tv_negative1 (2131297682,
   * 2131297683) follow the same pattern.
   */
  public static final int tv_positive = 2131297722;
  
  public static final int tv_positive1 = 2131297723;
  
  public static final int tv_positive_ok = 2131297724;
  
  public static final int tv_price = 2131297725;
  
  public static final int tv_prompt = 2131297733;
  
  public static final int tv_quxiaotime = 2131297734;
  
  public static final int tv_right = 2131297740;
  
  public static final int tv_score = 2131297746;
  
  public static final int tv_score_desc = 2131297747;
  
  public static final int tv_share = 2131297752;
  
  public static final int tv_start = 2131297753;
  
  public static final int tv_tab_title = 2131297762;
  
  public static final int tv_tel = 2131297766;
  
  public static final int tv_text = 2131297767;
  
  public static final int tv_time = 2131297768;
  
  public static final int tv_tip = 2131297770;
  
  public static final int tv_title = 2131297777;
  
  public static final int tv_tuoyun = 2131297785;
  
  public static final int tv_type = 2131297787;
  
  public static final int tv_type1 = 2131297788;
  
  public static final int tv_type2 = 2131297789;
  
  public static final int tv_update_state = 2131297792;
  
  public static final int tv_user_xieyi = 2131297796;
  
  public static final int tv_wallet_already = 2131297806;
  
  public static final int tv_wallet_stay = 2131297808;
  
  public static final int tv_xiadantime = 2131297812;
  
  public static final int tv_xie = 2131297813;
  
  public static final int tv_xie_address = 2131297814;
  
  public static final int tv_xie_address_detail = 2131297815;
  
  /**
   * tv_xie_adress (2131297816) and tv_xie_address (2131297814) are different constants, as are
   * tv_zhuang_adress (2131297839) and tv_zhuang_address (2131297837). The exact spelling decides
   * which id is used.
   */
  public static final int tv_xie_adress = 2131297816;
  
  public static final int tv_xie_time = 2131297817;
  
  public static final int tv_xie_word = 2131297818;
  
  public static final int tv_xiehuotime = 2131297819;
  
  public static final int tv_xieyi_type = 2131297820;
  
  public static final int tv_xieyi_word = 2131297821;
  
  public static final int tv_yinsi_xieyi = 2131297826;
  
  public static final int tv_yunfei = 2131297828;
  
  public static final int tv_zaixianzhifu = 2131297830;
  
  public static final int tv_zhifutime = 2131297834;
  
  public static final int tv_zhong = 2131297835;
  
  public static final int tv_zhuang = 2131297836;
  
  public static final int tv_zhuang_address = 2131297837;
  
  public static final int tv_zhuang_address_detail = 2131297838;
  
  public static final int tv_zhuang_adress = 2131297839;
  
  public static final int tv_zhuang_time = 2131297840;
  
  public static final int tv_zhuang_word = 2131297841;
  
  public static final int tv_zhuanghuotime = 2131297842;
  
  public static final int tv_zhuangxie_fangshi = 2131297843;
  
  /**
   * tv_zhuangxiefanshi (2131297844) and tv_zhuangxie_fangshi (2131297843) are distinct constants
   * one apart.
   */
  public static final int tv_zhuangxiefanshi = 2131297844;
  
  public static final int tv_zongyunfei = 2131297848;
  
  public static final int ultraviewpager_page_container = 2131297850;
  
  public static final int uniform = 2131297851;
  
  public static final int unlabeled = 2131297852;
  
  public static final int up = 2131297853;
  
  public static final int update_choose = 2131297855;
  
  public static final int update_description = 2131297856;
  
  public static final int useLogo = 2131297857;
  
  /**
   * The four utv*IconView fields take 2131297858 to 2131297861 in name order: Bottom, Left, Right,
   * Top.
   */
  public static final int utvBottomIconView = 2131297858;
  
  public static final int utvLeftIconView = 2131297859;
  
  public static final int utvRightIconView = 2131297860;
  
  public static final int utvTopIconView = 2131297861;
  
  public static final int v = 2131297862;
  
  public static final int v_bottom = 2131297863;
  
  public static final int v_pingjia = 2131297865;
  
  public static final int v_top = 2131297870;
  
  public static final int v_tupian = 2131297871;
  
  public static final int v_xieyi = 2131297872;
  
  public static final int vertical = 2131297874;
  
  public static final int view_offset_helper = 2131297878;
  
  public static final int view_status = 2131297879;
  
  public static final int viewpager = 2131297881;
  
  public static final int visible = 2131297882;
  
  public static final int vp_order = 2131297885;
  
  public static final int webView = 2131297887;
  
  public static final int web_progress = 2131297888;
  
  public static final int withText = 2131297889;
  
  public static final int wrap = 2131297890;
  
  public static final int wrap_content = 2131297891;
  
  /**
   * year is the last field and holds the largest value in the class, 2131297892.
   */
  public static final int year = 2131297892;
  
  /**
   * Without this constructor the compiler would add a public no-argument one. Keeping it private
   * stops other classes from creating instances, which would hold no state anyway.
   */
  private R$id() {}
}
