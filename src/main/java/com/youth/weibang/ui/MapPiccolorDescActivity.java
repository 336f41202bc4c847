/*
 * Shows a static page explaining the map picture colours, headed 颜色说明 with a back button; start
 * opens it without asking for a result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youth.weibang.R;

public class MapPiccolorDescActivity extends BaseActivity {

    /**
     * Returned by getKey as this page's identifier.
     */
    protected String pageKey = "MapPiccolorDescActivity";

    public static void start(Activity ctx) {

        Intent intent = new Intent(ctx, MapPiccolorDescActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mappiccolordesc);

        setHeaderText("颜色说明");
        showHeaderBackBtn(true);
    }
}
