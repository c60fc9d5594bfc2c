/*
 * Holds the values of a Facebook login (user id, email, name, gender, app id, business token) plus
 * site name, prefix, game id, source and local IP, through plain setters and getters. Every field
 * is static, so all instances share one set of values, each starting as an empty string.
 */
package com.elbelix.model;

public class FacebookUserInfo {

	private static FacebookUserInfo facebookuserinfo=null;
	
	private static String SiteName = "";
	
	private static String Prefix = "";
	
	private static String GameID = "";
	
	private static String OpenUserID = "";
	
	private static String OpenIDEmail = "";
	
	private static String OpenIDUserName = "";
	
	private static String OpenIDGender = "";
	
	private static String OpenIDAppID = "";
	
	private static String Source = "";
	
	private static String LocalIP= "";
	
	private static String token_for_business= "";
	
	/**
	 * Not synchronized, unlike AdInfo.getInstance; since the fields are static, an extra instance
	 * made by a race still reads and writes the same values.
	 */
	public static FacebookUserInfo getInstance(){
		if(facebookuserinfo == null){
			facebookuserinfo = new FacebookUserInfo();
		}
		return facebookuserinfo;
	}
	
	/**
	 * Like every setter here, this writes a static field, so the new value is seen through any
	 * instance, not just this one.
	 */
	public void setSiteName(String name){
		SiteName = name;
	}

	public String getSiteName(){
		return SiteName;
	}
	
	
	public void setPrefix(String prefix){
		Prefix = prefix;
	}
	public String getPrefix(){
		return Prefix;
	}
	
	public void setGameID(String gameid){
		GameID = gameid;
	}
	
	public String getGameID(){
		return GameID;
	}
	
	public void setOpenUserID(String openUserID){
		OpenUserID = openUserID;
	}
	
	public String getOpenUserID(){
		return OpenUserID;
	}
	
	public void setOpenIDEmail(String openidEmail){
		OpenIDEmail = openidEmail;
	}
	
	public String getOpenIDEmail(){
		return OpenIDEmail;
	}
	
	public void setOpenIDUserName(String openidUserName){
		OpenIDUserName = openidUserName;
	}
	
	public String getOpenIDUserName(){
		return OpenIDUserName;
	}
	
	public void setOpenIDGender(String openidGender){
		OpenIDGender = openidGender;
	}
	
	public String getOpenIDGender(){
		return OpenIDGender;
	}
	
	public void setOpenIDAppID(String openidAppID){
		OpenIDAppID = openidAppID;
	}
	
	public String getOpenIDAppID(){
		return OpenIDAppID;
	}
	

	
	public void setSource(String source){
		Source = source;
	}
	
	public String getSource(){
		return Source;
	}
	
	
	
	public void setLocalIP(String localip){
		LocalIP = localip;
	}
	public String getLocalIP(){
		return LocalIP;
	}
	
	
	public void setToken_for_business(String token){
		token_for_business = token;
	}
	
	public String getToken_for_business(){
		return token_for_business;
	}


}
