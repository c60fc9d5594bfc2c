/*
 * Shows the account login screen, sizes its back button, login button and input fields from
 * inherited screen measurements, and hands either typed credentials or a Facebook identity to
 * LoginHandler.BaseInfo. onCreate restores or creates the active Facebook Session and reopens it
 * when a cached token exists. onStart and onStop attach and detach the shared
 * SessionStatusCallback, while onActivityResult and onSaveInstanceState forward to the session.
 * When the session opens, the callback fetches the current Graph user, fills the FacebookUserInfo
 * singleton and starts login, but only while isFaceBookLogin is true. The back button hands
 * control to ElbeLix.ToEnter and closes the activity.
 */
package com.elbelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.elbelix.internal.LoginHandler;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GameloginActivity extends BaseActivity
{
	
	/**
	 * Shared user singleton; the login click writes the game ID, account and password into it
	 * before calling LoginHandler, so credentials travel through this object rather than as
	 * arguments.
	 */
	private XiXiUser xixiuser = XiXiUser.getInstance();
	private ProgressDialog pd = null;
	/**
	 * Singleton that the session callback fills with the Facebook identity before starting the
	 * Facebook login.
	 */
	private FacebookUserInfo fbuserinfo = FacebookUserInfo.getInstance(); 
	
	/**
	 * One callback instance is used for restore, open and the add/remove in onStart/onStop, so
	 * removeCallback finds the same object that addCallback registered.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback(); 	
	/** 第三方登陆WEB API 申请信息 */
	String sSiteName = "facebook";
	String sPrefix ="FB";
	/**
	 * Read once when the activity is constructed; the click handler reads the game ID again from
	 * ElbeLix instead of using this copy.
	 */
	String sGameID =  Integer.toString(ElbeLix.getInstance().getGameID());
	String sUserID ="";
	String sEmail ="";
	String sUserName ="";
	String sGender ="";
	String sAppID =  SDKConfig.getInstance().getSourceFaceBookAppID();
	String sSource =  "android";
	/**
	 * Left empty and copied unchanged into fbuserinfo as the local IP.
	 */
	String sIP = "";
	/**
	 * Action code passed to LoginHandler for the typed-credential login; the Facebook path passes
	 * the literal 1 instead.
	 */
	int dotype = 1;
	/**
	 * Gate checked in the Graph user callback: while false, an opened session only logs and no
	 * Facebook login is started.
	 */
	boolean isFaceBookLogin = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Keep the keyboard hidden on entry, and let the window resize around it when it does
		// appear.
		this.getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);	
		setContentView(R.layout.com_elbelix_gamelogin);
		Log.v("GameloginActivity", "tests#sAppID="+sAppID);
		Log.v("GameloginActivity", "tests#sid="+LoginInfo.getInstance().getLoginServerID());

        // Failures from app-event activation are swallowed so they cannot stop the screen from
        // opening.
        try
        {
        	//从Facebook看到app的使用情况。
        	AppEventsLogger.activateApp(getApplicationContext(), sAppID);
        } catch(Exception e){
        }

        //facebook加密秘钥
		try 
		{
		    // Logs a Base64 SHA digest of each signing certificate of a fixed package name; a
		    // failed lookup is only logged and the screen continues.
		    PackageInfo info = getPackageManager().getPackageInfo(
		            "com.yuanr.hz",
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("Testing:", "Hi key :: " + " " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		}catch (Exception ex) 
		{
			Log.v("PackageInfo", "PackageInfo=" + ex.toString());
		}
        
		//facebook登陆相关
        Session session = Session.getActiveSession();
        // Only when no session is active: restore one from saved state if there is any, otherwise
        // create a fresh one, then make it the active session.
        if (session == null) 
        {
            if (savedInstanceState != null) 
            {
                session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session == null) 
            {
                session = new Session(this);
            }
            Session.setActiveSession(session);
            // A cached token means an earlier login, so the session is opened for reading at once
            // and statusCallback fires without user action.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) 
            {
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            }
        }
		updateFaceBookView();
		
		//可自由变动控件
		Button btnlogin = findViewById(R.id.com_elbelix_login_btn_submit);
		final EditText editaccount = findViewById(R.id.com_elbelix_login_edit_logusername);
		final EditText editpassword = findViewById(R.id.com_elbelix_login_edit_logpassword);
		Button btnback = findViewById(R.id.com_elbelix_gamelogin_btn_back);

		//LOGO按钮调整
		LinearLayout.LayoutParams LLparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//得本控件LayoutParams
		Configuration cf = getResources().getConfiguration(); //获取设置的配置信息
		// Landscape gives the back button a square of ilogoHeight per side; portrait shrinks it to
		// 70%, e.g. 100 px becomes 70x70. Both margins are 15% of ilogoHeight in either
		// orientation.
		if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LLparams.height = (int) (ilogoHeight *1f);
			LLparams.width = (int) (ilogoHeight * 1f);
		}else
		{
			LLparams.height = (int) (ilogoHeight * 0.7f);
			LLparams.width = (int) (ilogoHeight * 0.7f);
		}
		LLparams.topMargin = (int) (ilogoHeight * 0.15f);
		LLparams.leftMargin = (int) (ilogoHeight * 0.15f);
		btnback.setLayoutParams(LLparams);
		
		//登陆按钮调整
		LLparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//得本控件LayoutParams
		LLparams.height =  ibuttonHeight;
		LLparams.width  = ibuttonWidth;
		// The gap above the login button is one button height in landscape and 1.5 times in
		// portrait, e.g. 80 px becomes 120.
		if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LLparams.topMargin = ibuttonHeight;
		}else
		{
			LLparams.topMargin = (int) (ibuttonHeight * 1.5f);
		}
		LLparams.gravity = Gravity.CENTER_HORIZONTAL;
		btnlogin.setLayoutParams(LLparams);
		
		//用户名输入框,密码按钮调整
		LLparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//得本控件LayoutParams
		LLparams.height = ibuttonHeight;
		LLparams.width = ibuttonWidth;
		// The gap is 5% of screen height, e.g. 1920 px gives 96 px.
		LLparams.topMargin = (int) (iscreenHeight * 0.05f);
		LLparams.gravity = Gravity.CENTER_HORIZONTAL;
		editaccount.setLayoutParams(LLparams);
		// Both fields share one params object, so they always get the same size and margins.
		editpassword.setLayoutParams(LLparams);
		
		//游戏用户登陆处理
		btnlogin.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String sAccount = editaccount.getText().toString();
				String sPassword = editpassword.getText().toString();
				// The account is checked first, so with both fields blank only the missing-account
				// message shows; no format check is made.
				if(sAccount.equals("")) 
				{
					Toast.makeText(GameloginActivity.this, SDKConfig.getInstance().getErrornoenteremail(), Toast.LENGTH_LONG).show();					
					return;
				}else if (sPassword.equals("")) 
				{
					Toast.makeText(GameloginActivity.this, SDKConfig.getInstance().getErrornoenterpassword(), Toast.LENGTH_LONG).show();
					return;					
				}
				//TODO 未做正则匹配校验
				xixiuser.setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
				xixiuser.setLoginAccount(sAccount);
				xixiuser.setLoginPassword(sPassword);
				// Passes false as the Facebook flag and dotype as the action, with the loading
				// prompt from SDKConfig.
				LoginHandler.getInstance().BaseInfo(getBaseContext(), false, null, GameloginActivity.this, dotype, SDKConfig.getInstance().getPromptloading(), GameloginActivity.this);
			}
		});
		
		btnback.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				// Returns to the SDK entry flow before closing this screen.
				ElbeLix.getInstance().ToEnter();
				finish();
			}				
		});
	}

	@Override
    public void onStart() {
        super.onStart();
        // Re-attach the callback each time the screen starts; onStop removes it so session events
        // do not reach a stopped activity.
        Session.getActiveSession().addCallback(statusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the Facebook login UI so the session can finish opening and
        // notify statusCallback.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Stores the active session in the bundle so onCreate can restore it after the activity is
        // recreated.
        Session.saveSession(session, outState);
    }

    private void updateFaceBookView() 
    {
    }

    /**
     * Called on each session state change; work is done only when the session is opened.
     */
    private class SessionStatusCallback implements Session.StatusCallback 
    {
        @Override
        public void call(Session session, SessionState state, Exception exception) 
        {
        	Log.v("facebooklogin", "facebooklogin:"+"call"); 
            if (session.isOpened()) 
            {
            	Log.v("facebooklogin", "facebooklogin:"+"isOpened");
                // The first asynchronous request fetches the current user; its completion issues a
                // second request and starts the login.
                Request.newMeRequest(session, new Request.GraphUserCallback() 
                {        	
                    @Override
                    public void onCompleted(GraphUser user, Response response) 
                    {
                    	Log.v("facebooklogin", "facebooklogin:"+"onCompleted");
                    	if (user != null && isFaceBookLogin) 
                    	{
                    		//获得token
                    		Log.v("facebook back ", "begin facebook userid:"+user.getId().toString());
                    		Bundle parameters = new Bundle();
                            // Requests token_for_business, which replaces the open user ID in
                            // fbuserinfo when it is present and non-empty.
                            parameters.putString("fields", "id,token_for_business");
                            // Runs asynchronously; the fbuserinfo assignments and the BaseInfo
                            // call below run without waiting for its response.
                            new Request(session, "/" + user.getId(), parameters, HttpMethod.GET, 
                            new Request.Callback() 
                            {
                                @Override
                                public void onCompleted(Response response) 
                                {
                                	Log.d("facebook back", "graphresponse" + response.toString()); 
                                	JSONObject graphResponse = response
                                            .getGraphObject()
                                            .getInnerJSONObject();
                                    String stoken_for_business = null;

                                    try {
                                    	// A missing key throws here; the token then stays null and
                                    	// the stored open user ID is left unchanged.
                                    	stoken_for_business = graphResponse.getString("token_for_business");
                                    	Log.v("facebook back", "token_for_business:"+stoken_for_business);
                                    } catch (JSONException e) {
                                    	Log.d("JSON error "+e.getMessage(), stoken_for_business);
                                    }                                  
                                    if(stoken_for_business !=null)
                                    {
                                    	if(!stoken_for_business.equals(""))
                                        {
                                        	fbuserinfo.setOpenUserID(stoken_for_business);
                                        }
                                    }
                                }
                            }).executeAsync();
                    		
                    		fbuserinfo.setSiteName(sSiteName);
                    		fbuserinfo.setPrefix(sPrefix);
                    		fbuserinfo.setGameID(sGameID);
                    		if(fbuserinfo.getOpenUserID() == "")
                    		{
                    			fbuserinfo.setOpenUserID(user.getId());
                    		}
                    		// String.valueOf turns a missing property into the text "null" rather
                    		// than a null reference; gender is handled the same way.
                    		fbuserinfo.setOpenIDEmail(String.valueOf(user.getProperty("email")));
                    		fbuserinfo.setOpenIDUserName(user.getName());
                    		fbuserinfo.setOpenIDGender(String.valueOf(user.getProperty("gender")));
                    		fbuserinfo.setOpenIDAppID(sAppID);
                    		fbuserinfo.setSource(sSource);
                    		fbuserinfo.setLocalIP(sIP);

                    		// Starts the login with isFaceBookLogin, which is true on this path,
                    		// and action 1.
                    		LoginHandler.getInstance().BaseInfo(getBaseContext(), isFaceBookLogin, null, GameloginActivity.this, 1, SDKConfig.getInstance().getPromptloading(), GameloginActivity.this);
                    	}
                    }
                }).executeAsync();
            } 
            else if (session.isClosed()) 
            {
            }    
            updateFaceBookView();
        }
    }
    
    /**
     * Opens the current session with email and friends permissions if it is neither opened nor
     * closed; otherwise opens a new active session and allows the login UI.
     */
    private void onClickFaceBookLogin() 
    {
        Session session = Session.getActiveSession();

        if (!session.isOpened() && !session.isClosed()) 
        {
        	Log.v("facebooklogin", "facebooklogin:"+"openForRead");
            session.openForRead(new Session.OpenRequest(this).setPermissions(Arrays.asList("email","user_friends")).setCallback(statusCallback));
        } else 
        {
        	Log.v("facebooklogin", "facebooklogin:"+"openActiveSession");
            Session.openActiveSession(this, true, statusCallback);
        }
    }

}
