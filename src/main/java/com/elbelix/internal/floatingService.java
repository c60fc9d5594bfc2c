/*
 * On each start command, shows a single-line text view at the top of the screen through
 * WindowManager. It displays the "admessage" of the first entry in AdInfo's notice list as an
 * endless marquee. After SHOW_MILLIS it removes that view and calls stopSelf. Binding is not
 * supported.
 */
package com.elbelix.internal;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbelix.model.AdInfo;
import com.elbelix.model.applicationInfo;

/**
 * Scrolls the first notice across the top of the screen for a while, then stops itself.
 */
public class floatingService extends Service {

	/**
	 * How long the notice stays up, in milliseconds; 15000 is 15 seconds.
	 */
	private static final long SHOW_MILLIS = 15000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		WindowManager.LayoutParams params = applicationInfo.getInstance().getWMLayoutParams();
		// From Android 8.0 (API 26), app overlays must use TYPE_APPLICATION_OVERLAY; older
		// versions take TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// The banner is neither focusable nor touchable, so taps and keys go to whatever lies
		// beneath it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		final TextView notice = new TextView(this);
		notice.setText(AdInfo.getInstance().getadlistzmd().get(0).get("admessage").toString());
		notice.setTextColor(Color.WHITE);
		// An alpha of 0xCC is 204 of 255, about 80% opaque black behind the white text.
		notice.setBackgroundColor(0xCC000000);
		notice.setSingleLine(true);
		notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		notice.setMarqueeRepeatLimit(-1);
		// A marquee scrolls only while its view is selected, and the -1 above repeats it without
		// end.
		notice.setSelected(true);
		wm.addView(notice, params);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				wm.removeView(notice);
				stopSelf();
			}
		}, SHOW_MILLIS);
		// The system does not restart the service if it is killed.
		return START_NOT_STICKY;
	}
}
