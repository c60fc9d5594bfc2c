/*
 * Loads the ad list and the notice list through ShowAD, then fetches each ad's image in the
 * background and stores the bitmap back into that ad's map under "local". InitAdInfo must run
 * before DownLoadAdInfo, or there is no list to walk. OpenAD only moves on to ElbeLix's ad list
 * once the first ad's bitmap has arrived. Screen type is a plain value kept here for other code to
 * read back.
 */
package com.elbelix.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.internal.AsyncImageLoader;
import com.elbelix.internal.ShowAD;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lazily created singleton holding the ad list, the notice list and the screen type. The entry
 * screen's two threads both reach getInstance first, so it is synchronized to make only one.
 */
public class AdInfo {

	private static AdInfo adinfo=null;
	public ArrayList<HashMap<String, Object>> arrayList = null;
	public ArrayList<HashMap<String, Object>> arrayListzmd = null;
	
	public ArrayList<HashMap<String, Object>> showarrayList = new ArrayList<HashMap<String,Object>>();
	private int Index = 0;
	private int screentype = 0;
	public String sCheckpackage = "";
	
	/**
	 * Set when the singleton is built, so the first getInstance also builds SDKConfig, which needs
	 * GraphObject's context already in place.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();

	
	public static synchronized AdInfo getInstance(){
		if(adinfo == null){
			adinfo = new AdInfo();
		}
		return adinfo;
	}
	/**
	 * Returns 1 whenever ShowAD yields a list, even an empty one; only null gives 0.
	 */
	public int InitAdInfo(){
		arrayList = new ShowAD().ADList();
		if(arrayList == null)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Returns 1 only when the list is non-empty and its first entry's admessage is not empty;
	 * ADListzmd must return a list here, as size() is called on it unchecked.
	 */
	public int InitAdInfozmd(){
		Log.v("AdInfo","InitAdInfozmd");
		arrayListzmd = new ShowAD().ADListzmd();
		int breturn = 0;
		if(arrayListzmd.size() > 0){
			Log.v("AdInfo","InitAdInfozmd "+arrayListzmd.size());
			if(arrayListzmd.get(0).get("admessage").toString().equals("")){
				breturn = 0; //没有公告
				Log.v("AdInfo","InitAdInfozmd00");
			}else{
				Log.v("AdInfo","InitAdInfozmd1");
				breturn = 1; //有公告
			}
		}else{
			Log.v("AdInfo","InitAdInfozmd0");
			breturn = 0;//没有公告
		}
		return breturn;
	}
	
	public void saveScreenType(int n){
		screentype = n;
	}
	
	public int getScreenType(){
		return screentype;
	}
	
	/**
	 * Needs arrayList set by InitAdInfo and a resurl in every entry; after the loop Index holds
	 * the last position.
	 */
	public void DownLoadAdInfo(){
		Context cxt = GraphObject.getInstance().getContext();
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(GraphObject.getInstance().getContext());		 
		asyncImageLoader.setCache2File(true);
		asyncImageLoader.setCachedDir(cxt.getCacheDir().getAbsolutePath());
		
	    String sImageUrl = "";
	    for(int i = 0; i < arrayList.size(); i ++){
	    	Index = i;
	    	// 回调可能在循环结束后才执行，需记住当前下标
	    	final int position = i;
	    	sImageUrl = arrayList.get(i).get("resurl").toString();
	    	asyncImageLoader.downloadImage(sImageUrl, true, new AsyncImageLoader.ImageCallback(){
		    	@Override
		    	public void onImageLoaded(Bitmap imageDrawable, String imageUrl) {
		    		// A failed load leaves "local" unset, so OpenAD treats that ad as not ready.
		    		if(imageDrawable != null){
		    			Log.v("ShowAd","ShowAd LocalPath="+imageUrl);
		    			arrayList.get(position).put("local", imageDrawable);
		    		}else{
		    			Log.v("ShowAd","ShowAd bitmap=null");
		    		}
		    	}
	    	});
	    }
	}
	
	/**
	 * Any exception, such as a non-Bitmap stored under "local", is logged and dropped.
	 */
	public void OpenAD(){
		try{
			Log.v("Gamelogin", "showad#1");
			if(AdInfo.getInstance().arrayList == null)
				Log.v("Gamelogin", "showad0#"+AdInfo.getInstance().getadlist());
			else if(AdInfo.getInstance().arrayList.size() > 0){
			Log.v("Gamelogin", "showad#2");
				Bitmap bitmap = (Bitmap)AdInfo.getInstance().arrayList.get(0).get("local");
				Log.v("Gamelogin", "showad#3");
				if(bitmap != null){
					Log.v("Gamelogin", "showad#4");
					ElbeLix.getInstance().ToADList();
					Log.v("Gamelogin", "showad#5");
				}
			}
		}catch (Exception e) {
			Log.v("Gamelogin", "showad#"+e.toString());
		}
		
	}
	
	public ArrayList<HashMap<String, Object>> getadlist(){
		return arrayList;
	}
	
	public ArrayList<HashMap<String, Object>> getadlistzmd(){
		return arrayListzmd;
	}
}
