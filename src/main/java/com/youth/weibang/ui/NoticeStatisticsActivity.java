/*
 * Shows the read statistics of one notice as seen from one organization: the totals for the whole
 * send, the organization's own members, and a list of its direct sub-organizations with their own
 * figures. initData reads the ids and the notice object from the intent and asks ApiManager for
 * the figures, and the reply arrives as a WbEvent on the main thread. onEventMainThread fills the
 * three summary lines and gives the sub-organization list to the adapter. Tapping a row opens this
 * same activity for that sub-organization with the same notice, orgOrgId, reply counts and notice
 * object, so the screen drills down one level per tap.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class NoticeStatisticsActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static final String TAG = "NoticeStatisticsActivity";
    @Override
    public String getKey() { return TAG; }

    private String orgId;
    private String noticeId;
    private String orgName;
    /**
     * Passed unchanged from level to level when drilling down; initData closes the screen when it
     * equals orgId and falls back to orgId when it is empty.
     */
    private String orgOrgId;

    /**
     * Both reply counts are read from the intent and forwarded unchanged to each deeper level.
     */
    private int replyUserCount = 0;
    private int replyCommentCount = 0;

    private ListView listView;
    private ListAdapter adapter;
    /**
     * Null until the statistics event arrives; the adapter treats null as an empty list.
     */
    private List<OrgListDef> orgList;

    private TextView sendDetailView;
    private TextView curOrgDetailView;
    private TextView underOrgDetailView;

    private TextView curOrgView;

    /**
     * Replaced by an empty default in initData when the intent lacks it, so the getNoticeBoardType
     * calls elsewhere have an object to read.
     */
    private OrgNoticeBoardListDef1 noticeDef = null;

    /**
     * Whole-send totals, e.g. (10, 4, 2, 5) gives "共发送给10人，已读4人，2人回复，5条评论".
     */
    private String formatStatistics(int sendCount, int hadReadCount, int replyCount, int commentCount) {
        return "共发送给" + sendCount + "人，已读" + hadReadCount + "人，" + replyCount + "人回复，" + commentCount + "条评论";
    }

    /**
     * The first count is the number of direct sub-organizations; the others are summed over their
     * members.
     */
    private String formatDirectOrgStatistics(int sendCount, int userCount, int readCount, int replyCount, int commentCount) {
        return "共发送给" + sendCount + "个直属下级组织。共" + userCount + "人，已读" + readCount + "人，" + replyCount + "人回复，" + commentCount + "条评论";
    }

    /**
     * Reads noticeDef, so it must run after initData. Share-type notices drop the reply and
     * comment parts, e.g. (10, 4, 2, 5) gives only "共发送给10人，已读4人".
     */
    private String formatOrgStatistics(int userCount, int hadReadCount, int replyCount, int commentCount) {
        if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()
                || noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode()) {
            return "共发送给" + userCount + "人，已读" + hadReadCount + "人";
        } else {
            return "共发送给" + userCount + "人，已读" + hadReadCount + "人，" + replyCount + "人回复，" + commentCount + "条评论";
        }

    }

    /**
     * Must run before initView, which reads orgId, orgOrgId, orgName and noticeDef.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            orgOrgId = intent.getStringExtra("org_org_id");
            noticeId = intent.getStringExtra("notice_id");
            orgName = intent.getStringExtra("org_name");

            replyUserCount = intent.getIntExtra("gbdjek.intent.action.REPLY_USER_COUNT", 0);
            replyCommentCount = intent.getIntExtra("gbdjek.intent.action.REPLY_COMMENT_COUNT", 0);
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("gbdjek.intent.action.NOTICE_DEF");
        }

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // TextUtils.equals also treats two nulls as equal. finish() only schedules closing, so the
        // lines below, including the request, still run.
        if (TextUtils.equals(this.orgId, this.orgOrgId)) {
            finish();
        }

        // This fallback comes after the equality check, so a missing orgOrgId alone does not close
        // the screen.
        if (TextUtils.isEmpty(this.orgOrgId)) {
            this.orgOrgId = this.orgId;
        }

        // When no name was passed, it is looked up in the locally known organizations; if that
        // fails, orgName stays empty.
        if (TextUtils.isEmpty(this.orgName)) {

            OrgListDef org = ApiManager.findOrgWithValidId(orgId);
            if (org != null) {
                this.orgName = org.getOrgName();
            }
        }

        // The result comes back asynchronously as a WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG event,
        // which onEventMainThread handles.
        ApiManager.getNoticeStatisticsByDirectOrg(orgId, noticeId);

    }

    private void initView() {

        showHeaderBackBtn(true);
        // The loading indicator stays until the statistics event arrives.
        showHeaderLoading(true);

        setHeaderText("阅读统计");

        listView = (ListView) findViewById(R.id.notice_statis_under_listview);
        sendDetailView = (TextView) findViewById(R.id.notice_statis_send_detail);
        curOrgDetailView = (TextView) findViewById(R.id.notice_statis_curorg_detail_tv);
        underOrgDetailView = (TextView) findViewById(R.id.notice_statis_underorg_detail_tv);

        curOrgView = (TextView) findViewById(R.id.notice_statis_curorg_tv);
        curOrgView.setText("本组织(" + this.orgName + ")");

        findViewById(R.id.notice_statis_curorg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the read and unread member lists for this organization, passing the notice
                // type so that screen can tell notice kinds apart.
                NoticeReadOrUnreadActivity.start(NoticeStatisticsActivity.this, orgId, noticeId, orgName, orgOrgId, noticeDef.getNoticeBoardType());
            }
        });

        // The header button only appears when the shown organization differs from orgOrgId.
        // Share-type notices open their share URL; other types open the comment screen, and
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of it.
        if (!TextUtils.equals(this.orgId, this.orgOrgId)) {
            setsecondImageView(R.string.wb_title_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("initView >>> noticeType = %s", noticeDef.getNoticeBoardType());
                    if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()) {
                        AppNavigator.openVideoInput(NoticeStatisticsActivity.this, ShareUrlBuilder.buildUrlDetail(noticeDef.getShareUrl(),
                                "WBBridageUrl", "", "", null, null), ShareUrlBuilder.buildOrgValues(noticeDef.getOrgId()));
                    } else {
                        Intent it = new Intent(NoticeStatisticsActivity.this, NoticeCommentActivity3.class);
                        it.putExtra("gbdjek.intent.action.NOTICE_DEF", noticeDef);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);

                    }
                }
            });
        }

        // On first creation orgList is still null, so the list starts empty until the event hands
        // in data.
        adapter = new ListAdapter(orgList, this);
        listView.setAdapter(adapter);

    }

    /**
     * Keeps its own reference to the list, so setOrgList must be followed by notifyDataSetChanged
     * for the rows to change.
     */
    private class ListAdapter extends BaseAdapter {

        private List<OrgListDef> orgList;
        private Context context;

        public ListAdapter(List<OrgListDef> orgList, Context context) {
            this.orgList = orgList;
            this.context = context;
        }

        public void setOrgList(List<OrgListDef> orgList) {
            this.orgList = orgList;
        }

        @Override
        public int getCount() {
            return orgList != null ? orgList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgList != null ? orgList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the id.
            return orgList != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row reuses the holder stored in its tag, so findViewById only runs when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.notice_statistic_list_item, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.notice_statis_item_org_atatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.notice_statis_item_org_name);
                holder.detailView = (TextView) convertView.findViewById(R.id.notice_statis_item_detail_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getView is only called for positions below getCount, so the list is non-null here.
            final OrgListDef org = this.orgList.get(position);
            // Cancels any image load still pending on a recycled view so that an earlier row's
            // picture cannot land on this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            // Reset on every bind because a recycled view may still have CENTER from a text
            // avatar.
            holder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The avatar source is chosen in order: the thumbnail URL if present, otherwise the
            // industry logo if an industry id exists, otherwise a one-character text avatar made
            // from the name, except under the Weibang5 theme.
            if (TextUtils.isEmpty(org.getOrgAvatarThumbnailImgUrl())) {

                if(!TextUtils.isEmpty(org.getIndustryId())) {
                    String logoId = LabelApi.getIndustryLogoById(org.getIndustryId());
                    ImageDisplayHelper.displayIndustry(holder.avatarView, logoId);
                } else {
                    if (LoginHelper.getDefaultLoginThemeStyle(NoticeStatisticsActivity.this) != R.style.youth_weibang_Skin_Weibang5) {
                        String text = org.getOrgName().substring(0, 1);
                        holder.avatarView.setImageDrawable(SkinResources.createTextAvatar(NoticeStatisticsActivity.this, text));
                        holder.avatarView.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        ImageDisplayHelper.displayGqtPic(holder.avatarView, org.getOrgAvatarThumbnailImgUrl());
                    }
                }
            } else {
                ImageDisplayHelper.displayGqtPic(holder.avatarView, org.getOrgAvatarThumbnailImgUrl());
            }

            holder.nameView.setText(org.getOrgName());
            // Per-organization figures go through formatOrgStatistics, so share-type notices hide
            // replies and comments here too.
            holder.detailView.setText(formatOrgStatistics(org.getSendTotalUserCount(), org.getHadReadTotalUserCount(), org.getTotalReplyUserCount(), org.getTotalCommentsCount()));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts a new instance without flags, so Back returns to the parent level.
                    // orgOrgId is passed unchanged so that deeper levels keep the same reference
                    // organization.
                    Intent it = new Intent(NoticeStatisticsActivity.this, NoticeStatisticsActivity.class);
                    it.putExtra("org_id", org.getOrgId());
                    it.putExtra("notice_id", noticeId);
                    it.putExtra("org_name", org.getOrgName());
                    it.putExtra("org_org_id", orgOrgId);
                    it.putExtra("gbdjek.intent.action.REPLY_USER_COUNT", replyUserCount);
                    it.putExtra("gbdjek.intent.action.REPLY_COMMENT_COUNT", replyCommentCount);
                    it.putExtra("gbdjek.intent.action.NOTICE_DEF", noticeDef);
                    startActivity(it);
                }
            });


            return convertView;
        }

        class ViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView detailView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_statistics_layout);
        // Registered before initData sends the request, so the reply event can reach this
        // instance.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(WbEvent event) {

        // Every level of the drill-down stays registered. Only the instance in front handles the
        // event, so a reply for the top level does not overwrite the screens below it.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG == event.getAction()) {
            showHeaderLoading(false);

            // Only code 200 fills the screen; any other code just stops the loading indicator.
            switch (event.getCode()) {
                case 200:

                    if (event.getPayload() != null) {

                        Map<String, Object> map = (Map<String, Object>) event.getPayload();
                        // One ContentValues holds the counters for all three summary lines, told
                        // apart by key prefix.
                        ContentValues cv = (ContentValues) map.get("statistics_count");

                        sendDetailView.setText(formatStatistics(
                                cv.getAsInteger("send_total_user_count"),
                                cv.getAsInteger("had_read_total_user_count"),
                                cv.getAsInteger("total_reply_user_count"),
                                cv.getAsInteger("total_comments_count")
                        ));

                        // The "my_" keys hold the figures for this organization's own members.
                        curOrgDetailView.setText(formatOrgStatistics(
                                cv.getAsInteger("send_my_org_user_count"),
                                cv.getAsInteger("had_read_my_org_user_count"),
                                cv.getAsInteger("my_reply_user_count"),
                                cv.getAsInteger("my_comments_count")
                        ));

                        // The "du"/"direct" keys hold the figures summed over the direct
                        // sub-organizations.
                        underOrgDetailView.setText(formatDirectOrgStatistics(
                                cv.getAsInteger("direct_under_level_count"),
                                cv.getAsInteger("send_du_org_user_count"),
                                cv.getAsInteger("had_read_du_org_user_count"),
                                cv.getAsInteger("direct_reply_user_count"),
                                cv.getAsInteger("direct_comments_count")
                        ));

                        this.orgList = (List<OrgListDef>) map.get("directly_org_list");

                        // setOrgList is called before notifyDataSetChanged, so the adapter already
                        // holds the new list at the moment of this notify.
                        adapter.setOrgList(this.orgList);
                        adapter.notifyDataSetChanged();
                        // The sub-organization header and list are hidden when the list is null or
                        // empty.
                        if (this.orgList != null && this.orgList.size() > 0) {
                            findViewById(R.id.notice_statis_underorg_view).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.notice_statis_underorg_view).setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }

                    }

                    break;
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns loading and view setup, which sends the statistics request again.
        initData();
        initView();
    }
}
