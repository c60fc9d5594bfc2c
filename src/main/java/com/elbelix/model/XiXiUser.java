/*
 * Holds one account record for the whole process: getInstance makes it on the first call and hands
 * every later caller that same object, so a value one screen sets is what another reads. Fields
 * start as empty strings and zeros, and each setter replaces its field without any check.
 */
package com.elbelix.model;

/**
 * The account being logged in, registered or topped up, and the server last chosen for it.
 */
public class XiXiUser {

	/**
	 * Null until the first getInstance call builds the shared record.
	 */
	private static XiXiUser xixiuser = null;

	private String GameID = "";

	private String LoginAccount = "";

	private String LoginPassword = "";

	private String LoginAccountID = "";

	private String LastServerID = "";

	private String LastServerName = "";

	private int Status = 0;

	private int TopupType = 0;

	public static XiXiUser getInstance(){
		if(xixiuser == null){
			xixiuser = new XiXiUser();
		}
		return xixiuser;
	}

	public void setGameID(String gameid){
		GameID = gameid;
	}

	public String getGameID(){
		return GameID;
	}

	public void setLoginAccount(String account){
		LoginAccount = account;
	}

	public String getLoginAccount(){
		return LoginAccount;
	}

	public void setLoginPassword(String password){
		LoginPassword = password;
	}

	public String getLoginPassword(){
		return LoginPassword;
	}

	public void setLoginAccountID(String accountid){
		LoginAccountID = accountid;
	}

	public void setLastServerID(String serverid){
		LastServerID = serverid;
	}

	public void setLastServerName(String servername){
		LastServerName = servername;
	}

	public String getLastServerName(){
		return LastServerName;
	}

	public void setStatus(int status){
		Status = status;
	}

	public int getStatus(){
		return Status;
	}

	public void setTopupType(int topuptype){
		TopupType = topuptype;
	}

	public int getTopupType(){
		return TopupType;
	}
}
