/*
 * Shows one tag's detail screen with its name, source, introduction, praise count and a paged list
 * of comments. From it the user can post text, picture, voice or video comments, praise the tag
 * and edit its introduction. Requests to SwaggerApiCalls and OrgApi return nothing here; their
 * results arrive as WbEvent objects on the EventBus, and onEventMainThread sends each one by
 * action type to a handler that updates the tag, the list or the counters. The tag, tagType, orgId
 * and optId read from the launching Intent are used throughout, and must be set before initViews
 * runs. Picture and voice comments take two steps: the file is uploaded first, and the
 * upload-result event then posts the comment using metadata held in fields; video results are
 * posted directly.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.Tag;
import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.adapter.TagCommentAdapter;
import com.youth.weibang.adapter.listener.TagCommentClickListener;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 标签详情页面
 */
public class TagDetailActivity extends BaseActivity implements View.OnClickListener, TagCommentClickListener {
    /**
     * Also returned by getKey.
     */
    public static final String TAG = "TagDetailActivity";

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TagCommentAdapter commentAdapter;
    private PtrClassicFrameLayout refreshFrame;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private MessageSendPanel inputBar;


    private TextView sourceText;
    private TextView introductionText;
    private TextView commentNumText;
    private PrintButton goodBtn;
    private TextView goodNumText;
    private TextView goodPlusText;
    private View commentEmptyView;

    private Animation goodAnimation;

    /**
     * Tag being shown; read from the Intent and replaced by each successful detail response.
     * refreshTagInfo substitutes an empty Tag when it is null, so it is non-null after that call.
     */
    private Tag tag;
    /**
     * Chooses the permission rule. 20 gates the settings button, the source label and introduction
     * editing on owning the tag; 21 gates them on the SET_ORG_TAGS authority. Any other value
     * leaves the settings button and source label as they are. It defaults to 20 when the Intent
     * lacks the extra.
     */
    private int tagType = 20;
    /**
     * A non-empty orgId sends introduction edits to the organisation-tag API instead of the
     * user-tag one. Together with optId it keys the local relation lookup in hasSetTagPermission.
     */
    private String orgId = "";
    private String optId = "";

    /**
     * Metadata for the media comment in progress. It is set when a picture or voice result arrives
     * and read again only when the upload-result event returns. A newer pick or recording made in
     * between therefore replaces the values used for the earlier upload.
     */
    private String picPath = "";
    private String picDesc = "";
    private String picDescColor = "";
    /**
     * Passed to postVoiceComment as the seconds argument; 0 when the recorder result omits it.
     */
    private int voiceLength = 0;


    private boolean hasMore = true;
    /**
     * Milliseconds of the last attempt that passed checkPostFrequency. The initial 0 lets the
     * first attempt through, because the current time is far more than 10 seconds past it.
     */
    private long lastSendTime = 0;
    private int itemCountSnapshot = 0;
    /**
     * Created in readIntent and handed to the adapter in initViews. findItemIndex, previewImages
     * and loadMore read it, so readIntent must run first.
     */
    private List<TagComment> commentList = null;
    /**
     * Set by updateIntroduction when the text needs more than three lines. openCommentOrEdit then
     * opens the full view even for users who cannot edit.
     */
    private boolean introEllipsized = false;

    /**
     * Returns the index in commentList whose commentId equals msgId, or -1 for an empty id, an
     * empty list or no match. The scan runs from the end, so when an id appears twice the later
     * index is returned.
     */
    private int findItemIndex(String msgId) {

        Timber.i("getItemIndexExistInDataList >>> msgId = %s", msgId);

        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }

        if (commentList == null || commentList.size() <= 0) {
            return -1;
        }

        for (int i = commentList.size() - 1; i >= 0; i--) {
            TagComment bean = commentList.get(i);
            if (!TextUtils.isEmpty(msgId) && TextUtils.equals(bean.getCommentId(), msgId)) {
                return i;
            }
        }


        return -1;
    }

    /**
     * Binds the views and wires pull-to-refresh, paging and the input bar, then shows the tag from
     * the Intent and sends the detail request and the first-page comment request.
     */
    private void initViews() {

        // initRightButton reads tag and tagType, so readIntent must have filled them before this
        // point.
        showHeaderBackBtn(true);
        initRightButton();
        sourceText = (TextView) findViewById(R.id.tag_detail_source_tv);
        introductionText = (TextView) findViewById(R.id.tag_detail_myself_introduction);
        introductionText.setOnClickListener(this);
        commentNumText = (TextView) findViewById(R.id.tag_detail_comment_num_textview);
        goodBtn  = (PrintButton) findViewById(R.id.tag_detail_good_btn);
        goodNumText = (TextView) findViewById(R.id.tag_detail_good_num_textview);
        goodPlusText = (TextView) findViewById(R.id.tag_detail_good_plus_tv);
        commentEmptyView = findViewById(R.id.tag_detail_comment_empty_tv);

        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.setBackgroundColor(Color.WHITE);
        // The refresh waits 500 ms before requesting. The indicator is cleared by stopRefresh only
        // when the comments event comes back, so it stays visible until the response arrives.
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 500L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.canPullDown(frame, recyclerView, header);
            }
        });



        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);
        // The recycler is given a HeaderFooterAdapter that wraps the comment adapter, so recycler
        // positions refer to the wrapper.
        commentAdapter = new TagCommentAdapter(this, commentList);
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(commentAdapter);
        recyclerView.setAdapter(headerFooterAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer)findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // Scrolling to the footer calls loadMore, which finishes at once when the list is empty.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                   loadMore();
            }
        });
        // initInputBar must run before refreshTagInfo, which sets the input bar's hint and enabled
        // state. The two requests that follow return through onEventMainThread.
        this.initInputBar();
        this.initListeners();
        this.refreshTagInfo();
        this.requestTagDetail();
        this.requestComments();



    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(int position) {
        Timber.i("onGetVisibleViewHolder >>> position = %s", position);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Passes empty org and opt ids, so introduction edits go to the user-tag API.
     */
    public static void startActivity(Activity act, Tag tag, int tagType) {
        TagDetailActivity.startActivityWithIds(act, tag, tagType, "", "");
    }

    /**
     * The extra keys must match those read in readIntent.
     */
    public static void startActivityWithIds(Activity act, Tag tag, int tagType, String orgId, String optId) {
        Intent intent = new Intent(act, TagDetailActivity.class);
        intent.putExtra("tag_type", tagType);
        intent.putExtra("tag", tag);
        intent.putExtra("org_id", orgId);
        intent.putExtra("opt_id", optId);
        act.startActivity(intent);
    }

    /**
     * With a null Intent, the field defaults remain. commentList is replaced with a new empty list
     * in every case. getStringExtra yields null for a missing id, and the TextUtils.isEmpty checks
     * on orgId treat null the same as empty.
     */
    private void readIntent(Intent intent) {

        if (intent != null) {
            tagType = intent.getIntExtra("tag_type", 20);
            tag = (Tag)intent.getSerializableExtra("tag");
            orgId = intent.getStringExtra("org_id");
            optId = intent.getStringExtra("opt_id");
        }

        commentList = new ArrayList<>();

    }

    public void previewGif(TagComment tagComment) {
        // Opens the GIF preview with the comment's original-size image URL.
        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(0, "", 0, "", tagComment.getOImageUrl()));
    }

    /**
     * Builds a gallery of every picture comment's original URL in list order and opens it at the
     * tapped one. For example, with comments [pic A, text, pic B, pic C] and B tapped, the list is
     * [A, B, C] and itemIndex is 1. If the URL is not found the index stays 0, and if it appears
     * twice the later position wins.
     */
    public void previewImages(TagComment tagComment, View view) {

        List<String> previewList = new ArrayList<>();
        int itemIndex = 0;

        if (commentList != null && commentList.size() > 0) {

            for (TagComment bean : commentList) {
                MessageHub.MessageType messageType = MessageHub.MessageType.fromCode(bean.getMsgType().intValue());
                if (MessageHub.MessageType.MSG_TAG_COMMENT_PIC == messageType) {
                    if (!TextUtils.isEmpty(bean.getOImageUrl()) && TextUtils.equals(bean.getOImageUrl(), tagComment.getOImageUrl())) {
                        // Reading the size before the add gives the matching URL's position in
                        // previewList.
                        itemIndex = previewList.size();
                    }
                    if (!TextUtils.isEmpty(bean.getOImageUrl())) {
                        previewList.add(bean.getOImageUrl());
                    }
                }
            }
        }

        // Nothing opens when no comment has a picture URL.
        if (previewList.size() > 0) {
            ImagePreviewSampleActivity.startPreview(this, previewList, itemIndex);
        }
    }

    @Override
    public void onImgPreview(Object msgObj, View view) {
        onCommentImgPreview((TagComment) msgObj, view);
    }

    public void onCommentImgPreview(TagComment tagComment, View view) {

        Timber.i("onImgPreview >>> ");

        if (tagComment != null) {
            // The check ignores case, so a URL ending in .GIF also opens the GIF preview.
            if (tagComment.getOImageUrl().toLowerCase().endsWith(".gif")) {
                previewGif(tagComment);
            } else {
                previewImages(tagComment, view);
            }
        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 27 and 1008 store media metadata and start an upload, 1004 posts a video comment
        // directly, 44 applies an edited introduction, and 45 reloads the tag detail.
        switch (requestCode) {
            //选择图片
            case 27:
                // onSelectPicResult uses only the first entry of the parsed list.
                List<ContentValues> listValues = MatisseResultParser.parseResult(data);
                onSelectPicResult(listValues);
                break;
            //录音
            case 1008:
                onRecordVoiceResult(data);
                break;
            case 1004:
                onRecordVideoResult(data);
                break;
            //编辑简介
            case 44:
                if (data != null) {
                    // The edited introduction text; it is applied only when the result Intent is
                    // present.
                    String outputList = data.getStringExtra("gbdjek.intent.action.outputList");
                    onEditIntroductionResult(outputList);
                }
                break;
            case 45:
                requestTagDetail();
                break;
            default:
                break;
        }


    }
    private void initListeners() {
        // The +1 animation plays and the icon changes before the request is sent. The button is
        // disabled only by setPraisedState, once the locally stored praise record is read during
        // refreshTagInfo.
        this.goodBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goodPlusText.setVisibility(View.VISIBLE);
                goodPlusText.clearAnimation();
                goodPlusText.setAnimation(goodAnimation);
                goodPlusText.startAnimation(goodAnimation);
                goodBtn.setIconText(R.string.wb_icon_thumbs_up);
                //点击了赞事件
                requestPraise();
            }
        });
        // A tap on the list closes the input panels and the keyboard. Returning false leaves the
        // event unconsumed, so the list still scrolls and handles clicks.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());

                    inputBar.toggleEmojiPanel();
                    inputBar.hideKeyboard();
                }

                return false;
            }
        });
    }

    /**
     * 初始化输入控件
     */
    private void initInputBar() {
        LinearLayout NotifyLayoutMenu = (LinearLayout) findViewById(R.id.tag_detail_comment_input_layout);
        // Builds the comment input bar inside the layout with id tag_detail_comment_input_layout.
        inputBar = new MessageSendPanel(this, NotifyLayoutMenu);

        inputBar.setInputMode(7);
        inputBar.setInputListener(new MessageSendPanel.InputListener() {

            @Override
            public void onSendClick() {

                // The text is captured before clearInput empties the field, because the post
                // happens 500 ms later.
                final String text = inputBar.getInputText();

                // Input that is only whitespace is rejected.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showToastText(TagDetailActivity.this, "发送的消息不能为空");
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(TagDetailActivity.this)) {
                    ToastUtils.showToastText(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }

                // The frequency check comes after the other checks, so a rejected empty message or
                // missing network does not start the 10-second window.
                if (!checkPostFrequency()) {
                    return;
                }

                inputBar.closeInputPanels();
                inputBar.clearInput();

                // The input is closed, cleared and scrolled to the top before the delay, so the
                // new comment inserted at position 0 by addCommentItem is in view.
                moveToTop();

                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        postTextComment(text);
                    }
                }, 500);


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onVoiceClick() {
                if (!NetworkUtils.isNetworkAvailable(TagDetailActivity.this)) {
                    ToastUtils.showToastText(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }

                if (!checkPostFrequency()) {
                    return;
                }

                // Opens the recorder with this class's canonical name and the current formatted
                // input text.
                AppNavigator.openRecording(TagDetailActivity.this, TagDetailActivity.class.getCanonicalName(), inputBar.getFormattedText());

            }

            @Override
            public void onInsertText(String text) {

            }

            @Override
            public void onPicClick() {

                // The frequency window is taken here, before shareTag checks the network. A pick
                // blocked by a missing network therefore still delays the next attempt by 10
                // seconds.
                if (!checkPostFrequency()) {
                    return;
                }

                shareTag();

            }

            @Override
            public void onCallClick() {

            }

            @Override
            public void onVideoClick() {

                if (!NetworkUtils.isNetworkAvailable(TagDetailActivity.this)) {
                    ToastUtils.showToastText(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }

                if (!checkPostFrequency()) {
                    return;
                }

                // Opens video input with this class's canonical name and the current formatted
                // input text, after the same network and frequency checks as voice.
                AppNavigator.openVideoInput(TagDetailActivity.this, TagDetailActivity.class.getCanonicalName(), inputBar.getFormattedText());

            }

            @Override
            public void onFileClick() {

            }

            @Override
            public void onLocateClick() {

            }

            @Override
            public void onUrlClick() {

            }
            @Override
            public void onRoseClick() {
            }

        });

    }

    /**
     * 设置评论数
     * @param number
     */
    private void setCommentCount(int number) {
        // The count shown is also the base that incrementCommentCount reads back and adds one to.
        commentNumText.setText(String.valueOf(number));
    }

    /**
     * 录音的结果获取
     * @param data
     */
    private void onRecordVoiceResult(Intent data) {

        Timber.i("onRecordVoiceResult >>> data = %s", data);

        if (data == null) {
            return;
        }

        picPath = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
        picDesc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
        picDescColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
        voiceLength = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);

        uploadResFile(new File(picPath), "voice");

    }

    /**
     * 上传资源文件
     * @param file
     * @param type
     */
    private void uploadResFile(File file, String type) {

        Timber.i("apiUploadRes >>> ");

        String clientCmdId = UUID.randomUUID().toString();

        OrgApi.requestApi(getMyUid(), clientCmdId, 1, "tagComments", file.getName(), FileUtils.getFileSize(file), picPath, type, null);

    }
    /**
     * 插入评论条目
     * @param item
     */
    private void addCommentItem(TagComment item) {

        Timber.i("notifyDataAddItem >>> ");

        if (item != null) {
            int itemIndex = findItemIndex(item.getCommentId());

            Timber.i("notifyDataAddItem >>> itemIndex = %s", itemIndex);

            if (itemIndex < 0) {

                commentAdapter.addItem(item, 0);

            }
        }

        moveToTop();
        hideEmptyView();
    }
    /**
     * 加入评论数据并刷新
     *
     * @param dataList
     */
    private void notifyAppendChanged(String type, List<TagComment> dataList) {

        Timber.i("notifyDataAppendChanged >>> getType = %s", type);

        if (TextUtils.equals("clientHistory", type)) {
            commentAdapter.bindData(dataList, true, commentAdapter.getItemCount());
        } else {
            commentAdapter.bindData(dataList, false, 0);
        }

    }

    /**
     * 设置点赞按钮状态
     * @param isPraised
     */
    private void setPraisedState(Boolean isPraised) {
        if (isPraised ) {
            goodBtn.setIconText(R.string.wb_icon_thumbs_up);
            goodBtn.setClickable(false);
        }
    }
    /**
     * 设置标签来源
     */
    private void updateSourceText() {
        if (tag==null||tag.getBeFromInfos()==null||tag.getBeFromInfos().size()<1)
            return;
        // String concatenation turns the type into text, so the comparisons below work for any
        // type value.
        String beFromType = ""+ tag.getBeFromInfos().get(0).getBeFromType();
        String beFromName = tag.getBeFromInfos().get(0).getBeFromName();
        sourceText.setVisibility(View.VISIBLE);
        sourceText.setText("来源：【上级组织】"+tag.getBeFromInfos().get(0).getBeFromName());
        if (TextUtils.equals(beFromType,"2")) {
            sourceText.setText("来源：【组织】"+beFromName);
        } else if ( TextUtils.equals(""+beFromType,"3")
                ||TextUtils.equals(""+beFromType,"4")) {
            sourceText.setText("来源：【上级组织】"+beFromName);
        } else {
            sourceText.setVisibility(View.GONE);


        }
    }
    /**
     * Takes only the first selected image, keeps its path, description and colour in the shared
     * fields, and compresses it for upload.
     */
    private void onSelectPicResult(List<ContentValues> images) {
        Timber.i("onSelectPicResult >>> images = %s", images);
        if (images == null || images.size() <= 0)
            return;
        ContentValues pic = images.get(0);
        picPath = pic.getAsString("path");
        picDesc = pic.getAsString("desc");
        picDescColor = pic.getAsString("descColor");
        uploadPicture(picPath);
    }

    /**
     * 评论上传图片
     * @param path
     */
    private void uploadPicture(String path) {
        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    uploadResFile(file, "pic");
                }
            }
            
            @Override
            public void onError(Throwable throwable) {
            }
            
            @Override
            public void onStart() {
            }
        };
        BitmapUtils.compressImage(this, path, downloadCallback);
    }

    /**
     * 是否已点赞
     * @return
     */
    private boolean isPraised() {
        return LoginHelper.isMyParised(this, tag.getId());
    }

    /**
     * 根据type初始化标签右上角按钮
     */
    private void initRightButton() {

        Timber.i("initRightHeadBtn  getmyuid-->%s,taguid-->%s,tagId-->&s", getMyUid(), tag.getUid(), tag.getId());
        switch (tagType) {
            case 20:
                if (!TextUtils.equals(tag.getUid(),getMyUid())) {
                    dismissRightBtn();
                    break;
                }
                setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagSwitchSetActivity.start(TagDetailActivity.this, tag, orgId, tagType);
                    }
                });
                break;
            case 21:
                if (!hasSetTagPermission()) {
                    dismissRightBtn();
                    break;
                }
                setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TagSwitchSetActivity.start(TagDetailActivity.this, tag, orgId, tagType);
                    }
                });
                break;
        }

    }
    /**
     * 标签详情返回后刷新
     * @param modifyResult
     */
    private void handleTagDetailResult(ResBodyGetTagDetail modifyResult) {
        if (modifyResult != null)
            this.tag = modifyResult.getData();
        refreshTagInfo();
    }
    /**
     * 标签是否有来源信息
     * @return
     */
    private boolean hasBeFromInfo() {
        // True only when the tag has at least one source entry.
        return (tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0);
    }
    /**
     * 文字评论
     * @param text
     */
    private void postTextComment(String text) {

        Timber.i("apiTextCommentPostAsync >>> text = %s", text);

        UserInfoDef infoDef = UserInfoDef.getDbUserDef(getMyUid());

        String nickName = infoDef.getNickname();
        String sex = "";
        String commentId = "";
        int isAnoymity = inputBar.isAnonymous() ? 1 : 0;
        String heatImageUrl = infoDef.getAvatarThumbnailUrl();

        // Sex and commentId are sent blank; a successful result arrives as a launch-comment event
        // and is inserted by addCommentItem.
        SwaggerApiCalls.launchTagComment("", getMyUid(), tag.getId(), 0, 0, sex, nickName, commentId, isAnoymity, text, "", heatImageUrl, "");

    }

    /**
     * 图片评论
     * @param oImageUrl
     * @param bImageUrl
     * @param fileName
     */
    private void postPicComment(String oImageUrl, String bImageUrl, String fileName) {
        Timber.i("apiPicCommentPostAsync >>> oImageUrl = %s, fileName = %s", oImageUrl, fileName);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        inputBar.closeInputPanels();

        UserInfoDef infoDef = UserInfoDef.getDbUserDef(getMyUid());

        String nickName = infoDef.getNickname();
        String sex = "";
        String commentId = "";
        int isAnoymity = inputBar.isAnonymous() ? 1 : 0;
        String heatImageUrl = infoDef.getAvatarThumbnailUrl();

        SwaggerApiCalls.launchTagCommentFull("", getMyUid(),  tag.getId(), 0, 0, sex, nickName, commentId, isAnoymity, oImageUrl, bImageUrl, fileName, picDesc, picDescColor, heatImageUrl, "");

    }
    /**
     * 语音评论
     * @param sImageUrl
     * @param fileName
     * @param desc
     * @param descColor
     * @param seconds
     */
    private void postVoiceComment(String sImageUrl, String fileName, String desc, String descColor, int seconds) {
        Timber.i("apiVoiceCommentPostAsync >>> fileName = %s", fileName);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        inputBar.closeInputPanels();

        UserInfoDef infoDef = UserInfoDef.getDbUserDef(getMyUid());

        String nickName = infoDef.getNickname();
        String sex = "";
        String commentId = "";
        int isAnoymity = inputBar.isAnonymous() ? 1 : 0;
        String heatImageUrl = infoDef.getAvatarThumbnailUrl();

        SwaggerApiCalls.launchTagCommentAlt("", getMyUid(), tag.getId(), 0, 0, sex, nickName, commentId, isAnoymity, sImageUrl, fileName, desc, descColor, String.valueOf(seconds), heatImageUrl, "");

    }

    /**
     * 视频评论
     * @param videoUrl
     * @param desc
     * @param descColor
     */
    private void postVideoComment(String videoUrl, String desc, String descColor) {
        Timber.i("apiVoiceCommentPostAsync >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }

        inputBar.closeInputPanels();

        UserInfoDef infoDef = UserInfoDef.getDbUserDef(getMyUid());

        String nickName = infoDef.getNickname();
        String sex = "";
        String commentId = "";
        int isAnoymity = inputBar.isAnonymous() ? 1 : 0;
        String heatImageUrl = infoDef.getAvatarThumbnailUrl();

        SwaggerApiCalls.launchTagCommentExtended("", getMyUid(), tag.getId(), 0, 0, sex, nickName, commentId, isAnoymity, videoUrl, desc, descColor, heatImageUrl, "");

    }

    /**
     * 提交修改简介
     * @param introduction
     */
    private void modifyUserIntroduction(String introduction) {
        Timber.i("apiTagModifyUserTagPostAsync >>> text = %s", introduction);

        introduction = TextUtils.isEmpty(introduction) ? "null" : introduction;
        SwaggerApiCalls.modifyUserTag("", getMyUid(), tag.getId(), introduction, null);
    }

    private void modifyOrgTagIntroduction(String introduction) {
        Timber.i("apiTagModifyUserTagPostAsync >>> text = %s", introduction);
        introduction = TextUtils.isEmpty(introduction) ? "null" : introduction;
        // Same empty-to-null rule as the user-tag call, sent through the organisation-tag API with
        // orgId.
        SwaggerApiCalls.modifyOrgTag("", getMyUid(), orgId, tag.getId(), introduction, null, null, null, null);
    }

    /**
     * 是否有设置组织标签的权限
     * @return
     */
    private boolean hasSetTagPermission() {

        OrgRelationDef def = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, optId);
        return def.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    /**
     * 点击简介的处理
     */
    private void openCommentOrEdit() {
        switch (tagType) {
            case 20:
                if (TextUtils.equals(tag.getUid(), getMyUid()) && !hasBeFromInfo() || introEllipsized)
                    TagCommentActivity.start(this, tag, orgId, optId, tagType);
                break;
            case 21:
                if (hasSetTagPermission() && !hasBeFromInfo() || introEllipsized)
                    TagCommentActivity.start(this, tag, orgId, optId, tagType);
        }
    }
    /**
     * 选择评论图片
     */
    private void shareTag() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查网络连接");
            return;
        }

        AppNavigator.pickImagesWithPath(this, true, inputBar.getFormattedText());
    }
    /**
     * 隐藏“暂无评论”的文字
     */
    private void hideEmptyView() {
        commentAdapter.getItemCount();
        commentEmptyView.setVisibility(View.GONE);
    }

    /**
     * 视频的结果返回
     * @param data
     */
    private void onRecordVideoResult(Intent data) {

        Timber.i("onRecordVideoResult >>> data = %s", data);

        if (data == null) {
            return;
        }


        String videoUrl = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
        String desc = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
        String descColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

        postVideoComment(videoUrl, desc, descColor);

    }
    /**
     * 收到返回的评论成功消息
     * @param body
     */
    private void handleLaunchCommentResult(Object body) {

        if (body instanceof ResBodyLaunchTagComment) {
            ResBodyLaunchTagComment launchComment = (ResBodyLaunchTagComment) body;
            addCommentItem(launchComment.getData());
            incrementCommentCount();
        }

    }
    /**
     * 刷新标签信息
     */
    private void refreshTagInfo(){

        if (this.tag == null) {
            this.tag = new Tag();
        }
        setHeaderText(tag.getTagName());
        switch (tagType) {
            case 20:
                //判断是否有来源信息
                if (hasBeFromInfo()) {
                    updateSourceText();
                    //不是自己的标签则不显示来源
                    if (!TextUtils.equals(tag.getUid(), getMyUid())) {
                        sourceText.setVisibility(View.GONE);
                    }
                } else {
                    /*无来源信息*/
                    sourceText.setVisibility(View.GONE);
                }
                break;
            case 21:
                if (hasBeFromInfo()) {
                    updateSourceText();
                    if (hasSetTagPermission()) {
                        sourceText.setVisibility(View.VISIBLE);
                    } else {
                        sourceText.setVisibility(View.GONE);
                    }
                } else {
                    sourceText.setVisibility(View.GONE);
                }
                break;
        }
        updateIntroduction();
        // The praise count shown here is the base that a successful praise event increments.
        goodNumText.setText(String.valueOf(this.tag.getPraiseCount()));
        if (tag.getUnalbeComment()==1) {
            inputBar.setHint("该标签已禁止评论");
            inputBar.setInputEnabled(false);
        } else {
            inputBar.setHint("点此输入评论");
            inputBar.setInputEnabled(true);
        }
        // Reads the local praise record, so a previously praised tag arrives with its button
        // already disabled.
        setPraisedState(isPraised());

    }
    /**
     * 初始化动画
     */
    private void initAnimation() {

        goodAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        goodAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodPlusText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求评论列表
     */
    private void requestComments() {

        Timber.i("apiGetTagCommentsPostAsync >>> ");

        String timeTag = "";
        String text = "";
        String msgTag = "clientFirst";
        String localTag = "";

        SwaggerApiCalls.getTagComments("", getMyUid(), tag.getId(), timeTag, text, msgTag, localTag);
    }

    /**
     * 请求标签详情
     */
    private void requestTagDetail() {
        Timber.i("tagGetTagDetailPostAsync >>> ");
        SwaggerApiCalls.getTagDetail("", getMyUid(), tag.getId());
    }

    /**
     * 请求点赞
     */
    private void requestPraise() {

        Timber.i("tagGetTagDetailPostAsync >>> ");
        SwaggerApiCalls.praiseTag("", getMyUid(), tag.getId());
    }

    /**
     * 编辑简介后回调
     * @param resultData
     */
    private void onEditIntroductionResult(String resultData) {
        Timber.i("onEditIntroductionResult >>> text = %s, mOrgId = %s", resultData, orgId);

        introductionText.setText(resultData);
        if (!TextUtils.isEmpty(orgId)) {
            modifyOrgTagIntroduction(resultData);
        } else {
            modifyUserIntroduction(resultData);
        }
    }
    /**
     * 增加评论数
     */
    private void incrementCommentCount() {
        int commentNum =StringUtils2.toInt(commentNumText.getText().toString())+1;
        setCommentCount(commentNum);
    }
    /**
     * 下拉刷新
     */
    private void refreshList() {
        itemCountSnapshot = commentAdapter.getItemCount();
        requestComments();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        Timber.i("loadMore >>>");

        if (commentList != null && commentList.size() > 0) {
            TagComment last = commentList.get(commentList.size() - 1);
            String timeTag = "";
            String text = "";
            String msgTag = "clientHistory";
            String localTag = last.getSyncTag();
            SwaggerApiCalls.getTagComments("", getMyUid(), tag.getId(), timeTag, text, msgTag, localTag);
        }else {
            finishLoadMore(true, false);
        }

    }

    /**
     * 加载更多结束
     *
     * @param emptyResult
     * @param hasMore
     */
    private void finishLoadMore(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }


    /**
     * 判断发送评论间隔是否过快
     * @return
     */

    private boolean checkPostFrequency() {

        long curStamp = System.currentTimeMillis();

        if ((curStamp - lastSendTime) < 10 * 1000) {
            ToastUtils.showToastText(this, "您操作过于频繁，请10秒后重试");
            return false;
        }

        lastSendTime = curStamp;
        return true;

    }
    /**
     * 列表停止刷新
     */
    private void stopRefresh() {
        if (refreshFrame.isRefreshing()) {
            refreshFrame.refreshComplete();
        }
    }

    /**
     * 列表移动到头部
     */
    private void moveToTop() {

        Timber.i("moveToTop >>> ");

        if (commentAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * 简介加载文字
     */
    private void updateIntroduction() {
        if (tag != null) {
            introductionText.setText(tag.getTagIntroduction());
        }
        if (tag.getBeFromInfos()!=null && tag.getBeFromInfos().size()>0) {
            if (!TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction()))
                introductionText.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
        }
        if (introductionText.getLineCount()>3) {
            introEllipsized = true;
            introductionText.setEllipsize(TextUtils.TruncateAt.END);
            introductionText.setMaxLines(3);
        } else {
            introEllipsized = false;
            introductionText.setEllipsize(null);
            introductionText.setMaxLines(4);
        }
    }
    /**
     * 上传完资源文件成功
     * @param data
     */
    private void onUploadResResult(JSONObject data) {

        Timber.i("onUploadResResult >>> ");

        if (data == null) {
            return;
        }

        String oUrl = JsonUtil.getString(data, "o_url");
        String bUrl = JsonUtil.getString(data, "b_url");
        String type = JsonUtil.getString(data, "type");
        String path = JsonUtil.getString(data, "path");

        // The file name is taken from the path returned by the upload.
        String fileName = FileUtil.getFileName(path);

        if (TextUtils.equals("pic", type)) {
            postPicComment(oUrl, bUrl, fileName);
        } else if (TextUtils.equals("voice", type)) {
            postVoiceComment(oUrl, fileName, picDesc, picDescColor, voiceLength);
        }

    }

    @Override
    public void onClick(View viewtag) {
        switch (viewtag.getId()) {
        case R.id.tag_detail_myself_introduction:
            openCommentOrEdit();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tag_details);
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        this.initViews();
        this.initAnimation();
    
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The method name makes the EventBus deliver these events on the main thread. Events arriving
     * while another activity is current are dropped, so responses received then do not update this
     * screen.
     */
    public void onEventMainThread(WbEvent event) {

        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.SWG_GET_TAG_DETAIL == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleTagDetailResult((ResBodyGetTagDetail)event.getPayload());
                }
            } else  {
                // Failures show a toast built from the event key, with an empty fallback text.
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }

        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    onUploadResResult((JSONObject)event.getPayload());
                }
            } else {

                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }

        } else if (WbEvent.ActionType.SWG_GET_TAG_COMMENTS == event.getAction()) {

            // Stopped before the code check, so the indicator also clears on failure.
            stopRefresh();

            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleCommentsResult((ResBodyGetTagComments)event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }

            // The empty view is hidden after any response; an empty list is reported by the toast
            // in handleCommentsResult instead.
            hideEmptyView();
        } else if (WbEvent.ActionType.SWG_LAUNCH_TAG_COMMENT == event.getAction()) {

            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleLaunchCommentResult(event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }

        } else if (WbEvent.ActionType.SWG_MODIFY_USER_TAG == event.getAction() || WbEvent.ActionType.SWG_MODIFY_ORG_TAG == event.getAction()) {
            //处理修改简介的回调
            if (event.getCode() == 200) {
                // After a successful introduction edit, the detail is reloaded so the screen shows
                // the saved text.
                requestTagDetail();
            }  else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.SWG_PRAISE_TAG == event.getAction()) {
            // Code 200 raises the count shown and records the praise locally. Code 610 only
            // records it, leaving the count unchanged. Any other code shows a toast.
            int resCode = event.getCode();
            if (resCode == 200) {
                goodNumText.setText(""+ (StringUtils2.toInt(goodNumText.getText().toString())+1));
                LoginHelper.addMyParisedTagId(this, tag.getId());
            } else if (resCode == 610) {
                LoginHelper.addMyParisedTagId(this, tag.getId());
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        }
    }
    /**
     * 处理标签评论结果返回
     * @param result
     */
    private void handleCommentsResult(ResBodyGetTagComments result) {
        // Applies a page of comments. The total count from the server replaces any local
        // increments. The list is bound by client command id, and paging is then closed.
        Timber.i("onGetTagCommentsResult >>> ");

        if (result == null) {
            return;
        }
        if (result.getData()==null) {
            return;
        }
        //是否存在更多
        boolean hasMore = 1 == result.getData().getHasMore();
        //得到结果后，更新评论数
        setCommentCount(result.getData().getAllCount());

        //通知数据变化
        this.notifyAppendChanged(result.getClientCmdId(), result.getData().getComments());

        //本次加载结束
        this.finishLoadMore(commentAdapter.getItemCount() <= 5, hasMore);

        //toast 提示用户
        if (commentAdapter.getItemCount() <= 0) {
            ToastUtils.showToastText(this, "暂无评论");
        }
    }
    @Override
    protected void onPause() {
        PlayerWidget.getInstance().pausePlayback();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
