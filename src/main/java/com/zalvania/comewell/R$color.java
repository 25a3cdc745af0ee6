/*
 * Holds ids of color resources, with values from 2131099648 to 2131099677, which callers pass to
 * Resources.getColor or to layout attributes to get a packed ARGB int. Each field is its own
 * resource, so names that read alike, such as blue, blue_color, blue_sky and skyblue, can hold
 * different colors, and changing one leaves the others unchanged.
 */
package com.zalvania.comewell;

public final class R$color {
		/**
		 * This entry is numbered last, at 2131099677, while its normal, selected and pressed
		 * siblings take 2131099648 to 2131099650, so the four do not form one block.
		 */
		public static final int abc_search_url_text_holo = 2131099677;
		public static final int abc_search_url_text_normal = 2131099648;
		public static final int abc_search_url_text_pressed = 2131099650;
		public static final int abc_search_url_text_selected = 2131099649;
		public static final int bg_color = 2131099659;
		public static final int big_ring_color = 2131099668;
		public static final int black = 2131099656;
		public static final int blue = 2131099672;
		public static final int blue_color = 2131099667;
		public static final int blue_sky = 2131099654;
		public static final int circle_color = 2131099665;
		public static final int fen = 2131099653;
		public static final int fen1 = 2131099657;
		public static final int gray = 2131099652;
		public static final int gray2 = 2131099662;
		public static final int gray3 = 2131099663;
		public static final int gray4 = 2131099664;
		public static final int gray5 = 2131099660;
		public static final int green = 2131099671;
		public static final int green_dark = 2131099670;
		public static final int greenc = 2131099675;
		public static final int greens = 2131099676;
		public static final int nav_text_color_gray = 2131099661;
		public static final int navpage = 2131099673;
		public static final int red = 2131099658;
		public static final int ring_color = 2131099666;
		public static final int skyblue = 2131099674;
		public static final int text_color = 2131099669;
		public static final int transparent = 2131099651;
		public static final int white = 2131099655;
	}
