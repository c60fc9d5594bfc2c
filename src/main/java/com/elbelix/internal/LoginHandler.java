package com.elbelix.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elbelix.ElbeLix;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.XiXiUser;

/**
 * Runs a login, a register or a Facebook login against the game portal off the main thread and
 * hands the account to the game's login callback.
 */
public class LoginHandler {

	private static LoginHandler loginhandler = null;

	public static LoginHandler getInstance(){
		if(loginhandler == null){
			loginhandler = new LoginHandler();
		}
		return loginhandler;
	}

	/**
	 * dotype 2 registers XiXiUser's account, any other value logs it in; isFaceBookLogin logs in
	 * FacebookUserInfo's user instead. A null callback means GraphObject's login callback.
	 */
	public void BaseInfo(final Context context, final boolean isFaceBookLogin,
			CallbackListener.LoginCallback callback, final Activity activity, final int dotype,
			String prompt, final Activity finishActivity){
		final CallbackListener.LoginCallback logincallback = callback != null ? callback
				: GraphObject.getInstance().getLoginCallback();
		final ProgressDialog pd = ProgressDialog.show(activity, null, prompt);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(){
			public void run(){
				Member member = new Member();
				final LoginInfo logininfo;
				if(isFaceBookLogin){
					logininfo = member.OpenIDLogin(FacebookUserInfo.getInstance());
				}else if(dotype == 2){
					logininfo = member.AccountRegister(XiXiUser.getInstance());
				}else{
					logininfo = member.AccountLogin(XiXiUser.getInstance());
				}
				handler.post(new Runnable(){
					public void run(){
						pd.dismiss();
						if(ElbeLix.isAccountID(logininfo.getLoginAccountID())){
							XiXiUser xixiuser = XiXiUser.getInstance();
							logininfo.setLoginAccountName(xixiuser.getLoginAccount());
							ElbeLix.getInstance().saveLastLoginUserInfo(xixiuser.getLoginAccount(),
									xixiuser.getLoginPassword(), logininfo.getLoginServerID(),
									xixiuser.getLastServerName());
							logincallback.onComplete(logininfo);
							finishActivity.finish();
						}else{
							Toast.makeText(context, logininfo.getLoginMessage(), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}
}
