/*
 * Drives the SDK as the game does, through MainActivity's StartSDK, ActivateSDK and Pay. It checks
 * what reaches Unity, what the SDK remembers as the last login, and which screen opens next.
 */
package com.dalvoro.jointsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelix.ElbeLix;
import com.elbelix.GameEnterActivity;
import com.elbelix.GameLoginedActivity;
import com.elbelix.GameloginActivity;
import com.elbelix.R;
import com.elbelix.SdkHarness;
import com.elbelix.TopupActivity;
import com.elbelix.TopupMOLActivity;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends SdkHarness {

	@Test
	public void startSdkLoginReachesUnity() {
		// addAccount returns the id the portal gave, which appears second in the login message.
		String id = portal.addAccount("bob", "secret1");
		startSdk("7");
		GameloginActivity login = logIn("bob", "secret1");

		String message = awaitUnityMessage();
		String session = LoginInfo.getInstance().getLoginSessionID();
		// The Unity log names target and method, then joins account, account id, server id and
		// session id with bars.
		assertEquals("_SceneManager.SetLoginInfo: bob|" + id + "|7|" + session, message);
		assertTrue(session.length() > 0);
		assertTrue(login.isFinishing());
	}

	@Test
	public void startSdkWithRememberedAccountOpensLoggedInScreen() {
		GraphObject.getInstance().setContext(app);
		// With an account remembered, StartSDK skips the login form: the entry screen finishes and
		// the logged-in screen opens.
		ElbeLix.getInstance().saveLastLoginUserInfo("bob", "secret1", "7", null);
		startSdk("7");
		assertTrue(opened(GameEnterActivity.class).isFinishing());
		opened(GameLoginedActivity.class);
	}

	@Test
	public void activateSdkRecordsTheServerOfTheLoggedInAccount() {
		portal.addAccount("ann", "secret1");
		MainActivity main = startSdk("7");
		main.ActivateSDK("9");
		// Activating before any login logs that no login info exists, as the second entry under
		// this tag.
		assertEquals("激活过程|logininfo == null", ShadowLog.getLogsForTag("测试日志sdk").get(1).msg);

		logIn("ann", "secret1");
		awaitUnityMessage();
		// Once logged in, ActivateSDK stores the new server id both in the login info and in the
		// remembered account.
		main.ActivateSDK("9");
		assertEquals("9", LoginInfo.getInstance().getLoginServerID());
		HashMap<String, String> remembered = ElbeLix.getInstance().getLastLoginUserInfo();
		assertEquals("ann", remembered.get("username"));
		assertEquals("9", remembered.get("serverid"));
	}

	@Test
	public void payAnsweredUnpaidToastsCancel() {
		portal.addAccount("cat", "secret1");
		MainActivity main = startSdk("7");
		logIn("cat", "secret1");
		awaitUnityMessage();
		// MOLPayment is not told to answer paid here, so the MOL screen ends with the cancel
		// toast.
		main.Pay("7", "hero", "60");
		tap(opened(TopupActivity.class), R.id.com_elbelix_topup_btn_molpin);
		opened(TopupMOLActivity.class);
		await(() -> "取消充值".equals(ShadowToast.getTextOfLatestToast()));
	}
}
