// Stand-in for the push SDK's PushManager, with only the calls GetuiSDK makes. initialize makes a
// client id once and keeps it; nothing works before initialize or after stopService. No message
// is pushed: it checks each call and keeps the client id and the bound alias.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

	/** setTag's answers. */
	public static final int TAG_OK = 0;
	public static final int TAG_NOT_STARTED = 1;
	public static final int TAG_EMPTY_NAME = 2;

	private static PushManager instance;

	private String clientId;
	private boolean started;
	private String alias;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		started = true;
	}

	public void stopService(Context context) {
		started = false;
	}

	public String getClientid(Context context) {
		return started ? clientId : null;
	}

	/** Hours run 0 to 23; a duration of 0 turns silence off. */
	public boolean setSilentTime(Context context, int beginHour, int durationHour) {
		return started && beginHour >= 0 && beginHour <= 23 && durationHour >= 0 && durationHour <= 23;
	}

	public int setTag(Context context, Tag[] tagParam) {
		if (!started) {
			return TAG_NOT_STARTED;
		}
		for (Tag tag : tagParam) {
			if (tag.getName() == null || tag.getName().length() == 0) {
				return TAG_EMPTY_NAME;
			}
		}
		return TAG_OK;
	}

	public boolean bindAlias(Context context, String alias) {
		if (!started) {
			return false;
		}
		this.alias = alias;
		return true;
	}

	/** Only the alias that is bound can be unbound. */
	public boolean unBindAlias(Context context, String alias) {
		if (!started || !alias.equals(this.alias)) {
			return false;
		}
		this.alias = null;
		return true;
	}
}
