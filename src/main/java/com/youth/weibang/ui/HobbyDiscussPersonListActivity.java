/*
 * Fetches the online members of the discussion group given by group_id and shows each one's
 * nickname and label names in a two-line list with a head count. The request goes out in onCreate
 * behind a waiting dialog. The result arrives as a WbEvent that replaces the whole list. Tapping a
 * member opens the person detail, with an entry type chosen by whether that member has an industry
 * id.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 同城热聊的在线成员：昵称与标签，点击进入个人详情
 */
public class HobbyDiscussPersonListActivity extends BaseActivity {
    private static final String TAG = "HobbyDiscussPersonListActivity";

    private final List<LabelDiscussionGroupUserListDef> users = new ArrayList<>();
    private ArrayAdapter<LabelDiscussionGroupUserListDef> adapter;
    private TextView countText;
    private String groupId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_personlist_activity_layout);
        EventBus.getDefault().register(this);
        setHeaderText("在线成员");
        showHeaderBackBtn(true);
        groupId = getIntent().getStringExtra("group_id");
        countText = (TextView) findViewById(R.id.interest_person_list_count_tv);
        ListView listView = (ListView) findViewById(R.id.interest_person_listview);
        // simple_list_item_2 supplies both text rows; the text1 id lets ArrayAdapter fill the
        // first row before getView overwrites it.
        adapter = new ArrayAdapter<LabelDiscussionGroupUserListDef>(this, android.R.layout.simple_list_item_2, android.R.id.text1, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                LabelDiscussionGroupUserListDef def = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(def.getNickname());
                // One trailing comma is trimmed, so "a,b," shows as "a,b"; a list without one is
                // shown as it is.
                String labels = def.getAllLabelNames();
                ((TextView) view.findViewById(android.R.id.text2)).setText(labels.endsWith(",") ? labels.substring(0, labels.length() - 1) : labels);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LabelDiscussionGroupUserListDef def = users.get(position);
                // An empty or null industry id selects the hobbies-map entry, and any other value
                // selects the industry-map entry.
                PersonChatHistoryListDef.EnterType type = TextUtils.isEmpty(def.getIndustryId())
                        ? PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP : PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP;
                AppNavigator.openPersonDetail(HobbyDiscussPersonListActivity.this, def.getUid(), type, groupId, "", "");
            }
        });
        showWaittingDialog();
        LabelApi.fetchDiscussionGroupUserList(groupId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_USER_LIST == event.getAction()) {
            hideWaittingDialog();
            // On failure the previous list and count stay as they were.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "获取成员失败");
                return;
            }
            // The list is cleared before the payload type is checked, so a 200 result whose
            // payload is not a List shows zero members.
            users.clear();
            if (event.getPayload() instanceof List) {
                users.addAll((List<LabelDiscussionGroupUserListDef>) event.getPayload());
            }
            adapter.notifyDataSetChanged();
            countText.setText("共" + users.size() + "人");
        }
    }
}
