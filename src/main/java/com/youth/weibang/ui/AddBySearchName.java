/*
 * Searches users by name and adds a chosen result as a friend, organization member or group
 * member, using the same int mode extra and target id as the phone-number screen. The search
 * button or the Enter key hides the keyboard and calls ApiManager.searchUsers. The result returns
 * as a WB_SEARCH_USERS event that refills userList, a list shared with the inner adapter. Each
 * row's add button opens a confirm dialog for organizations and groups, or starts
 * AddFriendSimpleActivity for friends. EventBus registration is bracketed by onCreate and
 * onDestroy, and add results arrive through onEventMainThread.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 用户名搜索添加
 */
public class AddBySearchName extends BaseActivity {
    /**
     * Used as the screen key in getKey and as the log tag.
     */
    private static final String TAG = AddBySearchName.class.getSimpleName();
 
    private EditText searchEdit;
    private View searchButton;
    private ListView resultList;
    /**
     * 0 friend, 1 organization, 2 group; it defaults to 0 when the extra is missing and decides
     * both row visibility and what the add button does.
     */
    private int contactsType;
    /**
     * Organization or group id used for membership checks and add calls; it is null when the extra
     * is absent.
     */
    private String contactId;
    private ListViewSearchAdapter adapter;
    private String lastKeyword;
    private int currentPage;
    private View noResultView;
    
    /**
     * The adapter holds this same list object, so changing it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<UserInfoDef> userList = new ArrayList<>();


    private void searchUsers(String key){
        // The keyboard is hidden even when the key turns out to be empty.
        AppNavigator.hideSoftInput(this, searchEdit.getWindowToken());

        // The button path trims the text before calling this, while the Enter path passes the raw
        // text.
        if (key.length() <= 0) {
            ToastUtils.showToastText(this, "请输入搜索内容");
            return;
        }
        
        // The list becomes visible as soon as a search is sent, and its rows are filled later by
        // the WB_SEARCH_USERS handler.
        resultList.setVisibility(View.VISIBLE);

        ApiManager.searchUsers(key);
    }

    /**
     * 从意图获取组织ID和类型
     */
    private void readIntentData(){
        Intent intent = this.getIntent();
        contactsType = intent.getIntExtra("gbdjek.intent.action.contacts.TYPE", 0);
        contactId = intent.getStringExtra("gbdjek.intent.action.contacts.ID");
        
    }
    
    /**
     * Also builds the views, so onCreate needs only this call after readIntentData.
     */
    private void initHeader() {
        showHeaderBackBtn(true);
        setHeaderText("输入用户名添加");

        initViews();
    }

    private void initViews() {
        searchButton = findViewById(R.id.search_header_btn);
        searchEdit = (EditText)findViewById(R.id.search_header_editer);
        noResultView = findViewById(R.id.add_by_search_name_none_tv);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.clearFocus();
                String keyword = searchEdit.getText().toString().trim();
                searchUsers(keyword);
                // Clears the previous results so old rows disappear while the new search is
                // pending.
                userList.clear();
                adapter.notifyDataSetChanged();
            }


        });
        // Shows the soft keyboard when the field gains focus and hides it when focus is lost.
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLogger.log(TAG, "Focus Changed");
                if (hasFocus) {
                    imm.showSoftInput(v, 0);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener receives separate events for one key press; the view tag alternates
                // between 1 and null, so the search runs on one event of the pair and the tag is
                // reset on the other.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    if (v.getTag() == null) {
                        v.setTag(1);
                        searchEdit.clearFocus();
                        searchUsers(searchEdit.getText().toString());
                    } else {
                        v.setTag(null);

                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field hides the "no result" text left over from the previous search.
                noResultView.setVisibility(View.GONE);
            }
        });

        searchEdit.setHint("请输入用户全名");
        
        
        // The adapter wraps userList from the start, and the list view stays hidden until the
        // first search.
        adapter = new ListViewSearchAdapter(this, userList,
                R.layout.search_listitem, currentPage, lastKeyword);
        
        resultList = (ListView)findViewById(R.id.search_listview);
        resultList.setVisibility(View.GONE);

        resultList.setAdapter(adapter);
    }


    // ------------------------ activity override ------------------------


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult UIHelper.RESULT_CODE_SELECT_CATEGORY");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_search_name);
        
        readIntentData();

        initHeader();

        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {
        // Code 200 shows a toast and finishes; 1 and 651 show their own toasts and keep the screen
        // open; other codes are ignored.
        if (WbEvent.ActionType.WB_ADD_ORG_USERS == event.getAction()
                || WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()) {
            hideWaittingDialog();
            switch(event.getCode()){
                case 1:
                    ToastUtils.showToastText(this, "发送邀请失败");
                    return;
                case 200:
                    ToastUtils.showToastText(this, "发送邀请成功");
                    finishActivity();
                    return;
                case 651:
                    ToastUtils.showToastText(this, "群用户成员数量已达到上限，添加失败。");
                    return;
                default:
                    return;
            }
        }
        else if(WbEvent.ActionType.WB_ADD_FRIEND == event.getAction()){
            hideWaittingDialog();
            // Friend results fall through to finishActivity only on 200.
            if(event.getCode() != 200){
                return;
            }
        }
        else if (WbEvent.ActionType.WB_SEARCH_USERS == event.getAction()) {
            switch(event.getCode()){

                // Code 1 shows the empty-result text.
                case 1:
                    noResultView.setVisibility(View.VISIBLE);
                    return;
                case 200:
                    List<UserInfoDef> users = null;
                    try {

                        // The payload is accepted only if it is a List; its elements are treated
                        // as UserInfoDef without a per-element check.
                        if(event.getPayload() != null && event.getPayload() instanceof List){
                            users = (List<UserInfoDef>) event.getPayload();
                        }

                        // A non-empty result replaces the list contents, and an empty or missing
                        // one clears the list and shows the empty-result text.
                        if (users != null && users.size() > 0) {
                            userList.clear();
                            userList.addAll(users);
                            adapter.notifyDataSetChanged();
                            noResultView.setVisibility(View.GONE);
                        } else {
                            userList.clear();
                            adapter.notifyDataSetChanged();
                            noResultView.setVisibility(View.VISIBLE);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    return;
                default:
                    return;
            }
        }
        else {
            return;
        }
        // Reached only when a friend event returns 200.
        finishActivity();
    }



    /**
     * 列表适配器
     */
    public class ListViewSearchAdapter extends BaseAdapter {
        int first = 0;
        int last = 0;
        private LayoutInflater inflater;

        private List<UserInfoDef> users;
        private int resource;
        private BaseActivity activity;

        public ListViewSearchAdapter(BaseActivity activity, List<UserInfoDef> list, int resource, int type, String contactId) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
            this.resource = resource;
            this.users = list;
        }


        @Override
        public int getCount() {
            // Row count follows the shared list, so a clear plus notifyDataSetChanged empties the
            // view.
            return this.users.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows are inflated once and cache their child views in a ViewHolder stored as the
            // row tag; recycled rows reuse that holder.
            ViewHolder holder = null;

            if (convertView == null) {
                // Inflate the custom row layout from your XML.
                convertView = inflater.inflate(resource, null);

                holder = new ViewHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.search_listitem_username);
                holder.professionView = (TextView) convertView.findViewById(R.id.search_listitem_profession);
                holder.addButton = (PrintButton) convertView.findViewById(R.id.search_listitem_add);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.search_listitem_head_portrait);
                convertView.setTag(holder);
            } else {
                // The ViewHolder was stored in the tag property of the
                // recycled view.
                holder = (ViewHolder) convertView.getTag();
            }

            // Retrieve the item to be displayed.

            UserInfoDef item = users.get(position);

            // Bind data from this data item to the custom View via
            // ViewHolder.

            holder.nameView.setText(item.getNickname());

            holder.nameView.setTag(item);

            // 手机号中间四位隐藏
            String phone = item.getPhone();
            // Masks digits 4–7, so "13812345678" shows as "138xxxx5678"; shorter numbers appear
            // unchanged, and characters after the 11th are dropped.
            if(phone.length() >= 11){
                phone = phone.substring(0,3)+"xxxx"+phone.substring(7,11);
            }

            holder.professionView.setText(phone);

            // Uses the thumbnail URL when there is one, otherwise the theme's default avatar.
            if (!TextUtils.isEmpty(item.getAvatarThumbnailUrl())) {
                ImageDisplayHelper.displayWithMode(1, item.getAvatarThumbnailUrl(),
                        holder.avatarView);
            } else {
                holder.avatarView.setImageResource(SkinResources.getDefaultAvatarId(LoginHelper.getDefaultLoginThemeStyle(AddBySearchName.this), true));
            }
            // Rows are recycled, so the button is re-tagged on every bind to keep the shared
            // listener pointing at this row's user.
            holder.addButton.setTag(item);

            holder.addButton.setOnClickListener(addClickListener);
            // Hides the add button when local data already lists the user in the target
            // organization, group or friend list; the else branch resets visibility because a
            // recycled row may still be GONE.
            if((contactsType==1 && OrgUserListDefRelational.isExistInOrg(item.getUid(), contactId)) || (contactsType == 2
                    && GroupUserListDefRelational.isExistInGroup(item.getUid(), contactId)) || (contactsType==0&& PersonListDefRelational.isExistinFriendList(item.getUid()))){
                holder.addButton.setVisibility(View.GONE);
            }
            else{
                holder.addButton.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * One listener shared by every row, which reads the user from the tag of the clicked
         * button.
         */
        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserInfoDef info = (UserInfoDef) v.getTag();
                final String uid = info.getUid();

                // Compares the user ids to stop the user from adding themselves.
                if (TextUtils.equals(getMyUid(), uid)) {
                    ToastUtils.showToastText(getApplicationContext(), "不能添加自己");
                    return;
                }

                if (contactsType == 1) {
                    DialogUtil.showNormalTextDialog(AddBySearchName.this,
                            "添加组织成员",
                            "你确定添加" + info.getNickname() + "到组织",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Membership is checked again when the user confirms; the
                                    // screen then closes right away, without waiting for the add
                                    // result.
                                    if (ApiManager.isUserInOrg(info.getUid(), contactId)) {
                                        ToastUtils.showToastText(AddBySearchName.this, "该用户已是组织成员");
                                    } else
                                        OrgApi.addOrgUsersByUids(OrgParamDef.newInsDef(getMyUid(), contactId, info.getUid()));
                                    finishActivity();
                                }
                            });
                } else if (contactsType == 2) {
                    DialogUtil.showNormalTextDialog(AddBySearchName.this,
                            "添加群成员",
                            "你确定添加" + info.getNickname() + "到群组",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Same pattern for groups: check membership, otherwise send
                                    // the add request, and close the screen either way.
                                    if (ApiManager.isGroupUserExist(uid, contactId)) {
                                        ToastUtils.showToastText(AddBySearchName.this, "该用户已在群里");
                                    } else {
                                        ApiManager.addGroupUsers(uid, contactId,"");
                                    }
                                    finishActivity();
                                }
                            });
                } else if (contactsType == 0 ) {
                    // Friend mode passes the user's id, nickname, avatar and sex to the next
                    // screen, and this screen stays open.
                    AddFriendSimpleActivity.startWithFriend(AddBySearchName.this,
                            2, info.getUid(), info.getNickname(), info.getAvatarUrl(), info.getSex());
                    return;
                }
            }
        };

        /**
         * Caches each row's name, masked phone, add button and avatar views.
         */
        class  ViewHolder {
            public TextView nameView;
            public TextView professionView;
            public PrintButton addButton;
            public ImageView avatarView;
        }
    }
}
