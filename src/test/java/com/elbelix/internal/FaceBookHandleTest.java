/*
 * Tests the entry screen's Facebook button. With an identity given through Session.signInAs, the
 * portal account named after its business token is logged in; with none, the session closes and
 * nothing reaches Unity.
 */
package com.elbelix.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelix.GameEnterActivity;
import com.elbelix.R;
import com.elbelix.SdkHarness;
import com.facebook.Session;

import org.junit.Test;

public class FaceBookHandleTest extends SdkHarness {

	@Test
	public void facebookButtonLogsInThePortalsAccountForTheUser() throws Exception {
		Session.signInAs("123", "Fay", "fay@mail.example");
		startSdk("7");
		GameEnterActivity enter = opened(GameEnterActivity.class);
		tap(enter, R.id.elbelix_first_default_but_facebook);
		String message = awaitUnityMessage();
		// The account is FB_ plus the business token, biz123 for id 123, then a numeric id, server
		// 7 and a session id.
		assertTrue(message, message.matches("_SceneManager.SetLoginInfo: FB_biz123\\|\\d+\\|7\\|\\w+"));
		assertTrue(enter.isFinishing());
	}

	@Test
	public void cancelledLoginClosesTheSessionAndSendsNothing() {
		startSdk("7");
		GameEnterActivity enter = opened(GameEnterActivity.class);
		tap(enter, R.id.elbelix_first_default_but_facebook);
		await(() -> Session.getActiveSession().isClosed());
		assertFalse(enter.isFinishing());
		assertTrue(unityMessages().isEmpty());
	}
}
