package com.elbelix.model;

/**
 * The account that the last login, register or activation produced. An account id above 0 means
 * a logged-in account; the web calls set a negative id and a message on failure.
 */
public class LoginInfo {

	private static LoginInfo logininfo = null;

	private String LoginAccountID = "0";

	private String LoginAccountName = "";

	private String LoginServerID = "";

	private String LoginSessionID = "";

	private String LoginMessage = "";

	public static LoginInfo getInstance(){
		if(logininfo == null){
			logininfo = new LoginInfo();
		}
		return logininfo;
	}

	public void setLoginAccountID(String accountid){
		LoginAccountID = accountid;
	}

	public String getLoginAccountID(){
		return LoginAccountID;
	}

	public void setLoginAccountName(String accountname){
		LoginAccountName = accountname;
	}

	public String getLoginAccountName(){
		return LoginAccountName;
	}

	public void setLoginServerID(String serverid){
		LoginServerID = serverid;
	}

	public String getLoginServerID(){
		return LoginServerID;
	}

	public void setLoginSessionID(String sessionid){
		LoginSessionID = sessionid;
	}

	public String getLoginSessionID(){
		return LoginSessionID;
	}

	public void setLoginMessage(String message){
		LoginMessage = message;
	}

	public String getLoginMessage(){
		return LoginMessage;
	}
}
