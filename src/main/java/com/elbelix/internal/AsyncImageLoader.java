/*
 * Each downloadImage call starts its own thread, which runs loadImage and posts the bitmap, or
 * null, back through a main-looper handler. loadImage looks first in the shared memory map, then
 * in a file named by the URL's MD5 when file caching is on, and then downloads over HTTP. Each
 * download reads the caching settings when it runs, so set them before calling downloadImage.
 */
package com.elbelix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elbelix.ElbeLix;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads images on a thread, keeps them in memory or in files when asked, and hands each one
 * (null when it could not be had) to its callback on the main thread.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void onImageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * Synchronized on itself because several download threads read and write it.
	 */
	private final HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File = false;
	private String cachedDir = null;

	/**
	 * The context is not kept.
	 */
	public AsyncImageLoader(Context context) {
	}

	public void setCache2File(boolean cache2file) {
		cache2File = cache2file;
	}

	public void setCachedDir(String dir) {
		cachedDir = dir;
	}

	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = loadImage(url, cache2Memory);
				handler.post(new Runnable() {
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		}.start();
	}

	private Bitmap loadImage(String url, boolean cache2Memory) {
		// The lock covers only the lookup and, further down, the insert, never the download, so
		// one slow download does not block the others.
		synchronized (memoryCache) {
			if (memoryCache.containsKey(url)) {
				return memoryCache.get(url);
			}
		}
		// With file caching on, an image is stored under cachedDir with the URL's 32-character MD5
		// hex as its name, which keeps the file name valid whatever the URL contains.
		File file = cache2File ? new File(cachedDir, ElbeLix.getInstance().MD5(url)) : null;
		Bitmap bitmap = null;
		if (file != null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// Only a 200 answer is decoded; any other status leaves bitmap null.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					byte[] bytes = InvokeWebHelp.readStream(conn.getInputStream());
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// Bytes are written only after they decode, so an answer that is not an image
					// never reaches the file cache.
					if (bitmap != null && file != null) {
						FileOutputStream out = new FileOutputStream(file);
						out.write(bytes);
						out.close();
					}
				}
				conn.disconnect();
			} catch (Exception ex) {
				Log.v("AsyncImageLoader", "downloadImage " + url + " " + ex);
			}
		}
		// Null results are never cached, so a failed URL is tried again on the next call.
		if (bitmap != null && cache2Memory) {
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
