/*
 * Lists youth cloud items by placing a YouthCloudAdapter over the base activity's listItems; start
 * passes the CurrencyParams as an intent extra.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youth.weibang.youthbuildcloud.data.model.CurrencyParams;
import com.youth.weibang.youthbuildcloud.ui.adapter.YouthCloudAdapter;

import timber.log.Timber;

public class YouthCloudListActivity extends BaseCurrencyListActivity {

    public static void start(Activity activity, CurrencyParams currencyParams) {
        Intent intent = new Intent(activity, YouthCloudListActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", currencyParams);
        activity.startActivity(intent);
    }


    @Override
    protected void initContent() {
        Timber.i("addAdapter >>> ");
        // The adapter is handed the base class's listItems list object itself, so changes made
        // through the adapter act on that same list.
        setListAdapter(new YouthCloudAdapter(this, listItems));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
