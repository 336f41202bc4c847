/*
 * Edits one profile field, either the nickname or the unit, chosen by an int extra, in a single
 * text box prefilled from another extra. initView sets the hint, length limit, text watcher and
 * header OK button for the chosen field, then focuses the box and forces the soft keyboard open.
 * Saving the nickname sends a map through ApiManager.updateUserInfoApi and waits for a
 * WB_USER_INFO_UPDATE event before closing. Saving the unit sends JSON and closes the screen at
 * once.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改昵称或单位
 * 修改类型：100 昵称，101 单位
 */
public class SettingsModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 100, the nickname case, when there is no intent or the extra is missing.
     */
    private int modifyType = 100;

    private EditText inputEdit;
    private View cancelLayout;

    private void initView() {

        cancelLayout = findViewById(R.id.settings_modify_input_cancel_layout);
        // The clear button starts hidden; the text watchers show it only while the box holds text.
        cancelLayout.setVisibility(View.INVISIBLE);
        cancelLayout.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.settings_modify_et);

        Intent intent = getIntent();

        if (intent != null) {
            modifyType = intent.getIntExtra("gbdjek.intent.modify.type", 100);

            if (modifyType == 100) {  //修改昵称页面

                setHeaderText("昵称");
                inputEdit.setHint("请输入昵称(20字以内)");
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                inputEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // The LengthFilter caps the text at 20, so this warns once the 20th
                        // character is in. For example, length 20 gives 20 - 20 = 0 and the toast
                        // shows.
                        if (20 - inputEdit.length() <= 0) {

                            ToastUtils.showToastText(SettingsModifyActivity.this, "已超过字数限制");
                        }

                        if (StringUtils2.isNotEmpty(s.toString())) {
                            cancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            cancelLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveNickname();
                    }
                });

            } else if (modifyType == 101) { //修改单位页面

                setHeaderText("单位");
                inputEdit.setHint("请输入单位名称(50字以内)");
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                inputEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (50 - inputEdit.length() <= 0) {

                            ToastUtils.showToastText(SettingsModifyActivity.this, "已超过字数限制");
                        }

                        if (StringUtils2.isNotEmpty(s.toString())) {
                            cancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            cancelLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveCompany();
                    }
                });

            }

            // Prefilling goes through the length filter set above, so a longer stored value is cut
            // to the limit.
            inputEdit.setText(intent.getStringExtra("gbdjek.intent.modify.name"));
            int len = intent.getStringExtra("gbdjek.intent.modify.name").length();
            // The cursor moves to the end only when the prefilled text has at most 20 characters.
            // A 30-character unit, for example, skips setSelection.
            if (len <= 20) {
                inputEdit.setSelection(len);
            }

        }

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the Done action and the Enter key, so the editor's
                // default handling does not run. Saving happens only through the header OK button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }

                return false;
            }
        });

        //显示输入法
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initView posts it, then takes focus and forces the keyboard
                // open through AppNavigator.
                inputEdit.requestFocus();
                AppNavigator.showSoftInputForced(SettingsModifyActivity.this, inputEdit);
            }
        }, 200);
    }

    private void saveNickname() {

        String nickname = inputEdit.getText().toString();

        // Whitespace-only input is rejected and the box cleared. Otherwise the nickname is sent
        // untrimmed, so ' ab ' keeps its spaces.
        if (nickname.trim().length() == 0) {
            ToastUtils.showToastText(SettingsModifyActivity.this, "昵称不能为空格");
            inputEdit.setText("");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", nickname);

        // The screen stays open here; onEventMainThread closes it on code 200 or shows a toast on
        // code 1.
        ApiManager.updateUserInfoApi(map);

    }

    private void saveCompany() {

        JSONObject json = new JSONObject();
        String company = inputEdit.getText().toString();
        // Unlike the nickname, a blank unit is allowed and saved as an empty string. Other input
        // is trimmed, so '  ab  ' becomes 'ab'.
        if (company.trim().length() == 0) {
            inputEdit.setText("");
            company = "";
        } else {
            company = company.trim();
        }

        try {
            json.put("company", company);
            ApiManager.updateUserInfo(json);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The finally block closes the screen whether or not the update was built and sent,
            // without waiting for the update event.
            onBackPressed();
        }

    }

    //----- [Override] start
    @Override
    public String getKey() {
        return "SettingsModifyActivity";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_modify_input_cancel_layout:

                // Clearing the text fires the watcher, which hides this clear button again.
                inputEdit.setText("");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_modify);

        // Registration lets onEventMainThread receive events; onDestroy unregisters after
        // super.onDestroy.
        EventBus.getDefault().register(this);

        showHeaderBackBtn(true);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
    //----- [Override] end


    //----- [EventBus] start

    /**
     * 更新用户信息事件
     */
    public void onEventMainThread(WbEvent event) {

        // The event is ignored unless this screen is the app's current activity.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_USER_INFO_UPDATE == event.getAction()) {

            // Only code 1 (toast) and code 200 (close) are handled; any other code does nothing.
            switch (event.getCode()) {
                case 1:  //Fail

                    ToastUtils.showToastText(this, "更新失败");
                    break;
                case 200: //Success

                    onBackPressed();

                    break;
            }
        }

    }
    //----- [EventBus] end

    @Override
    protected void onPause() {
        super.onPause();

        // The keyboard forced open in initView is hidden whenever the screen pauses.
        AppNavigator.hideSoftInput(this, inputEdit.getWindowToken());
    }

}
