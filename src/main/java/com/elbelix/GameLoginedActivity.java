/*
 * Shows the username kept in ElbeLix's last-login preferences. Start loads the kept username and
 * password into XiXiUser and runs LoginHandler's login with dotype 1; on success LoginHandler
 * finishes this screen. Switch account clears the kept values and returns to the entry screen.
 */
package com.elbelix;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.elbelix.internal.LoginHandler;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.util.HashMap;

/**
 * Shows the remembered account: Start logs in with it, Switch account forgets it.
 */
public class GameLoginedActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_logined);

		// Read once when the screen is created; both buttons use this snapshot, so later changes
		// to the preferences are not seen here.
		final HashMap<String, String> lastinfo = ElbeLix.getInstance().getLastLoginUserInfo();
		((TextView)findViewById(R.id.com_elbelix_logined_text_account)).setText(lastinfo.get("username"));
		Button btnstart = findViewById(R.id.com_elbelix_logined_btn_start);
		Button btnswitch = findViewById(R.id.com_elbelix_logined_btn_switch);

		btnstart.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				XiXiUser xixiuser = XiXiUser.getInstance();
				xixiuser.setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
				xixiuser.setLoginAccount(lastinfo.get("username"));
				xixiuser.setLoginPassword(lastinfo.get("password"));
				// This activity both owns the progress dialog and is the screen finished on
				// success; the null callback means GraphObject's login callback gets the account.
				LoginHandler.getInstance().BaseInfo(getBaseContext(), false, null, GameLoginedActivity.this, 1, SDKConfig.getInstance().getPromptloading(), GameLoginedActivity.this);
			}
		});

		btnswitch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ElbeLix.getInstance().saveLastLoginUserInfo(null, null, null, null);
				ElbeLix.getInstance().ToEnter();
				finish();
			}
		});
	}
}
