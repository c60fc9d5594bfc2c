// Stand-in for the Facebook SDK's Graph request. It answers from the session's signed-in identity
// instead of Facebook's servers: "me" is that user, "/{id}" is its id with a token_for_business
// made from the id. Callbacks run on the main thread, as the SDK's do.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCompleted(execute());
			}
		});
	}

	private Response execute() {
		GraphUser user = session.isOpened() ? session.user : null;
		if (user == null) {
			return new Response(null, "session not open");
		}
		if (graphPath.equals("me")) {
			return new Response(user, null);
		}
		if (graphPath.equals("/" + user.getId())) {
			try {
				JSONObject ids = new JSONObject().put("id", user.getId())
						.put("token_for_business", "biz" + user.getId());
				return new Response(new GraphObject(ids), null);
			} catch (JSONException ex) {
				return new Response(null, ex.toString());
			}
		}
		return new Response(null, "unknown path " + graphPath);
	}
}
