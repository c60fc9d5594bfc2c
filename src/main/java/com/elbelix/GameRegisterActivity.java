/*
 * Checks the form when submit is clicked and shows the first failing rule's message from SDKConfig
 * as a toast. When every rule passes, it puts the email and password into XiXiUser and runs
 * LoginHandler with dotype 2, which registers the account; on success the game's login callback
 * gets it and this screen closes. Back returns to the entry screen.
 */
package com.elbelix;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.elbelix.internal.LoginHandler;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

/**
 * Registers a new account with an email and a password, then logs the game in with it.
 */
public class GameRegisterActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_register);

		final EditText editemail = findViewById(R.id.com_elbelix_register_edit_email);
		final EditText editpassword = findViewById(R.id.com_elbelix_register_edit_password);
		final EditText editrepassword = findViewById(R.id.com_elbelix_register_edit_repassword);
		Button btnsubmit = findViewById(R.id.com_elbelix_register_btn_submit);
		Button btnback = findViewById(R.id.com_elbelix_register_btn_back);

		btnsubmit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String sEmail = editemail.getText().toString();
				String sPassword = editpassword.getText().toString();
				String sRePassword = editrepassword.getText().toString();
				SDKConfig config = SDKConfig.getInstance();
				String sError = null;
				if(sEmail.equals(""))
				{
					sError = config.getErrornoenteremail();
				}else if(!Patterns.EMAIL_ADDRESS.matcher(sEmail).matches())
				{
					sError = config.getErrorinvalidemail();
				}else if(sPassword.equals(""))
				{
					sError = config.getErrornoenterpassword();
				}else if(sPassword.length() < 6)
				{
					// length counts chars, so any six characters pass; no upper bound is checked
					// here.
					sError = config.getErrornolengthpassword();
				}else if(sRePassword.equals(""))
				{
					sError = config.getErrornoenterrepassword();
				}else if(!sPassword.equals(sRePassword))
				{
					sError = config.getErrornomatchpassword();
				}
				if(sError != null)
				{
					ShowErrorMessage(sError);
					return;
				}
				XiXiUser xixiuser = XiXiUser.getInstance();
				xixiuser.setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
				// The email serves as the login account, which LoginHandler later saves as the
				// kept username.
				xixiuser.setLoginAccount(sEmail);
				xixiuser.setLoginPassword(sPassword);
				LoginHandler.getInstance().BaseInfo(getBaseContext(), false, null, GameRegisterActivity.this, 2, config.getPromptloading(), GameRegisterActivity.this);
			}
		});

		btnback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ElbeLix.getInstance().ToEnter();
				finish();
			}
		});
	}
}
