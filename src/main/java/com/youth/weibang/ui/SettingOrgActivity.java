/*
 * Shows the organization settings menu: each of four rows opens SettingOrgIfhideActivity with a
 * type code chosen by that row, and the header gets a back button and a title.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;

/**
 * 组织设置Activity
 */
public class SettingOrgActivity extends BaseActivity {

    /**
     * The canonical class name serves as this screen's key through getKey.
     */
    private final static String keyName = SettingOrgActivity.class.getCanonicalName();

    @Override
    public String getKey() {
        return keyName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_org);

        // These row codes must match the settingType branches in SettingOrgIfhideActivity: the
        // hide row sends 4, the message row 1, the ring row 2 and the shake row 3.
        findViewById(R.id.setting_org_ifhide_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingOrgIfhideActivity.start(SettingOrgActivity.this, 4);
            }
        });
        findViewById(R.id.setting_org_msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingOrgIfhideActivity.start(SettingOrgActivity.this, 1);
            }
        });
        findViewById(R.id.setting_org_ring_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingOrgIfhideActivity.start(SettingOrgActivity.this, 2);
            }
        });
        findViewById(R.id.setting_org_shake_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingOrgIfhideActivity.start(SettingOrgActivity.this, 3);
            }
        });

        showHeaderBackBtn(true);
        setHeaderText("组织设置");
    }
}
