/*
 * Lets the user apply for, or cancel, pushing a notice's video to the hot list and to individual
 * video channels. onCreate registers for EventBus events, reads the draft flag and notice
 * parameters from the intent, and requests the channel list. When the channel response arrives,
 * columnDefs is replaced and a hot row is put first. A non-draft notice then fetches server verify
 * records and merges them in; a draft instead marks channels named in the notice parameters as
 * applying. Row buttons flip each entry's verify status and record it in pendingValues. On
 * confirm, a non-draft notice sends each recorded change to the server after a dialog, while a
 * draft returns the hot flag and the applying channels as the activity result.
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
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 公告视频推送到热门和频道的申请页面
 * */
public class NoticeVideoColumnActivity extends BaseActivity{

    public static final String TAG = "NoticeVideoColumnActivity";

    /**
     * Shows one row per VideoColumnsDef, with the state label and button text chosen from its
     * verify status; the button toggles that status and records it in the outer activity's
     * pendingValues.
     */
    private class ColumnAdapter extends BaseAdapter{

        class ViewHolder {
            TextView titleView;
            TextView stateView;
            TextView actionView;
        }

        private Context context;
        private List<VideoColumnsDef> columns;

        public ColumnAdapter(Context context, List<VideoColumnsDef> columns) {
            this.context = context;
            this.columns = columns;
        }

        /**
         * Creates pendingValues on first use and keys the entry by channel id, or by "hot_id" when
         * the id is empty. Toggling the same row again overwrites its key, so only the last status
         * is kept: apply then cancel leaves 0, which is later sent as a cancel.
         */
        private void putVerifyValue(VideoColumnsDef def) {
            if (pendingValues == null) {
                pendingValues = new ContentValues();
            }
            ContentValues values = pendingValues;
            String key;
            if (TextUtils.isEmpty(def.getChannelId())) {
                key = "hot_id";
            } else {
                key = def.getChannelId();
            }
            values.put(key, def.getVerifyStatus());
        }

        /**
         * Statuses 0 (not applied) and 4 (rejected) become 1 (applying); statuses 1, 2 and 3
         * become 0; any other value is left unchanged and nothing is recorded.
         */
        public void toggleVerify(VideoColumnsDef def) {

            // 未申请或被拒绝 -> 申请中
            if (def.getVerifyStatus() == 0 || 4 == def.getVerifyStatus()) {
                //申请
                def.setVerifyStatus(1);
                putVerifyValue(def);
            }
            // 申请中、稍候审核或审核通过 -> 未申请
            else if (1 == def.getVerifyStatus()
                    || 2 == def.getVerifyStatus()
                    || 3 == def.getVerifyStatus()) {
                //取消申请
                def.setVerifyStatus(0);
                putVerifyValue(def);
            }
        }

        /**
         * Keeps the list reference it is given and redraws, so it must be called again whenever
         * the activity assigns a new list to columnDefs.
         */
        public void setColumns(List<VideoColumnsDef> columns) {
            this.columns = columns;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // columns is null when the activity started without an intent, so the count falls back
            // to 0.
            return null != columns ? columns.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != columns ? columns.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder vh;

            // Standard view-holder reuse: the three text views are looked up once per inflated row
            // and read back from the tag when the view is recycled.
            if (null == convertView) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.notice_video_column_item, null);
                vh.titleView = (TextView) convertView.findViewById(R.id.video_column_item_titletv);
                vh.stateView = (TextView) convertView.findViewById(R.id.video_column_item_statetv);
                vh.actionView = (TextView) convertView.findViewById(R.id.video_column_item_btn);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final VideoColumnsDef def = columns.get(position);

            vh.titleView.setText(def.getChannelName());

            if (def.getVerifyStatus() == 0) {
                // 未申请
                vh.stateView.setText(""); // 空状态
                vh.actionView.setText("申请");
            } else if (def.getVerifyStatus() == 1) {
                // 申请中
                vh.stateView.setText("申请中");
                vh.actionView.setText("取消申请");
            } else if (def.getVerifyStatus() == 2) {
                vh.stateView.setText("稍候审核");
                vh.actionView.setText("取消申请");
            } else if (def.getVerifyStatus() == 3) {
                vh.stateView.setText("审核通过");
                vh.actionView.setText("取消申请");
            } else if (def.getVerifyStatus() == 4) {
                // 拒绝
                vh.stateView.setText("审核拒绝");
                vh.actionView.setText("申请");
            }

            // The listener is set again on every bind because recycled views move between
            // positions, and each listener must capture this position's def.
            vh.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("getVerifyStatus = %s, getType = %s", def.getVerifyStatus(), def.getType());

                    // 申请或取消申请的操作
                    toggleVerify(def);

                    // Redrawing re-runs getView, so the state label and button text follow the new
                    // status at once.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Replaced wholesale by the channel response payload; the adapter only sees the new list after
     * refreshColumns.
     */
    private List<VideoColumnsDef> columnDefs = null;
    private ColumnAdapter adapter;
    private ListView listView;
    // 是否是草稿
    private boolean isDraft = false;
    // 公告参数
    private NoticeParamDef noticeParam = null;
    /**
     * Changes made on this page: channel id or "hot_id" mapped to status 1 (apply) or 0 (cancel);
     * only submitVerifyChanges reads it, and only for non-draft notices.
     */
    private ContentValues pendingValues = null;


    /**
     * The "push_defs" list replaces the notice parameters' channel list only when the parameters
     * came with the intent. The fallback empty NoticeParamDef lets later code call noticeParam
     * without null checks. The closing channel request is answered in onEventMainThread.
     */
    private void initFromIntent(Intent intent) {

        if (null != intent) {
            columnDefs = new ArrayList<>();
            isDraft = intent.getBooleanExtra("gbdjek.intent.action.IS_DRAFT", false);
            noticeParam = (NoticeParamDef) intent.getSerializableExtra("gbdjek.intent.action.NOTICE_PARAM_DEF");
            List<VideoPushDef> videoPushDefs = (List<VideoPushDef>) intent.getSerializableExtra("push_defs");


            if (null != noticeParam) {
                noticeParam.setVideoChannelDefs(videoPushDefs);
            }
        }

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }

        if (noticeParam.getVideoChannelDefs() != null){
            for (VideoPushDef videoPushDef : noticeParam.getVideoChannelDefs()) {
                Timber.i("channel_name = %s", videoPushDef.getChannelName());
            }
        }

        OrgApi.getVideoChannels(getMyUid());
    }

    /**
     * 合并审核信息到栏目数据
     */
    private void mergeColumns(List<VideoColumnsDef> defs) {

        Timber.i("mergeVideoColumns >>> ");

        // With no records or no columns the columns keep the statuses they already have.
        if (null == defs || defs.size() <= 0 || columnDefs == null || columnDefs.size() <= 0) {
            return;
        }

        // Each column takes the first record that matches, either both channel ids empty with a
        // hot-type (3) record, or equal ids by TextUtils.equals; the break stops at that first
        // match.
        for (VideoColumnsDef colDef : columnDefs) {


            for (VideoColumnsDef def : defs) {

                /**
                 * 这里有2种情况 :
                 * 1. channelId 都为空, 并且审核信息为热门类型
                 * 2. channelId 都相等
                 * */
                if ((TextUtils.isEmpty(colDef.getChannelId()) && TextUtils.isEmpty(def.getChannelId()) && 3 == def.getType())
                        || (TextUtils.equals(colDef.getChannelId(), def.getChannelId()))) {

                    // All verify fields are copied, including type, so the row's status and type
                    // then follow the server record.
                    colDef.setMyUid(def.getMyUid());
                    colDef.setApplyId(def.getApplyId());
                    colDef.setNoticeId(def.getNoticeId());
                    colDef.setVerifyStatus(def.getVerifyStatus());
                    colDef.setText(def.getText());
                    colDef.setTags(def.getTags());
                    colDef.setCreateTime(def.getCreateTime());
                    colDef.setType(def.getType());

                    break;
                }
            }

        }
    }


    private void initViews() {

        // 标题
        setHeaderText("申请推送到视频直播");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAndFinish();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);

        // The adapter is built with the list as it stands now, normally still empty, and is
        // refreshed once channels arrive.
        adapter = new ColumnAdapter(this, columnDefs);
        listView.setDivider(getResources().getDrawable(R.drawable.wb5_divider));
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);
    }

    /**
     * 非草稿时, 提交申请或取消申请操作
     */
    private void submitVerifyChanges() {

        // Each pending key becomes one API call: status 1 applies and any other value cancels,
        // with "hot_id" going to the hot-list APIs and every other key used as the channel id. The
        // results come back as events handled at the end of onEventMainThread.
        if (pendingValues != null && pendingValues.size() > 0) {
            Timber.i("apiApplyOrCancel >>> values = %s", pendingValues.toString());

            Iterator<String> iterator = pendingValues.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int action = pendingValues.getAsInteger(key);

                if (TextUtils.equals("hot_id", key)) {
                    // 申请推送到热门
                    if (1 == action) {
                        OrgApi.applyPushHotVideoToGlobalApi(getMyUid(), noticeParam.getOrgId(), noticeParam.getNewNoticeId(), "", "");
                    } else {
                        // 取消申请推送到热门
                        OrgApi.cancelHotVideoVerify(getMyUid(), noticeParam.getNewNoticeId(), noticeParam.getOrgId());
                    }
                } else {

                    // 申请推送到频道
                    if (1 == action) {
                        OrgApi.applyPushVideoToChannelApi(getMyUid(), noticeParam.getNewNoticeId(), key, "", "");
                    } else {
                        // 取消申请推送到频道
                        OrgApi.cancelVerify(getMyUid(), noticeParam.getNewNoticeId(), key);
                    }

                }
            }
        }
    }

    /**
     * 遍历公告参数中的频道数据, 将栏目数据中的同名频道状态改为申请中
     */
    private void applyChannelVerifyStatus() {
        // Matches columns to the notice's channel list by channel name, not id, and only ever sets
        // status 1; it never clears a status, and it runs only when the notice parameters flag a
        // channel application.
        if (noticeParam.isApplyPublishVideoToChannel() && noticeParam.getVideoChannelDefs() != null && noticeParam.getVideoChannelDefs().size() > 0
                && this.columnDefs != null && this.columnDefs.size() > 0) {
            for (VideoColumnsDef columnsDef : this.columnDefs) {
                for (VideoPushDef videoPushDef : noticeParam.getVideoChannelDefs()) {
                    if (TextUtils.equals(columnsDef.getChannelName(), videoPushDef.getChannelName())) {
                        columnsDef.setVerifyStatus(1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 添加一条热门数据
     * */
    private void addHotColumn() {
        // Puts the hot row at position 0 so it is listed first. A non-draft row starts unapplied
        // and gets its real status from mergeColumns; a draft row takes the hot-apply flag from
        // the notice parameters.
        if (this.columnDefs != null){

            if (!isDraft){
                this.columnDefs.add(0, VideoColumnsDef.newHotDef(false));
            } else {
                this.columnDefs.add(0, VideoColumnsDef.newHotDef(noticeParam.isApplyPublishVideoToHot()));
            }
        }
    }

    private void refreshColumns() {
        Timber.i("notifyDataSetChanged >>> ");
        if (null != adapter) {
            adapter.setColumns(columnDefs);
        }

    }


    /**
     * 检查热门是否处于申请中
     * */
    private boolean isChannelVerified() {

        // True only if some hot-type (3) entry is exactly status 1; statuses 2 and 3 count as
        // false. The value is returned as "apply_publish_video_to_hot".
        if (!(columnDefs == null || columnDefs.size() <= 0)){

            for (VideoColumnsDef columnsDef : columnDefs) {
                if (3 == columnsDef.getType()) {
                    if (1 == columnsDef.getVerifyStatus()) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * 构造申请中的频道推送数据
     * */
    private ArrayList<VideoPushDef> buildChannelPushDefs() {

        // Collects only type 0 entries in status 1, keeping just id and name; it returns an empty
        // list, never null, when none qualify.
        ArrayList<VideoPushDef> videoPushDefs = new ArrayList<>();

        if (columnDefs != null && columnDefs.size() > 0){

            for (VideoColumnsDef columnsDef : columnDefs) {
                if (columnsDef.getType() == 0){

                    if (1 == columnsDef.getVerifyStatus()){

                        VideoPushDef videoPushDef = new VideoPushDef();
                        videoPushDef.setChannelId(columnsDef.getChannelId());
                        videoPushDef.setChannelName(columnsDef.getChannelName());

                        videoPushDefs.add(videoPushDef);
                    }
                }
            }

        }

        return videoPushDefs;
    }

    /**
     * 频道的申请/取消申请, 确认并返回
     * 非草稿阶段, 可以直接进行申请/取消申请
     */
    public void confirmAndFinish() {

        // Non-draft changes reach the server only after the dialog is confirmed; dismissing it
        // keeps the page open with pendingValues intact. A draft sends nothing and hands its state
        // to the caller.
        if (!isDraft) {
            DialogUtil.showTwoButtonTextDialog(this, "温馨提示", "确定改变本视频的申请状态？", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 提交申请或取消申请
                    submitVerifyChanges();

                    finishActivity();
                }
            }, null);
        } else {
            // 返回结果
            Intent intent = new Intent();
            intent.putExtra("apply_publish_video_to_hot", isChannelVerified());
            intent.putExtra("apply_publish_video_to_channel_data", buildChannelPushDefs());
            setResult(RESULT_OK, intent);

            finishActivity();
        }
    }




    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        // Registering before initFromIntent puts the handler in place before the channel request
        // is sent.
        EventBus.getDefault().register(this);

        initFromIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Handles the channel list, then the verify records, then the apply and cancel results; every
     * branch ignores responses whose code is not 200.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_VIDEO_CHANNELS_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                // A missing payload keeps the previous list, and no hot row is added.
                columnDefs = (List<VideoColumnsDef>) event.getPayload();

                // 添加热门视频
                addHotColumn();
            }

            // Only non-draft notices chain the verify-info request, keyed by the notice's new id;
            // drafts rely on the notice parameters instead.
            if (!isDraft) {
                // 获取频道审核信息
                OrgApi.getVideoVerifyInfos(getMyUid(), noticeParam.getNewNoticeId());
            } else {
                applyChannelVerifyStatus();
            }

            refreshColumns();

        } else if (WbEvent.ActionType.WB_GET_VIDEO_VERIFY_INFOS_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            mergeColumns((List<VideoColumnsDef>) event.getPayload());

            refreshColumns();

        } else if (WbEvent.ActionType.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API == event.getAction() //申请推送到热门
                || WbEvent.ActionType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API == event.getAction()//申请推送到频道
                || WbEvent.ActionType.WB_CANCEL_VERIFY_API == event.getAction()//取消申请推送到频道
                || WbEvent.ActionType.WB_CANCEL_HOT_VIDEO_VERIFY_API == event.getAction()) { //取消申请推送到热门
            // A failed apply or cancel shows the server's key text when present; a success needs
            // no handling here.
            if (event.getCode() != 200) {
                if (!TextUtils.isEmpty(event.getKey())){
                    ToastUtils.showToastText(this, event.getKey());
                }
                return;
            }
        }
    }

}
