package com.branobex.common;

public final class R {
	public static final class anim {
		public static final int alpha_in=0x7f040000;
	}
	public static final class color {
		public static final int dialog_bg=0x7f050001;
		public static final int white=0x7f050000;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f060000;
		public static final int activity_vertical_margin=0x7f060001;
	}
	public static final class drawable {
		public static final int aaa=0x7f020000;
		public static final int dialog_bocop_loading_rotate_anim_img=0x7f020051;
		public static final int edit_del=0x7f020054;
		public static final int edit_del_focus=0x7f020055;
		public static final int edit_del_selector=0x7f020056;
		public static final int ic_launcher=0x7f02005c;
		public static final int progress_selector=0x7f0200af;
		public static final int white_normal_shape=0x7f020100;
	}
	public static final class id {
		public static final int action_settings=0x7f0a017d;
		public static final int iv_route=0x7f0a0124;
		public static final int tv=0x7f0a0125;
		public static final int tv_point=0x7f0a0126;
	}
	public static final class layout {
		public static final int activity_main=0x7f03000e;
		public static final int loding_dialog_layout=0x7f030046;
	}
	public static final class menu {
		public static final int main=0x7f0b0000;
	}
	public static final class string {
		public static final int action_settings=0x7f070002;
		public static final int app_name=0x7f070000;
		public static final int data_error=0x7f070004;
		public static final int hello_world=0x7f070001;
		public static final int network_fail=0x7f070003;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f080000;
		public static final int AppTheme=0x7f080001;
		public static final int Dialog_bocop=0x7f080002;
	}
}
