/*
 * Shows a QR-code card message full screen and offers actions on it. `onCreate` builds the views,
 * then `loadPreviewDef` reads the `ImgPreviewDef` extra. The card JSON comes from one of four
 * chat-history tables, chosen by preview type, or from the def itself, and `bindCardMsg` fills the
 * avatar and texts from it. The QR image is taken from a local file cache keyed by `qrUniqueName`.
 * On a miss, `loadQRImage` and `buildQRCode` encode `qrCodeContent` with the avatar or a default
 * logo, save the result and store its path in `localPath`. A long press opens a menu built from a
 * capture of `rootView`, and taps on the screen go back.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.zxing.QrCodeEncoder;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * 此页面显示是二维码消息的内容，如果有图片，则显示图片；
 * 并且包括分享，长按选中后也有相关功能
 */

public class QRPreviewActivity extends BaseActivity {
    public static final String KEY = QRPreviewActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Uses the same extra key as `loadPreviewDef`, then applies a scale-in transition over the
     * caller.
     */
    public static void start(Activity activity, ImgPreviewDef imgPreviewDef) {

        Intent intent = new Intent(activity, QRPreviewActivity.class);

        intent.putExtra("gbdjek.intent.action.IMG_PREVIEW_DEF", imgPreviewDef);

        activity.startActivity(intent);

        ActivityHelper.scaleInTransition(activity);
    }

    /**
     * `options` must be non-null, because its bundle is passed straight to `startActivity`.
     */
    public static void startWithOptions(Activity context, ImgPreviewDef imgPreviewDef, ActivityOptions options) {
        Intent intent = new Intent(context, QRPreviewActivity.class);

        intent.putExtra("gbdjek.intent.action.IMG_PREVIEW_DEF", imgPreviewDef);

        context.startActivity(intent, options.toBundle());
    }

    private View rootView;
    private ImgPreviewDef previewDef;
    private SimpleDraweeView avatarView;
    private TextView nameTextView;
    private TextView expiredTextView;
    private TextView funcTextView;

    private SimpleDraweeView contentView;

    private void loadPreviewDef() {

        // A missing extra is replaced by an empty `ImgPreviewDef`, so later `previewDef` calls
        // have an object to work on.
        if (getIntent() != null)
            previewDef = getIntent().getParcelableExtra("gbdjek.intent.action.IMG_PREVIEW_DEF");

        if (previewDef == null)
            previewDef = new ImgPreviewDef();

        loadCardMsgJson();
    }

    private String avatarUrl = "";
    private String qrCodeContent = "";
    private String qrUniqueName = "";
    private String title = "";
    private String expiredDesc = "";
    private String funcDesc = "";
    private String qrType = "";

    private void bindCardMsg(String jsonStr) {

        // "OrgQRCode", "VideoQRCode" and "Notice" cards all get qrType "OrgQRCode". Any other card
        // type leaves qrType empty and the avatar view unloaded, and `showDefaultLogo` then picks
        // the app logo.
        CardMsgDef cardMsgDef = CardMsgDef.newDef(jsonStr);

        if (TextUtils.equals("OrgQRCode", cardMsgDef.getType())
                || TextUtils.equals("VideoQRCode", cardMsgDef.getType())
                || TextUtils.equals("Notice", cardMsgDef.getType())) {

            qrType = "OrgQRCode";
            FrescoImageLoader.loadSimpleAvatar(this, avatarView, cardMsgDef.getActionDef().getQrCodeAvatar());

        } else if (TextUtils.equals("UserQRCode", cardMsgDef.getType())) {

            qrType = "UserQRCode";
            FrescoImageLoader.loadCardImageDefault(this, avatarView, cardMsgDef.getActionDef().getQrCodeAvatar(), true);

        } else if (TextUtils.equals("QunQRCode", cardMsgDef.getType())) {

            qrType = "QunQRCode";
            FrescoImageLoader.loadQunAvatar(this, avatarView, cardMsgDef.getActionDef().getQrCodeAvatar());

        }
        // These fields are filled for every card type, including unmatched ones; `loadQRImage` and
        // `buildQRCode` read them later.
        avatarUrl = cardMsgDef.getActionDef().getQrCodeAvatar();
        title = cardMsgDef.getTitle();
        expiredDesc = cardMsgDef.getActionDef().getExpiredDesc();
        funcDesc = cardMsgDef.getActionDef().getFuncDesc();
        qrCodeContent = cardMsgDef.getActionDef().getQrCode();

        nameTextView.setText(title);
        expiredTextView.setText(expiredDesc);
        funcTextView.setText(funcDesc);

        // 根据消息命名缓存图片
        qrUniqueName = FileUtils.buildQRUniqueName(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
        // 获取本地缓存中的图片地址
        localPath = LocalFileCache.getInstance().getLocalPath(qrUniqueName);

        Timber.i("loadCardValue >>> mQRUniqueName = %s, localPath = %s", qrUniqueName, localPath);

        // 本地缓存存在二维码图片,直接显示
        if (!TextUtils.isEmpty(localPath)) {
            FrescoImageLoader.loadMsgImageDefault(this, contentView, localPath);
        } else {
            loadQRImage();
        }
    }

    private void initViews() {

        avatarView = (SimpleDraweeView) findViewById(R.id.preview_qrcode_avatar);
        nameTextView = (TextView) findViewById(R.id.preview_qrcode_name_tv);
        expiredTextView = (TextView) findViewById(R.id.preview_qrcode_expired_tv);
        funcTextView = (TextView) findViewById(R.id.preview_qrcode_func_tv);

        contentView = (SimpleDraweeView) findViewById(R.id.preview_qrcode_content_iv);
        rootView = findViewById(R.id.preview_qrcode_root_view);
        // Returning true consumes the long press, so the plain click listener on this view does
        // not also fire and close the screen.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Taps on the root view, the image and this container all go back, so the preview closes
        // wherever the user taps.
        findViewById(R.id.qrcode_common_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    private String localPath;

    /**
     * Decodes whatever image `localPath` points to, synchronously, each time the menu is opened.
     */
    private String decodeQRText() {

        Timber.i("identifyQRCode >>> ");

        return QrCodeEncoder.QrCodeDecoder.decode(localPath);
    }

    /**
     * Non-empty text is sent to the server as a scan. An empty result only shows "识别二维码失败".
     */
    private void recognizeQRCode(String qrText) {


        if (!TextUtils.isEmpty(qrText)) {
            MsgApiHelper.scanQrCode(getMyUid(), qrText);
        } else {
            ToastUtils.showToastText(this, "识别二维码失败");
        }
    }

    /**
     * Preview types 1 to 4 read the card JSON of the stored message `msgId`/`msgType` from the
     * person, org, group or action chat history. Any other type uses the JSON carried in the def.
     * A missing record returns before binding, so the texts stay empty and no QR image is loaded.
     */
    private void loadCardMsgJson() {

        String jsonStr = "";

        if (1 == previewDef.getPreviewType()) {

            PersonChatHistoryListDef def = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == def) {
                return;
            }

            jsonStr = def.getCardMsgJson();

        } else if (2 == previewDef.getPreviewType()) {

            OrgChatHistoryListDef def = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == def) {
                return;
            }

            jsonStr = def.getCardMsgJson();

        } else if (3 == previewDef.getPreviewType()) {

            GroupChatHistoryListDef def = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == def) {
                return;
            }

            jsonStr = def.getCardMsgJson();

        } else if (4 == previewDef.getPreviewType()) {

            ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == def) {
                return;
            }

            jsonStr = def.getCardMsgJson();

        } else {

            jsonStr = previewDef.getJsonStr();
        }

        bindCardMsg(jsonStr);
    }

    /**
     * Type 1 also passes the enter id, name and type to `newInsDef`. Any type outside 1 to 4
     * leaves `imgPreviewDef` null and nothing is forwarded.
     */
    private void forwardMsg() {

        ImgPreviewDef imgPreviewDef = null;
        if (1 == previewDef.getPreviewType()) {

            PersonChatHistoryListDef def = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(def, previewDef.getEnterId(), previewDef.getEnterName(), previewDef.getEnterType());

        } else if (2 == previewDef.getPreviewType()) {

            OrgChatHistoryListDef def = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(def);

        } else if (3 == previewDef.getPreviewType()) {

            GroupChatHistoryListDef def = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(def);

        } else if (4 == previewDef.getPreviewType()) {

            ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            imgPreviewDef = ImgPreviewDef.newInsDef(def);
        }

        if (null != imgPreviewDef) {

            SelectContactActivity.startForwardMessage(this, imgPreviewDef.getMsgId(), imgPreviewDef.getMsgType(), imgPreviewDef.getSourcePage(),imgPreviewDef.getGroupName(), imgPreviewDef.getSenderName());
        }
    }

    /**
     * Uses the same four lookups as `forwardMsg`. Other preview types collect nothing.
     */
    private void collectMsg() {

        if (1 == previewDef.getPreviewType()) {

            PersonChatHistoryListDef def = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(def));

        } else if (2 == previewDef.getPreviewType()) {

            OrgChatHistoryListDef def = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(def));

        } else if (3 == previewDef.getPreviewType()) {

            GroupChatHistoryListDef def = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(def));

        } else if (4 == previewDef.getPreviewType()) {

            ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MsgApiHelper.collectMsg(getMyUid(), CollectMsgDef.newInsDef(def));
        }
    }

    /**
     * The screen is captured once, when the menu opens. Share and both save items therefore use
     * the whole visible screen at that moment, not only the QR image.
     */
    private void showMenu() {

        Bitmap shareBitmap = BitmapUtils.captureView(this.rootView);
        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                String path = BitmapUtils.saveBitmapToCache(QRPreviewActivity.this, shareBitmap);

                ShareMainActivity.startShare(QRPreviewActivity.this, path, 5, "", "");
            }
        }));

        // Forward and collect both look up a stored message, so they are offered only when the
        // preview carries a message id.
        if (!TextUtils.isEmpty(this.previewDef.getMsgId())) {
            menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    forwardMsg();
                }
            }));

            menuItems.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    collectMsg();
                }
            }));
        }

        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // Both save items pass the same captured bitmap; they differ only in the type
                // argument, 0 here and 1 below.
                BitmapUtils.saveBitmapByType(QRPreviewActivity.this, shareBitmap, 0);
            }
        }));

        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                BitmapUtils.saveBitmapByType(QRPreviewActivity.this, shareBitmap, 1);
            }
        }));

        // Decoding runs before the dialog is shown, and the item is added only when text was
        // found. The `final` text is captured for the callback.
        final String text = decodeQRText();
        if (!TextUtils.isEmpty(text)) {
            menuItems.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    recognizeQRCode(text);
                }
            }));
        }

        ListDialogs.showListDialog(this, "功能", menuItems);
    }

    private void loadQRImage() {

        // With no avatar URL, the default logo is built synchronously on the calling thread.
        // Otherwise the 50x50 avatar is fetched on a new thread, and buildQRCode runs on the UI
        // thread, as it shows the code in the view; a failed fetch falls back to the default logo.
        if (TextUtils.isEmpty(avatarUrl)) {
            showDefaultLogo();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // `get()` blocks this background thread until Glide delivers a bitmap
                        // center-cropped to 50x50. That is why the work is off the UI thread.
                        final Bitmap bitmap = Glide.with(QRPreviewActivity.this).load(avatarUrl).asBitmap().centerCrop().into(50, 50).get();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buildQRCode(bitmap);
                            }
                        });
                    } catch (InterruptedException | ExecutionException e) {
                        // Only interruption and load failures are caught here; either one still
                        // produces a QR image with the default logo.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDefaultLogo();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void showDefaultLogo() {

        Timber.i("defLogoQRCode >>> ");

        Bitmap bitmap = null;
        // The logo is chosen by qrType; an empty or unmatched qrType gets the app logo.
        if (TextUtils.equals("OrgQRCode", qrType)
                || TextUtils.equals("VideoQRCode", qrType)) {

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.org_def_avatar);

        } else if (TextUtils.equals("UserQRCode", qrType)) {

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.online_def_avatar);

        } else if (TextUtils.equals("QunQRCode", qrType)) {

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wb3_group_pic);

        } else {

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weibang_log);
        }

        buildQRCode(bitmap);
    }

    private void buildQRCode(Bitmap logo) {

        Timber.i("buildQRCode >>> ");

        // With empty content nothing is encoded, saved or shown.
        if (!TextUtils.isEmpty(qrCodeContent)) {

            // This is a 300dp square converted to pixels, for example 600x600 on a screen with
            // density 2.0.
            int qrSize = DensityUtils.dp2px(300f, this);

            Bitmap qrCode = QrCodeEncoder.QRCodeEncoder.createQRCode(qrCodeContent, qrSize, qrSize, logo);

            // If encoding fails nothing is saved, and `localPath` keeps its earlier value.
            if (null != qrCode) {

                // The image is saved under `qrUniqueName`, the name `bindCardMsg` looks up in the
                // cache. Later long presses decode this file.
                localPath = BitmapUtils.saveBitmapToDir(this, qrCode, qrUniqueName);

                FrescoImageLoader.loadMsgImageDefault(this, contentView, localPath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flags are applied before `super.onCreate` and
        // `setContentView`, since a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_qr_code_preview);

        // `initViews` must run first, because `loadPreviewDef` ends in `bindCardMsg`, which writes
        // to these views.
        initViews();
        loadPreviewDef();
    }

    @Override
    public void onBackPressed() {

        // On Lollipop and later the default back handling is used. Older versions finish
        // explicitly and play a fade transition instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            finishActivity();
            ActivityHelper.fadeInTransition(this);
        }
    }
}
