/*
 * Lets the user set a video corner ad, which is a picture plus a link, and hands it back to the
 * calling screen. start passes in a list of AdItems, loadCornerAd picks the first BOTTOM-type item
 * or a new one, and fillCornerAd shows its picture and link. A picked image goes from the picker
 * through onActivityResult and dispatchPicked; it is shown locally, then compressed and uploaded.
 * The upload reply arrives as an EventBus event that stores the server URL in uploadedUrl. submit
 * writes uploadedUrl and the link into cornerAd and returns it as the result, while localPath
 * keeps the last picked file for the re-upload button.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.zqplayer.model.AdItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeideoCornerAdSetsActivity extends BaseActivity {
	
	public static final String TAG = NoticeideoCornerAdSetsActivity.class.getSimpleName();
	
	private View addPicView;
	private SimpleDraweeView coverImageView;
	private View picContainerView;
	private ImageView deletePicView;
	private TextView reuploadTextView;
	private EditText linkEditText;

	/**
	 * Set by the add-picture click and never cleared, so later picks go through it; both it and
	 * the null branch show the file and upload it.
	 */
	private PicCallback resultCallback = null;
	private String localPath = "";
	private String uploadedUrl = "";
	private AdItem cornerAd = null;

	/**
	 * Starts with request code 38; the list is cast to Serializable, so the caller must pass a
	 * serializable List implementation.
	 */
	public static void start(Activity activity, List<AdItem> adItemList) {
		Intent intent = new Intent(activity, NoticeideoCornerAdSetsActivity.class);
		intent.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) adItemList);
        activity.startActivityForResult(intent, 38);
	}

	@Override
	public String getKey() {
		return TAG;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}

		if (null == data) {
			return;
		}

		switch (requestCode) {
			// Only request code 27 is handled, and its data is parsed as a picker result.
			case 27:
				dispatchPicked(MatisseResultParser.parseResult(data));
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_set_cornerad);
		// Registered before the views are built so upload replies reach onEventMainThread;
		// onDestroy unregisters before super.onDestroy.
		EventBus.getDefault().register(this);

		loadCornerAd();
		initViews();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(WbEvent event) {
		if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
			// On a failed upload the re-upload button appears and a toast is shown, and
			// uploadedUrl keeps its previous value.
			if (event.getCode() != 200) {
				reuploadTextView.setVisibility(View.VISIBLE);
				ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
				return;
			}

			if (event.getPayload() != null) {
				onUploadResult((JSONObject) event.getPayload());
			}
		}
	}

	/**
	 * Only the first selected item is used.
	 */
	private void dispatchPicked(List<ContentValues> selectedValues) {
		if (selectedValues == null || selectedValues.size() <= 0) {
			return;
		}

		if (resultCallback == null) {
			String path = selectedValues.get(0).getAsString("path");
			showLocalPath(path);
			uploadResource(path, "", "corner_ad");
			return;
		}
		resultCallback.onPicked(selectedValues.get(0));
	}
	
	private void uploadResource(String path, String desc, String type) {
		Timber.i("doUploadResApi >>> path = %s, uuid = %s", path, desc);

		if (TextUtils.isEmpty(path)) {
			return ;
		}

		// An empty desc is replaced by a random UUID, which is sent as the upload's tag.
		String uuid = TextUtils.isEmpty(desc) ? UUID.randomUUID().toString() : desc;

		uploadFile(path, uuid, type);
	}
	
	private void onUploadResult(JSONObject payload) {
		if (null == payload) {
			return;
		}

		Timber.i("onUploadResApiResult >>> object = %s", payload);

		String oriUrl = JsonUtil.getString(payload, "o_url");
		String smallUrl = JsonUtil.getString(payload, "b_url");
		String desc = JsonUtil.getString(payload, "tag");
		String path = JsonUtil.getString(payload, "path");
		String type = JsonUtil.getString(payload, "type");

		// Only replies typed "corner_ad" set uploadedUrl, and only the original-size URL is kept.
		if (TextUtils.equals(type, "corner_ad")) {
			uploadedUrl = oriUrl;
		}
	}

	private void loadCornerAd() {
		if (null != getIntent()) {
			List<AdItem> adItemList = (List<AdItem>) getIntent().getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
			if (adItemList != null && adItemList.size() > 0) {
				for (AdItem adItem : adItemList) {
					if (AdItem.AdType.BOTTOM == adItem.getAdType()) {
						cornerAd = adItem;
						break;
					}
				}
			}
		}

		// A new AdItem stands in when no BOTTOM item was passed, so later code can use cornerAd
		// without a null check.
		if (null == cornerAd) {
			cornerAd = new AdItem();
		}
	}

	private void uploadFile(final String localPath, final String desc, final String type) {
		// The upload request goes out only after compression succeeds with an existing file;
		// onStart and onError do nothing, so a failed compression sends nothing and shows nothing.
		BitmapUtils.compressImage(this, localPath, new DownloadCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onSuccess(File file) {
				if (null != file && file.exists()) {
					// The server reply comes back as a WB_UPLOAD_RES_API event handled in
					// onEventMainThread.
					OrgApi.requestApi(getMyUid(), desc, 1, "noticeTopPic",
										file.getName(), FileUtils.getFileSize(file),
										localPath, type, null);
				}
			}
		});
	}


	private void initViews() {
		setHeaderText("角标广告设置");
		showHeaderBackBtn(true);

		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		addPicView = findViewById(R.id.notice_video_subject_addpic);
		coverImageView = (SimpleDraweeView) findViewById(R.id.notice_video_subject_imageview);
		picContainerView = findViewById(R.id.notice_video_subject_picview);
		deletePicView = (ImageView) findViewById(R.id.notice_video_subject_pic_del);
		linkEditText = (EditText) findViewById(R.id.video_corner_ad_toadress_edt);
		reuploadTextView = (TextView) findViewById(R.id.notice_video_subjecte_reupload_tv);

		deletePicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing both paths means a later submit with a link is rejected until a new
				// picture is uploaded.
				localPath = "";
				uploadedUrl = "";
				addPicView.setVisibility(View.VISIBLE);
				picContainerView.setVisibility(View.GONE);
			}
		});

		reuploadTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retries the last picked file; when localPath is empty, uploadResource returns
				// without uploading.
				uploadResource(localPath, "", "corner_ad");
			}
		});

		addPicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resultCallback = new PicCallback() {
					@Override
					public void onPicked(ContentValues item) {
						String path = item.getAsString("path");
						showLocalPath(path);
						uploadResource(path, "", "corner_ad");
					}
				};
				openPicker();
			}
		});

		fillCornerAd();
	}

	private void fillCornerAd() {
		showUploadedPic(cornerAd.getPicUrl());

		linkEditText.setText(cornerAd.getLinkUrl());
		// Puts the cursor at the end of the existing link.
		linkEditText.setSelection(cornerAd.getLinkUrl().length());
	}

	private void submit() {
		String picPath = StringUtils2.removeWhitespace(uploadedUrl);
		String adLink = linkEditText.getText().toString();

		// A link without a picture is rejected; an empty picture with an empty link is allowed and
		// saves an ad with both fields empty.
		if (TextUtils.isEmpty(picPath) && !TextUtils.isEmpty(adLink)) {
			ToastUtils.showToastText(this, "角标图片不能为空");
			return;
		}

		cornerAd.setPicUrl(picPath);
		cornerAd.setLinkUrl(adLink);
		// The type is forced to BOTTOM so a freshly created AdItem is also marked as the corner
		// ad.
		cornerAd.setAdType(AdItem.AdType.BOTTOM);

		returnResult();
	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("gbdjek.intent.action.DATA_DEFS", cornerAd);
		setResult(Activity.RESULT_OK, intent);

		finishActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppNavigator.hideCurrentSoftInput(this);
	}

	public void openPicker() {
		AppNavigator.pickImages(this, false);
	}

	public void showLocalPath(String localPath) {
		this.localPath = localPath;
		if (TextUtils.isEmpty(this.localPath)) {
			return;
		}

		String path = this.localPath;
		if (!this.localPath.contains("file://")) {
			path = "file://" + Uri.decode(this.localPath);
		}

		FrescoImageLoader.loadRatio169Image(this, coverImageView, path);

		addPicView.setVisibility(View.INVISIBLE);
		picContainerView.setVisibility(View.VISIBLE);
	}

	public void showUploadedPic(String pic) {
		// uploadedUrl takes the value even when it is empty, so an ad with no picture starts with
		// nothing to submit.
		uploadedUrl = pic;

		if (!TextUtils.isEmpty(pic)) {
			FrescoImageLoader.loadRatio169Image(this, coverImageView, pic);

			addPicView.setVisibility(View.INVISIBLE);
			picContainerView.setVisibility(View.VISIBLE);
		} else {
			addPicView.setVisibility(View.VISIBLE);
			picContainerView.setVisibility(View.GONE);
		}
	}

	private interface PicCallback {
		void onPicked(ContentValues item);
	}

}
