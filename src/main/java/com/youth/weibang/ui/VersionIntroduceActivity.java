/*
 * Shows the app's version notes as a dated list and opens a note's detail link when it is tapped.
 * onCreate registers with EventBus and requests the list along with the installed version code.
 * When the SWG_GET_ANDROID_VERSION_LIST reply has code 200 and a payload, it reaches
 * showVersionList, which keeps the entries and builds the adapter. onDestroy unregisters from
 * EventBus.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.VersionInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VersionIntroduceActivity extends BaseActivity {


    private ListView versionList;

    /**
     * Backs the adapter. It is replaced only when a reply carries an entry list; otherwise the
     * earlier list, empty at first, stays and no message is shown.
     */
    private List<VersionInfo> versionInfos = null;

    private void showVersionList(ResBodyGetAndroidVersionList resBody) {

        if (resBody != null && resBody.getData() != null && resBody.getData().getVersionInfoList() != null) {
            this.versionInfos = resBody.getData().getVersionInfoList();
        }

        versionList.setAdapter(new BaseAdapter() {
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

                // A row is inflated on every call; the title comes from the entry, and the date
                // comes from its pt value formatted with the month-and-day pattern "MM月dd日".
                View v = LayoutInflater.from(VersionIntroduceActivity.this).inflate(R.layout.item_version_update, null);

                TextView titleTv = (TextView) v.findViewById(R.id.version_introduce_title_tv);
                TextView dateTv = (TextView) v.findViewById(R.id.version_introduce_date_tv);
                final VersionInfo versionInfo = (VersionInfo) getItem(position);

                titleTv.setText(versionInfo.getTitle());
                dateTv.setText(TimeUtils.formatDateTimeWithPattern(versionInfo.getPt(), "MM月dd日"));

                // Tapping a row wraps the entry's detail URL with QRActionDef.newInsDef and hands
                // it to AppNavigator.handleQrAction.
                v.findViewById(R.id.version_introduce_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.handleQrAction(VersionIntroduceActivity.this, QRActionDef.newInsDef(versionInfo.getUrlDetail(),null));
                    }
                });

                return v;
            }
        });
    }

    /**
     * Instance field returned by getKey as this page's key.
     */
    public String pageKey = VersionIntroduceActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_version_introduce);
        EventBus.getDefault().register(this);
        setHeaderText("版本升级说明");
        showHeaderBackBtn(true);
        versionList = (ListView) findViewById(R.id.version_introduce_list);
        versionInfos = new ArrayList<>();
        // Sends the installed version code with the request; the reply is handled in
        // onEventMainThread.
        SwaggerApiCalls.getAndroidVersionList("", getMyUid(), AppVersionUtils.getVersionCode(this));

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.SWG_GET_ANDROID_VERSION_LIST == event.getAction()) {
            // Non-200 replies and null payloads are dropped, leaving the list without an adapter.
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                showVersionList((ResBodyGetAndroidVersionList) event.getPayload());
            }
        }

    }
}
