/*
 * Shows a notice's QR code and lets the user switch the code on or off and switch
 * scan-to-join-organization on or off. start asks for the storage write permission and then
 * launches with extras that parseIntent reads. onCreate registers with EventBus before initViews,
 * so if the passed QRCodeDef has no code, the genNoticeQRCode reply reaches onEventMainThread,
 * which feeds gernateCode. gernateCode uses the organization avatar from Glide as the centre logo,
 * or a bundled drawable, and buildQRCode draws the result. onResume queries both switch states
 * again, and tapping or long-pressing the code captures qrLayout as a bitmap to preview, share,
 * save or download.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.zxing.QrCodeEncoder.QRCodeEncoder;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 公告二维码显示
 */
public class NoticeCodeActivity extends BaseActivity {

    /**
     * Used both as the activity key and as the tag on every OrgApi request, so the handle methods
     * act only on replies whose param equals it.
     */
    private static final String TAG = NoticeCodeActivity.class.getSimpleName();

    private WBSwitchButton openCloseSwitch;
    private ImageView qrImageView;
    private TextView nameView;
    private TextView expiredView;
    private TextView funcView;
    private TextView buildButton;
    private TextView expiredMarkView;
    private SimpleDraweeView avatarView;
    private LinearLayout qrLayout;
    private LinearLayout smsLayout;

    private View displayLayout;
    private WBSwitchButton smsSwitch;

    private String noticeId = "";
    private QRCodeDef qrCodeDef;
    private int msgType;
    private OrgListDef orgListDef;
    private String orgId = "";
    private String noticeTitle;
    /**
     * Absolute path of the last album save; once it is set, previewImage reuses this file instead
     * of capturing the view again.
     */
    private String savedImagePath = "";
    /**
     * For drafts the menu drops share and forward, and the preview card gets an empty card id.
     */
    private boolean isDraft = false;


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The intent is built only inside the permission callback, so nothing opens until
     * PermissionHelper reports the write permission, which the save, download and share actions
     * need. The extra keys must match parseIntent here and in NoticeCodeCreateActivity.
     */
    public static void start(final Activity activity, final String orgId, final String noticeId, final int msgType, String noticeTitle, final QRCodeDef qrCodeDef, final boolean isDraft) {
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent();
                intent.setClass(activity, NoticeCodeActivity.class);
                intent.putExtra("notice_id", noticeId);
                intent.putExtra("msg_type", msgType);
                intent.putExtra("code_def", qrCodeDef);
                intent.putExtra("org_id", orgId);
                intent.putExtra("notice_title", noticeTitle);
                intent.putExtra("gbdjek.intent.action.IS_DRAFT", isDraft);

                activity.startActivity(intent);
            }
        });

    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            this.qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            this.msgType = intent.getIntExtra("msg_type", 0);
            this.noticeId = intent.getStringExtra("notice_id");
            this.orgId = intent.getStringExtra("org_id");
            this.noticeTitle = intent.getStringExtra("notice_title");
            this.isDraft = intent.getBooleanExtra("gbdjek.intent.action.IS_DRAFT", false);

            // Looked up by orgId; gernateCode and refreshViews read its avatar URL and name.
            this.orgListDef = OrgListDef.getDbOrgListDef(orgId);
        }

        // Falls back to an empty definition so initViews and refreshViews can call its getters
        // when no definition was passed.
        if (qrCodeDef == null) {
            qrCodeDef = new QRCodeDef();
        }
    }


    /**
     * With no avatar URL the default logo is used at once. Otherwise Glide loads the avatar
     * asynchronously, and either listener callback builds the code; returning false lets Glide go
     * on with its normal handling.
     */
    private void gernateCode(String qrUrl) {
        Timber.i("gernateCode >>> qrurl = %s", qrUrl);
        String avatarUrl = this.orgListDef.getOrgAvatarThumbnailImgUrl();
        Timber.i("gernateCode >>> avatarUrl = %s", avatarUrl);
        if (TextUtils.isEmpty(avatarUrl)) {
            buildQRCodeWithDefaultAvatar(qrUrl);
        } else {
            // Logo edge is 50dp in pixels, for example about 150 px on a screen with a density
            // factor of 3, loaded as a square.
            int size = DensityUtils.dpToPx(50, this);
            Glide.with(this)
                    .load(avatarUrl)
                    .asBitmap()
                    .centerCrop()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            buildQRCodeWithDefaultAvatar(qrUrl);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            buildQRCode(qrUrl, resource);
                            return false;
                        }
                    })
                    .into(size, size);
        }


        // Runs right away, before the asynchronous avatar load finishes, so the text fields update
        // while the image may still be pending.
        refreshViews();
    }

    /**
     * An openState of 1 turns the switch on and any other value turns it off.
     * updateDisplayVisibility must come after setState because it reads isOpen.
     */
    private void handleOpenCloseResult(String tag, int openState) {
        Timber.i("onGetNoticeQRCodeOpenCloseApi >>> tag = %s, status= %s", tag, openState);
        if (TextUtils.equals(TAG, tag)) {
            openCloseSwitch.setState(openState == 1);

            updateDisplayVisibility();
        }
    }

    /**
     * An empty string leaves the previous image in place. The code is encoded with the logo inside
     * at 300dp square, then scaled to the same size.
     */
    private void buildQRCode(String qrcodeStr, Bitmap logoBitmap) {
        Timber.i("buildQRCode >>> url = %s", qrcodeStr);
        if (!TextUtils.isEmpty(qrcodeStr)) {
            int qrSize = DensityUtils.dpToPx(300, this);
            Bitmap logo = logoBitmap;

            Bitmap qrCode = QRCodeEncoder.scale(QRCodeEncoder.encode(qrcodeStr, qrSize, qrSize, logo), qrSize, qrSize);
            qrImageView.setImageBitmap(qrCode);
        }
    }

    private void handleJoinOrgResult(String tag, boolean isOpen) {
        Timber.i("onNoticeQrcodeJoinOrg >>> tag = %s, isOpen= %s", tag, isOpen);
        if (TextUtils.equals(TAG, tag)) {
            smsSwitch.setState(isOpen);
        }
    }

    /**
     * Both requests carry TAG; their replies arrive as events and set the two switches through the
     * handle methods.
     */
    private void refreshCodeStatus() {
        OrgApi.requestNoticeQRCodeOpenClose(TAG, getMyUid(), this.noticeId);
        OrgApi.getNoticeQRCodeScanJoinOrgOpenClose(TAG, getMyUid(), this.noticeId);
    }

    /**
     * The Weibang7 skin uses org_def_avatar as the logo; every other theme uses weibang_log.
     */
    private void buildQRCodeWithDefaultAvatar(String qrcodeStr) {
        Bitmap bitmap = null;
        if (getAppTheme() == R.style.youth_weibang_Skin_Weibang7) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.org_def_avatar);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.weibang_log);
        }

        buildQRCode(qrcodeStr, bitmap);
    }

    private void initViews() {
        setHeaderText("公告二维码");
        showHeaderBackBtn(true);

        openCloseSwitch = (WBSwitchButton) findViewById(R.id.notice_code_switch_btn);
        qrImageView = (ImageView) findViewById(R.id.notice_code_imageview);
        nameView = (TextView) findViewById(R.id.notice_code_nametv);
        expiredView = (TextView) findViewById(R.id.notice_code_expired_tv);
        funcView = (TextView) findViewById(R.id.notice_code_func_tv);
        this.expiredMarkView = (TextView) findViewById(R.id.notice_code_expired_mark);
        this.buildButton = (TextView) findViewById(R.id.notice_code_build_tv);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.notice_code_avatar);
        this.qrLayout = (LinearLayout) findViewById(R.id.notice_code_layout);
        this.smsLayout = (LinearLayout) findViewById(R.id.notice_qrcode_sms_layout);
        this.smsSwitch = (WBSwitchButton) findViewById(R.id.notice_qrcode_sms_switch_cb);
        // Starts hidden and becomes visible only through updateDisplayVisibility, once the open
        // switch reports open.
        this.smsLayout.setVisibility(View.GONE);
        this.displayLayout = findViewById(R.id.notice_code_display_layout);

        // With no code string, generation is requested and the result returns as a
        // WB_GEN_NOTICE_QR_CODE_API event. Otherwise the existing code is drawn directly.
        if (TextUtils.isEmpty(this.qrCodeDef.getQrCode())) {
            OrgApi.genNoticeQRCode(getMyUid(), orgId, noticeId, msgType, qrCodeDef.getExpiredTime());
        } else {
            gernateCode(qrCodeDef.getQrCode());
        }

        // Also runs on the generate path, so expiry, function text and name show while the server
        // reply is pending.
        refreshViews();

        openCloseSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the switch's current isOpen as 1 or 0; the reply event then sets the
                // switch through handleOpenCloseResult.
                OrgApi.setNoticeQRCodeOpenClose(TAG, getMyUid(), orgId, noticeId, msgType, openCloseSwitch.isOpen() ? 1 : 0);
            }
        });

        smsSwitch.setClickCallback(v -> OrgApi.setNoticeQRCodeScanJoinOrgOpenClose(TAG, getMyUid(), orgId, noticeId, msgType, smsSwitch.isOpen() ? 1 : 0));

        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When its build button is pressed, the create screen clears the code, starts this
                // activity again and finishes every activity in ActivityStack2.
                NoticeCodeCreateActivity.start(NoticeCodeActivity.this, orgId, noticeId, noticeTitle, qrCodeDef, msgType, isDraft);
            }
        });

        // qrLayout and qrImageView get the same long-click and click handlers, so touching either
        // opens the menu or the preview.
        qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewImage();
            }
        });

        qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewImage();
            }
        });

    }

    /**
     * Prefers the file saved to the album; otherwise captures qrLayout into the cache. Builds a
     * single-entry list opened at index 0.
     */
    private void previewImage() {
        List<ContentValues> previewDatas = new ArrayList<>();

        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(savedImagePath)) {
            values.put("uri", savedImagePath);
        } else {
            Bitmap bitmap = BitmapUtils.captureView(qrLayout);
            String filepath = BitmapUtils.saveBitmapToCache(this, bitmap);
            values.put("uri", filepath);
        }
        values.put("card_id", isDraft ? "":noticeId);
        values.put("card_type", "Notice");
        values.put("card_desc", "公告二维码");

        previewDatas.add(values);
        ImagePreviewSampleActivity.startCardPreview(this, previewDatas, 0);
    }

    /**
     * Drafts get only the save and download items; share and forward are added only when isDraft
     * is false.
     */
    private void showMenu() {
        final List<ListMenuItem> items = new ArrayList<>();
        if (!isDraft) {
            items.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    try {
                        Bitmap bitmap = BitmapUtils.captureView(qrLayout);
                        String filepath = BitmapUtils.saveBitmapToCache(NoticeCodeActivity.this, bitmap);
                        ShareMainActivity.startShare(NoticeCodeActivity.this, filepath, 5, "", "");
                    } catch (Exception e) {
                        // Catches exceptions from capturing, caching or sharing and prints the
                        // stack trace, so a failure stops the share without leaving the dialog
                        // callback by an exception.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }

                }
            }));

            items.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Forwards a card that points to noticeId with type "Notice", not the captured
                    // image.
                    SelectContactActivity.startForwardCard(NoticeCodeActivity.this, 0, CardMsgDef.newDef(noticeId, "Notice", "公告二维码"));
                }
            }));
        }

        items.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveToAlbum();
            }
        }));
        items.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Captures the current view each time, so the file shows whatever qrLayout
                // displays at that moment.
                Bitmap bitmap = BitmapUtils.captureView(qrLayout);
                BitmapUtils.saveBitmapByType(NoticeCodeActivity.this, bitmap, 1);
            }
        }));

        ListDialogs.showListDialog(this, "二维码", items);

    }

    /**
     * If the camera file cannot be created or the capture returns null, nothing is saved and no
     * toast is shown. On success the path is kept for previewImage, and a media-scan broadcast is
     * sent for the new file.
     */
    private void saveToAlbum() {
        File filePath = CacheFileHelper.createCameraFile();
        Bitmap image = BitmapUtils.captureView(qrLayout);
        if (filePath != null && image != null) {
            BitmapUtil.saveBitmap(filePath, image);
            savedImagePath = filePath.getAbsolutePath();
            ToastUtils.showToastWithDuration(NoticeCodeActivity.this, "图片保存在" + savedImagePath, Toast.LENGTH_LONG);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(filePath));
            sendBroadcast(intent);
        }
    }

    /**
     * The title falls back to the organization name when noticeTitle is empty. The expired mark is
     * shown exactly when the definition reports it has expired.
     */
    private void refreshViews() {
        expiredView.setText(qrCodeDef.getExpiredDesc());
        funcView.setText(qrCodeDef.getFuncDesc());
        if (qrCodeDef.isExpired()) {
            expiredMarkView.setVisibility(View.VISIBLE);
        } else {
            expiredMarkView.setVisibility(View.GONE);
        }
        this.nameView.setText(TextUtils.isEmpty(noticeTitle) ? orgListDef.getOrgName() : noticeTitle);
        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, this.orgListDef.getOrgAvatarThumbnailImgUrl(), false);
    }

    /**
     * The display and SMS layouts are shown together when the open switch is on and hidden
     * together otherwise.
     */
    private void updateDisplayVisibility() {
        if (openCloseSwitch.isOpen()) {
            displayLayout.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.VISIBLE);
        } else {
            displayLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before initViews, which may fire genNoticeQRCode whose reply
        // arrives as an event.
        EventBus.getDefault().register(this);
        setContentView(R.layout.acticity_notice_code);
        // Registering here lets ActivityStack2.finishAll, which NoticeCodeCreateActivity calls,
        // close this screen.
        ActivityStack2.getInstance().addActivity(this);
        parseIntent(getIntent());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so both switches reflect the server after
        // returning from another screen.
        refreshCodeStatus();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers these on the main thread. Results that are not 200 are dropped, and for
     * generation the event key is shown as a toast. Get and set results share one branch per
     * switch, and a payload must be an Integer or a Boolean before it is cast.
     */
    public void onEventMainThread(WbEvent event) {
        switch (event.getAction()) {
            case WB_GEN_NOTICE_QR_CODE_API:
                if (event.getCode() != 200) {
                    ToastUtils.showToastText(this, event.getKey());
                    return;
                }

                if (event.getPayload() == null) {
                    return;
                }
                // Replaces the whole definition with the server's, so refreshViews, inside
                // gernateCode, shows the new expiry and function text.
                this.qrCodeDef = (QRCodeDef) event.getPayload();
                gernateCode(qrCodeDef.getQrCode());

                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "公告二维码创建成功");
                break;
            case WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API:
            case WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API:
                if (event.getCode() != 200) {
                    return;
                }

                if (event == null || event.getPayload() == null || !(event.getPayload() instanceof Integer)) {
                    return;
                }

                int isOpen = (int) event.getPayload();
                handleOpenCloseResult(event.getParam(), isOpen);

                break;
            case GET_NOTICE_QRCODE_JOIN_ORG_SWITCH:
            case SET_NOTICE_QRCODE_JOIN_ORG_SWITCH:
                if (event.getCode() != 200) {
                    return;
                }

                if (event == null || event.getPayload() == null
                        || !(event.getPayload() instanceof Boolean)) {
                    return;
                }

                boolean joinOrgOpen = (boolean) event.getPayload();
                handleJoinOrgResult(event.getParam(), joinOrgOpen);
                break;
        }
    }

}
