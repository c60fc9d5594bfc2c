/*
 * Sends form POSTs built from the calling thread's PostUtility and returns the answer's body;
 * readStream also serves AsyncImageLoader's downloads. Since PostUtility is kept per thread, the
 * caller must set its URL and params on the same thread before calling connectNetwork.
 */
package com.elbelix.internal;

import android.util.Log;

import com.elbelix.model.PostUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class InvokeWebHelp {

	/**
	 * POSTs this thread's PostUtility form to its URL and returns the answer's body; "" on any
	 * failure.
	 */
	public String connectNetwork(){
		PostUtility pu = PostUtility.getInstance();
		try {
			StringBuilder form = new StringBuilder();
			if(pu.getPostParams() != null){
				for(Map.Entry<String, String> param : pu.getPostParams().entrySet()){
					// For example, params {user: "a b", pw: null} encode as "user=a+b&pw=". A null
					// value is sent as empty, and pairs follow the map's iteration order.
					if(form.length() > 0){
						form.append('&');
					}
					String value = param.getValue() == null ? "" : param.getValue();
					form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(pu.getPostUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for an HTTP error status, so a 4xx or 5xx answer also ends in
			// the catch and returns "".
			byte[] body = readStream(conn.getInputStream());
			conn.disconnect();
			return new String(body, "UTF-8");
		} catch (Exception ex) {
			Log.v("InvokeWebHelp", "connectNetwork " + pu.getPostUrl() + " " + ex);
			return "";
		}
	}

	/** Reads the stream to its end and closes it. */
	static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while((n = in.read(buffer)) != -1){
			data.write(buffer, 0, n);
		}
		// Because the stream is closed here, callers hand it over and need not close it
		// themselves.
		in.close();
		return data.toByteArray();
	}
}
