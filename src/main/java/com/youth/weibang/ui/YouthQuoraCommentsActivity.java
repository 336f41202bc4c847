/*
 * Shows the comment thread of one question or answer label and lets the user post text, emoji,
 * image, voice or video comments and praise the label. onCreate reads a LabelRelationDef from the
 * intent extras, builds the views, asks LabelCommentPager and LabelApi for data and builds the
 * emoji pager. Server outcomes are handled as WbEvent objects in onEventMainThread, which re-reads
 * the local comments and label counts and refreshes the list. Media comments are made on other
 * screens and come back through onActivityResult, which passes them to the matching send method.
 * The comment list, the label relation and the saved scroll offset are shared by the refresh
 * handler, the event handler and the inner ListViewAdapter, which read and replace them.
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
import com.youth.weibang.api.ApiManager;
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
import com.youth.weibang.library.matisse.MatisseResult;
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
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 青年问知评论活动
 */
public class YouthQuoraCommentsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the tag for AppLogger output and as the value returned from getKey.
     */
    private static final String logTag = "YouthQuoraCommentsActivity";
    private View rootView;
    /**
     * Overlay that becomes visible whenever the input box is tapped or focused; tapping it closes
     * the keyboard, the emoji panel and the overlay itself.
     */
    private View hideView;
    private TextView selfAssessmentText;
    private PullToRefreshListView commentListView;
    private PrintCheck anonymousCheck;
    private TextView anonymousLabel;
    private EditText commentInput;
    private TextView sendButton;
    private TextView commentCountText;
    private TextView praiseCountText;
    private LinkifyWidget spanHelper;
    private PrintButton comButton;
    private EmojiSpanHelper emojiParser;
    private View zanLayout;
    private TextView goodPlusText;

    private View emojiPanel;
    private ViewPager emojiPager;
    /**
     * One dot per emoji page, created in the same order as the pager's pages, so a page index can
     * be used directly to pick its dot.
     */
    private ArrayList<View> indicatorViews;
    private PrintView emojiToggleBtn;

    /**
     * The list the adapter draws. It is sometimes replaced by a new list rather than changed in
     * place, so every replacement must be followed by commentAdapter.setItems before
     * notifyDataSetChanged.
     */
    private List<LabelCommentsDef> commentList;

    private ListViewAdapter commentAdapter;

    /**
     * Re-read through LabelApi.findLabelRelation after several events, and almost every handler
     * dereferences it, so the screen depends on it being set by loadLabel.
     */
    private LabelRelationDef labelRelation;
    /**
     * Derived once in loadLabel from the relation's integer type; it picks the header prefix and
     * is passed to every LabelApi call made here.
     */
    private LabelsDef.LabelType labelType;

    /**
     * Set at each praise tap, before the request is sent, because the praise reply handler reads
     * it to choose which toast to show for codes 80907 and 80908.
     */
    private long lastMsgTime = 0;
    private int pageIndex = 0;
    protected InputMethodManager inputManager;
    /**
     * This is the manager hideKeyboard uses; it is obtained in initViews, so hideKeyboard does
     * nothing if called before that.
     */
    private InputMethodManager softInputManager;
    private Animation plusAnimation;
    /**
     * Source of comments for this label: the fetch methods return comments it already holds, and
     * requestPage asks for another page, whose outcome is handled as WB_GET_USER_LABEL_COMMENTS.
     */
    private LabelCommentPager commentRepo;
    /**
     * How many rows the first visible row sits from the end of the list, measured when scrolling
     * stops. Because it counts from the end, it still points at the same row after older comments
     * are inserted at the top.
     */
    private int scrollFromBottom = 0;
    protected String labelName;

    /**
     * Marks only the dot for the given page as selected. It returns early when the dots do not
     * exist yet or the page index is past the last dot, so a late page callback cannot index out
     * of range.
     */
    private void selectEmojiPage(int page) {
        if (indicatorViews == null){
            return;
        }
        if (page >= indicatorViews.size()) {
            return;
        }
        for (View indicator : indicatorViews) {
            indicator.setSelected(false);
        }
        indicatorViews.get(page).setSelected(true);
    }

    /**
     * Opens the person detail screen for the given uid with the ENTER_YOUTH_MAP entry type; avatar
     * taps on comments that are not anonymous call it.
     */
    public static void startYouthComments(Activity activity, String uid) {
        AppNavigator.openPersonDetail(activity, uid,
                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "",
                "青年之声", "");
    }

    /**
     * Builds the emoji panel: the toggle button, the pager whose page changes move the selected
     * dot, the adapter that writes emoji into the comment input, and one dot per page. It writes
     * to commentInput, so it has to run after initViews has found that view.
     */
    private void initEmojiPanel(final Context context) {
        emojiPanel = findViewById(R.id.yq_comment_emoji_layout);
        emojiParser = EmojiSpanHelper.getInstance(getApplicationContext());
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        emojiToggleBtn = (PrintView) findViewById(R.id.yq_comment_emoji_open_btn);
        emojiToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works as a toggle. Opening the panel also hides the soft keyboard so
                // the two do not cover the screen together; a second tap just hides the panel.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                    return;
                }
                hideEmojiPanel();
            }
        });


        emojiPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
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

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(
                YouthQuoraCommentsActivity.this,
                3, 7,
                new EmojiGridAdapter1.OnEmojiClickListener() {
                    @Override
                    public void onEmojiSelected(String key, int drawableId) {
                        // The emoji key stays in the text as characters, and an ImageSpan over the
                        // whole key draws the picture in its place. The text sent later therefore
                        // carries the key, while the input shows a 20 dp square image.
                        SpannableString string = new SpannableString(key);
                        Drawable d = getResources().getDrawable(drawableId);
                        int size = DensityUtils.dpToPx(20.0F, context);
                        d.setBounds(0, 0, size, size);
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                        string.setSpan(span, 0, key.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Inserts at the cursor instead of appending, so emoji can be placed in
                        // the middle of text the user has already typed.
                        commentInput.getText().insert(commentInput.getSelectionStart(), string);
                    }

                    @Override
                    public void onDeleteClick() {
                        // Sends a synthetic backspace to the input, so the delete key on the emoji
                        // page works like the keyboard's.
                        sendDeleteKey(commentInput);
                    }
                }
        );
        emojiPager.setAdapter(adapter);

        ViewGroup indicatorOwner = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clears dots from an earlier build so that calling this method again does not leave extra
        // dots next to the new ones.
        if (indicatorOwner.getChildCount() != 0) {
            indicatorOwner.removeAllViews();
        }

        if (indicatorViews != null) indicatorViews.clear();
        final int pageCount = adapter.getCount();
        indicatorViews = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(YouthQuoraCommentsActivity.this);
            // The screen density is cut to a whole number before it is scaled; for example a
            // density of 2.75 becomes 2, which gives 8 pixels of padding on each side of a dot.
            int margin = Float.valueOf(getScreenDensity()).intValue() * 4;
            indicator.setPadding(margin, 0, margin, 0);
            indicator.setImageDrawable(
                    SkinResources.getThemeDrawable(YouthQuoraCommentsActivity.this, R.attr.emoji_dot));
            indicatorViews.add(indicator);
            indicatorOwner.addView(indicator);
        }
        // The pager starts on its first page, and no page-change callback fires for it, so the
        // first dot is marked here by hand.
        selectEmojiPage(0);
    }

    /**
     * Reads the label relation from the "label" extra, works out the label type and name, creates
     * the comment pager, and seeds commentList from the comments it already holds. initViews reads
     * all of these, so this must run first.
     */
    private void loadLabel(Intent intent) {
        Bundle bundle = intent.getExtras();
        labelRelation = (LabelRelationDef)bundle.getSerializable("label");
        if (labelRelation != null){
            int type = labelRelation.getLabelType();
            labelType = LabelsDef.LabelType.getType(type);
            labelName = labelRelation.getLabelDef().getLabelName();
        }

        commentRepo = new LabelCommentPager(
                labelRelation.getUid(),
                labelType,
                labelRelation.getUserLabelId());
        spanHelper = LinkifyWidget.create(this);
        commentList = new ArrayList<>();
        List<LabelCommentsDef> comments = commentRepo.fetchComments(0L);
        if (comments != null && comments.size() > 0){
            for (LabelCommentsDef comment : comments){
                // Each comment is inserted at index 0, which reverses the fetched order; fetched
                // comments a, b, c end up in the list as c, b, a.
                commentList.add(0, comment);
            }
        }
    }

    /**
     * Sends an image comment picked in the image picker. An empty result returns before anything
     * changes. After the network check the draft text is cleared, even if the label then turns out
     * to be closed to comments.
     */
    private void sendPhotos(List<ContentValues> images){
        Timber.i("sendPhoto >>> images = %s", images);
        if (images == null || images.size() <= 0) return;
        if (!NetworkUtils.isNetworkAvailable(YouthQuoraCommentsActivity.this)) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "请检查您的网络连接");
            return;
        }

        // 清理掉输入框的内容
        if (commentInput != null) commentInput.setText("");

        // A missing relation is treated the same way as a label closed to comments.
        if (labelRelation == null || labelRelation.isDisableComments()) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "标签已设置为不可被评论");
            return;
        }

        // Only the first picked image is sent. Its path, description text and description colour
        // are read from the ContentValues keys "path", "desc" and "descColor", and the anonymous
        // flag comes from the checkbox.
        ContentValues image = images.get(0);
        String path = image.getAsString("path");
        String desc = image.getAsString("desc");
        String color = image.getAsString("descColor");

        // 调用接口发送图片
        LabelApi.sendPicLabelComment(
                labelRelation.getUid(),
                labelType,
                labelRelation.getUserLabelId(),
                path,
                desc,
                color,
                anonymousCheck.isChecked());
    }

    /**
     * 发送语音评论
     */
    private void sendVoice(Intent data) {
        // 清理掉输入框的内容
        if (commentInput != null) commentInput.setText("");
        // The draft text has already been cleared at this point, even when this check fails and
        // nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(YouthQuoraCommentsActivity.this)) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "请检查您的网络连接");
            return;
        }
        // With no result intent, nothing is sent. The voice length defaults to 0 when its extra is
        // absent, and the file path and description are passed on as they were read.
        if (data != null) {
            String filePath = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
            String descText = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
            String descColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
            int voiceLength = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);
            LabelApi.sendAudioLabelComment(
                    labelRelation.getUid(),
                    labelType,
                    labelRelation.getUserLabelId(),
                    filePath,
                    voiceLength,
                    descText,
                    descColor,
                    anonymousCheck.isChecked());
        }
    }

    /**
     * Sets the header, finds every view and attaches their listeners, builds the list adapter over
     * commentList, and fills the self assessment and the counters from labelRelation. It needs
     * labelType, labelName, labelRelation and commentList from loadLabel.
     */
    private void initViews() {
        showHeaderBackBtn(true);
        // YOUTH_ANS labels get the answer prefix in the title, and every other type gets the
        // question prefix, followed by the label name.
        setHeaderText((labelType== LabelsDef.LabelType.YOUTH_ANS) ?
                "回答:" + labelName : "提问:" + labelName);

        // The settings button, which opens LabelDisableCommentActivity with this relation and the
        // label name, is added only when the label belongs to the current user.
        if (TextUtils.equals(labelRelation.getUid(), getMyUid())){
            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YouthQuoraCommentsActivity.this, LabelDisableCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label", labelRelation);
                    bundle.putString("label_name", labelName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        softInputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        rootView = findViewById(R.id.yq_comment_root_view);
        hideView = findViewById(R.id.yq_comment_hide_view);
        selfAssessmentText = (TextView) findViewById(R.id.yq_comment_self_comment);
        commentListView = (PullToRefreshListView) findViewById(R.id.yq_comment_listview);
        anonymousCheck = (PrintCheck) findViewById(R.id.yq_comment_no_name_cb);
        anonymousLabel = (TextView) findViewById(R.id.yq_comment_no_name_tv);
        commentInput = (EditText) findViewById(R.id.yq_comment_input_et);
        sendButton = (TextView) findViewById(R.id.yq_comment_send_iv);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
        findViewById(R.id.yq_comment_pic_image_view).setOnClickListener(this);
        findViewById(R.id.yq_comment_voice_image_view).setOnClickListener(this);
        findViewById(R.id.yq_comment_video_btn).setOnClickListener(this);
        praiseCountText = (TextView) findViewById(R.id.yq_comment_zan_tv);
        commentCountText = (TextView) findViewById(R.id.yq_comment_com_tv);
        zanLayout = findViewById(R.id.yq_comment_zan_layout);
        comButton  = (PrintButton) findViewById(R.id.yq_comment_com_btn);
        goodPlusText = (TextView) findViewById(R.id.yq_comment_good_plus_tv);

        // Praise is refused on the client for the user's own label. Otherwise the time of the last
        // chat message with the label owner is sent with a fixed value of 1, and the result comes
        // back as WB_DO_GOOD_OR_BAD_REVIEW.
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不能给自己点赞!
                if (TextUtils.equals(labelRelation.getUid(), SyncManager.getUid())) {
                    ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "不能给自己点赞");
                    return;
                }

                lastMsgTime = getLastChatMsgTime();
                LabelApi.doGoodOrBadReviewWithTime(
                        labelRelation.getUid(),
                        labelType,
                        labelRelation.getUserLabelId(),
                        1,//点赞!!
                        lastMsgTime);
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // The text beside the anonymous checkbox flips the checkbox as well, so either one can be
        // tapped.
        anonymousLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anonymousCheck.setChecked(!anonymousCheck.isChecked());
            }
        });

        anonymousCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SecurityPreferences.setLoginRememberPw(YouthQuoraCommentsActivity.this, isChecked);
                    }
                });

        // Only pulling down from the top is enabled. That pull asks for comments from before the
        // first row and inserts them at the top, and the release label offers to load more.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        commentListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        commentAdapter = new ListViewAdapter(commentList, YouthQuoraCommentsActivity.this);
        commentListView.setAdapter(commentAdapter);

        commentListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = TimeUtils.formatNowDateTime();
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel((StringUtils2.formatShortTime(label)));
                        // The time of the top comment marks where the older page starts; when the
                        // list is empty it stays 0.
                        long lastTime = 0;
                        if (commentList != null && commentList.size() > 0) {
                            LabelCommentsDef d = commentList.get(0);
                            lastTime = d.getCommentTime();
                        }
                        List<LabelCommentsDef> list = commentRepo.fetchCommentsBySort(lastTime, "timedesc");
                        if (list != null && list.size() > 0) {
                            // Inserting at index 0 reverses the batch, just as in loadLabel. The
                            // refresh spinner is stopped here only when there are cached rows;
                            // otherwise the WB_GET_USER_LABEL_COMMENTS handler stops it through
                            // completeRefresh.
                            for (LabelCommentsDef comment : list){
                                commentList.add(0, comment);
                            }
                            commentListView.onRefreshComplete();

                            commentAdapter.setItems(commentList);
                            commentAdapter.notifyDataSetChanged();

                            // Restores the reading position measured from the bottom, so that the
                            // inserted rows do not move the row the user was looking at.
                            scrollToLastPosition();
                        }
                        // The server request is made whether or not cached rows were found; its
                        // reply comes back as WB_GET_USER_LABEL_COMMENTS.
                        commentRepo.requestPage(lastTime, "timedesc");
                    }
                });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // Measured only when the list settles. For example, with 50 rows and row
                        // 45 at the top, the value is 5.
                        scrollFromBottom = commentAdapter.getCount() - view.getFirstVisiblePosition();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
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

        // A tap on the input may not change its focus, so the click and focus listeners both show
        // the overlay and close the emoji panel.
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled for any text that is not empty, including spaces
                // only; sendComment trims the text and refuses it if nothing is left.
                sendButton
                        .setEnabled(!TextUtils.isEmpty(commentInput.getText()
                                .toString()));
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

        // Taps open CommitLableCommentActivity only when the assessment fills five or more lines
        // or the label is the user's own; shorter assessments on other people's labels do nothing
        // beyond closing the keyboard.
        selfAssessmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // 内容较多或是自己的标签时进入详情页
                if (selfAssessmentText.getLineCount() >= 5
                        || TextUtils.equals(labelRelation.getUid(), SyncManager.getUid())) {
                    Intent intent = new Intent(YouthQuoraCommentsActivity.this, CommitLableCommentActivity.class);
                    intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_ID, labelRelation.getUserLabelId());
                    intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_TYPE, labelRelation.getLabelType());
                    intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_COMMENT, labelRelation.getSelfAssessment());
                    intent.putExtra(CommitLableCommentActivity.EXTRA_LABEL_NAME, labelName);
                    intent.putExtra(CommitLableCommentActivity.EXTRA_IS_MY_LABEL, TextUtils.equals(labelRelation.getUid(), getMyUid()));
                    startActivity(intent);
                }
            }
        });

        // Counts over 999 are capped for display; 1000 shows as "999+" and 999 shows as "999". An
        // empty assessment is shown as a placeholder word instead of a blank area.
        if (labelRelation != null) {
            AppLogger.debug(logTag, "assessment = " + labelRelation.getSelfAssessment());
            if (TextUtils.isEmpty(labelRelation.getSelfAssessment())) {
                selfAssessmentText.setText("无");
            } else {
                selfAssessmentText.setText(labelRelation.getSelfAssessment());
            }
            praiseCountText.setText(labelRelation.getPraiseCount() > 999 ? "999+" :
                    "" + labelRelation.getPraiseCount());
            commentCountText.setText(labelRelation.getCommentsCount() > 999 ? "999+":
                    "" + labelRelation.getCommentsCount());
        }

        // The input hint and enabled state depend on whether comments are closed, and the praise
        // animation must be loaded before the first successful praise reply plays it.
        updateInputHint();
        initPlusAnimation();
    }

    /**
     * Sends a video comment from the video input screen. Unlike sendVoice, it checks the network
     * before clearing the draft text. A null result intent sends nothing.
     */
    private void sendVideo(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);
        if (!NetworkUtils.isNetworkAvailable(YouthQuoraCommentsActivity.this)) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "请检查您的网络连接");
            return;
        }

        // 清理掉输入框的内容
        if (commentInput != null) commentInput.setText("");

        if (data != null) {
            String url        = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
            String descText   = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
            String descColor  = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

            LabelApi.sendVideoLabelComment(labelRelation.getUid(),
                    labelType,
                    labelRelation.getUserLabelId(),
                    url,
                    descText,
                    descColor,
                    anonymousCheck.isChecked());
        }
    }

    /**
     * Row view cache stored as the row's tag. The three voice fields are looked up only when a
     * voice comment is bound, so they stay null in rows that have only shown other kinds.
     */
    private class ViewHolder {
        ImageView videoIcon;
        ImageView imageView;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView reportText;
        TextView deleteText;
        LinearLayout voiceLayout;
        ImageView voicePlayButton;
        ProgressBar voiceProgress;
        TextView voiceLength;
        ImageView avatar;
    }

    /**
     * Adapter over the same list object the activity holds, until setItems points it at a
     * replacement. Each row shows author, time and one content kind picked from the comment type
     * code.
     */
    private class ListViewAdapter extends BaseAdapter {

        private List<LabelCommentsDef> items;

        public ListViewAdapter(List<LabelCommentsDef> items,
                               Activity activity) {
            this.items = items;
            AppLogger.debug(logTag, "list size = " + items.size());
        }

        /**
         * Turns emoji keys in the text back into images through EmojiSpanHelper and then makes
         * links clickable, in that order, so the linkified text is the one that already has its
         * emoji spans.
         */
        private void setEmojiText(TextView target, String key){
            target.setText(emojiParser.formatText(key));
            spanHelper.linkify(target);
        }

        /**
         * Only swaps the reference; callers must also call notifyDataSetChanged for the list to
         * redraw.
         */
        public void setItems(List<LabelCommentsDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used as the id.
            return position;
        }

        /**
         * The play button of the voice row tapped last; a new tap puts its icon back to play
         * before tracking the new button, so only one row shows a pause icon at a time.
         */
        private ImageView playingIcon;
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Binds one comment to a recycled or new row. Every branch sets each optional view's
            // visibility and listeners again, because a recycled row may still carry the state of
            // a comment of another kind.
            ViewHolder holder = null;
            final LabelCommentsDef fLabelCommentsDef = items.get(position);
            AppLogger.debug(logTag, "commentType = " + fLabelCommentsDef.getCommentType()
                    + ", textContent = " + fLabelCommentsDef.getTextContent()
                    + "comment id =" + fLabelCommentsDef.getCommentId());
            // New rows are inflated and their common views cached in a ViewHolder kept in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.lable_comment_list_item, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.lable_comment_item_avatar);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.lable_comment_item_name);
                holder.deleteText = (TextView) convertView
                        .findViewById(R.id.lable_comment_item_delete);
                holder.reportText = (TextView) convertView
                        .findViewById(R.id.lable_comment_item_report);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.lable_comment_item_comment);

                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.lable_comment_item_image);
                holder.voiceLayout = (LinearLayout) convertView
                        .findViewById(R.id.lable_comment_item_voicemsg);
                holder.videoIcon   = (ImageView)convertView.findViewById(R.id.label_comment_item_video_view);
                holder.timeText = (TextView)convertView.findViewById(R.id.lable_comment_item_time_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Anonymous comments hide the author with the default avatar and a fixed name; the
            // avatar click below also does nothing for them.
            if (fLabelCommentsDef.isAnonymous()) {
                holder.avatar.setImageResource(R.drawable.online_def_avatar);
                holder.nameText.setText("匿名");
            } else {
                holder.nameText.setText(fLabelCommentsDef.getNickname());
                ImageDisplayHelper.displayWithMode(1,
                        fLabelCommentsDef.getAvatarThumbnailUrl(), holder.avatar);
            }

            String timeStr = TimeUtils.formatDateTimeWithPattern(fLabelCommentsDef.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeText.setText(timeStr);
            // The text colour is reset on every bind, because a recycled row may still carry the
            // custom description colour of a media comment.
            holder.contentText.setTextColor(Color.parseColor("#404040"));

            // The problem and answer variants of each message type are drawn the same way; a
            // comment whose type matches none of the four pairs keeps whatever content views the
            // recycled row last showed.
            if (MessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                // 文本
                if (TextUtils.isEmpty(fLabelCommentsDef.getTextContent())) {
                    holder.contentText.setVisibility(View.GONE);
                } else {
                    setEmojiText(holder.contentText,
                            fLabelCommentsDef.getTextContent());
                }

                holder.contentText.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
            } else if (MessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                // 图片
                holder.imageView.setVisibility(View.VISIBLE);
                // Image comments show a thumbnail and use the description text, if any, as the
                // caption.
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);

                // An empty description hides the caption.
                if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                    holder.contentText.setText(fLabelCommentsDef.getDescText());
                    holder.contentText.setVisibility(View.VISIBLE);
                    // A custom colour is used only when the string is present and passes the
                    // integer check; otherwise the default colour set above stays.
                    if (!StringUtils2.isNullOrEmpty(fLabelCommentsDef.getDescColor()) &&
                            AppNavigator.isValidOfType(AppNavigator.ValueType.TYPE_INT, fLabelCommentsDef.getDescColor())) {
                        holder.contentText.setTextColor(SkinResources.parseColorOrDefault(fLabelCommentsDef.getDescColor()));
                    }
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }

                AppLogger.debug(logTag, "image url = " + fLabelCommentsDef.getBreviaryImgUrl());
                ImageDisplayHelper.displayWithListener(fLabelCommentsDef.getBreviaryImgUrl(), holder.imageView, null);

                // A tap collects the original image URLs of every image comment in commentList, in
                // list order, and opens the preview at this comment's image.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> mShowIdList = new ArrayList<String>();
                        if (commentList != null && commentList.size() > 0){
                            for (LabelCommentsDef comment : commentList){
                                MessageHub.MessageType type = MessageHub.MessageType.fromCode(comment.getCommentType());
                                if (MessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG == type){
                                    mShowIdList.add(comment.getOriginalImgUrl());
                                } else if (MessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG == type){
                                    mShowIdList.add(comment.getOriginalImgUrl());
                                }
                            }
                        }

                        if (mShowIdList.size() > 0) {
                            // indexOf returns the first match, so when two comments share one
                            // image URL the preview opens at the earlier one.
                            int index = mShowIdList.indexOf(fLabelCommentsDef.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startPreview(YouthQuoraCommentsActivity.this, mShowIdList, index);
                        }
                    }
                });
            } else if (MessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                // 视频
                holder.imageView.setVisibility(View.GONE);
                // Video comments show only a play icon and the optional caption; nothing is loaded
                // until the icon is tapped.
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(fLabelCommentsDef.getDescText());
                    if (!StringUtils2.isNullOrEmpty(fLabelCommentsDef.getDescColor()) &&
                            AppNavigator.isValidOfType(AppNavigator.ValueType.TYPE_INT, fLabelCommentsDef.getDescColor())) {
                        holder.contentText.setTextColor(SkinResources.parseColorOrDefault(fLabelCommentsDef.getDescColor()));
                    }
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
                // Hands the video URL to any app that can view it; an empty URL shows an
                // invalid-link toast instead.
                holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = fLabelCommentsDef.getVideoUrl();
                        if (!TextUtils.isEmpty(url)){
                            if (!url.startsWith("http://") && !url.startsWith("https://")){
                                url = "http://" + url;
                            }
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            startActivity(intent);
                        } else {
                            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "链接不合法");
                        }
                    }
                });
            } else if (MessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG.getCode() == fLabelCommentsDef.getCommentType()
                    || MessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG.getCode() == fLabelCommentsDef.getCommentType()){
                // 语音
                AppLogger.debug(logTag, "audio url = " + fLabelCommentsDef.getAudioUrl());
                // Voice views are looked up on each bind from the current row view, so the holder
                // always refers to views inside this row.
                holder.voicePlayButton = (ImageView) convertView
                        .findViewById(R.id.lable_comment_item_voice_play);
                holder.voiceProgress = (ProgressBar) convertView
                        .findViewById(R.id.lable_comment_itemvoice_progressbar);
                holder.voiceLength = (TextView) convertView
                        .findViewById(R.id.lable_comment_item_voice_length);

                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.videoIcon.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                    holder.contentText.setText(fLabelCommentsDef.getDescText());
                    holder.contentText.setVisibility(View.VISIBLE);
                    if (!StringUtils2.isNullOrEmpty(fLabelCommentsDef.getDescColor()) &&
                            AppNavigator.isValidOfType(AppNavigator.ValueType.TYPE_INT, fLabelCommentsDef.getDescColor())) {
                        holder.contentText.setTextColor(SkinResources.parseColorOrDefault(fLabelCommentsDef.getDescColor()));
                    }
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }

                // A final copy of the holder for the click and player callbacks. Callbacks that
                // fire after the row has been reused for another comment will still update this
                // holder's views.
                final ViewHolder fHolder = holder;

                holder.voicePlayButton
                        .setBackgroundResource(R.drawable.wb3_record_play);
                // The length is shown with two apostrophes after the number and is also kept in
                // the length view's tag.
                holder.voiceLength.setText(fLabelCommentsDef.getAudioLength()
                        + "''");
                holder.voiceLength.setTag(fLabelCommentsDef.getAudioLength());

                // Plays the voice comment: with no local file it downloads first and registers the
                // player callback in the download callback; otherwise it registers the callback at
                // once.
                holder.voicePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.debug(logTag, "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());

                        if (playingIcon != null) {
                            playingIcon.setBackgroundResource(R.drawable.wb3_record_play);
                        }
                        playingIcon = fHolder.voicePlayButton;
                        // An empty local path means the audio has not been downloaded yet.
                        if (TextUtils
                                .isEmpty(fLabelCommentsDef.getLocalAudioUrl())) {
                            // 启动下载
                            AppLogger.debug(logTag, "fLabelCommentsDef.getAudioUrl() = " + fLabelCommentsDef.getAudioUrl());
                            VoiceDownloader.getInstance().downloadFile(YouthQuoraCommentsActivity.this,
                                    fLabelCommentsDef.getAudioUrl(),
                                    fLabelCommentsDef.getFileName(),
                                    null,
                                    new VoiceDownloader.PathCallback() {
                                        @Override
                                        public void onPathReady(String filePath) {
                                            if (!TextUtils.isEmpty(filePath)) {
                                                AppLogger.debug(logTag, "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());
                                                // The downloaded path is written to the captured
                                                // comment and to the adapter item at this position,
                                                // so a later tap skips the download.
                                                fLabelCommentsDef.setLocalAudioUrl(filePath);
                                                items.get(position).setLocalAudioUrl(filePath);
                                                // The listener only changes the button icon and the
                                                // progress bar; the player, not this adapter,
                                                // decides when each callback fires.
                                                PlayerWidget.getInstance().addCallback(fLabelCommentsDef.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {

                                                    @Override
                                                    public void onProgress(int total,
                                                                           int currentPosition) {
                                                        // Progress past the total is ignored, so the bar is
                                                        // never given a position beyond its maximum.
                                                        if (total >= currentPosition) {
                                                            if (fHolder.voiceProgress != null) {
                                                                fHolder.voiceProgress
                                                                        .setMax(total);
                                                                fHolder.voiceProgress
                                                                        .setProgress(currentPosition);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onPrepared() {
                                                        fHolder.voicePlayButton
                                                                .setBackgroundResource(R.drawable.wb3_record_pause);
                                                    }

                                                    @Override
                                                    public void onStop() {
                                                        // 播放停止
                                                        fHolder.voicePlayButton
                                                                .setBackgroundResource(R.drawable.wb3_record_play);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        // 错误
                                                        fHolder.voicePlayButton
                                                                .setBackgroundResource(R.drawable.wb3_record_play);
                                                        // On failure the bar goes back to zero and the play
                                                        // icon returns, so the row can be tapped again.
                                                        fHolder.voiceProgress.setProgress(0);
                                                        ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "语音播放失败");
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        // 播放完成
                                                        fHolder.voicePlayButton
                                                                .setBackgroundResource(R.drawable.wb3_record_play);
                                                        fHolder.voiceProgress
                                                                .setProgress(0);
                                                    }
                                                });
                                            }
                                        }
                                    });
                            // The return keeps the direct callback registration below from running
                            // before the download finishes.
                            return;
                        }

                        // The file is already local, so the same listener as in the download path
                        // is registered at once.
                        PlayerWidget.getInstance().addCallback(fLabelCommentsDef.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {

                            @Override
                            public void onProgress(int total, int currentPosition) {
                                if (total >= currentPosition) {
                                    if (fHolder.voiceProgress != null) {
                                        fHolder.voiceProgress.setMax(total);
                                        fHolder.voiceProgress.setProgress(currentPosition);
                                    }
                                }
                            }

                            @Override
                            public void onPrepared() {
                                fHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                            }

                            @Override
                            public void onStop() {
                                // 播放停止
                                fHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            }

                            @Override
                            public void onError() {
                                // 错误
                                fHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                fHolder.voiceProgress.setProgress(0);
                                ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "语音播放失败");
                            }

                            @Override
                            public void onComplete() {
                                // 播放完成
                                fHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                fHolder.voiceProgress.setProgress(0);
                            }
                        });
                    }
                });
            }

            // The avatar opens the author's person page only for comments that are not anonymous.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fLabelCommentsDef.isAnonymous())
                        startYouthComments(YouthQuoraCommentsActivity.this, fLabelCommentsDef.getMyuid());
                }
            });
            return convertView;
        }
    }

    /**
     * 加载标签下的评论
     */
    private void loadCachedComments() {
        // Starts the first loads: the user's labels for this type, if the relation is known, and
        // the oldest page of comments starting from time 0 in ascending order.
        if (labelRelation != null) {
            LabelApi.loadUserLabels(
                    labelRelation.getUid(),
                    labelType);
        }
        if (commentRepo != null){
            commentRepo.requestPage(0L, "timeasc");
        }
    }

    /**
     * Time of the latest chat message with the label owner, or 0 when there is none; praise
     * requests carry it, and the praise reply treats 0 as the two users never having chatted.
     */
    private long getLastChatMsgTime() {
        PersonChatHistoryListDef dbChatDef = ApiManager.getLastFriendChatHistory(labelRelation.getUid());
        if (dbChatDef != null) {
            Timber.i("setFilterChatCountMsgTime dbChatDef.getMsgTime() = %s", dbChatDef.getMsgTime());
            return dbChatDef.getMsgTime();
        }
        return 0;
    }

    /**
     * Clearing first lets a repeated praise restart the animation instead of being ignored; the
     * end listener hides the text again.
     */
    private void playPraiseAnimation(){
        goodPlusText.setVisibility(View.VISIBLE);
        goodPlusText.clearAnimation();
        goodPlusText.setAnimation(plusAnimation);
        goodPlusText.startAnimation(plusAnimation);
    }

    /**
     * 完成下拉更新
     */
    private void completeRefresh() {
        // Posting puts the call on the list view's message queue to run after the current event;
        // the null check covers a view that is no longer set.
        commentListView.post(new Runnable() {
            @Override
            public void run() {
                if (commentListView != null) {
                    commentListView.onRefreshComplete();
                }
            }
        });
    }

    private void onNoMoreComments() {

    }

    /**
     * Loads the upward move used for the "+1" text and hides that text once the move ends, so it
     * does not stay on screen.
     */
    private void initPlusAnimation() {
        plusAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        plusAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodPlusText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Moves the list so the row that was scrollFromBottom rows from the end is again at the top.
     * It is posted so it runs after the adapter has redrawn with the new row count.
     */
    private void scrollToLastPosition(){
        if (scrollFromBottom < 0) return;
        if (commentAdapter.getCount() <= 0) return;

        commentListView.post(new Runnable() {
            @Override
            public void run() {
                // With 60 rows and a saved offset of 5, row 55 is selected. When the offset is not
                // below the row count, the list jumps to the first row.
                if (scrollFromBottom < commentAdapter.getCount()) {
                    ((ListView) commentListView.getRefreshableView()).setSelection(commentAdapter.getCount() - scrollFromBottom);
                } else {
                    ((ListView) commentListView.getRefreshableView()).setSelection(0);
                }
            }
        });

    }

    /**
     * Sends the typed text as a comment. The emoji panel and keyboard are closed first, even when
     * a check below then refuses the send. Success and failure come back as WB_SEND_LABEL_COMMENT,
     * where the list and the input are reset.
     */
    private void sendComment() {
        hideEmojiPanel();
        hideKeyboard();

        if (!NetworkUtils.isNetworkAvailable(YouthQuoraCommentsActivity.this)) {
            ToastUtils.showToastText(getApplicationContext(), "请检查您的网络连接");
            return;
        }

        if (labelRelation == null) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "评论失败");
            return;
        }

        if (labelRelation.isDisableComments()){
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "此标签已设置不可被评论");
            return;
        }

        // The type is worked out again from the current relation; it is a local value, not the
        // field.
        LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(labelRelation.getLabelType());
        // Trimming means text made only of spaces is refused here, even though it enabled the send
        // button.
        String commentText = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)){
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "评论不能为空");
            return;
        }

        // Nothing on screen changes yet; the list reloads only when the success event arrives.
        LabelApi.sendTextLabelComment(labelRelation.getUid(), labelType, labelRelation.getUserLabelId(),
                commentText, anonymousCheck.isChecked());
    }

    /**
     * 选择图片进行评论
     */
    private void recordVoice() {
        // Checks the relation and the comment setting, then opens the image picker;
        // onActivityResult passes request code 27 through MatisseResult into sendPhotos.
        if (labelRelation == null) {
            ToastUtils.showToastText(
                    YouthQuoraCommentsActivity.this, "评论失败");
            return;
        }

        if (labelRelation.isDisableComments()) {
            ToastUtils.showToastText(
                    YouthQuoraCommentsActivity.this, "此标签已设置不可被评论");
            return;
        }

        AppNavigator.pickImages(YouthQuoraCommentsActivity.this, true);

    }

    /**
     * 选择一个视频进行上传
     */
    private void pickVideo() {
        // Checks the relation, the network and the comment setting, in that order, before opening
        // the video input screen; onActivityResult sends request code 1004 to sendVideo.
        if (labelRelation == null) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "评论失败");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(YouthQuoraCommentsActivity.this)) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "请检查您的网络连接");
            return;
        }
        if (labelRelation.isDisableComments()) {
            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "此标签已设置不可被评论");
            return;
        }

        // The screen gets this activity's class name and the current draft text after
        // filterSpecialPrefix.
        AppNavigator.openVideoInput(YouthQuoraCommentsActivity.this, YouthQuoraCommentsActivity.class.getCanonicalName(), getEncodedInputText());
    }

    /**
     * Closed labels disable the input and show a closed hint; it runs again whenever
     * WB_DISABLE_COMMENTS reports success.
     */
    private void updateInputHint(){
        if (labelRelation.isDisableComments()) {
            commentInput.setHint("该标签已关闭评论");
            commentInput.setEnabled(false);
        } else {
            commentInput.setHint("请输入文本消息");
            commentInput.setEnabled(true);
        }
    }

    /**
     * The toggle button's selected state changes only when the panel actually changes visibility;
     * the visibility itself is set every time.
     */
    private void showEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiToggleBtn.setSelected(true);
        }
        emojiPanel.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiToggleBtn.setSelected(false);
        }
        emojiPanel.setVisibility(View.GONE);
    }

    /**
     * Returns the filtered draft text, or an empty string when the input has not been found yet.
     */
    private String getEncodedInputText() {
        if (commentInput != null) {
            return AppNavigator.filterSpecialPrefix(commentInput.getText().toString());
        }
        return "";
    }

    /**
     * Hides the keyboard using the input's window token; it does nothing until initViews has set
     * the manager.
     */
    public void hideKeyboard() {
        if (softInputManager != null)
            softInputManager.hideSoftInputFromWindow(
                    commentInput.getWindowToken(), 0);
    }

    /**
     * Builds a key-down event for the delete key and hands it to the EditText, which handles it
     * like the hardware key.
     */
    public void sendDeleteKey(EditText editText) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public String getKey() {
        return logTag;
    }

    /**
     * The result code is not checked, so a cancelled screen still reaches the send methods;
     * sendVideo and sendVoice return when the result intent is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1004:
                sendVideo(data);
                break;
            case 27:
                List<ContentValues> images = MatisseResult.parseResult(data);
                sendPhotos(images);
                break;
            case 1008:
                sendVoice(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Send posts the text; the picture button opens the image picker; the voice button opens
        // recording with this class name and the filtered draft; the video button opens video
        // input.
        switch (v.getId()){
            case R.id.yq_comment_send_iv:
                sendComment();
                break;
            case R.id.yq_comment_pic_image_view:
                recordVoice();
                break;
            case R.id.yq_comment_voice_image_view:
                AppNavigator.openRecording(YouthQuoraCommentsActivity.this, YouthQuoraCommentsActivity.class.getCanonicalName(), getEncodedInputText());
                break;
            case R.id.yq_comment_video_btn:
                pickVideo();
                break;
        }
    }

    /**
     * Subscribes to EventBus before any request is issued here, so replies can reach
     * onEventMainThread. loadLabel must run before initViews, which reads what it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youth_quora_comment_layout);
        EventBus.getDefault().register(this);
        loadLabel(getIntent());
        initViews();
        loadCachedComments();
        initEmojiPanel(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the activity goes away, so later events do not touch dead views, and
        // releases the shared player.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    /**
     * Called on the main thread for every WbEvent. Each action refreshes the part of the screen it
     * concerns, usually by reading the label relation or the comments again from local data.
     */
    public void onEventMainThread(WbEvent event) {
        switch (event.getAction()) {
            case WB_GET_USER_LABEL_COMMENTS:
                completeRefresh();
                switch (event.getCode()){
                    // Code 3 stops the spinner and reports that every comment has been loaded.
                    case 3://没有更多记录
                        ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "已加载完所有消息");
                        onNoMoreComments();
                        break;
                    case 200:
                        // A success without a timestamp payload is ignored; the payload is cast to
                        // long, so any other payload type would fail the cast.
                        if (event.getPayload() == null) return;
                        long timestamp = (long) event.getPayload();
                        Timber.i("timestamp = %s", timestamp);
                        // The list is replaced with the comments the pager returns for the
                        // timestamp, in the order it gives them, and the adapter is pointed at the
                        // new list.
                        commentList = commentRepo.fetchComments(timestamp);
                        Timber.i("mCommentList.size = %s", commentList.size());

                        commentAdapter.setItems(commentList);
                        commentAdapter.notifyDataSetChanged();

                        scrollToLastPosition();

                        break;
                    default:
                        onNoMoreComments();
                }
                break;
            case WB_SEND_LABEL_COMMENT:
                switch (event.getCode()) {
                    case 200:
                        break;
                    // Code 80905 means the label was closed to comments; this and other failures
                    // show a toast and keep the draft text.
                    case 80905:
                        ToastUtils.showToastText(getApplicationContext(), "标签已关闭评论");
                        return;
                    default:
                        ToastUtils.showToastText(getApplicationContext(), "评论发表失败");
                        return;
                }

                // After a successful send the list is rebuilt from scratch, in the same reversed
                // order loadLabel uses, so the new comment appears along with the rest.
                if (commentList != null) commentList.clear();
                List<LabelCommentsDef> comments = commentRepo.fetchComments(0L);
                if (comments != null && comments.size() > 0){
                    for (LabelCommentsDef comment : comments){
                        commentList.add(0, comment);
                    }
                }
                Timber.i("mCommentList.size = %s", commentList.size());

                commentAdapter.setItems(commentList);
                commentAdapter.notifyDataSetChanged();

                // The input and the anonymous checkbox are reset only after the server accepted
                // the comment.
                commentInput.setText("");
                anonymousCheck.setChecked(false);
                ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "评论发表成功");

                // The relation is read again for the new comment count; if it can no longer be
                // found, the count stays as it was.
                labelRelation = LabelApi.findLabelRelation(labelType,
                        labelRelation.getUserLabelId());
                if (labelRelation == null) {
                    return;
                }

                AppLogger.debug(logTag, "wb_send_label_comment >>> getCommentsCount = " + labelRelation.getCommentsCount());
                commentCountText.setText(String.valueOf(labelRelation.getCommentsCount()));
                break;
            case WB_MODIFY_SELF_ASSESSMENT:
                switch (event.getCode()) {
                    case 200:
                        labelRelation = LabelApi.findLabelRelation(labelType,
                                labelRelation.getUserLabelId());
                        if (labelRelation != null) {
                            if (TextUtils.isEmpty(labelRelation.getSelfAssessment())) {
                                selfAssessmentText.setText("无");
                            } else {
                                selfAssessmentText.setText(labelRelation.getSelfAssessment());
                            }
                            AppLogger.debug(logTag, "wb_modify_self_assessment = " + labelRelation.getSelfAssessment());
                            praiseCountText.setText(labelRelation.getPraiseCount() > 999 ? "999+" :
                                    String.valueOf(labelRelation.getPraiseCount()));
                            commentCountText.setText(labelRelation.getCommentsCount() > 999 ? "999+" :
                                    String.valueOf(labelRelation.getCommentsCount()));
                        }
                        hideKeyboard();
                        break;
                    case 1:
                    default:
                }
                // The keyboard is hidden for every result code, not only for success.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0); // 隐藏键盘

                break;
            // A refreshed label list may change the counts, so the relation is read again and both
            // counters are redrawn with the 999 cap.
            case WB_GET_LABELS:
                if (event.getCode() != 200) break;

                labelRelation = LabelApi
                        .findLabelRelation(labelType,
                                labelRelation.getUserLabelId());
                if (labelRelation == null) {
                    return;
                }

                praiseCountText.setText(labelRelation.getPraiseCount() > 999 ? "999+" :
                        String.valueOf(labelRelation.getPraiseCount()));
                commentCountText.setText(labelRelation.getCommentsCount() > 999 ? "999+" :
                        String.valueOf(labelRelation.getCommentsCount()));
                break;
            case WB_DO_GOOD_OR_BAD_REVIEW:
                switch (event.getCode()){
                    case 80904:
                        ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "您已赞了此标签");
                        break;
                    case 80907:
                    case 80908:
                        // Both codes share the same handling: with no recorded chat time the user
                        // is told the owner has not chatted with them yet, and otherwise that
                        // praise is too frequent.
                        if (0 == lastMsgTime) {
                            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "对方还没有和您交流过，不能点赞");
                        } else {
                            ToastUtils.showToastText(YouthQuoraCommentsActivity.this, "操作过于频繁，请稍后再试");
                        }
                        break;
                    // The animation plays before the new praise count is read, so it also plays if
                    // the relation can no longer be found.
                    case 200:
                        playPraiseAnimation();
                        labelRelation = LabelApi.findLabelRelation(labelType, labelRelation.getUserLabelId());
                        if (labelRelation == null) return;
                        praiseCountText.setText(labelRelation.getPraiseCount() > 999 ? "999+" :
                                String.valueOf(labelRelation.getPraiseCount()));
                        break;
                    default:
                }
                break;
            // Once comments have been closed, the relation is read again and the input is disabled
            // through updateInputHint.
            case WB_DISABLE_COMMENTS:
                if (event.getCode() != 200) break;
                labelRelation = LabelApi.findLabelRelation(labelType, labelRelation.getUserLabelId());
                if (labelRelation == null) return;
                updateInputHint();
                break;
            // The dialog appears only for code 200 with a Boolean payload that is true, and
            // confirming it closes this screen.
            case WB_YOUTH_QUORA_USER_BANNED:
                if (event.getCode() != 200 || event.getPayload() == null
                        || !(event.getPayload() instanceof Boolean)
                        || !(Boolean) event.getPayload()) return;

                DialogUtil.showTuanFailure(
                        YouthQuoraCommentsActivity.this,
                        4,
                        "温馨提示",
                        "您已被禁言，不能使用此功能",
                        new DialogUtil.ActionListener() {
                            @Override
                            public void onActionConfirmed() {
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The player handles volume keys first; any key it does not take goes to the default
        // handling.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses any voice playback.
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ban check runs on every resume, and its reply comes back as
        // WB_YOUTH_QUORA_USER_BANNED.
        LabelApi.checkYouthQuoraUserBanned();
    }
}
