/*
 * Shows the signed-in user's QR code with their avatar drawn into its centre, and lets them
 * forward it or save a snapshot of the card. onCreate registers on the event bus and asks the chat
 * API for the stored code. The reply comes back as a WbEvent on the main thread. If that code is
 * empty or expired, a new one is requested, and the card is drawn from the second reply instead.
 * In both paths the avatar is loaded through Glide and handed, with the code string, to the QR
 * encoder. The handlers write to qrImageView and funcDescTv, which initViews assigns after
 * loadData has already sent the request.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.UserInfoDef;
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

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 我的二维码
 */
public class MyTwoDimenCodeActivity extends BaseActivity {

    /**
     * The whole card container. A long press on it opens the share menu, and its pixels are the
     * snapshot that gets saved.
     */
    private View                layoutView;

    /**
     * loadData replaces null with an empty UserInfoDef, so later getNickname and getAvatarUrl
     * calls have an object to run on.
     */
    private UserInfoDef         currentUser = null;

    private static final String TAG         = "MyTwoDimenCodeActivity";

    private ImageView           qrImageView;

    private TextView            funcDescTv;

    /**
     * Copied from the "has_scan_item" extra in loadData, and true when the extra is absent.
     */
    private boolean             hasScanItem = true;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tow_dimen_code_activity);
        // Registered before loadData sends the request, so the reply can reach onEventMainThread.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        currentUser = ApiManager.getCurrentUser();
        if (currentUser == null) {
            currentUser = new UserInfoDef();
        }
        hasScanItem = getIntent().getBooleanExtra("has_scan_item", true);

        requestQrCode();
    }

    /**
     * The screen opens only from the permission callback, so it is never started unless
     * write-external-storage is granted.
     */
    public static void start(Activity activity, boolean hasScanItem) {

        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent in = new Intent(activity, MyTwoDimenCodeActivity.class);
                in.putExtra("has_scan_item", hasScanItem);
                activity.startActivity(in);
            }
        });

    }

    /**
     * Handles the replies to both QR calls. A code other than 200 or a null payload is dropped
     * without any message, so the image stays empty. Other actions are ignored.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_MY_QR_CODE_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {

                handleQrCodeResult(event);

            }

        } else if (WbEvent.ActionType.WB_SET_MY_QR_CODE_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {

                handleSetQrCodeResult(event);

            }

        }

    }

    /**
     * 请求二维码网络接口
     */
    private void requestQrCode() {
        ChatApiHelper.getMyQrCode(getMyUid());
    }

    /**
     * 设置二维码网络接口
     */
    private void requestSetQrCode() {
        ChatApiHelper.setMyQrCode(getMyUid(), 0L);
    }

    /**
     * GetMyQrCode Api结果处理
     */
    private void handleQrCodeResult(WbEvent event) {

        if (event.getPayload() == null) {
            ToastUtils.showToastText(this, "\u4e8c\u7ef4\u7801\u751f\u6210\u5931\u8d25");
            return;
        }

        final QRCodeDef qrCodeDef = QRCodeDef.parse((JSONObject) event.getPayload());

        Timber.i("parseGetCodeString >>> getQrCode = %s, isExpired = %s", qrCodeDef.getQrCode(), qrCodeDef.isExpired());
        if (TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
            // 二维码为空或已过期，重新设置
            requestSetQrCode();

            return;
        }

        // With no avatar URL the network load is skipped, and buildQrCode falls back to the
        // default avatar drawable.
        if (TextUtils.isEmpty(currentUser.getAvatarUrl())) {
            buildQrCode(qrCodeDef.getQrCode(), null);
        } else {
            // The avatar is fetched as a 50 dp square, converted to pixels for this screen's
            // density.
            int size = DensityUtils.dpToPx(50.0F, this);
            Glide
               .with(MyTwoDimenCodeActivity.this)
               .load(currentUser.getAvatarUrl())
               .asBitmap()
               .centerCrop()
               .listener(new RequestListener<String, Bitmap>() {
                   // Both callbacks return false so Glide keeps its normal handling. The QR is
                   // built either way, and a failed load only drops the avatar.
                   @Override
                   public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                       buildQrCode(qrCodeDef.getQrCode(), resource);
                       return false;
                   }

                   @Override
                   public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                       buildQrCode(qrCodeDef.getQrCode(), null);
                       return false;
                   }
               })
               .into(size, size);
        }

    }

    /**
     * 生成二维码
     *
     * @param bitmap 头像bitmap
     */
    private void buildQrCode(String codeString, Bitmap bitmap) {
        Timber.i("buildQRCode >>> url = %s", codeString);

        // An empty code shows the failure toast and leaves any earlier image in place.
        if (TextUtils.isEmpty(codeString)) {
            ToastUtils.showToastText(this, "\u4e8c\u7ef4\u7801\u751f\u6210\u5931\u8d25");
            return;
        }

        // A missing avatar is replaced by the bundled default, so the encoder always receives a
        // centre image.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.online_def_avatar);
        }

        // The code is encoded as a 300 dp square, six times the width of the 50 dp avatar request.
        int size = DensityUtils.dpToPx(300.0F, this);
        Bitmap qrBitmap = QrCodeEncoder.createQrCode(codeString, size, size, bitmap);

        qrImageView.setImageBitmap(qrBitmap);
    }

    /**
     * SetMyQrCode Api结果处理
     */
    private void handleSetQrCodeResult(WbEvent event) {

        if (event.getPayload() == null) {
            ToastUtils.showToastText(this, "\u4e8c\u7ef4\u7801\u751f\u6210\u5931\u8d25");
            return;
        }

        final QRCodeDef qrCodeDef = QRCodeDef.parse((JSONObject) event.getPayload());

        funcDescTv.setText(qrCodeDef.getFuncDesc());

        int size = DensityUtils.dpToPx(50.0F, this);
        Glide
           .with(MyTwoDimenCodeActivity.this)
           .load(currentUser.getAvatarUrl())
           .asBitmap()
           .centerCrop()
           .listener(new RequestListener<String, Bitmap>() {
               @Override
               public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                   buildQrCode(qrCodeDef.getQrCode(), resource);
                   return false;
               }

               @Override
               public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                   buildQrCode(qrCodeDef.getQrCode(), null);
                   return false;
               }
           })
           .into(size, size);
    }

    /**
     * Fills the header, name and avatar from currentUser, which may be the empty placeholder. It
     * also routes long presses on both the card and the QR image to the same menu.
     */
    private void initViews() {

        setHeaderText("\u6211\u7684\u4e8c\u7ef4\u7801");

        showHeaderBackBtn(true);

        SimpleDraweeView avatarView = (SimpleDraweeView) findViewById(R.id.my_dimen_code_avatar);
        TextView nameView = (TextView) findViewById(R.id.my_dimen_code_nametv);
        qrImageView = (ImageView) findViewById(R.id.my_dimen_code_imageview);
        layoutView = findViewById(R.id.my_dimen_code_layout);
        funcDescTv = (TextView) findViewById(R.id.my_dimen_code_func_tv);

        nameView.setText(currentUser.getNickname());
        FrescoImageLoader.loadUserAvatar(this, avatarView, currentUser.getAvatarUrl(), true);

        layoutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();

                // Returning true consumes the long press, so no ordinary click follows it.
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

    /**
     * 长按二维码，弹出分享菜单
     */
    private void showShareMenu() {

        // Builds three entries: forward, plus two saves of the same snapshot that differ only in
        // the type argument, 0 or 1.
        List<ListMenuItem> itemList = new ArrayList<>();
        itemList.add(new ListMenuItem("\u8f6c\u53d1", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Forwarding sends a card message built from the user's id with type "UserQRCode",
                // not the bitmap.
                SelectContactActivity.startForwardCard(MyTwoDimenCodeActivity.this, 0, CardMsgDef.newDef(getMyUid(), "UserQRCode", "\u4e8c\u7ef4\u7801"));
            }
        }));

        // The snapshot is captured once, when the menu opens. Both save entries therefore write
        // the card as it looked at the time of the long press.
        final Bitmap shareBmp = BitmapUtils.captureView(layoutView);

        itemList.add(new ListMenuItem("\u4fdd\u5b58\u5230\u76f8\u518c", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(MyTwoDimenCodeActivity.this, shareBmp, 0);
            }
        }));

        itemList.add(new ListMenuItem("\u4e0b\u8f7d\u5230\u672c\u5730", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(MyTwoDimenCodeActivity.this, shareBmp, 1);
            }
        }));

        ListDialogs.showListDialog(this, "\u4e8c\u7ef4\u7801", itemList);
    }

}
