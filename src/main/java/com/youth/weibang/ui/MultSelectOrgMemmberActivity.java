/*
 * Lets the user pick several members of one organization and hand them back to the caller.
 * onCreate reads the org id, title and preselected ids from the intent, shows the cached member
 * list for that org at once, then fetches the list on a background thread, filters it, and swaps
 * it into the adapter on the UI thread. userList is shared by the adapter, the select-all box and
 * submitSelection, and each member's checked flag is the selection state. Submitting either
 * returns a uid-to-name ContentValues as the result or, for one title, opens a batch-authority
 * screen and stays open until a close event arrives.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.CacheManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class MultSelectOrgMemmberActivity extends BaseActivity {
    private static final String TAG = "MultSelectOrgMemmberActivity";

    /**
     * Member rows shown and selected; starts as the cached list and is replaced by the filtered
     * fetch result.
     */
    private List<OrgUserListDefRelational> userList;

    private ListView listView;

    private ListviewAdapter adapter;

    private PrintCheck allCheckBox;

    private String orgId;

    private String title;

    /**
     * Uids that arrive preselected; used to seed each fetched member's checked flag and never
     * updated by taps.
     */
    private ArrayList<String> selectedUserIds = null;

    /**
     * Read from MsgApiHelper.isOnlineStatusHidden and passed as the third argument of
     * OrgApi.getOrgUserContacts.
     */
    private boolean isAuthorized = false;

    /**
     * Needs handleIntent to have run first, since it reads title, userList and selectedUserIds; it
     * builds the adapter on the current (cached) list and then starts the fetch.
     */
    private void initViews() {
        setHeaderText(title);
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        allCheckBox = (PrintCheck) findViewById(R.id.mult_select_org_memmber_allbox);

        adapter = new ListviewAdapter(this, userList);
        listView.setAdapter(adapter);

        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllChecked(allCheckBox.isChecked());
            }
        });

        // Only for this one title value is the select-all label text replaced.
        if (TextUtils.equals(title, "选择工作人员")) {
            ((TextView) findViewById(R.id.mult_select_org_memmber_alltv)).setText("全部");
        }

        // The box starts checked only when the list is non-empty and its size equals the number of
        // preselected ids; e.g. 3 cached rows and 3 preselected ids checks it, while 0 rows leaves
        // it unchecked. Only the counts are compared, not the ids themselves.
        if (userList.size() > 0 && userList.size() == selectedUserIds.size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }

        // Started last so the adapter already exists when onDataLoaded hands it the fetched list.
        loadDataSync();
    }

    /**
     * With a null intent the fields keep their defaults; loadCacheUserList still runs and makes
     * sure userList is non-null.
     */
    private void handleIntent(Intent intent) {

        if (intent != null) {
            this.orgId = intent.getStringExtra("org_id");
            this.title = intent.getStringExtra("title");

            // A missing extra becomes an empty list so later contains and size calls need no null
            // checks.
            selectedUserIds = intent.getStringArrayListExtra("selected_user_id");
            if (selectedUserIds == null) {
                selectedUserIds = new ArrayList<>();
            }
            isAuthorized = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());
            userList = new ArrayList<>();
        }
        loadCacheUserList();
    }

    /**
     * 设置是否全选
     * @param isChecked 是否全选
     */
    private void setAllChecked(boolean isChecked) {

        for (OrgUserListDefRelational relational : userList) {
            relational.setChecked(isChecked);
        }

        // Flags are changed on the model objects, so each row repaints its box from isChecked when
        // redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up the org's member list in the shared cache; when the app has no CacheManager a new
     * one is used instead.
     */
    private void loadCacheUserList() {
        Timber.i("loadCacheOrgUserList begin");
        CacheManager cacheManager = AppContext.getInstance().getCacheManager();
        if (cacheManager == null) cacheManager = new CacheManager();

        // The cached entry is used only when an org id is present and the cache holds a key for
        // it; the cast expects the map value to be a list of this type.
        if (!TextUtils.isEmpty(this.orgId) && cacheManager.getOrgUserRelations().containsKey(this.orgId)) {
            this.userList = (List<OrgUserListDefRelational>) cacheManager.getOrgUserRelations().get(this.orgId);
        }

        if (this.userList == null) this.userList = new ArrayList<>();

        // An empty list means nothing to show yet, so the waiting dialog covers the wait until
        // onDataLoaded hides it.
        if (this.userList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mUserList size = %s", this.userList.size());
    }

    private void loadDataSync() {
        Timber.i("loadDataSync begin");

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the UI thread into a local list; userList is replaced wholesale on the
                // UI thread, so the adapter keeps showing the cached list until onDataLoaded
                // hands it the new reference.
                final List<OrgUserListDefRelational> fetched = OrgApi.getOrgUserContacts(MultSelectOrgMemmberActivity.this.orgId, 0, isAuthorized);


                // A row survives only if isAgree is true and either its uid differs from the
                // current user's or the title is the staff-selection one; survivors take their
                // checked flag from selectedUserIds. E.g. agreed A, unagreed B and the user's own
                // agreed row under another title, with selectedUserIds [A]: only A remains,
                // checked.
                if (fetched != null && fetched.size() > 0) {
                    Iterator<OrgUserListDefRelational> userIterator = fetched.iterator();
                    while (userIterator.hasNext()) {
                        final OrgUserListDefRelational relational = userIterator.next();
                        if ((relational.isAgree())){
                            if(!TextUtils.equals(relational.getUid(),getMyUid()) || TextUtils.equals(title, "选择工作人员")){
                                relational.setChecked(selectedUserIds.contains(relational.getUid()));
                                continue;
                            }
                        }
                        // Removal goes through the iterator so the list can shrink during the loop
                        // without a ConcurrentModificationException.
                        userIterator.remove();
                    }
                }

                // Assigning userList on the UI thread keeps the adapter, the select-all box and
                // submit all reading it from one thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userList = fetched != null ? fetched : new ArrayList<OrgUserListDefRelational>();
                        onDataLoaded();
                    }
                });
            }
        }).start();
    }

    /**
     * 获取到机构成员后的回调
     */
    private void onDataLoaded() {
        Timber.i("loadDataSync end");
        // When called from loadDataSync this already runs on the UI thread, so runOnUiThread
        // executes the block immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();

                if (adapter != null) {
                    // Passes the fetched list; a failed fetch yields an empty list, so the list
                    // simply shows as empty.
                    adapter.setItems(userList);
                }
            }
        });
    }

    /**
     * 更新全选checkbox
     */
    private void updateAllCheckBox() {
        // Called after a row becomes checked; unchecking a row clears the box directly without a
        // scan.
        if (isAllChecked()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
    }

    /**
     * 判断是否勾选了所有用户
     * @return 是否勾选了所有用户
     */
    private boolean isAllChecked() {
        // An empty list yields true.
        for (OrgUserListDefRelational relational : userList) {
            if (!relational.isChecked()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a map from uid to a label: the org remark when set, otherwise the user's display
     * name; unchecked rows are left out and a repeated uid keeps the last label.
     */
    private void submitSelection() {
        ContentValues contentValues = new ContentValues();
        for (OrgUserListDefRelational relational : userList) {
            if (relational.isChecked()) {
                if (!TextUtils.isEmpty(relational.getOrgRemark())) {
                    contentValues.put(relational.getUid(), relational.getOrgRemark());
                } else {
                    String name = ApiManager.getUserDisplayName(relational.getUid());
                    contentValues.put(relational.getUid(), name);
                }
            }
        }

        // For this title the map goes to AuthorityOrgMemmberActivity in batch mode and this screen
        // stays open with no result set; it closes on the WB_MULI_SELECT_AUTH_COLOSE event.
        if(TextUtils.equals(title,"批量授权组织创建员")){
            Intent i = new Intent(this,AuthorityOrgMemmberActivity.class);
            i.putExtra(AuthorityOrgMemmberActivity.authorityTypeKey, AuthorityOrgMemmberActivity.modeBatch);
            i.putExtra(AuthorityOrgMemmberActivity.listKey,contentValues);
            startActivity(i);
            return;
        }

        // Otherwise the caller receives the map under "user_list" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("user_list", contentValues);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mult_select_org_manager_activity);
        // Registration lets onEventMainThread receive the close event; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        // handleIntent must come before initViews, which uses the fields it sets.
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Invoked by EventBus through its method name, so it has no direct callers.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(WbEvent event) {
        if(event.getAction() == WbEvent.ActionType.WB_MULI_SELECT_AUTH_COLOSE){
            finish();
        }
    }

    private class ListviewAdapter extends BaseAdapter {
        private List<OrgUserListDefRelational> items;
        private Context context;

        public ListviewAdapter(Context context, List<OrgUserListDefRelational> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Takes the reference itself, so later changes to the rows' flags show on the next redraw.
         */
        public void setItems(List<OrgUserListDefRelational> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list both give 0 rows.
            if (this.items != null && this.items.size() > 0) {
                return items.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (this.items != null && this.items.size() > 0) {
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call but replaced by the tagged one when a view is
            // recycled.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_map_attention_mult_select_list_item, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image_view);
                holder.nameView = (TextView)convertView.findViewById(R.id.display_name_text_view);
                holder.oauthNameView = (TextView) convertView.findViewById(R.id.display_name_oauth_text_view);
                holder.attentionView = (TextView)convertView.findViewById(R.id.attentioned_text_view);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.attentioned_check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads items directly, relying on position staying below getCount.
            final OrgUserListDefRelational relational = this.items.get(position);
            if (relational != null) {
                ImageDisplayHelper.displayWithMode(1,
                        relational.getAvatarThumbnailUrl(), holder.avatarView);

                String name = relational.getOrgRemark();
                if(TextUtils.isEmpty(name)){
                    name =  ApiManager.getUserDisplayName(relational.getUid());
                }
                // The oauth name view shows only for rows whose isAgree is false; after filtering,
                // such rows can come only from the cached list.
                if (!relational.isAgree()) {
                    holder.oauthNameView.setVisibility(View.VISIBLE);
                } else {
                    holder.oauthNameView.setVisibility(View.GONE);
                }

                holder.nameView.setText(name);
                holder.attentionView.setVisibility(View.GONE);
                holder.checkBox.setCheckIcons(R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
                holder.checkBox.setChecked(relational.isChecked());

                final ViewHolder finalHolder = holder;
                // Tapping the row flips the flag and repaints the box; checking re-scans all rows
                // for the select-all box, unchecking clears it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relational.setChecked(!relational.isChecked());
                        finalHolder.checkBox.setChecked(relational.isChecked());
                        if (relational.isChecked()) {
                            updateAllCheckBox();
                        } else {
                            allCheckBox.setChecked(false);
                        }
                    }
                });

                // Tapping the box itself flips the flag but sets no checked state on the box here,
                // unlike the row click.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relational.setChecked(!relational.isChecked());
                        if (relational.isChecked()) {
                            updateAllCheckBox();
                        } else {
                            allCheckBox.setChecked(false);
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds one row's subviews in the row's tag so recycled views skip findViewById.
         */
        class ViewHolder {
            public ImageView avatarView;
            public TextView nameView;
            public TextView oauthNameView;
            public TextView attentionView;
            public PrintCheck checkBox;
        }
    }

}
