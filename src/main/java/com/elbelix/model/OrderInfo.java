/*
 * Lazily created singleton holding one order at a time. ElbeLix.GameToTopup overwrites the game,
 * area, account, session, username, server, role, item, extension and action fields for each new
 * top-up. Fields that call does not set, such as PayType and CheckMoney, keep their values from
 * earlier orders.
 */
package com.elbelix.model;

/**
 * The order being topped up. The buy item holds the game's goods tag until TopupMOLActivity
 * replaces it with the item's price, which Topup then sends as the item money.
 */
public class OrderInfo {

	private static OrderInfo orderinfo = null;

	/**
	 * The game and area ids come from SDKConfig through ElbeLix.
	 */
	private int GameID = 0;

	private int GameAreaID = 0;

	/**
	 * Copied from LoginInfo at top-up time, so it holds the login current then, or "0" if no login
	 * has happened.
	 */
	private String AccountID = "";

	/**
	 * Holds XiXiUser's login account, not LoginInfo's account name.
	 */
	private String Username = "";

	private String SessionID = "";

	private String TopupServerID = "";

	private String RoleName = "";

	private String BuyItem = "";

	private String Extension = "";

	private String PayType = "";

	private String CheckMoney = "";

	private String GoogleToken = "";

	private String PackageName = "";

	private String PurchaseTime = "";

	/**
	 * GameToTopup sets this to -1; the default is 0.
	 */
	private int DoAction = 0;

	public static OrderInfo getInstance(){
		if(orderinfo == null){
			orderinfo = new OrderInfo();
		}
		return orderinfo;
	}

	public void setGameID(int gameid){
		GameID = gameid;
	}

	public int getGameID(){
		return GameID;
	}

	public void setGameAreaID(int gameareaid){
		GameAreaID = gameareaid;
	}

	public int getGameAreaID(){
		return GameAreaID;
	}

	public void setAccountID(String accountid){
		AccountID = accountid;
	}

	public String getAccountID(){
		return AccountID;
	}

	public void setUsername(String username){
		Username = username;
	}

	public String getUsername(){
		return Username;
	}

	public void setSessionID(String sessionid){
		SessionID = sessionid;
	}

	public String getSessionID(){
		return SessionID;
	}

	public void setTopupServerID(String serverid){
		TopupServerID = serverid;
	}

	public String getTopupServerID(){
		return TopupServerID;
	}

	public void setRoleName(String rolename){
		RoleName = rolename;
	}

	public String getRoleName(){
		return RoleName;
	}

	public void setBuyItem(String buyitem){
		BuyItem = buyitem;
	}

	public String getBuyItem(){
		return BuyItem;
	}

	/**
	 * Returns BuyItem unchanged, the same value that getBuyItem gives.
	 */
	public String getPaypalBuyItem(){
		return BuyItem;
	}

	public void setExtension(String extension){
		Extension = extension;
	}

	public String getExtension(){
		return Extension;
	}

	public void setPayType(String paytype){
		PayType = paytype;
	}

	public String getPayType(){
		return PayType;
	}

	public void setCheckMoney(String checkmoney){
		CheckMoney = checkmoney;
	}

	public String getGoogleToken(){
		return GoogleToken;
	}

	public String getPackageName(){
		return PackageName;
	}

	public String getPurchaseTime(){
		return PurchaseTime;
	}

	public void setDoAction(int doaction){
		DoAction = doaction;
	}

	public int getDoAction(){
		return DoAction;
	}
}
