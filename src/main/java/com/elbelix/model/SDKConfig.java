/*
 * Reads the game's settings and user-facing messages from string resources once, when the
 * singleton is first built, and hands them out through getters. The constructor needs
 * GraphObject's context to be set, since every value is looked up by resource name through
 * XiXiGetResources. The istest flag, also from resources, chooses between the production and
 * sandbox base and pay URLs. Each of those URLs can be overridden by a JVM system property.
 */
package com.elbelix.model;

import android.content.Context;
import android.util.Log;

import com.elbelix.internal.XiXiGetResources;

public class SDKConfig {
	/**
	 * The default keeps a %s placeholder; getBaseUrl and getPaysUrl return it still unformatted.
	 */
	private static final String url = System.getProperty("elbelix.url", "https://www.game-portal.example/%s");
	
	/**
	 * Reads the same elbelix.url property as url, so when that property is set both fields hold
	 * its value and istest no longer changes the base URL.
	 */
	private static final String sandboxurl = System.getProperty("elbelix.url", "http://203.0.113.10:5013/%s");
	
	private static final String paysurl = System.getProperty("elbelix.paysurl", "https://pays.game-portal.example/%s");
	
	/**
	 * Likewise shares elbelix.paysurl with paysurl.
	 */
	private static final String sandboxpaysurl = System.getProperty("elbelix.paysurl", "http://203.0.113.10:5020/%s");
	
	private static SDKConfig sdkConfig = null;
	
	/**
	 * Parsed with Integer.parseInt in the constructor, so a non-numeric resource throws
	 * NumberFormatException out of getInstance.
	 */
	private int gameid = 0;
	private int gameareaid = 0;
	
	private String registersource = "";
	
	private String paypalgamename = "";
	
	private String googlepublishkey = "";
	
	private String sourcefacebookappid = "";
	
	private String loginfacebookappid = "";
	
	private String noenteremail = "";
	
	private String noenterpassword = "";
	
	private String noenterrepassword = "";
	
	private String nomatchpassword = "";
	
	private String invalidemail = "";
	
	private String nolengthpassword = "";
	
	private String orderprocessing = "";
	
	private String fastregisterprefix = "";
	
	private String language = "";
	
	private String loading = "";
	
	private String sgamepackage = "";
	
	private String missionkey = "";
	
	private String securitykey = "";
	
	private boolean istest = false;// false 正式，true测试
	
	private String lycode = "";
	
	private String sSource = "";
	
	/**
	 * Lazy and not synchronized; the constructor is also public, so new SDKConfig() rereads every
	 * resource into a separate object.
	 */
	public static SDKConfig getInstance(){
		if(sdkConfig == null){
			sdkConfig = new SDKConfig();
		}
		return sdkConfig;
	}
	
	public SDKConfig(){
    	Context cxt = GraphObject.getInstance().getContext();
    	gameid = Integer.parseInt(cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_gameid")));
    	gameareaid = Integer.parseInt(cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_areaid")));
    	registersource = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_registersource"));
    	paypalgamename = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_paypaldisplayname"));
    	googlepublishkey = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_googlepublishkey"));
    	sourcefacebookappid = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_facebookappid_source"));
    	loginfacebookappid = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_facebookappid_login"));
    	noenteremail = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_enter_email"));
    	noenterpassword = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_enter_password"));
    	noenterrepassword = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_enter_retype_password"));
    	nomatchpassword = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_match_password"));
    	invalidemail = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_invalid_email"));
    	nolengthpassword = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_length_password"));
    	orderprocessing = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_order_processing"));
    	loading = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_loading"));
    	fastregisterprefix = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_fastregisterprefix"));
    	language = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_language"));
    	sgamepackage = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_gamepackage"));
    	missionkey = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_MissionKey"));
    	securitykey = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_SecurityKey"));
    	// Boolean.parseBoolean yields true only for "true" in any letter case; "1", "yes" or an
    	// empty string all mean production.
    	istest = Boolean.parseBoolean(cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_istest")));
    	lycode = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_lycode"));
    	sSource = cxt.getString(XiXiGetResources.getResourcesByString("com_elbelix_source"));
    	// Logs only which mode was chosen; no URL is picked here, the getters decide each time
    	// they are called.
    	if(istest){
    		Log.v("sdkconfig","tests#true#"+"sdkconfig#");
    	}else{
    		Log.v("sdkconfig","tests#false#"+"sdkconfig#");
    	}
	}
	
	
	public int getGameID(){
		return gameid;
	}
	
	public int getGameAreaID(){
		return gameareaid;
	}
	
	public String getRegisterSource(){
		return registersource;
	}
	
	
	public String getPayPalDisPlayName(){
		return paypalgamename;
	}
	
	
	public String getGooglePublishKey(){
		return googlepublishkey;
	}
	
	public String getSourceFaceBookAppID(){
		return sourcefacebookappid;
	}
	
	
	public String getLoginFaceBookAppID(){
		return loginfacebookappid;
	}
	
	public String getErrornoenteremail(){
		return noenteremail;
	}
	
	public String getErrornoenterpassword(){
		return noenterpassword;
	}
	
	public String getErrorinvalidemail(){
		return invalidemail;
	}
	
	public String getErrornoenterrepassword(){
		return noenterrepassword;
	}
	
	public String getErrornomatchpassword(){
		return nomatchpassword;
	}
	
	public String getErrornolengthpassword(){
		return nolengthpassword;
	}
	
	public String getPromptloading(){
		return loading;
	}
	
	public String getPromptorderprocessing(){
		return orderprocessing;
	}
	
	public String getFastRegisterPrefix(){
		return fastregisterprefix;
	}
	
	public String getBaseUrl(){
		String sreturn = "";
		// For example, with istest true and no system property set, this returns the sandbox
		// default, still holding its %s; with istest false, the production default.
		if(istest == true){
			sreturn = sandboxurl;
			Log.v("sdkconfig","tests#sdkconfig#true#"+sandboxurl);
		}else{
			sreturn = url;
			Log.v("sdkconfig","tests#sdkconfig#false#"+url);
		}
		return sreturn;
	}
	
	public String getPaysUrl(){
		String sreturn = "";
		// Same istest switch as getBaseUrl, without logging.
		if(istest == true){
			sreturn = sandboxpaysurl;
		}else{
			sreturn = paysurl;
		}
		return sreturn;
	}
	
	public String getLanguage(){
		return language;
	}
	
	public String getGamepackage(){
		return sgamepackage;
	}
	
	public String getMissionKey(){
		return missionkey;
	}
	
	public String getSecurityKey(){
		return securitykey;
	}

	public boolean getIsTest(){
		return istest;
	}
	
	
	public String getLYCode(){
		return lycode;
	}
	
	public String getSource(){
		return sSource;
	}
	
}
