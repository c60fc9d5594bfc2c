package com.elbelix.model;

import java.util.Map;

/**
 * The URL and form of the next web request. Each thread has its own instance, so requests that
 * run at the same time do not overwrite each other's.
 */
public class PostUtility {

	private static final ThreadLocal<PostUtility> postutility = new ThreadLocal<PostUtility>(){
		@Override
		protected PostUtility initialValue(){
			return new PostUtility();
		}
	};

	private String PostUrl = "";

	private Map<String, String> PostParams = null;

	public static PostUtility getInstance(){
		return postutility.get();
	}

	public void SetPostUrl(String url){
		PostUrl = url;
	}

	public String getPostUrl(){
		return PostUrl;
	}

	public void SetPostParams(Map<String, String> params){
		PostParams = params;
	}

	public Map<String, String> getPostParams(){
		return PostParams;
	}
}
