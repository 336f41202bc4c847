/*
 * Lists help topics fetched from the server and opens a topic's detail link when it is tapped.
 * onCreate registers with EventBus and requests the list through SwaggerApiCalls. The reply
 * arrives as a SWG_GET_ANDROID_HELP_LIST event; on code 200 with a payload, showHelpList stores
 * the entries, sets the empty-state message and builds the list adapter. onDestroy unregisters
 * from EventBus.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.VersionInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UsingHelpActivity extends BaseActivity {

    public static final String pageKey = UsingHelpActivity.class.getSimpleName();

    private ListView helpList;
    private TextView alertTv;

    /**
     * Entries behind the adapter; onCreate sets an empty list, and showHelpList replaces it only
     * when the reply carries one.
     */
    private List<VersionInfo> versionInfos = null;

    public static void start(Activity act) {
        act.startActivity(new Intent(act, UsingHelpActivity.class));
    }

    /**
     * When the reply has no entry list, the old list is kept and the alert shows the no-help
     * message; otherwise the message is empty, which hides the alert.
     */
    private void showHelpList(ResBodyGetAndroidHelpList resbody) {
        String msg = "";

        if (resbody != null && resbody.getData() != null && resbody.getData().getVersionInfoList() != null) {
            this.versionInfos = resbody.getData().getVersionInfoList();
        } else {
            msg = "暂无使用帮助";
        }

        showAlert(msg);

        // getCount and getItem both tolerate a null list, giving a count of 0 or a new
        // VersionInfo.
        helpList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return versionInfos != null ? versionInfos.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return versionInfos != null ? versionInfos.get(position) : new VersionInfo();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated anew, with the date view hidden so help entries show only a
                // title. A tap wraps the entry's detail URL with QRActionDef.newInsDef and passes
                // it to AppNavigator.handleQrAction.
                View v = LayoutInflater.from(UsingHelpActivity.this).inflate(R.layout.item_version_update, null);
                TextView titleTv = (TextView) v.findViewById(R.id.version_introduce_title_tv);
                TextView dateTv = (TextView) v.findViewById(R.id.version_introduce_date_tv);

                dateTv.setVisibility(View.GONE);

                final VersionInfo versionInfo = (VersionInfo) getItem(position);

                titleTv.setText(versionInfo.getTitle());

                v.findViewById(R.id.version_introduce_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.handleQrAction(UsingHelpActivity.this, QRActionDef.newInsDef(versionInfo.getUrlDetail(),null));
                    }
                });

                return v;
            }
        });

    }

    private void showAlert(String msg) {
        alertTv.setText(msg);
        // An empty message hides the alert; any other text shows it.
        alertTv.setVisibility(!TextUtils.isEmpty(msg) ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        EventBus.getDefault().register(this);
        setHeaderText("使用帮助");
        showHeaderBackBtn(true);

        helpList = (ListView) findViewById(R.id.list_view);
        alertTv = (TextView) findViewById(R.id.alert_textview);

        // Starts empty so the adapter has a list before any reply arrives.
        versionInfos = new ArrayList<>(1);

        // The reply is handled asynchronously in onEventMainThread.
        SwaggerApiCalls.getAndroidHelpList("", getMyUid());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.SWG_GET_ANDROID_HELP_LIST == event.getAction()) {
            // Failed replies and null payloads are ignored, so no adapter is set and the list
            // stays blank with no message.
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                showHelpList((ResBodyGetAndroidHelpList) event.getPayload());
            }
        }


    }
}
