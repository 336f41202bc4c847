/*
 * Shows a list of frequently contacted users, read from locally stored shortcut history of the O2O
 * type, and lets the user open a chat or a call menu for each one. onCreate registers with
 * EventBus, loads the history and the call controller, then binds the adapter, and onDestroy
 * unregisters. A tap records a classify hit and opens a one-to-one chat. A long press builds a
 * PhoneCallMenu and then either shows it at once or asks the server for a lower-org user's phone.
 * That reply comes back as a WbEvent and shows the menu through the operationHelper field, which
 * onPause clears.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人列表
 */
public class CommonUserListActivity extends BaseActivity {

    private static final String TAG = "CommonUserListActivity";

    private ListView                listView;
    private ListAdapter             adapter;
    /**
     * Loaded once in loadShortcutHistory before initViews runs; the adapter keeps this same list
     * reference.
     */
    private List<ShortcutHistoryDef> shortcutHistoryList;
    private String keyword = "";

    /**
     * Created in loadShortcutHistory; it receives WbEvents only while this activity is current,
     * and it places the call from onCallPrepare.
     */
    private CallPaymentController         shortcutHelper    = null;
    /**
     * Menu for the most recently long-pressed row; set in startUserOperation, nulled in onPause,
     * and null-checked before every use.
     */
    private PhoneCallMenu operationHelper = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);
        EventBus.getDefault().register(this);
        // Must run before initViews, because the adapter is built from shortcutHistoryList; if the
        // order were reversed, the adapter would get null and getCount would report 0 rows.
        this.loadShortcutHistory();
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void loadShortcutHistory() {
        shortcutHistoryList = new ArrayList<>();
        // 只加载o2o类型
        shortcutHistoryList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.O2O.ordinal(), 0);

        shortcutHelper = new CallPaymentController(this);
    }

    /**
     * Counts a hit for a whole type, not a user, under an empty id; for example, a stored hotTimes
     * of 4 is saved as 5, and a missing row is saved as 1, in the same row found by the empty id
     * and type.
     */
    private void recordClassifyHit(int type) {
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", type);

        int times = 1;
        if (shortcutHistoryDef != null) {
            times += shortcutHistoryDef.getHotTimes();
        }

        shortcutHistoryDef = ShortcutHistoryDef.newClassifyDef(type, times);

        ShortcutHistoryDef.saveSafelyByWhere(shortcutHistoryDef, "", type);
    }

    /**
     * Events are forwarded to shortcutHelper only when AppContext.currentActivityKey equals TAG,
     * the key returned by getKey; the lower-org phone reply is handled whether or not this
     * activity is current.
     */
    public void onEventMainThread(WbEvent event) {
        if (TextUtils.equals(AppContext.currentActivityKey, TAG)) {
            if (shortcutHelper != null) {
                shortcutHelper.onEvent(event);
            }
        }
        if (WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getAction()) {
            ResBodyGetLowerOrgUserPhone result = null;
            // A 200 reply with no payload returns without showing any menu; any other code leaves
            // result null, which falls back to the traced menu.
            if (event.getCode() == 200) {
                if (event.getPayload() == null) {
                    return;
                }
                result = (ResBodyGetLowerOrgUserPhone) event.getPayload();
            }
            handleLowerOrgUserPhone(result);
            return;
        }
    }

    /**
     * A non-null result opens the menu for the phone number the server returned, and a null result
     * opens the traced menu; both do nothing once onPause has cleared operationHelper.
     */
    private void handleLowerOrgUserPhone(ResBodyGetLowerOrgUserPhone result) {
        if (result != null) {
            if (operationHelper != null) {
                operationHelper.showCallMenuForPhone(result.getData().getToPhone(), true);
            }
        } else {
            if (operationHelper != null) {
                operationHelper.showCallMenuWithTrace();
            }
        }
    }

    private class ListAdapter extends BaseAdapter {
        private Context                   context;
        private List<ShortcutHistoryDef> items;

        public ListAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * A user missing from the local database is given a blank UserInfoDef, so
         * applyOnlineStatus still receives a status; getView treats a returned value of 1 as the
         * highlighted state.
         */
        private int getStatusColor(String uid) {
            UserInfoDef userInfoDef = ApiManager.getDbUserInfo(uid);
            if (userInfoDef == null) {
                userInfoDef = new UserInfoDef();
            }
            return MsgApiHelper.applyOnlineStatus(CommonUserListActivity.this, userInfoDef.getStatus());
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows, so getView and getItem are never asked for a
            // position.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Only a new row inflates the layout and looks up its views; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.common_use_user_item, null);

                viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.common_user_item_item_headimg);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.common_user_item_item_name);
                viewHolder.orgNameText = (TextView) convertView.findViewById(R.id.common_user_item_item_orgname);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ShortcutHistoryDef shortcut = (ShortcutHistoryDef)getItem(position);

            int type = getStatusColor(shortcut.getShortcutId());
            ImageDisplayHelper.displayWithMode(type, shortcut.getThumbUrl(), viewHolder.headImage);
            viewHolder.nameText.setText(shortcut.getDisplayUserName());
            // A status value of 1 uses the theme colour and any other value uses
            // middle_text_color; the same value also selects the avatar display mode.
            if (type == 1) {
                viewHolder.nameText.setTextColor(SkinResources.getThemeColorStateList(CommonUserListActivity.this, R.attr.theme_color));
            } else {
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.middle_text_color));
            }

            // The keys are read exactly as spelled here; the hint wraps the org name in
            // parentheses, so an org named "A" shows as "(A)".
            ContentValues contentValues = MapAttentionManager.getOrgDisplayValues(shortcut.getShortcutId());
            String userNameText = (String) contentValues.get("org_user_diaplay_name");
            String orgNameText = (String) contentValues.get("org_diaplay_name");
            String hintNameText = "(" + orgNameText + ")";

            // The text is cleared as well as hidden, so a recycled row cannot keep the org line of
            // an earlier user.
            if (TextUtils.isEmpty(orgNameText)) {
                viewHolder.orgNameText.setVisibility(View.GONE);
                viewHolder.orgNameText.setText("");
            } else {
                viewHolder.orgNameText.setVisibility(View.VISIBLE);
                viewHolder.orgNameText.setText(SkinResources.buildColoredHtml(userNameText, "#888888", hintNameText, "#cccccc"));
            }

            // item点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap always counts toward the CLASSIFY_O2O type, whichever user is tapped.
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());

                    O2OSessionActivity1.startChat(CommonUserListActivity.this, shortcut.getShortcutId(), PersonChatHistoryListDef.EnterType.getType(shortcut.getEnterType()), shortcut.getEnterId(), shortcut.getEnterName(),"");

                }
            });

            // item长按事件
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startUserOperation(shortcut);

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });



            return convertView;
        }

        class ViewHolder {
            CircleImageView headImage; // 人员头像
            TextView  nameText;  // 人员名字
            TextView  orgNameText; // 组织机构名字
        }
    }

    /**
     * Each long press builds a new menu and replaces the previous operationHelper, so a late
     * server reply always targets the last-pressed row.
     */
    private void startUserOperation(final ShortcutHistoryDef shortcut) {

        operationHelper = new PhoneCallMenu(this, getMyUid(), shortcut.getShortcutId(), shortcut.getEnterId(), shortcut.getEnterName(), PersonChatHistoryListDef.EnterType.getType(shortcut.getEnterType()));
        operationHelper.setCallback(new PhoneCallMenu.PhoneCallCallback() {
            @Override
            public void onCallEnd() {

            }

            @Override
            public void onCallPrepare() {
                shortcutHelper.updateEnterInfo(shortcut.getEnterId(), shortcut.getEnterName(), PersonChatHistoryListDef.EnterType.getType(shortcut.getEnterType()));
                shortcutHelper.startCall(shortcut.getShortcutId(), "", "");
            }
        });

        // A user reached through lower-org browsing needs the server to supply the phone number,
        // and the menu is shown later from onEventMainThread; any other user gets the menu at
        // once.
        if (BrowseLowerOrgUserDef.isExist(shortcut.getShortcutId())) {
            BrowseLowerOrgUserDef browseLowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(shortcut.getShortcutId());
            ShareTopicSwaggerRequests.getLowerOrgUserPhone("", getMyUid(), getMyUid(), browseLowerOrgUserDef.getFromOrgId(), browseLowerOrgUserDef.getToOrgId(), browseLowerOrgUserDef.getToUid());
        } else {
            operationHelper.showCallMenuWithTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the menu here means a phone reply that arrives after the screen is paused shows
        // nothing.
        operationHelper = null;
    }

    private void initViews() {
        this.setHeaderText("常用联系人列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);

        // The adapter shares the list loaded in loadShortcutHistory rather than a copy of it.
        adapter = new ListAdapter(this, shortcutHistoryList);
        listView.setAdapter(adapter);

    }
}
