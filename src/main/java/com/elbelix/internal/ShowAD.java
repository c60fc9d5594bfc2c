/*
 * Fetches ad listings from the SDK's web service, reports ad actions and checks the app's package.
 * Every request follows the same steps: build a parameter map, then set the URL and parameters on
 * the shared PostUtility instance. The URL is the configured base URL format filled with an
 * endpoint path. Then, only when ConnectivityManager reports an active network, the method calls
 * connectNetwork on a new InvokeWebHelp. The URL and parameters sit on that one shared instance,
 * so they are set immediately before the connectNetwork call that follows. Ad list responses are
 * parsed from JSON into maps, and the package check result is also stored on AdInfo.
 */
package com.elbelix.internal;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.AdInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShowAD {
	/**
	 * Base URL format read from SDKConfig once, when this object is built; each request passes its
	 * endpoint path as the single String.format argument.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();

	/**
	 * Ad list for ad type "0"; same result rules as getADList.
	 */
	public ArrayList<HashMap<String, Object>> ADList() {
		return getADList("0");
	}
	/**
	 * Ad list for ad type "3"; same result rules as getADList.
	 */
	public ArrayList<HashMap<String, Object>> ADListzmd() {
		return getADList("3");
	}

	/**
	 * Returns one map per ad, with the keys mid, did, type, resurl, clickurl, admessage and local.
	 * It never returns null: with no network, an empty response, a zero count or bad JSON, the
	 * list is empty or holds only what was parsed before the failure.
	 */
	public ArrayList<HashMap<String, Object>> getADList(String adtype) {
		ArrayList<HashMap<String, Object>> arraylist_ad = new ArrayList<HashMap<String, Object>>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameid", Integer.toString(SDKConfig.getInstance()
				.getGameID()));

		params.put("decivetype", "android");
		params.put("language", SDKConfig.getInstance().getLanguage());
		params.put("adtype", adtype);

		PostUtility pu = PostUtility.getInstance();
		// URL and parameters must be set on the shared PostUtility before connectNetwork runs
		// below.
		pu.SetPostUrl(String.format(sUrl, "Services/Phone/AD/getADResource.aspx"));
		pu.SetPostParams(params);

		Log.v("ShowAD", "getADListurl " + String.format(sUrl, "Services/Phone/AD/getADResource.aspx") + "?"
				+ "gameid=" + Integer.toString(SDKConfig.getInstance().getGameID())
				+ "&decivetype=android&language=" + SDKConfig.getInstance().getLanguage()
				+ "&adtype=" + adtype);

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		// With no active network no request is made and the empty list is returned.
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			String JsonResult = connectpost.connectNetwork();
			Log.v("showad", "getADList adlistJsonResult adtype=" + adtype + " = "+ JsonResult);
			if (!JsonResult.equals("")) {
				try {
					JSONTokener jsonParser = new JSONTokener(JsonResult);
					JSONObject adlist = new JSONObject(jsonParser);
					int iADType = adlist.getInt("adtype");
					int iADCount = adlist.getInt("adcount");
					// Screen type is saved before the count is checked, so a response with adcount
					// 0 still updates it.
					AdInfo.getInstance().saveScreenType(iADType);
					Log.v("showad", "showad [adcount] adtype=" + adtype + " = "+ iADCount);
					// A count of 0 or less skips parsing and falls through to the final return of
					// the empty list; when positive, the loop follows the length of the content
					// array, not adcount.
					if (iADCount > 0) {
						JSONArray newsarray = adlist.getJSONArray("content");
						for (int i = 0; i < newsarray.length(); i++) {
							Log.v("showad", "showad [array_index] adtype=" + adtype + " = "+ i);
							JSONObject jsonobj = newsarray.getJSONObject(i);
							HashMap<String, Object> admap = new HashMap<String, Object>();
							admap.put("mid", jsonobj.getString("MID"));
							admap.put("did", jsonobj.getString("DID"));
							admap.put("type", jsonobj.getString("Type"));
							admap.put("resurl", jsonobj.getString("ResUrl"));
							admap.put("clickurl", jsonobj.getString("ClickUrl"));
							admap.put("admessage",	jsonobj.getString("AdMessage"));
							// The local key is present with a null value, so containsKey("local")
							// is true for every entry.
							admap.put("local", null);
							Log.v("showad", "showad [array_index] adtype=" + adtype + " = "+ i);
							arraylist_ad.add(admap);
						}
						return arraylist_ad;
					}
				} catch (JSONException jsonex) {
					Log.v("showad", "showad [catch] adtype=" + adtype + " = "+ jsonex.getMessage());
				}
			} else {
				Log.v("showad", "adlistJsonResult null");
			}
		}
		return arraylist_ad;
	}

	/**
	 * Downloads and decodes an image; returns null for a malformed URL, any I/O failure, or data
	 * BitmapFactory cannot decode.
	 */
	private Bitmap getBitmap(String imageUrl) {
		Log.v("showad", "showad=" + imageUrl);
		Bitmap mBitmap = null;
		InputStream is;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) url.openConnection();
				try {
					is = conn.getInputStream();
					mBitmap = BitmapFactory.decodeStream(is);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return mBitmap;
	}

	/**
	 * Reports an ad action to the server; the response from connectNetwork is discarded, and
	 * nothing is sent when there is no active network.
	 */
	public void postADActionInfo(String sAccountID, String mid, String did,
			String ActionType, String ToPackageID) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AcountID", sAccountID);
		params.put("decivetype", "android");
		params.put("language", SDKConfig.getInstance().getLanguage());
		params.put("gameid", String.valueOf(ElbeLix.getInstance().getGameID()));
		params.put("areaid", String.valueOf(ElbeLix.getInstance().getGameAreaID()));
		params.put("mid", mid);
		params.put("did", did);
		params.put("ActionType", ActionType);
		// Device identifier built by getAndroidID, ANDROID_ID plus the serial number.
		params.put("EquipmentID", getAndroidID());
		params.put("FromPackageID", GraphObject.getInstance().getContext().getPackageName());
		params.put("ToPackageID", ToPackageID);

		PostUtility pu = PostUtility.getInstance();

		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/AD/ADAction.aspx"));
		pu.SetPostParams(params);

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			connectpost.connectNetwork();
		}

	}

	/**
	 * Builds a device identifier by joining ANDROID_ID and Build.SERIAL with "&". For example, ID
	 * "abc" and serial "X1" give "abc&X1". If reading the serial throws, the ID is returned alone.
	 */
	@SuppressLint("NewApi")
	private String getAndroidID() {
		String AndroidID = Settings.Secure.getString(GraphObject.getInstance()
				.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		String SerialNumber="";
		try {
			SerialNumber = "&"+Build.SERIAL; // 硬體序號
		} catch (Exception e) {
		} 

		return AndroidID+SerialNumber;
	}

	/**
	 * Asks the server about this app's package name and returns the raw response text.
	 */
	public String checkpackage() {
		String sPackage=GraphObject.getInstance().getContext().getPackageName();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", Integer.toString(ElbeLix.getInstance().getGameID()));
		params.put("areaid",Integer.toString(ElbeLix.getInstance().getGameAreaID()));
		params.put("package",sPackage);

		Log.v("adinfocheckpackage", "tests#"+ "/Services/Phone/AD/ADCheckPackage.aspx?"
				+"gameid="+Integer.toString(ElbeLix.getInstance().getGameID())
				+"&areaid= "+Integer.toString(ElbeLix.getInstance().getGameAreaID())
				+"&package="+sPackage);
		
		PostUtility pu = PostUtility.getInstance();
		
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/AD/ADCheckPackage.aspx"));
		pu.SetPostParams(params);

		Context context = GraphObject.getInstance().getContext();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		// Stays "0" when there is no active network, so callers get "0" offline.
		String sCheckpackage="0";
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			sCheckpackage = connectpost.connectNetwork();
		}
		
		// Stored on AdInfo in both cases, online response or offline "0", before returning.
		AdInfo.getInstance().sCheckpackage=sCheckpackage;

		Log.v("adinfocheckpackage", "tests#"+"sCheckpackage#"+sCheckpackage);
		return sCheckpackage;
	}

	/**
	 * Returns the class name of the top activity of the most recent running task, or null when
	 * getRunningTasks returns null.
	 */
	private String getTopActivityName() {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (GraphObject
				.getInstance().getContext()
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityClassName = f.getClassName();
		}
		return topActivityClassName;
	}


}
