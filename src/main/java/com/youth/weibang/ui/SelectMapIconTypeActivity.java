/*
 * Shows a picker list of map icons, seeded with the caller's default icon and refreshed from the
 * server's icon list, and returns the adapter's selected icon. onCreate registers on the EventBus,
 * binds the list and then requests the icons. The main-thread event handler replaces the list with
 * the response and rebinds it. Both paths go through bindIcons, which keeps the default icon at
 * the front.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectNormalAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择地图点位图标：调用方给的默认图标在前，其余为服务器提供的图标（SelectNormalAdapter 单选）；“确定”以请求码 39 返回所选图标
 */
public class SelectMapIconTypeActivity extends BaseActivity {
    private static final String TAG = "SelectMapIconTypeActivity";

    private final List<ResDataICONIOSGetMapIcon> icons = new ArrayList<>();
    private ResDataICONIOSGetMapIcon defaultIcon;
    private SelectNormalAdapter adapter;
    private ListView listView;
    private String selectedKey = "";

    /**
     * Opens the picker with request code 39. The caller reads the chosen icon in onActivityResult
     * under the "gbdjek.intent.action.ContentValues" extra.
     */
    public static void start(Activity activity, ResDataICONIOSGetMapIcon defaultIcon, String selectedKey) {
        Intent intent = new Intent(activity, SelectMapIconTypeActivity.class);
        intent.putExtra("gbdjek.intent.action.ICON_DEF", defaultIcon);
        intent.putExtra("gbdjek.intent.action.RESOURCE_ID", selectedKey);
        activity.startActivityForResult(intent, 39);
    }

    /**
     * Behaves exactly like start.
     */
    public static void startForResult(Activity activity, ResDataICONIOSGetMapIcon defaultIcon, String selectedKey) {
        start(activity, defaultIcon, selectedKey);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the icon request is sent means the response event is delivered to
        // this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.feedback_select_org_layout);
        setHeaderText("选择图标");
        showHeaderBackBtn(true);
        defaultIcon = (ResDataICONIOSGetMapIcon) getIntent().getSerializableExtra("gbdjek.intent.action.ICON_DEF");
        selectedKey = getIntent().getStringExtra("gbdjek.intent.action.RESOURCE_ID");
        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        // The adapter is built on the same icons list and receives selectedKey as sent, which is
        // null when the extra is absent.
        adapter = new SelectNormalAdapter(this, icons, selectedKey);
        listView.setAdapter(adapter);
        setSecondTextBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("gbdjek.intent.action.ContentValues", adapter.getSelectedIcon());
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        bindIcons();
        ShareTopicSwaggerRequests.getMapIcon("");
    }

    private void bindIcons() {
        // A null default is skipped. contains uses equals, so whether a server copy of the default
        // icon counts as a duplicate depends on the model class.
        if (defaultIcon != null && !icons.contains(defaultIcon)) {
            icons.add(0, defaultIcon);
        }
        adapter.setIcons(icons);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Other actions, non-200 codes and other payload types leave the list unchanged.
        if (WbEvent.ActionType.SWG_GET_MAP_ICON_POST_ASYNC == event.getAction() && event.getCode() == 200
                && event.getPayload() instanceof ResBodyIOSGetMapIcon) {
            ResBodyIOSGetMapIcon body = (ResBodyIOSGetMapIcon) event.getPayload();
            // Clearing first drops both the previous server list and the default icon; bindIcons
            // then puts the default back at index 0.
            icons.clear();
            if (body.getData() != null && body.getData().getIcons() != null) {
                icons.addAll(body.getData().getIcons());
            }
            bindIcons();
        }
    }
}
