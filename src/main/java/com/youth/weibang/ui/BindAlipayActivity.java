/*
 * Lets an organisation rebind or unbind its linked Alipay account, gated by the user's login
 * password. A button opens a confirmation dialog, which records the chosen action in pendingAction
 * and then opens a password prompt. The password check and the Alipay sign request both finish as
 * EventBus events, which onEventMainThread sends on. A passed check runs the pending action:
 * unbind closes the screen and calls the API, while rebind fetches a sign string, runs Alipay
 * authorisation and sends the returned auth code.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AliPayPlatform;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.SelectorFactory;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 机构（团体）绑定支付宝账号
 */
public class BindAlipayActivity extends BaseActivity {

    private static String TAG = "BindAlipayActivity";

    private SimpleDraweeView avatarIv;
    private TextView nicknameTv;
    private Button rebindBtn;
    private Button unbindBtn;
    private View topMarqueeView;

    /**
     * Tags for pendingAction, compared by value in handlePendingAction.
     */
    private static int ACTION_REBIND = 1;
    private static int ACTION_UNBIND = 0;

    private AliPayPlatform alipayAuth;

    private BindAlipayInfoDef bindInfo = null;

    /**
     * Set only by a confirmation dialog just before the password prompt, so the last confirmed
     * dialog decides what a passed check does.
     */
    private int pendingAction = ACTION_REBIND;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The extra key must match the one read in loadBindInfo; the value is read back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, BindAlipayInfoDef bindInfo) {
        Intent intent = new Intent(activity, BindAlipayActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", bindInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_alipay_layout);

        // Stays registered until onDestroy, so events can arrive while other screens are on top.
        EventBus.getDefault().register(this);

        // Must run before initViews, which reads bindInfo.isOperate() without a null check.
        loadBindInfo();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {
        // The bus is shared, so a password check or sign reply started from another screen would
        // otherwise run this screen's pending action.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN == event.getAction()) {
            // Any non-200 result is dropped silently; pendingAction keeps its value, so a later
            // passed check still runs it.
            if (event.getCode() != 200) {
                return;
            }
            if (null == event.getPayload()) {
                return;
            }

            ResBodyGetAliPayShareUserInfoSign resGetSign = (ResBodyGetAliPayShareUserInfoSign) event.getPayload();
            handleShareUserInfoSign(resGetSign);

        } else if (WbEvent.ActionType.WB_VALIDATE_PASSWORD_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // 密码验证成功
            handlePendingAction();
        }
    }

    /**
     * A new AliPayPlatform is built for each sign reply and kept in alipayAuth while authorisation
     * runs.
     */
    private void handleShareUserInfoSign(ResBodyGetAliPayShareUserInfoSign resGetSign) {
        Timber.i("onGetAlipayShareUserInfoSign >>> ");

        if (null == resGetSign || null == resGetSign.getData()) {
            return;
        }

        alipayAuth = new AliPayPlatform(this, new AliPayPlatform.AliPayResultListener() {
            @Override
            public void authResult(String authCode) {
                Timber.i("authResult >>> ");

                // The screen closes before the bind request is sent; nothing here waits for the
                // request's outcome.
                finishActivity();

                OrgApi.bindOrgAlipayAccount(getMyUid(), bindInfo.getOrgId(), authCode);
            }

            @Override
            public void payResult(String result, TradeListDef.OrderStatus orderStatus, String orderId) {
                Timber.i("payResult >>> ");
            }
        });

        alipayAuth.authenticate(resGetSign.getData().getSignStr());
    }

    private void loadBindInfo() {
        Intent i = getIntent();
        if (null != i) {
            bindInfo = (BindAlipayInfoDef) i.getSerializableExtra("gbdjek.intent.extra.DEF");
        }

        // A missing or unreadable extra falls back to an empty def, so bindInfo is non-null from
        // here on.
        if (null == bindInfo) {
            bindInfo = new BindAlipayInfoDef();
        }
    }

    private void initViews() {
        setHeaderText("绑定支付宝");
        showHeaderBackBtn(true);

        this.avatarIv = (SimpleDraweeView) this.findViewById(R.id.bind_alipay_avatar_iv);
        this.nicknameTv = (TextView) this.findViewById(R.id.bind_alipay_nickname_tv);
        this.unbindBtn = (Button) this.findViewById(R.id.bind_alipay_unbind_btn);
        this.rebindBtn = (Button) this.findViewById(R.id.bind_alipay_rebind_btn);
        this.topMarqueeView = this.findViewById(R.id.bind_alipay_top_marquee_view);

        this.topMarqueeView.setVisibility(View.GONE);

        unbindBtn.setBackground(SelectorFactory.gradientStateDrawable(this,
                Color.parseColor("#ec642e"),
                Color.parseColor("#e25b25"),
                Color.parseColor("#cccccc")));

        rebindBtn.setBackground(SelectorFactory.gradientStateDrawable(this,
                Color.parseColor("#53b730"),
                Color.parseColor("#47b022"),
                Color.parseColor("#cccccc")));

        // When isOperate() is false, both buttons are disabled and the top marquee view is shown
        // instead of staying hidden.
        unbindBtn.setEnabled(bindInfo.isOperate());
        rebindBtn.setEnabled(bindInfo.isOperate());

        if (!bindInfo.isOperate()) {
            topMarqueeView.setVisibility(View.VISIBLE);
        }


        showBindInfo();

        setListeners();
    }

    private void setListeners() {
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnbindDialog();
            }
        });

        rebindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRebindDialog();
            }
        });
    }

    private void showBindInfo() {
        if (null == bindInfo) {
            return;
        }

        FrescoImageLoader.loadUserAvatar(this, avatarIv, bindInfo.getAvatarUrl(), true);

        nicknameTv.setText(String.format("已绑定到支付宝：%s", bindInfo.getNickName()));
    }

    private void showRebindDialog() {
        if (null == bindInfo) {
            return;
        }

        // The action is recorded only when the user confirms, not when the dialog opens.
        DialogUtil.showNormalTextDialog(this, "温馨提示", bindInfo.getReBindText(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = ACTION_REBIND;
                showPasswordDialog();
            }
        });
    }

    private void showUnbindDialog() {
        if (null == bindInfo) {
            return;
        }

        DialogUtil.showNormalTextDialog(this, "温馨提示", bindInfo.getUnBindText(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = ACTION_UNBIND;
                showPasswordDialog();
            }
        });
    }

    private void showPasswordDialog() {
        // The password variation flag masks the typed text.
        DialogUtil.showInputDialogWithHint(this, "请输入登录密码", "", "",
                "", "", InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                true, new DialogUtil.TagInputListener() {
                    @Override
                    public void onClick(String content) {

                        // No local check is made; the encoded text goes straight to checkPassword,
                        // and the result comes back as WB_VALIDATE_PASSWORD_API.
                        String pwd = EncodeUtils.encode(content);

                        // 验证输入的密码
                        MsgApiHelper.checkPassword(getMyUid(), pwd);
                    }
                }, null);
    }

    private void handlePendingAction() {
        // Rebind does not bind directly: it requests a sign string, which comes back as
        // SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN and leads into handleShareUserInfoSign.
        if (pendingAction == ACTION_REBIND) {
            // 重新绑定
            ShareTopicSwaggerRequests.getAliPayShareUserInfoSign(getMyUid());
        } else if (pendingAction == ACTION_UNBIND) {
            // 解除绑定
            finishActivity();
            // Unbind needs no Alipay round trip, only the org id carried in bindInfo.
            OrgApi.unBindOrgAlipayAccount(getMyUid(), bindInfo.getOrgId());
        }
    }
}
