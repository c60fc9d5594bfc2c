/*
 * Tests how the login form fails: the portal's own refusal text, an HTML error page in place of an
 * answer, and empty fields caught before any request. The back button then returns to the entry
 * screen.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelix.model.SDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameloginActivityTest extends SdkHarness {

	@Test
	public void wrongPasswordShowsThePortalsMessage() {
		portal.addAccount("bob", "secret1");
		startSdk("7");
		GameloginActivity login = logIn("bob", "wrong");
		assertEquals("Wrong password", awaitToast());
		assertFalse(login.isFinishing());
		// A refused login sends nothing to Unity.
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void anErrorPageInPlaceOfTheAnswerAsksToTryAgain() {
		portal.addAccount("bob", "secret1");
		// The portal answers the login check path with a page, which the SDK turns into a generic
		// retry message.
		portal.answerWithPage("Services/Phone/Member/UserCheckLog.aspx", "<html>Server Error</html>");
		startSdk("7");
		logIn("bob", "secret1");
		assertEquals("Please try again later", awaitToast());
	}

	@Test
	public void emptyFieldsSendNothingAndBackReturnsToEntry() {
		startSdk("7");
		GameloginActivity login = logIn("", "secret1");
		assertEquals(SDKConfig.getInstance().getErrornoenteremail(), ShadowToast.getTextOfLatestToast());
		type(login, R.id.com_elbelix_login_edit_logusername, "bob");
		type(login, R.id.com_elbelix_login_edit_logpassword, "");
		tap(login, R.id.com_elbelix_login_btn_submit);
		assertEquals(SDKConfig.getInstance().getErrornoenterpassword(), ShadowToast.getTextOfLatestToast());
		// An empty Member log is taken to show that neither refusal sent a request.
		assertTrue(ShadowLog.getLogsForTag("Member").isEmpty());

		tap(login, R.id.com_elbelix_gamelogin_btn_back);
		assertTrue(login.isFinishing());
		opened(GameEnterActivity.class);
	}
}
