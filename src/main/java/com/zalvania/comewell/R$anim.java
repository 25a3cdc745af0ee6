/*
 * Holds the ids of the app's animation resources as static int constants. Callers pass them to
 * Android APIs such as AnimationUtils.loadAnimation or overridePendingTransition instead of file
 * names, so each value must match the packaged resource table.
 */
package com.zalvania.comewell;

public final class R$anim {
		/**
		 * Values run without a gap from 2130968576 to 2130968595, one per field, so renumbering an
		 * entry makes a lookup load a different animation.
		 */
		public static final int abc_fade_in = 2130968576;
		public static final int abc_fade_out = 2130968577;
		public static final int abc_slide_in_bottom = 2130968578;
		public static final int abc_slide_in_top = 2130968579;
		public static final int abc_slide_out_bottom = 2130968580;
		public static final int abc_slide_out_top = 2130968581;
		public static final int fade = 2130968582;
		public static final int fade_in = 2130968583;
		public static final int fade_out = 2130968584;
		public static final int fall = 2130968585;
		public static final int fall_alpha = 2130968586;
		public static final int hold = 2130968587;
		public static final int loading = 2130968588;
		public static final int progress_bg = 2130968589;
		public static final int progressdialog = 2130968590;
		public static final int splash_anim = 2130968591;
		public static final int tip = 2130968592;
		public static final int yuyin = 2130968593;
		public static final int zoomin = 2130968594;
		public static final int zoomout = 2130968595;
	}
