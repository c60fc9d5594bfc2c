package com.elbelix.model;

import android.view.WindowManager;

/**
 * Keeps the window layout params that the entry screen makes for the floating notice.
 */
public class applicationInfo {

	private static applicationInfo appinfo = null;

	private WindowManager.LayoutParams wmLayoutParams = null;

	public static applicationInfo getInstance(){
		if(appinfo == null){
			appinfo = new applicationInfo();
		}
		return appinfo;
	}

	public void setWMLayoutParams(WindowManager.LayoutParams params){
		wmLayoutParams = params;
	}

	public WindowManager.LayoutParams getWMLayoutParams(){
		return wmLayoutParams;
	}
}
