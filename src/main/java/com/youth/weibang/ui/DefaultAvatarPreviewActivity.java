/*
 * Full-screen avatar preview that picks its image source in order: the avatar_url extra loaded
 * with Glide, else a drawable named by res_name, else the res_url extra loaded with Glide. Glide
 * loads fall back to online_def_avatar on error, and tapping the image closes the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;

public class DefaultAvatarPreviewActivity extends Activity {
	
	private static final String TAG = "DefaultAvatarPreviewActivity";
	
	private ImageView avatarImageView;
	
	/**
	 * 通过png文件名获取对应的drawable资源ID，名称为空时返回0
	 */
	private int getResIdByName(String resPngName) {
		
		if (TextUtils.isEmpty(resPngName)) {
			return 0;
		}
		
		// Strips the extension so the name matches a drawable entry, e.g. "avatar_1.png" becomes
		// "avatar_1"; getIdentifier returns 0 when no such drawable exists, which sends onCreate
		// to the res_url branch.
		String name = resPngName.replace(".png", "");
		
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features and flags are set before setContentView, as requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.default_avatar_preview);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("avatar_url");
		avatarImageView = (ImageView) findViewById(R.id.default_avatar_preview_iv);
		
		if (!TextUtils.isEmpty(url)) {
			Glide.with(this).load(url)
			.error(R.drawable.online_def_avatar)
            .into(avatarImageView);
		} else {
			int resId = getResIdByName(intent.getStringExtra("res_name"));
			String resUrl = intent.getStringExtra("res_url");
			if (resId != 0) {
				avatarImageView.setImageDrawable(getResources().getDrawable(resId));
			} else {
				Glide.with(this).load(resUrl)
				.error(R.drawable.online_def_avatar)
	            .into(avatarImageView);
			}
		}
		
		avatarImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
