/*
 * Unity activity that passes game requests to the ElbeLix SDK for login, account activation and
 * top-up. The To* methods post the matching call onto the UI thread with runOnUiThread. The "完成"
 * log after each SDK call is written once that call returns, whether or not its callback has
 * fired. Login results go back to Unity through UnitySendMessage, activation results are only
 * logged, and top-up results are only shown as a toast.
 */
package com.dalvoro.jointsdk;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.elbelix.ElbeLix;
import com.elbelix.internal.CallbackListener;
import com.elbelix.model.LoginInfo;

public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	public void StartSDK(String ServerID)
	{
		Log.v("测试日志","测试日志:启动SDK");
		ElbeLix.getInstance().StartAction(ServerID, getApplicationContext(), new  CallbackListener.LoginCallback() {
			public void onComplete(LoginInfo logininfo) {
					//处理结果
					if(logininfo==null)
					{
											Log.v("测试日志sdk","SDK调用|logininfo == null");
											// A null result still notifies Unity with an empty
											// string, so "_SceneManager" receives SetLoginInfo on
											// every outcome.
											UnityPlayer.UnitySendMessage("_SceneManager", "SetLoginInfo", "");
					}
					else
					{
											Log.v("测试日志sdk","SDK调用|"+logininfo.getLoginAccountName()
											+"|"+logininfo.getLoginAccountID()
											+"|"+logininfo.getLoginServerID());
											// The message is joined with pipes as
											// name|id|server|session. For example, account "bob",
											// id "42", server "3" and session "s1" give
											// "bob|42|3|s1". The log line above leaves out the
											// session.
											UnityPlayer.UnitySendMessage("_SceneManager", "SetLoginInfo", logininfo.getLoginAccountName()
													+"|"+logininfo.getLoginAccountID()
													+"|"+logininfo.getLoginServerID()
													+"|"+logininfo.getLoginSessionID());
					}
			}});
		Log.v("测试日志","测试日志:启动SDK完成");
		
	}

		public void ActivateSDK(String ServerID)
		{
			Log.v("测试日志","测试日志:激活SDK");
			ElbeLix.getInstance().GameActivateAccount(ServerID, getApplicationContext(), new  CallbackListener.LoginCallback() {
				public void onComplete(LoginInfo logininfo) {
					Log.v("测试日志sdk","sdk:调用");
					//处理结果
					if(logininfo==null)
					{
											Log.v("测试日志sdk","激活过程|logininfo == null");
					}
					else
					{
											Log.v("测试日志sdk","激活过程|"+logininfo.getLoginAccountName()
											+"|"+logininfo.getLoginAccountID()
											+"|"+logininfo.getLoginServerID());
					}

				}});
			Log.v("测试日志","测试日志:激活SDK完成");
			
		}
		
		public void Pay(String ServerID,String sRolename,String sGoodsTag)
		{
			Log.v("测试日志","测试日志:SDK支付");
			ElbeLix.getInstance().GameToTopup(getApplicationContext(), ServerID, sRolename, sGoodsTag,"", new  CallbackListener.TopupCallback() {
				// The callback's flag picks the toast text: true shows the completion message and
				// false shows the cancellation message.
				public void onComplete(Boolean bool) {
					if (bool) {
						Toast.makeText(getApplicationContext(), "充值完成", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), "取消充值", Toast.LENGTH_LONG)
								.show();
					}

				}
			});
			Log.v("测试日志","测试日志:SDK支付完成");
		}
		
		/**
		 * ServerID is final so the anonymous Runnable can capture it; the same holds for the
		 * parameters of ToActivateSDK and ToPay.
		 */
		protected void ToStartSDK(final String ServerID) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					StartSDK(ServerID);

				}

			});
			

		}
		
		protected void ToActivateSDK(final String ServerID) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ActivateSDK(ServerID);
				}

			});

		
		}
		
		protected void ToPay(final String ServerID,final String sRolename,final String sGoodsTag) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Pay(ServerID,sRolename,sGoodsTag);
				}

			});

		
		}
		
	 
}
