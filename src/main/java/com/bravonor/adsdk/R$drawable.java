/*
 * Gives each drawable name a fixed int identifier, as public static final fields with no methods
 * and no mutable state; code names a drawable by reading one of these fields and passes the number
 * on to whatever lookup uses it. Every value here shares the upper sixteen bits 0x7F07, and the
 * lower sixteen bits rise together with the field names in alphabetical order, from 0x0006 up to
 * 0x02CF.
 */
package com.bravonor.adsdk;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed but still has the
 * implicit public no-argument constructor. Every field is a compile-time constant, so Java copies
 * the value into each class that reads it when that class is compiled; changing a number here has
 * no effect on callers until they are recompiled too.
 */
public final class R$drawable {
	/**
	 * Android resource identifiers pack a package byte, a type byte and a sixteen-bit entry index
	 * into one int. Worked example: 2131165190 minus 0x7F000000 (2130706432) leaves 458758, which
	 * is 0x070000 (458752) plus 6, giving 0x7F070006.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	public static final int abc_action_bar_item_background_material = 2131165191;
	public static final int abc_btn_borderless_material = 2131165192;
	public static final int abc_btn_check_material = 2131165193;
	/**
	 * The values are not consecutive: 2131165194 lies between this field and the one above and
	 * belongs to no field here, so adding one to a neighbouring id does not reliably give the next
	 * drawable.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static final int abc_btn_colored_material = 2131165197;
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	public static final int abc_btn_radio_material = 2131165199;
	/**
	 * A second skip of the same kind: 2131165200 falls between abc_btn_radio_material at
	 * 2131165199 and this field at 2131165201.
	 */
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	/**
	 * The numeric suffixes are part of the names and not an index: the fields ending in 00001 and
	 * 00012 hold the adjacent ids 2131165203 and 2131165204, so a suffix cannot be used to work
	 * out an id.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static final int abc_cab_background_internal_bg = 2131165205;
	public static final int abc_cab_background_top_material = 2131165206;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static final int abc_control_background_material = 2131165208;
	public static final int abc_dialog_material_background = 2131165209;
	public static final int abc_edit_text_material = 2131165210;
	/**
	 * The values keep rising by one in step with the alphabetical names through this run, which is
	 * what keeps the whole class sorted by both name and number.
	 */
	public static final int abc_ic_ab_back_material = 2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static final int abc_ic_clear_material = 2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static final int abc_ic_go_search_api_material = 2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static final int abc_ic_menu_overflow_material = 2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static final int abc_ic_search_api_material = 2131165222;
	public static final int abc_ic_star_black_16dp = 2131165223;
	public static final int abc_ic_star_black_36dp = 2131165224;
	public static final int abc_ic_star_black_48dp = 2131165225;
	public static final int abc_ic_star_half_black_16dp = 2131165226;
	public static final int abc_ic_star_half_black_36dp = 2131165227;
	public static final int abc_ic_star_half_black_48dp = 2131165228;
	public static final int abc_ic_voice_search_api_material = 2131165229;
	public static final int abc_item_background_holo_dark = 2131165230;
	public static final int abc_item_background_holo_light = 2131165231;
	public static final int abc_list_divider_material = 2131165232;
	public static final int abc_list_divider_mtrl_alpha = 2131165233;
	public static final int abc_list_focused_holo = 2131165234;
	public static final int abc_list_longpressed_holo = 2131165235;
	public static final int abc_list_pressed_holo_dark = 2131165236;
	public static final int abc_list_pressed_holo_light = 2131165237;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
	public static final int abc_list_selector_background_transition_holo_light = 2131165239;
	public static final int abc_list_selector_disabled_holo_dark = 2131165240;
	public static final int abc_list_selector_disabled_holo_light = 2131165241;
	public static final int abc_list_selector_holo_dark = 2131165242;
	public static final int abc_list_selector_holo_light = 2131165243;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	public static final int abc_popup_background_mtrl_mult = 2131165245;
	public static final int abc_ratingbar_indicator_material = 2131165246;
	public static final int abc_ratingbar_material = 2131165247;
	public static final int abc_ratingbar_small_material = 2131165248;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
	public static final int abc_seekbar_thumb_material = 2131165254;
	public static final int abc_seekbar_tick_mark_material = 2131165255;
	public static final int abc_seekbar_track_material = 2131165256;
	public static final int abc_spinner_mtrl_am_alpha = 2131165257;
	public static final int abc_spinner_textfield_background_material = 2131165258;
	public static final int abc_switch_thumb_material = 2131165259;
	public static final int abc_switch_track_mtrl_alpha = 2131165260;
	public static final int abc_tab_indicator_material = 2131165261;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
	public static final int abc_text_cursor_material = 2131165263;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
	public static final int abc_textfield_default_mtrl_alpha = 2131165271;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
	public static final int abc_textfield_search_material = 2131165274;
	/**
	 * The last field of the abc_ group, at 2131165275; the next field jumps by 38 to 2131165313,
	 * yet the ascending order still holds.
	 */
	public static final int abc_vector_test = 2131165275;
	/**
	 * 2131165314 is skipped after this field, so the appdownloader_ values run 313, 315, 316, 317
	 * and then 319.
	 */
	public static final int appdownloader_action_bg = 2131165313;
	public static final int appdownloader_ad_detail_download_progress = 2131165315;
	public static final int appdownloader_detail_download_success_bg = 2131165316;
	public static final int appdownloader_download_progress_bar_horizontal = 2131165317;
	/**
	 * This variant of the horizontal progress bar sits two above its base form at 2131165317, not
	 * one, so variants are not at a fixed offset from their base names.
	 */
	public static final int appdownloader_download_progress_bar_horizontal_night = 2131165319;
	/**
	 * Worked example: 2131165536 - 2130706432 = 459104, and 459104 - 458752 = 352 = 0x160, so this
	 * id is 0x7F070160; the _web form follows directly at 2131165537.
	 */
	public static final int bravonor_sdk_close = 2131165536;
	public static final int bravonor_sdk_close_web = 2131165537;
	/**
	 * Starts a contiguous run of twelve values, 2131165739 through 2131165750, with no gaps up to
	 * notify_panel_notification_icon_bg, although each field should still be read by name rather
	 * than by its position in the run.
	 */
	public static final int notification_action_background = 2131165739;
	public static final int notification_bg = 2131165740;
	public static final int notification_bg_low = 2131165741;
	public static final int notification_bg_low_normal = 2131165742;
	public static final int notification_bg_low_pressed = 2131165743;
	public static final int notification_bg_normal = 2131165744;
	public static final int notification_bg_normal_pressed = 2131165745;
	public static final int notification_icon_background = 2131165746;
	public static final int notification_template_icon_bg = 2131165747;
	public static final int notification_template_icon_low_bg = 2131165748;
	public static final int notification_tile_bg = 2131165749;
	public static final int notify_panel_notification_icon_bg = 2131165750;
	public static final int recmd_blue_bidu = 2131165762;
	/**
	 * The dark and light forms hold adjacent values, 2131165789 and 2131165790, in the same
	 * alphabetical order as their names.
	 */
	public static final int tooltip_frame_dark = 2131165789;
	public static final int tooltip_frame_light = 2131165790;
	/**
	 * Starts the tt_ group, which runs from 2131165791 to 2131165903 and is the largest block in
	 * the class.
	 */
	public static final int tt_ad_backup_bk = 2131165791;
	public static final int tt_ad_backup_bk2 = 2131165792;
	public static final int tt_ad_cover_btn_begin_bg = 2131165793;
	public static final int tt_ad_cover_btn_draw_begin_bg = 2131165794;
	public static final int tt_ad_download_progress_bar_horizontal = 2131165795;
	public static final int tt_ad_logo = 2131165796;
	public static final int tt_ad_logo_background = 2131165797;
	public static final int tt_ad_logo_reward_full = 2131165798;
	public static final int tt_ad_logo_small = 2131165799;
	/**
	 * Skips 2131165800, following tt_ad_logo_small at 2131165799.
	 */
	public static final int tt_ad_skip_btn_bg = 2131165801;
	public static final int tt_back_video = 2131165806;
	public static final int tt_backup_btn_1 = 2131165807;
	public static final int tt_backup_btn_2 = 2131165808;
	public static final int tt_browser_download_selector = 2131165809;
	public static final int tt_browser_progress_style = 2131165810;
	public static final int tt_circle_solid_mian = 2131165811;
	public static final int tt_close_move_detail = 2131165812;
	/**
	 * The normal and pressed forms hold 2131165813 and 2131165814, just after tt_close_move_detail
	 * at 2131165812, since the shorter name sorts first.
	 */
	public static final int tt_close_move_details_normal = 2131165813;
	public static final int tt_close_move_details_pressed = 2131165814;
	/**
	 * Jumps from 2131165814 to 2131165818, leaving three values between them unused by this class.
	 */
	public static final int tt_custom_dialog_bg = 2131165818;
	public static final int tt_detail_video_btn_bg = 2131165819;
	public static final int tt_dislike_bottom_seletor = 2131165820;
	public static final int tt_dislike_cancle_bg_selector = 2131165821;
	/**
	 * Jumps from 2131165821 to 2131165824; the two dislike icons then hold adjacent values.
	 */
	public static final int tt_dislike_icon = 2131165824;
	public static final int tt_dislike_icon2 = 2131165825;
	public static final int tt_dislike_middle_seletor = 2131165826;
	public static final int tt_dislike_top_bg = 2131165828;
	public static final int tt_dislike_top_seletor = 2131165829;
	public static final int tt_download_corner_bg = 2131165831;
	public static final int tt_draw_back_bg = 2131165833;
	public static final int tt_enlarge_video = 2131165834;
	public static final int tt_forward_video = 2131165835;
	public static final int tt_install_bk = 2131165836;
	public static final int tt_install_btn_bk = 2131165837;
	public static final int tt_leftbackbutton_titlebar_photo_preview = 2131165838;
	public static final int tt_leftbackicon_selector = 2131165839;
	public static final int tt_leftbackicon_selector_for_dark = 2131165840;
	public static final int tt_lefterbackicon_titlebar = 2131165841;
	public static final int tt_lefterbackicon_titlebar_for_dark = 2131165842;
	public static final int tt_lefterbackicon_titlebar_press = 2131165843;
	public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131165844;
	public static final int tt_mute = 2131165845;
	public static final int tt_mute_btn_bg = 2131165846;
	public static final int tt_new_pause_video = 2131165847;
	public static final int tt_new_pause_video_press = 2131165848;
	public static final int tt_new_play_video = 2131165849;
	public static final int tt_normalscreen_loading = 2131165850;
	/**
	 * Jumps from 2131165850 to 2131165853, following tt_normalscreen_loading.
	 */
	public static final int tt_play_movebar_textpage = 2131165853;
	public static final int tt_playable_btn_bk = 2131165854;
	public static final int tt_playable_l_logo = 2131165855;
	public static final int tt_playable_progress_style = 2131165856;
	public static final int tt_refreshing_video_textpage = 2131165857;
	public static final int tt_refreshing_video_textpage_normal = 2131165858;
	public static final int tt_refreshing_video_textpage_pressed = 2131165859;
	public static final int tt_reward_countdown_bg = 2131165860;
	public static final int tt_reward_dislike_icon = 2131165861;
	public static final int tt_reward_full_new_bar_bg = 2131165862;
	public static final int tt_reward_full_new_bar_btn_bg = 2131165863;
	public static final int tt_reward_full_video_backup_btn_bg = 2131165864;
	public static final int tt_reward_video_download_btn_bg = 2131165865;
	public static final int tt_seek_progress = 2131165866;
	public static final int tt_seek_thumb = 2131165867;
	public static final int tt_seek_thumb_fullscreen = 2131165868;
	public static final int tt_seek_thumb_fullscreen_press = 2131165869;
	public static final int tt_seek_thumb_fullscreen_selector = 2131165870;
	public static final int tt_seek_thumb_normal = 2131165871;
	public static final int tt_seek_thumb_press = 2131165872;
	public static final int tt_shadow_btn_back = 2131165873;
	public static final int tt_shadow_btn_back_withoutnight = 2131165874;
	public static final int tt_shadow_fullscreen_top = 2131165875;
	public static final int tt_shadow_lefterback_titlebar = 2131165876;
	public static final int tt_shadow_lefterback_titlebar_press = 2131165877;
	public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131165878;
	public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131165879;
	public static final int tt_shrink_fullscreen = 2131165880;
	public static final int tt_shrink_video = 2131165881;
	public static final int tt_skip_text_bg = 2131165882;
	/**
	 * Skips 2131165883 after tt_skip_text_bg at 2131165882.
	 */
	public static final int tt_splash_mute = 2131165884;
	public static final int tt_splash_unmute = 2131165885;
	public static final int tt_star_empty_bg = 2131165886;
	public static final int tt_star_full_bg = 2131165887;
	public static final int tt_stop_movebar_textpage = 2131165888;
	/**
	 * Skips 2131165889 after tt_stop_movebar_textpage at 2131165888; the six titlebar close fields
	 * that follow hold consecutive values through 2131165895.
	 */
	public static final int tt_titlebar_close_drawable = 2131165890;
	public static final int tt_titlebar_close_for_dark = 2131165891;
	public static final int tt_titlebar_close_press = 2131165892;
	public static final int tt_titlebar_close_press_for_dark = 2131165893;
	public static final int tt_titlebar_close_seletor = 2131165894;
	public static final int tt_titlebar_close_seletor_for_dark = 2131165895;
	public static final int tt_unmute = 2131165896;
	public static final int tt_video_black_desc_gradient = 2131165897;
	public static final int tt_video_close_drawable = 2131165898;
	public static final int tt_video_loading_progress_bar = 2131165899;
	public static final int tt_video_progress_drawable = 2131165900;
	public static final int tt_video_traffic_continue_play_bg = 2131165901;
	public static final int tt_white_lefterbackicon_titlebar = 2131165902;
	/**
	 * The highest value in the class: 2131165903 - 2130706432 = 459471, and 459471 - 458752 = 719
	 * = 0x2CF, so the id is 0x7F0702CF. From the lowest value 2131165190 the span is only 713,
	 * well under 65536, which is why every field shares the same upper sixteen bits.
	 */
	public static final int tt_white_lefterbackicon_titlebar_press = 2131165903;
}
