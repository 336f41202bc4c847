/*
 * Collects a refund reason or an order question from the user in a single screen and sends it to
 * the server. The `usage` extra selects the variant: 0 is refund and 1 is question. It sets the
 * header, the button text, the hint and which `PaymentApi` call the submit button makes.
 * Submitting disables the button, and `onEventMainThread` turns it back on when a matching
 * `WbEvent` comes back. Code 200 then closes the screen, and any other code shows a toast.
 * `onCreate` registers with `EventBus` and `onDestroy` unregisters, so responses reach this
 * activity only while it is alive.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 退款和提问UI公用,通过传参来控制显示不同的文案
 */

public class PurchaseFeedbackActivity extends BaseActivity {
    public static final String KEY = PurchaseFeedbackActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return KEY;
    }

    private void loadArguments() {
        // A missing extra gives 1, so the question variant is the default. A value other than 0 or
        // 1 keeps the default header and hint, and the click handler sends no request.
        usage = getIntent().getIntExtra("usage", 1);
        orderId = getIntent().getStringExtra("order_id");

        // The nickname comes from the locally stored record of the current uid and is sent along
        // with both kinds of request.
        nickname = UserInfoDef.getDbUserDef(getMyUid()).getNickname();

    }

    /**
     * `usage` should be 0 for refund or 1 for question; `orderId` is read back in `loadArguments`.
     */
    public static void start(Context context, int usage, String orderId) {
        Intent intent = new Intent(context, PurchaseFeedbackActivity.class);

        intent.putExtra("order_id", orderId);
        intent.putExtra("usage", usage);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The keyboard is hidden after the default back handling has already started finishing the
        // activity.
        AppNavigator.hideSoftInput(PurchaseFeedbackActivity.this, inputEditText.getWindowToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Events are delivered on the main thread, so a response cannot arrive until `onCreate`
        // returns and `commitButton` exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.purchase_feedback_layout);

        loadArguments();
        initViews();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private int usage = 1;  // 0:退款,1:提问

    private void showToast(String msg) {
        // An empty or null server message falls back to "提交失败".
        ToastUtils.showToastText(this, TextUtils.isEmpty(msg) ? "提交失败" : msg);
    }

    private EditText inputEditText;
    private TextView countTextView;
    private Button commitButton;
    private String orderId = "";
    private String nickname = "";

    private void initViews() {
        if (usage == 0) {
            setHeaderText("退款");
        } else if (usage == 1) {
            setHeaderText("提问");
        }
        showHeaderBackBtn(true);

        inputEditText = (EditText) findViewById(R.id.purchase_feedback_input_et);
        countTextView = (TextView) findViewById(R.id.purchase_feedback_left_tv);

        commitButton = (Button) findViewById(R.id.purchase_feedback_commit_btn);

        if (usage == 0) {
            commitButton.setText("申请退款");
            inputEditText.setHint("请输入您的退款理由");
        } else if (usage == 1) {
            commitButton.setText("提交问题");
            inputEditText.setHint("请输入您的疑问");
        }

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed, so input made only of spaces is rejected as empty.
                String inputStr = inputEditText.getText().toString().trim();

                if (TextUtils.isEmpty(inputStr)) {

                    ToastUtils.showToastText(PurchaseFeedbackActivity.this, "内容不能为空");
                    return;
                }

                // Re-enabled only in `onEventMainThread`, which keeps a second tap from sending a
                // duplicate request while the first is in flight.
                commitButton.setClickable(false);

                if (usage == 0) {
                    // 申请退款
                    PaymentApi.applyRefund(getMyUid(), orderId, inputStr, nickname);
                } else if (usage == 1) {
                    // 回答问题
                    PaymentApi.orderAnswerQuestion(getMyUid(), orderId, inputStr, 2, nickname);
                }

                AppNavigator.hideSoftInput(PurchaseFeedbackActivity.this, inputEditText.getWindowToken());
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter counts the raw, untrimmed text: "abc " shows "4/300". This listener
                // only displays the length and does not cap it.
                String c = s.toString();
                if (TextUtils.isEmpty(c)) {

                    countTextView.setText("0/300");
                    return;
                }

                countTextView.setText(c.length() + "/300");
            }
        });
    }

    /**
     * Called by `EventBus` on the main thread. Events of other action types are ignored, and
     * either matching response re-enables the button.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_ORDER_ANSWER_QUESTION_API == event.getAction()
                || WbEvent.ActionType.WB_APPLY_REFUND_API == event.getAction()) {

            commitButton.setClickable(true);

            if (200 == event.getCode()) {
                ToastUtils.showToastText(PurchaseFeedbackActivity.this, "提交成功");

                finish();
            } else {
                // The payload is cast to `String`. A null payload becomes "", which `showToast`
                // turns into "提交失败".
                showToast(event.getPayload() != null ? (String) event.getPayload() : "");
            }
        }
    }
}
