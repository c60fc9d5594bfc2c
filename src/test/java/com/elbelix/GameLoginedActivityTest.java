/*
 * Covers the logged-in screen reached two ways: by fast register from the entry screen, and by an
 * account saved before StartSDK. Each case checks what the saved last-login record holds
 * afterwards and which screen comes next.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elbelix.model.GraphObject;

import org.junit.Test;

/** The fast register and the logged-in screen it leads to. */
public class GameLoginedActivityTest extends SdkHarness {

	/**
	 * The context is set on GraphObject before saving, since nothing has started the SDK yet;
	 * StartSDK then finds the saved account.
	 */
	private GameLoginedActivity openRemembered(String account, String password) {
		GraphObject.getInstance().setContext(app);
		ElbeLix.getInstance().saveLastLoginUserInfo(account, password, "7", null);
		startSdk("7");
		// opened takes screens in start order, so the entry screen must be taken before the
		// logged-in one can be.
		opened(GameEnterActivity.class);
		return opened(GameLoginedActivity.class);
	}

	@Test
	public void fastRegisterRemembersTheNewAccountAndShowsIt() {
		startSdk("7");
		tap(opened(GameEnterActivity.class), R.id.elbelix_first_default_but_fastregister);
		GameLoginedActivity logined = opened(GameLoginedActivity.class);
		String account = ElbeLix.getInstance().getLastLoginUserInfo().get("username");
		// Fast register makes up a guest account name and saves it as the last login.
		assertTrue(account.startsWith("guest"));
		assertEquals(account, ((TextView) logined.findViewById(R.id.com_elbelix_logined_text_account)).getText().toString());
	}

	@Test
	public void refusedFastRegisterToastsAndReturnsToEntry() {
		// With fast register closed at the portal, no account is saved and the entry screen is
		// opened again.
		portal.setFastRegisterOpen(false);
		startSdk("7");
		tap(opened(GameEnterActivity.class), R.id.elbelix_first_default_but_fastregister);
		assertEquals("Please try again later", awaitToast());
		opened(GameEnterActivity.class);
		assertNull(ElbeLix.getInstance().getLastLoginUserInfo().get("username"));
	}

	@Test
	public void startLogsInWithTheRememberedAccount() {
		String id = portal.addAccount("dan", "secret1");
		GameLoginedActivity logined = openRemembered("dan", "secret1");
		tap(logined, R.id.com_elbelix_logined_btn_start);
		assertTrue(awaitUnityMessage().startsWith("_SceneManager.SetLoginInfo: dan|" + id + "|7|"));
		assertTrue(logined.isFinishing());
	}

	@Test
	public void switchAccountForgetsItAndTheEntryScreenStays() {
		GameLoginedActivity logined = openRemembered("dan", "secret1");
		tap(logined, R.id.com_elbelix_logined_btn_switch);
		assertTrue(logined.isFinishing());
		assertNull(ElbeLix.getInstance().getLastLoginUserInfo().get("username"));
		// Switching clears the saved name and opens a fresh entry screen that stays open.
		assertFalse(opened(GameEnterActivity.class).isFinishing());
	}
}
