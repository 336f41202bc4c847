/*
 * Lets the user pick people from the device's phone contacts and then acts on the picks according
 * to an entry type passed in the starting intent. onCreate registers for bus events and loads the
 * contact phone rows through an asynchronous query. A worker thread then filters and converts
 * those rows into allContacts, and the alphabetic list adapter is built afterwards on the UI
 * thread. Picks from the main list and from the search list both go through addSelected and
 * removeSelected, which keep selectedContacts, the strip of chip views and selectedViews in step.
 * The confirm button either returns a single number, hands the numbers to a friend-adding screen,
 * or submits them to the server, whose result arrives later as a WbEvent handled in
 * onEventMainThread.
 */
package com.youth.weibang.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PhoneContactsAdapter1;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityHelper2;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.PhoneContactsDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.widget.AlphaIndexBar;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class AddByPhoneContact extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    public static final String TAG = AddByPhoneContact.class.getSimpleName();

    /**
     * Progress dialog shown while a submission runs; it is created only in the confirm handler, so
     * it stays null until then and dismissWaitingDialog checks for that.
     */
    private CustomDialog waitingDialog;

    private ListView contactsListView;
    private ListView searchListView;
    private AlphaIndexBar indexBar;
    private PhoneContactsAdapter1 adapter;
    private SearchAdapter searchAdapter;
    private EditText searchEditText;
    private View selectedLayout;
    private ViewGroup selectedContainer;
    /**
     * Filled by the worker thread in loadContacts; the search watcher scans it on every text
     * change.
     */
    private List<PhoneContactsDef> allContacts;
    private List<PhoneContactsDef> searchResults;
    /**
     * Created in queryContacts and handed to the list adapter, so both see the same selection; the
     * order is the order of picking.
     */
    private List<PhoneContactsDef> selectedContacts;
    /**
     * Chip views in the bottom strip, keyed by phone number; two contacts with the same number
     * share one key, so the second put replaces the first view in the map.
     */
    private HashMap<String, View> selectedViews;

    /**
     * Read from the intent with default 0. The confirm handler and submitSelected branch on it: 0
     * hands phones to the friend-adding screen, 1 adds to the organization named by entryId, 2
     * invites to the group named by entryId, and 3 returns one picked number to the caller.
     */
    private int entryType = 0;
    private String entryId = "";
    /**
     * The signed-in user name from SecurityPreferences; it is compared against each contact number
     * so the user's own entry is skipped.
     */
    private String myPhoneNum = "";

    /**
     * When true, at most one contact is kept and no chip strip is built.
     */
    private boolean singleSelect = false;

    /**
     * Rebuilt by every submitSelected call; only the group branch sends it.
     */
    private JSONArray selectedJson = null;

    /**
     * Must run before initViews, because queryContacts creates selectedContacts, which the confirm
     * and search handlers read.
     */
    private void initData(){
        this.allContacts = new ArrayList<>();
        this.searchResults = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            this.entryType = intent.getIntExtra("gbdjek.intent.action.contacts.TYPE", 0);
            // If the extra is absent, getStringExtra yields null, which replaces the empty
            // default.
            this.entryId = intent.getStringExtra("gbdjek.intent.action.contacts.ID");
            this.singleSelect = intent.getBooleanExtra("single_select", false);
        }

        myPhoneNum = SecurityPreferences.getUserName(this);

        Timber.i("initData >>> mMyPhoneNum = %s", myPhoneNum);

        // Starts the asynchronous load; the list adapter is attached only once the query and the
        // worker thread finish, so adapter may still be null when refreshAdapters runs.
        queryContacts();
    }


	/**
	 * Used after a group invite that reports phones with no account. It asks whether to send them
	 * an SMS with the server-supplied text and closes the screen whichever button is pressed. When
	 * either string is blank it returns without a dialog, and the screen stays open.
	 */
	private void sendInviteSms(String phone, String content){

		if (StringUtils2.isBlank(phone) || StringUtils2.isBlank(content)) {
			return;
		}

		DialogUtil.showNormalTextDialogWithCancel(AddByPhoneContact.this, "温馨提示",
				"对方还不是云学堂用户，是否发送短信邀请对方加入云学堂",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppNavigator.sendSms(AddByPhoneContact.this, phone, content);
						finishActivity();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishActivity();
					}
				});

	}

    /**
     * Converts the query rows on a new thread, so pinyin conversion of every name stays off the UI
     * thread. It then switches back to the UI thread to build the adapter and wire the index bar.
     */
    private void loadContacts(final List<ContentValues> contentList) {


        if (contentList == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ContentValues c : contentList) {

                    String phoneNum = c.getAsString("number");
                    // Numbers shorter than 11 characters are dropped. For example "12345" (5
                    // characters) is skipped, while "138 0000 0000" (13 characters) passes,
                    // because spaces count toward the length.
                    if (TextUtils.isEmpty(phoneNum) || phoneNum.length()<11) {
                        continue;
                    }

                    // Exact string match only, so the user's own number stored with spaces or a
                    // country prefix is not skipped.
                    if (TextUtils.equals(myPhoneNum, phoneNum)) {
                        continue;
                    }

                    String personName = c.getAsString("name");
                    PhoneContactsDef d = new PhoneContactsDef();
                    d.setPersonName(personName);
                    d.setPhoneNum(phoneNum);
                    d.setSortKey(c.getAsString("sort_key"));
                    d.setHasAdd(false);
                    // The lower-case pinyin of the name is what the search box matches against,
                    // which lets Latin input find Chinese names.
                    d.setPinYin(AppNavigator.toLowerPinyin(d.getPersonName()));

                    allContacts.add(d);

                }

                // The adapter is created on the UI thread. The index bar gets the adapter's
                // section interface and the list view, so that tapping a letter can jump to its
                // section.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaittingDialog();
                        adapter = new PhoneContactsAdapter1(AddByPhoneContact.this, allContacts, selectedContacts,itemListener);
                        contactsListView.setAdapter(adapter);
                        adapter.setSectionListener(indexBar.getSectionInterface());
                        indexBar.setListView(contactsListView);
                        adapter.setSingleSelect(singleSelect);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }

    /**
     * Routes row check toggles in the main list to addSelected and removeSelected, so the activity
     * alone changes the selection.
     */
    private PhoneContactsAdapter1.SelectionListener itemListener = new PhoneContactsAdapter1.SelectionListener() {

        @Override
        public void onSelected(PhoneContactsDef u) {
            addSelected(u);
        }

        @Override
        public void onDeselected(PhoneContactsDef u) {
            removeSelected(u);
        }
    };

    /**
     * Shows the waiting dialog, which loadContacts or the empty-result branch hides later. The
     * selection containers are created here, before any row can be tapped.
     */
    private void queryContacts() {

        showWaittingDialog();

        selectedContacts = new LinkedList<>();
        selectedViews = new HashMap<>();

        QueryHandler queryHandler = new QueryHandler(this.getContentResolver());
        // Asks for one row per phone number rather than per person, so a contact with two numbers
        // appears twice. Rows are sorted by the primary sort key with localized collation, so the
        // order fits the index bar.
        queryHandler.startQuery(0, null,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                }, null, null,
                ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    /**
     * onQueryComplete runs on the thread that created the handler, here the UI thread.
     */
    private class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(ContentResolver cr) {
            super(cr);
        }
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // A null cursor and a cursor with zero rows both count as failure and show a failure
            // toast.
            if (cursor != null && cursor.getCount() > 0) {
                List<ContentValues> contacts = new ArrayList<ContentValues>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ContentValues cv = new ContentValues();
                    cursor.moveToPosition(i);
                    // Column positions 1 to 3 follow the projection order given in startQuery:
                    // display name, number, sort key. The id is looked up by column name instead.
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    String contactid = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                    cv.put("name", name);
                    cv.put("number", number);
                    cv.put("sort_key", sortKey);
                    cv.put("id", contactid);


                    contacts.add(cv);
                }

                loadContacts(contacts);
            }else{
                hideWaittingDialog();
                ToastUtils.showToastText(getApplicationContext(), "加载失败");
            }
        }
    }

    /**
     * Sets the header, binds the list, index bar and chip strip, and installs the confirm action
     * in the header's second image slot, then sets up search.
     */
    private void initViews(){

        showHeaderBackBtn(true);
        setHeaderRightVisible(false);
        setHeaderText("手机通讯录添加");

        this.contactsListView = (ListView) findViewById(R.id.contacts_list_view);
        this.indexBar = (AlphaIndexBar) findViewById(R.id.contacts_index_bar);
        this.selectedLayout = findViewById(R.id.group_edit_mem_bottom_layout);
        this.selectedContainer = (ViewGroup) findViewById(R.id.group_edit_mem_bottom_parent_layout);
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirming with nothing picked only shows a toast.
                if (selectedContacts.size() <= 0) {
                    ToastUtils.showToastText(AddByPhoneContact.this, "您没有选择人员");
                    return;
                }

                // Default tip text, replaced for organization and group entries. For example,
                // three picks for a group give a tip that counts 3 people and names the group
                // looked up from entryId.
                String tip = "您将发送" + selectedContacts.size() + "条邀请";
                switch (entryType) {
                    case 1:
                        //组织
                        String orgName = ApiManager.getOrgNameOrUnknown(entryId);

                        tip = "您将添加" + selectedContacts.size() + "人到[" + orgName + "]组织";

                        break;
                    case 2:

                        //群
                        String groupName = ApiManager.getGroupNameOrUnknown(entryId);

                        tip = "您将邀请" + selectedContacts.size() + "人加入[" + groupName + "]群";

                        break;
                }

                // Type 3 returns the single picked number to the caller as "phone_num" and
                // finishes; with more than one pick nothing happens.
                if (entryType == 3) {
                    if (selectedContacts.size() == 1) {
                        PhoneContactsDef contact = selectedContacts.get(0);
                        String phoneNum = contact.getPhoneNum();
                        Intent returnData = new Intent(AddByPhoneContact.this, WalletDataPurchaseActivity.class);
                        returnData.putExtra("phone_num", phoneNum);
                        setResult(RESULT_OK, returnData);
                        finishActivity();
                        return;
                    }
                } else {

                    // Type 0 skips the confirmation dialog and passes name and phone pairs, with
                    // spaces removed from the numbers, to AddFriendSimpleActivity. This screen
                    // closes on a later WB_ADD_FRIEND event with code 200.
                    if (entryType == 0) {
                        ArrayList<ContentValues> phones = new ArrayList<>();
                        for (PhoneContactsDef def : selectedContacts) {
                            String phoneNum = def.getPhoneNum().replaceAll(" ", "");

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("phone", phoneNum);
                            contentValues.put("name", def.getPersonName());
                            contentValues.put("nickname", def.getPersonName());
                            phones.add(contentValues);
                        }

                        AddFriendSimpleActivity.start(AddByPhoneContact.this, 1, phones);
                        return;
                    }

                    // Types 1 and 2 confirm first. On OK the waiting dialog is shown, the request
                    // goes out and the header button is disabled; the results come back in
                    // onEventMainThread.
                    final String finalTip = tip;
                    DialogUtil.showNormalTextDialog(AddByPhoneContact.this, "温馨提示", finalTip, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            waitingDialog = new WaitingDialogHelper(AddByPhoneContact.this, "").show();
                            waitingDialog.setCanceledOnTouchOutside(false);

                            submitSelected();

                            setHeaderRightEnable(false);

                            // More than 20 picks also show a toast that the request is being
                            // processed.
                            if (selectedContacts.size() > 20) {
                                ToastUtils.showToastText(AddByPhoneContact.this, "请求已发送，正在处理");
                            }
                        }
                    });
                }

            }
        });

        initSearch();
    }

    /**
     * The search list lies over the contact list; tapping the edit text shows it, and
     * onBackPressed hides it again.
     */
    private void initSearch() {
        this.searchResults = new ArrayList<>();
        this.searchEditText = (EditText) findViewById(R.id.search_header_editer);
        this.searchListView = (ListView) findViewById(R.id.contacts_search_list_view);
        findViewById(R.id.search_header_btn);

        this.searchEditText.setHint("请输入用户中文或拼音");
        this.searchAdapter = new SearchAdapter();
        this.searchListView.setAdapter(searchAdapter);

        this.searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchListView.setVisibility(View.VISIBLE);
            }
        });

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change rebuilds the results from scratch with a plain substring test on
                // pinyin, pinyin initials, number and name. For example, typing "zh" matches a
                // name whose lower-case pinyin contains "zh". An empty string matches every
                // contact, and upper-case Latin input cannot match the lower-case pinyin.
                searchResults.clear();
                String content = editable.toString();
                if (searchResults != null) {
                    for (PhoneContactsDef u : allContacts) {
                        if (u.getPinYin().contains(content)
                                || u.getPinYinChar().contains(content)
                                || u.getPhoneNum().contains(content)
                                || u.getPersonName().contains(content)) {
                            searchResults.add(u);
                        }
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a JSON array of phone, name and nickname entries, with spaces stripped from the
     * numbers, then dispatches by entry type. Organizations receive the contact list through
     * OrgParamDef together with the user id, and groups receive the JSON array. Type 0 sends
     * nothing here.
     */
    private void submitSelected(){

        selectedJson = new JSONArray();
        try {
            for (PhoneContactsDef def : selectedContacts) {
                String phoneNum = def.getPhoneNum().replaceAll(" ", "");

                JSONObject data = new JSONObject();
                data.put("phone", phoneNum);
                data.put("name", def.getPersonName());
                data.put("nickname", def.getPersonName());
                selectedJson.put(data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        switch (entryType){
            case 0:
                break;
            case 1:
                //组织
                OrgApi.addOrgUsersByPhone(OrgParamDef.newInsDef(getMyUid(), entryId, selectedContacts));
                break;
            case 2:
                //群
                ApiManager.inviteUsersToJoinGroupByContactsApi(entryId, selectedJson, "");
                break;
        }

    }

    /**
     * Shows the bottom chip strip only while something is picked.
     */
    private void updateSelectedLayout(){
        Timber.i("showSelectedLayout >>> mSelectedContacts.size() = %s", selectedContacts.size());
        if (selectedContacts != null && selectedContacts.size() > 0) {
            selectedLayout.setVisibility(View.VISIBLE);
        } else {
            selectedLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Posts to the UI thread so that both lists redraw with the current selection wherever this is
     * called from. The main adapter is given the selection list again before it redraws.
     */
    private void refreshAdapters(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setSelectedContacts(selectedContacts);
                    adapter.notifyDataSetChanged();
                }
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does nothing before the first submission, when no dialog exists yet. It is also called from
     * onResume, so coming back from another screen clears a leftover dialog.
     */
    private void dismissWaitingDialog(){
        if (waitingDialog != null) {
            waitingDialog.cancel();
        }
    }

    /**
     * Duplicates are ignored through List.contains, which relies on PhoneContactsDef.equals. In
     * single-select mode only the first pick is stored, and no chip, redraw or strip update
     * happens here; the search adapter clears the list before calling in that mode. In
     * multi-select mode a chip showing the name and a default avatar is added, tapping it removes
     * the contact, and the strip scrolls toward its right end.
     */
    public void addSelected(final PhoneContactsDef def) {
        if (selectedContacts.contains(def)) {
            return;
        }

        if (singleSelect) {
            // add to container
            if (selectedContacts.size() <= 0) {
                selectedContacts.add(def);
            }
        } else {
            // add to container
            selectedContacts.add(def);
            View v = getLayoutInflater().inflate(R.layout.group_edit_mem_bottom_item, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeSelected(def);

                    refreshAdapters();
                }
            });
            TextView tv = (TextView) v.findViewById(R.id.group_edit_mem_bottom_item_tv);
            tv.setText(def.getPersonName());
            ImageView iv = (ImageView) v.findViewById(R.id.group_edit_mem_bottom_item_iv);
            iv.setImageResource(SkinResources.getDefaultAvatarId(LoginHelper.getDefaultLoginThemeStyle(this), true));
            // Keyed by number so that removeSelected can find the chip from the contact alone.
            selectedViews.put(def.getPhoneNum(), v);
            selectedContainer.addView(v);
            selectedLayout.scrollTo(selectedContainer.getWidth() + v.getWidth(), 0);

            refreshAdapters();

            updateSelectedLayout();
        }
    }

    /**
     * Does not redraw the lists; the chip click handler and the search adapter do that themselves
     * after calling. In single-select mode only the list entry is removed.
     */
    public void removeSelected(PhoneContactsDef def) {
        if (selectedContacts.contains(def)) {
            selectedContacts.remove(def);
        }

        if (!singleSelect) {
            View v = selectedViews.get(def.getPhoneNum());
            if (v != null) {
                selectedViews.remove(def.getPhoneNum());
                selectedContainer.removeView(v);
            }
            updateSelectedLayout();
        }
    }

    /**
     * The search rows use this to set their check state.
     */
    public boolean isSelected(PhoneContactsDef def) {
        return selectedContacts != null && selectedContacts.size() > 0 && selectedContacts.contains(def);
    }

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * Lists the search hits with the same row layout as the main list but without the index
     * letter. Its check box enforces the 20-pick limit in multi-select mode and replaces the pick
     * in single-select mode.
     */
    class SearchAdapter extends BaseAdapter{
        class ViewHolder{
            TextView indexView;
            TextView nameView;
            TextView numView;
            TextView addedView;
            PrintCheck checkBox;
        }
        @Override
        public int getCount() {
            return searchResults != null ? searchResults.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // With an empty list, returns a blank contact instead of indexing into the list.
            return searchResults != null && searchResults.size()>0? searchResults.get(i) : new PhoneContactsDef();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder ;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_add_friend_from_contact, null);
                viewHolder = new ViewHolder();
                viewHolder.indexView = (TextView) view.findViewById(R.id.contacts_index_char);

                viewHolder.nameView = (TextView) view.findViewById(R.id.contacts_name);
                viewHolder.numView = (TextView) view.findViewById(R.id.contacts_num);
                viewHolder.addedView = (TextView) view.findViewById(R.id.contacts_added_tv);
                viewHolder.checkBox = (PrintCheck) view.findViewById(R.id.contacts_add_cb);

                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Section letters do not apply to filtered results.
            viewHolder.indexView.setVisibility(View.GONE);
            final PhoneContactsDef contact = searchResults.get(i);
            String contactName = contact.getPersonName();
            String contactPhoneNum = contact.getPhoneNum();
            viewHolder.nameView.setText(contactName);
            viewHolder.numView.setText(contactPhoneNum);

            // Contacts flagged as already added show a label instead of a check box; loadContacts
            // sets this flag to false for every contact.
            if (contact.isHasAdd()) {
                viewHolder.addedView.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.addedView.setVisibility(View.GONE);
            }

            // Set on every bind from the selection, because recycled rows still carry the previous
            // contact's check state.
            viewHolder.checkBox.setChecked(isSelected(contact));
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    if (cb != null) {
                        // In single-select mode the previous pick is cleared first. Otherwise a
                        // 21st pick is refused: with 20 already chosen, the toast is shown and the
                        // box is unchecked again.
                        if (!isSelected(contact)) {

                            if (singleSelect) {
                                selectedContacts.clear();
                            } else if (selectedContacts.size() >= 20) {
                                ToastUtils.showToastText(AddByPhoneContact.this, "单次添加不超过20人");
                                cb.setChecked(false);
                                return;
                            }

                            addSelected(contact);
                        } else {
                            removeSelected(contact);
                        }
                    }
                    // Redraws so the row reflects the new selection.
                    SearchAdapter.this.notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * When the search panel is open, back closes it, clears the text and hides the keyboard; only
     * the next back press finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchListView != null && searchListView.getVisibility() == View.VISIBLE) {
            searchListView.setVisibility(View.GONE);
            searchEditText.setText(null);
            ActivityHelper2.hideSoftKeyboard(this);
            return;
        }
        finish();
    }

    /**
     * Registers with EventBus before the query starts, so submission results can be received.
     * initData runs before initViews because initViews reads selectedContacts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_phone_contacts);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissWaitingDialog();
    }

    /**
     * EventBus calls this on the main thread for each WbEvent; it handles the results of an
     * organization add, a group invite and a friend add.
     */
    public void onEventMainThread(WbEvent wbEvent) {

        // Organization result: the screen finishes whatever the outcome. A non-200 code shows the
        // event key's message or a generic failure, and success shows the payload text if there is
        // any, otherwise a success toast.
        if (WbEvent.ActionType.WB_ADD_ORG_USERS == wbEvent.getAction()) {

            dismissWaitingDialog();

            this.finishActivity();

            String errorTip = "";
            if (wbEvent.getPayload() != null) {
                errorTip = (String) wbEvent.getPayload();
            }

            if (wbEvent.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, wbEvent.getKey(), "操作失败");
            } else {
                if (!TextUtils.isEmpty(errorTip)) {
                    ToastUtils.showToastWithDuration(this, errorTip, 1);
                } else {
                    ToastUtils.showToastText(this, "发送邀请成功");
                }
            }

            this.finishActivity();

        } else if (WbEvent.ActionType.WB_ADD_GROUP_USERS == wbEvent.getAction()) {    //向群批量添加

            dismissWaitingDialog();

            int code = wbEvent.getCode();

            String tip = "";

            // Group result: 200 with a ContentValues payload opens the SMS dialog for non-users
            // and leaves closing to that dialog. 651 means the group is full: a toast is shown and
            // the screen stays open. Other codes show a failure toast and close.
            switch (code) {
                case 200:
                    tip = "发送邀请成功";

                    Timber.i("WB_ADD_GROUP_USERS event.getDataObj() = %s", wbEvent.getPayload());

                    if (wbEvent.getPayload() != null) {

                        if (wbEvent.getPayload() instanceof ContentValues) {
                            ContentValues cv = (ContentValues) wbEvent.getPayload();
                            if (cv != null) {
                                String phones = cv.getAsString("phones");
                                String smsDetail = cv.getAsString("smsContent");

	                            sendInviteSms(phones, smsDetail);
                            }
                            return;
                        }
                    }

                    break;
                case 651:
                    ToastUtils.showToastText(this, "群用户成员数量已达到上限，添加失败。");
                    return;
                default:
                    tip = "发送邀请失败";
                    break;
            }

            ToastUtils.showToastText(this, tip);

            this.finishActivity();

        } else if (WbEvent.ActionType.WB_ADD_FRIEND == wbEvent.getAction()) {  //添加好友
            // Friend result: only code 200 closes the screen.
            dismissWaitingDialog();
            if (wbEvent.getCode() != 200) {
                return;
            }
            Timber.i("WB_ADD_FRIEND event.getDataObj() = %s", wbEvent.getPayload());
            this.finishActivity();
        }
    }
}
