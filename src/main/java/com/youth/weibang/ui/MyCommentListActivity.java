/*
 * Shows a pull-to-load-more list of the current user's label comments for one label category,
 * taken from the launching intent and switchable through a header filter menu. onCreate folds the
 * category to one side of its pair, builds a MyLabelCommentPager and takes its comment list, which
 * the adapter then reads directly; later refreshes only call notifyDataSetChanged, so new rows
 * reach the screen through that shared list object. Paging is driven by pageIndex: pulling up from
 * the end advances it and asks the pager for that page, and a WB_GET_MY_COMMENTS event either
 * reloads the list on code 200 or rolls the page back. Each row shows text, picture, voice or
 * video content according to its comment type code, with voice playback going through the
 * PlayerWidget singleton, which is paused in onPause and released in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.api.MyLabelCommentPager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我评论过的标签列表
 */
public class MyCommentListActivity extends BaseActivity {

    /**
     * Used both as the log tag and as the key returned by getKey.
     */
    private static String TAG = "MyCommentListActivity";
    private PullToRefreshListView commentListView;
    /**
     * Created in initViews over the comments list; the event handler and refresh paths call
     * notifyDataSetChanged on it, so initViews must have run before any load result arrives.
     */
    private ListViewAdapter adapter;

    /**
     * Assigned only in loadComments from the pager and never reassigned, so the adapter and the
     * picture click handler both read this same list object.
     */
    private List<MyLabelCommentsDef> comments = null;

    /**
     * Zero-based page counter kept in step with the pager's current page: the pull-up handler
     * increments it, selectTab resets it to 0, and rollbackPage lowers it after a failed load.
     */
    private int pageIndex = 0;
    /**
     * First visible row recorded whenever scrolling comes to rest; scrollToSavedPosition returns
     * the list there after a reload so the user keeps their place.
     */
    private int savedScrollPosition = 0;

    private TextView emptyView;
    /**
     * Stays null unless loadComments matches one of its category pairs; the refresh, rollback and
     * event paths each check it for null before use.
     */
    private MyLabelCommentPager commentsLoader;


    /**
     * Category currently shown. loadComments folds each pair onto GOODAT, TUTOR_SUPPLY or
     * YOUTH_ANS, and selectTab then moves between the two sides of the same pair.
     */
    private LabelType labelType;


    /**
     * Progress bar of the voice row whose play button was tapped last; the click handler repoints
     * it, and progressHandler writes into it.
     */
    private ProgressBar voiceProgressBar;

    /**
     * Length label of the same row as voiceProgressBar; progressHandler overwrites the recorded
     * length with the elapsed seconds while playing.
     */
    private TextView voiceLengthView;

    /**
     * Set true by the player's onPrepared callback and back to false on complete, stop or error.
     */
    private boolean playing;

    /**
     * Emoji formatter used by setTextWithFace before emojiHelper adds links to the same TextView.
     */
    private EmojiSpanHelper textFormatter;
    private LinkifyWidget emojiHelper;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main looper and its view updates run on the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            // "pro" is in tenths of a second, matching the bar maximum of audioLength * 10 set by
            // the play click. For a 6 second clip the maximum is 60; pro 35 fills the bar to 35/60
            // and the label shows 35 / 10 = 3''.
            int pro = data.getInt("pro");

            int index = data.getInt("index");

            // Both views are null until a play button has been tapped, so progress messages before
            // then change nothing.
            if (voiceProgressBar != null) {
                voiceProgressBar.setProgress(pro);
            }
            if (voiceLengthView != null) {
                voiceLengthView.setText(pro / 10 + "''");
            }
        }
    };

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list_activity);

        // Registration here pairs with unregister in onDestroy; onEventMainThread receives load
        // results only while the activity is registered.
        EventBus.getDefault().register(this);

        textFormatter = EmojiSpanHelper.getInstance(this.getApplicationContext());
        emojiHelper = LinkifyWidget.create(this);


        // 传递类型
        int ty = getIntent().getIntExtra("type", LabelType.HOBBY.ordinal());

        // A missing extra falls back to HOBBY's ordinal; the int is turned back into a LabelType
        // here and then folded to one side of its pair by loadComments.
        labelType = LabelType.getType(ty);

        // Loading runs before initViews so that comments is already assigned when the adapter is
        // built; with the calls swapped the adapter would keep a null list and show nothing.
        loadComments(labelType);

        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Releasing the shared player here ends any voice comment still playing when the screen
        // closes.
        PlayerWidget.getInstance().release();

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent wbEvent) {
        // Only the comment-list result is handled; events with any other action are ignored.
        if (WbEvent.ActionType.WB_GET_MY_COMMENTS == wbEvent.getAction()) {
            // The pull-up spinner is stopped for every result code, success or failure alike.
            finishRefresh();

            // Code 200 is treated as success; 1, 3 and every other code roll pageIndex back so the
            // next pull asks for the same page again.
            switch (wbEvent.getCode()) {
                case 1:
                    rollbackPage();
                    break;
                case 3:
                    rollbackPage();
                    break;
                case 200:
                    // The adapter is notified and the saved scroll position restored only when
                    // reloadUpToCurrentPage returns true.
                    if(commentsLoader != null && commentsLoader.reloadUpToCurrentPage()){
                        adapter.notifyDataSetChanged();
                        scrollToSavedPosition();
                    }
                    break;
                default:
                    rollbackPage();
                    break;
            }
            // The second check below decides the final state: the empty text shows only when the
            // list exists and holds zero items, and a null list leaves it hidden.
            if (comments == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            if (comments != null && comments.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are offered to the player widget first; returning true consumes the key so
        // the activity's default key handling is skipped.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any voice comment pauses as soon as the screen leaves the foreground.
        PlayerWidget.getInstance().pausePlayback();
    }

    /**
     * Holds a row's child views in the convertView tag so a recycled row skips the findViewById
     * lookups. The three voice fields are filled only when a voice comment is bound to the row.
     */
    private class ViewHolder {
        TextView nameView;
        TextView labelNameView;
        TextView detailView;
        TextView contentView;
        TextView timeView;
        ImageView avatarView;
        ImageView avatarBgView;
        TextView anonymousView;

        ImageView picView;

        LinearLayout voiceLayout;
        ImageView playButton;
        ProgressBar voiceProgressBar;
        TextView voiceLengthView;

        ImageView videoView;
    }

    private class ListViewAdapter extends BaseAdapter {
        /**
         * Play button of the voice row tapped most recently; its icon is set back to play when a
         * different row's button is tapped, so only one row shows pause.
         */
        private ImageView playingButton;
        /**
         * The same list object as the activity's comments field, not a copy; getCount and getItem
         * treat null as an empty list.
         */
        private List<MyLabelCommentsDef> items;
        private Context context;

        public ListViewAdapter(List<MyLabelCommentsDef> items, Activity context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returning 0 for a null list keeps the ListView empty instead of failing when no list
            // was produced.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows the slot and not the comment when
            // rows shift after a reload.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Binds one comment row: reuses or inflates the view, fills name, label,
            // self-assessment, time, avatar and anonymous marker, then picks the text, picture,
            // voice or video branch by the comment type code. Each branch sets the visibility of
            // all three media views because a recycled row may still show another type's media.
            ViewHolder holder;
            //获取当前评论
            final MyLabelCommentsDef comment = items.get(position);

            //当前标签类型
            final LabelType type = LabelType.getType(comment.getLabelType());

            //如果视图为空
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.my_comment_listitem_name);
                holder.labelNameView = (TextView) convertView.findViewById(R.id.my_comment_lable_name);
                holder.detailView = (TextView) convertView.findViewById(R.id.my_comment_lable_detail);
                holder.anonymousView = (TextView) convertView.findViewById(R.id.my_comment_anonymous);
                holder.contentView = (TextView) convertView.findViewById(R.id.my_comment_textview);
                holder.timeView = (TextView) convertView.findViewById(R.id.my_comment_time_textview);


                holder.avatarView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar);
                holder.avatarBgView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar_bg);
                holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.my_comment_item_voicemsg);
                holder.picView = (ImageView) convertView.findViewById(R.id.my_comment_item_pic);
                holder.videoView = (ImageView) convertView.findViewById(R.id.my_comment_item_video_view);

                // Storing the holder in the tag lets the else branch recover it when this view
                // comes back as convertView.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置onclick
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //设置数据
            holder.nameView.setText(comment.getNickname());

            // The prefix follows the comment's own label type, not the screen's labelType; six
            // types are given a prefix here.
            if (type == LabelType.GOODAT) {
                holder.labelNameView.setText("擅长：" + comment.getLabelName());
            } else if (type == LabelType.NEED) {
                holder.labelNameView.setText("需要：" + comment.getLabelName());
            } else if (type == LabelType.TUTOR_DEMAND) {
                holder.labelNameView.setText("家教需要：" + comment.getLabelName());
            } else if (type == LabelType.TUTOR_SUPPLY) {
                holder.labelNameView.setText("家教擅长：" + comment.getLabelName());
            } else if (type == LabelType.YOUTH_ANS) { //专家特长
                holder.labelNameView.setText("专家特长：" + comment.getLabelName());
            } else if (type == LabelType.YOUTH_QUIZ) {  //提问
                holder.labelNameView.setText("提问：" + comment.getLabelName());
            }

            // An empty or null self-assessment shows a placeholder rather than a bare label.
            if (TextUtils.isEmpty(comment.getLabelselfAssessment())) {
                holder.detailView.setText("自我评价 : 无  ");
            } else {
                holder.detailView.setText("自我评价 :" + comment.getLabelselfAssessment());
            }

            // The comment time is formatted to minute precision with no seconds.
            String commentTime = TimeUtils.formatDateTimeWithPattern(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeView.setText(commentTime);

            AppLogger.d(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());
            ImageDisplayHelper.displayWithMode(1, comment.getAvatarThumbnailUrl(), holder.avatarView);

            //头像点击
            holder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openMap picks its destination from the screen's current labelType rather
                    // than this comment's type, and passes the commenter's uid.
                    openMap(MyCommentListActivity.this, comment.getUid());
                }
            });

            AppLogger.d(TAG, "isAnonymous = " + comment.isAnonymous());
            if (comment.isAnonymous()) {
                holder.anonymousView.setVisibility(View.VISIBLE);
            } else {
                holder.anonymousView.setVisibility(View.GONE);
            }
            //评论内容，颜色背景默认
            holder.contentView.setTextColor(Color.parseColor("#666666"));

            // Text comments match seven codes, one each for hobby, good-at, need, both tutor sides
            // and the two youth comment kinds; the picture, voice and video branches below use the
            // same seven families. The grey color is set before these checks because an earlier
            // binding may have recoloured the recycled TextView.
            if ((MessageType.MSG_LABEL_HOBBY_TEXT.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_GOODAT_TEXT.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_NEED_TEXT.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG.getCode() == comment.getCommentType())
                    ) {

                holder.videoView.setVisibility(View.GONE); //隐藏视频和语音
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);

                // Text goes through setTextWithFace so emoji and links render; picture, voice and
                // video rows show getDescText instead.
                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    //文字和表情
                    setTextWithFace(holder.contentView,comment.getTextContent());
                    holder.contentView.setVisibility(View.VISIBLE);
                }
            } else if ((MessageType.MSG_LABEL_GOODAT_PIC.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_HOBBY_PIC.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_NEED_PIC.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG.getCode() == comment.getCommentType())
                    ) {

                //隐藏其他，显示图片
                holder.videoView.setVisibility(View.GONE);
                // Only the picture view is visible for this branch; voice and video stay hidden.
                holder.picView.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(comment.getDescText());
                    // A non-empty descColor replaces the grey; because the grey is set again on
                    // every bind, this color does not carry over to the next comment shown in the
                    // row.
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                }

                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL list is rebuilt on each tap from every picture comment currently
                        // loaded, in list order, and handed to the preview with this comment's
                        // place in it.
                        List<String> urls = new ArrayList<String>();
                        if (comments != null && comments.size() > 0) {
                            for (MyLabelCommentsDef fLabelCommentsDef : comments) {
                                MessageType messageType = MessageType.fromCode(fLabelCommentsDef
                                        .getCommentType());
                                if (MessageType.MSG_LABEL_GOODAT_PIC == messageType
                                        || MessageType.MSG_LABEL_HOBBY_PIC == messageType
                                        || MessageType.MSG_LABEL_NEED_PIC == messageType
                                        || MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC == messageType
                                        || MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC == messageType
                                        || MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG == messageType
                                        || MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG == messageType
                                        ) {
                                    urls.add(fLabelCommentsDef.getOriginalImgUrl());
                                }
                            }
                        }

                        if (urls.size() > 0) {
                            // indexOf returns the first match, so when two comments share an
                            // original image URL the preview opens at the earlier one: with urls
                            // [a, b, a] and the third row tapped, index is 0.
                            int index = urls.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startPreview(MyCommentListActivity.this, urls, index);
                        }
                    }
                });

                //处理图片数据和显示
                ImageDisplayHelper.displayWithListener(comment.getBreviaryImgUrl(), holder.picView, null);

            } else if ((MessageType.MSG_LABEL_HOBBY_AUDIO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_GOODAT_AUDIO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_NEED_AUDIO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG.getCode() == comment.getCommentType())
                    ) {
                // The voice views are looked up on every bind of a voice row and kept in the
                // holder; the other branches never read these fields.
                holder.playButton = (ImageView) convertView.findViewById(R.id.my_comment_item_voice_play);
                holder.voiceProgressBar = (ProgressBar) convertView.findViewById(R.id.my_comment_itemvoice_progressbar);
                holder.voiceLengthView = (TextView) convertView.findViewById(R.id.my_comment_item_voice_length);

                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);

                // The icon is reset to play on bind because a recycled row may still carry the
                // pause icon of an earlier clip.
                holder.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                // Length is shown in whole seconds with a '' suffix, the same format
                // progressHandler writes while playing.
                holder.voiceLengthView.setText(comment.getAudioLength() + "''");

                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor())){
                        holder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                }

                // A final copy lets the click handler and player callbacks reach this binding's
                // views.
                final ViewHolder holderRef = holder;
                holderRef.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repointing the activity-level views makes progressHandler update the row
                        // just tapped instead of the previous one.
                        voiceProgressBar = holderRef.voiceProgressBar;
                        voiceLengthView = holderRef.voiceLengthView;
                        // The maximum is in tenths of a second: an 8 second clip gives 80,
                        // matching the pro / 10 display in progressHandler.
                        voiceProgressBar.setMax(comment.getAudioLength() * 10);
                        // The previous row's button returns to the play icon before this row
                        // becomes the playing one.
                        if (playingButton != null) {
                            playingButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }
                        playingButton = holderRef.playButton;
                        // Without a local file the audio is downloaded first, and the player
                        // callback is registered only once a non-empty path comes back; an empty
                        // path leaves the row idle with no message.
                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            AppLogger.d(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());

                            VoiceDownloader.getInstance().downloadFile(MyCommentListActivity.this,
                                    comment.getAudioUrl(),
                                    comment.getFileName(),
                                    null,
                                    new VoiceDownloader.PathCallback() {
                                        @Override
                                        public void onPathReady(String path) {
                                            if (!TextUtils.isEmpty(path)) {

                                                AppLogger.d(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());
                                                // Saving the path on the comment makes later taps on
                                                // this row take the local-file branch and skip the
                                                // download.
                                                comment.setLocalAudioUrl(path);
                                                items.get(position).setLocalAudioUrl(path);
                                                // The listener is registered with the player under
                                                // the local path; its callbacks drive the icon, the
                                                // playing flag and the progress bar of this row.
                                                PlayerWidget.getInstance().addCallback(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                                    @Override
                                                    public void onPrepared() {
                                                        // Playback is ready, so the row switches to the
                                                        // pause icon.
                                                        playing = true;
                                                        holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                                    }

                                                    @Override
                                                    public void onProgress(int current, int totalDuration) {

                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        // Complete, stop and error all return the row to
                                                        // idle: play icon, playing false and progress 0;
                                                        // only error also shows a toast.
                                                        holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                        playing = false;
                                                        holderRef.voiceProgressBar.setProgress(0);
                                                    }

                                                    @Override
                                                    public void onStop() {
                                                        holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                        playing = false;
                                                        holderRef.voiceProgressBar.setProgress(0);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                        playing = false;
                                                        holderRef.voiceProgressBar.setProgress(0);
                                                        ToastUtils.showToastText(MyCommentListActivity.this, "语音播放失败");
                                                    }
                                                });
                                            }

                                        }
                                    });
                        } else {
                            // The same listener as in the download branch, registered straight
                            // away because the file is already on disk.
                            PlayerWidget.getInstance().addCallback(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                @Override
                                public void onPrepared() {
                                    playing = true;
                                    holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onProgress(int current, int totalDuration) {

                                }

                                @Override
                                public void onComplete() {
                                    holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    playing = false;
                                    holderRef.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onStop() {
                                    holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    playing = false;
                                    holderRef.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onError() {
                                    holderRef.playButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    playing = false;
                                    holderRef.voiceProgressBar.setProgress(0);
                                    ToastUtils.showToastText(MyCommentListActivity.this, "语音播放失败");
                                }
                            });
                        }

                    }
                });
            } else if ((MessageType.MSG_LABEL_HOBBY_VIDEO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_GOODAT_VIDEO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_NEED_VIDEO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType())
                    || (MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType())
                    ) {
                // Video rows show only the video view, and a tap opens the link outside the app.
                holder.videoView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor())){
                        holder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                }

                holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = comment.getVideoUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            // ACTION_VIEW leaves the choice of app for the URI to the system.
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(it);
                        } else {
                            // An empty or null video URL shows a toast instead of opening
                            // anything.
                            ToastUtils.showToastText(MyCommentListActivity.this, "链接不合法");

                        }
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * 给评论对象设置文字，并进行表情处理
     */
    private void setTextWithFace(TextView textView, String text) {
        // Emoji spans are applied first, then linkify runs on the TextView, so links are detected
        // in the already-formatted text.
        textView.setText(textFormatter
                .formatText(text));
        emojiHelper.linkify(textView);

    }


    /**
     * 切换标签
     *
     * @param newTab
     */
    private void selectTab(int newTab) {
        // Tab 0 moves to the demand or question side of the pair (GOODAT to NEED, TUTOR_SUPPLY to
        // TUTOR_DEMAND, YOUTH_ANS to YOUTH_QUIZ) and tab 1 moves the reverse way. When labelType
        // is already on the requested side it stays unchanged, yet the title update, page reset
        // and refresh still run.
        switch (newTab) {
            case 0:
                if (labelType == LabelType.NEED && labelType == LabelType.TUTOR_DEMAND && labelType == LabelType.YOUTH_QUIZ) {
                    break;
                }
                if (labelType == LabelType.GOODAT) {
                    labelType = LabelType.NEED;

                } else if (labelType == LabelType.TUTOR_SUPPLY) {
                    labelType = LabelType.TUTOR_DEMAND;
                } else if (labelType == LabelType.YOUTH_ANS) { //专家特长
                    labelType = LabelType.YOUTH_QUIZ;  //我的提问
                }
                updateTitle();
                // The page goes back to 0 so the newly chosen category loads from its first page.
                pageIndex = 0;
                refreshList();
                break;
            case 1:
                if (labelType == LabelType.GOODAT && labelType == LabelType.TUTOR_SUPPLY && labelType == LabelType.YOUTH_ANS) {
                    break;
                }
                if (labelType == LabelType.NEED) {
                    labelType = LabelType.GOODAT;

                } else if (labelType == LabelType.TUTOR_DEMAND) {
                    labelType = LabelType.TUTOR_SUPPLY;
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    labelType = LabelType.YOUTH_ANS; //专家回答
                }
                updateTitle();
                pageIndex = 0;
                refreshList();
                break;

            default:
                break;
        }

        // Same net result as in onEventMainThread: the empty text shows only for an existing list
        // with zero items.
        if (comments == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (comments != null && comments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 读取该标签列表
     */
    private void loadComments(LabelType type) {
        //初始化数据
        if (labelType == LabelType.GOODAT || labelType == LabelType.NEED) {
            // Each pair folds onto its supply side and the field itself is rewritten, not only the
            // pager's type: launched with NEED, labelType becomes GOODAT and the first title reads
            // 我评论过的(擅长).
            labelType = LabelType.GOODAT;
            commentsLoader = new MyLabelCommentPager(10, LabelType.GOODAT);
            // The pager is reloaded before its list is taken, so comments already holds what
            // reloadUpToCurrentPage produced when initViews builds the adapter.
            commentsLoader.reloadUpToCurrentPage();
            comments = commentsLoader.getComments();
        } else if (labelType == LabelType.TUTOR_SUPPLY || labelType == LabelType.TUTOR_DEMAND) {
            labelType = LabelType.TUTOR_SUPPLY;
            commentsLoader = new MyLabelCommentPager(10, LabelType.TUTOR_SUPPLY);
            commentsLoader.reloadUpToCurrentPage();
            comments = commentsLoader.getComments();
        } else if (labelType == LabelType.YOUTH_ANS || labelType == LabelType.YOUTH_QUIZ) { //我回答的或者我提问的

            labelType = LabelType.YOUTH_ANS; //专家特长
            commentsLoader = new MyLabelCommentPager(10, LabelType.YOUTH_ANS); //显示专家特长的评论列表.
            commentsLoader.reloadUpToCurrentPage();
            comments = commentsLoader.getComments();

        }

        // At startup pageIndex is 0, so the first page is requested; the outcome arrives through
        // the WB_GET_MY_COMMENTS handling in onEventMainThread.
        commentsLoader.loadPage(pageIndex);
    }

    /**
     * 更新标题
     */
    private void updateTitle() {

        AppLogger.d(TAG, "mlabeltype = " + labelType);
        String shd = "";
        // NEED and TUTOR_DEMAND share one heading, as do GOODAT and TUTOR_SUPPLY; any type outside
        // these checks returns early and leaves the header text as it was.
        if (labelType == LabelType.GOODAT
                || labelType == LabelType.TUTOR_SUPPLY) {
            shd = "我评论过的(擅长)";
        } else if (labelType == LabelType.NEED
                || labelType == LabelType.TUTOR_DEMAND) {
            shd = "我评论过的(需要)";
        } else if (labelType == LabelType.YOUTH_QUIZ) { //提问
            shd = "我评论过的(提问)";
        } else if (labelType == LabelType.YOUTH_ANS) { //专家特长
            shd = "我评论过的(专家特长)";
        } else {
            return;
        }

        setHeaderText(shd);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        updateTitle();
        showHeaderBackBtn(true);
        //筛选
        if (labelType != LabelType.YOUTH_QUIZ && labelType != LabelType.YOUTH_ANS) {
            // The filter button is added only for non-youth categories, so only those screens can
            // reach showFilterMenu through it.
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterMenu();
                }
            });
        }

        emptyView = (TextView) findViewById(R.id.my_no_comment_textview);
        // Hidden until a load result or tab switch decides whether the list is empty.
        emptyView.setVisibility(View.GONE);
        commentListView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
        // With PULL_FROM_END only pulling up at the bottom triggers onRefresh, which loads the
        // next page; there is no pull-down reload.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The release label reads 加载更多, which matches the load-next-page action of onRefresh.
        commentListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

        adapter = new ListViewAdapter(comments, this);

        commentListView.setAdapter(adapter);

        // Each pull requests the following page, shows any cached rows for it at once, and still
        // asks the pager to load it.
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = TimeUtils.formatNowDateTime();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        StringUtils2.formatShortTime(label));
                if (commentsLoader != null) {
                    // The page is advanced before the request; if the load then fails,
                    // rollbackPage lowers it again. On page 2 a pull moves to 3, and a failure
                    // code brings it back to 2.
                    int thisPage = pageIndex + 1;
                    pageIndex = thisPage;
                    commentsLoader.setCurrentPage(thisPage);
                    //从本地读取数据
                    if (commentsLoader.fetchFromDb()) {
                        // When fetchFromDb returns true the cached rows show at once and the
                        // spinner stops; loadPage is still called afterwards.
                        commentListView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        scrollToSavedPosition();
                    }
                    commentsLoader.loadPage(thisPage);
                }
            }
        });


        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Only the idle state records a position, so positions passed during a
                        // fling are not saved.
                        savedScrollPosition = view.getFirstVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 显示筛选菜单
     */
    private void showFilterMenu() {
        List<PopMenuItem> itemList = new ArrayList<PopMenuItem>();
        // The menu labels depend on the category group, but in both groups the first item selects
        // tab 0 (need or question side) and the second selects tab 1.
        if (labelType == LabelType.YOUTH_ANS || labelType == LabelType.YOUTH_QUIZ) {

            itemList.add(PopMenuItem.newItem("我的提问", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    selectTab(0);
                }
            }));
            itemList.add(PopMenuItem.newItem("我的回答", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    selectTab(1);
                }
            }));

        } else {
            itemList.add(PopMenuItem.newItem("需要标签", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    selectTab(0);
                }
            }));
            itemList.add(PopMenuItem.newItem("擅长标签", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    selectTab(1);
                }
            }));
        }
        showPopupMenuView(itemList);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        if (commentsLoader != null) {
            // The pager's label type and page are set before fetchFromDb so it reads the newly
            // chosen category starting from the current pageIndex.
            commentsLoader.setLabelType(labelType);
            commentsLoader.setCurrentPage(pageIndex);
            // The adapter is notified either way; the spinner is stopped and the scroll position
            // restored only when cached data was found.
            if (commentsLoader.fetchFromDb()) {
                commentListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                scrollToSavedPosition();
            } else {
                adapter.notifyDataSetChanged();
            }
            // After the cached rows are shown, the pager is still asked to load the same page.
            commentsLoader.loadPage(pageIndex);
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToSavedPosition() {
        // The saved position must fall inside the current rows: with savedScrollPosition 12 and 10
        // rows nothing moves. The selection is posted so it runs after the list has handled
        // notifyDataSetChanged.
        if (savedScrollPosition >= 0 && adapter.getCount() > 0
                && savedScrollPosition < adapter.getCount()) {
            commentListView.post(new Runnable() {
                @Override
                public void run() {
                    ((ListView) commentListView.getRefreshableView())
                            .setSelection(savedScrollPosition);
                }
            });
        }
    }

    /**
     * 列表刷新完成
     */
    private void finishRefresh() {
        // Posted to the view's queue so the spinner stops after the current event has finished
        // dispatching.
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
     * 回退分页
     */
    private void rollbackPage() {
        // The page never goes below 0: page 3 becomes 2, while page 0 stays 0; the pager's current
        // page is set to match.
        if (pageIndex > 0) {
            pageIndex--;
        }
        if (commentsLoader != null) {
            commentsLoader.setCurrentPage(pageIndex);
        }
    }


    /**
     * 打开详细页
     *
     * @param act 上下文
     * @param uid uid
     */
    public void openMap(Activity act, String uid) {

        // Both members of each pair open the same entry type and title, so switching tabs within a
        // pair does not change where a tap on the avatar goes; a labelType outside these four
        // checks opens nothing.
        if (labelType == LabelType.HOBBY) {
            AppNavigator.openPersonDetail(act, uid, PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好", "");
        } else if (labelType == LabelType.GOODAT || labelType == LabelType.NEED) {
            AppNavigator.openPersonDetail(act, uid, PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
        } else if (labelType == LabelType.TUTOR_DEMAND || labelType == LabelType.TUTOR_SUPPLY) {
            AppNavigator.openPersonDetail(act, uid, PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "就近家教", "");
        } else if (labelType == LabelType.YOUTH_ANS || labelType == LabelType.YOUTH_QUIZ) { //青年之声
            AppNavigator.openPersonDetail(act, uid, PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
        }
    }


}
