/*
 * Lets a user edit an existing organization notice field by field: its title, body, supplementary
 * note, video addresses, top picture and attached files. On creation it asks OrgApi for the notice
 * parameters, and the reply arrives later as a WbEvent that replaces noticeParam and sets which
 * rows are shown. Each row click stores a ValuesCallback in pendingCallback and opens an editor
 * screen. onActivityResult packs the returned extras into ContentValues and hands them to that
 * callback, which updates noticeParam and sends OrgApi.modifyNotice. A successful modify event
 * triggers a fresh parameter request, so the screen follows the server copy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Hub screen for notice edits; it must receive WbEvent from EventBus, which is why registration
 * and unregistration bracket its lifetime.
 */
public class NoticeModifyBaseActivity extends BaseActivity {

    public static final String TAG = "NoticeModifyBaseActivity";

    /**
     * Replaced wholesale by the parameter reply event; the click handlers read this field at click
     * time, so they always act on the latest object.
     */
    private NoticeParamDef noticeParam = null;

    private View titleView, picView, descView, videoUrlView, videoRepeatUrlView, extraDescView, fileView;

    /**
     * Remembers which field the user is editing: set by a row click before the editor opens, and
     * consumed by onActivityResult when the editor returns.
     */
    private ValuesCallback pendingCallback = null;

    /**
     * The request only starts an asynchronous API call, so noticeParam is usually still null on
     * return and gets an empty placeholder until the reply event arrives.
     */
    private void initParams() {
        if (getIntent() != null) {
            requestNoticeParam(getIntent().getStringExtra("gbdjek.intent.action.ORG_ID"),
                    getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID")); // 请求NoticeParam
        }

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    /**
     * Entry point for other screens: the organization id and notice id travel as intent extras
     * that initParams reads back.
     */
    public static void start(Activity ctx, String orgId, String noticeId) {
        Intent intent = new Intent(ctx, NoticeModifyBaseActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        ctx.startActivity(intent);
    }

    private void initViews() {
        setHeaderText("修改公告");
        showHeaderBackBtn(true);

        titleView = findViewById(R.id.notice_modify_title_view);
        picView = findViewById(R.id.notice_modify_pic_view);
        descView = findViewById(R.id.notice_modify_desc_view);
        videoUrlView = findViewById(R.id.notice_modify_video_url_view);
        videoRepeatUrlView = findViewById(R.id.notice_modify_video_repeat_url_view);
        extraDescView = findViewById(R.id.notice_modify_extra_desc_view);
        fileView = findViewById(R.id.notice_modify_file_view);

        // These rows start hidden; updateVisibility may show the video or file row once the notice
        // type is known, but it never hides them again.
        fileView.setVisibility(View.GONE);
        videoUrlView.setVisibility(View.GONE);
        videoRepeatUrlView.setVisibility(View.GONE);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes the edited title and colour into noticeParam and sends only the title
                // field to the server; the values come from the result packed under request code
                // 258.
                pendingCallback = new ValuesCallback() { // 修改公告的标题
                    @Override
                    public void onValuesResult(ContentValues values) {
                        noticeParam.setTitle(values.getAsString("string"));
                        noticeParam.setTitleColor(values.getAsString("color_str"));
                        OrgApi.modifyNotice("org_notice_board_title", noticeParam);
                    }
                };
                AppNavigator.openInputStyled(NoticeModifyBaseActivity.this, "修改标题",
                        noticeParam.getTitle(),
                        "请输入公告标题（40字以内）", noticeParam.getTitleColor(),
                        40, 0, true, true, false);

            }
        });

        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body text is written to both desc and content, so later displays that read
                // either field show the same text.
                pendingCallback = new ValuesCallback() { // 修改公告的描述
                    @Override
                    public void onValuesResult(ContentValues values) {
                        noticeParam.setDescColor(values.getAsString("color_str"));
                        noticeParam.setDesc(values.getAsString("string"));
                        noticeParam.setContent(values.getAsString("string"));

                        OrgApi.modifyNotice("org_notice_board_content", noticeParam);
                    }
                };

                // Media-type notices (video, voice, picture, file, multi-file) open the body
                // editor with their stored desc and pass true as the final argument, since the
                // media itself carries the notice.
                if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()
                    || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode()
                    || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()
                    || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode()
                        || noticeParam.getMsgType() == MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode()) {

                    AppNavigator.openInputStyledNullable(NoticeModifyBaseActivity.this, "修改正文",
                            noticeParam.getDesc(),
                            "请输入公告正文", noticeParam.getDescColor(),
                            10000, 0, true, true, true, true);
                } else {
                    // Plain-text notices pass false as the final argument; vote, signup, score and
                    // all other types pass true.
                    boolean isCanNull = true;
                    if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode()) {
                        isCanNull = false;
                    } else {
                        // For vote, signup and score notices with no content yet, the body is
                        // loaded from the local database record keyed by getNewNoticeId; signup
                        // and score also take the colour from that record and fall back to an
                        // empty record when none exists.
                        if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) { // 如果是投票,则提取出最新的投票内容
                            if (TextUtils.isEmpty(noticeParam.getContent())) {
                                VoteListDef voteListDef = VoteListDef.getDbVoteListDef(noticeParam.getNewNoticeId());
                                noticeParam.setContent(voteListDef.getVoteContent());
                            }
                        } else if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) { // 如果是接龙, 则从数据库读取接龙项Content与Color
                            if (TextUtils.isEmpty(noticeParam.getContent())) {
                                SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(noticeParam.getNewNoticeId());
                                if (signupListDef == null) {
                                    signupListDef = new SignupListDef();
                                }

                                noticeParam.setContent(signupListDef.getContent());
                                noticeParam.setDescColor(signupListDef.getContentColor());
                            }
                        } else if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) { // 如果是积分, 则加载积分content与ContentColor
                            if (TextUtils.isEmpty(noticeParam.getContent())) {
                                ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeParam.getNewNoticeId());
                                if (scoreListDef == null) {
                                    scoreListDef = new ScoreListDef();
                                }
                                noticeParam.setContent(scoreListDef.getContent());
                                noticeParam.setDescColor(scoreListDef.getContentColor());
                            }
                        }
                    }
                    // Read after the fills above, so the editor opens with any content or colour
                    // just taken from the database.
                    String noticeContent = noticeParam.getContent();
                    String contentColor = noticeParam.getDescColor();
                    AppNavigator.openInputStyledNullable(NoticeModifyBaseActivity.this, "修改正文",
                            noticeContent,
                            "请输入公告正文", contentColor,
                            10000, 0, true, true, true, isCanNull);
                }


            }
        });

        extraDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The supplementary note has no colour, so only the "string" value is used.
                pendingCallback = new ValuesCallback() { // 修改补充说明
                    @Override
                    public void onValuesResult(ContentValues values) {
                        noticeParam.setExplain(values.getAsString("string"));
                        OrgApi.modifyNotice("org_notice_board_explain", noticeParam);
                    }
                };

                AppNavigator.openInputWithNullFlag(NoticeModifyBaseActivity.this, "修改补充说明",
                        noticeParam.getExplain(),
                        "请输入公告补充说明", 10000, 0, true);

            }
        });

        videoUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video editor returns the standard address in "string" plus high-definition
                // and voice-only addresses, all three of which are saved before the modify
                // request.
                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValuesResult(ContentValues values) {
                        noticeParam.setVideoUrl(values.getAsString("string"));
                        noticeParam.setHighDefinitionUrl(values.getAsString("high_adress"));
                        noticeParam.setOnlyVoiceUrl(values.getAsString("voice_adress"));
                        OrgApi.modifyNotice("video_url", noticeParam);
                    }
                };

                AppNavigator.openEditVideoAddress(NoticeModifyBaseActivity.this, noticeParam.getVideoUrl(), noticeParam.getHighDefinitionUrl(), noticeParam.getOnlyVoiceUrl());
            }
        });

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filled from request code 16, the code NoticePicModifyActivity.start uses, whose
                // "top_url" extra carries the chosen picture address.
                pendingCallback = new ValuesCallback() {
                    @Override
                    public void onValuesResult(ContentValues values) {
                        noticeParam.setTopPicUrl(values.getAsString("top_url"));
                        OrgApi.modifyNotice("top_pic_url", noticeParam);
                    }
                };
                String topPicUrl = noticeParam.getTopPicUrl();

                // 主图为空时, 从投票/接龙/积分的本地记录中读取主图地址
                if (TextUtils.isEmpty(topPicUrl)) {
                    // The database lookup runs only when content is also empty; a vote, signup or
                    // score notice whose content is already filled keeps an empty topPicUrl here.
                    if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
                        if (TextUtils.isEmpty(noticeParam.getContent())) {
                            VoteListDef voteListDef = VoteListDef.getDbVoteListDef(noticeParam.getNewNoticeId());
                            topPicUrl = voteListDef.getVoteTopPicUrl();
                        }
                    } else if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
                        if (TextUtils.isEmpty(noticeParam.getContent())) {
                            SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(noticeParam.getNewNoticeId());
                            topPicUrl = signupListDef != null ? signupListDef.getTopImgUrl() : topPicUrl;
                        }
                    } else if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {
                        if (TextUtils.isEmpty(noticeParam.getContent())) {
                            ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeParam.getNewNoticeId());
                            topPicUrl = scoreListDef != null ? scoreListDef.getTopPicUrl() : topPicUrl;
                        }
                    }
                }

                NoticePicModifyActivity.start(NoticeModifyBaseActivity.this, topPicUrl);
            }
        });

        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file screen receives the whole noticeParam and sets no pendingCallback, so
                // its outcome does not pass through onActivityResult here.
                NoticeFileModifyActivity.start(NoticeModifyBaseActivity.this, noticeParam);
            }
        });

    }

    /**
     * Called after every parameter reply. The picture row is shown for picture, video, vote, score
     * and signup notices and hidden for all others.
     */
    private void updateVisibility() {

        if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            videoUrlView.setVisibility(View.VISIBLE);
        } else if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode()) {
            fileView.setVisibility(View.VISIBLE);
        }

        if (noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()
            || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()
                || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()
                || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()
                || noticeParam.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
            picView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.GONE);
        }

    }
    /**
     * 请求公告参数
     *
     * @param orgId
     * @param noticeId
     */
    public void requestNoticeParam(String orgId, String noticeId) {

        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);

        // The answer comes back as a WB_GET_NOTICE_PARAM_API event handled in onEventMainThread.
        OrgApi.getNoticeParamApi(getMyUid(), orgId, noticeId);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches reuse the single pendingCallback, so a result is applied to whichever
        // field was clicked last. A null data intent, such as from a cancelled editor, applies
        // nothing.
        switch (requestCode) {
            case 258:
                if (data != null) {
                    String inputResult = data.getStringExtra("input_content");
                    String inputResultAddress = data.getStringExtra("input_content_adress");
                    String inputResultVoice = data.getStringExtra("input_content_voice");
                    String colorStr = data.getStringExtra("color_str");

                    ContentValues cv = new ContentValues();
                    // All four keys are always put, even when the editor set only some extras;
                    // each callback reads just the keys it needs.
                    cv.put("string", inputResult);
                    cv.put("color_str", colorStr);
                    cv.put("high_adress", inputResultAddress);
                    cv.put("voice_adress", inputResultVoice);

                    if (pendingCallback != null) {
                        pendingCallback.onValuesResult(cv);
                    }
                }
                break;
            case 16:
            {
                if (data != null) {
                    String topPicUrl = data.getStringExtra("top_url");

                    ContentValues cv = new ContentValues();
                    cv.put("top_url", topPicUrl);

                    if (pendingCallback != null) {
                        pendingCallback.onValuesResult(cv);
                    }
                }
            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_modify_layout);

        // Registered before initParams sends the request, so the parameter reply reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);

        initParams();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // After a successful edit the parameters are fetched again using the ids stored in
        // noticeParam, so the screen reflects what the server saved. The event key is offered to
        // the toast, with the fixed text as fallback.
        if (WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()) {

            if (event.getCode() == 200) {
                requestNoticeParam(noticeParam.getOrgId(), noticeParam.getNewNoticeId());
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改成功");
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改失败");
            }

            return;
        }

        if (WbEvent.ActionType.WB_GET_NOTICE_PARAM_API == event.getAction()) {

            // Failed parameter requests are ignored silently, leaving the current noticeParam and
            // row visibility unchanged.
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                noticeParam = (NoticeParamDef) event.getPayload();
                // The creator uid is overwritten with the current user's id on every reply.
                noticeParam.setCreateUid(getMyUid());
            }

            if (noticeParam== null) {
                noticeParam = new NoticeParamDef();
            }

            updateVisibility();

            return;
        }
    }

    /**
     * One-method hook that lets each row decide how returned editor values map onto noticeParam
     * and which field name is sent.
     */
    private interface ValuesCallback {
        void onValuesResult(ContentValues values);
    }
}
