/*
 * Lists the user's marriage actions with multiple selection and submits the chosen ones. onCreate
 * builds the list and the header "添加" button, then requests the action list. Results arrive as
 * WbEvents on the main thread: a list result refills the adapter, and an add result closes the
 * screen or shows an error. actions and the adapter's titles are kept in the same order, so a
 * checked row position indexes directly into actions.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList1;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 添加婚恋动态：列出可添加的活动（分享），多选后添加
 */
public class MarriageAddActionActivity extends MarriageBaseActivity {
    private static final String TAG = "MarriageAddActionActivity";

    private final List<ShareMediaInfo> actions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MarriageAddActionActivity.class));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // This registration pairs with the unregister in onDestroy; both the search result and the
        // add result arrive through it.
        EventBus.getDefault().register(this);
        setHeaderText("添加动态");
        setHeaderBackground(R.color.marriage_main_color);
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        setSecondTextBtn("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions that were never checked read as false, so only checked rows add their
                // action id, in list order.
                List<String> ids = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < actions.size(); i++) {
                    if (checked.get(i)) {
                        ids.add(actions.get(i).getId());
                    }
                }
                if (ids.isEmpty()) {
                    ToastUtils.showToastText(MarriageAddActionActivity.this, "请选择动态");
                    return;
                }
                // The outcome comes back later as a SWG_MARRAGE_ADD_ACTION_MANY event.
                SwaggerApiCalls.addMarriageActionMany(getMyUid(), ids);
            }
        });
        // The current user's uid is passed as both arguments.
        SwaggerApiCalls.searchMarriageActionList(getMyUid(), getMyUid());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_SERACH_ACTION_LIST == event.getAction()) {
            // A failed response or an unexpected payload type leaves the current list as it is.
            if (event.getCode() == 200 && event.getPayload() instanceof ResBodyGetMarriageActionList1) {
                ResBodyGetMarriageActionList1 body = (ResBodyGetMarriageActionList1) event.getPayload();
                // Both lists are cleared together to keep row positions aligned with action
                // indexes; null data or a null action list leaves the list empty.
                actions.clear();
                adapter.clear();
                if (body.getData() != null && body.getData().getActionList() != null) {
                    for (ShareMediaInfo info : body.getData().getActionList()) {
                        actions.add(info);
                        adapter.add(info.getTitle());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_ADD_ACTION_MANY == event.getAction()) {
            if (event.getCode() == 200) {
                // Only code 200 closes the screen; any other code keeps it open and shows a toast.
                finish();
            } else {
                ToastUtils.showToastText(this, "添加失败");
            }
        }
    }
}
