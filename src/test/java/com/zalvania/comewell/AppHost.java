/*
 * Sets up and drives Robolectric tests against a local Backend. startServer replaces any earlier
 * server, clears the preferences singleton and publishes the new server's URL in the
 * comewell.server system property. started then saves the tokens the app's start would save, so it
 * must come after startServer, which has reset the SharedPrefHelper instance it writes through.
 * The other helpers launch activities, follow the intents they start, read toasts and collect view
 * text. They wait through waitUntil, which advances the main looper while background replies
 * arrive. The static server field is shared by every helper and test.
 */
package com.zalvania.comewell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewell.framework.network.HttpRequest;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Backend;

/** Test helper: runs the replacement server and moves the app along as Android would. */
public final class AppHost {

	public static Backend server;

	/** A fresh server for each test, and the app's server setting pointed at it. */
	public static Backend startServer() throws Exception {
		// The static field still holds the previous test's server, so it is stopped before being
		// replaced.
		if (server != null) {
			server.stop();
		}
		server = new Backend();
		// the app keeps its preferences in a singleton: a fresh application gets fresh preferences
		java.lang.reflect.Field prefs = SharedPrefHelper.class.getDeclaredField("sharedPrefHelper");
		prefs.setAccessible(true);
		// The field is static, so null is passed as the target object when clearing it.
		prefs.set(null, null);
		// test keys for the storage stand-in's signed uploads (the tree holds no key values)
		System.setProperty("comewell.oss.accessKeyId", System.getProperty("comewell.oss.accessKeyId", "test-key"));
		System.setProperty("comewell.oss.accessKeySecret", System.getProperty("comewell.oss.accessKeySecret", "test-secret"));
		// The value returned by start is used as the port in the URL that the app reads from
		// comewell.server.
		System.setProperty("comewell.server", "http://127.0.0.1:" + server.start(0));
		return server;
	}

	/** What the start leaves: a guest token saved (as WelcomeActivity does); logged in: the test account saved as LoginActivity does. */
	public static void started(boolean loggedIn) throws Exception {
		// The guest token is always saved; the user token and account are added only for a
		// logged-in start.
		SharedPrefHelper.getInstance().saveTokenInfo(HttpRequest.findSearchAPIAuthToken());
		if (loggedIn) {
			SharedPrefHelper.getInstance().saveUserToken(HttpRequest.findUserAuthToken("13800000000", "123456"));
			SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		}
	}

	/** Runs the main looper (and the clock) until the condition holds; background requests run meanwhile. */
	public static void waitUntil(BooleanSupplier condition) {
		// The 15-second deadline is measured in wall-clock time, apart from the simulated clock
		// that idleFor advances by 100 ms on each pass. A condition that never holds therefore
		// fails with an AssertionError instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// A short real sleep gives background request threads time to run between looper
				// passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * setup() takes the activity through create, start and resume before it is returned.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> type) {
		// The default intent targets the class in the test application's context and carries no
		// extras.
		return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
	}

	/** The intent that an activity starts next, waited for. */
	public static Intent nextIntent(Activity from) {
		// A one-element array lets the lambda keep the intent it found, because
		// getNextStartedActivity removes each intent it returns.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity that the given one starts next, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws Exception {
		Intent intent = nextIntent(from);
		// The class is loaded by the component's class name. If that class cannot be found,
		// ClassNotFoundException propagates to the test.
		return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public static String toast() {
		// Returns null when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	/** A view by id in the windows shown last (a popup or dialog over the activity). */
	public static View windowView(Activity a, int id) {
		// Windows added last sit at the end of the list, so searching backwards finds a popup or
		// dialog before the activity under it. Returns null if no window holds the id.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = views.get(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Every visible text under a view, in order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		// trim removes only the trailing space, so the result looks like "A | B |".
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, and each non-empty text is followed by " | ".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
