/*
 * Sends top-up order requests to the game's web services and returns each raw response string.
 * Every method builds a parameter map, sets it and the endpoint URL on the shared PostUtility
 * instance, and calls connectNetwork on a new InvokeWebHelp only when an active network exists.
 * Otherwise it returns an empty string. The two PayPal-style order calls read every order field
 * from the OrderInfo singleton, so OrderInfo must be filled before they are called. The Google
 * order call mixes values from LoginInfo, XiXiUser, OrderInfo and its own arguments, and adds an
 * MD5 code over them.
 */
package com.elbelix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.util.HashMap;
import java.util.Map;

public class Topup {
	 
	/**
	 * Base format for the game service endpoints: order creation and the two visibility checks.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();
	/**
	 * Base format for the payment callback endpoints used by the PayPal, generic create-order and
	 * LY callback calls.
	 */
	private String sPaysUrl = SDKConfig.getInstance().getPaysUrl();
	
	/**
	 * Creates an order after a Google purchase and returns the server's response, or "" when
	 * offline. Session and account values come from LoginInfo and XiXiUser, and token, package
	 * name, purchase time and extension come from OrderInfo.
	 */
	public String TopupGoogleCreateOrder(String serverid ,
			String TopupSku,String RechargeType,
			String linkorderno, String Payload, String purchaseState ,String RoleName) {
		Log.v("createorder", "co#post begin");

		XiXiUser xixiUser = XiXiUser.getInstance();
		LoginInfo loginInfo = LoginInfo.getInstance();

		String gameid = Integer.toString(ElbeLix.getInstance().getGameID());
		
		String Source="android";
		
		Map<String, String> params = new HashMap<String, String>();
		Log.v("createorder", "co#post accountid=" + loginInfo.getLoginAccountID());
		
		params.put("accountid", loginInfo.getLoginAccountID());
		Log.v("createorder", "co#post Account=" + xixiUser.getLoginAccount());
		params.put("account", xixiUser.getLoginAccount());
		params.put("Source", Source);

		params.put("gid", Integer.toString(ElbeLix.getInstance().getGameID()));
		params.put("sid", serverid);
		params.put("topupsku", TopupSku);
		params.put("rechargetype",RechargeType);
		params.put("language", SDKConfig.getInstance().getLanguage());

		params.put("paytype", "29");
		
		// The hash input must keep this exact order: gameid, accountid, account, sessionid,
		// serverid, "android", sku, then the fixed suffix. For example, gameid 12 and serverid "3"
		// put "12" first and "3" fifth. The session ID is hashed here and also sent as its own
		// sessionid field below.
		String scode = ElbeLix.getInstance().MD5(
				gameid+ loginInfo.getLoginAccountID()
						+ xixiUser.getLoginAccount()
						+ loginInfo.getLoginSessionID() + serverid+Source+ 
						TopupSku + "XiXiPhoneCreateOrder");
	
		Log.v("createorder", "co#post begin");
		
		params.put("code", scode);
		params.put("linkorderno", linkorderno);
		params.put("payload", Payload);
		params.put("paystate", purchaseState);
		params.put("sessionid", loginInfo.getLoginSessionID());

		Log.v("createorder", "co#post ServerID=" + loginInfo.getLoginServerID());
		params.put("rolename", RoleName);
		// Purchase token and related fields are read from OrderInfo, so they must have been stored
		// there after the purchase.
		params.put("token", OrderInfo.getInstance().getGoogleToken());
		params.put("packagename", OrderInfo.getInstance().getPackageName());
		params.put("time", OrderInfo.getInstance().getPurchaseTime());
		params.put("extension", OrderInfo.getInstance().getExtension());
		params.put("lycode", SDKConfig.getInstance().getLYCode());
		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Topup/CreateOrder.aspx"));
		pu.SetPostParams(params);

		// Remains "" when there is no active network, which callers receive as the failure value.
		String sResult = "";
		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();

			sResult = connectpost.connectNetwork();

			Log.v("createorder", "co#post end:" + sResult);
		}

		return sResult;
	}
	
	
	/**
	 * Posts a PayPal result to the payment callback endpoint, and returns the response or ""
	 * offline. Every other field is taken from OrderInfo.
	 */
	public String TopupPayPalCreateOrder(String Result) {

		OrderInfo order = OrderInfo.getInstance();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", String.valueOf(order.getGameID()));
		params.put("areaid", String.valueOf(order.getGameAreaID()));
		params.put("accountid", order.getAccountID());
		params.put("account", order.getUsername());
		params.put("serverid", order.getTopupServerID());
		params.put("rolename", order.getRoleName());
		params.put("paytype", order.getPayType());
		// The source field carries the same pay type value as paytype.
		params.put("source", order.getPayType());
		params.put("sessionid", order.getSessionID());
		
		params.put("itemmoney", order.getPaypalBuyItem());
		params.put("result",Result);
		params.put("extension", order.getExtension());

		Log.v("TopupPayPalCreateOrder", "tests#"+order.getPaypalBuyItem()+" "+order.getExtension());
		PostUtility pu = PostUtility.getInstance();

		pu.SetPostUrl(String.format(sPaysUrl, "/CallBack/mobile/paypalcallback.aspx"));
		pu.SetPostParams(params);


		String sResult = "";

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();

			sResult = connectpost.connectNetwork();
		}

		return sResult;
	}
	
	
	/**
	 * Same fields as the PayPal call minus result, plus lycode, posted to the create-order
	 * callback on the payment host.
	 */
	public String TopupCreateOrder() {
		
		OrderInfo order = OrderInfo.getInstance();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", String.valueOf(order.getGameID()));
		params.put("areaid", String.valueOf(order.getGameAreaID()));
		params.put("accountid", order.getAccountID());
		params.put("account", order.getUsername());
		params.put("serverid", order.getTopupServerID());
		params.put("rolename", order.getRoleName());
		params.put("paytype", order.getPayType());
		params.put("source", order.getPayType());
		params.put("sessionid", order.getSessionID());
		params.put("itemmoney", order.getPaypalBuyItem());
		params.put("extension", order.getExtension());
		params.put("lycode", SDKConfig.getInstance().getLYCode());

		Log.v("TopupPayPalCreateOrder", "TopupCreateOrder#"+order.getPaypalBuyItem()+"#"+order.getExtension());
		
		PostUtility pu = PostUtility.getInstance();		
		pu.SetPostUrl(String.format(sPaysUrl, "/CallBack/mobile/createorder.aspx"));
		pu.SetPostParams(params);


		String sResult = "";

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();

			sResult = connectpost.connectNetwork();
		}

		return sResult;
	}
	
	
	/**
	 * Sends only the game ID and returns the server's raw answer on whether top-up is shown, or ""
	 * offline.
	 */
	public String TopupIsShow() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid",
				String.valueOf(ElbeLix.getInstance().getGameID()));

		PostUtility pu = PostUtility.getInstance();

		pu.SetPostUrl(String.format(sUrl,
				"/Services/Phone/Topup/isshow.aspx"));
		pu.SetPostParams(params);

		String sResult = "";

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();

			sResult = connectpost.connectNetwork();
		}

		return sResult;
	}
	
	/**
	 * Same request shape as TopupIsShow against the MOL wallet visibility endpoint.
	 */
	public String MolWalletIsShow() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid",
				String.valueOf(ElbeLix.getInstance().getGameID()));

		PostUtility pu = PostUtility.getInstance();

		pu.SetPostUrl(String.format(sUrl,
				"/Services/Phone/Topup/molwalletisshow.aspx"));
		pu.SetPostParams(params);

		String sResult = "";

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();

			sResult = connectpost.connectNetwork();
		}

		return sResult;
	}
	
	
	/**
	 * Posts the order ID together with the LY order ID and lycode, and returns the response or ""
	 * offline.
	 */
	public String LYcallback(String orderid,String LYorderid) {
		
		OrderInfo order = OrderInfo.getInstance();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderid);
		params.put("cypayOrderId",LYorderid);
		params.put("lycode", SDKConfig.getInstance().getLYCode());
		
		// OrderInfo is read here only for this log line; none of its values are sent.
		Log.v("TopupActivity", "Topup LYcallback#"+order.getPaypalBuyItem()+"#"+order.getExtension());
		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sPaysUrl, "/CallBack/mobile/LYPayCallback.aspx"));
		pu.SetPostParams(params);


		String sResult = "";

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();

			sResult = connectpost.connectNetwork();
		}
		
		return sResult;
	}
	
}
