/*
 * Holds ids of boolean resources read through Resources.getBoolean, whose result can differ by
 * device configuration, such as screen size or platform level.
 */
package com.zalvania.comewell;

public final class R$bool {
		public static final int abc_action_bar_embed_tabs_pre_jb = 2131034112;
		public static final int abc_action_bar_expanded_action_views_exclusive = 2131034113;
		public static final int abc_config_actionMenuItemAllCaps = 2131034117;
		public static final int abc_config_allowActionMenuItemTextWithIcon = 2131034116;
		public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;
		public static final int abc_split_action_bar_is_narrow = 2131034114;
	}
