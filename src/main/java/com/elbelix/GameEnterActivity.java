/*
 * Entry screen that lays out the logo and four sign-in buttons, forwards lifecycle events to the
 * Facebook handler, and jumps to the logged-in flow when a previous account is stored. onCreate
 * starts three worker threads for package checks and ad reporting. Their results come back through
 * Handler fields, which are created with the activity on the main thread and so handle messages
 * there. A successful ad-list load schedules a Timer that starts floatingService repeatedly while
 * the app stays in the foreground, and that cancels itself once it is not.
 */
package com.elbelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.elbelix.internal.FaceBookHandle;
import com.elbelix.internal.LoginHandler;
import com.elbelix.internal.ShowAD;
import com.elbelix.internal.floatingService;
import com.elbelix.model.AdInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;
import com.elbelix.model.applicationInfo;
import com.elbelix.model.checkBrowser;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GameEnterActivity extends BaseActivity {
	/**
	 * Read once when the activity is constructed; it selects the short test schedule for the ad
	 * timer.
	 */
	final boolean istest = SDKConfig.getInstance().getIsTest();

	private ImageView imageViewlogo;

	private Button butFacebook;
	private Button butfastregister;
	private Button butLogin;
	private Button butRegister;

	private Timer timer;
	private TimerTask ad_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_default_enter);
		// Runs checkpackage, then sends the return code of InitAdInfozmd as msg.what;
		// adlistzmdHandler schedules the ad timer only when that code is 1.
		new Thread() {
			public void run() {
				ShowAD showad = new ShowAD();
				showad.checkpackage();
				Message msg = adlistzmdHandler.obtainMessage();
				msg.what = AdInfo.getInstance().InitAdInfozmd();
				adlistzmdHandler.sendMessage(msg);
			}
		}.start();

		new Thread() {
			public void run() {
				Message msg = checkpackageHandler.obtainMessage();
				ShowAD showad = new ShowAD();
				// The check result travels as msg.obj, and the handler calls toString on it, so it
				// must not be null.
				msg.obj = showad.checkpackage();
				checkpackageHandler.sendMessage(msg);
			}
		}.start();

		new Thread() {
			public void run() {
				ShowAD showad = new ShowAD();
				showad.postADActionInfo("0", "0", "0", "4", "");
				Log.v("ShowAD", "DownloadOpen");
			}
		}.start();

		imageViewlogo = findViewById(R.id.elbelix_first_default_imageView_logo);

		butfastregister = findViewById(R.id.elbelix_first_default_but_fastregister);
		butLogin = findViewById(R.id.elbelix_first_default_but_login);
		butRegister = findViewById(R.id.elbelix_first_default_but_register);
		butFacebook = findViewById(R.id.elbelix_first_default_but_facebook);

		LinearLayout.LayoutParams logopara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins scale with the logo height: an ilogoHeight of 200 gives a 30 px top and left
		// margin (200 * 0.15).
		logopara.height = ilogoHeight;
		logopara.width = ilogoWidth;
		logopara.topMargin = (int) (ilogoHeight*0.15f);
		logopara.leftMargin = (int) (ilogoHeight*0.15f);
		imageViewlogo.setLayoutParams(logopara);

		LinearLayout.LayoutParams fastregisterpara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fastregisterpara.height = ibuttonHeight;
		fastregisterpara.width = ibuttonWidth;
		Configuration cf = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = cf.orientation; // 获取屏幕方向
		// In landscape the top margin is 2% of iscreenHeight (1080 gives 21 px); otherwise it is
		// 5% (1920 gives 96 px).
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {

			fastregisterpara.topMargin = (int) (iscreenHeight * 0.02f);
		} else {

			fastregisterpara.topMargin = (int) (iscreenHeight * 0.05f);
		}

		fastregisterpara.gravity = Gravity.CENTER_HORIZONTAL;
		// All four buttons share this one LayoutParams object, so any later change to it affects
		// every button.
		butfastregister.setLayoutParams(fastregisterpara);
		butLogin.setLayoutParams(fastregisterpara);
		butRegister.setLayoutParams(fastregisterpara);
		butFacebook.setLayoutParams(fastregisterpara);

		butfastregister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ElbeLix.getInstance().ToFastRegister();
				// Each of these three buttons hands off to an ElbeLix flow and then closes this
				// screen. The Facebook button below does not call finish, so the activity stays
				// open to receive onActivityResult, which it forwards to the handler.
				finish();
				Log.v("GameEnter", "FastRegister");
			}

		});

		butLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ElbeLix.getInstance().ToLogin();
				finish();
				Log.v("GameEnter", "butlogin");
			}

		});
		butRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ElbeLix.getInstance().ToRegister();
				finish();
				Log.v("GameEnter", "Register");
			}

		});
		butFacebook.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				facebookHandle.onClickFaceBookLogin();
			}
		});
		// Initialised here, before onStart registers the callback and onStop removes it.
		facebookHandle.facebookInit(savedInstanceState, this);

		Log.v("GameEnterActivity",
				"tests#sid=" + LoginInfo.getInstance().getLoginServerID());
		try {
			// Any failure while activating Facebook app event logging is swallowed, so the screen
			// still loads.
			AppEventsLogger.activateApp(getApplicationContext(), SDKConfig
					.getInstance().getSourceFaceBookAppID());
		} catch (Exception ex) {

		}

		// 打印应用签名的 SHA 摘要
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// Logs a Base64 SHA-1 digest of each signing certificate ("SHA" names SHA-1 in
				// Java); any failure is only logged.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("Testing:",
						"Hi key ::  "
								+ Base64.encodeToString(md.digest(),
										Base64.DEFAULT));
			}
		} catch (Exception ex) {
			Log.v("PackageInfo", "PackageInfo=" + ex.toString());
		}

		HashMap<String, String> lastinfo = ElbeLix.getInstance()
				.getLastLoginUserInfo();
		sLastAccount = lastinfo.get("username");
		String sLastServerName = lastinfo.get("servername");
		String sLastServerID = lastinfo.get("serverid");
		Log.v("sdk", "sdk:enter_read=" + sLastAccount
				+ "|" + sLastServerName + "|" + sLastServerID);

		// A non-empty stored username sends the user straight to the logged-in flow and closes
		// this screen. The worker threads started above are not stopped by this and still post to
		// their handlers.
		if (sLastAccount != null && !sLastAccount.equals("")) {
			Log.v("enter", "tests#sLastAccount=" + sLastAccount);
			ElbeLix.getInstance().toGameLogined();
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so the Facebook callback is attached only
		// while the activity is started.
		facebookHandle.facebookAddCallBack();
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookHandle.facebookRemoveCallBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookHandle.facebookActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHandle.facebookSaveInstanceState(outState);
	}

	private ProgressDialog pd = null;
	private FaceBookHandle facebookHandle = FaceBookHandle.getInstance();
	private String sLastAccount = "";
	Handler NewServerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			HashMap<String, Object> NewServerMap = (HashMap<String, Object>) msg.obj;
			XiXiUser xixiuser = XiXiUser.getInstance();

			// String.valueOf turns a missing key into the text "null" instead of throwing, so both
			// fields are always set.
			xixiuser.setLastServerID(String.valueOf(NewServerMap.get("iserverid")));
			xixiuser.setLastServerName(String.valueOf(NewServerMap
					.get("servername")));
		}
	};
	Handler initHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			XiXiUser xixiuser = (XiXiUser) msg.obj;
			// A positive status counts as success: the game id, account and password go into the
			// shared XiXiUser singleton before LoginHandler.BaseInfo is called. A zero or negative
			// status shows a retry message.
			if (xixiuser.getStatus() > 0) {

				XiXiUser.getInstance().setGameID(
						Integer.toString(ElbeLix.getInstance().getGameID()));
				XiXiUser.getInstance().setLoginAccount(
						xixiuser.getLoginAccount());
				XiXiUser.getInstance().setLoginPassword(
						xixiuser.getLoginPassword());

				LoginHandler.getInstance().BaseInfo(getBaseContext(), false,
						null, GameEnterActivity.this, 1, "Loading……", GameEnterActivity.this);
				Log.v("enter", "tests#Account="
						+ xixiuser.getLoginAccount());
			} else {
				GameEnterActivity.this.ShowErrorMessage("Please try again later");

			}
		}
	};
	Handler adlistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// On code 1 the ad info is downloaded, the dialog is dismissed, and the same
			// stored-account check as in onCreate runs.
			if (msg.what == 1) {
				AdInfo.getInstance().DownLoadAdInfo();
				pd.dismiss();
				if (sLastAccount != null && !sLastAccount.equals("")) {
					Log.v("enter", "tests#sLastAccount=" + sLastAccount);
					ElbeLix.getInstance().toGameLogined();
					finish();
				}
			}
		}
	};
	Handler checkpackageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Stores the package check text, which the ad timer task later logs.
			AdInfo.getInstance().sCheckpackage = msg.obj.toString();
			Log.v("checkpackageHandler", "tests#checkpackageHandler#"
					+ msg.obj.toString());
		}
	};

	Handler adlistzmdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.v("enter", "tests#adlistzmd=1");

				// Each run checks whether the app is in the foreground. If it is, the task fills a
				// fresh WindowManager.LayoutParams into applicationInfo and starts
				// floatingService. If it is not, the task cancels itself and the Timer, which ends
				// the schedule for good.
				ad_task = new TimerTask() {
					public void run() {
						Log.v("timer", "timer1");
						Log.v("enter", "tests#adlistzmd=1#"
								+ AdInfo.getInstance().sCheckpackage);

						if (checkBrowser.getInstance().isRunningForeground()) {
							Log.v("timer", "timer 5s");
							WindowManager.LayoutParams wmlayoutparams = new WindowManager.LayoutParams();
							applicationInfo.getInstance().setWMLayoutParams(wmlayoutparams);
							Intent service = new Intent();
							service.setClass(
									GraphObject.getInstance().getContext(),
									floatingService.class);
							// This runs on the Timer's own thread, not the main thread.
							startService(service);

						} else {
							if (ad_task != null) {
								ad_task.cancel();
								ad_task = null;
							}
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
							}
						}
					}
				};
				timer = new Timer();
				// Test builds wait 10 s and then repeat every 30 s; otherwise the first run comes
				// after 180 * 1000 ms (3 min) and then repeats every 600 * 1000 ms (10 min).
				if (istest) {
					timer.schedule(ad_task, 10000, 30000);
				} else {
					timer.schedule(ad_task, 180 * 1000, 600 * 1000);
				}
			} else {
				Log.v("enter", "tests#adlistzmd=0");
			}
		}
	};

}
