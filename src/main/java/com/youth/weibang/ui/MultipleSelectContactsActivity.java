/*
 * Lets the user tick members of one organization and send the same text, picture, voice or video
 * message to each ticked member. onCreate runs initData (reads the org id, loads any cached member
 * list), then initViews (builds the list and starts a background reload), then initBottomBar and
 * initEmojiPanel. Ticking a row flips the member's checked flag and calls addSelectedUser or
 * removeSelectedUser. Those keep selectedUsers, selectedViews and the chip strip at the bottom in
 * step. Each send method loops over selectedUsers and calls ChatApiHelper once per recipient,
 * using the org's id and name. Pictures, voice and video come back through onActivityResult from
 * the pickers started in onClick.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MultipleSelectContactsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the AppLogger tag and as the value returned by getKey.
     */
    private static String logTag = "MultipleSelectContactsActivity";
    /**
     * Members shown in the list. It starts as the cached list and is replaced on a background
     * thread by loadUsersAsync, so select-all walks whichever list is current at click time.
     */
    private List<OrgUserListDefRelational> userList;
    /**
     * Recipients of every send. The chip handlers and removeSelectedUser remove from it, and
     * addSelectedUser adds to it.
     */
    private List<OrgUserListDefRelational> selectedUsers;
    /**
     * Maps a member's uid to that member's chip view in bottomParentLayout, so removeSelectedUser
     * can find the chip to detach.
     */
    private HashMap<String, View> selectedViews;
    private ListView listView;
    private ListViewAdapter listAdapter;
    private InputMethodManager inputMethodManager;

    private String orgId;
    private OrgListDef org = null;
    private String myUid;
    private ViewGroup bottomParentLayout;
    private View bottomLayout;

    private EditText editText;
    private TextView sendTextBtn;
    private View callIcon;
    private View voiceMsgView;
    private View sendPictureBtn;
    private View emojiPanel;
    private ArrayList<View> indicatorViews;
    private ViewPager emojiViewPager;
    private DialogUtil.UrlInputListener linkInsertListener;
    private PrintCheck allSelectCheckBox;
    /**
     * Passed as the last argument of OrgApi.getOrgUserContacts in filterUsers. It is set in
     * initData from MsgApiHelper.isOnlineStatusHidden.
     */
    private boolean hasPermission = false;

    /**
     * Marks one dot of the emoji page indicator as selected and clears the rest. A position past
     * the end is ignored and leaves the dots unchanged.
     */
    private void selectIndicator(int position) {
        if (null != indicatorViews) {
            if (position >= indicatorViews.size()) {
                return;
            }
            for (View view : indicatorViews) {
                view.setSelected(false);
            }
            indicatorViews.get(position).setSelected(true);
        }
    }

    /**
     * Schedules one picture send after time seconds on a Handler of the calling thread. sendImages
     * passes the recipient's index, so with three recipients the sends start at 0, 1000 and 2000
     * ms.
     */
    private void sendMediaDelayed(final int time, final String to_uid, final String mediaUri, final String desc,
                                  final String descColor) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFile(to_uid, mediaUri, desc, descColor);
            }
        }, time * 1000);
    }

    /**
     * 发送图片
     */
    private void sendImages(List<ContentValues> images) {
        // Only the first ContentValues in the list is read (its path, desc and descColor), so
        // picking several images sends just that one to every recipient.
        Timber.i("loadUri >>> images = %s", images);
        if (null == images) {
            return;
        }
        if (images.size() <= 0) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        // The text box is cleared once the network check passes, even if no recipient is selected.
        if(null != editText){
            editText.setText("");
        }

        if (null != selectedUsers && selectedUsers.size() > 0){
            ContentValues cv = images.get(0);
            String path = cv.getAsString("path");
            String ab_desc = cv.getAsString("desc");
            String ab_descColor = cv.getAsString("descColor");
            // The loop index doubles as the delay in seconds, which staggers the
            // compress-and-upload work one recipient per second. The toast below appears right
            // away, before any delayed send has run.
            for (int i = 0; i < selectedUsers.size(); i++) {
                sendMediaDelayed(i, selectedUsers.get(i).getUid(), path, ab_desc, ab_descColor);
            }
            ToastUtils.showToastText(this, "消息已发送给" + selectedUsers.size() + "人");
        }else {
            ToastUtils.showToastText(this, "你还没有选择联系人");
        }

    }

    /**
     * 发送语音消息
     */
    private void sendVoiceFromIntent(Intent data) {
        // Unlike sendImages, the text box is cleared before the network check, so the box is
        // emptied even when the send is aborted.
        Timber.i("sendVoice >>> data = %s", data);
        if (null != editText) {
            editText.setText("");
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        // Path, description, colour and duration all come from the recording screen's result
        // extras. Duration defaults to 0 when the extra is absent, and a null result intent sends
        // nothing and shows no toast.
        if (null != data) {
            String path = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
            String desc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
            String descColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
            int duration = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);
            if (null != selectedUsers && selectedUsers.size() > 0){
                for (OrgUserListDefRelational user : selectedUsers) {
                    // One sendVoice call per recipient, with no delay between calls. The org id
                    // and name come from org, which initData guarantees is non-null.
                    ChatApiHelper.sendVoice(getMyUid(), user.getUid(), path, desc, descColor
                            , duration, org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                }
                ToastUtils.showToastText(this, "消息已发送给" + selectedUsers.size() + "人");
            }else {
                ToastUtils.showToastText(this, "你还没有选择联系人");
            }
        }
    }

    /**
     * 发送消息
     */
    private void sendText(String inputContent) {
        // The send button handler has already rejected empty text and a missing network before
        // calling this, so this method only checks that there are recipients.
        if (null != selectedUsers && selectedUsers.size() > 0){
            for (OrgUserListDefRelational user : selectedUsers) {
                ChatApiHelper.sendText(getMyUid(), user.getUid(), inputContent, org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }
            ToastUtils.showToastText(this, "消息已发送给" + selectedUsers.size() + "人");
        }else {
            ToastUtils.showToastText(this, "你还没有选择联系人");
        }
    }


    /**
     * 发送视频
     *
     * @param url 视频地址
     * @param desc 视频描述
     * @param descColor 视频描述颜色
     */
    private void sendVideo(String url, String desc, String descColor) {

        // Reached from onActivityResult only when a non-empty video URL came back. It sends the
        // URL to each recipient immediately, with no delay between recipients.
        if (null != editText) {
            editText.setText("");
        }
        if (null != selectedUsers && selectedUsers.size() > 0){
            for (OrgUserListDefRelational user : selectedUsers) {
                ChatApiHelper.sendVideo(getMyUid(), user.getUid(), url, desc, descColor, org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }
            ToastUtils.showToastText(this, "消息已发送给" + selectedUsers.size() + "人");
        }else {
            ToastUtils.showToastText(this, "你还没有选择联系人");
        }
    }

    private void sendFileAction() {

    }




    /**
     * 发送文件
     *
     * @param to_uid 发送给谁
     * @param fileUri   文件地址
     * @param desc   文件描述
     * @param descColor 文件描述颜色
     */
    private void sendFile(final String to_uid, final String fileUri, final String desc, final String descColor) {
        // The image is compressed first, and the picture message is sent from the success callback
        // with the compressed file's length, name and hash. The original fileUri is still passed
        // as the source. onError and onStart do nothing, so a failed compression sends nothing to
        // that recipient.
        BitmapUtils.compressImage(this, fileUri, new DownloadCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Sends only when the compressed file exists on disk.
                if (null != file && file.exists()) {
                    ChatApiHelper.sendPic(getMyUid(), to_uid, fileUri, desc, descColor, file.length(), file.getName(), FileUtils.getFileHash(file), org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                }
            }
        });
    }

    /**
     * Adapter for the member list. It keeps its own list reference, which setUsers swaps and
     * redraws. Each row's checkbox reflects the model's checked flag, not a separate selection
     * set.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<OrgUserListDefRelational> userList;
        private Context context;

        class ViewHolder {
            ImageView avatarView;
            TextView nameView;
            PrintCheck checkBox;
        }

        public ListViewAdapter(List<OrgUserListDefRelational> userList, Context context) {
            this.userList = userList;
            this.context = context;
        }

        public void setUsers(List<OrgUserListDefRelational> userList) {
            this.userList = userList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty list rather than failing.
            return userList != null ? userList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return userList != null ? userList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id.
            return userList != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            // Standard view recycling: a new row is inflated and its child views are cached in a
            // ViewHolder tag; a reused row reads them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.multiple_select_contact_item,
                        null);
                holder.avatarView = (ImageView) view.findViewById(R.id.multiple_select_item_avatar);
                holder.nameView = (TextView) view.findViewById(R.id.multiple_select_item_name_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.multiple_select_item_checkbox);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final OrgUserListDefRelational user = userList.get(position);

            // The avatar display mode comes from the member's online status via
            // MsgApiHelper.applyOnlineStatus.
            ImageDisplayHelper.displayWithMode(MsgApiHelper.applyOnlineStatus(MultipleSelectContactsActivity.this, user.getStatus()), user.getAvatarThumbnailUrl(), holder.avatarView);

            // The row shows the member's remark name within their org, looked up by uid and org
            // id, not a name field of the model.
            String remarkName = ApiManager.getUserRemarkInOrg(userList.get(position).getUid(), userList.get(position).getOrgId());
            holder.nameView.setText(remarkName);
            // Tapping the avatar opens the person's detail page instead of toggling selection.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openPersonDetail(MultipleSelectContactsActivity.this, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, org.getOrgName(), "");
                }
            });

            // Tapping anywhere on the row toggles the member. It flips the model flag first and
            // redraws the list so the checkbox updates, then adds or removes the bottom chip to
            // match the new flag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEmojiPanel();
                    hideKeyboard();

                    user.setChecked(!user.isChecked());

                    listAdapter.notifyDataSetChanged();

                    if(user.isChecked()){
                        addSelectedUser(user);
                    }else {
                        removeSelectedUser(user);
                    }
                }
            });

            holder.checkBox.setChecked(userList.get(position).isChecked() ? true : false);
            // The checkbox has its own listener doing the same toggle as the row click, so both
            // tap targets stay consistent.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEmojiPanel();
                    hideKeyboard();

                    user.setChecked(!user.isChecked());

                    listAdapter.notifyDataSetChanged();

                    if(user.isChecked()){
                        addSelectedUser(user);
                    }else {
                        removeSelectedUser(user);
                    }
                }
            });


            return view;
        }
    }

    /**
     * Must run before initViews: the adapter there is built from userList, and loadUsersAsync
     * reads orgId and hasPermission.
     */
    private void initData() {
        myUid = getMyUid();
        orgId = getIntent().getStringExtra("org_id");

        userList = new ArrayList<OrgUserListDefRelational>();
        selectedViews = new HashMap<String, View>();
        selectedUsers = new ArrayList<OrgUserListDefRelational>();
        hasPermission = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

        // When the org id is not found, an empty OrgListDef is used so later org.getOrgId() and
        // org.getOrgName() calls still have an object to read.
        org = ApiManager.findOrgWithId(orgId);
        if (org == null) {
            org = new OrgListDef();
        }

        loadCachedUsers();
    }


    private void initViews(){
        setHeaderText("群发消息");
        showHeaderBackBtn(true);

        // Tapping the background closes the emoji panel and the keyboard.
        findViewById(R.id.multiple_select_contact_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                hideKeyboard();
            }
        });

        listView = (ListView) findViewById(R.id.multiple_select_list_view);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event is handled. Returning false lets the list still scroll and
                // deliver row clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideEmojiPanel();
                    hideKeyboard();
                }
                return false;
            }
        });

        allSelectCheckBox = (PrintCheck) findViewById(R.id.multiple_all_select_check_box);
        allSelectCheckBox.setChecked(false);
        allSelectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Select-all sets the checked flag on each model, updates the recipients and refreshes the list.
                if(allSelectCheckBox.isChecked()){
                    // Checking adds only members not already ticked, so existing chips are not
                    // added twice. Unchecking clears every member's flag and removes each chip;
                    // members without a chip are skipped inside removeSelectedUser.
                    for (OrgUserListDefRelational user : userList){
                        if (!user.isChecked()) {
                            user.setChecked(true);
                            addSelectedUser(user);
                        }
                    }
                }else {
                    for (OrgUserListDefRelational user : userList){
                        user.setChecked(false);
                        removeSelectedUser(user);
                    }
                }

                listAdapter.notifyDataSetChanged();
            }
        });

        listAdapter = new ListViewAdapter(userList, this);
        listView.setAdapter(listAdapter);

        initBottomViews();

        // Appends a link to the end of the typed text as [#desc::url#], with the description
        // falling back to the URL. For example desc "docs" and url "u" give "[#docs::u#]". The
        // cursor is then moved to the end of the text.
        linkInsertListener = new DialogUtil.UrlInputListener() {
            @Override
            public void onUrlConfirmed(String urlDesc, String url) {
                if (StringUtils2.isBlank(url)) {
                    ToastUtils.showToastText(getApplicationContext(), "链接不能为空");
                    return;
                }
                if (TextUtils.isEmpty(urlDesc)) {
                    urlDesc = url;
                }
                String link = "[#" + urlDesc + "::" + url + "#]";
                String content = editText.getText().toString() + link;
                editText.setText(content);
                Editable ea = editText.getText();
                Selection.setSelection(ea, ea.length());
            }
        };

        // Started after the adapter exists, because showUsersOnUi hands the reloaded list to
        // listAdapter.
        loadUsersAsync();

    }

    /**
     * Used when a chip is tapped. It matches by uid rather than by object, clears that member's
     * flag, redraws the list and stops at the first match.
     */
    private void uncheckUser(OrgUserListDefRelational user){
        for (OrgUserListDefRelational u : userList){
            if(TextUtils.equals(u.getUid(), user.getUid())){
                u.setChecked(false);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Wires the input bar. The call button and the send-file button are hidden here, and the other
     * buttons route through this activity's onClick.
     */
    private void initBottomBar() {

        /** 发图片消息 **/
        sendPictureBtn = findViewById(R.id.session_send_picture_btn);
        sendPictureBtn.setOnClickListener(this);

        /** 发送语音 **/
        voiceMsgView = findViewById(R.id.session_voice_msg_view);
        voiceMsgView.setOnClickListener(this);

        /** 通话按钮 **/
        callIcon = findViewById(R.id.session_detail_call_iv);
        callIcon.setVisibility(View.GONE);
        callIcon.setOnClickListener(this);

        /** 发送文件 **/
        View sendFileMsgView = findViewById(R.id.session_send_file_btn);
        sendFileMsgView.setVisibility(View.GONE);

        findViewById(R.id.emoji_url_btn).setOnClickListener(this);
        findViewById(R.id.emoji_video_btn).setOnClickListener(this);

        findViewById(R.id.session_send_file_btn).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.session_detail_edit_text);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });

        sendTextBtn = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        // Rejects empty text and a missing network, then sends to every selected member and clears
        // the box.
        sendTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editText.getText().toString().equals("") || editText.getText().toString() == null) {
                    ToastUtils.showToastText(getApplicationContext(), "发送的消息不能为空");
                    return;
                }

                if (!isNetworkConnected()) {
                    ToastUtils.showToastText(getApplicationContext(), "请检查您的网络连接");
                    return;
                }
                sendText(editText.getText().toString());
                editText.setText("");
            }

        });

        // The send button starts disabled. The watcher below enables it whenever the box holds any
        // text.
        sendTextBtn.setEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sendTextBtn.setEnabled(!TextUtils.isEmpty(editText.getText().toString()));
            }
        });
    }

    /**
     * Builds the emoji pager and one indicator dot per page, then selects the first dot.
     */
    private void initEmojiPanel() {
        emojiPanel = findViewById(R.id.chat_emoji_panel);
        findViewById(R.id.emoji_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji button toggles the panel, and the keyboard is hidden when the panel
                // opens.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this, 3, 7,
                new EmojiGridAdapter1.OnEmojiClickListener() {
                    @Override
                    public void onDeleteClick() {
                        deleteLastChar(editText);
                    }

                    @Override
                    public void onEmojiSelected(String emojiName, int emojiResId) {
                        // The emoji's name is inserted as text with an ImageSpan over it. The edit
                        // text therefore shows the picture while getText() still returns the name.
                        // The span is sized to 20 dp converted to pixels and inserted at the
                        // cursor.
                        SpannableString spanString = new SpannableString(emojiName);
                        Drawable drawable = getResources().getDrawable(emojiResId);
                        int densityDpi = DensityUtils.dpToPx(20f, MultipleSelectContactsActivity.this);
                        drawable.setBounds(0, 0, densityDpi, densityDpi);
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        spanString.setSpan(span, 0, emojiName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editText.getText().insert(editText.getSelectionStart(), spanString);
                    }
                });

        emojiViewPager.setAdapter(emojiPagerAdapter);

        // Existing dots and the old list are cleared first, so calling this again does not
        // duplicate indicators.
        ViewGroup parents = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        if (0 != parents.getChildCount()) {
            parents.removeAllViews();
        }
        if (null != indicatorViews) {
            indicatorViews.clear();
        }
        int count = emojiPagerAdapter.getCount();
        indicatorViews = new ArrayList<View>(count);

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            // The horizontal padding scales with screen density. At a density of 2 each side gets
            // 8 pixels.
            int densityDpi = Float.valueOf(getScreenDensity()).intValue();
            imageView.setPadding(4 * densityDpi, 0, 4 * densityDpi, 0);
            imageView.setImageDrawable(SkinResources.getThemeDrawable(this, R.attr.emoji_dot));
            indicatorViews.add(imageView);
            parents.addView(imageView);
        }
        selectIndicator(0);
    }

    /**
     * 加载缓存的用户列表
     * */
    private void loadCachedUsers(){
        // Fills userList from the cache manager's per-org map when the org id is non-empty and
        // present. Otherwise userList stays the empty list made in initData.
        Timber.i("loadCacheOrgUserList begin");
        CacheManager cacheManager = AppContext.getInstance().getCacheManager();
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }

        // 缓存获取用户列表
        if (!TextUtils.isEmpty(orgId) && cacheManager.getOrgUserRelations().containsKey(orgId)) {
            userList = cacheManager.getOrgUserRelations().get(orgId);
        }

        if (null == userList)
            userList = new ArrayList<OrgUserListDefRelational>();
        // An empty list means nothing to show yet, so a waiting dialog is shown. showUsersOnUi
        // hides it after the background reload.
        if (null == userList || userList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mUserList size = %s", userList.size());
    }

    /**
     * 异步加载用户
     * */
    private void loadUsersAsync() {
        // The filtered list is built on a plain background thread and assigned to userList there.
        // Only the adapter update is moved to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                userList = filterUsers();
                showUsersOnUi();

            }
        }).start();
    }

    private void showUsersOnUi(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the waiting dialog whether or not it was shown, then hands the new list to
                // the adapter when it exists.
                hideWaittingDialog();
                if(null != listAdapter)
                    listAdapter.setUsers(userList);
            }
        });
    }

    /**
     * 获取记录列表显示的数据
     */
    private List<OrgUserListDefRelational> filterUsers() {
        // Keeps members who are not marked org-no-disturb and who have agreed. For example, from
        // three contacts where one has isOrgNoDisturb true, two are kept.
        Timber.i("filterOrgNoDisturbUser >>> begin");
        List<OrgUserListDefRelational> userList = new ArrayList<OrgUserListDefRelational>();

        // 获取当前组织下人员信息
        List<OrgUserListDefRelational> list = OrgApi.getOrgUserContacts(orgId, 0, hasPermission);

        if (null != list && list.size() > 0) {
            for (OrgUserListDefRelational item : list) {

                if (!item.isOrgNoDisturb() && item.isAgree()) {
                    userList.add(item);
                }
            }
        }

        Timber.i("filterOrgNoDisturbUser >>> end");

        return userList;
    }

    private void showEmojiPanel() {
        if (null != emojiPanel && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiPanel.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmojiPanel() {
        if (null != emojiPanel && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
    }

    private void initBottomViews(){
        bottomLayout = findViewById(R.id.multiple_edit_mem_bottom_layout);
        bottomParentLayout = (ViewGroup) findViewById(R.id.multiple_edit_mem_bottom_parent_layout);
    }


    /**
     * Gives the recording and video screens the current text after
     * AppNavigator.filterSpecialPrefix, or an empty string if the input bar is not set up.
     */
    private String getEncodedInputText() {
        if (null != editText) {
            return AppNavigator.filterSpecialPrefix(editText.getText().toString());
        }
        return "";
    }

    /**
     * Uses editText's window token, so it relies on initBottomBar having set editText. It does
     * nothing if the input method manager was not obtained.
     */
    public void hideKeyboard() {
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Feeds a delete key press into the edit text's own key handling instead of editing the text
     * directly. The emoji panel's delete button uses this.
     */
    public void deleteLastChar(EditText editText) {
        KeyEvent event = new KeyEvent(MotionEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * Adds one chip to the bottom strip and the member to selectedUsers. The strip is made visible
     * before the chip is added, then scrolled toward its end so the new chip is in view.
     */
    public void addSelectedUser(final OrgUserListDefRelational user){
        AppLogger.debug(logTag, "scrollViewAddChild");
        if (selectedViews.containsKey(user.getId())) {
            return;
        }

        AppLogger.debug(logTag, "=== add view ====");

        bottomLayout.setVisibility(View.VISIBLE);

        final View scrollViewChild = getLayoutInflater().inflate(
                R.layout.group_edit_mem_bottom_item , null);
        // Tapping a chip deselects that member. It drops them from both collections, detaches the
        // chip, and hides the strip when it becomes empty. It then clears the list checkbox
        // through uncheckUser.
        scrollViewChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedUsers.remove(user);
                selectedViews.remove(user.getId());

                bottomParentLayout.removeView(scrollViewChild);
                if (bottomParentLayout.getChildCount() <= 0) {
                    bottomLayout.setVisibility(View.GONE);
                }

                uncheckUser(user);
            }
        });
        TextView textView = (TextView) scrollViewChild.findViewById(R.id.group_edit_mem_bottom_item_tv);
        textView.setText(ApiManager.getUserRemarkInOrg(user.getUid(), user.getOrgId()));
        ImageView imageView = (ImageView) scrollViewChild.findViewById(R.id.group_edit_mem_bottom_item_iv);

        // Chip avatars always use display mode 1, unlike list rows, which derive the mode from
        // online status.
        ImageDisplayHelper.displayWithMode(1, user.getAvatarThumbnailUrl(), imageView);

        selectedUsers.add(user);
        selectedViews.put(user.getUid(), scrollViewChild);
        bottomParentLayout.addView(scrollViewChild);

        bottomLayout.scrollTo(bottomParentLayout.getWidth() + scrollViewChild.getWidth(), 0);
    }

    public void removeSelectedUser(final OrgUserListDefRelational user){
        AppLogger.debug(logTag, "=== remove view ====");
        // Looks the chip up by uid. A member with no chip returns early, which is what lets
        // select-all's uncheck loop run over every member.
        View scrollViewChild = selectedViews.get(user.getUid());
        if (scrollViewChild == null) {
            return;
        }

        selectedUsers.remove(user);
        selectedViews.remove(user.getUid());

        bottomParentLayout.removeView(scrollViewChild);
        if (bottomParentLayout.getChildCount() <= 0) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, as is a request code not listed below.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 27:
                // Parses the image picker's result into ContentValues with path, desc and
                // descColor keys for sendImages.
                List<ContentValues> images = MatisseResultParser.parse(data);
                sendImages(images);
                break;
            case 1008:
                sendVoiceFromIntent(data);
                break;
            case 1004:
                if(data != null){
                    String url = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
                    String videoDesc = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
                    String videoDescColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");
                    // A video result without a URL sends nothing.
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    sendVideo(url, videoDesc, videoDescColor);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.session_send_picture_btn:
                // The image picker opens only when a network is available. The voice and video
                // screens are opened without a network check here.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    AppNavigator.pickImages(this, true);
                } else {
                    ToastUtils.showToastText(this, "请检查网络连接");
                }
                break;
            case R.id.session_voice_msg_view:
                // The recorder receives this class's canonical name and the current text. The
                // recorded result comes back in onActivityResult.
                AppNavigator.openRecording(this, MultipleSelectContactsActivity.class.getCanonicalName(), getEncodedInputText());
                break;
            case R.id.session_send_file_btn:
                sendFileAction();
                break;
            case R.id.emoji_url_btn:
                DialogUtil.showAddUrlDialog(MultipleSelectContactsActivity.this, linkInsertListener);
                break;
            case R.id.emoji_video_btn:
                AppNavigator.openVideoInput(this, MultipleSelectContactsActivity.class.getCanonicalName(), getEncodedInputText());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_select_contacts_layout);

        // The input method manager is fetched before the init methods so hideKeyboard works as
        // soon as any listener fires.
        this.inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        // Order matters: data first, then the list and the bottom strip, then the input bar and
        // the emoji panel that the list's handlers close.
        initData();
        initViews();
        initBottomBar();
        initEmojiPanel();
    }
}
