/*
 * Tests the entry screen's notice and the ad list. Starting the SDK checks the package and posts
 * an action to the portal, and while the game is in the foreground it starts floatingService,
 * which shows the first notice in a window and removes it after a minute. A separate path loads
 * ads, downloads their images and opens a list where a tap views an ad's link.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.internal.floatingService;
import com.elbelix.model.AdInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.checkBrowser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class NoticeAndAdsTest extends SdkHarness {

	@Test
	public void entryScreenChecksPackagePostsOpenAndFloatsItsNotice() {
		// An ad of type 3 with text becomes the floating notice.
		portal.addAd(3, "", "Maintenance at 9", null);
		portal.addPackage(app.getPackageName());
		startSdk("7");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = opened(GameEnterActivity.class).getComponentName();
		// The task list names the entry screen as top activity, which makes the game count as in
		// the foreground; with no tasks it counts as background.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Both come from background work, so await keeps driving the looper until they appear.
		await(() -> portal.actions().contains("4"));
		await(() -> shadowOf(app).peekNextStartedService() != null);
		// A listed package name sets sCheckpackage to "1".
		assertEquals("1", AdInfo.getInstance().sCheckpackage);
		// Robolectric only records started services, so the service is built from the recorded
		// intent and run by hand.
		floatingService service = Robolectric.buildService(floatingService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();

		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		TextView notice = (TextView) windows.getViews().stream().filter(v -> v instanceof TextView).findFirst().get();
		assertEquals("Maintenance at 9", notice.getText().toString());
		// Idling a minute of looper time runs the notice's delayed removal, after which the
		// service stops itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertFalse(windows.getViews().contains(notice));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void withNoRunningTaskTheGameCountsAsInTheBackground() {
		GraphObject.getInstance().setContext(app);
		// With sCheckpackage "0" and no tasks set, isRunningForeground answers false.
		AdInfo.getInstance().sCheckpackage = "0";
		assertFalse(checkBrowser.getInstance().isRunningForeground());
	}

	@Test
	public void emptyFirstNoticeSetsNoTimer() {
		portal.addAd(3, "", "", null);
		portal.addAd(3, "", "Later notice", null);
		startSdk("7");
		opened(GameEnterActivity.class);
		// An empty first notice is logged with adlistzmd=0, even though a later notice has text.
		await(() -> ShadowLog.getLogsForTag("enter").stream().anyMatch(log -> log.msg.equals("tests#adlistzmd=0")));
	}

	@Test
	public void downloadedAdsOpenInTheListAndATapOpensTheirLink() throws Exception {
		// Only the first ad has image bytes; the second's download gives a null bitmap, logged by
		// ShowAd, and leaves its local entry null.
		portal.addAd(0, "http://ads.example/a", "", Files.readAllBytes(Paths.get("src/main/res/drawable/com_elbelix_logo.png")));
		portal.addAd(0, "http://ads.example/b", "", null);
		GraphObject.getInstance().setContext(app);
		AdInfo ads = AdInfo.getInstance();
		assertEquals(1, ads.InitAdInfo());
		ads.DownLoadAdInfo();
		await(() -> ads.getadlist().get(0).get("local") != null
				&& ShadowLog.getLogsForTag("ShowAd").stream().anyMatch(log -> log.msg.equals("ShowAd bitmap=null")));
		assertNull(ads.getadlist().get(1).get("local"));

		ads.OpenAD();
		ADListActivity list = opened(ADListActivity.class);
		LinearLayout images = list.findViewById(R.id.com_elbelix_adlist_layout);
		// Only the ad with a downloaded image gets a view in the list.
		assertEquals(1, images.getChildCount());
		images.getChildAt(0).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		// Tapping the image sends an ACTION_VIEW intent for that ad's link.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ads.example/a", view.getDataString());
	}
}
