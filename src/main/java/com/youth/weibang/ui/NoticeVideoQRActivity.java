/*
 * Shows the QR code for a video notice. start first asks for storage-write permission, then opens
 * the screen with the org id, notice id, title and draft flag. onCreate subscribes to the event
 * bus, reads those extras, looks up the org and requests the notice's existing QR code. The reply
 * arrives in onEventMainThread, which either asks the server to generate a new code or stores the
 * result and calls showQrCode. showQrCode fetches the org avatar and hands it to buildQrCode to
 * use as the centre logo. A long press opens a menu that works on a snapshot of the whole QR
 * layout.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.zxing.QrCodeEncoder;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 描述：视频通知二维码页面
 *
 */
public class NoticeVideoQRActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's identity; it is the simple class name.
     */
    public static final String KEY = NoticeVideoQRActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return KEY;
    }

    private SimpleDraweeView avatarView;
    private TextView titleView;
    private TextView descView;
    private ImageView qrImageView;
    private View qrLayout, titleLayout;

    /**
     * initData overwrites these with getStringExtra results, which are null when an extra is
     * missing, so later checks use TextUtils.isEmpty rather than comparing with "".
     */
    private String noticeTitle = "", noticeId = "", orgId = "";
    private boolean isDraft = false; //是否是草稿

    /**
     * Stays null until a successful get or generate event carries a payload; showQrCode reads it.
     */
    private QRCodeDef qrCodeDef = null;

    /**
     * initData never leaves this null: it falls back to an empty OrgListDef, so initView and
     * showQrCode can call its getters without checks.
     */
    private OrgListDef orgDef = null;

    public static void start(Activity activity, String orgId, String noticeId, String noticeTitle, boolean isDraft) {
        // The intent is built and started only inside onPermission, so the screen opens only when
        // PermissionHelper calls that callback. The extra keys here must match the ones read in
        // initData.
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, NoticeVideoQRActivity.class);
                intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
                intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
                intent.putExtra("gbdjek.intent.action.NOTICE_TITLE", noticeTitle);
                intent.putExtra("gbdjek.intent.action.IS_DRAFT", isDraft);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_video_qrcode_layout);

        // Registered before initData sends the QR request, so this instance is subscribed when the
        // reply event is posted; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // initData must run before initView, because initView reads orgDef and noticeTitle.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("gbdjek.intent.action.NOTICE_ID");
            noticeTitle = intent.getStringExtra("gbdjek.intent.action.NOTICE_TITLE");
            isDraft = intent.getBooleanExtra("gbdjek.intent.action.IS_DRAFT", false);
        }

        orgDef = OrgListDef.getDbOrgListDef(orgId);
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }

        Timber.i("initData >>> mOrgId = %s, mNoticeId = %s， mTitle = %s", orgId, noticeId, noticeTitle);

        // Only sends the request; the QRCodeDef comes back later as a WB_GET_VIDEO_QR_CODE_API
        // event.
        OrgApi.getVideoQRCode(getMyUid(), noticeId, false);
    }

    private void initView() {
        setHeaderText("视频二维码");
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.notice_video_qr_avatar);
        titleView = (TextView) findViewById(R.id.notice_video_qr_title_tv);
        titleLayout = findViewById(R.id.notice_video_qr_title_layout);
        qrImageView = (ImageView) findViewById(R.id.notice_video_qr_iv);
        qrLayout = findViewById(R.id.notice_video_qr_layout);
        descView = (TextView) findViewById(R.id.notice_video_qr_desc_tv);

        FrescoImageLoader.loadOrgAvatarWithStyle(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), orgDef.getOrgName(), getAppTheme());

        // A null or empty title hides the whole title row instead of showing a blank label.
        if (!TextUtils.isEmpty(noticeTitle)) {
            titleView.setText(noticeTitle);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // The container and the image both get the same handler, so a long press on either opens
        // the menu; returning true consumes the press.
        qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

    }

    private void showShareMenu() {
        List<ListMenuItem> arrays = new ArrayList<>();
        // Forwarding as a card is offered only when isDraft is set; the settings screen always
        // opens this page with isDraft true.
        if (isDraft) {
            arrays.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardCard(NoticeVideoQRActivity.this, 0,
                            CardMsgDef.newDef(noticeId, "VideoQRCode", "视频二维码"));
                }
            }));
        }

        // The layout is captured once, when the menu opens, so both save entries write that same
        // image of avatar, title and QR code.
        final Bitmap bitmap = BitmapUtils.captureView(qrLayout);
        // The two save entries differ only in the type argument, 0 or 1, passed to
        // saveBitmapByType.
        arrays.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(NoticeVideoQRActivity.this, bitmap, 0);
            }
        }));
        arrays.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(NoticeVideoQRActivity.this, bitmap, 1);
            }
        }));

        ListDialogs.showListDialog(this, "二维码", arrays);
    }

    private void buildQrCode(String link, Bitmap mBitmap) {
        Timber.i("buildQRCode >>> url = %s", link);
        // An empty link shows a failure toast and leaves the image view untouched.
        if (TextUtils.isEmpty(link)) {
            ToastUtils.showToastText(this, "二维码生成失败");
            return;
        }

        // With no avatar bitmap, the bundled default org avatar is used as the logo, so the code
        // always has one.
        if (mBitmap == null) {
            Resources res = this.getResources();
            mBitmap = BitmapFactory.decodeResource(res, R.drawable.org_def_avatar);
        }

        // 300 dp converted to pixels and used for both sides, so the generated code is square.
        int qr_width = DensityUtils.dpToPx(300.0F, this);
        int qr_height = qr_width;

        Bitmap bitmap = QrCodeEncoder.QRCodeEncoder.encodeWithLogo(link, qr_width, qr_height, mBitmap);

        qrImageView.setImageBitmap(bitmap);
    }

    private void showQrCode() {
        // A null definition gets the same failure toast as an empty link in buildQrCode.
        if (qrCodeDef == null) {
            ToastUtils.showToastText(this, "二维码生成失败");
            return;
        }
        descView.setText(qrCodeDef.getFuncDesc());

        // With no avatar URL, Glide is skipped and the code is built at once with the default
        // logo.
        if (TextUtils.isEmpty(orgDef.getOrgAvatarThumbnailImgUrl())) {
            buildQrCode(qrCodeDef.getQrCode(), null);
            return;
        }

        // The avatar is loaded as a centre-cropped bitmap of 50 dp square. Both the success and
        // failure listeners call buildQrCode, so a failed download still produces a code, just
        // with the default logo. Returning false lets Glide carry on with its normal handling.
        int qr_width = DensityUtils.dpToPx(50.0F, this);
        int qr_height = qr_width;

        Glide.with(this)
                .load(orgDef.getOrgAvatarThumbnailImgUrl())
                .asBitmap()
                .centerCrop()
                .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        buildQrCode(qrCodeDef.getQrCode(), resource);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        buildQrCode(qrCodeDef.getQrCode(), null);
                        return false;
                    }
                }).into(qr_width, qr_height);
    }

    /**
     * For the get reply, a non-200 code or null payload leaves the screen blank. An empty or
     * expired code triggers a generate request with the definition's default expiry and returns;
     * that request's WB_GEN_VIDEO_QR_CODE_API reply then reaches showQrCode. Any other valid reply
     * falls through to showQrCode below.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_VIDEO_QR_CODE_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }
            qrCodeDef = (QRCodeDef) event.getPayload();

            if (qrCodeDef == null || TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) { //二维码为空或已过期，重新生成
                OrgApi.genVideoQRCode(getMyUid(), noticeId, orgId, qrCodeDef.getDefExpiredTime(), false);
                return;
            }

        } else if (WbEvent.ActionType.WB_GEN_VIDEO_QR_CODE_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }
            qrCodeDef = (QRCodeDef) event.getPayload();
        } else {
            // Events for other actions are ignored, so showQrCode runs only for the two QR
            // replies.
            return;
        }

        showQrCode();
    }
}
