/*
 * Shows and manages the join QR code of an organization (usage 0) or a group (usage 1). start asks
 * for storage permission and then launches the screen with the target id, an optional existing
 * code and the usage as extras. onCreate registers with EventBus, and initData must run before
 * initView because initView reads the loaded org or group record and qrCodeDef. The server
 * requests that initView and the switch callbacks send come back as WbEvent objects in
 * onEventMainThread, which updates the switches or replaces qrCodeDef and redraws the code.
 * generateCode puts the avatar, or a default drawable if there is none, into the centre of the QR
 * bitmap.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.zxing.QrCodeEncoder.QRCodeEncoder;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Each branch below checks usage: 0 selects the organization APIs and texts, and 1 selects the
 * group ones.
 */
public class OrgQRCodeActivity extends BaseActivity {

    /**
     * Value returned by getKey.
     */
    public final static String activityKey = "OrgQRCodeActivity";

    private ImageView qrCodeImageView;

    private View qrCodeLayout;

    private WBSwitchButton qrCodeSwitch;
    private WBSwitchButton smsSwitch;
    private WBSwitchButton confirmButton;

    private TextView settingSwitchText;
    private TextView smsValidText;
    private TextView needVerifyText;

    private TextView buildTextView;

    private TextView nameTextView;
    private SimpleDraweeView avatarView;
    private TextView expiredTextView;
    private TextView funcTextView;
    private View expiredMark;

    private View settingsSubLayout;

    private View displayLayout;

    private OrgListDef orgListDef;
    private GroupListDef groupListDef;
    private QRCodeDef qrCodeDef;

    private int usage = 0;//0- 显示组织二维码 1-显示群组二维码
    /**
     * Id of the organization or group, read from the "opt_id" extra and passed to every API call
     * and forwarded card.
     */
    private String optId = "";
    /**
     * When non-empty, showImagePreview passes this as the preview uri; when empty, it captures the
     * layout instead.
     */
    private String qrCodeUri = "";

    /**
     * Wires the switches and tap handlers, fills the texts for the current usage, and sends the
     * status requests. It needs usage, optId, qrCodeDef and the matching org or group record to be
     * set by initData first.
     */
    private void initView() {
        showHeaderBackBtn(true);
        qrCodeLayout = findViewById(R.id.org_qrcode_layout);
        buildTextView = (TextView)findViewById(R.id.org_qrcode_build_textview);
        qrCodeImageView = (ImageView) findViewById(R.id.org_qrcode_imageview);
        avatarView = (SimpleDraweeView) findViewById(R.id.org_qrcode_avatar);

        nameTextView = (TextView) findViewById(R.id.org_qrcode_nametv);
        expiredTextView = (TextView) findViewById(R.id.org_qrcode_expired_tv);
        funcTextView = (TextView) findViewById(R.id.org_qrcode_func_tv);
        expiredMark = findViewById(R.id.org_qrcode_expired_mark);
        qrCodeSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_qrcode_switch_cb);
        settingsSubLayout = findViewById(R.id.org_qrcode_settings_sub_layout);
        confirmButton = (WBSwitchButton) findViewById(R.id.org_confirm_button);
        smsSwitch = (WBSwitchButton)findViewById(R.id.org_qrcode_sms_switch_cb);

        displayLayout = findViewById(R.id.org_qrcode_display_layout);

        settingSwitchText = (TextView)findViewById(R.id.org_qrcode_setting_switch_tv);
        smsValidText = (TextView)findViewById(R.id.org_qrcode_sms_valid_tv);
        needVerifyText = (TextView)findViewById(R.id.org_qrcode_needverify_tv);

        this.qrCodeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility follows the switch's local state right away; the server's answer is
                // not awaited.
                updateSettingsVisibility();

                // Any usage other than 0 goes to the group API here, unlike the confirm switch,
                // which sends nothing unless usage is 0 or 1.
                if (usage == 0) {
                    OrgApi.setOrgQRCodeOpenClose(getMyUid(), optId, qrCodeSwitch.isOpen());
                } else {
                    GroupManager.setQunQrCodeOpenClose(getMyUid(), optId, qrCodeSwitch.isOpen());
                }
            }
        });

        confirmButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (usage == 0) {
                    OrgApi.setScanOrgQRCodeJoinOrgValidateOpenClose(getMyUid(), optId, confirmButton.isOpen());
                } else if (usage == 1) {
                    //群二维码
                    GroupManager.setScanQunQrCodeJoinQunValidateOpenClose(getMyUid(), optId, confirmButton.isOpen());
                }
            }
        });

        // The SMS switch only sends a request for organizations; its row is hidden for groups.
        smsSwitch.setClickCallback((View view) ->{
            if (usage == 0){
                OrgApi.setSmsOrgQRCodeOpenClose(getMyUid(), optId, smsSwitch.isOpen());
            }
        });

        buildTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen gets the current code, the id, the confirm switch's current
                // state and the usage.
                OrgQRSettingActivity.start(OrgQRCodeActivity.this, qrCodeDef, optId, confirmButton.isOpen(), usage);
            }
        });

        // Long press on either the layout or the image opens the share menu; a plain tap on either
        // opens the preview.
        qrCodeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrCodeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePreview();
            }
        });

        qrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePreview();
            }
        });

        if (usage == 0) {
            findViewById(R.id.org_qrcode_sms_layout).setVisibility(View.VISIBLE);
            setHeaderText("组织二维码");
            nameTextView.setText(orgListDef.getOrgName());
            FrescoImageLoader.loadOrgAvatarSimple(this, this.avatarView, orgListDef.getOrgAvatarThumbnailImgUrl(), false);
            buildTextView.setText("创建新组织二维码");
            settingSwitchText.setText("组织二维码功能");
            needVerifyText.setText("应用内扫描二维码加入组织需要验证");

            // The answers arrive as WB_GET_ORG_QRCODE_OPEN, WB_GET_SCAN_ORG_QRCODE_JOIN and
            // WB_GET_SMS_ORG_QRCODE events.
            OrgApi.getOrgQRCodeOpenClose(getMyUid(), optId);
            OrgApi.getScanOrgQRCodeJoinOrgValidateOpenClose(getMyUid(), optId);
            OrgApi.getSmsOrgQRCodeOpenClose(getMyUid(), optId);
        } else if (usage == 1) {
            findViewById(R.id.org_qrcode_sms_layout).setVisibility(View.GONE);
            setHeaderText("群组二维码");
            nameTextView.setText(groupListDef.getGroupName());
            FrescoImageLoader.loadQunAvatar(this, this.avatarView, groupListDef.getAvatarUrl());
            buildTextView.setText("创建新群组二维码");
            settingSwitchText.setText("群二维码功能");
            needVerifyText.setText("扫描二维码加入群组需要验证");

            // The group open-or-closed answer arrives as WB_GET_QUN_QRCODE_OPEN.
            GroupManager.getQunQrCodeOpenCloseStatus(getMyUid(), optId);
            GroupManager.getQunQrCodeOpenClose(getMyUid(), optId);
        }

        // With no code passed in, a new one is requested from the server, and the set-code event
        // draws it when it arrives. Otherwise the passed code is drawn at once.
        if (TextUtils.isEmpty(this.qrCodeDef.getQrCode())) {
            updateExpiredTime();
        } else {
            generateCode(qrCodeDef.getQrCode());
        }

        // Fills the expiry and function labels from the current qrCodeDef. The set-code event
        // handler runs this again once a new code arrives.
        updateExpiredInfo();
    }

    /**
     * The intent is built and started only inside the permission callback. FLAG_ACTIVITY_CLEAR_TOP
     * removes any activities above an existing instance of this screen in the task.
     */
    public static void start(Activity activity, String optId, QRCodeDef qrCodeDef, boolean needConfirmSwitchOpen, boolean callNeedConfirmApi, int usage) {
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent();
                intent.setClass(activity, OrgQRCodeActivity.class);
                intent.putExtra("opt_id", optId);
                intent.putExtra("need_confirm", needConfirmSwitchOpen);
                intent.putExtra("code_def", qrCodeDef);
                intent.putExtra("call_need_confirm_api", callNeedConfirmApi);
                intent.putExtra("usage", usage);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Reads the extras and loads the org or group record from the local database by optId; usage
     * defaults to 0 when the extra is absent.
     */
    private void initData(Intent intent) {
        this.optId = intent.getStringExtra("opt_id");
        this.qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
        this.usage = intent.getIntExtra("usage", 0);

        if (this.usage == 0) {
            this.orgListDef = OrgListDef.getDbOrgListDef(this.optId);
        } else if (this.usage == 1){
            this.groupListDef = GroupListDef.getDbGroupDef(this.optId);
        }

        // An empty QRCodeDef stands in when no code was passed, so later getQrCode and
        // getExpiredTime calls have an object to act on.
        if (this.qrCodeDef == null) {
            this.qrCodeDef = new QRCodeDef();
        }

        Timber.i("initData >>> qr_code = %s", this.qrCodeDef.getQrCode());

    }

    @Override
    public String getKey() {
        return activityKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult >>> ");
        // Only a RESULT_OK result with request code 4102 and a non-null intent requests a new
        // code. The intent's contents are not read; the expiry already in qrCodeDef is sent.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (4102 == requestCode) {
            if (data == null) {
                return;
            }

            updateExpiredTime();
        }

    }

    /**
     * Picks the avatar URL for the current usage. If it is empty, the default logo is used.
     * Otherwise Glide loads it centre-cropped at 50dp square, and each listener callback draws the
     * code: the loaded bitmap on success, the default logo on failure.
     */
    private void generateCode(final String qrUrl) {
        Timber.i("gernateCode >>> qrurl = %s", qrUrl);
        String url = "";
        if (this.usage == 0){
            url = orgListDef.getOrgAvatarThumbnailImgUrl();
        } else if (this.usage == 1){
            url = groupListDef.getAvatar();
        }

        Timber.i("gernateCode >>> avatarUrl = %s", url);
        if (TextUtils.isEmpty(url)) {
            buildDefaultQRCode(qrUrl);
            return;
        }

        // At a density of 3.0, for example, 50dp is about 150 pixels.
        int targetSize = DensityUtils.dip2px(50.0F, this);
        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        buildDefaultQRCode(qrUrl);
                        // Returning false leaves Glide's own failure handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        buildQRCode(qrUrl, resource);
                        // Returning false also lets Glide deliver the bitmap to its target as
                        // usual; the QR image is drawn only from this callback.
                        return false;
                    }
                }).into(targetSize, targetSize);

    }

    /**
     * An empty URL returns early and leaves the current image in place. Otherwise it encodes the
     * URL as a 300dp square with the bitmap as the centre logo, scales the result to that same
     * size, and shows it.
     */
    private void buildQRCode(String url, Bitmap bitmap){
        Timber.i("buildQRCode >>> url = %s", url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int imageSize = DensityUtils.dip2px(300.0F, this);
        Bitmap qrBitmap = QRCodeEncoder.scaleToSize(QRCodeEncoder.createQRCodeWithLogo(url, imageSize, imageSize, bitmap), imageSize, imageSize);
        this.qrCodeImageView.setImageBitmap(qrBitmap);
    }

    /**
     * 图片预览
     */
    private void showImagePreview() {

        // The whole qrCodeLayout is captured, so the name and avatar shown with the code are part
        // of the previewed image.
        ContentValues v = new ContentValues();
        if (!TextUtils.isEmpty(qrCodeUri)) {
            v.put("uri", qrCodeUri);
        } else {
            String filePath = BitmapUtils.saveBitmapToCache(this, BitmapUtils.captureView(this.qrCodeLayout));
            v.put("uri", filePath);
        }

        // The preview receives a one-item list holding the image uri and the card fields; 0
        // selects that item.
        List<ContentValues> vList = new ArrayList<>();
        v.put("card_id", optId);
        v.put("card_type", "OrgQRCode");
        v.put("card_desc", "组织二维码");
        vList.add(v);

        ImagePreviewSampleActivity.startCardPreview(OrgQRCodeActivity.this, vList, 0);
    }

    /**
     * Organizations get the app logo, or the org default avatar under the Weibang7 theme. Any
     * other usage gets the group picture.
     */
    private void buildDefaultQRCode(String url) {
        int defId = R.drawable.weibang_log;
        if (this.usage == 0) {
            if (this.getAppTheme() == R.style.youth_weibang_Skin_Weibang7) {
                defId = R.drawable.org_def_avatar;
            }
        } else {
            defId = R.drawable.wb3_group_pic;
        }
        Bitmap defBitmap = BitmapFactory.decodeResource(getResources(), defId);
        buildQRCode(url, defBitmap);
    }

    /**
     * The settings block and the code display are both shown only while the main QR switch is
     * open.
     */
    private void updateSettingsVisibility() {
        if (qrCodeSwitch.isOpen()) {
            settingsSubLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.VISIBLE);
        } else {
            settingsSubLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.GONE);
        }
    }

    private void showShareMenu() {
        List<ListMenuItem> menuItems = new ArrayList<>();
        // The layout is captured once when the menu opens, so every item acts on the same
        // snapshot, even if the code redraws while the dialog is up.
        final Bitmap bitmap = BitmapUtils.captureView(qrCodeLayout);

        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // A failure while saving to the cache or starting the share screen is caught and
                // printed, so the item does nothing visible.
                try {
                    String uri = BitmapUtils.saveBitmapToCache(OrgQRCodeActivity.this, bitmap);
                    ShareMainActivity.startShare(OrgQRCodeActivity.this, uri, 5, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The forwarded card carries the id plus a type string that tells organization
                // codes from group codes.
                if (usage == 0) {
                    SelectContactActivity.startForwardCard(OrgQRCodeActivity.this, 0, CardMsgDef.newDef(optId, "OrgQRCode", "组织二维码"));
                } else if (usage == 1) {
                    SelectContactActivity.startForwardCard(OrgQRCodeActivity.this, 0, CardMsgDef.newDef(optId, "QunQRCode", "群二维码"));
                }
            }
        }));

        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // This item and the next save the same snapshot and differ only in the type
                // argument: 0 here, 1 for the download item.
                BitmapUtils.saveBitmapByType(OrgQRCodeActivity.this, bitmap, 0);
            }
        }));

        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(OrgQRCodeActivity.this, bitmap, 1);
            }
        }));

        ListDialogs.showListDialog(this, "二维码", menuItems);
    }

    /**
     * The expired mark is shown only when qrCodeDef reports the code as expired.
     */
    private void updateExpiredInfo() {
        expiredTextView.setText(qrCodeDef.getExpiredDesc());
        funcTextView.setText(qrCodeDef.getFuncDesc());

        if (qrCodeDef.isExpired()) {
            expiredMark.setVisibility(View.VISIBLE);
        } else {
            expiredMark.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for a new code using the expiry held in qrCodeDef. The reply comes back as
     * WB_SET_ORG_QR_CODE_API or WB_SET_QUN_QR_CODE_API.
     */
    private void updateExpiredTime() {
        if (this.usage == 0) {
            OrgApi.setOrgQRCode(getMyUid(), optId, qrCodeDef.getExpiredTime());
        } else if (this.usage == 1){
            GroupManager.setQunQrCode(getMyUid(), optId, qrCodeDef.getExpiredTime());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initView sends its requests, so replies that arrive after
        // that point reach this instance; onDestroy removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.org_qrcode_activity);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each WbEvent. Every branch returns once it has
     * matched, so each event is handled by at most one branch.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_SET_ORG_QR_CODE_API == event.getAction() || WbEvent.ActionType.WB_SET_QUN_QR_CODE_API == event.getAction()) {
            // On failure, the event key is shown as the toast text.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(OrgQRCodeActivity.this, event.getKey());
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            // The server's code replaces the current one, which is redrawn along with its expiry
            // labels.
            this.qrCodeDef = (QRCodeDef) event.getPayload();
            generateCode(this.qrCodeDef.getQrCode());
            updateExpiredInfo();

            if (this.usage == 0) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "组织二维码创建成功");
            } else if (this.usage == 1){
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "群组二维码创建成功");
            }

            return;
        }

        if (WbEvent.ActionType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getAction() || WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getAction()) {

            //接口失败，使用默认值
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            // The payload is unboxed as a boolean and sets the confirm switch for both group and
            // organization answers.
            boolean isOpen = (boolean) event.getPayload();

            this.confirmButton.setState(isOpen);
            return;
        }

        // Only failures are reported here; on success the switch keeps the state the user set.
        if (WbEvent.ActionType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getAction() || WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getAction()) {

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            return;
        }

        if (WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            // The payload is an int, and 1 means open. Visibility is refreshed even without a
            // payload, so it follows the switch's current state.
            if (event.getPayload() != null){
                int result = (int)event.getPayload();
                qrCodeSwitch.setState(result == 1);
            }

            updateSettingsVisibility();
            return;
        }

        // A failed SMS status request leaves the switch at its default without a message.
        if (WbEvent.ActionType.WB_GET_SMS_ORG_QRCODE == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null){
                boolean result = (boolean)event.getPayload();
                smsSwitch.setState(result);
            }

            return;
        }

        // The group counterpart of the organization open-status branch above, with the same int
        // encoding.
        if (WbEvent.ActionType.WB_GET_QUN_QRCODE_OPEN == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null){
                int result = (int)event.getPayload();
                qrCodeSwitch.setState(result == 1);
            }

            updateSettingsVisibility();
            return;
        }
    }

}
