/*
 * Checks that a refused connection gives empty text and that MD5 gives lower-case hex.
 */
package com.elbelix.internal;

import static org.junit.Assert.assertEquals;

import com.elbelix.ElbeLix;
import com.elbelix.SdkHarness;
import com.elbelix.model.PostUtility;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;

public class InvokeWebHelpTest extends SdkHarness {

	@Test
	public void refusedConnectionGivesEmptyText() throws Exception {
		// Binding and then closing a socket leaves a local port with nothing listening, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		PostUtility.getInstance().SetPostUrl("http://127.0.0.1:" + closed.getLocalPort() + "/x.aspx");
		PostUtility.getInstance().SetPostParams(new HashMap<String, String>());
		assertEquals("", new InvokeWebHelp().connectNetwork());
	}

	@Test
	public void md5IsLowerCaseHex() {
		// The MD5 of "abc" as 32 lower-case hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ElbeLix.getInstance().MD5("abc"));
	}
}
