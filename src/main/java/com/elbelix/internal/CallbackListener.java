package com.elbelix.internal;

import com.elbelix.model.LoginInfo;

/**
 * The callbacks through which the SDK answers the game.
 */
public class CallbackListener {

	public interface LoginCallback {
		void onComplete(LoginInfo logininfo);
	}

	public interface TopupCallback {
		void onComplete(Boolean bool);
	}
}
