/*
 * Holds ids of dimension resources, with values from 2131165184 to 2131165222, which code turns
 * into pixels with Resources.getDimension or getDimensionPixelSize. The result scales with screen
 * density, so the same id yields more pixels on a denser screen.
 */
package com.zalvania.comewell;

public final class R$dimen {
		/**
		 * The abc_ entries fill 2131165184 to 2131165199 without a gap, and the app's own sizes
		 * start at 2131165200 with text_size.
		 */
		public static final int abc_action_bar_default_height = 2131165186;
		public static final int abc_action_bar_icon_vertical_padding = 2131165187;
		public static final int abc_action_bar_stacked_max_height = 2131165193;
		public static final int abc_action_bar_stacked_tab_max_width = 2131165185;
		public static final int abc_action_bar_subtitle_bottom_margin = 2131165191;
		public static final int abc_action_bar_subtitle_text_size = 2131165189;
		public static final int abc_action_bar_subtitle_top_margin = 2131165190;
		public static final int abc_action_bar_title_text_size = 2131165188;
		public static final int abc_action_button_min_width = 2131165192;
		public static final int abc_config_prefDialogWidth = 2131165184;
		public static final int abc_dropdownitem_icon_width = 2131165199;
		public static final int abc_dropdownitem_text_padding_left = 2131165197;
		public static final int abc_dropdownitem_text_padding_right = 2131165198;
		public static final int abc_panel_menu_list_width = 2131165194;
		public static final int abc_search_view_preferred_width = 2131165196;
		public static final int abc_search_view_text_min_width = 2131165195;
		public static final int bt_wight = 2131165222;
		public static final int comment_height = 2131165212;
		public static final int engineer_height = 2131165215;
		public static final int image_wh = 2131165216;
		public static final int img_height = 2131165210;
		public static final int img_width = 2131165209;
		public static final int invoicephone = 2131165204;
		public static final int main_size = 2131165220;
		public static final int more_weight = 2131165214;
		public static final int order_size = 2131165221;
		public static final int order_weight = 2131165205;
		public static final int pop_cotegaryList = 2131165213;
		public static final int pop_time_width = 2131165208;
		public static final int tabviewheight = 2131165201;
		public static final int text_size = 2131165200;
		public static final int time_width = 2131165217;
		public static final int tv_renzheng = 2131165202;
		public static final int type_size = 2131165206;
		public static final int waiting_wh = 2131165211;
		public static final int wheel_height = 2131165203;
		public static final int year_width = 2131165218;
		/**
		 * title_size (2131165207) and titles_size (2131165219) are separate resources and sit
		 * after year_width, out of name order. Changing one does not resize text that uses the
		 * other.
		 */
		public static final int title_size = 2131165207;
		public static final int titles_size = 2131165219;
	}
