/*
 * Holds one integer resource id, read through Resources.getInteger for the current configuration.
 */
package com.zalvania.comewell;

public final class R$integer {
		public static final int abc_max_action_buttons = 2131230720;
	}
