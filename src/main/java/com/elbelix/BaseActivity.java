package com.elbelix;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Sizes that the SDK's screens give their logo and buttons, worked out from the display.
 */
public class BaseActivity extends Activity {

	protected int iscreenHeight;
	protected int ibuttonWidth;
	protected int ibuttonHeight;
	protected int ilogoWidth;
	protected int ilogoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		iscreenHeight = dm.heightPixels;
		// The shorter side keeps the sizes alike in portrait and landscape.
		int iShortSide = Math.min(dm.widthPixels, dm.heightPixels);
		ibuttonWidth = (int) (iShortSide * 0.8f);
		ibuttonHeight = (int) (iShortSide * 0.12f);
		ilogoWidth = (int) (iShortSide * 0.3f);
		ilogoHeight = ilogoWidth;
	}

	public void ShowErrorMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
