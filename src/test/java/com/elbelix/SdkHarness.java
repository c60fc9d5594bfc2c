/*
 * Base for the SDK's Robolectric tests. Before each test it starts a new GamePortal and clears
 * every static non-final field of the listed classes, so login, order or ad state does not carry
 * over from one test to the next. Its helpers drive screens as a user would: opened takes the next
 * started activity and builds it, type and tap act on views, and await plays the main looper until
 * a condition holds so background replies can arrive. Unity messages are read from the Unity log
 * tag.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalvoro.jointsdk.MainActivity;

import gameportal.GamePortal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts each test with a fresh SDK and an empty game portal stand-in, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {

	/**
	 * A class whose state lives in static fields must be listed here, or that state carries over
	 * between tests.
	 */
	private static final String[] SINGLETONS = {"com.elbelix.ElbeLix", "com.elbelix.model.LoginInfo",
			"com.elbelix.model.XiXiUser", "com.elbelix.model.OrderInfo", "com.elbelix.model.GraphObject",
			"com.elbelix.model.applicationInfo", "com.elbelix.model.SDKConfig", "com.elbelix.model.AdInfo",
			"com.elbelix.model.FacebookUserInfo", "com.elbelix.model.checkBrowser",
			"com.elbelix.internal.LoginHandler", "com.elbelix.internal.FaceBookHandle",
			"com.igexin.sdk.PushManager", "com.facebook.Session", "com.mol.payment.MOLPayment",
			"com.dalvoro.getui.GetuiSDK"};

	protected GamePortal portal;
	protected Application app;

	@Before
	public void resetSdk() throws Exception {
		// Each test gets an empty portal, so accounts, ads and packages must be added in the test
		// itself.
		portal = GamePortal.start();
		for (String name : SINGLETONS) {
			// Loading with initialize false resets the fields without running static initializers.
			for (Field field : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
					field.setAccessible(true);
					Class<?> type = field.getType();
					// Listed statics must be String, boolean or a reference type: Strings become
					// empty, booleans false, others null; null given to another primitive type
					// makes Field.set throw.
					field.set(null, type == String.class ? "" : type == boolean.class ? false : null);
				}
			}
		}
		app = RuntimeEnvironment.getApplication();
	}

	/** The game as Unity starts it: MainActivity with StartSDK(serverId) run on its UI thread. */
	protected MainActivity startSdk(String serverId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.StartSDK(serverId);
		return main;
	}

	/** Plays the main thread and background work until the condition holds. */
	protected void await(BooleanSupplier condition) {
		// Gives up after 20 seconds of wall time; each round idles the main looper and sleeps 20
		// ms, so about 1000 rounds at most.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	/** Opens the screen that the SDK started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T opened(Class<T> screen) {
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The next started activity must be the expected screen, so tests take screens in the
		// order the SDK opens them.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building with the captured intent hands its extras to the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected String awaitToast() {
		// Any toast satisfies this, including one shown earlier in the test.
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected String awaitUnityMessage() {
		await(() -> !unityMessages().isEmpty());
		// Returns the first Unity message, not the newest.
		return unityMessages().get(0);
	}

	/** Logs the account in through the entry and login screens, as a player does. */
	protected GameloginActivity logIn(String account, String password) {
		// Takes the entry screen off the started queue, so it must be the next one opened.
		tap(opened(GameEnterActivity.class), R.id.elbelix_first_default_but_login);
		GameloginActivity login = opened(GameloginActivity.class);
		type(login, R.id.com_elbelix_login_edit_logusername, account);
		type(login, R.id.com_elbelix_login_edit_logpassword, password);
		tap(login, R.id.com_elbelix_login_btn_submit);
		return login;
	}
}
