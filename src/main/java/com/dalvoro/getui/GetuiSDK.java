/*
 * Static wrapper around the push library's PushManager singleton that shares one application
 * Context across every call. Init must run first: it stores that Context and initializes the push
 * service. The other methods pass mContext through, so calling them before Init hands the library
 * null.
 */
package com.dalvoro.getui;

import android.app.Activity;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class GetuiSDK {
	static Context mContext = null;
	
	public static void Init(Activity currentActivity) {
		mContext = currentActivity.getApplicationContext();
		Start();
	}
	
	/**
	 * 初始化
	 */
	public static void Start()
	{	
		PushManager.getInstance().initialize(mContext);
	}
	
	/**
	 * 停止
	 */
	public static void Stop()
	{
		PushManager.getInstance().stopService(mContext);
	}
	
	/**
	 * 获取clientID
	 */
	public static String GetClientID()
	{
		return PushManager.getInstance().getClientid(mContext);
	}
	
	/**
	 * 设置静默时间
	 * @param beginHour
	 * @param durationHour
	 */
	public static boolean SetSilenceTime(int beginHour,int durationHour)
	{
		return PushManager.getInstance().setSilentTime(mContext, beginHour,durationHour);
	}
	
	/**
	 * 设置标签
	 * @param tagText 多个标签使用','标记
	 */
	public static boolean SetTag(String tagText)
	{
		// Splits on commas, so "a,b" yields two tags and text with no comma yields one; a null
		// tagText throws NullPointerException here.
		String[] tags = tagText.split(",");
		Tag[] tagParam = new Tag[tags.length];
		for(int i = 0; i < tags.length; i++) {
			Tag t = new Tag();
			t.setName(tags[i]);
			tagParam[i] = t;
		}
		int res = PushManager.getInstance().setTag(mContext,  tagParam);
		
        // Only a result code of 0 counts as success; any other code returns false.
        return res == 0;
	}
	
	/**
	 * 绑定别名
	 * @param alias
	 */
	public static boolean BindAlias(String alias)
	{
		if (alias == null || alias.length() <= 0)
			return false;
		return PushManager.getInstance().bindAlias(mContext,  alias);
	}

	/**
	 * 解绑别名
	 * @param alias
	 */
	public static boolean UnbindAlias(String alias)
	{
		if (alias == null || alias.length() <= 0)
			return false;
		
		return PushManager.getInstance().unBindAlias(mContext,  alias);
	}
}
