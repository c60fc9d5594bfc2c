/*
 * Entry points the game calls into the SDK. StartAction, GameActivateAccount and GameToTopup each
 * first store the game's context in GraphObject, because every screen opener and every preferences
 * call here reads that context. StartAction also keeps the login callback and opens the entry
 * screen. GameToTopup fills the OrderInfo singleton and keeps the top-up callback before opening
 * the top-up screen. ToFastRegister asks the portal for an account on a background thread and acts
 * on the answer on the main thread. The last-login preferences written here feed the logged-in
 * screen on the next start.
 */
package com.elbelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elbelix.internal.CallbackListener;
import com.elbelix.internal.Member;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

/**
 * The SDK's entry points for the game, and the screens' way to one another.
 */
public class ElbeLix {

	private static final String PREFERENCES = "com_elbelix";

	/**
	 * Created lazily by getInstance and kept for the process, so RegisterSource and the rest of
	 * the state here are shared by every screen.
	 */
	private static ElbeLix elbelix = null;

	/**
	 * Copied from SDKConfig by StartAction; it stays "" until then.
	 */
	public String RegisterSource = "";

	public static ElbeLix getInstance(){
		if(elbelix == null){
			elbelix = new ElbeLix();
		}
		return elbelix;
	}

	/**
	 * Account ids above 0 are accounts; the portal and the web calls give 0 or less on failure.
	 */
	public static boolean isAccountID(String accountid){
		// For example "12" gives true, while "0", "-3", "", "abc" and null give false; the last
		// three fail because parseInt throws NumberFormatException.
		try {
			return Integer.parseInt(accountid) > 0;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Context and callback go into GraphObject before ToEnter runs, because the entry screen and
	 * every later screen reach them only through it.
	 */
	public void StartAction(String ServerID, Context context, CallbackListener.LoginCallback callback){
		GraphObject.getInstance().setContext(context);
		GraphObject.getInstance().setLoginCallback(callback);
		LoginInfo.getInstance().setLoginServerID(ServerID);
		RegisterSource = SDKConfig.getInstance().getRegisterSource();
		ToEnter();
	}

	/**
	 * Records the chosen server for the logged-in account; with none the callback gets null.
	 */
	public void GameActivateAccount(String ServerID, Context context, CallbackListener.LoginCallback callback){
		GraphObject.getInstance().setContext(context);
		LoginInfo logininfo = LoginInfo.getInstance();
		// With LoginInfo's id still at or below 0 there is no earlier login, so nothing is saved
		// and the game gets null.
		if(!isAccountID(logininfo.getLoginAccountID())){
			callback.onComplete(null);
			return;
		}
		XiXiUser xixiuser = XiXiUser.getInstance();
		logininfo.setLoginServerID(ServerID);
		xixiuser.setLastServerID(ServerID);
		// Rewriting the kept login makes the next start remember this server together with the
		// account.
		saveLastLoginUserInfo(xixiuser.getLoginAccount(), xixiuser.getLoginPassword(), ServerID,
				xixiuser.getLastServerName());
		callback.onComplete(logininfo);
	}

	public void GameToTopup(Context context, String ServerID, String RoleName, String GoodsTag,
			String Extension, CallbackListener.TopupCallback callback){
		GraphObject.getInstance().setContext(context);
		LoginInfo logininfo = LoginInfo.getInstance();
		OrderInfo order = OrderInfo.getInstance();
		order.setGameID(getGameID());
		order.setGameAreaID(getGameAreaID());
		order.setAccountID(logininfo.getLoginAccountID());
		order.setSessionID(logininfo.getLoginSessionID());
		order.setUsername(XiXiUser.getInstance().getLoginAccount());
		order.setTopupServerID(ServerID);
		order.setRoleName(RoleName);
		order.setBuyItem(GoodsTag);
		order.setExtension(Extension);
		// The intent opened by ToTopup carries no extras, so the order reaches the top-up screens
		// through the OrderInfo singleton instead.
		order.setDoAction(-1);
		GraphObject.getInstance().setTopupCallback(callback);
		ToTopup();
	}

	public void ToEnter(){
		startActivity(GameEnterActivity.class);
	}

	public void ToLogin(){
		startActivity(GameloginActivity.class);
	}

	public void ToRegister(){
		startActivity(GameRegisterActivity.class);
	}

	public void toGameLogined(){
		startActivity(GameLoginedActivity.class);
	}

	public void ToTopup(){
		startActivity(TopupActivity.class);
	}

	public void ToADList(){
		startActivity(ADListActivity.class);
	}

	/**
	 * GraphObject's context may not be an Activity, and Android refuses such starts unless
	 * FLAG_ACTIVITY_NEW_TASK is set. One of the entry points must have set that context first.
	 */
	private void startActivity(Class<?> screen){
		Context cxt = GraphObject.getInstance().getContext();
		Intent intent = new Intent(cxt, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}

	/**
	 * Makes a new account at the portal; success remembers it and opens the logged-in screen.
	 */
	public void ToFastRegister(){
		// The handler is bound to the main looper, so the result can show toasts and open screens,
		// while the portal call runs on the new thread and keeps network work off the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(){
			public void run(){
				final XiXiUser xixiuser = new Member().FastRegister(
						SDKConfig.getInstance().getFastRegisterPrefix(), Integer.toString(getGameID()));
				handler.post(new Runnable(){
					public void run(){
						// Only a status above 0 counts as success; otherwise the user gets a toast
						// and returns to the entry screen.
						if(xixiuser.getStatus() > 0){
							saveLastLoginUserInfo(xixiuser.getLoginAccount(), xixiuser.getLoginPassword(),
									LoginInfo.getInstance().getLoginServerID(), xixiuser.getLastServerName());
							toGameLogined();
						}else{
							Toast.makeText(GraphObject.getInstance().getContext(), "Please try again later",
									Toast.LENGTH_LONG).show();
							ToEnter();
						}
					}
				});
			}
		}.start();
	}

	public int getGameID(){
		return SDKConfig.getInstance().getGameID();
	}

	public int getGameAreaID(){
		return SDKConfig.getInstance().getGameAreaID();
	}

	public String MD5(String text){
		try {
			// The 16 digest bytes become 32 lowercase hex characters. b & 0xff turns byte -1 into
			// 255, which prints as "ff", and %02x pads byte 10 to "0a".
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for(byte b : digest){
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception ex) {
			// This turns the checked exceptions of getInstance and getBytes into an unchecked one;
			// MD5 and UTF-8 are both required on every Java platform.
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * A random id for this device, made once and kept.
	 */
	public String getUUID(){
		SharedPreferences prefs = getPreferences();
		String uuid = prefs.getString("uuid", null);
		if(uuid == null){
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so a second call made right after this one already
			// finds the same id.
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * The account that last logged in: "username", "password", "serverid" and "servername", each
	 * null when none is kept.
	 */
	public HashMap<String, String> getLastLoginUserInfo(){
		SharedPreferences prefs = getPreferences();
		HashMap<String, String> lastinfo = new HashMap<String, String>();
		for(String key : new String[]{"username", "password", "serverid", "servername"}){
			lastinfo.put(key, prefs.getString(key, null));
		}
		return lastinfo;
	}

	/**
	 * Keeps the account for the next start; null values forget what was kept.
	 */
	public void saveLastLoginUserInfo(String username, String password, String serverid, String servername){
		// One editor and a single commit write all four keys together, so a reader never sees a
		// half-updated account.
		getPreferences().edit().putString("username", username).putString("password", password)
				.putString("serverid", serverid).putString("servername", servername).commit();
	}

	/**
	 * All keys live in one private preferences file named by PREFERENCES and opened through
	 * GraphObject's context, so this also needs that context to be set.
	 */
	private SharedPreferences getPreferences(){
		return GraphObject.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
