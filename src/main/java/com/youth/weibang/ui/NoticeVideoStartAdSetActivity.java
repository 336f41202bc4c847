/*
 * Lets the user edit the ad video that plays at the start of a notice video and hands it back to
 * the caller. start() launches the screen for a result with request code 37 and passes a list of
 * AdItem. loadIntentData picks the ad to edit, and initViews then fills the two text fields from
 * it. confirm writes the fields back into that same AdItem and returns it as one object, under the
 * same extra key the incoming list used.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.zqplayer.model.AdItem;

import java.io.Serializable;
import java.util.List;

public class NoticeVideoStartAdSetActivity extends BaseActivity {

    public static final String TAG = NoticeVideoStartAdSetActivity.class.getSimpleName();

    private AdItem adData = null;
    private EditText addressEdit;
    private EditText toAddressEdit;

    public static void start(Activity activity, List<AdItem> adItems) {
        Intent intent = new Intent(activity, NoticeVideoStartAdSetActivity.class);
        // The list is cast to Serializable for the extra, so the List passed in must actually be
        // serializable.
        intent.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) adItems);
        activity.startActivityForResult(intent, 37);
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            List<AdItem> adItems = (List<AdItem>) getIntent().getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
            // Only the first VIDEO-typed entry is edited; entries of other types are ignored and
            // are not returned.
            if (adItems != null && adItems.size() > 0) {
                // Use the first item of video type
                for (AdItem item : adItems) {
                    if (AdItem.AdType.VIDEO == item.getType()) {
                        adData = item;
                        break;
                    }
                }
            }
        }

        // A missing extra, an empty list, or a list with no VIDEO entry all lead to editing a
        // fresh AdItem.
        if (adData == null) {
            adData = new AdItem();
        }
    }

    private void initViews() {

        setHeaderText("开头广告设置");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        addressEdit = (EditText) findViewById(R.id.video_start_ad_adress_edt);
        toAddressEdit = (EditText) findViewById(R.id.video_start_ad_toadress_edt);
        fillFields();
    }

    private void fillFields() {
        addressEdit.setText(adData.getAddress());
        // Setting the selection to the text length puts the cursor after the prefilled text.
        addressEdit.setSelection(adData.getAddress().length());
        toAddressEdit.setText(adData.getToAddress());
        toAddressEdit.setSelection(adData.getToAddress().length());
    }

    private void confirm() {
        // Only the address has its whitespace stripped; the target address is kept as typed.
        String addressString = StringUtils2.removeWhitespace(addressEdit.getText().toString());
        String toAddressString = toAddressEdit.getText().toString();

        // A target address needs an address. An empty address with a filled target is rejected
        // with a toast, while both fields empty is accepted and saves empty values.
        if (TextUtils.isEmpty(addressString) && !TextUtils.isEmpty(toAddressString)) {
            ToastUtils.showToastText(NoticeVideoStartAdSetActivity.this, "链接地址不能为空");
            return;
        }

        adData.setAddress(addressString);
        adData.setToAddress(toAddressString);
        // The type is forced to VIDEO, so a fresh AdItem made in loadIntentData is also marked as
        // a video ad.
        adData.setType(AdItem.AdType.VIDEO);

        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("gbdjek.intent.action.DATA_DEFS", adData);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_startad);

        loadIntentData();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open once this screen is left.
        AppNavigator.hideCurrentSoftInput(this);
    }
}
