/*
 * Calls the account server for password login, registration, Facebook-based login and quick
 * registration, and turns each JSON reply into the SDK's shared model objects. Every method
 * follows the same steps: build a parameter map, set the URL and parameters on the shared
 * PostUtility, check for an active network, call InvokeWebHelp.connectNetwork, then parse the
 * reply. The outcome is carried as a status or account ID string. "-6" means no active network,
 * and in that case no request is made. "-5" means the reply could not be parsed, or lacked a field
 * the method reads.
 */
package com.elbelix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Member {
	/**
	 * Used as a String.format pattern, so each endpoint path lands where the pattern's placeholder
	 * is.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();
	
	/**
	 * Returns the object from LoginInfo.getInstance() filled from the reply, or filled with "-6"
	 * or "-5" on failure.
	 */
	public LoginInfo AccountLogin(XiXiUser xixiuser){

		Log.v("Member", "AccountLogin开始");
		LoginInfo logininfo = LoginInfo.getInstance();
		Map<String, String> params =new HashMap<String,String>();
		params.put("Account", xixiuser.getLoginAccount());
		params.put("Password", xixiuser.getLoginPassword());
		params.put("GameID", xixiuser.getGameID());	
		params.put("lan", SDKConfig.getInstance().getLanguage());

		PostUtility pu = PostUtility.getInstance();
		// The URL and parameters are set on PostUtility before connectNetwork is called below.
		pu.SetPostUrl(String.format(sUrl, "Services/Phone/Member/UserCheckLog.aspx"));
		pu.SetPostParams(params);
		Log.v("Member-AccountLogin", sUrl);
     	// When getActiveNetworkInfo returns null, the method skips the request and reports "-6".
     	ConnectivityManager mConnectivityManager = (ConnectivityManager)GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
       	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
           
       	if (mNetworkInfo != null) { 
        	InvokeWebHelp connectpost = new InvokeWebHelp();
        	String JsonResult = connectpost.connectNetwork();
   			Log.v("Member-AccountLogin", "tests|response received");	
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = new JSONObject(jsonParser);
				// The reply's "error" field is what gets stored as the account ID.
				logininfo.setLoginAccountID(userinfo.getString("error"));
				// The single-argument URLDecoder.decode uses the platform default charset.
				logininfo.setLoginMessage(URLDecoder.decode(userinfo.getString("message")));
				logininfo.setLoginSessionID(userinfo.getString("sessionid"));
				logininfo.setLoginAccountName(xixiuser.getLoginAccount());

		        ShowAD showad = new ShowAD();
				// Login is reported with action code "6", while both register methods use "5".
				showad.postADActionInfo(logininfo.getLoginAccountID(), "0", "0", "6", "");
				Log.v("ShowAD", "ShowAD#Login");				

			} catch (org.json.JSONException je) {
				// Fields set before the failing read keep their new values; only the ID and
				// message are overwritten.
				logininfo.setLoginAccountID("-5");
				logininfo.setLoginMessage("Please try again later");
			}
       	}else{
			logininfo.setLoginAccountID("-6");
			logininfo.setLoginMessage("Abnormal network.Please try again later.");
		}
		return logininfo;		
	}
	
	public LoginInfo AccountRegister(XiXiUser xixiuser){
		LoginInfo logininfo = LoginInfo.getInstance();
		Map<String, String> params =new HashMap<String,String>();
		params.put("uname", xixiuser.getLoginAccount());
		params.put("pwd", xixiuser.getLoginPassword());
		params.put("gameid",xixiuser.getGameID());
		// Source is the RegisterSource text followed directly by the LY code, with no separator.
		params.put("Source",ElbeLix.getInstance().RegisterSource +SDKConfig.getInstance().getLYCode());

		params.put("language", SDKConfig.getInstance().getLanguage());	
		// Signature is the MD5 of account, game ID, RegisterSource and the literal "xixiReg",
		// concatenated; for example, account "abc", game "12" and source "S" hash the string
		// "abc12SxixiReg".
		String scode = ElbeLix.getInstance().MD5(xixiuser.getLoginAccount() + xixiuser.getGameID()+ ElbeLix.getInstance().RegisterSource + "xixiReg");
		params.put("code", scode);	
		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "Services/Member/UserRegister.aspx"));
		pu.SetPostParams(params);
		ConnectivityManager mConnectivityManager = (ConnectivityManager)GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
       	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
           
       	if (mNetworkInfo != null) { 
        	InvokeWebHelp connectpost = new InvokeWebHelp();

        	String JsonResult = connectpost.connectNetwork();
			try {
				Log.v("sdkdebug", "sdkdebug register start");
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = new JSONObject(jsonParser);
				logininfo.setLoginAccountID(userinfo.getString("error"));
				logininfo.setLoginMessage(URLDecoder.decode(userinfo.getString("message")));
				logininfo.setLoginSessionID(userinfo.getString("sessionid"));
				Log.v("sdkdebug", "sdkdebug register end");

		        ShowAD showad = new ShowAD();
				showad.postADActionInfo(logininfo.getLoginAccountID(), "0", "0", "5", "");
				Log.v("ShowAD", "ShowAD#Register");				
			} catch (org.json.JSONException je) {
        		Log.v("sdkdebug", "sdkdebug register catch");
				logininfo.setLoginAccountID("-5");
				logininfo.setLoginMessage("Please try again later");
			}
       	}else{			
			logininfo.setLoginAccountID("-6");
			logininfo.setLoginMessage("Abnormal network.Please try again later.");
		}
		return logininfo;
		
	}
	
	/**
	 * Sends the Facebook profile gathered by FaceBookHandle, including token_for_business, and on
	 * success also updates the shared XiXiUser.
	 */
	public LoginInfo OpenIDLogin(FacebookUserInfo fbuserinfo){
		LoginInfo logininfo = LoginInfo.getInstance();
		Map<String, String> params =new HashMap<String,String>();
		params.put("sitename", fbuserinfo.getSiteName());	
		params.put("prefix", fbuserinfo.getPrefix());	
		params.put("gameid", fbuserinfo.getGameID());	
		params.put("fbuserid", fbuserinfo.getOpenUserID());	
		params.put("fbemail", fbuserinfo.getOpenIDEmail());	
		params.put("fbusername", fbuserinfo.getOpenIDUserName());	
		params.put("fbgender", fbuserinfo.getOpenIDGender());	
		params.put("appid", fbuserinfo.getOpenIDAppID());	
		params.put("source", fbuserinfo.getSource());	
		params.put("ip", fbuserinfo.getLocalIP());	
		params.put("token_for_business", fbuserinfo.getToken_for_business());

		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Member/OpenID.aspx"));
		pu.SetPostParams(params);
		ConnectivityManager mConnectivityManager = (ConnectivityManager)GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
       	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
        if (mNetworkInfo != null) { 
        	InvokeWebHelp connectpost = new InvokeWebHelp();
        	String JsonResult = connectpost.connectNetwork();
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = new JSONObject(jsonParser);
				// A negative status means rejection: the status itself becomes the account ID. For
				// example, a status of -3 is stored as "-3" along with the decoded message.
				int iStatus = userinfo.getInt("status");
				if (iStatus <0){
					logininfo.setLoginAccountID(userinfo.getString("status"));
					logininfo.setLoginMessage(URLDecoder.decode(userinfo.getString("message")));
				} else {
					// On success the server-issued account and password are copied into XiXiUser,
					// with the game ID taken from ElbeLix.
					XiXiUser.getInstance().setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
					XiXiUser.getInstance().setLoginAccount(userinfo.getString("account"));
					XiXiUser.getInstance().setLoginPassword(userinfo.getString("password"));	
					logininfo.setLoginAccountID(userinfo.getString("accountid"));
					logininfo.setLoginMessage("");	
				}
				
				// Read after both branches, so a reply without "sessionid" throws, and the "-5"
				// path replaces the ID that was set above.
				logininfo.setLoginSessionID(userinfo.getString("sessionid"));
			} catch (org.json.JSONException je) {
				logininfo.setLoginAccountID("-5");
				logininfo.setLoginMessage("Please try again later");
			}
       	}else{
			logininfo.setLoginAccountID("-6");
			logininfo.setLoginMessage("Abnormal network.Please try again later.");
		}
		return logininfo;
	}
	
	/**
	 * Returns the shared XiXiUser, whose status is the server's status, or -5 or -6 on failure.
	 */
	public XiXiUser FastRegister(String Prefix,String GameID){
		XiXiUser xixiuser = XiXiUser.getInstance();
		Map<String, String> params =new HashMap<String,String>();
		params.put("prefix", Prefix);	
		params.put("gameid", GameID);	
		params.put("source", ElbeLix.getInstance().RegisterSource+ SDKConfig.getInstance().getLYCode());	
		String sUUID = ElbeLix.getInstance().getUUID();
		params.put("uuid", sUUID);	

		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Member/FastRegister.aspx"));
		pu.SetPostParams(params);
		ConnectivityManager mConnectivityManager = (ConnectivityManager)GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
       	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
        if (mNetworkInfo != null) { 
        	InvokeWebHelp connectpost = new InvokeWebHelp();
        	String JsonResult = connectpost.connectNetwork();
        	
           	
        	Log.v("sdk", "fastreg:json=response received");
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = new JSONObject(jsonParser);
				// Each field is written as it is read. If a later key such as "status" is missing,
				// the account and password are already updated while the status becomes -5.
				xixiuser.setLoginAccount(userinfo.getString("account"));
				xixiuser.setLoginAccountID(userinfo.getString("accountid"));
				xixiuser.setLoginPassword(userinfo.getString("password"));	
				xixiuser.setStatus(userinfo.getInt("status"));
				ShowAD showad = new ShowAD();
				showad.postADActionInfo(userinfo.getString("accountid"), "0", "0", "5", "");
				Log.v("ShowAD", "ShowAD#FastRegister");				

			} catch (org.json.JSONException jsonex){
				Log.v("sdk", "fastreg:json="+jsonex.toString());
				xixiuser.setStatus(-5);
			}
        	 
        }else{
			xixiuser.setStatus(-6);
		}
		return xixiuser;
	}
}
