/*
 * Checks GetuiSDK's push calls after Init on a started MainActivity. Tags, aliases and silent
 * hours are taken or refused, and the client id survives a Stop followed by Start. Before Init and
 * after Stop, the client id is null and these calls are refused.
 */
package com.dalvoro.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvoro.jointsdk.MainActivity;
import com.elbelix.SdkHarness;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GetuiSDKTest extends SdkHarness {

	@Test
	public void initKeepsClientIdAndTakesTagsAliasAndSilentTime() {
		GetuiSDK.Init(Robolectric.buildActivity(MainActivity.class).setup().get());
		String clientId = GetuiSDK.GetClientID();
		assertNotNull(clientId);
		assertTrue(GetuiSDK.SetTag("vip,asia"));
		assertTrue(GetuiSDK.BindAlias("player1"));
		// Unbinding an alias that was never bound is refused.
		assertFalse(GetuiSDK.UnbindAlias("player2"));
		assertTrue(GetuiSDK.UnbindAlias("player1"));
		// Hours 22 and 8 are accepted even though the first is later in the day, while 24 or -1
		// below are refused.
		assertTrue(GetuiSDK.SetSilenceTime(22, 8));

		GetuiSDK.Stop();
		GetuiSDK.Start();
		assertEquals(clientId, GetuiSDK.GetClientID());
	}

	@Test
	public void refusalsBeforeStartAndOfBadValues() {
		assertNull(GetuiSDK.GetClientID());
		assertFalse(GetuiSDK.SetTag("vip"));
		assertFalse(GetuiSDK.BindAlias("player1"));

		GetuiSDK.Init(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertFalse(GetuiSDK.SetTag(""));
		// One empty entry between commas makes the whole tag list refused.
		assertFalse(GetuiSDK.SetTag("vip,,asia"));
		assertFalse(GetuiSDK.BindAlias(""));
		assertFalse(GetuiSDK.SetSilenceTime(24, 1));
		assertFalse(GetuiSDK.SetSilenceTime(1, -1));

		GetuiSDK.Stop();
		assertNull(GetuiSDK.GetClientID());
		assertFalse(GetuiSDK.SetTag("vip"));
	}
}
