package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择地图点位图标：第一项为默认图标（返回 null），其余为服务器提供的图标；以请求码 39 返回所选图标
 */
public class SelectMapIconTypeActivity extends BaseActivity {
    private static final String TAG = "SelectMapIconTypeActivity";

    private final List<ResDataICONIOSGetMapIcon> icons = new ArrayList<>();
    private ResDataICONIOSGetMapIcon defaultIcon;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private String selectedKey = "";

    public static void start(Activity activity, ResDataICONIOSGetMapIcon defaultIcon, String selectedKey) {
        Intent intent = new Intent(activity, SelectMapIconTypeActivity.class);
        intent.putExtra("gbdjek.intent.action.ICON_DEF", defaultIcon);
        intent.putExtra("gbdjek.intent.action.RESOURCE_ID", selectedKey);
        activity.startActivityForResult(intent, 39);
    }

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
        EventBus.getDefault().register(this);
        setContentView(R.layout.feedback_select_org_layout);
        setHeaderText("选择图标");
        showHeaderBackBtn(true);
        defaultIcon = (ResDataICONIOSGetMapIcon) getIntent().getSerializableExtra("gbdjek.intent.action.ICON_DEF");
        selectedKey = getIntent().getStringExtra("gbdjek.intent.action.RESOURCE_ID");
        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("gbdjek.intent.action.ContentValues", position == 0 ? null : icons.get(position - 1));
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        bindIcons();
        ShareTopicSwaggerRequests.getMapIcon("");
    }

    private void bindIcons() {
        adapter.clear();
        adapter.add(defaultIcon != null && !TextUtils.isEmpty(defaultIcon.getCnName()) ? defaultIcon.getCnName() : "默认");
        int checked = 0;
        for (int i = 0; i < icons.size(); i++) {
            adapter.add(icons.get(i).getCnName());
            if (TextUtils.equals(icons.get(i).getEnName(), selectedKey)) {
                checked = i + 1;
            }
        }
        adapter.notifyDataSetChanged();
        listView.setItemChecked(checked, true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_GET_MAP_ICON_POST_ASYNC == event.getAction() && event.getCode() == 200
                && event.getPayload() instanceof ResBodyIOSGetMapIcon) {
            ResBodyIOSGetMapIcon body = (ResBodyIOSGetMapIcon) event.getPayload();
            icons.clear();
            if (body.getData() != null && body.getData().getIcons() != null) {
                icons.addAll(body.getData().getIcons());
            }
            bindIcons();
        }
    }
}
