/*
 * Lets the user pick recipients from recent forwards, contacts, organizations, groups and
 * activities, then either forwards a message, file, card or share-media item to up to five
 * targets, or picks one user to receive a wallet transfer. parseIntent reads the launch extras and
 * fills the lists from the app cache, and initViews builds one adapter-backed page per source. A
 * background thread then reloads each list from the database and posts it to the UI thread through
 * the notify methods. Every tap goes through onCheckBoxClicked, which edits selectedList and
 * pushes that one list reference to every adapter and the search overlay. The header button runs
 * transmitMsg or transferAccounts; each forward's outcome comes back as a WbEvent on the event bus
 * and is tallied in onShareResult against the selection size.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectMemberAdapter;
import com.youth.weibang.adapter.ForwardHistoryAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.api.ActionMsgSender;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.youth.weibang.widget.SearchForwardWidget;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * 选择联系人
 */
public class SelectContactActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static String TAG = "SelectContactActivity";

    /**
     * Values carried in EXTRA_SOURCE_PAGE. PERSON, ORG, GROUP, ACTION and NOTICE choose the source
     * tip in buildSourceTip. FILE, CARD and SCHEME_CARD choose the send path in shareDispatch.
     * SCHEME_CARD also limits the selection to one target.
     */
    public static int SOURCE_PERSON = 0;
    public static int SOURCE_ORG = 1;
    public static int SOURCE_GROUP = 2;
    public static int SOURCE_SESSION = 3;
    public static int SOURCE_ACTION = 4;
    public static int SOURCE_NOTICE = 5;
    public static int SOURCE_SHARE_MEDIA = 6;
    public static int SOURCE_FILE = 7;
    public static int SOURCE_CARD = 8;
    public static int SOURCE_SCHEME_CARD = 9;

    /**
     * Extra keys written by the static start helpers below and read back in parseIntent.
     * EXTRA_USAGE holds a ForwardMode ordinal and EXTRA_MSG_TYPE a MessageHub.MessageType code.
     */
    public static String EXTRA_USAGE = "useage";
    public static String EXTRA_MSG_ID = "msg_id";
    public static String EXTRA_MSG_TYPE = "msg_type";
    public static String EXTRA_SOURCE_PAGE = "msg_source_page";
    public static String EXTRA_GROUP_NAME = "group_name";
    public static String EXTRA_SENDER_NAME = "sender_name";
    public static String EXTRA_FILE_PATH = "export_file_path";

    /**
     * Set from EXTRA_USAGE. It decides the header text, which pages exist, how many targets may be
     * selected and what the header button does.
     */
    private ForwardMode mode;
    /**
     * msgId and msgType are read only when mode is TRANSMIT_MSG, so in transfer mode msgType stays
     * null.
     */
    private String msgId = "";
    private MessageHub.MessageType msgType;
    private int sourcePage = SOURCE_PERSON;
    /**
     * These start as "" but parseIntent overwrites them with getStringExtra, which gives null for
     * a missing extra; their readers use TextUtils.isEmpty, which accepts null.
     */
    private String senderName = "";
    private String groupName = "";
    private String filePath = "";
    /**
     * Written by the thread started in loadFileValues and read on the main thread in apiSendFile;
     * volatile lets the main thread see the background write. It stays null outside file
     * forwarding.
     */
    private volatile ContentValues fileValues = null;
    /**
     * These three are replaced by empty instances when the launch extras lack them, so later
     * getter calls on them never meet a null holder.
     */
    private ShareMediaMsgDef shareMediaDef = null;
    private CardMsgDef cardDef = null;
    private SchemeCardDef schemeCardDef = null;
    /**
     * From MsgApiHelper.isOnlineStatusHidden; passed as the last argument of
     * OrgApi.getOrgUserContacts when the full org member list is loaded.
     */
    private boolean orgVisible = false;

    /**
     * The ordinal of this enum is what travels in EXTRA_USAGE, so reordering the constants changes
     * what existing callers request.
     */
    public enum ForwardMode {
        NONE,
        TRANSMIT_MSG,
        TRANSFER_ACCOUNTS;

        public static ForwardMode fromIndex(int index) {
            // Out-of-range indexes fall back to NONE: -1 or 3 give NONE, while 1 gives
            // TRANSMIT_MSG.
            if (index < 0 || index >= ForwardMode.values().length) {
                return NONE;
            }

            return ForwardMode.values()[index];
        }
    }


    /**
     * The tab strip and the underline are both bound to viewPager in initTabs and kept on the same
     * page.
     */
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * actionListWrapper wraps groupAdapter and is what notifyGroupChanged refreshes;
     * actionPageWrapper wraps actionAdapter for the activity page. orgListWrapper and
     * contactListWrapper wrap their own pages.
     */
    private WrapperExpandableListAdapter actionListWrapper;
    private WrapperExpandableListAdapter orgListWrapper;
    private WrapperExpandableListAdapter contactListWrapper;
    private WrapperExpandableListAdapter actionPageWrapper;

    /**
     * actionAdapter is created only when the activity page is built, so every other use of it
     * checks for null first.
     */
    private ForwardHistoryAdapter historyAdapter;
    private SelectMemberAdapter contactAdapter;
    private SelectMemberAdapter orgAdapter;
    private SelectMemberAdapter groupAdapter;
    private SelectMemberAdapter actionAdapter;

    /**
     * Each map goes from a category, org, group or activity id to its member rows, and each list
     * holds one header row per id. parseIntent fills them in place from the cache; the background
     * loaders later replace the references with fully built new collections.
     */
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> orgUserMap;
    private List<SimpleUserInfoDef> orgList;
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> categoryUserMap;
    private List<SimpleUserInfoDef> categoryList;
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> groupUserMap;
    private List<SimpleUserInfoDef> groupList;
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> actionUserMap;
    private List<SimpleUserInfoDef> actionList;

    /**
     * historyList holds up to four recent forward targets, followed by recent sessions not already
     * present, capped at 20 in parseIntent. It stays null outside TRANSMIT_MSG. recentSessionList
     * is only a staging list for loadRecentSessions.
     */
    private List<ForwardHistoryDef> historyList;
    private List<ForwardHistoryDef> recentSessionList;

    /**
     * Inflated in initViews; actionListView stays null when the activity page is not built.
     */
    public ViewPager viewPager;
    public FloatingGroupExpandableListView contactListView;
    public FloatingGroupExpandableListView orgListView;
    public FloatingGroupExpandableListView groupListView;
    public FloatingGroupExpandableListView actionListView;
    public ListView historyListView;

    /**
     * Created lazily by the first addSelect, so it is null until something is picked. The same
     * reference goes to every adapter and to the search overlay, which all read it as the current
     * selection.
     */
    private List<SimpleUserInfoDef> selectedList = null;

    /**
     * successCount is reset by each transmitMsg and incremented for every result event with code
     * 200; pendingCount counts failure dialogs still on screen.
     */
    private int successCount = 0;
    private int pendingCount = 0;
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the search overlay when it was showing; otherwise it
        // returns to the home tabs and closes this screen.
        if (SearchForwardWidget.hide()) {
            return;
        }
        HomeTabsActivity.backToHomeTabs(this);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact_activity_layout);

        // Registered before any send can start so that the send results reach onEventMainThread;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Must come before initViews, which reads mode, msgType, sourcePage and the cached lists
        // that parseIntent fills.
        parseIntent();

        initViews();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the search overlay so it is not left attached over the content when the screen
        // comes back.
        SearchForwardWidget.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.i("onResume >>> ");
        // transmitMsg and transferAccounts disable the button; this re-enables it when the user
        // comes back, for example from the wallet transfer screen.
        setRightBtnEnable(true);
    }

    // 处理接收到的消息
    public void onEventMainThread(WbEvent event) {
        // Only the send-result actions raised by the send calls on this screen are handled. Each
        // result re-enables the header button, counts one success when the code is 200, and is
        // passed on to onShareResult with the target def when the event carries one.
        if (WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID == event.getAction()
                || WbEvent.ActionType.WB_SHARE_MSG_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_O2O_SHARE_MEDIA_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_QUN_SHARE_MEDIA_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_ORG_SHARE_MEDIA_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_FILE_ORGID == event.getAction()
                || WbEvent.ActionType.WB_SEND_FILE_BY_GROUPID == event.getAction()
                || WbEvent.ActionType.WB_SEND_FILE_BY_UID == event.getAction()
                || WbEvent.ActionType.WB_SEND_O2O_CARD_MSG_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_ORG_CARD_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_QUN_CARD_API == event.getAction()
                || WbEvent.ActionType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API == event.getAction()) {
            // 200 is the only code treated as success; every other code goes down the failure
            // branch in onShareResult.
            if (event.getCode() == 200) {
                successCount++;
            }

            setRightBtnEnable(true);

            // When the payload is not a SimpleUserInfoDef, the failure text is built without a
            // target name.
            if (event.getPayload() != null && event.getPayload() instanceof SimpleUserInfoDef) {
                onShareResult(event.getCode(), event.getKey(), (SimpleUserInfoDef) event.getPayload());
            } else {
                onShareResult(event.getCode(), event.getKey(), null);
            }
        }
    }

    /**
     * Any code other than 200, including the 0 that shareDispatch uses for a blocked target, shows
     * a failure dialog with ds as the reason. The success dialog appears only when successCount
     * reaches the selection size. Example with three targets: two 200 results and one 500 give
     * successCount 2, so no success dialog shows, and closing the failure dialog finishes the
     * screen.
     */
    private void onShareResult(int apiResultCode, String ds, SimpleUserInfoDef def) {
        Timber.i("onApiShareMsgResult >>> code = %s, ds = %s", apiResultCode, ds);

        if (200 != apiResultCode) {
            // Counted before the dialog opens, so several failures in one batch each add one and
            // the screen waits for all of them to be closed.
            pendingCount++;
            String dialogText = buildFailMessage(getDisplayName(def), ds);
            DialogUtil.showConfirmTextSingleButtonDialog(this,
                    getString(R.string.dialog_wb_title),
                    dialogText,
                    getString(R.string.dialog_sure_btn), false, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pendingCount--;
                            // Only closing the last open failure dialog finishes the screen;
                            // earlier ones just decrement the count.
                            if (pendingCount <= 0) {
                                finishActivity();
                            }
                        }
                    });
        } else if (selectedList != null && selectedList.size() == successCount) {
            String dialogText = "转发成功";
            DialogUtil.showConfirmTextSingleButtonDialog(this,
                    getString(R.string.dialog_wb_title),
                    dialogText,
                    getString(R.string.dialog_sure_btn), false, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishActivity();
                        }
                    });
        }
    }

    /**
     * 构建失败提示信息
     *
     * @param name 转发对象名称
     * @param ds 错误描述
     */
    private String buildFailMessage(String name, String ds) {
        // Four texts, chosen by which of name and reason are non-empty. For example, name "Team A"
        // with an empty reason gives "转发给【Team A】失败", and both empty give the plain "转发失败".
        String dialogText;
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(ds)) {
                dialogText = String.format("转发给【%s】失败，失败原因：%s", name, ds);
            } else {
                dialogText = String.format("转发给【%s】失败", name);
            }
        } else if (!TextUtils.isEmpty(ds)) {
            dialogText = String.format("转发失败，失败原因：%s", ds);
        } else {
            dialogText = "转发失败";
        }
        return dialogText;
    }

    /**
     * 构建来源提示信息
     */
    private String buildSourceTip() {
        // The tip is passed to MsgApiHelper.shareMsg in sendMsgToSession. A person source shows
        // only the sender name, or a fixed text when there is none. ORG, GROUP, ACTION and NOTICE
        // add their prefix plus buildSourceTag. Every other source page gets "".
        if (sourcePage == SOURCE_PERSON) {
            return !TextUtils.isEmpty(senderName) ? "消息转自于 " + senderName : "消息来自于转发";
        } else if (sourcePage == SOURCE_ORG) {
            return "消息转自于组织" + buildSourceTag(groupName, senderName);
        } else if (sourcePage == SOURCE_GROUP) {
            return "消息转自于群组" + buildSourceTag(groupName, senderName);
        } else if (sourcePage == SOURCE_ACTION) {
            return "消息转自于活动" + buildSourceTag(groupName, senderName);
        } else if (sourcePage == SOURCE_NOTICE) {
            return "消息转自于公告" + buildSourceTag(groupName, senderName);
        } else {
            return "";
        }
    }

    /**
     * 获取显示名称
     * @param def 用户/群组名称信息
     */
    private String getDisplayName(SimpleUserInfoDef def) {
        // Prefers the user's display name and falls back to the group name, so group, org and
        // activity targets still get a label. A null def gives "".
        String name = "";
        if (def != null) {
            name = def.getDisplayUserName();
            if (TextUtils.isEmpty(name)) {
                name = def.getGroupName();
            }
        }
        return name;
    }

    // 解析Intent
    private void parseIntent() {
        Intent intent = getIntent();
        // A missing EXTRA_USAGE reads as NONE's ordinal, so the screen then has no header action.
        int usage = intent.getIntExtra(EXTRA_USAGE, ForwardMode.NONE.ordinal());
        mode = ForwardMode.fromIndex(usage);
        if (mode == ForwardMode.TRANSMIT_MSG) {
            // A missing type code becomes MSG_NONE; forwards started from a file or a scheme card
            // pass no type and land here.
            int msgTypeCode = intent.getIntExtra(EXTRA_MSG_TYPE, MessageHub.MessageType.MSG_NONE.getCode());
            msgType = MessageHub.MessageType.fromCode(msgTypeCode);
            msgId = intent.getStringExtra(EXTRA_MSG_ID);
        }
        // With no source extra the page counts as a person source, which also picks the person
        // form of the tip in buildSourceTip.
        sourcePage = intent.getIntExtra(EXTRA_SOURCE_PAGE, SOURCE_PERSON);
        senderName = intent.getStringExtra(EXTRA_SENDER_NAME);
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME);
        filePath = intent.getStringExtra(EXTRA_FILE_PATH);

        // The three serializable extras are read under fixed keys that the start helpers write; an
        // empty instance stands in when one is absent.
        shareMediaDef = (ShareMediaMsgDef) intent.getSerializableExtra("gbdjek.intent.action.SHARE_MEDIA_MSG_DEF");
        if (shareMediaDef == null) {
            shareMediaDef = new ShareMediaMsgDef();
        }

        cardDef = (CardMsgDef) intent.getSerializableExtra("gbdjek.intent.action.MSG_CARD_DEF");
        if (cardDef == null) {
            cardDef = new CardMsgDef();
        }

        // 卡片分享
        schemeCardDef = (SchemeCardDef) intent.getSerializableExtra("gbdjek.intent.extra.DEF");
        if (schemeCardDef == null) {
            schemeCardDef = new SchemeCardDef();
        }
        // 通讯录缓存
        CacheManager cacheManager = AppContext.getInstance().getCacheManager();
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        updateCategoryUsers(cacheManager.getPersonInfoMap());
        updateCategoryList(cacheManager.getCategoryList());
        updateOrgUsers(cacheManager.getOrgUserRelations());
        updateOrgList(cacheManager.getOrgList());
        updateGroupUsers(cacheManager.getGroupUserMap());
        updateGroupList(cacheManager.getGroupList());
        updateActionUsers(cacheManager.getActionUserMap());
        updateActionList(cacheManager.getActionList());

        // Read here, before the background loaders start, because loadOrgUserData uses it.
        orgVisible = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

        // 加载转发历史
        if (mode == ForwardMode.TRANSMIT_MSG) {
            loadForwardHistory();
            loadRecentSessions();
        }
        // At most four history entries come from loadForwardHistory, so this cap mostly limits the
        // recent sessions added after them; subList keeps a view of the first 20.
        if (historyList != null && historyList.size() > 20) {
            historyList = historyList.subList(0, 20);
        }

        // Starts reading the file early so apiSendFile usually finds fileValues already filled.
        if (SOURCE_FILE == sourcePage) {
            loadFileValues();
        }
    }

    /**
     * 构建具有前后缀标签的字符串。
     *
     * @param groupName 群组/组织名称
     * @param senderName 发送者名称
     */
    public String buildSourceTag(String groupName, String senderName) {
        // Builds the bracketed suffix of the source tip. Group "G" with sender "S" gives " [G-S]",
        // group only gives " [G]", sender only gives " [S]", and neither gives "".
        String retString = "";
        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(senderName)) {
            retString = " [" + groupName + "-" + senderName + "]";
        } else if (!TextUtils.isEmpty(groupName) && TextUtils.isEmpty(senderName)) {
            retString = " [" + groupName + "]";
        } else if (TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(senderName)) {
            retString = " [" + senderName + "]";
        }
        return retString;
    }

    // 初始化视图
    private void initViews() {
        // The header starts with no selection count.
        showHeaderBackBtn(true);
        updateHeaderText(0);

        // The header button runs the action for the current mode; in NONE mode a tap does nothing.
        setsecondImageView(SkinResources.getMsgLeftTextColorId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == ForwardMode.TRANSMIT_MSG) {
                    transmitMsg();
                } else if (mode == ForwardMode.TRANSFER_ACCOUNTS) {
                    transferAccounts();
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);

        // The history page is built in every mode but added to the pager only in TRANSMIT_MSG;
        // outside that mode its adapter gets the null historyList.
        historyListView = (ListView) inflater.inflate(R.layout.list_view, null);
        historyAdapter = new ForwardHistoryAdapter(this, getAppTheme(), historyList);
        historyListView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new ItemClickListener<ForwardHistoryDef>() {
            @Override
            public void onItemClick(ForwardHistoryDef def) {
                // History rows are converted to SimpleUserInfoDef so they go through the same
                // selection logic as the other pages.
                onCheckBoxClicked(SimpleUserInfoDef.convert(def));
            }
        });

        // The contact page starts from the cached category data; notifyCategoryChanged later swaps
        // in the database version.
        contactListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        contactAdapter = new SelectMemberAdapter(this, this.categoryUserMap, this.categoryList);
        contactListWrapper = new WrapperExpandableListAdapter(contactAdapter);
        contactListView.setAdapter(contactListWrapper);
        contactListView.setGroupIndicator(null);
        contactAdapter.setListener(new ItemClickListener<SimpleUserInfoDef>() {
            @Override
            public void onItemClick(SimpleUserInfoDef def) {
                onCheckBoxClicked(def);
            }
        });

        // The group page is wired through actionListWrapper, which notifyGroupChanged refreshes
        // after the group reload.
        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        groupAdapter = new SelectMemberAdapter(this, this.groupUserMap, this.groupList);
        actionListWrapper = new WrapperExpandableListAdapter(groupAdapter);
        groupListView.setAdapter(actionListWrapper);
        groupListView.setGroupIndicator(null);
        groupAdapter.setListener(new ItemClickListener<SimpleUserInfoDef>() {
            @Override
            public void onItemClick(SimpleUserInfoDef def) {
                onCheckBoxClicked(def);
            }
        });

        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        orgAdapter = new SelectMemberAdapter(this, this.orgUserMap, this.orgList);
        orgListWrapper = new WrapperExpandableListAdapter(orgAdapter);
        orgListView.setAdapter(orgListWrapper);
        orgListView.setGroupIndicator(null);
        orgAdapter.setListener(new ItemClickListener<SimpleUserInfoDef>() {
            @Override
            public void onItemClick(SimpleUserInfoDef def) {
                onCheckBoxClicked(def);
            }
        });

        // The activity page is built only for forwarding a non-file message. For files, and in the
        // other modes, activity targets are also removed from the history list, since apiSendFile
        // has no activity branch and transfers go to users.
        if ((mode == ForwardMode.TRANSMIT_MSG)
                && !(msgType == MessageHub.MessageType.MSG_ORG_FILE
                || msgType == MessageHub.MessageType.MSG_USER_FILE
                || msgType == MessageHub.MessageType.MSG_QUN_FILE
                || msgType == MessageHub.MessageType.MSG_NOTICE_BOARD_FILE
                || SOURCE_FILE == sourcePage)) {
            actionListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
            actionAdapter = new SelectMemberAdapter(this, this.actionUserMap, this.actionList);
            actionPageWrapper = new WrapperExpandableListAdapter(actionAdapter);
            actionListView.setAdapter(actionPageWrapper);
            actionListView.setGroupIndicator(null);
            actionAdapter.setListener(new ItemClickListener<SimpleUserInfoDef>() {
                @Override
                public void onItemClick(SimpleUserInfoDef def) {
                    onCheckBoxClicked(def);
                }
            });
        } else {
            removeActionHistory(historyList);
            historyAdapter.setData(historyList);
        }

        // Runs after all page views exist, because initTabs adds them to the pager.
        initTabs();

        // Starts the background reload for the mode; in NONE mode the pages keep only the cached
        // data.
        if (mode == ForwardMode.TRANSMIT_MSG) {
            loadOrgsForTransmit();
        } else if (mode == ForwardMode.TRANSFER_ACCOUNTS) {
            loadDataForTransfer();
        }

        // The edit box is not focusable, so a tap opens the search overlay instead of the
        // keyboard, and the header's own cancel button is hidden.
        findViewById(R.id.search_header_cancel_btn).setVisibility(View.GONE);
        View edtText = findViewById(R.id.search_header_editer);

        edtText.setFocusable(false);

        edtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout contentView = (FrameLayout) findViewById(R.id.select_contact_search_container);
                // The overlay gets the mode and the current selection, which may still be null.
                // Checks made in it go through onCheckBoxClicked like any page tap, and each
                // keyword change runs searchContacts, which feeds the results back to it.
                SearchForwardWidget.show(SelectContactActivity.this, contentView, findViewById(R.id.search_header_container), mode, selectedList, new SearchForwardWidget.SelectListener() {
                    @Override
                    public void onUserChecked(final SimpleUserInfoDef u) {
                        onCheckBoxClicked(u);
                    }

                    @Override
                    public void onKeywordChanged(String k) {
                        searchContacts(k);
                    }
                });
            }
        });
    }

    // 初始化标签页
    private void initTabs() {
        // Page order is Recent (forwarding only), Contacts, Organizations (org users only),
        // Groups, then Activities when forwarding, the database holds at least one activity and
        // the page was built. Each page is tagged with its label text.
        Vector<View> pages = new Vector<>();
        if (mode == ForwardMode.TRANSMIT_MSG) {
            pages.add(historyListView);
            historyListView.setTag("最近");
        }
        pages.add(contactListView);
        contactListView.setTag("联系人");
        if (ApiManager.isOrgUser()) {
            pages.add(orgListView);
            orgListView.setTag("组织");
        }
        pages.add(groupListView);
        groupListView.setTag("群组");
        if (mode == ForwardMode.TRANSMIT_MSG && ActionListDef.getDbActionListCount() > 0 && actionListView != null) {
            pages.add(actionListView);
            actionListView.setTag("活动");
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps every page alive while swiping, so each list keeps its scroll position and
        // expanded groups.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Keeps the tab strip's selected tab on the page the underline indicator reports.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }
        });
        // Opens on the first page, which is Recent when forwarding and Contacts otherwise.
        viewPager.setCurrentItem(0);
    }

    /**
     * 分发分享动作
     * @param def 转发对象信息
     */
    private void shareDispatch(final SimpleUserInfoDef def) {
        // Handles one selected target: checks whether the target may be messaged, reports a block
        // at once as a failure, otherwise starts the send that fits the content and records the
        // target in the forward history.
        Timber.i("shareDispatch >>> ");
        if (def == null) {
            return;
        }

        // The target's uid goes into the first parameter of getShareMsgAuth; a non-empty return is
        // the reason the target is blocked, and the def is also flagged no-disturb.
        String msgAuth = getShareMsgAuth(def.getUid(), def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
        def.setNoDisturb(!TextUtils.isEmpty(msgAuth));
        Timber.i("shareDispatch >>> shareMsgAuth = %s", msgAuth);
        if (!TextUtils.isEmpty(msgAuth)) {
            // Code 0 is not 200, so onShareResult shows the reason as a failure without any send
            // taking place, and no forward history is written for this target.
            onShareResult(0, msgAuth, def);
        } else {
            // A share-media notice with an id takes priority over the source page. After that come
            // file, contact card and scheme card sources; anything else is forwarded as an
            // existing message.
            if (MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG == msgType && !TextUtils.isEmpty(shareMediaDef.getId())) {
                apiSendShareMedia(def);
            } else if (SOURCE_FILE == sourcePage) {
                // 发送文件
                apiSendFile(def);
            } else if (SOURCE_CARD == sourcePage) {
                // 发送名片
                apiSendCardMsg(def);
            } else if (SOURCE_SCHEME_CARD == sourcePage) {
                // 分享CARD
                confirmSendMsg(def);
            } else {
                // The history entry below is written for every attempted send, before its result
                // arrives, and for scheme cards before the user confirms.
                sendMsgToSession(def);
            }

            // 保存转发历史
            ForwardHistoryDef.appendForwardHistoryItem(def.getUid(), def.getGroupId(), SessionListDef1.SessionType.getType(def.getSessionType()),
                    def.getAvatarUrl(), def.getDisplayUserName(), TimeUtils.getCurrentTimeMillis(),
                    def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
        }
    }

    /**
     * 根据目标会话类型换算转发后的消息类型
     * @param srcType 原消息类型
     * @param sessionType 目标会话类型
     */
    private MessageHub.MessageType convertMsgType(MessageHub.MessageType srcType, SessionListDef1.SessionType sessionType) {
        // Maps the source message to the same kind of message for the target session. For example,
        // MSG_QUN_PICTURE sent to a person gives MSG_USER_PICTURE and sent to an activity gives
        // MSG_ACTION_PIC. A session type with no branch, such as SESSION_NONE, gives MSG_NONE.
        MessageHub.MessageType targetType = MessageHub.MessageType.MSG_NONE;
        switch (srcType) {
            case MSG_USER_TEXT:
            case MSG_QUN_TEXT:
            case MSG_ORG_TEXT:
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ACTION_SMS:
            case MSG_ACTION_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_USER_TEXT;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_TEXT;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_TEXT;
                }
                // Text sent to an activity is stored and returned after the break instead of
                // returned at once; the outcome is the same.
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    targetType = MessageHub.MessageType.MSG_ACTION_TEXT;
                }
                break;
            case MSG_USER_PICTURE:
            case MSG_QUN_PICTURE:
            case MSG_ORG_PICTURE:
            case MSG_NOTICE_BOARD_PIC:
            case MSG_ACTION_PIC:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_USER_PICTURE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_PICTURE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_PICTURE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTION_PIC;
                }
                break;
            case MSG_USER_AUDIO:
            case MSG_QUN_AUDIO:
            case MSG_ORG_AUDIO:
            case MSG_NOTICE_BOARD_VOICE:
            case MSG_ACTION_VOICE:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_USER_AUDIO;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_AUDIO;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_AUDIO;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTION_VOICE;
                }
                break;
            // Files have no activity mapping, so a file forwarded to an activity gives MSG_NONE;
            // the activity page is not built for files.
            case MSG_USER_FILE:
            case MSG_QUN_FILE:
            case MSG_ORG_FILE:
            case MSG_NOTICE_BOARD_FILE:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_USER_FILE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_FILE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_FILE;
                }
                break;
            case MSG_ACTIVITY_POS:
            case MSG_SEND_O2O_POS:
            case MSG_SEND_ORG_POS:
            case MSG_SEND_QUN_POS:
            case MSG_SEND_TAG_GROUP_POS:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_SEND_O2O_POS;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_SEND_QUN_POS;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_SEND_ORG_POS;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTIVITY_POS;
                }
                break;
            case MSG_USER_VIDEO:
            case MSG_ORG_VIDEO:
            case MSG_QUN_VIDEO:
            case MSG_ACTION_VIDEO:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_USER_VIDEO;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_VIDEO;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_VIDEO;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTION_VIDEO;
                }
                break;
            case MSG_ACTIVITY_SHARE_MEDIA:
            case MSG_QUN_SHARE_MEDIA:
            case MSG_ORG_SHARE_MEDIA:
            case MSG_O2O_SHARE_MEDIA:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_O2O_SHARE_MEDIA;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_SHARE_MEDIA;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_SHARE_MEDIA;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA;
                }
                break;
            case MSG_ACTIVITY_CARD:
            case MSG_SEND_O2O_CARD:
            case MSG_SEND_ORG_CARD:
            case MSG_SEND_QUN_CARD:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_SEND_O2O_CARD;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_SEND_QUN_CARD;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_SEND_ORG_CARD;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTIVITY_CARD;
                }
                break;
            case MSG_SEND_O2O_IMG:
            case MSG_SEND_ORG_IMG:
            case MSG_SEND_QUN_IMG:
            case MSG_ACTIVITY_IMG:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_SEND_O2O_IMG;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_SEND_QUN_IMG;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_SEND_ORG_IMG;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTIVITY_IMG;
                }
                break;
            case MSG_O2O_STANDARD_SHARE:
            case MSG_ORG_STANDARD_SHARE:
            case MSG_QUN_STANDARD_SHARE:
            case MSG_ACTIVITY_STANDARD_SHARE:
                if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
                    return MessageHub.MessageType.MSG_O2O_STANDARD_SHARE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    return MessageHub.MessageType.MSG_QUN_STANDARD_SHARE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    return MessageHub.MessageType.MSG_ORG_STANDARD_SHARE;
                }
                if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    return MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE;
                }
                break;
            // Source types not listed here give MSG_NONE.
            default:
                return targetType;
        }
        return targetType;
    }

    /**
     * 转发消息到会话
     * @param def 转发对象信息
     */
    private void sendMsgToSession(SimpleUserInfoDef def) {
        // Forwards an existing message by id: the type is converted for the target's session, and
        // the source tip goes with it.
        MessageHub.MessageType targetType = convertMsgType(msgType, SessionListDef1.SessionType.getType(def.getSessionType()));
        String sourceTip = buildSourceTip();
        String uid = def.getUid();
        // Targets with no uid, like the org and group rows that searchContacts builds with an
        // empty uid, are addressed by their group id.
        String targetId = TextUtils.isEmpty(uid) ? def.getGroupId() : uid;
        MsgApiHelper.shareMsg(getMyUid(), msgId, msgType, sourceTip, targetType, targetId, def,
                PersonChatHistoryListDef.EnterType.getType(def.getEnterType()), def.getEnterId(), def.getEnterName());
    }

    /**
     * 跳转到选择联系人页面
     *
     * @param activity 入口活动
     * @param extern_msgType 分享卡片的消息类型
     * @param mCardDef 分享卡片内容
     */
    public static void startForwardCard(Activity activity, final int extern_msgType, final CardMsgDef mCardDef) {
        // Opens the picker to forward a contact card: the source page CARD makes shareDispatch use
        // apiSendCardMsg with the card id and type from the def.
        Timber.i("startForwardCard >>> msgType = %s", extern_msgType);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, ForwardMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_TYPE, extern_msgType);
        intent.putExtra(EXTRA_SOURCE_PAGE, SOURCE_CARD);
        intent.putExtra("gbdjek.intent.action.MSG_CARD_DEF", mCardDef);

        activity.startActivity(intent);
    }

    /**
     * 跳转到选择联系人页面
     *
     * @param activity 入口活动
     * @param extern_msgType 分享媒体的消息类型
     * @param mShareMediaMsgDef 分享媒体内容
     */
    public static void startForwardShareMedia(Activity activity, final int extern_msgType, final ShareMediaMsgDef mShareMediaMsgDef) {
        // Opens the picker for share media. Only a MSG_ORG_SHARE_MEDIA_NOTICE_MSG type with a def
        // that has an id goes through apiSendShareMedia; other types fall through to the generic
        // forward.
        Timber.i("startForwardShareMedia >>> msgType = %s", extern_msgType);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, ForwardMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_TYPE, extern_msgType);
        intent.putExtra(EXTRA_SOURCE_PAGE, SOURCE_SHARE_MEDIA);
        intent.putExtra("gbdjek.intent.action.SHARE_MEDIA_MSG_DEF", mShareMediaMsgDef);

        activity.startActivity(intent);
    }

    /**
     * 跳转到选择联系人页面
     *
     * @param activity 入口活动
     * @param mCardDef 分享卡片数据
     */
    public static void startShareCard(Activity activity, SchemeCardDef mCardDef) {
        // Opens the picker for a scheme card. No message type is passed, the selection is limited
        // to one target, and sending goes through the confirmation in confirmSendMsg.
        Timber.i("startShareCard >>> ");
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, ForwardMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_SOURCE_PAGE, SOURCE_SCHEME_CARD);
        intent.putExtra("gbdjek.intent.extra.DEF", mCardDef);

        activity.startActivity(intent);
    }

    /**
     * 跳转到选择联系人页面
     *
     * @param activity 入口活动
     * @param filePath 文件路径
     */
    public static void startForwardFile(Activity activity, final String filePath) {
        // Opens the picker to send a local file: only the path is passed, so msgType becomes
        // MSG_NONE and the file branch is chosen by source page.
        Timber.i("startForwardFile >>> filePath = %s", filePath);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, SelectContactActivity.ForwardMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_PAGE, SelectContactActivity.SOURCE_FILE);
        intent.putExtra(SelectContactActivity.EXTRA_FILE_PATH, filePath);

        activity.startActivity(intent);
    }

    /**
     * 跳转到选择联系人页面
     *
     * @param context 入口上下文
     */
    public static void startTransferAccounts(Context context) {
        // Opens the picker for a wallet transfer: only the usage extra is set, so there are no
        // history or activity pages and one user may be selected.
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_USAGE, SelectContactActivity.ForwardMode.TRANSFER_ACCOUNTS.ordinal());
        context.startActivity(intent);
    }

    /** 跳转到选择联系人页面
     *
     * @param context 入口上下文
     * @param mMsgId 消息ID
     * @param msgTypeCode 消息类型码
     * @param sourcePage 来源页面
     * @param groupName 群组名称
     * @param senderName 发送者名称
     */
    public static void startForwardMessage(Context context, final String mMsgId, final int msgTypeCode, final int sourcePage, final String groupName, final String senderName) {
        // Opens the picker to forward an existing message; the group and sender names end up in
        // the source tip that goes with the forward.
        Timber.i("startForwardMessage >>> groupName = %s, displayName = %s", groupName, senderName);
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_USAGE, SelectContactActivity.ForwardMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, mMsgId);
        intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, msgTypeCode);
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_PAGE, sourcePage);
        intent.putExtra(SelectContactActivity.EXTRA_GROUP_NAME, groupName);
        intent.putExtra(SelectContactActivity.EXTRA_SENDER_NAME, senderName);

        context.startActivity(intent);
    }

    /**
     * 选择被选择的对象
     * @param def 转发对象信息
     */
    private void onCheckBoxClicked(SimpleUserInfoDef def) {
        // Toggles one target. An exact match on uid, group id and session type is removed.
        // Otherwise removeSelect runs first and then addSelect. In single-target modes that clears
        // the old choice, so a tap moves the selection. When forwarding, it drops an entry for the
        // same uid and session type from another group, so one person picked in two groups is kept
        // once.
        Timber.i("onCheckBoxClicked >>> ");
        if (def != null) {
            boolean isExist = isExistInSelects(def.getUid(), def.getGroupId(), def.getSessionType());
            if (isExist) {
                removeSelect(def.getUid(), def.getGroupId(), def.getSessionType());
            } else {
                removeSelect(def.getUid(), def.getGroupId(), def.getSessionType());
                addSelect(def);
            }
            refreshSelectState();
        }
    }

    /**
     * 加载群组数据
     */
    private void loadGroupData(final String myUid) {
        // Builds a fresh group list and member map from the database and assigns both fields only
        // after the loop. Members whose uid equals myUid are skipped and a group remark replaces
        // the nickname. Forwarding passes "", so the current user stays in the lists there;
        // transfers pass the own uid and drop it.
        List<SimpleUserInfoDef> mGroupList = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> mPersonMap = new ConcurrentHashMap<>();
        {
            Timber.i("loadDbAllList group begin");
            List<GroupListDef> groupListDefs = ApiManager.getGroupList(getMyUid());
            if (groupList != null) {
                for (GroupListDef groupDef : groupListDefs) {
                    List<GroupUserListDef> userListDefs = ApiManager.getGroupUsers(groupDef.getGroupId());
                    List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                    for (GroupUserListDef def : userListDefs) {
                        if (!TextUtils.equals(myUid, def.getUid())) {
                            String nickname = def.getNickname();
                            if (!TextUtils.isEmpty(def.getGroupRemark())) {
                                nickname = def.getGroupRemark();
                            }
                            simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), groupDef.getGroupId(), groupDef.getGroupName(), def.getPinYin(), def.getIsOrg() != 0, PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
                        }
                    }
                    // Members are keyed by group id, the same id as the group's header row added
                    // next.
                    mPersonMap.put(groupDef.getGroupId(), simpleUserInfoDefs);
                    mGroupList.add(SimpleUserInfoDef.newGroupDef(groupDef.getGroupId(), groupDef.getGroupName(), SessionListDef1.SessionType.SESSION_GROUP.ordinal(), "", groupDef.getPinYin()));
                }
            }
            // The new collections replace the old references in one step after they are fully
            // built; the cached ones filled by parseIntent are dropped.
            groupList = mGroupList;
            groupUserMap = mPersonMap;
            Timber.i("loadDbAllList group end");
        }
    }

    /**
     * 加载组织用户信息
     *
     * @param myUid 本人ID
     * @param orgList 组织列表
     */
    private void loadOrgUserData(final String myUid, List<OrgListDef> orgList) {
        // Full member load for each org: members with org no-disturb set, members not yet
        // approved, and myUid are skipped, and an org remark replaces the nickname. Its map
        // replaces the quick preview from loadOrgUserSimple.
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> mPersonMap = new ConcurrentHashMap<>();
        {
            Timber.i("loadDbAllList orguser begin");
            if (orgList != null && orgList.size() > 0) {
                for (OrgListDef orgDef : orgList) {
                    List<OrgUserListDefRelational> orgUserListDefRelationals = OrgApi.getOrgUserContacts(orgDef.getOrgId(), 0, orgVisible);
                    List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                    for (OrgUserListDefRelational def : orgUserListDefRelationals) {
                        if (!(def.isOrgNoDisturb() || !def.isAgree() || TextUtils.equals(myUid, def.getUid()))) {
                            String nickname = def.getNickname();
                            if (!TextUtils.isEmpty(def.getOrgRemark())) {
                                nickname = def.getOrgRemark();
                            }
                            simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), orgDef.getOrgId(), orgDef.getOrgName(), def.getPinYin(), true, PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                        }
                    }
                    mPersonMap.put(orgDef.getOrgId(), simpleUserInfoDefs);
                }
            }
            orgUserMap = mPersonMap;
            Timber.i("loadDbAllList orguser end");
        }
    }

    /**
     * Fills the cached activity header rows, reusing the list object when it already exists.
     */
    private void updateActionList(List<ActionListDef> listDefs) {
        if (actionList == null) {
            actionList = new ArrayList<>();
        } else {
            actionList.clear();
        }

        if (listDefs != null && listDefs.size() > 0) {
            for (ActionListDef def : listDefs) {
                actionList.add(SimpleUserInfoDef.newGroupDef(def.getActionId(), def.getActionTitle(), SessionListDef1.SessionType.SESSION_ACTION.ordinal(), "", def.getPinYin()));
            }
        }
    }

    /**
     * Builds activity member rows from the cache, naming each activity through
     * ActionMsgSender.getActionTitle; pinyin is left empty for these rows.
     */
    private void updateActionUsers(ConcurrentHashMap<String, List<ActionUserListDef>> actionUsers) {
        if (actionUserMap == null) {
            actionUserMap = new ConcurrentHashMap<>();
        } else {
            actionUserMap.clear();
        }

        if (actionUsers != null && actionUsers.size() > 0) {
            for (Map.Entry<String, List<ActionUserListDef>> entry : actionUsers.entrySet()) {
                String actionId = entry.getKey();
                String actionName = ActionMsgSender.getActionTitle(actionId);
                List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                for (ActionUserListDef def : entry.getValue()) {
                    simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), def.getNickname(), def.getAvatarThumbnailUrl(), actionId, actionName, "", true, PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal()));
                }
                actionUserMap.put(actionId, simpleUserInfoDefs);
            }
        }
    }

    /**
     * A target counts as selected only when uid, group id and session type all match;
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isExistInSelects(String uid, String groupId, int sType) {
        Timber.i("isExistInSelects >>> uid = %s, groupId = %s, sType = %s", uid, groupId, sType);
        if (selectedList == null || selectedList.size() <= 0) {
            return false;
        }

        for (SimpleUserInfoDef u : selectedList) {
            if (TextUtils.equals(u.getUid(), uid) && TextUtils.equals(u.getGroupId(), groupId) && u.getSessionType() == sType) {
                return true;
            }
        }
        return false;
    }

    /**
     * In transfer and scheme-card modes any removal clears the whole list, since they hold at most
     * one target. When forwarding, the first entry with the same session type and the same uid is
     * removed; the group id is compared instead only when the uid is empty. The header count is
     * refreshed only in forwarding mode.
     */
    private void removeSelect(String uid, String groupId, int sType) {
        Timber.i("removeSelect >>> uid = %s, groupId = %s", uid, groupId);
        if (selectedList == null || selectedList.size() <= 0) {
            return;
        }

        if (ForwardMode.TRANSFER_ACCOUNTS == mode || SOURCE_SCHEME_CARD == sourcePage) {
            selectedList.clear();
        } else if (ForwardMode.TRANSMIT_MSG == mode) {
            SimpleUserInfoDef mDef = null;
            for (SimpleUserInfoDef u : selectedList) {
                if (!TextUtils.isEmpty(uid)) {
                    if (TextUtils.equals(u.getUid(), uid) && u.getSessionType() == sType) {
                        mDef = u;
                        break;
                    }
                } else {
                    if (TextUtils.equals(u.getGroupId(), groupId) && u.getSessionType() == sType) {
                        mDef = u;
                        break;
                    }
                }
            }

            if (mDef != null) {
                selectedList.remove(mDef);
            }
            updateHeaderText(selectedList.size());
        }
    }

    /**
     * Forwarding allows at most five targets and shows a toast for the sixth; transfer and
     * scheme-card modes silently ignore a second target. NONE mode has no limit. A null user
     * leaves the list created but empty.
     */
    private void addSelect(SimpleUserInfoDef user) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }

        if (ForwardMode.TRANSFER_ACCOUNTS != mode && SOURCE_SCHEME_CARD != sourcePage) {
            if (ForwardMode.TRANSMIT_MSG == mode && selectedList.size() >= 5) {
                ToastUtils.showToastText(this, getString(R.string.error_transmit_limit));
                return;
            }
        } else if (selectedList.size() >= 1) {
            return;
        }

        if (user != null) {
            Timber.i("addSelectDef >>> ");
            selectedList.add(user);
            updateHeaderText(selectedList.size());
        }
    }

    /**
     * Every page and the search overlay get the same list reference, so their check marks match
     * after any change.
     */
    private void refreshSelectState() {
        if (historyAdapter != null) {
            historyAdapter.setSelectedUsers(selectedList);
        }
        if (contactAdapter != null) {
            contactAdapter.setSelectedList(selectedList);
        }
        if (orgAdapter != null) {
            orgAdapter.setSelectedList(selectedList);
        }
        if (groupAdapter != null) {
            groupAdapter.setSelectedList(selectedList);
        }
        if (actionAdapter != null) {
            actionAdapter.setSelectedList(selectedList);
        }
        if (SearchForwardWidget.getInstance() != null) {
            SearchForwardWidget.getInstance().setSelectedUsers(selectedList);
        }
    }

    /**
     * 按关键字搜索联系人、组织、群组，并把结果交给搜索控件
     * @param keyword 关键字
     */
    private void searchContacts(String keyword) {
        // Searches the in-memory lists with a case-sensitive substring match on display name or
        // pinyin. Contact, org member and group member rows are always searched; org and group
        // rows themselves only when forwarding, since a transfer needs a user. Activity data is
        // not searched. An empty keyword gives an empty result list.
        List<SimpleUserInfoDef> results = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            if (categoryUserMap != null && categoryUserMap.size() > 0) {
                for (List<SimpleUserInfoDef> users : categoryUserMap.values()) {
                    if (users != null && users.size() > 0) {
                        for (SimpleUserInfoDef def : users) {
                            if (!def.getDisplayUserName().contains(keyword) && !def.getPinYin().contains(keyword)) {
                                continue;
                            }
                            // The search id adds the source kind so that one person found in
                            // several places stays distinct: user "u1" in category "c1" gets
                            // "u1_c1_category".
                            results.add(SimpleUserInfoDef.newSearchDef(def.getUid() + "_" + def.getGroupId() + "_category",
                                    def.getUid(), def.getAvatarUrl(), def.getDisplayUserName(),
                                    SearchUserDef.UserOriginClassify.CATEGORY_USER.ordinal(), def.getGroupName(),
                                    def.getGroupId(), def.isOrgUser(), def.getPinYin(), def.getSessionType(),
                                    def.getEnterId(), def.getEnterName(), def.getEnterType()));
                        }
                    }
                }
            }
            if (ForwardMode.TRANSMIT_MSG == mode && orgList != null && orgList.size() > 0) {
                for (SimpleUserInfoDef def : orgList) {
                    if (!def.getGroupName().contains(keyword) && !def.getPinYin().contains(keyword)) {
                        continue;
                    }
                    results.add(SimpleUserInfoDef.newSearchDef(def.getGroupId() + "_org", "", def.getAvatarUrl(),
                            def.getGroupName(), SearchUserDef.UserOriginClassify.ORG.ordinal(), def.getGroupName(),
                            def.getGroupId(), false, def.getPinYin(), def.getSessionType(), def.getEnterId(),
                            def.getEnterName(), def.getEnterType()));
                }
            }
            if (orgUserMap != null && orgUserMap.size() > 0) {
                for (List<SimpleUserInfoDef> users : orgUserMap.values()) {
                    if (users != null && users.size() > 0) {
                        for (SimpleUserInfoDef def : users) {
                            if (!def.getDisplayUserName().contains(keyword) && !def.getPinYin().contains(keyword)) {
                                continue;
                            }
                            results.add(SimpleUserInfoDef.newSearchDef(def.getUid() + "_" + def.getGroupId() + "_org_user",
                                    def.getUid(), def.getAvatarUrl(), def.getDisplayUserName(),
                                    SearchUserDef.UserOriginClassify.ORG_USER.ordinal(), def.getGroupName(),
                                    def.getGroupId(), def.isOrgUser(), def.getPinYin(), def.getSessionType(),
                                    def.getEnterId(), def.getEnterName(), def.getEnterType()));
                        }
                    }
                }
            }
            if (ForwardMode.TRANSMIT_MSG == mode && groupList != null && groupList.size() > 0) {
                for (SimpleUserInfoDef def : groupList) {
                    if (!def.getGroupName().contains(keyword) && !def.getPinYin().contains(keyword)) {
                        continue;
                    }
                    results.add(SimpleUserInfoDef.newSearchDef(def.getGroupId() + "_group", "", def.getAvatarUrl(),
                            def.getGroupName(), SearchUserDef.UserOriginClassify.GROUP.ordinal(), def.getGroupName(),
                            def.getGroupId(), false, def.getPinYin(), def.getSessionType(), def.getEnterId(),
                            def.getEnterName(), def.getEnterType()));
                }
            }
            if (groupUserMap != null && groupUserMap.size() > 0) {
                for (List<SimpleUserInfoDef> users : groupUserMap.values()) {
                    if (users != null && users.size() > 0) {
                        for (SimpleUserInfoDef def : users) {
                            if (!def.getDisplayUserName().contains(keyword) && !def.getPinYin().contains(keyword)) {
                                continue;
                            }
                            results.add(SimpleUserInfoDef.newSearchDef(def.getUid() + "_" + def.getGroupId()
                                    + "_group_user", def.getUid(), def.getAvatarUrl(), def.getDisplayUserName(),
                                    SearchUserDef.UserOriginClassify.GROUP_USER.ordinal(), def.getGroupName(),
                                    def.getGroupId(), def.isOrgUser(), def.getPinYin(), def.getSessionType(),
                                    def.getEnterId(), def.getEnterName(), def.getEnterType()));
                        }
                    }
                }
            }
        }
        // Results replace whatever the overlay showed before, including an empty list for an empty
        // keyword.
        SearchForwardWidget.getInstance().setUsers(results);
    }

    /**
     * Scheme-card and transfer modes show fixed titles. Forwarding shows the count, e.g. size 3
     * gives "转发给(3)", and 0 drops the count. NONE mode leaves the header unchanged.
     */
    private void updateHeaderText(int size) {
        if (SOURCE_SCHEME_CARD == sourcePage) {
            setHeaderText("选择");
        } else if (mode == ForwardMode.TRANSFER_ACCOUNTS) {
            setHeaderText("转账到");
        } else if (mode == ForwardMode.TRANSMIT_MSG) {
            if (size > 0) {
                setHeaderText("转发给(" + size + ")");
            } else {
                setHeaderText("转发给");
            }
        }
    }

    /**
     * 发送分享媒体
     * @param def 转发对象信息
     */
    private void apiSendShareMedia(final SimpleUserInfoDef def) {
        // Sends the share-media item by id to the target's session type: a person by uid, the
        // others by group id. A session type with no branch sends nothing, so no result event
        // comes back for that target.
        Timber.i("apiSendShareMedia >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ChatApiHelper.sendO2oShareMedia(this.getMyUid(), def.getUid(), shareMediaDef.getId(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupManager.sendQunShareMedia(this.getMyUid(), def.getGroupId(), shareMediaDef.getId(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgApi.sendOrgShareMedia(this.getMyUid(), def.getGroupId(), shareMediaDef.getId(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ActionMsgSender.sendActivityShareMediaMsg(this.getMyUid(), def.getGroupId(), MessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode(), shareMediaDef.getId(), def);
        }
    }

    /**
     * Removes activity targets from the list in place through the iterator.
     */
    private void removeActionHistory(List<ForwardHistoryDef> historyList) {
        if (historyList != null && historyList.size() > 0) {
            Iterator<ForwardHistoryDef> iterator = historyList.iterator();
            while (iterator.hasNext()) {
                ForwardHistoryDef def = iterator.next();
                if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 转发消息
     */
    private void transmitMsg() {
        // Forwards to every selected target. An empty selection only shows a toast. The button
        // stays disabled until a result event arrives or the screen resumes, and successCount
        // restarts at zero for this batch.
        Timber.i("transmitMsg >>> ");

        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.showToastText(this, "请选择转发对象");
            return;
        }

        setRightBtnEnable(false);

        this.successCount = 0;
        for (SimpleUserInfoDef def : selectedList) {
            shareDispatch(def);
        }
    }

    /**
     * 发送文件
     * @param def 转发对象信息
     */
    private void apiSendFile(final SimpleUserInfoDef def) {
        Timber.i("apiSendFile >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());
        // When the background read from loadFileValues has not finished yet, the file is read here
        // on the main thread before sending.
        if (fileValues == null) {
            fileValues = FileUtils.getFileContentValues(filePath);
        }
        // The size and the "data64" value come from the file values under fixed keys and are
        // passed to every send call below.
        int fileSize = ContentValuesUtil.getInt(fileValues, "file_size");
        ContentValuesUtil.getString(fileValues, "file_name");
        String data64 = ContentValuesUtil.getString(fileValues, "data64");
        // Only person, group and org targets are handled; activity targets are kept out of file
        // forwarding in initViews.
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ChatApiHelper.sendFile(this.getMyUid(), def.getUid(), filePath, data64, fileSize, "", "", def.getEnterId(),
                    def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()), null);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupManager.sendQunFile(this.getMyUid(), def.getGroupId(), filePath, data64, fileSize, "", "", null);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgApi.sendOrgFile(this.getMyUid(), def.getGroupId(), filePath, data64, fileSize, "", "", null);
        }
    }

    /**
     * 发送分享卡片
     * @param def 转发对象信息
     */
    private void apiSendCardMsg(final SimpleUserInfoDef def) {
        // Sends the card id and type from cardDef to the target's session: a person by uid with
        // its entry details, the other types by group id.
        Timber.i("apiSendCardMsg >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());

        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ChatApiHelper.sendO2OCardMsg(this.getMyUid(), def.getUid(), cardDef.getCardId(), cardDef.getType(), def.getEnterId(), def.getEnterName(), def.getEnterType(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupManager.sendQunCard(this.getMyUid(), def.getGroupId(), cardDef.getCardId(), cardDef.getType(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgApi.sendOrgCard(this.getMyUid(), def.getGroupId(), cardDef.getCardId(), cardDef.getType(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ActionMsgSender.sendActionCard(this.getMyUid(), def.getGroupId(), cardDef.getCardId(), cardDef.getType(), MessageHub.MessageType.MSG_ACTIVITY_CARD.getCode(), def);
        }
    }

    /**
     * 加载文件的内容值
     */
    private void loadFileValues() {
        // Runs off the main thread; apiSendFile reads the file itself if the user sends before
        // this completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The volatile write here is what apiSendFile reads on the main thread.
                fileValues = FileUtils.getFileContentValues(filePath);
            }
        }).start();
    }

    /**
     * 发送消息确认
     *
     * @param def 转发对象信息
     */
    private void confirmSendMsg(final SimpleUserInfoDef def) {
        // Scheme cards are not sent from here. The user confirms in a dialog that names the
        // target, then the target's chat screen opens with the card and this screen finishes. A
        // session type with no branch keeps the generic question.
        String text = "确认发送消息给对方？";
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            text = String.format("确认发送消息给:%s？", def.getDisplayUserName());
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            text = String.format("确认发送消息到群:%s？", def.getGroupName());
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            text = String.format("确认发送消息到组织:%s？", def.getGroupName());
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            text = String.format("确认发送消息到会议活动:%s？", def.getGroupName());
        }

        // Closing the dialog either way re-enables the header button; no result event is raised
        // for this path.
        DialogUtil.showNormalTextDialogWithDismiss(this, "温馨提示", text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    O2OSessionActivity1.startChatWithCard(SelectContactActivity.this, def.getUid(),
                            PersonChatHistoryListDef.EnterType.getType(def.getEnterType()), def.getEnterId(),
                            def.getEnterName(), schemeCardDef, "flag_activity_clear_top");
                } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                    GroupSessionActivity.launchWithCard(SelectContactActivity.this, def.getGroupId(), schemeCardDef, "flag_activity_clear_top");
                } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
                    OrgSessionTabActivity.start(SelectContactActivity.this, def.getGroupId(), 0, schemeCardDef, "flag_activity_clear_top");
                } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                    ActionSessionActivity1.launch(SelectContactActivity.this, def.getGroupId(), schemeCardDef, "flag_activity_clear_top");
                }
                finishActivity();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setRightBtnEnable(true);
            }
        });
    }

    /**
     * 转账到指定用户
     */
    private void transferAccounts() {
        // Transfers go to a single user, so only the first selection is used. The target goes into
        // the transfer history with the current time before the wallet transfer screen opens; this
        // screen stays open underneath.
        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.showToastText(this, "请选择联系人");
            return;
        }

        setRightBtnEnable(false);

        SimpleUserInfoDef def = selectedList.get(0);
        if (def != null) {
            WalletTransferHistoryDef.append(getMyUid(), AccountInfoDef.AccountType.USER.ordinal(),
                    def.getUid(), AccountInfoDef.AccountType.USER.ordinal(), def.getAvatarUrl(),
                    def.getDisplayUserName(), "", System.currentTimeMillis());
            WalletTransferActivity.start(this, getMyUid(), def.getUid(), def.getDisplayUserName(),
                    AccountInfoDef.AccountType.USER.ordinal(), AccountInfoDef.AccountType.USER.ordinal());
        }
    }

    // 加载用于转发的组织，群组，组织成员，群组成员
    private void loadOrgsForTransmit() {
        // Reloads every page on one background thread in this order: contacts, orgs, groups,
        // activities, a quick org member preview when none is cached, then the full org member
        // list. Each step posts its result to the UI thread before the next begins. The empty uid
        // keeps the current user in the lists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCategoryData("");
                notifyCategoryChanged();
                // 组织
                Timber.i("loadDbAllList orglist begin");
                List<SimpleUserInfoDef> mOrgList = new ArrayList<>();
                List<OrgListDef> orgListDefs = OrgApi.getJoinedOrgs(getMyUid());
                // When the user has joined no org, the cached org list from parseIntent is kept.
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    for (OrgListDef orgDef : orgListDefs) {
                        mOrgList.add(SimpleUserInfoDef.newGroupDef(orgDef.getOrgId(), orgDef.getOrgName(), SessionListDef1.SessionType.SESSION_ORG.ordinal(), "", orgDef.getPinYin()));
                    }
                    orgList = mOrgList;
                    notifyOrgUIDataChanged("orglist");
                }
                Timber.i("loadDbAllList orglist end mOrgListDefs size = %s", orgList.size());

                loadGroupData("");
                notifyGroupChanged();

                loadActionData();
                notifyActionChanged();
                // 组织成员快速加载
                if (orgUserMap == null || orgUserMap.size() <= 0) {
                    loadOrgUserSimple("", orgListDefs);
                    notifyOrgUIDataChanged("orgusersimple");
                }

                // Always runs last and replaces the preview or cached members with the full,
                // filtered list.
                loadOrgUserData("", orgListDefs);
                notifyOrgUIDataChanged("orguser");
            }
        }).start();
    }

    /**
     * 加载转账的组织，群组，组织成员，群组成员
     */
    private void loadDataForTransfer() {
        // Same order as the forwarding load, without activities, and with the own uid passed so
        // the current user is left out of every list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCategoryData(getMyUid());
                notifyCategoryChanged();
                // 组织
                Timber.i("loadDbAllList orglist begin");
                List<SimpleUserInfoDef> mOrgList = new ArrayList<>();
                List<OrgListDef> orgListDefs = OrgApi.getJoinedOrgs(getMyUid());
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    for (OrgListDef orgDef : orgListDefs) {
                        mOrgList.add(SimpleUserInfoDef.newGroupDef(orgDef.getOrgId(), orgDef.getOrgName(), SessionListDef1.SessionType.SESSION_ORG.ordinal(), "", orgDef.getPinYin()));
                    }
                    orgList = mOrgList;
                    notifyOrgUIDataChanged("orglist");
                }
                Timber.i("loadDbAllList orglist end mOrgListDefs size = %s", orgList.size());

                loadGroupData(getMyUid());
                notifyGroupChanged();
                // 组织成员快速加载
                if (orgUserMap == null || orgUserMap.size() <= 0) {
                    loadOrgUserSimple(getMyUid(), orgListDefs);
                    notifyOrgUIDataChanged("orgusersimple");
                }

                loadOrgUserData(getMyUid(), orgListDefs);
                notifyOrgUIDataChanged("orguser");
            }
        }).start();
    }

    /**
     * Builds activity rows and members from the database and replaces both fields once done. A
     * member's remark in the org that created the activity replaces the nickname.
     */
    private void loadActionData() {
        List<SimpleUserInfoDef> mActionList = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> mActionMap = new ConcurrentHashMap<>();
        {
            Timber.i("loadDbAllList action begin");
            List<ActionListDef> defs = ActionListDef.getDbActionList();
            if (actionList != null) {
                for (ActionListDef actionDef : defs) {
                    List<ActionUserListDef> userDefs = ActionUserListDef.getDbActionUserList(actionDef.getActionId());
                    List<SimpleUserInfoDef> userInfoDefs = new ArrayList<>();
                    for (ActionUserListDef def : userDefs) {
                        String remark = ApiManager.getUserRemarkInOrg(def.getUid(), actionDef.getCreateOrgId());
                        String displayUserName = def.getNickname();
                        if (!TextUtils.isEmpty(remark)) {
                            displayUserName = remark;
                        }
                        userInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), displayUserName, def.getAvatarThumbnailUrl(), actionDef.getActionId(), actionDef.getActionTitle(), "", true, PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal()));
                    }
                    mActionMap.put(actionDef.getActionId(), userInfoDefs);
                    mActionList.add(SimpleUserInfoDef.newGroupDef(actionDef.getActionId(), actionDef.getActionTitle(), SessionListDef1.SessionType.SESSION_ACTION.ordinal(), "", actionDef.getPinYin()));
                }
            }
            actionList = mActionList;
            actionUserMap = mActionMap;
            Timber.i("loadDbAllList action end");
        }
    }

    /**
     * Builds contact categories and their people from the database, skipping the given uid and
     * preferring a personal remark over the nickname. Category header rows carry SESSION_NONE as
     * their session type.
     */
    private void loadCategoryData(final String uid) {
        List<SimpleUserInfoDef> mCategoryList = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> mPersonMap = new ConcurrentHashMap<>();
        {
            Timber.i("loadDbAllList Category begin");
            List<CategoryListDef> defs = CategoryListDef.getDbCategoryList();
            if (defs != null && defs.size() > 0) {
                for (CategoryListDef categoryDef : defs) {
                    List<PersonInfoDef> personInfoDefs = ApiManager.getPersonsByCategory(categoryDef.getCategoryId());
                    List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                    for (PersonInfoDef def : personInfoDefs) {
                        if (!TextUtils.equals(uid, def.getUid())) {
                            String nickname = def.getNickname();
                            if (!TextUtils.isEmpty(def.getPersionRemark())) {
                                nickname = def.getPersionRemark();
                            }
                            simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), categoryDef.getCategoryId(), categoryDef.getCategoryName(), def.getPinYin(), def.getIsOrg() != 0, PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
                        }
                    }
                    mPersonMap.put(categoryDef.getCategoryId(), simpleUserInfoDefs);
                    mCategoryList.add(SimpleUserInfoDef.newGroupDef(categoryDef.getCategoryId(), categoryDef.getCategoryName(), SessionListDef1.SessionType.SESSION_NONE.ordinal(), "", categoryDef.getPinYin()));
                }
            }
            categoryList = mCategoryList;
            categoryUserMap = mPersonMap;
            Timber.i("loadDbAllList Category end");
        }
    }

    /**
     * Quick preview of org members for at most the first 20 orgs: with 25 orgs, the last 5 stay
     * empty until loadOrgUserData finishes. Members are filtered the same way as in the full load.
     */
    private void loadOrgUserSimple(String myUid, List<OrgListDef> orgList) {
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> mOrgPersonMap = new ConcurrentHashMap<>();
        Timber.i("loadDbAllList orgusersimple begin");
        int max = 20;
        int count = 0;
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef orgDef : orgList) {
                List<OrgUserListDefRelational> orgUserListDefRelationals = OrgApi.getSimpleOrgUsers(orgDef.getOrgId(), 30);
                List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                for (OrgUserListDefRelational def : orgUserListDefRelationals) {
                    if (!(def.isOrgNoDisturb() || !def.isAgree() || TextUtils.equals(myUid, def.getUid()))) {
                        String nickname = def.getNickname();
                        if (!TextUtils.isEmpty(def.getOrgRemark())) {
                            nickname = def.getOrgRemark();
                        }
                        simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), orgDef.getOrgId(), orgDef.getOrgName(), def.getPinYin(), true, PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                    }
                }
                mOrgPersonMap.put(orgDef.getOrgId(), simpleUserInfoDefs);
                // count is raised after each org is added, so the 20th org is included before the
                // loop stops.
                if (++count >= max) {
                    break;
                }
            }
        }
        orgUserMap = mOrgPersonMap;
        Timber.i("loadDbAllList orgusersimple end");
    }

    /**
     * Posts the contact data to the UI thread, where the adapter gets the new list and map and the
     * wrapper is told to redraw.
     */
    private void notifyCategoryChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contactAdapter != null) {
                    contactAdapter.setData(categoryList, categoryUserMap);
                }
                if (contactListWrapper != null) {
                    contactListWrapper.notifyDataSetChanged();
                }

                expandSingleGroups();
            }
        });
    }

    /**
     * from only labels the log line with the load step that triggered the refresh.
     */
    private void notifyOrgUIDataChanged(String from) {
        Timber.i("notifyOrgUIDataChanged >>> enter = %s", from);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orgAdapter != null) {
                    orgAdapter.setData(orgList, orgUserMap);
                }
                if (orgListWrapper != null) {
                    orgListWrapper.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }

    /**
     * The group page's wrapper is actionListWrapper, so that is the one refreshed here.
     */
    private void notifyGroupChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupAdapter != null) {
                    groupAdapter.setData(groupList, groupUserMap);
                }
                if (actionListWrapper != null) {
                    actionListWrapper.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }

    private void notifyActionChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (actionAdapter != null) {
                    actionAdapter.setData(actionList, actionUserMap);
                }
                if (actionPageWrapper != null) {
                    actionPageWrapper.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }

    /**
     * A page with exactly one group opens it, so its members show without a tap. The activity page
     * is checked only when it was built.
     */
    private void expandSingleGroups() {
        if (contactAdapter.getGroupCount() == 1) {
            contactListView.expandGroup(0);
        }
        if (orgAdapter.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }
        if (groupAdapter.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }
        if (actionAdapter != null && actionAdapter.getGroupCount() == 1) {
            actionListView.expandGroup(0);
        }
    }

    /**
     * Fills the cached category header rows, reusing the list object when it already exists.
     */
    private void updateCategoryList(List<CategoryListDef> listDefs) {
        if (this.categoryList == null) {
            this.categoryList = new ArrayList<>();
        } else {
            this.categoryList.clear();
        }

        if (listDefs != null && listDefs.size() > 0) {
            for (CategoryListDef def : listDefs) {
                this.categoryList.add(SimpleUserInfoDef.newGroupDef(def.getCategoryId(), def.getCategoryName(), SessionListDef1.SessionType.SESSION_NONE.ordinal(), "", def.getPinYin()));
            }
        }
    }

    /**
     * Builds contact rows from the cached map, naming each key through
     * ChatApiHelper.getCategoryName. Unlike loadCategoryData, the current user is not filtered out
     * here.
     */
    private void updateCategoryUsers(ConcurrentHashMap<String, List<PersonInfoDef>> orgUsers) {
        if (this.categoryUserMap == null) {
            this.categoryUserMap = new ConcurrentHashMap<>();
        } else {
            this.categoryUserMap.clear();
        }

        if (orgUsers != null && orgUsers.size() > 0) {
            for (Map.Entry<String, List<PersonInfoDef>> entry : orgUsers.entrySet()) {
                String orgId = entry.getKey();
                String orgName = ChatApiHelper.getCategoryName(orgId);
                List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                for (PersonInfoDef def : entry.getValue()) {
                    String nickname = def.getNickname();
                    if (!TextUtils.isEmpty(def.getPersionRemark())) {
                        nickname = def.getPersionRemark();
                    }
                    simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), orgId, orgName, def.getPinYin(), def.getIsOrg() != 0, PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
                }
                this.categoryUserMap.put(orgId, simpleUserInfoDefs);
            }
        }
    }

    /**
     * Cached org rows keep each org's avatar thumbnail, which the background reload passes as "".
     */
    private void updateOrgList(List<OrgListDef> orgListDefs) {
        if (this.orgList != null) {
            this.orgList.clear();
        } else {
            this.orgList = new ArrayList<>();
        }

        for (OrgListDef def : orgListDefs) {
            this.orgList.add(SimpleUserInfoDef.newGroupDef(def.getOrgId(), def.getOrgName(), SessionListDef1.SessionType.SESSION_ORG.ordinal(), def.getOrgAvatarThumbnailImgUrl(), def.getPinYin()));
        }
    }

    /**
     * Cached org members skip members with org no-disturb set and members not yet approved, but
     * not the current user.
     */
    private void updateOrgUsers(ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUsers) {
        if (this.orgUserMap == null) {
            this.orgUserMap = new ConcurrentHashMap<>();
        } else {
            this.orgUserMap.clear();
        }

        if (orgUsers != null && orgUsers.size() > 0) {
            for (Map.Entry<String, List<OrgUserListDefRelational>> entry : orgUsers.entrySet()) {
                String orgId = entry.getKey();
                String orgName = OrgApi.getOrgName(orgId);
                List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                for (OrgUserListDefRelational def : entry.getValue()) {
                    if (!(def.isOrgNoDisturb() || !def.isAgree())) {
                        String nickname = def.getNickname();
                        if (!TextUtils.isEmpty(def.getOrgRemark())) {
                            nickname = def.getOrgRemark();
                        }
                        simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), orgId, orgName, def.getPinYin(), true, PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                    }
                }
                this.orgUserMap.put(orgId, simpleUserInfoDefs);
            }
        }
    }

    /**
     * Fills the cached group header rows, reusing the list object when it already exists.
     */
    private void updateGroupList(List<GroupListDef> listDefs) {
        if (this.groupList == null) {
            this.groupList = new ArrayList<>();
        } else {
            this.groupList.clear();
        }

        if (listDefs != null && listDefs.size() > 0) {
            for (GroupListDef def : listDefs) {
                this.groupList.add(SimpleUserInfoDef.newGroupDef(def.getGroupId(), def.getGroupName(), SessionListDef1.SessionType.SESSION_GROUP.ordinal(), "", def.getPinYin()));
            }
        }
    }

    /**
     * Builds cached group members named through GroupManager.getGroupName, preferring a group
     * remark over the nickname.
     */
    private void updateGroupUsers(ConcurrentHashMap<String, List<GroupUserListDef>> orgUsers) {
        if (this.groupUserMap == null) {
            this.groupUserMap = new ConcurrentHashMap<>();
        } else {
            this.groupUserMap.clear();
        }

        if (orgUsers != null && orgUsers.size() > 0) {
            for (Map.Entry<String, List<GroupUserListDef>> entry : orgUsers.entrySet()) {
                String groupId = entry.getKey();
                String groupName = GroupManager.getGroupName(groupId);
                List<SimpleUserInfoDef> simpleUserInfoDefs = new ArrayList<>();
                for (GroupUserListDef def : entry.getValue()) {
                    String nickname = def.getNickname();
                    if (!TextUtils.isEmpty(def.getGroupRemark())) {
                        nickname = def.getGroupRemark();
                    }
                    simpleUserInfoDefs.add(SimpleUserInfoDef.newUserDef(def.getUid(), nickname, def.getAvatarThumbnailUrl(), groupId, groupName, def.getPinYin(), def.getIsOrg() != 0, PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
                }
                this.groupUserMap.put(groupId, simpleUserInfoDefs);
            }
        }
    }

    /**
     * Drops history whose target no longer exists, from both the stored records and this list,
     * then keeps at most the first four entries that have a display name, in the order
     * listForwardDefs returns them.
     */
    private void loadForwardHistory() {
        if (this.historyList == null) {
            this.historyList = new ArrayList<>();
        }

        List<ForwardHistoryDef> historyDefs = ForwardHistoryDef.listForwardDefs();
        if (historyDefs != null && historyDefs.size() > 0) {
            Iterator<ForwardHistoryDef> iterator = historyDefs.iterator();
            while (iterator.hasNext()) {
                ForwardHistoryDef def = iterator.next();
                // Group, org and activity records are checked and deleted by parent id; person
                // records by forward id.
                if (def.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal() && !GroupListDef.isGroupExist(def.getForwardPId())) {
                    ForwardHistoryDef.deleteDef(def.getForwardPId(), def.getForwardType());
                    iterator.remove();
                } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal() && !OrgListDef.isOrgExist(def.getForwardPId())) {
                    ForwardHistoryDef.deleteDef(def.getForwardPId(), def.getForwardType());
                    iterator.remove();
                } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal() && !ActionListDef.isExistInActionList(def.getForwardPId())) {
                    ForwardHistoryDef.deleteDef(def.getForwardPId(), def.getForwardType());
                    iterator.remove();
                } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal() && !UserInfoDef.isExistInUserInfoList(def.getForwardId())) {
                    ForwardHistoryDef.deleteDef(def.getForwardId(), def.getForwardType());
                    iterator.remove();
                }
            }
        }

        if (historyDefs == null || historyDefs.size() <= 0) {
            return;
        }

        Timber.i("loadHistoryDefs >>> size = %s", historyDefs.size());

        for (ForwardHistoryDef def : historyDefs) {
            if (TextUtils.isEmpty(def.getDisplayName())) {
                continue;
            }
            historyList.add(def);
            if (historyList.size() >= 4) {
                break;
            }
        }
    }

    /**
     * Appends recent sessions that are not already in the history. Group, org and activity
     * sessions are stored with their session id as the parent id and an empty forward id. Person
     * sessions keep the session id as forward id and the entry id as parent id. Other session
     * types are skipped.
     */
    private void loadRecentSessions() {
        Timber.i("loadLastSessionList >>> ");
        if (this.recentSessionList == null) {
            this.recentSessionList = new ArrayList<>();
        } else {
            this.recentSessionList.clear();
        }

        List<SessionListDef1> sessions = SessionListDef1.getTransSessionList();
        if (sessions != null && sessions.size() > 0) {
            for (SessionListDef1 def : sessions) {
                SessionListDef1.SessionType sType = SessionListDef1.SessionType.getType(def.getType());
                PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(def.getEnterType());
                String sessionId = def.getSessionId();
                String pId = def.getEnterId();
                String headUrl = "";
                if (def.getType() == SessionListDef1.SessionType.SESSION_ORG.ordinal() || def.getType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal() || def.getType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                    if (isContainInHistoryList("", def.getSessionId(), def.getTitle())) {
                        continue;
                    }
                    pId = def.getSessionId();
                    sessionId = "";
                    headUrl = def.getAvatarThumUrl();
                } else if (def.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    if (isContainInHistoryList(sessionId, pId, def.getTitle())) {
                        continue;
                    }
                    // The avatar for a person session comes from the stored user record.
                    UserInfoDef userDef = UserInfoDef.getDbUserDef(def.getSessionId());
                    headUrl = userDef.getAvatarThumbnailUrl();
                } else {
                    continue;
                }
                ForwardHistoryDef historyDef = ForwardHistoryDef.newForwardDef(sessionId, pId, sType, headUrl, def.getTitle(), def.getTime(), def.getEnterId(), def.getEnterName(), enterType);
                this.recentSessionList.add(historyDef);
            }
        }

        if (this.recentSessionList != null && this.recentSessionList.size() > 0) {
            Timber.i("loadLastSessionList >>> size = %s", recentSessionList.size());
            // Sessions go after the forward history, so history entries head the recent page.
            this.historyList.addAll(recentSessionList);
        }
    }

    /**
     * 判断历史记录中是否已包含该对象
     * @param forwardId 转发对象ID
     * @param forwardPId 转发对象所在组织/群组ID
     * @param name 转发对象名称
     */
    protected boolean isContainInHistoryList(String forwardId, String forwardPId, String name) {
        // Matches on a non-empty forward id or a non-empty parent id; two empty ids never match
        // and the name is only logged.
        Timber.i("isContainInHistoryList >>> name = %s, id = %s， pid= %s", name, forwardId, forwardPId);

        if (this.historyList != null && this.historyList.size() > 0) {
            for (ForwardHistoryDef def : this.historyList) {
                if (!TextUtils.isEmpty(forwardId) && TextUtils.equals(def.getForwardId(), forwardId)) {
                    return true;
                } else if (!TextUtils.isEmpty(forwardPId) && TextUtils.equals(def.getForwardPId(), forwardPId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断获取分享消息的权限
     * @param myId 对方用户ID
     * @param enterId 被分享者入口ID
     * @param enterName 被分享者入口名称
     * @param entryType 被分享者入口类型
     */
    public String getShareMsgAuth(String myId, String enterId, String enterName, PersonChatHistoryListDef.EnterType entryType) {
        // An empty return means the target may be messaged. Only org-type entries (ENTER_ORG,
        // ENTER_YOUTH_ORG, ENTER_NOTICE_COMMENT) are checked, in this order: target not in the
        // org, target still awaiting approval, target's no-disturb, then the user's own
        // no-disturb. The first failing check gives the reason text, and every other entry type
        // returns "".
        if (TextUtils.isEmpty(myId)) {
            return "";
        }

        Timber.i("getShareMsgAuth >>> optuid = %s, enterType = %s", myId, entryType);
        if (entryType == PersonChatHistoryListDef.EnterType.ENTER_ORG
                || entryType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG
                || entryType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            boolean isExistInOrg = OrgUserListDefRelational.isExistInMyOrg(myId, enterId);
            boolean userAgree = OrgApi.isUserAgreed(myId, enterId);
            boolean isOtherPartyOrgNoDisturb = ApiManager.isOrgNoDisturb(myId, enterId);
            boolean isMyOrgNoDisturb = ApiManager.isOrgNoDisturb(getMyUid(), enterId);

            Timber.i("getShareMsgAuth >>> isExistInOrg = %s, userAgree = %s, optNoDisturb = %s, myNoDisturb = %s",
                    isExistInOrg, userAgree, isOtherPartyOrgNoDisturb, isMyOrgNoDisturb);
            if (!isExistInOrg) {
                return "由于对方不在[" + enterName + "]组织里";
            } else if (!userAgree) {
                return "由于对方在[" + enterName + "]组织中处于待验证状态，您无法与TA一对一聊天或打电话";
            } else if (isOtherPartyOrgNoDisturb) {
                return "由于对方在[" + enterName + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话";
            } else if (isMyOrgNoDisturb) {
                return "由于您在[" + enterName + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话";
            } else {
                return "";
            }
        }

        return "";
    }
}
