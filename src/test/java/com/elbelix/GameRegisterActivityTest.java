/*
 * Tests the register form reached from the entry screen. A valid submission logs the new account
 * in and finishes the form, each bad field gives its configured message in a fixed order, and an
 * address the portal already holds shows the portal's own text.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelix.model.SDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameRegisterActivityTest extends SdkHarness {

	private GameRegisterActivity openRegister() {
		startSdk("7");
		tap(opened(GameEnterActivity.class), R.id.elbelix_first_default_but_register);
		return opened(GameRegisterActivity.class);
	}

	/**
	 * Fills all three fields and taps submit, returning the latest toast; the reset clears older
	 * toasts, so a null return means none was shown.
	 */
	private String submit(GameRegisterActivity register, String email, String password, String retype) {
		type(register, R.id.com_elbelix_register_edit_email, email);
		type(register, R.id.com_elbelix_register_edit_password, password);
		type(register, R.id.com_elbelix_register_edit_repassword, retype);
		ShadowToast.reset();
		tap(register, R.id.com_elbelix_register_btn_submit);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerLogsTheNewAccountIn() {
		GameRegisterActivity register = openRegister();
		submit(register, "new@mail.example", "secret1", "secret1");
		assertTrue(awaitUnityMessage().startsWith("_SceneManager.SetLoginInfo: new@mail.example|"));
		assertTrue(register.isFinishing());
	}

	@Test
	public void checksComeInOrderWithTheirMessages() {
		GameRegisterActivity register = openRegister();
		SDKConfig config = SDKConfig.getInstance();
		// Each step fixes the earlier field, so checks run: email present, email valid, password
		// present, password length, retype present, then match.
		assertEquals(config.getErrornoenteremail(), submit(register, "", "", ""));
		assertEquals(config.getErrorinvalidemail(), submit(register, "bob", "", ""));
		assertEquals(config.getErrornoenterpassword(), submit(register, "b@mail.example", "", ""));
		// Five characters fail the length check while six pass, as the next line shows.
		assertEquals(config.getErrornolengthpassword(), submit(register, "b@mail.example", "12345", ""));
		assertEquals(config.getErrornoenterrepassword(), submit(register, "b@mail.example", "123456", ""));
		assertEquals(config.getErrornomatchpassword(), submit(register, "b@mail.example", "123456", "123457"));
		assertFalse(register.isFinishing());
	}

	@Test
	public void takenAccountShowsThePortalsMessage() {
		portal.addAccount("b@mail.example", "123456");
		GameRegisterActivity register = openRegister();
		submit(register, "b@mail.example", "654321", "654321");
		// The portal refuses a taken address, and its text is shown while the form stays open.
		assertEquals("The account is already registered", awaitToast());
		assertFalse(register.isFinishing());
	}
}
