/*
 * Shows one user label (its self-assessment, like and dislike counts and comment count) with a
 * pull-to-refresh list of its comments, and lets the viewer post text, emoji, picture, voice and
 * video comments or like or dislike the label. onCreate registers on EventBus and then, in order,
 * reads the label from the intent, wires the views, loads the animations and builds the emoji
 * panel; the views depend on the label and comment list built in the first step. LabelCommentPager
 * supplies cached comments and asks the server for pages, and LabelApi sends comments and reviews.
 * Server replies come back as WbEvent objects in onEventMainThread, which rereads the cache or the
 * label relation and refreshes the shared commentList and its ListViewAdapter.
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
import android.widget.CompoundButton;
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
import com.youth.weibang.api.LabelCommentPager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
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

public class LableDetailActivity extends BaseActivity {

    public static String TAG = "LableDetailActivity";

    /**
     * Bound to the label owner's uid, the label type and the user label id when the intent is
     * read. It serves cached comments through fetchComments and fetchCommentsBySort and asks for
     * server pages through requestPage.
     */
    private LabelCommentPager commentManager;

    private View rootView;

    private InputMethodManager inputMethodManager;

    private PullToRefreshListView commentListView;

    /**
     * Overlay shown while the comment input is clicked or focused. Tapping it hides the keyboard
     * and the emoji panel, then hides itself.
     */
    private View hideView;

    private EditText commentInput;

    private TextView sendView;


    private ImageView videoView;

    private ImageView picView;

    private ImageView voiceView;

    /**
     * Read by every send path as the anonymous flag of the new comment; a successful send unchecks
     * it again.
     */
    private PrintCheck anonymousCheck;

    private TextView anonymousText;

    private PrintButton goodButton;

    private TextView goodCountView;

    private PrintButton badButton;

    private TextView badCountView;

    private TextView commentCountView;

    /**
     * Floating marker made visible for the length of goodAnimation; the animation's end listener
     * hides it again.
     */
    private TextView goodPlusView;

    private TextView badPlusView;

    private TextView selfAssessmentView;

    private Animation goodAnimation;

    private Animation badAnimation;



    private ListViewAdapter listAdapter;

    /**
     * Comment rows backing the list. The adapter receives this same reference, so in-place inserts
     * show up after notifyDataSetChanged, while a reassignment also needs setComments.
     */
    private List<LabelCommentsDef> commentList;

    /**
     * Label being shown. After several events it is replaced by a fresh copy from
     * LabelApi.findLabelRelation, which can come back null, so those paths test for null before
     * using it.
     */
    private LabelRelationDef labelRelation;


    private static String logTag = "LableDetailActivity";

    /**
     * Set from the relation's type ordinal in loadLabelFromIntent and nowhere else. It stays null
     * when the ordinal matches none of the five handled types, and then openLabelMap opens
     * nothing.
     */
    private LabelsDef.LabelType labelType;

    private String labelName;

    private int pendingScrollOffset = 0;
    /**
     * Distance of the first visible row from the end of the list (item count minus first visible
     * position), recorded whenever scrolling stops. scrollToLatestComment uses it to keep the same
     * row on top after rows are added at the front: with 30 rows and row 25 on top the value is 5,
     * and after 10 rows are prepended the list selects 40 - 5 = 35, which is the same comment.
     */
    private int scrollFromEnd = 0;

    // ==================================================================

    private ViewPager emojiPager;
    /**
     * One indicator dot per emoji page. Its selected state follows the page the pager shows.
     */
    private ArrayList<View> emojiIndicators;
    /**
     * Selected while the emoji panel is open and unselected while it is closed, so the button
     * reflects the panel's state.
     */
    private PrintView emojiOpenButton;
    private View emojiLayout;

    /**
     * Shared helper the list adapter uses to turn emoji codes in comment text into sized images.
     */
    private EmojiSpanHelper emojiHelper;
    protected InputMethodManager inputMethodService;
    /**
     * Created at the end of loadLabelFromIntent, so it exists before initViews builds the adapter
     * that calls it.
     */
    private LinkifyWidget textLinkifier;


    /**
     * Returns early while the dot list is not built yet or when the page has no dot. Otherwise it
     * clears every dot before selecting one, so only one dot is ever marked.
     */
    private void selectEmojiPage(int position) {
        if (emojiIndicators == null) {
            return;
        }

        if (position >= emojiIndicators.size()) {
            return;
        }

        for (View iv : emojiIndicators) {
            iv.setSelected(false);
        }
        emojiIndicators.get(position).setSelected(true);
    }

    /**
     * Builds the emoji pager, its click handling and one indicator dot per page. It runs last in
     * onCreate because it writes into commentInput, which initViews looks up.
     */
    private void initEmojiPanel(final Context ctx) {
        emojiLayout = findViewById(R.id.label_detail_emoji_layout);
        emojiHelper = EmojiSpanHelper.getInstance(getApplicationContext());
        inputMethodService = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        emojiOpenButton = (PrintView) findViewById(R.id.label_detail_emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also hides the soft keyboard so the two don't cover the screen
                // together; a second tap only closes the panel.
                if (emojiLayout.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        emojiPager = (ViewPager)findViewById(R.id.emoji_panel_vp);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Emoji clicks go into commentInput at the cursor, and the delete cell sends a backspace
        // through deleteLastChar.
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onDeleteClick() {
                deleteLastChar(LableDetailActivity.this.commentInput);
            }

            @Override
            public void onEmojiSelected(String emoji, int res) {
                // The emoji's text is kept in the field and only drawn as an image: an ImageSpan
                // covering the whole string shows the drawable, sized 20 dp square (for example 40
                // px at density 2) and aligned to the text's bottom.
                SpannableString s = new SpannableString(emoji);
                Drawable d = getResources().getDrawable(res);
                int size = DensityUtils.dpToPx(20.0F, ctx);
                d.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                s.setSpan(span, 0, emoji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserted at the selection start, so the emoji lands at the cursor rather than
                // always at the end of the text.
                LableDetailActivity.this.commentInput.getText().insert(LableDetailActivity.this.commentInput.getSelectionStart(), s);
            }
        });

        emojiPager.setAdapter(adapter);

        ViewGroup group = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clears old dots first so that building the panel again does not leave duplicate
        // indicators.
        if (group.getChildCount() != 0) {
            group.removeAllViews();
        }

        if (emojiIndicators != null) {
            emojiIndicators.clear();
        }
        // The dot list gets one entry per pager page, so its indexes match the positions passed to
        // selectEmojiPage.
        int count = adapter.getCount();
        emojiIndicators = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(this);
            // The screen density is truncated to an int before it is multiplied by 4: a density of
            // 2.75 gives 2 * 4 = 8 px of side padding, and a density below 1 gives none.
            int padding = Float.valueOf(getScreenDensity()).intValue() * 4;
            iv.setPadding(padding, 0, padding, 0);

            iv.setImageDrawable(SkinResources.getThemeDrawable(this, R.attr.emoji_dot));
            emojiIndicators.add(iv);
            group.addView(iv);
        }

        // Marks the first dot because the pager starts on page 0 and onPageSelected does not fire
        // for the first page.
        selectEmojiPage(0);
    }

    // ==================================================================

    private void loadLabelFromIntent(Intent intent) {

        // Reads the serializable label relation passed under the "label" key; when that value is
        // null an empty LabelRelationDef is used instead.
        labelRelation = (LabelRelationDef) intent.getExtras().getSerializable("label");
        if (labelRelation == null) {
            labelRelation = new LabelRelationDef();
        }

        labelName = labelRelation.getLabelDef().getLabelName();

        if (labelRelation != null) {

            // Picks the header prefix and labelType from the relation's type ordinal. TUTOR_DEMAND
            // shares NEED's prefix and TUTOR_SUPPLY shares GOODAT's prefix, while HOBBY has its
            // own.
            if (labelRelation.getLabelType() == LabelsDef.LabelType.HOBBY.ordinal()) {
                setHeaderText("爱好：" + labelName);
                labelType = LabelsDef.LabelType.HOBBY;
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.GOODAT.ordinal()) {
                setHeaderText("擅长：" + labelName);
                labelType = LabelsDef.LabelType.GOODAT;
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.NEED.ordinal()) {
                setHeaderText("需要：" + labelName);
                labelType = LabelsDef.LabelType.NEED;
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()) {
                setHeaderText("需要：" + labelName);
                labelType = LabelsDef.LabelType.TUTOR_DEMAND;
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()) {
                setHeaderText("擅长：" + labelName);
                labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
            }
            AppLogger.log(logTag, "mLabelType = " + labelType);
            commentManager = new LabelCommentPager(labelRelation.getUid(), labelType, labelRelation.getUserLabelId());
            commentList = new ArrayList<>();

            // Fills the list from the local cache with start time 0 before the server answers.
            // Each item is inserted at index 0, so the list ends up in the reverse of the order
            // fetchComments returned.
            List<LabelCommentsDef> data = commentManager.fetchComments(0);

            if (data != null && data.size() > 0) {

                for (LabelCommentsDef def : data) {
                    commentList.add(0, def);
                }

            }

            // Asks the server for the first page sorted by "timedesc"; the answer arrives as a
            // WB_GET_USER_LABEL_COMMENTS event, which reloads the list from the cache.
            commentManager.requestPage(0, "timedesc");

        } else {
            setHeaderText("我的标签");
        }

        textLinkifier = LinkifyWidget.create(this);
    }

    // ==================================================================

    //  发送图片评论的回调

    private void sendImageComment(List<ContentValues> dataList) {
        Timber.i("loadUri >>> images = %s", dataList);

        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(LableDetailActivity.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (commentInput != null) {
            commentInput.setText("");
        }

        if (labelRelation == null || labelRelation.isDisableComments()) {
            ToastUtils.showToastText(this, "该标签已关闭评论");
            return;
        }

        // 发送图片
        ContentValues val = dataList.get(0);
        String path = val.getAsString("path");
        String desc = val.getAsString("desc");
        String descColor = val.getAsString("descColor");

        // The upload result comes back as a WB_SEND_LABEL_COMMENT event, which reloads the list
        // and updates the comment count.
        LabelApi.sendPicLabelComment(
                labelRelation.getUid(),
                labelType,
                labelRelation.getUserLabelId(),
                path,
                desc,
                descColor,
                anonymousCheck.isChecked());

    }

    // ==================================================================
        // 发送语音的回调

    private void sendVoiceComment(Intent data) {
        Timber.i("sendVoice >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(LableDetailActivity.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (data != null) {
            String path = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
            String desc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
            String descColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
            int    length = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);

            LabelApi.sendAudioLabelComment(
                    labelRelation.getUid(),
                    labelType,
                    labelRelation.getUserLabelId(),
                    path,
                    length,
                    desc,
                    descColor,
                    anonymousCheck.isChecked());
        }
    }

    // ==================================================================
        // 发送视频评论的回调

    private void sendVideoComment(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(LableDetailActivity.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (commentInput != null) {
            commentInput.setText("");
        }

        if (labelRelation == null || labelRelation.isDisableComments()) {
            ToastUtils.showToastText(this, "该标签已关闭评论");
            return;
        }

        if (data != null) {
            // 发送视频
            String videoUrl = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
            String videoDesc = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
            String descColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

            LabelApi.sendVideoLabelComment(
                    labelRelation.getUid(),
                    labelType,
                    labelRelation.getUserLabelId(),
                    videoUrl,
                    videoDesc,
                    descColor,
                    anonymousCheck.isChecked());

        }
    }

    // ==================================================================
        // 发送照片评论的回调

    private void sendPhotoComment(Intent data) {
        Timber.i("sendPhoto >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(LableDetailActivity.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        if (commentInput != null) {
            commentInput.setText("");
        }

        if (labelRelation == null || labelRelation.isDisableComments()) {
            ToastUtils.showToastText(this, "该标签已关闭评论");
            return;
        }

        if (data != null) {
            // 发送图片

            String picFile = data.getStringExtra("img_path");
            String picDesc = data.getStringExtra("img_desc");
            String descColor = data.getStringExtra("img_desc_color");

            LabelApi.sendPicLabelComment(
                    labelRelation.getUid(),
                    labelType,
                    labelRelation.getUserLabelId(),
                    picFile,
                    picDesc,
                    descColor,
                    anonymousCheck.isChecked());

        } else {
            ToastUtils.showToastText(this, "发送失败");
        }
    }

    /**
     * Looks up and wires every widget and fills the header counts. It needs labelRelation and
     * commentList from loadLabelFromIntent, and it must run before initEmojiPanel, which writes
     * into commentInput.
     */
    private void initViews() {
        showHeaderBackBtn(true);
        // Only the label's owner gets the settings button, which opens LabelDisableCommentActivity
        // with the relation and the label name.
        if (TextUtils.equals(labelRelation.getUid(), getMyUid())) {
            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LableDetailActivity.this, LabelDisableCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label", labelRelation);
                    bundle.putString("label_name", labelName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        rootView = findViewById(R.id.lable_detail_root_view);
        hideView = findViewById(R.id.lable_detail_hide_view);
        selfAssessmentView = (TextView) findViewById(R.id.lable_detail_self_comment);
        commentListView = (PullToRefreshListView) findViewById(R.id.lable_detail_comment_listview);
        anonymousCheck = (PrintCheck) findViewById(R.id.lable_detail_no_name_cb);
        anonymousText = (TextView) findViewById(R.id.lable_detail_no_name_tv);
        commentInput = (EditText) findViewById(R.id.lable_detail_input_et);
        sendView = (TextView) findViewById(R.id.lable_detail_send_iv);
        commentCountView = (TextView) findViewById(R.id.lable_detail_comment_textview);
        goodCountView = (TextView) findViewById(R.id.lable_detail_good_textview);
        goodButton = (PrintButton) findViewById(R.id.lable_detail_good_btn);
        badCountView = (TextView) findViewById(R.id.lable_detail_bad_textview);
        badButton = (PrintButton) findViewById(R.id.lable_detail_bad_btn);
        goodPlusView = (TextView) findViewById(R.id.lable_detail_good_plus_tv);
        badPlusView = (TextView) findViewById(R.id.lable_detail_bad_plus_tv);

        picView = (ImageView) findViewById(R.id.label_detail_pic_image_view);
        voiceView = (ImageView) findViewById(R.id.label_detail_voice_image_view);
        videoView = (ImageView) findViewById(R.id.label_detail_video_btn);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Tapping the caption toggles the checkbox, so the text acts as part of the check control.
        anonymousText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                anonymousCheck.setChecked(!anonymousCheck.isChecked());

            }
        });

        anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SecurityPreferences.setLoginRememberPw(LableDetailActivity.this, isChecked);
            }
        });

        // Every attachment button checks the label's closed flag first; a closed label only shows
        // a toast and opens no recorder or picker.
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!labelRelation.isDisableComments()) {
                    openVideoRecorder();
                } else {
                    ToastUtils.showToastText(LableDetailActivity.this, "该标签已关闭评论");
                }

            }
        });

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!labelRelation.isDisableComments()) {
                    if (NetworkUtils.isNetworkAvailable(LableDetailActivity.this)) {
                        AppNavigator.pickImages(LableDetailActivity.this, true);
                    } else {
                        ToastUtils.showToastText(LableDetailActivity.this, "请检查网络连接");
                    }
                } else {
                    ToastUtils.showToastText(LableDetailActivity.this, "该标签已关闭评论");
                }
            }
        });


        voiceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!labelRelation.isDisableComments()) {
                    openVoiceRecorder();
                } else {
                    ToastUtils.showToastText(LableDetailActivity.this, "该标签已关闭评论");
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!labelRelation.isDisableComments()) {

                    // The text is trimmed, so input made only of spaces counts as empty and shows
                    // the empty-comment toast instead of being sent. The panel and keyboard are
                    // hidden before the check, so they close either way.
                    String comment = commentInput.getText().toString().trim();
                    hideEmojiPanel();
                    hideKeyboard();

                    if (!TextUtils.isEmpty(comment)) {
                        // The input is not cleared here; the WB_SEND_LABEL_COMMENT success branch
                        // clears it and unchecks the anonymous box once the server confirms.
                        LabelApi.sendTextLabelComment(labelRelation.getUid(), labelType, labelRelation.getUserLabelId(),
                                comment, anonymousCheck.isChecked());
                    } else {
                        ToastUtils.showToastText(LableDetailActivity.this, "评论不能为空");
                    }

                } else {
                    ToastUtils.showToastText(LableDetailActivity.this, "该标签已关闭评论");
                }

            }
        });

        // Starts disabled; afterTextChanged enables it as soon as the field holds any text, even
        // spaces that the send handler will later reject.
        sendView.setEnabled(false);

        selfAssessmentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideKeyboard();

                // The assessment editor opens for anyone when the text runs longer than 5 lines,
                // and for shorter text only when the label belongs to the current uid. For
                // example, 3 lines viewed by another user does nothing after the keyboard is
                // hidden.
                if (selfAssessmentView.getLineCount() <= 5) {

                    if (!TextUtils.equals(labelRelation.getUid(), SyncManager.getUid())) {
                        return;
                    }

                }

                Intent intent = new Intent(LableDetailActivity.this, CommitLableCommentActivity.class);
                intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_ID, labelRelation.getUserLabelId());
                intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_TYPE, labelRelation.getLabelType());
                intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_COMMENT, labelRelation.getSelfAssessment());
                intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_NAME, labelName);
                intent.putExtra(CommitLableCommentActivity.EXTRA_IS_MY_LABEL,
                        TextUtils.equals(labelRelation.getUid(), LableDetailActivity.this.getMyUid()));
                startActivity(intent);

            }
        });

        goodButton.setOnClickListener(new View.OnClickListener() {//点赞

            @Override
            public void onClick(View v) {
                // The plus marker and the red icon update at once, before the server answers; the
                // counts are only refreshed by the WB_DO_GOOD_OR_BAD_REVIEW event. The last
                // argument is 1 here and 2 for the dislike button.
                goodPlusView.setVisibility(View.VISIBLE);
                goodPlusView.clearAnimation();
                goodPlusView.setAnimation(goodAnimation);
                goodPlusView.startAnimation(goodAnimation);
                goodButton.setIconText(R.string.wb_icon_thumbs_up);
                goodButton.setIconColor(R.color.red);
                LabelApi.doGoodOrBadReview(labelRelation.getUid(), labelType, labelRelation.getUserLabelId(), 1);
            }
        });

        badButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                badPlusView.setVisibility(View.VISIBLE);
                badPlusView.clearAnimation();
                badPlusView.setAnimation(badAnimation);
                badPlusView.startAnimation(badAnimation);
                badButton.setIconText(R.string.wb_icon_thumbs_down);
                badButton.setIconColor(R.color.red);
                LabelApi.doGoodOrBadReview(labelRelation.getUid(), labelType, labelRelation.getUserLabelId(), 2);

            }
        });

        if (labelRelation != null) {
            AppLogger.log(logTag, "assessment = " + labelRelation.getSelfAssessment());
            // Shows the placeholder "无" when the self-assessment is empty.
            selfAssessmentView.setText(TextUtils.isEmpty(labelRelation.getSelfAssessment()) ? "无" : labelRelation.getSelfAssessment());

            // Counts above 999 are capped in the display: 1000 shows "999+" and 999 shows "999".
            goodCountView.setText(labelRelation.getPraiseCount() > 999 ? "999+" : "" + labelRelation.getPraiseCount());
            badCountView.setText(labelRelation.getBadReviewCount() > 999 ? "999+" : "" + labelRelation.getBadReviewCount());
            commentCountView.setText(labelRelation.getCommentsCount() > 999 ? "999+" : "" + labelRelation.getCommentsCount());
        }

        // Only pulling from the top of the list triggers a load, and the release label tells the
        // user that more will load.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        commentListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        listAdapter = new ListViewAdapter(commentList, this);
        commentListView.setAdapter(listAdapter);

        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = TimeUtils.formatNowDateTime();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatShortTime(label));

                // The loop reads only the first row's comment time and breaks at once; an empty
                // list leaves the start time at 0.
                long startTime = 0;

                if (commentList != null && commentList.size() > 0) {

                    for (LabelCommentsDef def : commentList) {
                        startTime = def.getCommentTime();
                        break;
                    }
                }

                // Cached comments sorted "timedesc" from that start time are prepended one by one.
                // The refresh is completed here only when the cache had rows; otherwise the
                // completeRefresh call in the comments event ends it.
                List<LabelCommentsDef> lv = commentManager.fetchCommentsBySort(startTime, "timedesc");

                if (lv != null && lv.size() > 0) {

                    for (LabelCommentsDef def : lv) {

                        commentList.add(0, def);
                    }

                    commentListView.onRefreshComplete();

                    listAdapter.setComments(commentList);
                    listAdapter.notifyDataSetChanged();

                    // Restores the position the user was reading, using scrollFromEnd measured
                    // before the rows were added.
                    scrollToLatestComment();

                }

                // The server is asked for the same range whatever the cache returned, so newer
                // data arrives later through the comments event.
                commentManager.requestPage(startTime, "timedesc");
            }
        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Recorded only when scrolling settles; fling and touch states leave the
                        // stored distance unchanged.
                        scrollFromEnd = listAdapter.getCount() -  view.getFirstVisiblePosition();

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });

        commentInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideView.setVisibility(View.VISIBLE);
                hideEmojiPanel();
            }
        });

        // Gaining focus has the same effect as a click, so focus moved by the keyboard also shows
        // the overlay and closes the emoji panel.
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
                // Reads the untrimmed text, so the button tracks any content and the send handler
                // does its own empty check.
                sendView.setEnabled(!TextUtils.isEmpty(commentInput.getText().toString()));
            }
        });

        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hideEmojiPanel();
                hideView.setVisibility(View.GONE);
            }
        });

        // Runs last so the input state reflects the label's closed-comments flag once commentInput
        // exists.
        updateCommentInputState();

    }

    /**
     * A closed label disables the field and swaps the hint; the WB_DISABLE_COMMENTS event calls
     * this again after rereading the label.
     */
    private void updateCommentInputState() {
        if (labelRelation.isDisableComments()) {
            commentInput.setHint("该标签已关闭评论");
            commentInput.setEnabled(false);
        } else {
            commentInput.setHint("点此输入评论");
            commentInput.setEnabled(true);
        }
    }

    /**
     * Posted to the list so the selection is applied after the layout that follows
     * notifyDataSetChanged. The target is the item count minus scrollFromEnd, or 0 when the stored
     * distance is not below the count, so for example 8 rows with a stored distance of 12 select
     * row 0.
     */
    private void scrollToLatestComment() {
        if (scrollFromEnd >= 0 && listAdapter.getCount() > 0) {
            commentListView.post(new Runnable() {
                @Override
                public void run() {

                    int selectedPosition;
                    if (scrollFromEnd < listAdapter.getCount()) {
                        selectedPosition = listAdapter.getCount() - scrollFromEnd;
                    } else {
                        selectedPosition = 0;
                    }

                    ((ListView)commentListView.getRefreshableView()).setSelection(selectedPosition);

                }
            });
        }
    }

    /**
     * Posted and null-checked so that event handlers can end the pull-to-refresh animation without
     * touching the list in the middle of a layout pass.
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
     * The button's selected state changes only on a real hidden-to-visible change; the layout
     * itself is made visible every time.
     */
    private void showEmojiPanel() {
        if (emojiLayout != null) {
            if (emojiLayout.getVisibility() != View.VISIBLE) {
                emojiOpenButton.setSelected(true);
            }
        }
        emojiLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        if (emojiLayout != null) {
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                emojiOpenButton.setSelected(false);
            }
        }

        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * Hands the recorder this activity's canonical class name and the current input text, filtered
     * through currentInputText.
     */
    private void openVoiceRecorder() {
        if (!NetworkUtils.isNetworkAvailable(LableDetailActivity.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        AppNavigator.openRecording(this, LableDetailActivity.class.getCanonicalName(), currentInputText());
    }

    private void openVideoRecorder() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        AppNavigator.openVideoInput(this, LableDetailActivity.class.getCanonicalName(), currentInputText());
    }

    /**
     * Each call to loadAnimation inflates its own instance from the same resource, so the like and
     * dislike markers keep separate end listeners. Each listener hides only its own marker.
     */
    private void initAnimations() {
        goodAnimation = AnimationUtils.loadAnimation(LableDetailActivity.this, R.anim.translate_up);
        goodAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodPlusView.setVisibility(View.GONE);
            }
        });

        badAnimation = AnimationUtils.loadAnimation(LableDetailActivity.this, R.anim.translate_up);
        badAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                badPlusView.setVisibility(View.GONE);

            }
        });
    }

    private void onAllCommentsLoaded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before the init methods call findViewById. Registering on
        // EventBus before requestPage runs in loadLabelFromIntent means the first page's event is
        // not missed.
        setContentView(R.layout.lable_detail_activity_layout);

        EventBus.getDefault().register(LableDetailActivity.this);

        loadLabelFromIntent(getIntent());
        initViews();
        initAnimations();

        initEmojiPanel(this);
    }

    /**
     * Adapter over a list that the activity shares with it; setComments only swaps the reference,
     * so callers follow it with notifyDataSetChanged.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<LabelCommentsDef> fData;

        public ListViewAdapter(List<LabelCommentsDef> list, Activity activity) {
            this.fData = list;

            // Reads the list's size at once, so commentList must already exist, which
            // loadLabelFromIntent ensures before initViews builds the adapter.
            AppLogger.log(logTag, "list size = " + list.size());
        }

        /**
         * Play button of the row that last started audio, shared across all rows so that tapping
         * another row resets the previous icon to play.
         */
        private ImageView mPlayingView;

        /**
         * Emoji codes are converted to sized images first, then links in the resulting text are
         * made clickable.
         */
        private void setLinkifiedText(TextView tv, String text) {
            tv.setText(emojiHelper.formatEmojiSized(text));
            textLinkifier.linkify(tv);
        }


        public void setComments(List<LabelCommentsDef> comments) {
            fData = comments;
        }

        @Override
        public int getCount() {
            return fData != null ? fData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return fData != null ? fData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse views through CommentViewHolder. Every field that a row type may change is
         * set again here, so a recycled row does not keep an older row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LabelCommentsDef fLabelCommentsDef = fData.get(position);
            AppLogger.log(logTag, "commentType = " + fLabelCommentsDef.getCommentType() + ", textContent = "
                    + fLabelCommentsDef.getTextContent() + "comment id =" + fLabelCommentsDef.getCommentId());
            final CommentViewHolder holder;

            if (convertView == null) {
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
                holder = (CommentViewHolder) convertView.getTag();
            }

            // Reset for every row because picture, voice and video rows may have painted the text
            // with their description colour earlier.
            holder.contentView.setTextColor(Color.parseColor("#404040"));

            if (fLabelCommentsDef.isAnonymous()) {
                holder.avatarView.setImageResource(R.drawable.online_def_avatar);
                holder.nameView.setText("匿名");
            } else {
                holder.nameView.setText(fLabelCommentsDef.getNickname());
                ImageDisplayHelper.displayWithMode(1,
                        fLabelCommentsDef.getAvatarThumbnailUrl(),
                        holder.avatarView);
            }

            // Comment time is formatted as year-month-day hours:minutes.
            String addTime = TimeUtils.formatDateTimeWithPattern(fLabelCommentsDef.getCommentTime(), "yyyy-MM-dd HH:mm");

            holder.timeView.setText(addTime);

            // Text comments of all five label kinds go to the final branch; other types are
            // matched against the picture, audio and video code groups in turn.
            if (!(MessageHub.MessageType.MSG_LABEL_HOBBY_TEXT.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_LABEL_GOODAT_TEXT.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_LABEL_NEED_TEXT.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT.getCode() == fLabelCommentsDef.getCommentType())) {

                if (MessageHub.MessageType.MSG_LABEL_GOODAT_PIC.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_HOBBY_PIC.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_NEED_PIC.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC.getCode() == fLabelCommentsDef.getCommentType()) {

                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.videoView.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                        holder.contentView.setText(fLabelCommentsDef.getDescText());
                        holder.contentView.setVisibility(View.VISIBLE);

                        if (!StringUtils2.isNullOrEmpty(fLabelCommentsDef.getDescColor())) {
                            holder.contentView.setTextColor(SkinResources.parseColorOrDefault(fLabelCommentsDef.getDescColor()));
                        }

                    } else {
                        holder.contentView.setVisibility(View.GONE);
                    }

                    // Loads the original image into the row, and tapping it opens a full preview
                    // of the same URL.
                    AppLogger.log(logTag, "image url = " + fLabelCommentsDef.getOriginalImgUrl());
                    ImageDisplayHelper.displayWithListener(fLabelCommentsDef.getOriginalImgUrl(),
                            holder.imageView, null);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreviewSampleActivity.startPreview(LableDetailActivity.this, fLabelCommentsDef.getOriginalImgUrl());
                        }
                    });
                } else if (MessageHub.MessageType.MSG_LABEL_HOBBY_AUDIO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_GOODAT_AUDIO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_NEED_AUDIO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO.getCode() == fLabelCommentsDef.getCommentType()) {

                    // 语音
                    AppLogger.log(logTag, "audio url = " + fLabelCommentsDef.getAudioUrl());
                    // The voice widgets are looked up only for audio rows and stored on the holder
                    // for the play listener to use.
                    holder.voicePlayView = (ImageView) convertView.findViewById(R.id.lable_comment_item_voice_play);
                    holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.lable_comment_itemvoice_progressbar);
                    holder.voiceLengthView = (TextView) convertView.findViewById(R.id.lable_comment_item_voice_length);
                    holder.imageView.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    holder.videoView.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                        holder.contentView.setText(fLabelCommentsDef.getDescText());
                        holder.contentView.setVisibility(View.VISIBLE);

                        if (!StringUtils2.isNullOrEmpty(fLabelCommentsDef.getDescColor())) {
                            holder.contentView.setTextColor(SkinResources.parseColorOrDefault(fLabelCommentsDef.getDescColor()));
                        }

                    } else {
                        holder.contentView.setVisibility(View.GONE);
                    }

                    holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                    // Shows the clip length followed by two apostrophes, for example 12 becomes
                    // 12''. The tag keeps the raw value.
                    holder.voiceLengthView.setText(fLabelCommentsDef.getAudioLength() + "\'\'");
                    holder.voiceLengthView.setTag(fLabelCommentsDef.getAudioLength());

                    // Final copy of the holder so the play and download callbacks update the row
                    // that was tapped.
                    final CommentViewHolder audioHolder = holder;
                    holder.voicePlayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppLogger.log(logTag, "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());
                            if (mPlayingView != null) {
                                mPlayingView.setBackgroundResource(R.drawable.wb3_record_play);
                            }
                            mPlayingView = audioHolder.voicePlayView;

                            // Without a local file the clip is downloaded first. The returned path
                            // is stored on the comment, so the next tap plays it directly through
                            // the else branch.
                            if (TextUtils.isEmpty(fLabelCommentsDef.getLocalAudioUrl())) {
                                AppLogger.log(logTag, "fLabelCommentsDef.getAudioUrl() = " + fLabelCommentsDef.getAudioUrl());
                                VoiceDownloader.getInstance().downloadFile(LableDetailActivity.this,
                                        fLabelCommentsDef.getAudioUrl(),
                                        fLabelCommentsDef.getFileName(),
                                        null,
                                        new VoiceDownloader.PathCallback() {
                                            @Override
                                            public void onPathReady(String voicePath) {
                                                if (!TextUtils.isEmpty(voicePath)) {
                                                    AppLogger.log(logTag,
                                                            "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());
                                                    fLabelCommentsDef.setLocalAudioUrl(voicePath);
                                                    fData.get(position).setLocalAudioUrl(voicePath);
                                                    // Registers the path and a listener with the player.
                                                    // The listener shows the pause icon once playback is
                                                    // prepared, moves the progress bar, and goes back to
                                                    // the play icon on completion, stop or error, with
                                                    // an error toast on failure.
                                                    PlayerWidget.getInstance().addCallback(fLabelCommentsDef.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                                        @Override
                                                        public void onPrepared() {
                                                            audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                                        }

                                                        @Override
                                                        public void onProgress(int max, int progress) {
                                                            // Progress is applied only while it does not exceed
                                                            // the maximum and the bar exists.
                                                            if (max >= progress && audioHolder.voiceProgress != null) {
                                                                audioHolder.voiceProgress.setMax(max);
                                                                audioHolder.voiceProgress.setProgress(progress);
                                                            }
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                            audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                            audioHolder.voiceProgress.setProgress(0);
                                                        }

                                                        @Override
                                                        public void onStop() {
                                                            audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                        }

                                                        @Override
                                                        public void onError() {
                                                            audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                            audioHolder.voiceProgress.setProgress(0);
                                                            ToastUtils.showToastText(LableDetailActivity.this, "语音播放失败");
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            } else {
                                PlayerWidget.getInstance().addCallback(fLabelCommentsDef.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                    @Override
                                    public void onPrepared() {
                                        audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                    }

                                    @Override
                                    public void onProgress(int max, int progress) {
                                        if (max >= progress && audioHolder.voiceProgress != null) {
                                            audioHolder.voiceProgress.setMax(max);
                                            audioHolder.voiceProgress.setProgress(progress);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                        audioHolder.voiceProgress.setProgress(0);
                                    }

                                    @Override
                                    public void onStop() {
                                        audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    }

                                    @Override
                                    public void onError() {
                                        audioHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                        audioHolder.voiceProgress.setProgress(0);
                                        ToastUtils.showToastText(LableDetailActivity.this, "语音播放失败");
                                    }
                                });
                            }
                        }
                    });

                } else if (MessageHub.MessageType.MSG_LABEL_HOBBY_VIDEO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_GOODAT_VIDEO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_NEED_VIDEO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO.getCode() == fLabelCommentsDef.getCommentType()
                        || MessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO.getCode() == fLabelCommentsDef.getCommentType()) {

                    holder.imageView.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.videoView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.contentView.setText(fLabelCommentsDef.getDescText());

                        if (!StringUtils2.isNullOrEmpty(fLabelCommentsDef.getDescColor())) {
                            holder.contentView.setTextColor(SkinResources.parseColorOrDefault(fLabelCommentsDef.getDescColor()));
                        }

                    } else {
                        holder.contentView.setVisibility(View.GONE);
                    }

                    holder.videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = fLabelCommentsDef.getVideoUrl();
                            if (!TextUtils.isEmpty(url)) {
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(url));
                                startActivity(intent);
                            } else {
                                ToastUtils.showToastText(LableDetailActivity.this, "链接不合法");
                            }
                        }
                    });
                }
            } else {

                if (TextUtils.isEmpty(fLabelCommentsDef.getTextContent())) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    // Text comments are rendered through setLinkifiedText, so emoji codes become
                    // images and links become clickable.
                    setLinkifiedText(holder.contentView, fLabelCommentsDef.getTextContent());
                }

                holder.contentView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
            }

            holder.avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Anonymous comments only show a toast, so their author's uid is never opened.
                    if (!fLabelCommentsDef.isAnonymous()) {
                        openLabelMap(LableDetailActivity.this, fLabelCommentsDef.getMyuid());
                    } else {
                        ToastUtils.showToastText(LableDetailActivity.this, "匿名用户");
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Opens the commenter's person detail with an entry type and title chosen from this label's
     * type: hobby, the volunteer pair GOODAT and NEED, the tutor pair, or the youth pair. Any
     * other type, including null, opens nothing.
     */
    public void openLabelMap(Activity activity, String userId) {
        if (labelType == LabelsDef.LabelType.HOBBY) {
            AppNavigator.openPersonDetail(activity, userId, PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好", "");
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            AppNavigator.openPersonDetail(activity, userId, PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            AppNavigator.openPersonDetail(activity, userId, PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "就近家教", "");
        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            AppNavigator.openPersonDetail(activity, userId, PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
        }
    }

    /**
     * Caches row widgets so getView avoids repeated lookups; the three voice fields are filled
     * only once an audio row has been bound.
     */
    private class CommentViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView deleteView;
        TextView reportView;
        TextView contentView;
        ImageView imageView;
        LinearLayout voiceLayout;
        ImageView voicePlayView;
        TextView timeView;
        TextView voiceLengthView;
        ProgressBar voiceProgress;
        ImageView videoView;
    }

    /**
     * No-op until initViews has fetched the input method manager. It uses the input field's window
     * token to close the keyboard.
     */
    public void hideKeyboard() {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
    }

    /**
     * Sends a synthetic delete key-down to the field, so its own key handling removes text before
     * the cursor the way a backspace on the keyboard would.
     */
    public void deleteLastChar(EditText editView) {
        KeyEvent ev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editView.onKeyDown(KeyEvent.KEYCODE_DEL, ev);
    }

    @Override
    public String getKey() {
        return logTag;
    }


    /**
     * Dispatches by request code without checking resultCode, so each handler decides from data
     * alone; a null result under 1001, for example, shows the photo send-failed toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001: {
                // 发送图片回调
                sendPhotoComment(data);
                break;
            }
            case 1004: {
                // 发送视频回调
                sendVideoComment(data);
                break;
            }
            case 1008: {
                // 发送语音回调
                sendVoiceComment(data);
                break;
            }

            case 27: {
                // 选择图片并发送的回调
                List<ContentValues> dataList = MatisseResultParser.parseResult(data);
                sendImageComment(dataList);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player and unregisters from EventBus before the base teardown, so no
        // event or audio callback reaches this destroyed screen.
        PlayerWidget.getInstance().release();
        EventBus.getDefault().unregister(LableDetailActivity.this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread for every WbEvent, then branched by action type and
     * result code; most branches reread the label relation before updating its counts.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT == event.getAction()) {

            int what = event.getCode();
            if (what == 1) {

            } else if (what == 200) {
                // On code 200 the label is reread and the assessment and counts are shown again,
                // here without the 999 cap; the keyboard is hidden for every code of this action.
                labelRelation = LabelApi.findLabelRelation(labelType, labelRelation.getUserLabelId());

                if (labelRelation != null) {
                    selfAssessmentView.setText(TextUtils.isEmpty(labelRelation.getSelfAssessment()) ? "无" : labelRelation.getSelfAssessment());
                    AppLogger.log(logTag, "wb_modify_self_assessment = " + labelRelation.getSelfAssessment());
                    goodCountView.setText(String.valueOf(labelRelation.getPraiseCount()));
                    badCountView.setText(String.valueOf(labelRelation.getBadReviewCount()));
                    commentCountView.setText(String.valueOf(labelRelation.getCommentsCount()));
                }

            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

            return;

        } else if (WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS == event.getAction()) {
            // The pull-to-refresh animation ends for every result code of this action. Code 3
            // shows the all-loaded toast, code 200 reloads from the cache, and any other code
            // falls through to onAllCommentsLoaded.
            completeRefresh();
            int what = event.getCode();

            if (what == 3) {

                ToastUtils.showToastText(this, "已加载完所有消息");

            } else if (what == 200) {

                if (event.getPayload() != null) {

                    // The payload is the start time used to reload the cache. The list is
                    // replaced, not appended to, and keeps the cache's order without the reversal
                    // used at startup.
                    long fLocalCacheStartTime = (Long) event.getPayload();
                    Timber.i("timestamp = %s", fLocalCacheStartTime);

                    commentList = commentManager.fetchComments(fLocalCacheStartTime);

                    Timber.i("mCommentList.size = %s", commentList.size());

                    listAdapter.setComments(commentList);
                    listAdapter.notifyDataSetChanged();

                    scrollToLatestComment();

                }

                return;
            }

            onAllCommentsLoaded();

        } else if (WbEvent.ActionType.WB_SEND_LABEL_COMMENT == event.getAction()) {

            int what = event.getCode();

            if (what == 1) {

                ToastUtils.showToastText(getApplicationContext(), "评论发表失败");

            } else if (what == 200) {

                // After a successful send the list is rebuilt from the cache at start time 0 in
                // the same reversed order as the initial load, then the input and the anonymous
                // box are reset.
                if (commentList != null) {
                    commentList.clear();
                }

                List<LabelCommentsDef> data = commentManager.fetchComments(0);
                if (data != null && data.size() > 0) {
                    for (LabelCommentsDef def : data) {
                        commentList.add(0, def);
                    }
                }

                Timber.i("mCommentList.size = %s", commentList.size());
                listAdapter.setComments(commentList);
                listAdapter.notifyDataSetChanged();

                commentInput.setText("");
                anonymousCheck.setChecked(false);

                ToastUtils.showToastText(this, "评论发表成功");

                // 更新评论数量

                labelRelation = LabelApi.findLabelRelation(labelType, labelRelation.getUserLabelId());
                if (labelRelation != null) {
                    AppLogger.log(logTag, "wb_send_label_comment >>> getCommentsCount = " + labelRelation.getCommentsCount());
                    commentCountView.setText(String.valueOf(labelRelation.getCommentsCount()));
                }
            }

        } else if (WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW == event.getAction()) {

            // Counts are refreshed whatever the result code, with the 999 cap; codes 80904 and
            // 80907 additionally show the repeat-action and too-frequent toasts.
            labelRelation = LabelApi.findLabelRelation(labelType, labelRelation.getUserLabelId());

            if (labelRelation != null) {
                goodCountView.setText(labelRelation.getPraiseCount() > 999 ? "999+" : String.valueOf(labelRelation.getPraiseCount()));
                badCountView.setText(labelRelation.getBadReviewCount() > 999 ? "999+" : String.valueOf(labelRelation.getBadReviewCount()));
            }

            int what = event.getCode();

            switch (what) {
                case 200:

                    break;
                case 80904:

                    ToastUtils.showToastText(this, "不能重复执行该操作");
                    break;
                case 80907:

                    ToastUtils.showToastText(this, "操作过于频繁，请稍后再试");
                    break;
            }

        } else if (WbEvent.ActionType.WB_DISABLE_COMMENTS == event.getAction()) {
            // Only a 200 result rereads the label and refreshes the input's enabled state.
            if (event.getCode() != 200) {
                return;
            }
            labelRelation = LabelApi.findLabelRelation(labelType, labelRelation.getUserLabelId());
            updateCommentInputState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the "loading_done" flag as true before the base class saves its own state.
        outState.putBoolean("loading_done", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the screen loses the foreground.
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first; if it handles a volume key the event is consumed,
        // otherwise normal handling runs.
        return PlayerWidget.getInstance().handleVolumeKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private String currentInputText() {
        // Returns an empty string before the input exists; otherwise the field's text goes through
        // AppNavigator.filterSpecialPrefix before it reaches the recorder screens.
        return commentInput != null ? AppNavigator.filterSpecialPrefix(commentInput.getText().toString()) : "";
    }
}
