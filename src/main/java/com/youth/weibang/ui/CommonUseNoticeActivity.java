/*
 * Shows the user's saved notice shortcuts as a list, and opens the matching notice when a row is
 * tapped. onCreate sets the layout and then calls loadData before initView, because the adapter
 * keeps the list reference loadData produces, and row binding uses the emoji and link helpers that
 * loadData creates. For each row, ListAdapter.getView picks a type label, a title and an optional
 * image from the record's message type. A tap first raises a shared hot-count record and then goes
 * to openItem, which opens either a URL detail page or the notice comment screen.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.engine.DataManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.ArrayList;
import java.util.List;

public class CommonUseNoticeActivity extends BaseActivity {

    /**
     * Returned by getKey as this activity's key.
     */
    private static final String TAG = "CommonUseNoticeActivity";

    /**
     * The adapter holds this same list object, so assigning a new list to this field later does
     * not change what the list view shows.
     */
    private List<ShortcutHistoryDef> shortcutDefs;
    private ListView listView;
    private ListAdapter adapter;

    /**
     * Both helpers stay null until loadData runs; setTitleText calls them on every row bind.
     */
    private EmojiSpanHelper textHelper = null;
    private LinkifyWidget themeHelper = null;

    /**
     * The empty ArrayList is replaced at once by the database result. If the query returns null,
     * the adapter's count is 0 and the list shows nothing.
     */
    private void loadData(){
        shortcutDefs = new ArrayList<>();
        shortcutDefs = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.NOTICE.ordinal(),0);

        textHelper = EmojiSpanHelper.getInstance(this);
        themeHelper = LinkifyWidget.create(this);
    }

    /**
     * Read-modify-write of one counter row keyed by the empty string and the type. With no stored
     * row the count starts at 1. With a stored count of 4, a new def with 5 is built and saved
     * under the same key and type.
     */
    private void recordHotTimes(int shortcutType) {
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);
        int hot = (def != null ? def.getHotTimes() + 1 : 1);
        ShortcutHistoryDef saveDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hot);
        ShortcutHistoryDef.saveSafelyByWhere(saveDef,"",shortcutType);
    }

    /**
     * Must run after loadData, since the adapter is built from shortcutDefs as it is at this
     * moment.
     */
    private void initView(){
        setHeaderText("常用公告列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ListAdapter(this,shortcutDefs);
        listView.setAdapter(adapter);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView calls findViewById.
        setContentView(R.layout.list_view_activity_layout);
        loadData();
        initView();
    }

    private class ListAdapter extends BaseAdapter{

        /**
         * Computed once in the constructor and applied to every newly inflated row's image.
         */
        private int itemWidth = 0;
        private int itemHeight = 0;

        class ViewHolder{
            TextView type;
            TextView title;
            TextView name;
            TextView time;
            SimpleDraweeView image;
        }
        private Context context;
        private List<ShortcutHistoryDef> defs;
        public ListAdapter(Context context,List<ShortcutHistoryDef> defs){
            this.context = context;
            this.defs = defs;
            // Screen width minus 40 converted by DensityUtils.toPx. For a 1080 px screen where
            // that conversion gives 120, the width is 960.
            itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.toPx(40.0f,context);
            // Integer division runs before the multiply, so the result can fall slightly short of
            // 9/16. For 960 it gives 60*9=540, but for 1000 it gives 62*9=558 instead of 562.5.
            itemHeight = itemWidth / 16 * 9;
        }
        @Override
        public int getCount() {
            // A null or empty list gives 0 rows, so getView is never asked to bind a row.
            if (null != defs && defs.size() > 0){
                return defs.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only for a null or empty list. getView relies on positions below
            // getCount to always get a record here.
            if (null != defs && defs.size() > 0){
                return defs.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        /**
         * Emoji are turned into spans first, and links are then applied to the text already set on
         * the view.
         */
        private void setTitleText(TextView view, String content) {
            view.setText(textHelper.formatEmojiSized(content));

            themeHelper.linkify(view);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                // The row is inflated with a null parent, so the image size is set explicitly
                // below.
                convertView = LayoutInflater.from(context).inflate(R.layout.common_use_notice_item,null);
                holder.type = (TextView) convertView.findViewById(R.id.common_notice_list_type_tv);
                holder.title = (TextView) convertView.findViewById(R.id.common_notice_titletv);
                holder.time = (TextView) convertView.findViewById(R.id.common_notice_timetv);
                holder.name = (TextView) convertView.findViewById(R.id.common_notice_nametv);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.common_notice_imageview);
                // The cast requires the image's parent in the row layout to be a LinearLayout. The
                // size is set only for new rows, because recycled rows keep it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                holder.image.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listener below captures this row's record.
            final ShortcutHistoryDef shortcutDef = (ShortcutHistoryDef) getItem(position);
            String title = "";
            // Each known message type sets the label text and the title, and some types also start
            // an image load. A recycled row may hold a previous image, so visibility is decided
            // afterwards from getOrigUrl.
            if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("文本");
                title = shortcutDef.getTitle();

            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("图片");
                title = shortcutDef.getTitle();
                // Picture notices load without an empty-URL check, unlike signup, vote and score
                // below.
                FrescoImageLoader.loadOrgAvatar(CommonUseNoticeActivity.this,holder.image,shortcutDef.getOrigUrl(),"pic");
            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("语音");
                title = shortcutDef.getTitle();
            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("视频");
                title = shortcutDef.getTitle();
                FrescoImageLoader.loadLoadingImage(CommonUseNoticeActivity.this,holder.image,shortcutDef.getOrigUrl());
            }else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("短信");
                title = shortcutDef.getTitle();
            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("报名");
                title = shortcutDef.getTitle();
                if (!TextUtils.isEmpty(shortcutDef.getOrigUrl()))
                    FrescoImageLoader.loadOrgAvatar(CommonUseNoticeActivity.this,holder.image,shortcutDef.getOrigUrl(),"signup");
            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("投票");
                title = shortcutDef.getTitle();
                if (!TextUtils.isEmpty(shortcutDef.getOrigUrl()))
                    FrescoImageLoader.loadOrgAvatar(CommonUseNoticeActivity.this,holder.image,shortcutDef.getOrigUrl(),"vote");
            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("评分");
                title = shortcutDef.getTitle();
                if (!TextUtils.isEmpty(shortcutDef.getOrigUrl()))
                    FrescoImageLoader.loadOrgAvatar(CommonUseNoticeActivity.this,holder.image,shortcutDef.getOrigUrl(),"score");
            }else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == shortcutDef.getMsgType() || MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == shortcutDef.getMsgType()){
                holder.type.setText("文件");
                title = shortcutDef.getTitle();
            } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == shortcutDef.getMsgType()) {
                holder.type.setText("分享");
                title = shortcutDef.getTitle();
            } else if (MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == shortcutDef.getMsgType()) {
                // Share-media rows take their label, title and image from the parsed description
                // instead of the record. An empty ShareMediaInfo stands in when parsing returns
                // null, so the getters below are not called on null.
                ShareMediaInfo shareMediaInfo = ShareMediaParser.parseShareMediaInfo(shortcutDef.getDesc());
                if (shareMediaInfo == null) {
                    shareMediaInfo = new ShareMediaInfo();
                }
                holder.type.setText(shareMediaInfo.getTypeDesc());
                title = shareMediaInfo.getTitle();
                FrescoImageLoader.loadOrgAvatar(CommonUseNoticeActivity.this, holder.image, shareMediaInfo.getTopPicUrl(), "sharemedia");
                // Copies the top picture URL into the in-memory record, so the visibility check
                // below shows or hides the image based on that URL.
                shortcutDef.setOrigUrl(shareMediaInfo.getTopPicUrl());
            }

            // Outline the type label in the current theme color
            GradientDrawable typeBackground = (GradientDrawable) holder.type.getBackground();
            // The cast requires the label's background to be a GradientDrawable. Its stroke width
            // is 0.6 converted by toPx, and its color is parsed from the current theme's hex
            // color.
            typeBackground.setStroke(DensityUtils.toPx(0.6f, context), Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));

            // An empty or null URL hides the image view, which also clears any image left over
            // from a recycled row.
            if (TextUtils.isEmpty(shortcutDef.getOrigUrl()))
                holder.image.setVisibility(View.GONE);
            else
                holder.image.setVisibility(View.VISIBLE);

            setTitleText(holder.title, title);
            holder.time.setText(TimeUtils.formatShortDateTime(shortcutDef.getCreateTime()));
            holder.name.setText(shortcutDef.getOrgName());
            // A new listener is set on each bind so a recycled row never opens the record it
            // showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter raised is the one shared by the classify-notice type, not one
                    // per tapped item.
                    recordHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal());

                    openItem(shortcutDef);
                }
            });

            return convertView;
        }

        /**
         * Share-media records never look up a local notice. They open the parsed detail URL with
         * the record's org values, or do nothing when there is no detail URL. All other types go
         * through the notice lookup below.
         */
        private void openItem(ShortcutHistoryDef shortcutHistoryDef) {
            if (MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == shortcutHistoryDef.getMsgType()) {
                ShareMediaInfo shareMediaInfo = ShareMediaParser.parseShareMediaInfo(shortcutHistoryDef.getDesc());
                if (shareMediaInfo == null) {
                    shareMediaInfo = new ShareMediaInfo();
                }
                if (shareMediaInfo.getUrlDetail() != null) {
                    AppNavigator.openUrlDetail(CommonUseNoticeActivity.this,
                            shareMediaInfo.getUrlDetail(),
                            ShareUrlBuilder.buildOrgValues(shortcutHistoryDef.getOrgId()));
                }
                return;
            }

            // Looks up the locally stored notice by org id and shortcut id.
            OrgNoticeBoardListDef1 noticeItem = DataManager.getOrgNoticeBoardDef(shortcutHistoryDef.getOrgId(), shortcutHistoryDef.getShortcutId());

            // When nothing is stored locally, a minimal notice is built from the shortcut. The
            // shortcut id serves as both the notice id and the original notice id, and the message
            // type serves as the notice type.
            if (null == noticeItem) {
                noticeItem = new OrgNoticeBoardListDef1();
                noticeItem.setNoticeBoardId(shortcutHistoryDef.getShortcutId());
                noticeItem.setOriginalNoticeId(shortcutHistoryDef.getShortcutId());
                noticeItem.setNoticeBoardType(shortcutHistoryDef.getMsgType());
                noticeItem.setOrgId(shortcutHistoryDef.getOrgId());
            }

            // Shared notices open a bridged URL built from the notice's share URL. Every other
            // type opens the comment screen.
            if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == shortcutHistoryDef.getMsgType()) {
                AppNavigator.openUrlDetail(CommonUseNoticeActivity.this,
                        ShareUrlBuilder.buildUrlDetail(noticeItem.getShareUrl(), "WBBridageUrl", "", "", null, null),
                        ShareUrlBuilder.buildOrgValues(noticeItem.getOrgId()));
            } else {
                Intent intent = new Intent(CommonUseNoticeActivity.this, NoticeCommentActivity3.class);
                // putExtra only compiles if OrgNoticeBoardListDef1 is Parcelable or Serializable,
                // so the notice reaches the next screen as an extra under this key.
                intent.putExtra("gbdjek.intent.action.NOTICE_DEF", noticeItem);
                startActivity(intent);
            }

        }
    }
}
