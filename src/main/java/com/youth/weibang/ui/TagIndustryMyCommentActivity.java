/*
 * Shows one user's comments for the industry whose id arrives in the launching Intent, as a list
 * that loads further pages when pulled up from the bottom. loadData builds a CommentsLoader and
 * hands its comment list to the adapter, which is afterwards only notified of changes, never given
 * a new list. Each pull advances pageIndex and asks the loader for that page. The main-thread
 * WbEvent for tag-industry comments then either reloads the list and restores the scroll row, or
 * rolls the page back. Rows draw text, picture, voice or video comments, and voice playback goes
 * through the shared PlayerWidget, which is paused in onPause and released in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.api.CommentsLoader;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagIndustryMyCommentActivity extends BaseActivity {

    /**
     * Returned by getKey and used as the log tag for every debug line in this class.
     */
    private final static String TAG = "TagIndustryMyCommentActivity";

    private TextView emptyView;
    private EmojiSpanHelper emojiHelper;
    private LinkifyWidget textStyler;
    private PullToRefreshListView commentListView;
    /**
     * Comes from commentsLoader.getComments() and is passed to the adapter. The picture preview
     * and the empty-view check read it directly, so they see whatever the loader has put in it.
     */
    private List<TagIndustryMyCommentsDef> comments;
    private ListViewAdapter adapter;
    private CommentsLoader commentsLoader;
    /**
     * Filled from the "industry_id" extra in loadData. getStringExtra yields null when the extra
     * is absent, and that null is then passed on to the loader and the industry lookup.
     */
    private String industryId  = "";
    /**
     * Set in initViews and replaced by an empty IndustryDef when the lookup fails, so
     * openIndustryMap can read its id and name without a null check.
     */
    private IndustryDef industry = null;

    /**
     * Current page number. It starts at 0, is raised by one on each pull in onRefresh, and is
     * lowered by rollbackPage when the server answers with a code other than 200, never below 0.
     */
    private int pageIndex = 0;
    /**
     * First visible row, saved whenever scrolling stops. It is reapplied after new data is drawn
     * so that appending a page leaves the user on the same row.
     */
    private int scrollPosition = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_comment_list_activity);
        // Registration happens before loadData requests the first page, so the answer event is not
        // posted to an unregistered receiver.
        EventBus.getDefault().register(this);

        // loadData must run before initViews: initViews needs industryId for the header and the
        // comments list for the adapter.
        loadData();
        initViews();
    }

    private void loadData() {
        Intent intent = getIntent();
        industryId = intent.getStringExtra("industry_id");

        // The loader is scoped to this industry id; every later page request and reload goes
        // through this one instance.
        commentsLoader = new CommentsLoader(industryId, 10);
        // load() is called once before getComments so the list the adapter receives already holds
        // whatever the loader can supply at this point.
        commentsLoader.load();
        comments = commentsLoader.getComments();
        commentsLoader.setPageIndex(pageIndex);
        // The loader's page index is set first, and then page 0 is requested. The matching event
        // later triggers load() and a redraw in onEventMainThread.
        commentsLoader.loadPage(pageIndex);
    }

    private void initViews() {

        showHeaderBackBtn(true);
        // The industry only feeds the header text and openIndustryMap, so a missing record is
        // replaced by an empty one instead of ending the screen.
        industry = LabelApi.findIndustryById(industryId);
        if (industry == null){
            industry = new IndustryDef();
        }
        emojiHelper = EmojiSpanHelper.getInstance(getApplicationContext());
        textStyler = LinkifyWidget.create(this);
        String title = "我的评论";

        // The industry name is added in parentheses only when it is non-empty; otherwise the plain
        // title is used.
        setHeaderText(!TextUtils.isEmpty(industry.getIndustryName()) ? "我的评论("+industry.getIndustryName()+")":title);

        emptyView = (TextView) findViewById(R.id.my_no_comment_textview);
        // Kept hidden until the first comments event decides whether the list is empty.
        emptyView.setVisibility(View.GONE);

        commentListView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
        // Only a pull up from the bottom fires onRefresh, so a refresh here always means "load the
        // next page", never a reload from the top.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLabels = commentListView.getLoadingLayoutProxy();
        endLabels.setReleaseLabel("加载更多");

        adapter = new ListViewAdapter(comments, this);
        commentListView.setAdapter(adapter);

        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current time in short form before the page
                // request goes out.
                String label = TimeUtils.formatNowDateTime();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatShortTime(label));

                if (commentsLoader != null) {
                    // Pre-increment: the first pull moves pageIndex from 0 to 1 and requests page
                    // 1. On a failed answer rollbackPage restores 0.
                    int newPageIndex = ++pageIndex;
                    commentsLoader.loadPage(newPageIndex);

                    // When the loader already reports completion, the spinner stops and the list
                    // redraws at once. Otherwise the spinner keeps running until completeRefresh
                    // runs for the event.
                    if (commentsLoader.isComplete()) {
                        commentListView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }

                    // The loader's page index is kept in step with pageIndex after the request.
                    // rollbackPage resets both together on failure.
                    commentsLoader.setPageIndex(newPageIndex);
                }
            }
        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Only the idle state is recorded, so the saved row is where the user
                        // stopped, not an intermediate fling position.
                        scrollPosition = view.getFirstVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Posting the selection lets the list lay out the new data first. A saved row outside the
     * current item count is ignored; for example, row 12 with 10 items changes nothing.
     */
    private void restoreScrollPosition() {
        if (scrollPosition >= 0) {
            if (adapter.getCount() > 0 && scrollPosition< adapter.getCount()) {
                commentListView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ListView)commentListView.getRefreshableView()).setSelection(scrollPosition);
                    }
                });
            }
        }
    }

    /**
     * Stops the pull spinner on the next UI pass. The null check covers a post that runs after the
     * view reference is gone.
     */
    private void completeRefresh() {
        commentListView.post(new Runnable() {
            @Override
            public void run() {
                if (commentListView != null) {
                    commentListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * This undoes the step made in onRefresh. The floor of 0 keeps the index from going negative
     * when the first page fails, and the loader is set back to the page that is now current.
     */
    private void rollbackPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }

        if (commentsLoader != null) {
            commentsLoader.setPageIndex(pageIndex);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate so the bus stops delivering to a destroyed
        // activity. The shared voice player is released along with it.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    /**
     * EventBus calls this by its name on the main thread, which is why the views can be updated
     * directly and the method appears unused.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(WbEvent event) {
        // Every other action on the bus is ignored here.
        if (WbEvent.ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID == event.getAction()) {
            // The spinner is stopped for both success and failure, before the code is looked at.
            completeRefresh();

            int code = event.getCode();

            if (200 == code) {
                // Refresh data
                if (commentsLoader != null) {
                    // The list redraws and the scroll row is restored only when load() reports
                    // success; a false result leaves the visible rows as they were.
                    boolean loadOk = commentsLoader.load();

                    if (loadOk) {
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                }
            } else {
                // Any code other than 200 undoes the page step, so the next pull asks for the same
                // page again. For example, pageIndex 3 falls back to 2, and the next pull requests
                // 3.
                rollbackPage();
            }


            if (commentsLoader == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // This check sets the final visibility: the empty text shows only when the list exists
            // and holds zero comments.
            if (comments!= null && comments.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Draws one comment per row from the shared list, choosing the media widgets by comment type.
     * It also keeps track of which voice button was tapped last.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<TagIndustryMyCommentsDef> items;
        private Context context;
        /**
         * Voice button of the most recently tapped voice row. The next tap on any voice row resets
         * this button to the play icon before taking its place.
         */
        private ImageView playingButton;

        public ListViewAdapter(List<TagIndustryMyCommentsDef> items, Activity context) {
            this.items = items;
            this.context = context;
        }

        /**
         * Plain text comments get emoji spans and then link styling. The descriptions of picture,
         * voice and video comments are set as plain text without either.
         */
        private void bindText(TextView textView, String text) {
            textView.setText(emojiHelper.formatEmojiSized(text));
            textStyler.linkify(textView);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list view simply shows no rows.
            if (items != null) return items.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) return items.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; no stable id from the comment is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The position comes from the list view and stays below getCount, which reads the same
            // list.
            final TagIndustryMyCommentsDef comment = items.get(position);

            ViewHolder viewHolder;
            // A new row is inflated and its views looked up once. A recycled row takes them from
            // the holder in its tag, so each field of the holder must be reset on every bind.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);

                viewHolder.nameView = (TextView) convertView.findViewById(R.id.my_comment_listitem_name);
                viewHolder.labelNameView = (TextView) convertView.findViewById(R.id.my_comment_lable_name);
                viewHolder.labelDetailView = (TextView) convertView.findViewById(R.id.my_comment_lable_detail);
                viewHolder.anonymousView = (TextView) convertView.findViewById(R.id.my_comment_anonymous);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.my_comment_textview);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.my_comment_time_textview);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar);
                viewHolder.avatarBgView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar_bg);
                viewHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.my_comment_item_voicemsg);
                viewHolder.picView = (ImageView) convertView.findViewById(R.id.my_comment_item_pic);
                viewHolder.videoView = (ImageView) convertView.findViewById(R.id.my_comment_item_video_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            final ViewHolder finalHolder = viewHolder;
            final View finalConvertView = convertView;
            finalConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            finalHolder.nameView.setText(comment.getOptNickname());
            // The label line reads "industry:tag" when both the relation and its industry are
            // found, and just the tag name when only the relation is found.
            TagIndustryRelationDef tagIndustryRelationDef = LabelApi.findTagIndustryRelation(comment.getUserTagIndustryId());
            if (tagIndustryRelationDef != null){
                IndustryDef industry = LabelApi.findIndustryById(tagIndustryRelationDef.getIndustryId());
                if (industry != null){
                    finalHolder.labelNameView.setText(industry.getIndustryName() + ":" +comment.getTagIndustryName());
                }else {
                    finalHolder.labelNameView.setText(comment.getTagIndustryName());
                }
                // An empty self-assessment shows a fixed placeholder text instead of a blank after
                // the label.
                String assessment = tagIndustryRelationDef.getSelfAssessment();
                if (TextUtils.isEmpty(assessment)) {
                    finalHolder.labelDetailView.setText("自我评价 : 无  ");
                } else {
                    finalHolder.labelDetailView.setText("自我评价 :" + tagIndustryRelationDef.getSelfAssessment());
                }
            }


            // The comment time is shown as year-month-day hour:minute.
            String dateString = TimeUtils.formatDateTimeWithPattern(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            finalHolder.timeView.setText(dateString);


            AppLogger.debug(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());
            ImageDisplayHelper.displayWithMode(1, comment.getOptAvatarThumbnailUrl(), finalHolder.avatarView);
            // Tapping the avatar area opens the commenter's person detail in the industry-map
            // mode, using this screen's industry.
            finalHolder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openIndustryMap(TagIndustryMyCommentActivity.this,comment.getOptUid());
                }
            });

            AppLogger.debug(TAG, "isAnonymous = " + comment.isAnonymous());
            if (comment.isAnonymous()) finalHolder.anonymousView.setVisibility(View.VISIBLE);
            else finalHolder.anonymousView.setVisibility(View.GONE);

            // The text color is reset to grey on every bind, because a recycled row may still
            // carry a custom description color from an earlier comment.
            finalHolder.contentView.setTextColor(Color.parseColor("#666666"));

            // Check message type
            if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG.getCode() == comment.getCommentType()) {

                finalHolder.videoView.setVisibility(View.GONE);
                finalHolder.picView.setVisibility(View.GONE);
                finalHolder.voiceLayout.setVisibility(View.GONE);

                // Text comments hide every media widget and show the content only when there is
                // text to bind.
                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    bindText(finalHolder.contentView, comment.getTextContent());
                    finalHolder.contentView.setVisibility(View.VISIBLE);
                }

            } else if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG.getCode() == comment.getCommentType()) {

                finalHolder.videoView.setVisibility(View.GONE);
                finalHolder.picView.setVisibility(View.VISIBLE);
                finalHolder.voiceLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(comment.getDescText())) {
                    finalHolder.contentView.setVisibility(View.GONE);
                } else {
                    finalHolder.contentView.setVisibility(View.VISIBLE);
                    finalHolder.contentView.setText(comment.getDescText());
                    // A custom description color is applied only when one is given; SkinResources
                    // falls back to its default when the value cannot be parsed.
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor())) {
                        finalHolder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                }

                // The tap builds the URLs of all picture comments in list order and opens the
                // preview at this comment's URL. For example, for [text, picA, voice, picB],
                // tapping picB opens [A, B] at index 1. A duplicate URL resolves to its first
                // position.
                finalHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> imageUrlList = new ArrayList<>();

                        if (comments!=null&&comments.size()>0){
                            for (TagIndustryMyCommentsDef def : comments){
                                MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(def.getCommentType());
                                if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG == msgType) {
                                    imageUrlList.add(def.getOriginalImgUrl());
                                }
                            }
                        }

                        if (imageUrlList.size() > 0 ) {
                            int index = imageUrlList.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startPreview(TagIndustryMyCommentActivity.this, imageUrlList, index);
                        }
                    }
                });

                // The row shows the thumbnail URL, while the preview opened above uses the
                // original image URL.
                ImageDisplayHelper.displayWithListener(comment.getBreviaryImgUrl(), finalHolder.picView, null);

            } else if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG.getCode() == comment.getCommentType()) {

                // The voice sub-views are looked up from the row on each voice bind and stored in
                // the holder, because the click and player callbacks below reach them through
                // finalHolder.
                finalHolder.voicePlayButton = (ImageView) finalConvertView.findViewById(R.id.my_comment_item_voice_play);
                finalHolder.voiceProgressBar = (ProgressBar) finalConvertView.findViewById(R.id.my_comment_itemvoice_progressbar);
                finalHolder.voiceLengthView = (TextView) finalConvertView.findViewById(R.id.my_comment_item_voice_length);

                finalHolder.videoView.setVisibility(View.GONE);
                finalHolder.picView.setVisibility(View.GONE);
                finalHolder.voiceLayout.setVisibility(View.VISIBLE);
                finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                // The length is shown as the audio length followed by two apostrophes.
                finalHolder.voiceLengthView.setText(comment.getAudioLength() + "''");

                if (TextUtils.isEmpty(comment.getDescText())) {
                    finalHolder.contentView.setVisibility(View.GONE);
                } else {
                    finalHolder.contentView.setVisibility(View.VISIBLE);
                    finalHolder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor())) {
                        finalHolder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                }

                // A tap resets the previously tapped button, records this one, and then plays from
                // a local file. If there is none yet, it downloads the file first and plays once a
                // non-empty path comes back.
                finalHolder.voicePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playingButton != null) {
                            playingButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }

                        playingButton = finalHolder.voicePlayButton;

                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            AppLogger.debug(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());
                            VoiceDownloader.getInstance().downloadFile(TagIndustryMyCommentActivity.this, comment.getAudioUrl(), comment.getFileName(), null, new VoiceDownloader.PathCallback() {
                                @Override
                                public void onPathReady(String path) {
                                    // An empty path ends the tap quietly, and the button stays in
                                    // its play state.
                                    if (!TextUtils.isEmpty(path)) {
                                        AppLogger.debug(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());
                                        // The path is stored on the comment so that the next tap
                                        // takes the local branch and skips the download.
                                        comment.setLocalAudioUrl(path);
                                        items.get(position).setLocalAudioUrl(path);
                                        // The player is keyed by the local path. The listener
                                        // turns the button into a pause icon once playback is
                                        // prepared, and back to play with the progress reset on
                                        // completion, stop or error.
                                        PlayerWidget.getInstance()
                                                .addCallback(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                                    @Override
                                                    public void onPrepared() {
                                                        finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                                    }

                                                    @Override
                                                    public void onProgress(int current, int total) {
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                        finalHolder.voiceProgressBar.setProgress(0);
                                                    }

                                                    @Override
                                                    public void onStop() {
                                                        finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                        finalHolder.voiceProgressBar.setProgress(0);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                        finalHolder.voiceProgressBar.setProgress(0);
                                                        ToastUtils.showToastText(TagIndustryMyCommentActivity.this,"语音播放失败");
                                                    }
                                                });
                                    }
                                }
                            });
                        } else {
                            // Same listener as after a download, used when the file is already on
                            // the device.
                            PlayerWidget.getInstance()
                                    .addCallback(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                        @Override
                                        public void onPrepared() {
                                            finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                        }

                                        @Override
                                        public void onProgress(int current, int total) {
                                        }

                                        @Override
                                        public void onComplete() {
                                            finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                            finalHolder.voiceProgressBar.setProgress(0);
                                        }

                                        @Override
                                        public void onStop() {
                                            finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                            finalHolder.voiceProgressBar.setProgress(0);
                                        }

                                        @Override
                                        public void onError() {
                                            finalHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                            finalHolder.voiceProgressBar.setProgress(0);
                                            ToastUtils.showToastText(TagIndustryMyCommentActivity.this,"语音播放失败");
                                        }
                                    });
                        }
                    }
                });

            } else if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType()) {

                finalHolder.videoView.setVisibility(View.VISIBLE);
                finalHolder.picView.setVisibility(View.GONE);
                finalHolder.voiceLayout.setVisibility(View.GONE);


                if (TextUtils.isEmpty(comment.getDescText())) {
                    finalHolder.contentView.setVisibility(View.GONE);
                } else {
                    finalHolder.contentView.setVisibility(View.VISIBLE);
                    finalHolder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor())) {
                        // Unlike the picture and voice branches, a video description color is
                        // applied only when AppNavigator accepts the value as TYPE_INT.
                        if (AppNavigator.matchesType(AppNavigator.ValueType.TYPE_INT, comment.getDescColor())) {
                            finalHolder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                        }
                    }
                }

                finalHolder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = comment.getVideoUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else ToastUtils.showToastText(TagIndustryMyCommentActivity.this, "链接不合法");
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the views of one row. The voice fields are filled only when the row is bound to a
         * voice comment.
         */
        private class ViewHolder {
            TextView nameView;//昵称
            TextView labelNameView;//标签名称
            TextView labelDetailView;//标签的自我评价
            TextView anonymousView;
            TextView contentView;
            TextView timeView;
            ImageView avatarView;
            ImageView avatarBgView;

            ImageView picView;

            LinearLayout voiceLayout;
            ImageView voicePlayButton;
            ProgressBar voiceProgressBar;
            TextView voiceLengthView;

            ImageView videoView;
        }
    }

    /**
     * Relies on initViews having set industry, so the id and name are those of the shown industry,
     * or empty values when it was not found.
     */
    public void openIndustryMap(Activity activity, String pUid){
        AppNavigator.openPersonDetail(activity,pUid, PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP,industry.getIndustryId(),industry.getIndustryName(),"");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground, so audio does not continue
        // behind another screen.
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; when it reports the key as handled, the activity's
        // default handling is skipped.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
}
