/*
 * Fills the screen's LinearLayout from AdInfo's shared ad list when the activity is created. Each
 * entry whose "local" bitmap is set becomes an ImageView, and tapping it hands the entry's
 * "clickurl" to the system as an ACTION_VIEW intent, so another app such as a browser opens the
 * link.
 */
package com.elbelix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbelix.model.AdInfo;

import java.util.HashMap;

/**
 * One image for each ad whose picture has been downloaded; a tap opens the ad's link.
 */
public class ADListActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_adlist);
		LinearLayout layout = findViewById(R.id.com_elbelix_adlist_layout);
		// The list is read only here, so an ad whose picture arrives after the screen is created
		// shows up only when the screen is created again.
		for(final HashMap<String, Object> ad : AdInfo.getInstance().getadlist())
		{
			Bitmap bitmap = (Bitmap)ad.get("local");
			if(bitmap == null)
			{
				// Ads without a downloaded picture get no view at all, rather than an empty one.
				continue;
			}
			ImageView image = new ImageView(this);
			image.setImageBitmap(bitmap);
			image.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.get("clickurl").toString())));
				}
			});
			layout.addView(image);
		}
	}
}
