/*
 * Drives Facebook login through the Facebook Android SDK's Session API and hands the result to the
 * SDK's own login flow. A single shared instance keeps the current Activity and one status
 * callback. facebookInit installs the active session and must run before the other methods,
 * because they read the active session and currentActivity. Once a session opens, the callback
 * fetches the user's profile, then the token_for_business, fills the shared FacebookUserInfo, and
 * finally calls LoginHandler.BaseInfo. The owning Activity forwards its lifecycle events (activity
 * results, saved state, callback add and remove) to the matching methods.
 */
package com.elbelix.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.elbelix.ElbeLix;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.SDKConfig;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookHandle {
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares the same
	 * Activity and callback.
	 */
	private static FaceBookHandle facebookHandle = null;
	private Activity currentActivity;
	private FacebookUserInfo fbuserinfo = FacebookUserInfo.getInstance();
	/**
	 * Kept as one object so that removeCallback removes exactly what addCallback and the open
	 * calls registered.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	String sSiteName = "facebook";
	String sPrefix = "FB";
	/**
	 * These initializers run once, when the singleton is built, so the game ID and Facebook app ID
	 * are captured then and not read again later.
	 */
	String sGameID = Integer.toString(ElbeLix.getInstance().getGameID());
	String sUserID = "";
	String sEmail = "";
	String sUserName = "";
	String sGender = "";
	String sAppID = SDKConfig.getInstance().getLoginFaceBookAppID();
	String sSource = "android";
	String sIP = "";
	
	public static FaceBookHandle getInstance(){
		if (facebookHandle == null){
			facebookHandle = new FaceBookHandle();
		}
		return facebookHandle;
	}
	
	/**
	 * An existing active session is kept as is; otherwise the session is restored from saved state
	 * when there is some, or else a new one is created, and only then is it installed as the
	 * active session.
	 */
	public void facebookInit(Bundle savedInstanceState,Activity activity){
		currentActivity = activity;
		Session session = Session.getActiveSession();
		if (session == null){
			if (savedInstanceState != null){
				session = Session.restoreSession(activity.getBaseContext(),null, statusCallback,savedInstanceState);
			}
			if (session == null){
				session = new Session(activity.getBaseContext());
			}
			Session.setActiveSession(session);
		}
	}
	
	public void facebookAddCallBack(){
		Session.getActiveSession().addCallback(statusCallback);
	}
	
	public void facebookRemoveCallBack(){
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	/**
	 * Passes the login dialog's result to the session so that it can finish opening, which in turn
	 * fires statusCallback.
	 */
	public void facebookActivityResult(int requestCode, int resultCode, Intent data){
		Session.getActiveSession().onActivityResult(currentActivity, requestCode, resultCode, data);
	}
	
	public void facebookSaveInstanceState(Bundle outState){
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}
	
	private class SessionStatusCallback implements Session.StatusCallback{
		
		@Override
		public void call(final Session session, SessionState state,Exception exception) {
			Log.v("facebooklogin", "facebooklogin:call");
			// An opened session starts two chained asynchronous Graph requests, the second issued
			// only from inside the first one's completion.
			if (session.isOpened()) {
				Log.v("facebooklogin", "facebooklogin:isOpened");
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user,Response response) {
						Log.v("facebooklogin", "facebooklogin:onCompleted");
						if (user != null) {
								
								fbuserinfo.setSiteName(sSiteName);
								fbuserinfo.setPrefix(sPrefix);
								fbuserinfo.setGameID(sGameID);
								fbuserinfo.setOpenUserID(user.getId());
								// String.valueOf turns an absent property into the text "null"
								// rather than a null reference.
								fbuserinfo.setOpenIDEmail(String.valueOf(user.getProperty("email")));
								fbuserinfo.setOpenIDUserName(user.getName());
								fbuserinfo.setOpenIDGender(String.valueOf(user.getProperty("gender")));
								fbuserinfo.setOpenIDAppID(sAppID);
								fbuserinfo.setSource(sSource);
								fbuserinfo.setLocalIP(sIP);	
								
								Log.v("facebook back ","begin facebook userid:" + user.getId().toString());
								Bundle parameters = new Bundle();
								// Asks only for the id and token_for_business fields of the user
								// node.
								parameters.putString("fields", "id,token_for_business");
								
								// Fetch the token_for_business, then continue with the SDK login
								new Request(session,"/" + user.getId(),parameters,HttpMethod.GET,new Request.Callback() {
									
									@Override
									public void onCompleted(Response graphresponse) {
										Log.d("facebook back","graphresponse" + graphresponse.toString());
										JSONObject fbidinfo = graphresponse.getGraphObject().getInnerJSONObject();
										String stoken_for_business = null;
										try {
											stoken_for_business = fbidinfo.getString("token_for_business");
											Log.v("facebook back","token_for_business:" + stoken_for_business);
										}catch (JSONException e){
											Log.d("facebook back", "JSON error " + e.getMessage());
										}
										// The token is stored only when it is non-empty, so a
										// failed lookup leaves whatever value fbuserinfo already
										// held.
										if (stoken_for_business != null && !stoken_for_business.equals("")){
											fbuserinfo.setToken_for_business(stoken_for_business);
										}
										
										Log.v("facebook back", "OpenUserID:" + fbuserinfo.getOpenUserID());
										// Runs only after the second response, so the shared user
										// info is fully populated before the SDK login continues.
										LoginHandler.getInstance().BaseInfo(currentActivity.getBaseContext(), true, null, currentActivity,1,"Loading……",currentActivity);
									}
								}).executeAsync();
						}
					}
				}).executeAsync();				

			}else if(session.isClosed()){
				Log.v("facebooklogin","facebooklogin:isClosed="+String.valueOf(exception));
				// A closed session has its cached token cleared, so the next attempt starts
				// without it.
				session.closeAndClearTokenInformation();
					
			}
		 }
	
}
	
public void onClickFaceBookLogin(){
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed, such as the fresh one from facebookInit, is
		// opened for reading with public_profile; any other state goes through openActiveSession,
		// which may show the login UI.
		if (!session.isOpened() && !session.isClosed()){
			Log.v("facebooklogin","facebooklogin:openForRead");
			session.openForRead(new Session.OpenRequest(currentActivity).setPermissions(Arrays.asList("public_profile")).setCallback(statusCallback));
		} else {
			Log.v("facebooklogin","facebooklogin:openActiveSession");
			Session.openActiveSession(currentActivity, true, statusCallback);
		}
	}
}
