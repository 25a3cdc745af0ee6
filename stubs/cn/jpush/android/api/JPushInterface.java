// Stand-in for JPush's JPushInterface (a push server): records init, stop/resume, alias and tags per app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static final String PREFS = "jpush_standin";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		prefs(context).edit().putBoolean("initialized", true).apply();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void onResume(Context context) {
		prefs(context).edit().putBoolean("resumed", true).apply();
	}

	public static void onPause(Context context) {
		prefs(context).edit().putBoolean("resumed", false).apply();
	}

	/**
	 * Tags and the alias are only saved locally, and the callback runs at once with code 0,
	 * whereas the real JPush sends them to its server and answers later.
	 */
	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).apply();
		if (callback != null) {
			callback.gotResult(0, prefs(context).getString("alias", null), tags);
		}
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		prefs(context).edit().putString("alias", alias).apply();
		if (callback != null) {
			callback.gotResult(0, alias, prefs(context).getStringSet("tags", null));
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
