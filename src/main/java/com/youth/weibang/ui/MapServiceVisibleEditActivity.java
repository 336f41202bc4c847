/*
 * Lets the user pick which group of users can see a map service, and returns the choice to the
 * caller. The starting choice comes from the "current_select" extra. Each option's row and its
 * check box both call selectDisplayType, which keeps only one box checked and records the choice
 * in currentSelect. The OK button sends currentSelect back under the same key with result code 209
 * and closes the screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.library.print.PrintCheck;

public class MapServiceVisibleEditActivity extends BaseActivity {
    private static final String TAG = MapServiceVisibleEditActivity.class.getSimpleName();
    /**
     * Holds an ordinal of OrgServiceDef.ServiceDisplayType, or -1 when nothing is chosen.
     */
    private int currentSelect = -1;
    private PrintCheck allUserCheck;
    private PrintCheck youthUserCheck;
    private PrintCheck weibangUserCheck;


    /**
     * Sets the field and checks only the box whose type ordinal matches. A value of -1, or any
     * value matching no type, leaves all three boxes unchecked. Example: passing ORG_USER's
     * ordinal checks only weibangUserCheck.
     */
    private void selectDisplayType(int displayType) {
        currentSelect = displayType;
        allUserCheck.setChecked(displayType == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal());
        youthUserCheck.setChecked(displayType == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal());
        weibangUserCheck.setChecked(displayType == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal());
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_map_service_visible_activity);
        setHeaderText("设置用户可见性");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("current_select", currentSelect);
                // The caller reads the choice from the result intent. If the user picked nothing,
                // it gets back -1 or the value it sent.
                setResult(209, intent);
                finishActivity();
            }
        });

        Intent intent = getIntent();
        // Read before selectDisplayType, so the boxes open showing the caller's current setting.
        currentSelect = intent.getIntExtra("current_select", -1);
        allUserCheck = (PrintCheck) findViewById(R.id.eidt_map_service_visible_allopencb);
        youthUserCheck = (PrintCheck) findViewById(R.id.eidt_map_service_visible_youthcb);
        weibangUserCheck = (PrintCheck) findViewById(R.id.eidt_map_service_visible_weibangcb);
        selectDisplayType(currentSelect);

        // The row and its box share the same action, so a tap on either selects the option.
        findViewById(R.id.eidt_map_service_visible_allopenlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDisplayType(OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal());
            }
        });

        allUserCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDisplayType(OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal());
            }
        });

        findViewById(R.id.eidt_map_service_visible_youthlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDisplayType(OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal());
            }
        });

        youthUserCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDisplayType(OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal());
            }
        });

        findViewById(R.id.eidt_map_service_visible_weibanglayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDisplayType(OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal());
            }
        });

        weibangUserCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDisplayType(OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal());
            }
        });

    }
}
