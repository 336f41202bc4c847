/*
 * Lets the user pick one of four service states and sends the choice back to the calling screen.
 * The starting value comes from the "current_select" extra, where -1 leaves every box unchecked.
 * Tapping a row layout or its checkbox calls setState with that row's index. The header confirm
 * button returns the chosen value under the same extra key with result code 208 and closes the
 * screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;

public class MapServiceStateEditActivity extends BaseActivity {
    private static final String TAG = "MapServiceStateEditActivity";

    private PrintCheck allOpenCb;
    private PrintCheck curCb;
    private PrintCheck underCb;
    private PrintCheck closeCb;
    /**
     * -1 means nothing chosen; 0 to 3 select allOpenCb, curCb, underCb and closeCb in that order.
     */
    private int currentState = -1;

    /**
     * Each box is checked only when state equals its index, so at most one box is checked; for
     * example, setState(2) checks only underCb, and -1 clears all four.
     */
    private void setState(int state) {
        currentState = state;
        allOpenCb.setChecked(state == 0);
        curCb.setChecked(state == 1);
        underCb.setChecked(state == 2);
        closeCb.setChecked(state == 3);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_map_service_state_activity);
        setHeaderText("服务状态");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("current_select", currentState);
                // Result code 208 is returned even when currentState is still -1 because the user
                // picked nothing.
                setResult(208, data);
                finishActivity();
            }
        });

        // Reads the same key that the confirm button writes back, so a value chosen earlier can be
        // passed in again.
        currentState = getIntent().getIntExtra("current_select", -1);

        allOpenCb = (PrintCheck) findViewById(R.id.edit_map_service_state_allopencb);
        curCb = (PrintCheck) findViewById(R.id.edit_map_service_state_curcb);
        underCb = (PrintCheck) findViewById(R.id.edit_map_service_state_undercb);
        closeCb = (PrintCheck) findViewById(R.id.edit_map_service_state_closecb);

        // Must follow the four findViewById calls, because setState uses all four checkbox fields.
        setState(currentState);

        // Both the row layout and its checkbox set the state, so a tap on either one selects that
        // row.
        findViewById(R.id.edit_map_service_state_allopenlayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(0);
                    }
                });
        allOpenCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(0);
            }
        });

        findViewById(R.id.edit_map_service_state_curlayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(1);
                    }
                });
        curCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(1);
            }
        });

        findViewById(R.id.edit_map_service_state_underlayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(2);
                    }
                });
        underCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(2);
            }
        });

        findViewById(R.id.edit_map_service_state_closelayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(3);
                    }
                });
        closeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(3);
            }
        });
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

}
