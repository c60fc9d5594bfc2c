// Stand-in for the Facebook SDK's login session. Opening it signs in the identity that a run or a
// test gave with signInAs; with none the login fails as a cancelled one does. Each distinct status
// callback is told of each change of state once.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		/**
		 * The permissions are ignored in this stub; the Facebook SDK's request keeps them for the
		 * login.
		 */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static final String SAVED_STATE = "com.facebook.Session.state";
	private static Session activeSession;
	private static GraphUser identity;

	private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	GraphUser user;

	public Session(Context context) {
	}

	/** The identity that the next login signs in; a null id means none. */
	public static void signInAs(String id, String name, String email) throws JSONException {
		identity = id == null ? null
				: new GraphUser(new JSONObject().put("id", id).put("name", name).put("email", email));
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		SessionState saved = (SessionState) bundle.getSerializable(SAVED_STATE);
		if (saved == null) {
			return null;
		}
		Session session = new Session(context);
		session.addCallback(callback);
		session.state = saved;
		session.user = saved == SessionState.OPENED ? identity : null;
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putSerializable(SAVED_STATE, session.state);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Opens at once without any login screen, going straight from CREATED to OPENED or
	 * CLOSED_LOGIN_FAILED, unlike the Facebook SDK, which passes through OPENING and waits for the
	 * login result.
	 */
	public void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		user = identity;
		if (user != null) {
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("login cancelled"));
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void closeAndClearTokenInformation() {
		user = null;
		if (!isClosed()) {
			setState(SessionState.CLOSED, null);
		}
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** No login screen is started, so there is never a result to take. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void setState(SessionState newState, Exception exception) {
		if (newState == state) {
			return;
		}
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
