/*
 * Offers two payment buttons, each with its own TopupTypeClick holding an AppStore type. A click
 * stores that type in XiXiUser, opens TopupMOLActivity and finishes this screen, so Back does not
 * return to the chooser.
 */
package com.elbelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.elbelix.model.AppStore;
import com.elbelix.model.XiXiUser;

/**
 * Chooses how to pay: MOL PIN or MOL Wallet.
 */
public class TopupActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_topup);
		findViewById(R.id.com_elbelix_topup_btn_molpin).setOnClickListener(new TopupTypeClick(AppStore.TOPUP_PAY_MOL_PIN));
		findViewById(R.id.com_elbelix_topup_btn_molwallet).setOnClickListener(new TopupTypeClick(AppStore.TOPUP_PAY_MOL_WALLET));
	}

	private class TopupTypeClick implements OnClickListener
	{
		/**
		 * Fixed for each button: 1 or 2, taken from AppStore.
		 */
		private final int iTopupType;

		TopupTypeClick(int topuptype)
		{
			iTopupType = topuptype;
		}

		@Override
		public void onClick(View v)
		{
			XiXiUser.getInstance().setTopupType(iTopupType);
			startActivity(new Intent(TopupActivity.this, TopupMOLActivity.class));
			finish();
		}
	}
}
