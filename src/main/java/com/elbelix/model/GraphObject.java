/*
 * Lazily created singleton that ElbeLix's entry points fill and that the screens, LoginHandler,
 * the preferences and the resource lookups read. The context must be set before any of those
 * readers runs.
 */
package com.elbelix.model;

import android.content.Context;

import com.elbelix.internal.CallbackListener;

/**
 * Holds the context the SDK was started with and the callbacks that the game handed in.
 */
public class GraphObject {

	private static GraphObject graphobject = null;

	/**
	 * Replaced by every entry point call, so later screens start from the context passed most
	 * recently.
	 */
	private Context context = null;

	private CallbackListener.LoginCallback loginCallback = null;

	private CallbackListener.TopupCallback topupCallback = null;

	public static GraphObject getInstance(){
		if(graphobject == null){
			graphobject = new GraphObject();
		}
		return graphobject;
	}

	public void setContext(Context cxt){
		context = cxt;
	}

	public Context getContext(){
		return context;
	}

	public void setLoginCallback(CallbackListener.LoginCallback callback){
		loginCallback = callback;
	}

	public CallbackListener.LoginCallback getLoginCallback(){
		return loginCallback;
	}

	public void setTopupCallback(CallbackListener.TopupCallback callback){
		topupCallback = callback;
	}

	public CallbackListener.TopupCallback getTopupCallback(){
		return topupCallback;
	}
}
