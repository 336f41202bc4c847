/*
 * Shows the result of a request to join an organization. Callers use start, which writes status,
 * org name and time under the same keys that readIntent reads back in onCreate before initViews
 * draws the screen. The status picks the icon, its color and the texts: 1 accepted, 2 rejected, 3
 * pending.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.TimeUtils;

public class ApplyAddOrgResultActivity extends BaseActivity {

    private static final String TAG = ApplyAddOrgResultActivity.class.getSimpleName();

    /**
     * Stays 0 when the extra is missing. 0, or any value outside 1 to 3, matches no branch in
     * initViews, so the icon, status text and time label keep their layout defaults while the name
     * and time are still filled in.
     */
    private int applyStatus = 0;
    private String orgName  = "";
    private long addTime = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_add_org_result);

        readIntent();
        initViews();
    }

    private void readIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            applyStatus = intent.getIntExtra("apply_status", 0);
            // getStringExtra returns null when the key is absent, which replaces the "" default.
            orgName = intent.getStringExtra("apply_org_name");
            addTime = intent.getLongExtra("apply_add_time", 0);
        }


    }

    /**
     * This is the entry point for callers; the three extra keys must match the ones readIntent
     * looks up.
     */
    public static void start(Activity activity, int applyStatus, String orgName, long addTime) {

        Intent intent = new Intent(activity, ApplyAddOrgResultActivity.class);
        intent.putExtra("apply_status", applyStatus);
        intent.putExtra("apply_org_name", orgName);
        intent.putExtra("apply_add_time", addTime);
        activity.startActivity(intent);

    }

    private void initViews() {

        setHeaderText(getString(R.string.org_applying_result_activity_header_title));
        this.showHeaderBackBtn(true);

        PrintView printView = (PrintView) findViewById(R.id.apply_result_status_printview);
        TextView statusTv = (TextView) findViewById(R.id.apply_result_status_tv);
        TextView orgNameTv = (TextView) findViewById(R.id.apply_result_orgname_tv);
        TextView addTimeTv = (TextView) findViewById(R.id.apply_result_add_time_tv);
        TextView addTimePopTv = (TextView) findViewById(R.id.apply_result_add_time_pop_tv);

        /*
         * 申请状态：1.同意 2.拒绝 3.申请中
         */

        if (applyStatus == 1) {
            printView.setIconText(R.string.wb_sign_in_success);
            printView.setIconColor(R.color.org_apply_result_succeed_icon_color);

            statusTv.setText(getString(R.string.org_apply_result_succeed));

            addTimePopTv.setText(getString(R.string.org_apply_result_succeed_time_pop));

        } else if (applyStatus == 2) {

            printView.setIconColor(R.color.org_apply_result_fail_icon_color);
            printView.setIconText(R.string.wb_sign_in_failure);
            statusTv.setText(getString(R.string.org_apply_result_fail));

            // A rejected request reuses the pending time label, the same string that status 3
            // sets.
            addTimePopTv.setText(getString(R.string.org_apply_result_applying_time_pop));

        } else if (applyStatus == 3) {

            printView.setIconColor(R.color.org_applying_result_icon_color);
            printView.setIconText(R.string.wb_sign_in_wait);
            statusTv.setText(getString(R.string.org_applying_result));

            addTimePopTv.setText(getString(R.string.org_apply_result_applying_time_pop));

        }

        orgNameTv.setText(orgName);
        // The time is shown to the minute with no seconds; a missing extra leaves 0, which is
        // formatted as is.
        addTimeTv.setText(TimeUtils.formatDateTimeWithPattern(addTime, "yyyy-MM-dd HH:mm"));

    }


}
