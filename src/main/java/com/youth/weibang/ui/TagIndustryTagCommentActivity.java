/*
 * Shows the comments on one user's tag-industry relation and lets the viewer post text, emoji,
 * picture, voice and video comments or cast a good or bad review. onCreate reads the relation id
 * from the intent, looks up the relation and tag records through LabelApi, and starts a
 * TagIndustryCommentLoader whose comment list the list adapter shares by reference. Sends and
 * reviews only call LabelApi; their results arrive as WbEvent posts on the EventBus, and
 * onEventMainThread handles them by reloading the loader, refreshing counters and restoring the
 * scroll position. Pull-to-refresh advances pageIndex to fetch older pages, and revertPageIndex
 * steps it back when a load fails or nothing is left.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.api.TagIndustryCommentLoader;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 标签与行业标签的评论列表
 */

public class TagIndustryTagCommentActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the key returned by getKey.
     */
    private static final String TAG = "TagIndustryTagCommentActivity";

    /**
     * Relation id taken from the "industry_relation_id" extra; after sends, reviews and
     * self-assessment changes it is used to read relationDef again.
     */
    private String industryRelationId = null;

    private PullToRefreshListView commentListView;
    private ListViewAdapter listAdapter;
    private EditText commentInput;
    private PrintCheck anonymousCheck;
    private TextView anonymousLabel;
    private TextView commentCountView;
    private TextView selfCommentView;
    private TextView goodCountView;
    private TextView badCountView;
    private TextView badPlusView;
    private TextView goodPlusView;

    /**
     * Uid of the relation's owner. Every send and review call passes it, and initViews compares it
     * with the current user to decide whether the settings button appears.
     */
    private String ownerUid;
    /**
     * Page counter for pull-to-refresh. It is incremented before each older-page request and
     * decremented by revertPageIndex when that request fails or returns nothing, and it never goes
     * below zero.
     */
    private int pageIndex = 0;
    /**
     * Counted in list items, not pixels: the adapter count minus the first visible position when
     * scrolling stops. For example, 40 items with item 25 at the top give 15.
     */
    private int scrollOffset = 0;   // 保存刷新后原第一可见位置到底部的距离
    private Animation badAnimation; // 人气 负分动画
    private Animation goodAnimation;    // 人气 正分动画
    /**
     * Cached relation record. Event handlers replace it with a fresh LabelApi lookup, so counters
     * and the comments-disabled flag follow the latest stored values.
     */
    private TagIndustryRelationDef relationDef = null;
    private TagIndustryDef tagIndustryDef = null;
    /**
     * The same list object the loader returns. The adapter keeps this reference, so rows change on
     * notifyDataSetChanged only if the loader alters this list rather than handing out a new one.
     */
    private List<TagIndustryCommentsDef> comments;
    private TagIndustryCommentLoader commentLoader = null;
    private View rootView;
    protected InputMethodManager inputManager;
    /**
     * The manager hideKeyboard reads. initViews assigns it, so hiding the keyboard before
     * initViews runs does nothing.
     */
    private InputMethodManager keyboardManager;
    /**
     * Overlay made visible while the input is tapped or focused. Tapping it hides the keyboard,
     * the emoji panel and the overlay itself.
     */
    private View hideView;
    private TextView sendButton;
    private ImageView picButton;
    private ImageView voiceButton;
    private ImageView videoButton;

    /**
     * LinkifyWidget that setTextWithEmoji uses to make links in comment text clickable after the
     * emoji spans are applied.
     */
    private LinkifyWidget emojiSpanHelper;
    /**
     * Industry record for the tag. initViews replaces a failed lookup with an empty IndustryDef,
     * so the header code and enterIndustryChat can read it without null checks.
     */
    private IndustryDef industryDef = null;

    private EmojiSpanHelper emojiParser;
    private PrintView emojiOpenButton;
    private ViewPager emojiViewPager;
    private View emojiLayout;
    /**
     * One dot per emoji page. selectEmojiPage marks the dot of the current page as selected.
     */
    private ArrayList<View> emojiIndicators;

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the shared player so a voice comment stops playing when the screen leaves the
        // foreground.
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before releasing the player so that no WbEvent reaches this activity while
        // it is being torn down.
        EventBus.getDefault().unregister(this);

        // Frees the shared player's resources once this screen is gone.
        PlayerWidget.getInstance().release();

        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_comment_layout);
        // Registers for WbEvent delivery to onEventMainThread, which carries the results of page
        // loads, sends and reviews; onDestroy balances this with unregister.
        EventBus.getDefault().register(this);

        // Must run before initViews, which reads tagIndustryDef, relationDef, ownerUid and the
        // comments list assigned here.
        initFromIntent(getIntent());

        initViews();

        initAnimations();

        // Builds the emoji pager and its indicator dots. The insert and delete callbacks edit
        // commentInput at the cursor.
        initEmojiPanel(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the player handle the key first; when it returns true the key is consumed and the
        // default handling is skipped.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEmojiPanel(Context context) {
        emojiLayout = findViewById(R.id.tag_industry_comm_emoji_layout);
        emojiParser = EmojiSpanHelper.getInstance(this.getApplicationContext());
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiOpenButton = (PrintView) findViewById(R.id.tag_industry_comm_emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also hides the soft keyboard. Closing it leaves the keyboard
                // as it was.
                if (emojiLayout.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        // Only page selection matters here; it moves the selected indicator dot to match the
        // visible page.
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectEmojiPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter's page count decides how many indicator dots are built below.
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onDeleteClick() {
                // Removes one character by simulating a DEL key press, so an emoji span is deleted
                // the same way the EditText handles a backspace.
                sendBackspace(commentInput);
            }

            @Override
            public void onEmojiSelected(String key, int resource) {
                // The emoji key text stays in the input, covered by an ImageSpan.
                // getText().toString() therefore still yields the key, which is what gets sent,
                // while the user sees the image.
                SpannableString spannableString = new SpannableString(key);
                Drawable d = getResources().getDrawable(resource);
                // 20dp converted to pixels for the current density, e.g. 60 px at density 3,
                // giving a square drawable of that size.
                int s = DensityUtils.dp2px(20.0F, context);
                d.setBounds(0, 0, s, s);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Editable editable = commentInput.getText();
                // Inserts at the start of the selection. If text is selected, it is kept and the
                // emoji goes in front of it.
                int start = commentInput.getSelectionStart();
                editable.insert(start, spannableString);
            }
        });
        emojiViewPager.setAdapter(emojiPagerAdapter);

        ViewGroup group = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clears earlier dots and the old list so that building the panel again does not produce
        // duplicate indicators.
        if (group.getChildCount() != 0) {
            group.removeAllViews();
        }
        if (emojiIndicators != null) {
            emojiIndicators.clear();
        }

        int size = emojiPagerAdapter.getCount();
        emojiIndicators = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ImageView v = new ImageView(this);
            // The density is truncated to an int and multiplied by 4, so density 2.75 gives 2 * 4
            // = 8 px of padding on each side.
            int padding = Float.valueOf(getScreenDensity()).intValue() * 4;
            v.setPadding(padding, 0, padding, 0);
            v.setImageDrawable(SkinResources.getThemeDrawable(this, R.attr.emoji_dot));
            emojiIndicators.add(v);
            group.addView(v);
        }
        // Selects the first dot to match the pager's initial page.
        selectEmojiPage(0);
    }

    private void showEmojiPanel() {
        // The button's selected state changes only when the panel actually changes visibility;
        // after that the panel is always made visible.
        if (emojiLayout != null && emojiLayout.getVisibility() != View.VISIBLE) {
            emojiOpenButton.setSelected(true);
        }
        emojiLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        // The mirror of showEmojiPanel: the button is deselected only if the panel was visible,
        // and then the panel is always hidden.
        if (emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE) {
            emojiOpenButton.setSelected(false);
        }
        emojiLayout.setVisibility(View.GONE);
    }

    private void selectEmojiPage(int position) {
        if (emojiIndicators != null) {
            // Positions past the last dot are ignored. Otherwise every dot is cleared and then one
            // is set, so exactly one dot ends up selected.
            if (position >= emojiIndicators.size()) {
                return;
            }
            for (View i : emojiIndicators) {
                i.setSelected(false);
            }
            emojiIndicators.get(position).setSelected(true);
        }
    }

    /**
     * Requires that LabelApi can find the relation for this id and the tag industry it points to,
     * because their fields are read without null checks.
     */
    private void initFromIntent(Intent intent) {
        this.industryRelationId = intent.getStringExtra("industry_relation_id");
        relationDef = LabelApi.findTagIndustryRelation(industryRelationId);
        tagIndustryDef = LabelApi.findTagIndustry(relationDef.getTagIndustryId());

        ownerUid = relationDef.getUid();
        commentLoader = new TagIndustryCommentLoader(ownerUid, industryRelationId);
        // reload runs before getComments so the list reference given to the adapter already holds
        // the loader's current comments. loadPage(pageIndex) then requests page 0, and
        // onEventMainThread handles the page-load result.
        commentLoader.reload();

        comments = commentLoader.getComments();
        commentLoader.loadPage(pageIndex);
        emojiSpanHelper = LinkifyWidget.create(this);

    }

    /**
     * Keeps a row's child views in the row's tag so recycled rows skip findViewById. The three
     * voice fields are filled only when a voice comment is bound to the row.
     */
    private class CommentViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView deleteView;
        TextView reportView;
        TextView contentView;
        TextView timeView;

        ImageView imageView;
        LinearLayout voiceLayout;
        ImageView voicePlayView;
        ProgressBar voiceProgress;
        TextView voiceLengthView;

        ImageView videoView;
    }

    /**
     * Binds each comment to a row according to its type code. Its list is the activity's comments
     * list, passed in by initViews.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<TagIndustryCommentsDef> comments;
        /**
         * Play button of the voice row tapped most recently, in any row. Tapping another voice
         * resets this one to the play icon, so only the newest tap can show the pause icon.
         */
        private ImageView playingButton;

        public ListViewAdapter(List<TagIndustryCommentsDef> comments, Activity activity) {
            this.comments = comments;
            AppLogger.d(TAG, "list size = " + comments.size());
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (comments != null)
                return comments.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if (comments != null)
                return comments.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Converts emoji codes into image spans first, then linkifies the same TextView so link
         * detection works on the formatted text.
         */
        private void setTextWithEmoji(TextView textView, String text) {
            textView.setText(
                emojiParser.formatText(text));
            emojiSpanHelper.linkify(textView);
        }

        @Override
        public View getView(final int position, final View view, ViewGroup viewGroup) {
            // Reuses a recycled view together with the holder stored in its tag. Without one, it
            // inflates a row and stores a new holder in that row's tag.
            View convertView = null;
            final CommentViewHolder holder;
            final TagIndustryCommentsDef comment = comments.get(position);

            AppLogger.d(TAG, "commentType = " + comment.getCommentType() + ", textContent = " + comment.getTextContent() + "comment id =" + comment.getCommentId());
            if (view == null) {
                convertView = getLayoutInflater().inflate(R.layout.lable_comment_list_item, null);
                holder = new CommentViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.lable_comment_item_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.lable_comment_item_name);
                holder.deleteView = (TextView) convertView.findViewById(R.id.lable_comment_item_delete);
                holder.reportView = (TextView) convertView.findViewById(R.id.lable_comment_item_report);
                holder.contentView = (TextView) convertView.findViewById(R.id.lable_comment_item_comment);
                holder.imageView = (ImageView) convertView.findViewById(R.id.lable_comment_item_image);
                holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.lable_comment_item_voicemsg);
                holder.videoView = (ImageView) convertView.findViewById(R.id.label_comment_item_video_view);
                holder.timeView = (TextView) convertView.findViewById(R.id.lable_comment_item_time_textview);
                convertView.setTag(holder);
            } else {
                convertView = view;
                holder = (CommentViewHolder) convertView.getTag();
            }

            // The text color is reset on every bind because picture, voice and video rows may
            // apply a custom description color, which a recycled row would otherwise keep.
            holder.contentView.setTextColor(Color.parseColor("#404040"));
            // Anonymous comments get the default avatar and a fixed "anonymous" label in place of
            // the author's name and picture.
            if (comment.isAnonymous()) {
                holder.avatarView.setImageResource(R.drawable.online_def_avatar);
                holder.nameView.setText("匿名");
            } else {
                holder.nameView.setText(comment.getNickname());
                ImageDisplayHelper.displayWithMode(1, comment.getAvatarThumbnailUrl(), holder.avatarView);
            }

            // Formats the time with the pattern year-month-day followed by 24-hour hours and
            // minutes.
            String timeStamp = TimeUtils.formatDateTimeWithPattern(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeView.setText(timeStamp);

            // Branches on the type code: text, picture, voice or video. A row whose code matches
            // none of these keeps the visibility its recycled view already had.
            if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG.getCode() == comment.getCommentType()) {
                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    setTextWithEmoji(holder.contentView, comment.getTextContent());
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                holder.contentView.setVisibility(View.VISIBLE);
                // Hides the image, voice and video areas that a recycled row may still be showing.
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);

            } else if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG.getCode() == comment.getCommentType()) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);

                // The description is shown only if it is non-empty. Its own color is applied only
                // when descColor is non-empty and AppNavigator.alwaysAccept accepts it as
                // TYPE_INT; otherwise the color reset above stays.
                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    holder.contentView.setVisibility(View.VISIBLE);
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor()) && AppNavigator.alwaysAccept(AppNavigator.ValueType.TYPE_INT, comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                AppLogger.d(TAG, "image url = " + comment.getBreviaryImgUrl());
                // The row shows the reduced-size image URL, and the preview below uses the
                // original URLs.
                ImageDisplayHelper.displayWithListener(comment.getBreviaryImgUrl(), holder.imageView, null);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects the original URL of every picture comment in the activity's
                        // list, in list order, so the preview can swipe across all of them. The
                        // start index is the tapped comment's place in that list; when two
                        // comments share a URL, indexOf returns the first.
                        List<String> urls = new ArrayList<>();

                        if (TagIndustryTagCommentActivity.this.comments != null && TagIndustryTagCommentActivity.this.comments.size() > 0) {
                            for (TagIndustryCommentsDef c : TagIndustryTagCommentActivity.this.comments) {
                                MessageHub.MessageType type = MessageHub.MessageType.fromCode(c.getCommentType());
                                if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG == type) {
                                    urls.add(c.getOriginalImgUrl());
                                }
                            }
                        }

                        if (urls.size() > 0) {
                            int index = urls.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startPreview(TagIndustryTagCommentActivity.this, urls, index);
                        }
                    }
                });

            } else if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG.getCode() == comment.getCommentType()) {
                AppLogger.d(TAG, "audio url = " + comment.getAudioUrl());
                // Voice views are looked up only for voice rows and cached in the holder; later
                // binds of this row reuse them.
                holder.voicePlayView = (ImageView)convertView.findViewById(R.id.lable_comment_item_voice_play);
                holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.lable_comment_itemvoice_progressbar);
                holder.voiceLengthView = (TextView) convertView.findViewById(R.id.lable_comment_item_voice_length);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    holder.contentView.setVisibility(View.VISIBLE);
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor()) && AppNavigator.alwaysAccept(AppNavigator.ValueType.TYPE_INT, comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                // The length gets two apostrophes as a seconds mark, e.g. 12 becomes 12''. The raw
                // value is also kept in the view's tag.
                holder.voiceLengthView.setText(comment.getAudioLength() + "''");
                holder.voiceLengthView.setTag(comment.getAudioLength());

                // Final reference so the click and player listeners can update this row's play
                // icon and progress bar.
                final CommentViewHolder captured = holder;
                holder.voicePlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.d(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());
                        // Resets the previously tapped button to the play icon before this button
                        // becomes the current one.
                        if (playingButton != null) {
                            playingButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }

                        playingButton = captured.voicePlayView;
                        // Without a local file, the audio is downloaded first, the path is stored
                        // on the comment, and then the path and listener go to the player. With a
                        // local path already stored, they go to the player directly.
                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            AppLogger.d(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());
                            VoiceDownloader.getInstance().downloadFile(TagIndustryTagCommentActivity.this, comment.getAudioUrl(), comment.getFileName(), null, new VoiceDownloader.PathCallback() {
                                @Override
                                public void onPathReady(String path) {
                                    // An empty path means the download produced no file; nothing
                                    // reaches the player and the button keeps the play icon.
                                    if (!TextUtils.isEmpty(path)) {
                                        AppLogger.d(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());
                                        comment.setLocalAudioUrl(path);
                                        // Also stores the path on the list entry at this position,
                                        // so a later tap finds the local file and skips the
                                        // download.
                                        comments.get(position).setLocalAudioUrl(path);
                                        PlayerWidget.getInstance().addCallback(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                            @Override
                                            public void onPrepared() {
                                                // Switches to the pause icon once the player reports
                                                // it is ready.
                                                captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }

                                            @Override
                                            public void onProgress(int duration, int currentPosition) {
                                                // Updates the bar only while the position does not
                                                // exceed the duration. For example, duration 8000
                                                // and position 3000 set the maximum to 8000 and the
                                                // progress to 3000.
                                                if (duration >= currentPosition && captured.voiceProgress != null) {
                                                    captured.voiceProgress.setMax(duration);
                                                    captured.voiceProgress.setProgress(currentPosition);
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                // Completion and error restore the play icon and
                                                // empty the bar; stop restores only the icon and
                                                // leaves the bar where it was.
                                                captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                captured.voiceProgress.setProgress(0);
                                            }

                                            @Override
                                            public void onStop() {
                                                captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                            }

                                            @Override
                                            public void onError() {
                                                captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                captured.voiceProgress.setProgress(0);
                                                ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "语音播放失败");
                                            }
                                        });

                                    }
                                }
                            });

                        } else {
                            // Same listener as the download path, used when the audio is already
                            // stored locally.
                            PlayerWidget.getInstance().addCallback(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                @Override
                                public void onPrepared() {
                                    captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onProgress(int duration, int currentPosition) {
                                    if (duration >= currentPosition && captured.voiceProgress != null) {
                                        captured.voiceProgress.setMax(duration);
                                        captured.voiceProgress.setProgress(currentPosition);
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    captured.voiceProgress.setProgress(0);
                                }

                                @Override
                                public void onStop() {
                                    captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                }

                                @Override
                                public void onError() {
                                    captured.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    captured.voiceProgress.setProgress(0);
                                    ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "语音播放失败");
                                }
                            });
                        }
                    }
                });

            } else if (MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType()) {
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isNullOrEmpty(comment.getDescColor()) && AppNavigator.alwaysAccept(AppNavigator.ValueType.TYPE_INT, comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinResources.parseColorOrDefault(comment.getDescColor()));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoUrl = comment.getVideoUrl();
                        if (!TextUtils.isEmpty(videoUrl)) {
                            if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://"))
                                videoUrl = "http://" + videoUrl;

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                            startActivity(intent);
                        } else {
                            ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "链接不合法");
                        }
                    }
                });

            }

            // For an author who is not anonymous, an avatar tap opens that author's person detail
            // in the industry context. Anonymous authors only produce a toast.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!comment.isAnonymous()) {
                        enterIndustryChat(TagIndustryTagCommentActivity.this, comment.getMyuid());
                    } else {
                        ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "匿名用户");
                    }
                }
            });
            return convertView;
        }


    }

    /**
     * Sends only the first picked image, using its "path", "desc" and "descColor" entries. It
     * returns early on an empty list or no network, and it refuses to send when relationDef is
     * null or has comments disabled.
     */
    private void sendPhotos(List<ContentValues> list) {
        Timber.i("sendPhoto >>> images = %s", list);

        if (list == null || list.size() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (commentInput != null) {
            commentInput.setText("");
        }

        if (relationDef != null && !relationDef.isDisableComments()) {

            ContentValues cv = list.get(0);

            String imagePath = cv.getAsString("path");
            String desc = cv.getAsString("desc");
            String descColor = cv.getAsString("descColor");

            // The anonymous flag is read from the check box at send time. The outcome returns as a
            // WB_SEND_TAG_INDUSTRY_COMMENT event.
            LabelApi.sendTagIndustryPicComment(ownerUid, relationDef.getUserTagIndustryId(), imagePath, desc, descColor, anonymousCheck.isChecked());

        } else {
            ToastUtils.showToastText(this, "该标签已关闭评论");
        }

    }

    /**
     * Reads the recording path, description, color and length from the result intent, with length
     * defaulting to 0 when absent. A null intent sends nothing.
     */
    private void sendVoice(Intent data) {
        if (commentInput != null) {
            commentInput.setText("");
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        if (data != null) {
            String filePath = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
            String desc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
            String descColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
            int audioLength = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);

            LabelApi.sendTagIndustryVoiceComment(ownerUid, relationDef.getUserTagIndustryId(), filePath, audioLength, desc, descColor, anonymousCheck.isChecked());
        }
    }


    /**
     * Sets up the header, the owner's settings entry, every input and review listener, the
     * counters and the comment list. It depends on tagIndustryDef, relationDef, ownerUid and
     * comments set by initFromIntent.
     */
    private void initViews() {
        showHeaderBackBtn(true);

        industryDef = LabelApi.findIndustryById(tagIndustryDef.getIndustryId());
        if (industryDef == null) {
            industryDef = new IndustryDef();
        }

        // The header reads "industry:tag" when the industry has a non-empty name, and just the tag
        // name otherwise.
        String headerText = !TextUtils.isEmpty(industryDef.getIndustryName()) ? industryDef.getIndustryName()+":"+tagIndustryDef.getTagIndustryName() : tagIndustryDef.getTagIndustryName();
        setHeaderText(headerText);

        // Only the relation's owner gets the settings button. It opens LabelDisableCommentActivity
        // with this relation id and the tag name.
        if (TextUtils.equals(ownerUid, getMyUid())) {
            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(TagIndustryTagCommentActivity.this, LabelDisableCommentActivity.class);
                    i.putExtra("user_tag_industry_id", industryRelationId);
                    i.putExtra("tag_name", tagIndustryDef.getTagIndustryName());
                    startActivity(i);
                }
            });
        }

        keyboardManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView = findViewById(R.id.tag_industry_comm_root_view);
        hideView = findViewById(R.id.tag_industry_comm_hide_view);
        selfCommentView = (TextView) findViewById(R.id.tag_industry_comm_self_comment);
        commentListView = (PullToRefreshListView) findViewById(R.id.tag_industry_comm_comment_listview);
        anonymousCheck = (PrintCheck) findViewById(R.id.tag_industry_comm_no_name_cb);
        anonymousLabel = (TextView) findViewById(R.id.tag_industry_comm_no_name_tv);
        commentInput = (EditText) findViewById(R.id.tag_industry_comm_input_et);
        sendButton = (TextView) findViewById(R.id.tag_industry_comm_send_iv);
        commentCountView = (TextView) findViewById(R.id.tag_industry_comm_comment_textview);
        goodCountView = (TextView) findViewById(R.id.tag_industry_comm_good_textview);
        badCountView = (TextView) findViewById(R.id.tag_industry_comm_bad_textview);
        goodPlusView = (TextView) findViewById(R.id.tag_industry_comm_good_plus_tv);
        badPlusView = (TextView) findViewById(R.id.tag_industry_comm_bad_plus_tv);
        picButton = (ImageView) findViewById(R.id.tag_industry_comm_pic_image_view);
        voiceButton = (ImageView) findViewById(R.id.tag_industry_comm_voice_image_view);
        videoButton = (ImageView) findViewById(R.id.tag_industry_comm_video_btn);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        anonymousLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the check box, giving it a larger touch target.
                anonymousCheck.setChecked(!anonymousCheck.isChecked());
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each media and send button checks isDisableComments on the current relationDef
                // at click time, so a later disable event blocks them without binding new
                // listeners.
                if (!relationDef.isDisableComments()) {
                    openVideoRecorder();

                } else {
                    ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!relationDef.isDisableComments()) {
                    if (NetworkUtils.isNetworkAvailable(TagIndustryTagCommentActivity.this)) {
                        // The picker's results come back through onActivityResult, which parses
                        // them and passes them to sendPhotos.
                        AppNavigator.pickImages(TagIndustryTagCommentActivity.this, true);
                    } else {
                        ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "请检查网络连接");
                    }
                } else {
                    ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!relationDef.isDisableComments()) {
                    // The recording screen receives this class's canonical name and the current
                    // input text, with AppNavigator's special-prefix filter applied.
                    AppNavigator.openRecording(TagIndustryTagCommentActivity.this, TagIndustryTagCommentActivity.class.getCanonicalName(), getInputText());
                } else {
                    ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!relationDef.isDisableComments()) {
                    // The text is trimmed, so whitespace-only input is rejected with a toast. The
                    // input is cleared only after the send succeeds, in onEventMainThread.
                    String content = commentInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(content)) {
                        LabelApi.sendTagIndustryTextComment(ownerUid, relationDef.getUserTagIndustryId(), content, anonymousCheck.isChecked());
                    } else {
                        ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "评论不能为空");
                    }
                } else {
                    ToastUtils.showToastText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });
        // The button starts disabled; afterTextChanged enables it once the input is non-empty.
        sendButton.setEnabled(false);

        selfCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Opens the full self-assessment screen only when the text runs past five lines or
                // the viewer owns the tag. Ownership is passed along as IS_MY_TAG_EXTRA.
                if (selfCommentView.getLineCount() > 5 || TextUtils.equals(relationDef.getUid(), SyncManager.getUid())) {
                    Intent i = new Intent(TagIndustryTagCommentActivity.this, TagIndustryCommitCommentActivity.class);
                    i.putExtra(TagIndustryCommitCommentActivity.TAG_INDUSTRY_ID_EXTRA, relationDef.getUserTagIndustryId());
                    i.putExtra(TagIndustryCommitCommentActivity.IS_MY_TAG_EXTRA, TextUtils.equals(relationDef.getUid(), SyncManager.getUid()));
                    startActivity(i);
                }
            }
        });

        goodCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the floating marker and restarts its animation, whose end listener hides
                // the marker again. Code 1 is sent for a good review and 2 for a bad one, and the
                // counters update when the review event arrives.
                goodPlusView.setVisibility(View.VISIBLE);
                goodPlusView.clearAnimation();
                goodPlusView.setAnimation(goodAnimation);
                goodPlusView.startAnimation(goodAnimation);
                if (relationDef != null) {
                    LabelApi.doTagIndustryGoodOrBadReview(ownerUid, relationDef.getUserTagIndustryId(), 1);
                }
            }
        });

        badCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                badPlusView.setVisibility(View.VISIBLE);
                badPlusView.clearAnimation();
                badPlusView.setAnimation(badAnimation);
                badPlusView.startAnimation(badAnimation);
                if (relationDef != null) {
                    LabelApi.doTagIndustryGoodOrBadReview(ownerUid, relationDef.getUserTagIndustryId(), 2);
                }
            }
        });

        if (relationDef != null) {
            AppLogger.d(TAG, "assessment = " + relationDef.getSelfAssessment());

            String assString = TextUtils.isEmpty(relationDef.getSelfAssessment()) ? "无" : relationDef.getSelfAssessment();
            selfCommentView.setText(assString);

            // Counts above 999 display as "999+": 1500 shows "999+" and 42 shows "42". The same
            // rule is used for all three counters and in the event handler.
            String goodCountString = relationDef.getPraiseCount() > 999 ? "999+" : "" + relationDef.getPraiseCount();
            goodCountView.setText(goodCountString);

            String badCountString = relationDef.getBadReviewCount() > 999 ? "999+" : "" + relationDef.getBadReviewCount();
            badCountView.setText(badCountString);

            String commentCountString = relationDef.getCommentsCount() > 999 ? "999+" : "" + relationDef.getCommentsCount();
            commentCountView.setText(commentCountString);
        }

        // Pulling down from the top is the only refresh gesture, and it loads older comments; the
        // release label reads "load more".
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        commentListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        listAdapter = new ListViewAdapter(comments, this);
        commentListView.setAdapter(listAdapter);

        // 下拉刷新操作
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Sets the last-updated label to the current time in short form.
                String label = TimeUtils.formatNowDateTime();
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatShortTime(label));

                if (commentLoader != null) {
                    // pageIndex is advanced before the request. If the loader already reports
                    // everything loaded, the spinner is closed and the position restored at once.
                    // loadPage is then called with the new index in either case.
                    int index = ++pageIndex;
                    commentLoader.setPageIndex(index);
                    if (commentLoader.isLoadComplete()) {
                        commentListView.onRefreshComplete();
                        listAdapter.notifyDataSetChanged();
                        restoreListPosition();
                    }
                    commentLoader.loadPage(index);
                }
            }
        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Records the offset only when scrolling stops, so it reflects where the user
                // settled.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }

                scrollOffset = listAdapter.getCount() - absListView.getFirstVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKeyboard();
            }
        });

        // Tapping or focusing the input shows the overlay and closes the emoji panel, so the
        // keyboard and the emoji panel are not both open.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView.setVisibility(View.VISIBLE);
                hideEmojiPanel();
            }
        });

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideView.setVisibility(View.VISIBLE);
                    hideEmojiPanel();
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed text, so whitespace alone enables the button; the click
                // handler then trims and rejects it.
                sendButton.setEnabled(!TextUtils.isEmpty(commentInput.getText().toString()));
            }
        });

        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hideView.setVisibility(View.GONE);
                hideEmojiPanel();
            }
        });
        // Applies the relation's comments-disabled state to the input's hint and enabled flag.
        updateInputState();
    }

    /**
     * Checks the network before clearing the input, then sends the URL, description and color from
     * the result intent. A null intent sends nothing.
     */
    private void sendVideo(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (commentInput != null) {
            commentInput.setText("");
        }

        if (data != null) {
            String url = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
            String desc = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
            String descColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

            LabelApi.sendTagIndustryVideoComment(ownerUid, relationDef.getUserTagIndustryId(), url, desc, descColor, anonymousCheck.isChecked());
        }
    }

    public void hideKeyboard() {
        if (keyboardManager != null) {
            keyboardManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    public void sendBackspace(EditText editText) {
        // Sends only a synthetic ACTION_DOWN DEL event straight to the EditText's onKeyDown.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private void updateInputState() {
        // A null relationDef counts as comments allowed.
        if (relationDef != null && relationDef.isDisableComments()) {
            commentInput.setHint("该标签已关闭评论");
            commentInput.setEnabled(false);
        } else {
            commentInput.setHint("请输入文本消息");
            commentInput.setEnabled(true);
        }
    }

    /**
     * Loads two separate Animation instances from the same resource, so each one's end listener
     * hides only its own marker.
     */
    private void initAnimations() {
        goodAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        goodAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodPlusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        badAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        badAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                badPlusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Turns scrollOffset back into a position counted from the end. If 20 older rows are prepended
     * to 40, making 60, with an offset of 15, position 45 is selected, which is the item that was
     * at 25. An offset that reaches or exceeds the count selects the top.
     */
    private void restoreListPosition() {
        if (scrollOffset >= 0 && listAdapter.getCount() > 0) {
            // Posted so the selection is made after the list has laid out the new data.
            commentListView.post(new Runnable() {
                @Override
                public void run() {
                    int position;
                    ListView listView;
                    if (scrollOffset < listAdapter.getCount()) {
                        listView = (ListView) commentListView.getRefreshableView();
                        position = listAdapter.getCount() - scrollOffset;
                    } else {
                        listView = (ListView) commentListView.getRefreshableView();
                        position = 0;
                    }

                    listView.setSelection(position);
                }
            });
        }
    }

    private void openVideoRecorder() {
        // Checks the network first; the recorder's result returns through onActivityResult to
        // sendVideo.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        AppNavigator.openVideoInput(this, TagIndustryTagCommentActivity.class.getCanonicalName(), getInputText());
    }

    private void finishRefresh() {
        // Posted to the list's queue and checked for null, so it completes the refresh later on
        // the UI thread instead of inside the current call.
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
     * Steps the counter back after a failed or empty page so the next pull asks for the same page
     * again. It stops at zero and keeps the loader's index in step.
     */
    private void revertPageIndex() {
        if (pageIndex > 0) {
            pageIndex --;
        }

        if (commentLoader != null) {
            commentLoader.setPageIndex(pageIndex);
        }
    }

    /**
     * Current input text with AppNavigator.filterSpecialPrefix applied, or an empty string before
     * the input exists.
     */
    private String getInputText() {
        if (commentInput != null) {
            return AppNavigator.filterSpecialPrefix(commentInput.getText().toString());
        }
        return "";
    }

    /**
     * Opens the person detail with the industry entry type and this tag's industry id and name,
     * taken from the possibly empty industryDef.
     */
    public void enterIndustryChat(Activity fContext, String uid) {
        AppNavigator.openPersonDetail(
                fContext, uid, PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industryDef.getIndustryId(), industryDef.getIndustryName(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes by request code alone: 27 goes through MatisseResultParser to sendPhotos, 1004 to
        // sendVideo and 1008 to sendVoice. Each of these returns without sending when given an
        // empty list or a null intent.
        switch (requestCode) {
            case 27:
                List<ContentValues> contentValues = MatisseResultParser.parseResult(data);
                sendPhotos(contentValues);
                break;

            case 1004:
                sendVideo(data);
                break;

            case 1008:
                sendVoice(data);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for every posted WbEvent; it branches on the action
     * type, and actions not listed here are ignored.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID == event.getAction()) {
            // Closes the spinner for every outcome of a page load.
            finishRefresh();
            switch (event.getCode()) {
                case 200:
                    if (commentLoader != null) {
                        // On success it reloads, redraws and restores the position, so the item
                        // that was on top stays in view after older rows are prepended.
                        commentLoader.reload();
                        listAdapter.notifyDataSetChanged();
                        restoreListPosition();
                    }

                    break;

                // This code means nothing more is left: the user is told, and the page index is
                // stepped back just as for any other failure.
                case 3:
                    ToastUtils.showToastText(this, "已加载完所有消息");
                    revertPageIndex();
                    break;

                default:
                    revertPageIndex();
                    break;
            }

        } else if (WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    // After a successful send it reloads the list, clears the input and the
                    // anonymous flag, and takes the comment count from a fresh relation lookup. A
                    // missing relation leaves the count as it was.
                    commentLoader.reload();
                    listAdapter.notifyDataSetChanged();
                    commentInput.setText("");
                    anonymousCheck.setChecked(false);

                    ToastUtils.showToastText(this, "评论发表成功");

                    relationDef = LabelApi.findTagIndustryRelation(industryRelationId);
                    if (relationDef == null) {
                        break;
                    }
                    commentCountView.setText(relationDef.getCommentsCount() > 999 ? "999+" : "" + relationDef.getCommentsCount());
                    break;

                case 1:
                    ToastUtils.showToastText(getApplicationContext(), "评论发表失败");
                    break;
            }

        } else if (WbEvent.ActionType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW == event.getAction()) {

            // The counters are refreshed for every review result before the code is read, so they
            // show the stored values even when a review is rejected.
            relationDef = LabelApi.findTagIndustryRelation(industryRelationId);
            if (relationDef != null) {
                goodCountView.setText(relationDef.getPraiseCount() > 999 ? "999+" : "" + relationDef.getPraiseCount());
                badCountView.setText(relationDef.getBadReviewCount() > 999 ? "999+" : "" + relationDef.getBadReviewCount());
            }

            switch (event.getCode()) {
                case 200:
                    break;

                // Only these codes raise a toast; any other code is silent.
                case 80904:
                    ToastUtils.showToastText(this, "不能重复执行该操作");
                    break;

                case 80907:
                    ToastUtils.showToastText(this, "操作过于频繁，请稍后再试");
                    break;

                case 1:
                    ToastUtils.showToastText(getApplicationContext(), "评论发表失败");
                    break;
            }

        } else if (WbEvent.ActionType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID == event.getAction()) {
            // The self-assessment text changes only on success and only when the relation can
            // still be found.
            if (event.getCode() != 200) {
                return;
            }
            relationDef = LabelApi.findTagIndustryRelation(industryRelationId);
            if (relationDef == null) {
                return;
            }
            selfCommentView.setText(relationDef.getSelfAssessment());

        } else if (WbEvent.ActionType.WB_DISABLE_TAG_INDUSTRY_COMMENTS == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            // After a successful enable or disable, it reads the relation again and reapplies the
            // input's hint and enabled state.
            relationDef = LabelApi.findTagIndustryRelation(relationDef.getUserTagIndustryId());
            updateInputState();
        }
    }

}
