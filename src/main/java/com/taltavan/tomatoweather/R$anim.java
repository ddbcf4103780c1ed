/*
 * Maps each animation resource name to the integer ID that Android resource lookups take, such as
 * when a caller passes one of these to load an animation. Every value shares the 0x7f01 prefix,
 * and the low 16 bits count up by one in alphabetical order of name, so the constants form one
 * dense, sorted block. Callers hold no state here and only read the static fields.
 */
package com.taltavan.tomatoweather;

/**
 * Final, with a private constructor, so it serves only as a namespace for constants and can be
 * neither subclassed nor instantiated.
 */
public final class R$anim
{
	/**
	 * Android's resource ID layout reads this as 0xPPTTEEEE: package byte 0x7f is the app's own
	 * package, type byte 0x01 is this animation type, and entry 0x0000 is the first entry.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	/**
	 * Entries are in hex, so they run past 9 into letters: 0x7f01000a is entry 10, and 0x7f01000b
	 * on the next line is entry 11.
	 */
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	/**
	 * These are static final int constants, so javac inlines each value into any class that reads
	 * it, and a changed value reaches callers only after they are recompiled.
	 */
	public static final int anim_activity_close_enter = 0x7f01000c;
	public static final int anim_activity_close_exit = 0x7f01000d;
	public static final int anim_activity_no_anim = 0x7f01000e;
	public static final int anim_activity_open_enter = 0x7f01000f;
	public static final int anim_activity_open_exit = 0x7f010010;
	public static final int anim_alpha_fade_in = 0x7f010011;
	public static final int anim_alpha_fade_out = 0x7f010012;
	public static final int anim_bp_ad_fade_in = 0x7f010013;
	public static final int anim_bp_ad_fade_out = 0x7f010014;
	public static final int anim_popup_hide = 0x7f010015;
	public static final int anim_popup_show = 0x7f010016;
	public static final int anim_progress_rotate = 0x7f010017;
	public static final int anim_push_ad_fade_in = 0x7f010018;
	public static final int anim_push_ad_fade_out = 0x7f010019;
	public static final int appwidget_refresh_layout_anim = 0x7f01001a;
	public static final int basepopup_fade_in = 0x7f01001b;
	public static final int basepopup_fade_out = 0x7f01001c;
	public static final int bottom_in = 0x7f01001d;
	public static final int bottom_in_150_overshoot = 0x7f01001e;
	public static final int bottom_out = 0x7f01001f;
	public static final int bottom_out_150 = 0x7f010020;
	/**
	 * The entry equals the field's position in the list counted from zero: this is the 34th
	 * constant, so its entry is 0x21, which is 33.
	 */
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010021;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010022;
	public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010023;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010024;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010025;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010026;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010027;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010028;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010029;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01002a;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01002b;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01002c;
	public static final int design_bottom_sheet_slide_in = 0x7f01002d;
	public static final int design_bottom_sheet_slide_out = 0x7f01002e;
	public static final int design_snackbar_in = 0x7f01002f;
	public static final int design_snackbar_out = 0x7f010030;
	public static final int download_confirm_dialog_slide_right_in = 0x7f010031;
	public static final int download_confirm_dialog_slide_up = 0x7f010032;
	public static final int lockersdk_alpha_in = 0x7f010033;
	public static final int lockersdk_alpha_out = 0x7f010034;
	public static final int mimo_anim_in = 0x7f010035;
	public static final int mimo_anim_out = 0x7f010036;
	public static final int mtrl_bottom_sheet_slide_in = 0x7f010037;
	public static final int mtrl_bottom_sheet_slide_out = 0x7f010038;
	public static final int mtrl_card_lowers_interpolator = 0x7f010039;
	public static final int sceneadsdk_ad_bg_anim = 0x7f01003a;
	public static final int sceneadsdk_double_btn_tag_anim = 0x7f01003b;
	public static final int sceneadsdk_fade_out_anim = 0x7f01003c;
	public static final int sceneadsdk_gift_anim_bg = 0x7f01003d;
	public static final int sceneadsdk_gift_anim_big_coin = 0x7f01003e;
	public static final int sceneadsdk_gift_anim_gift = 0x7f01003f;
	public static final int sceneadsdk_gift_anim_left_top_coin = 0x7f010040;
	public static final int sceneadsdk_gift_anim_right_top_coin = 0x7f010041;
	public static final int sceneadsdk_loading_dialog_anim = 0x7f010042;
	public static final int sceneadsdk_toast_anim = 0x7f010043;
	public static final int slide_right_in = 0x7f010044;
	public static final int slide_up = 0x7f010045;
	public static final int top_in_150 = 0x7f010046;
	/**
	 * This is the last entry, 0x47 or 71, so the block holds 72 animation IDs with entries 0
	 * through 71 and no gaps.
	 */
	public static final int top_out_150 = 0x7f010047;

	/**
	 * The empty private constructor blocks instantiation from outside, so all access goes through
	 * the static fields.
	 */
	private R$anim()
	{
	}
}
