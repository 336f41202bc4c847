/*
 * Builds and refreshes the home screen's common-use page: contact, map attention, notice,
 * organization and video sections, each filled from locally stored shortcut history and appended
 * to one vertical root layout. loadAllView walks the stored classify records and calls the
 * matching add*View method for each. Each section method compares freshly loaded history with the
 * list it last rendered and rebuilds only on a change. Each section finds its already attached
 * container by a string tag, so no container is added twice. Taps record classify hot counts and
 * open chats, notices or players, and long presses open org action menus or phone call menus.
 * onEvent forwards every event to the call controller and finishes asynchronous map attention
 * removals and phone-number lookups.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.module.OrgChatManager;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CommonUseVideoView;
import com.youth.weibang.widget.HorizontalContainerView;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.NoticeBoardView;
import com.youth.weibang.widget.OrgItemView;
import com.youth.weibang.widget.UserItemView;
import com.youth.weibang.widget.VerticalContainerView;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommonUseController {
    private BaseActivity activity;
    private View rootView;
    private LinearLayout rootLayout;
    private HorizontalContainerView contactsSection;
    private VerticalContainerView orgsSection;
    private VerticalContainerView noticeSection;
    private HorizontalContainerView mapAttenSection;
    private CommonUseVideoView videoSection;
    private boolean isEmpty = true;
    private String extraText = "";
    /**
     * Created once in the constructor and shared by every meeting-call action. It also receives
     * every event passed to onEvent.
     */
    private CallPaymentController callManager = null;
    /**
     * Replaced on each contact long press, so an asynchronous phone-number result reaching
     * handlePhoneResult goes to the most recently opened menu. It stays null until the first long
     * press, which is why the handler checks it.
     */
    private PhoneCallMenu phoneCallHelper = null;
    /**
     * Time of the last config upload in epoch milliseconds. Starting at zero means the first
     * syncCommonConfig call always passes the 30 minute throttle.
     */
    private long lastSyncTime = 0;
    private CommonUseCallback callback = null;
    /**
     * The list each section last rendered, kept only to diff against freshly loaded history. It is
     * null before a section's first build, and isListChanged treats null as empty.
     */
    private List<ShortcutHistoryDef> contactHistory = null, noticeHistory = null, orgHistory = null, videoHistory = null, mapAttenHistory = null;
    public interface CommonUseCallback {

    }

    /**
     * Last value read from isOnlineStatusHidden. A change forces the contact section to rebuild
     * even when its ids are unchanged. It starts false, so a hidden status on the first load
     * counts as a change.
     */
    private boolean lastConnectState = false;
    /**
     * The call controller is created before the root view because initRootView immediately runs
     * loadAllView. That way callManager already exists for the item callbacks and for onEvent.
     */
    public CommonUseController(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initCallManager();
        initRootView();
    }
    /**
     * Maps a menu label to an item whose click runs the matching action for the shortcut's org or
     * user. Labels are compared as whole strings, so they must match these literals exactly. A
     * null def, or a label not matched below, yields an item with an empty name and no callback.
     * Org actions add to the CLASSIFY_ORG hot count; call, SMS, map attention and itinerary
     * actions add to CLASSIFY_O2O.
     */
    private ListMenuItem createMenuItem(final String name, final ShortcutHistoryDef def){
        if(def == null){
            return new ListMenuItem("", null);
        }
        if(TextUtils.equals(name,  "组织详情")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    OrgChatManager.getInstance().setAdminLevel(activity, getCurrentUid(), def.getOrgId());
                }
            });
            return item;
        } else if(TextUtils.equals(name, "发布公告")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    AppNavigator.openNoticeEditTypeSelect(activity, def.getOrgId());
                }
            });
            return item;
        } else if(TextUtils.equals(name, "添加组织成员")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    openAddMember(def.getOrgId());
                }
            });
            return item;
        } else if(TextUtils.equals(name,  "创建会议活动")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    Intent intent = new Intent(activity, ActionConfigActivity.class);
                    intent.putExtra("remoteId", def.getOrgId());
                    activity.startActivity(intent);
                }
            });
            return item;
        } else if(TextUtils.equals(name, "群发消息")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    AppNavigator.openMultipleContactSelect(activity, def.getOrgId(), def.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                }
            });
            return item;
        } else if(TextUtils.equals(name, "批量申请足迹圈关注")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    Intent intent = new Intent(activity, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.orgIdIntentKey, def.getOrgId());
                    // The mode is sent as an enum ordinal, so the receiving activity must read it
                    // back with the same AttentionMode order.
                    intent.putExtra(MapAttentionMultSelectListActivity.modeIntentKey, MapAttentionMultSelectListActivity.AttentionMode.ADD_MAP_ATTEN.ordinal());
                    activity.startActivity(intent);
                }
            });
            return item;
        } else if(TextUtils.equals(name, "批量解除足迹圈关注")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    Intent intent = new Intent(activity, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.orgIdIntentKey, def.getOrgId());
                    intent.putExtra(MapAttentionMultSelectListActivity.modeIntentKey, MapAttentionMultSelectListActivity.AttentionMode.REMOVE_MAP_ATTEN.ordinal());
                    activity.startActivity(intent);
                }
            });
            return item;
        } else if(TextUtils.equals(name, "拨打会议电话")) {
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    // The shared controller serves every item, so this shortcut's enter id, name
                    // and type are set on it right before startCall.
                    callManager.updateEnterInfo(def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
                    callManager.startCall(def.getShortcutId(), "", "");
                }
            });

            // Only this item shows a side button. That button opens the phone call profile screen
            // instead of placing a call.
            item.setBtnShow(true);
            item.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhoneCallProfileActivity.class);
                    activity.startActivity(intent);
                }
            });
            return item;
        } else if(TextUtils.equals(name, "拨打手机电话")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The dial, the hot-count record and the server-side call record all run
                    // inside the permission callback, so they wait on the CALL_PHONE request.
                    PermissionHelper.requestSinglePermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermission() {
                            recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                            AppNavigator.callPhone(activity, def.getPhoneNum());
                            ApiManager.startMobilePhoneCall(def.getShortcutId(), null, def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
                        }
                    });

                }
            });
            return item;
        } else if(TextUtils.equals(name, "发送手机短信")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    AppNavigator.sendSms(activity, def.getPhoneNum(), "");
                }
            });
            return item;
        } else if(TextUtils.equals(name, "申请足迹圈关注")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    MapAttentionManager.syncLaunchMapAttention(def.getShortcutId());
                }
            });
            return item;
        } else if(TextUtils.equals(name, "查看对方行程")){
            ListMenuItem item = new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    Intent intent = new Intent(activity, MapAttentionActivity.class);
                    intent.putExtra(MapAttentionActivity.calledUidExtra, def.getShortcutId());
                    activity.startActivity(intent);
                }
            });
            return item;
        }
        return new ListMenuItem("", null);
    }


    /**
     * Falls back to an empty relation object when the database has no row for this org and user,
     * so callers can read a level without a null check. The level of that empty object then
     * decides which menu showOrgMenu builds.
     */
    private OrgUserListDefRelational loadOrgUserRelational(String orgId, String uid){
        OrgUserListDefRelational def = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);
        if(def == null){
            def = new OrgUserListDefRelational();
        }
        return def;

    }
    //加载足迹圈历史记录
    private List<ShortcutHistoryDef> loadMapAttenHistory(int count){
        // Stored MAP_ATTEN history wins: if any exists, up to count entries are copied and
        // returned. Only when none is stored does the method seed history from the current
        // attention user list. It takes the first count users and saves each as a MAP_ATTEN
        // shortcut with hot times 1 and one shared creation time, so the next call finds them in
        // storage. With count 5 and eight attention users, five are saved and returned.
        List<ShortcutHistoryDef> historyList = new ArrayList<>();
        List<ShortcutHistoryDef> mapAttenHistory = ShortcutHistoryDef.getDbShortcutHistoryDefs(
                ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), count);
        if(mapAttenHistory != null && mapAttenHistory.size() > 0){
            for(int i = 0; i < mapAttenHistory.size(); i++){
                historyList.add(mapAttenHistory.get(i));
                // Trims the stored result to count in case the query returns more than asked.
                if(historyList.size() == count){
                    break;
                }
            }
        }
        if(historyList.size() > 0){
            return historyList;
        }
        List<MapAttentionUserListDef> mAttentionUserList = MapAttentionManager.getAttentioningUserList();
        if(mAttentionUserList != null && mAttentionUserList.size() > 0){

            long now = System.currentTimeMillis();
            for(int i = 0; i < mAttentionUserList.size(); i++){
                if(i >= count){
                    break;
                }
                MapAttentionUserListDef mDef = mAttentionUserList.get(i);
                UserInfoDef userInfoDef = ApiManager.getDbUserInfo(mDef.getCalledUid());
                String userName = ApiManager.getUserDisplayName(mDef.getCalledUid());
                ShortcutHistoryDef def = ShortcutHistoryDef.newMapAttenDef(mDef.getCalledUid(), userInfoDef.getAvatarThumbnailUrl(), userName, 1);
                def.setCreateTime(now);
                ShortcutHistoryDef.saveSafelyByWhere(def, mDef.getCalledUid(), ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());
                historyList.add(def);

            }
        }
        return historyList;
    }

    /** 处理电话号码获取结果 */
    private void handlePhoneResult(ResBodyGetLowerOrgUserPhone resBody){
        // A non-null body arrives only when the lookup returned code 200 with a payload, so the
        // menu is shown for the fetched phone number. A null body, which onEvent sends for any
        // other code, falls back to the traced call menu.
        if(resBody != null){
            if(phoneCallHelper != null){
                phoneCallHelper.showCallMenuForPhone(resBody.getData().getToPhone(), true);
            }
        }else{
            if(phoneCallHelper != null){
                phoneCallHelper.showCallMenuWithTrace();
            }
        }
    }

    /**
     * 打开公告
     */
    private void openNotice(ShortcutHistoryDef def){

        // Share-media notices never read the local notice table. Their description is parsed, and
        // the URL detail is opened with the org's values. If parsing yields nothing or the result
        // has no URL detail, the tap does nothing.
        if(MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == def.getMsgType()){
            ShareMediaInfo shareMediaInfo = ShareMediaParser.parseShareMediaInfo(def.getDesc());
            if (shareMediaInfo == null) {
                shareMediaInfo = new ShareMediaInfo();
            }

            if (shareMediaInfo != null && shareMediaInfo.getUrlDetail() != null) {
                AppNavigator.openUrlDetail(activity, ShareUrlBuilder.shareInfoUrlDetail(shareMediaInfo), ShareUrlBuilder.buildOrgValues(def.getOrgId()));
            }
            return;
        }
        // Other notice types are looked up by org, id and type. When none is stored, a minimal
        // model is built from the shortcut, so the next screen still gets the notice id, type and
        // org.
        OrgNoticeBoardListDef1 model = OrgNoticeBoardListDef1.getDbNoticeDef(def.getOrgId(), def.getShortcutId(), def.getMsgType());
        if(model == null){
            model = new OrgNoticeBoardListDef1();
            model.setNoticeBoardId(def.getShortcutId());
            model.setOriginalNoticeId(def.getShortcutId());
            model.setNoticeBoardType(def.getMsgType());
            model.setOrgId(def.getOrgId());
        }
        // Board-share notices open their share URL in the detail view instead of the comment
        // screen.
        if(MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == def.getMsgType()){
            // 根据分享的 url 跳转
            AppNavigator.openUrlDetail(activity,
                    ShareUrlBuilder.buildUrlDetail(model.getShareUrl(), "WBBridageUrl", "", "",
                            null, null), ShareUrlBuilder.buildOrgValues(model.getOrgId()));
            return;
        }
        // All remaining notices open the comment screen with the whole model passed as an extra,
        // so the model type must stay Parcelable or Serializable for putExtra to accept it.
        Intent intent = new Intent(activity, NoticeCommentActivity3.class);
        intent.putExtra("gbdjek.intent.action.NOTICE_DEF", model);
        activity.startActivity(intent);
    }

    /** 判断两个集合的内容是否发生变化 */
    private boolean isListChanged(List<ShortcutHistoryDef> oldList, List<ShortcutHistoryDef> newList){
        // Compares only shortcut ids, position by position; a changed name or thumbnail under the
        // same ids does not count. Null lists are treated as empty. An empty new list always
        // counts as changed, so an empty section is rebuilt on every load. Examples: old [a,b] and
        // new [a,c] gives true at index 1; old [a,b] and new [a,b] gives false; old null and new
        // [] gives true.
        if(oldList == null){
            oldList = new ArrayList<>();
        }
        if(newList == null){
            newList = new ArrayList<>();
        }
        boolean isListChanged = false;
        if(oldList.size() != newList.size() || newList.size() <= 0){
            isListChanged = true;
        }else{
            for(int i = 0; i < newList.size(); i++){
                // Indexing oldList is bounded because the sizes were checked as equal above.
                ShortcutHistoryDef oldDef = oldList.get(i);
                ShortcutHistoryDef newDef = newList.get(i);
                if(TextUtils.equals(oldDef.getShortcutId(), newDef.getShortcutId())){
                    isListChanged = false;
                }else{
                    isListChanged = true;
                    break;
                }
            }
        }
        return isListChanged;
    }

    // 加载公告历史记录
    private List<ShortcutHistoryDef> loadNoticeHistory(int count){
        List<ShortcutHistoryDef> historyList = new ArrayList<>();
        // The query is passed 0 rather than count, and the loop below cuts the result down to
        // count.
        List<ShortcutHistoryDef> noticeHistory = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.NOTICE.ordinal(), 0);
        if(noticeHistory != null && noticeHistory.size() > 0){
            for(int i = 0; i < noticeHistory.size(); i++){
                historyList.add(noticeHistory.get(i));
                if(historyList.size() == count){
                    break;
                }
            }
        }
        return historyList;
    }

    private void initCallManager() {
        callManager = new CallPaymentController(activity);
    }


    /**
     * The menu depends on the current user's level in this org. Super admins and system managers
     * get seven org actions. Guests get four, without member adding and the two bulk map attention
     * actions. Every other level gets only the details entry. The dialog is titled with the org
     * name.
     */
    private void showOrgMenu(final ShortcutHistoryDef def) {
        if (def == null) {
            return;
        }

        String title = def.getOrgName();
        List<ListMenuItem> data = new ArrayList<>();
        OrgUserListDefRelational relational = loadOrgUserRelational(def.getOrgId(), getCurrentUid());
        OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.OrgUserLevels.getType(relational.getOrgUserLevel());
        if (level == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN || level == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER) { //组织超级管理员 系统管理员
            data.add(createMenuItem("组织详情", def));
            data.add(createMenuItem("发布公告", def));
            data.add(createMenuItem("添加组织成员", def));
            data.add(createMenuItem("创建会议活动", def));
            data.add(createMenuItem("群发消息", def));
            data.add(createMenuItem("批量申请足迹圈关注", def));
            data.add(createMenuItem("批量解除足迹圈关注", def));
        } else if (level == OrgUserListDefRelational.OrgUserLevels.GUEST) {
            data.add(createMenuItem("组织详情", def));
            data.add(createMenuItem("发布公告", def));
            data.add(createMenuItem("创建会议活动", def));
            data.add(createMenuItem("群发消息", def));
        }else{
            data.add(createMenuItem("组织详情", def));
        }

        ListDialogs.showListDialog(activity, title, data);
    }

    /**
     * Finds an attached section by the string tag each add*View method sets, so a rebuilt section
     * is not appended a second time. The cast expects every child's tag to be a String or null.
     */
    private boolean hasChildTag(String name){
        if(rootLayout != null && rootLayout.getChildCount() > 0){
            for(int i = 0; i < rootLayout.getChildCount(); i++){
                View view = rootLayout.getChildAt(i);
                if(TextUtils.equals(name, (String)view.getTag())){
                    return true;
                }
            }
        }

        return false;
    }


    private void initRootView() {
        // The inflated view must contain common_use_rootview. Sections are appended to it in the
        // order in which loadAllView first builds them.
        rootLayout = (LinearLayout) this.rootView.findViewById(R.id.common_use_rootview);
        loadAllView();
    }

    // 统计首页常用页面各模块的点击次数
    private void recordClassifyHotTimes(int shortcutType){
        // Classify counters are stored as shortcut records keyed by an empty id and the classify
        // type. The method reads the current count, adds one, and saves a new record under the
        // same key. It starts at 1 when no record exists; for example, a stored count of 3 becomes
        // 4. The log line indexes ShortcutType.values(), so shortcutType must be a valid ordinal.
        int hotTimes = 1;
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);
        if(def != null){
            hotTimes = def.getHotTimes() + 1;
        }
        Timber.i("classifyHotTimesAdd >>> hotTimes = %s, shortcutType = %s", hotTimes, ShortcutHistoryDef.ShortcutType.values()[shortcutType]);
        def = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);
        ShortcutHistoryDef.saveSafelyByWhere(def, "", shortcutType);
    }

    /**
     * 下拉电话选项框
     */
    private void showPhoneCallDialog(final ShortcutHistoryDef def){
        // A new menu replaces the stored one on each long press. onCallPrepare routes the call
        // through the shared callManager with this contact's enter info, and onCallEnd adds to the
        // CLASSIFY_O2O count.
        phoneCallHelper = new PhoneCallMenu(activity, getCurrentUid(),
                def.getShortcutId(), def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
        phoneCallHelper.setCallback(new PhoneCallMenu.PhoneCallCallback() {
            @Override
            public void onCallPrepare() {
                callManager.updateEnterInfo(def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
                callManager.startCall(def.getShortcutId(), "", "");
            }

            @Override
            public void onCallEnd() {
                recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
            }
        });
        // Contacts recorded as browsed lower-org users need their number fetched from the server
        // first. Their menu appears only when onEvent receives the lookup result and calls
        // handlePhoneResult. All other contacts get the traced menu at once.
        if (BrowseLowerOrgUserDef.isExist(def.getShortcutId())) {
            BrowseLowerOrgUserDef browseUser = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(def.getShortcutId());
            ShareTopicSwaggerRequests.getLowerOrgUserPhone("", getCurrentUid(), getCurrentUid(), browseUser.getFromOrgId(), browseUser.getToOrgId(), browseUser.getToUid());
        }else{
            phoneCallHelper.showCallMenuWithTrace();
        }
    }

    /**
     * 在组织里添加新成员
     */

    private void openAddMember(String orgId){
        Intent intent = new Intent(activity, AddMainActivity.class);
        intent.putExtra("gbdjek.intent.action.contacts.ID", orgId);
        intent.putExtra("gbdjek.intent.action.contacts.TYPE", 1);
        activity.startActivity(intent);
        ActivityHelper.slideInFromRightTransition(activity);
    }


    /**
     * 添加联系人部分
     */
    private void addContactsView() {
        // Shows up to 10 recent contacts. The section is rebuilt when the id list or the
        // hidden-online state changes; otherwise the attached views are left as they are. A
        // changed id list also triggers syncCommonConfig, which applies its own throttle.
        List<ShortcutHistoryDef> histories = ChatApiHelper.loadShortcutHistory(10);
        if (histories != null && histories.size() > 0){
            isEmpty = false;
        }
        boolean isConnectChanged = false;
        boolean isListItemChanged;
        boolean isStateHidden = MsgApiHelper.isOnlineStatusHidden(activity);
        if(lastConnectState != isStateHidden){
            isConnectChanged = true;
            lastConnectState = isStateHidden;
        }
        // 看联系人的 id 有没有发生变化
        isListItemChanged = isListChanged(contactHistory, histories);
        Timber.i("addContacts >>> isListItemChanged = %s", isListItemChanged);
        if(isListItemChanged){
            // 联系人列表项发生变化时，同步一次 Config 数据
            syncCommonConfig();
        }
        // 如果在线状态和联系人列表项均未发生变化
        if(!isListItemChanged && !isConnectChanged){
            return;
        }
        contactHistory = histories;
        // One container is reused across rebuilds, so its tag keeps matching the attached child
        // and hasChildTag stops it from being appended again.
        if(contactsSection != null){
            this.contactsSection.clear();
        }
        if (this.contactsSection == null) {
            this.contactsSection = new HorizontalContainerView(activity);
        }
        for (ShortcutHistoryDef model : contactHistory) {
            final ShortcutHistoryDef item = model;

            UserItemView userItemView = UserItemView.create(activity, item.getShortcutId(), item.getDisplayUserName(), item.getThumbUrl(), false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each contact tap adds one to the CLASSIFY_O2O count before the chat
                            // opens.
                            recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());

                            O2OSessionActivity1.startChat(activity, item.getShortcutId(),
                                    PersonChatHistoryListDef.EnterType.getType(item.getEnterType()), item.getEnterId(), item.getEnterName(), "");
                        }
                    },
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                                showPhoneCallDialog(item);
                            return true;
                        }
                    });
            this.contactsSection.addItem(userItemView);
        }

            // With no contacts, the section shows its empty text and hides the arrow to the full
            // list, but it still stays attached.
            if(contactHistory != null && contactHistory.size() > 0){
                this.contactsSection.setArrowVisible(true);
            }else{
                this.contactsSection.showNoText();
                this.contactsSection.setArrowVisible(false);
            }

        this.contactsSection.setTitle("联系人");
        this.contactsSection.setTag("contact");
        this.contactsSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUserListActivity.class);
                activity.startActivity(intent);
            }
        });
        boolean isRootViewExist = hasChildTag("contact");
        Timber.i("addContacts >>> isRootViewExist = %s", isRootViewExist);
        if(!isRootViewExist){
            rootLayout.addView(this.contactsSection);
        }
    }

    /**
     * Unlike the other sections, this one is attached only when it already holds items. With no
     * map attention users it stays off the page until a later load finds some. Title, tag and
     * arrow listener are set on every call, even when addMapAttenUsers returned early.
     */
    private void addMapAttenView(){
        if(mapAttenSection == null){
            mapAttenSection = new HorizontalContainerView(activity);
        }
        addMapAttenUsers();
        mapAttenSection.setTitle("足迹圈");
        mapAttenSection.setTag("mapatten");
        mapAttenSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseMapAttenActivity.class);
                activity.startActivity(intent);
            }
        });
        boolean isRootViewExist = hasChildTag("mapatten");
        Timber.i("addMapAttenView >>> isRootViewExist = %s", isRootViewExist);
        if(!isRootViewExist && mapAttenSection.getItemCount() > 0){
            rootLayout.addView(mapAttenSection);
        }

    }

    /**
     * Rebuilds only the item row, with up to 5 users, and only when the ids changed. It never
     * attaches the section itself. onEvent also calls it after a removal succeeds, which refreshes
     * this row without reloading the other sections.
     */
    private void addMapAttenUsers(){
        List<ShortcutHistoryDef> histories = loadMapAttenHistory(5);
        if(histories != null && histories.size() > 0){
            isEmpty = false;
        }
        boolean isListItemChanged = isListChanged(mapAttenHistory, histories);
        Timber.i("addMapAttenUsers >>> isListItemChanged = %s", isListItemChanged);
        if(!isListItemChanged){
            return;
        }
        mapAttenHistory = histories;
        if(mapAttenSection != null){
            mapAttenSection.clear();
        }
        for(final ShortcutHistoryDef model : mapAttenHistory){
            UserItemView userItemView = UserItemView.create(activity, model.getShortcutId(),
                    model.getDisplayUserName(), model.getThumbUrl(), true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
                            AppNavigator.openMapAttention(activity, model.getShortcutId());

                        }
                    },
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so no click fires after it
                            // and nothing else happens.
                            return true;
                        }
                    });
            userItemView.setTheme(activity.getAppTheme());
            mapAttenSection.addItem(userItemView);
        }
        if(mapAttenHistory != null && mapAttenHistory.size() > 0){
            mapAttenSection.setArrowVisible(true);
        }else{
            mapAttenSection.showNoText();
            mapAttenSection.setArrowVisible(false);
        }
    }

    /**
     * 添加组织部分
     */
    private void addOrgsView() {
        // Shows up to 4 orgs for the current user. As in the contact section, a changed id list
        // triggers syncCommonConfig before the rebuild, and an unchanged list leaves the attached
        // views untouched.
        List<ShortcutHistoryDef> histories = OrgApi.getOrgShortcutHistory(getCurrentUid(), 4);
        if (histories != null && histories.size() > 0) {
            isEmpty = false;
        }
        boolean isListItemChanged = isListChanged(orgHistory, histories);
        Timber.i("addOrgs >>> isListItemChanged = %s", isListItemChanged);
        if(isListItemChanged){
            syncCommonConfig();
        }
        if(!isListItemChanged){
            return;
        }
        orgHistory = histories;
        if (this.orgsSection != null) {
            this.orgsSection.clear();
        }
        if (this.orgsSection == null) {
            this.orgsSection = new VerticalContainerView(activity);
        }

        for (ShortcutHistoryDef model : orgHistory) {
            final ShortcutHistoryDef item = model;

            OrgItemView orgItemView = OrgItemView.create(activity, item.getOrgName(), item.getThumbUrl(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());

                            OrgSessionTabActivity.start(activity, item.getOrgId());
                        }
                    },
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // A long press opens the level-based action menu built by showOrgMenu.
                            showOrgMenu(item);
                            return true;
                        }
                    });
            this.orgsSection.addItem(orgItemView);
        }

        if (orgHistory != null && orgHistory.size() > 0) {
            this.orgsSection.setArrowVisible(true);
        }else{
            this.orgsSection.showNoText();
            this.orgsSection.setArrowVisible(false);
        }

        this.orgsSection.setTitle("组织");
        this.orgsSection.setTag("org");
        this.orgsSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseOrgActivity.class);
                activity.startActivity(intent);
            }
        });
        boolean isRootViewExist = hasChildTag("org");
        Timber.i("addOrgs >>> isRootViewExist = %s", isRootViewExist);
        if(!isRootViewExist){
            rootLayout.addView(this.orgsSection);
        }
    }

    /**
     * 添加我的公告部分
     */
    private void addOrgNoticeView() {
        // Shows up to 4 recent notices, trimmed by loadNoticeHistory. A click records the
        // CLASSIFY_NOTICE count and then picks one of the three open paths in openNotice.
        List<ShortcutHistoryDef> histories = loadNoticeHistory(4);
        if (histories != null && histories.size() > 0) {
            isEmpty = false;
        }
        boolean isListItemChanged = isListChanged(noticeHistory, histories);
        Timber.i("addOrgNotice >>> isListItemChanged = %s", isListItemChanged);
        if(!isListItemChanged){
            return;
        }
        noticeHistory = histories;

        if (this.noticeSection != null) {
            this.noticeSection.clear();
        }

        if (this.noticeSection == null) {
            this.noticeSection = new VerticalContainerView(activity);
        }

        for (ShortcutHistoryDef model : noticeHistory) {
            final ShortcutHistoryDef item = model;

            NoticeBoardView org = NoticeBoardView.create(activity, item,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal());
                            openNotice(item);
                        }
                    });
            this.noticeSection.addItem(org);
        }

        if (noticeHistory != null && noticeHistory.size() > 0) {
            this.noticeSection.setArrowVisible(true);
        }else{
            this.noticeSection.showNoText();
            this.noticeSection.setArrowVisible(false);
        }

        this.noticeSection.setTitle("公告");
        this.noticeSection.setTag("notice");
        // Only the notice section turns on the container's bottom view.
        this.noticeSection.setBottomViewVisible(true);
        this.noticeSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseNoticeActivity.class);
                activity.startActivity(intent);
            }
        });
        boolean isRootViewExist = hasChildTag("notice");
        Timber.i("addOrgNotice >>> isRootViewExist = %s", isRootViewExist);
        if(!isRootViewExist) {
            rootLayout.addView(this.noticeSection);
        }
    }

    /**
     * Shows up to 4 videos. The container is not cleared; setData receives the whole list. The
     * empty state is toggled through setEmptyShown rather than showNoText as in the other
     * sections.
     */
    private void addVideosView() {
        List<ShortcutHistoryDef> videoList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.VIDEO.ordinal(), 4);
        if (videoList != null && videoList.size() >0){
            isEmpty = false;
        }

        boolean isListItemChanged = isListChanged(videoHistory, videoList);
        Timber.i("addVideos >>> isListItemChanged = %s", isListItemChanged);
        if(!isListItemChanged){
            return;
        }
        videoHistory = videoList;
        if (this.videoSection == null) {
            this.videoSection = new CommonUseVideoView(activity);
        }

        this.videoSection.setData(videoHistory);

        this.videoSection.setTitle("视频");
        this.videoSection.setTag("video");
        this.videoSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseVideoActivity.class);
                activity.startActivity(intent);
            }
        });
        this.videoSection.setOnVideoClickListener(new CommonUseVideoView.VideoClickListener() {
            @Override
            public void onVideoClicked(String videoName, String videoUrl) {

                recordClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal());
                VideoPlayingActivity.startPlaying(activity, "", videoUrl);
            }
        });

        if (videoHistory != null && videoHistory.size() > 0){
            Timber.i("addVideos >>> mVideoHistoryList size = %s", videoHistory.size());
            this.videoSection.setEmptyShown(false);
            this.videoSection.setArrowVisible(true);
        } else {
            this.videoSection.setEmptyShown(true);
            this.videoSection.setArrowVisible(false);
        }

        boolean isRootViewExist = hasChildTag("video");
        Timber.i("addVideos >>> isRootViewExist = %s", isRootViewExist);
        if(!isRootViewExist){
            rootLayout.addView(this.videoSection);
        }
    }

    private String getCurrentUid() {
        return SyncManager.getUid();
    }

    /** 后台保存常用页面按顺序排列的单子 */
    private void syncCommonConfig(){
        Timber.i("syncCommonConfig >>> ");
        // Uploads at most once per 30 minutes (1,800,000 ms); for example, if the last upload was
        // 10 minutes ago, the call returns at once. lastSyncTime is set before the upload is sent,
        // so the window starts whatever the upload's result. Contact and org histories are fetched
        // with a count of 0 rather than the section limits, combined by getCommonArray, and sent
        // for the current user.
        long timeInterval = System.currentTimeMillis() - lastSyncTime;
        if(timeInterval <= 1000 * 60 * 30){
            Timber.i("syncCommonConfig >>> timeInterval < 30 * 60 * 1000");
            return;
        }
        lastSyncTime = System.currentTimeMillis();
        List<ShortcutHistoryDef> contactList = ChatApiHelper.loadShortcutHistory(0);
        List<ShortcutHistoryDef> orgList = OrgApi.getOrgShortcutHistory(getCurrentUid(), 0);
        SwaggerApiCalls.uploadUserCommonConfig("", getCurrentUid(), ShortcutHistoryDef.getCommonArray(contactList, orgList));
    }

    /**
     * Records a visit, then builds sections in the order the stored classify records are returned.
     * A section type with no classify record gets no section on this load, and records of other
     * types are skipped. Sections are appended only once, so their on-screen order is fixed by the
     * first load that creates them.
     */
    public void loadAllView() {
        Timber.i("loadALLView >>> ");
        DiscoverVisitTracker.recordVisit(getCurrentUid(), "EnterHomeCommon");

        List<ShortcutHistoryDef> classifyDefs = ShortcutHistoryDef.getDbClassifyHistoryDefs();
        for(ShortcutHistoryDef classifyDef : classifyDefs){
            if(classifyDef.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal()){
                addContactsView();
            }else if(classifyDef.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal()){
                addMapAttenView();
            }else if(classifyDef.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal()){
                addOrgNoticeView();
            }else if(classifyDef.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal()){
                addOrgsView();
            }else if(classifyDef.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal()){
                addVideosView();
            }
        }
    }

    /**
     * Sections reload only when the current tab title is the common-use tab. The config sync is
     * attempted on every resume, and its own 30 minute throttle limits the actual uploads.
     */
    public void onResumeTab(String title){
        Timber.i("onResume >>> ");
        if(TextUtils.equals("常用", title)){
            loadAllView();
        }
        syncCommonConfig();
    }

    /**
     * Reloads when the page becomes visible again while the common-use tab is current. Hiding the
     * page does nothing.
     */
    public void onHiddenChanged(boolean hidden, String title){
        Timber.i("onHiddenChanged >>> ");
        if(!hidden && TextUtils.equals("常用", title)){
            loadAllView();
        }
    }


    /**
     * Every event goes to callManager first. Map attention removal events stop here: code 200
     * shows a success toast and refreshes the map attention row, code 1 shows a failure toast, and
     * other codes do nothing.
     */
    public void onEvent(WbEvent event){
        if(callManager != null){
            callManager.onEvent(event);
        }
        if (WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION == event.getAction()){
            switch (event.getCode()){
                case 200:
                    ToastUtils.showToastText(activity,"已解除足迹圈关注");
                    addMapAttenUsers();
                    break;
                case 1:
                    ToastUtils.showToastText(activity, "解除足迹圈关注失败");
                    break;
            }
            return;
        }

        // For the phone lookup, code 200 with a payload passes the body on, while code 200 with no
        // payload returns without showing any menu. Any other code passes null, which shows the
        // traced call menu.
        ResBodyGetLowerOrgUserPhone resBody = null;
        if (WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getAction()) {
            if(event.getCode() == 200){
                if(event.getPayload() == null){
                    return;
                }
                resBody = (ResBodyGetLowerOrgUserPhone)event.getPayload();
            }
            handlePhoneResult(resBody);
        }

    }


}
