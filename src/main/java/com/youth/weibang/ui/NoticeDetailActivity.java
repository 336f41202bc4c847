/*
 * Shows one organization notice in detail and keeps that view in step with the server copy.
 * onCreate registers for events, initData takes the notice passed in the Intent and asks
 * ApiManager for the full detail, and initViews binds the widgets and draws the passed copy. When
 * the detail reply arrives, onEventMainThread swaps in the new notice, calls refreshView again and
 * fills the list of relayed sub-organizations through MyAdapter, which shares the orgList
 * instance. Voice notices play through PlayerWidget, and a background thread drives the progress
 * bar through progressHandler while progressRunning stays true.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 公告详情Activity
 */
public class NoticeDetailActivity extends BaseActivity implements OnClickListener{

    /**
     * Returned by getKey as this screen's key.
     */
    private static String tag = "NoticeDetailActivity";

    private RoundedImageView posterAvatar;
    private TextView postOrgNameText;
    private TextView postTimeText;
    private TextView posterNameText;
    private ScrollView parentScrollView;
    private ImageView voicePlayButton;
    private ProgressBar voiceProgressBar;
    private TextView voiceLengthText;
    private FrameLayout voiceLayout;
    private ImageView themePicView;
    private ProgressBar voiceLoadingBar;
    private TextView resendText;
    private TextView contentText;
    private ImageView superiorIcon;
    private RoundedImageView sourceAvatar;
    private TextView sourceNameText;
    private TextView relayUserText;
    private TextView sourceTimeText;

    private TextView relayAllUnderOrgText;  //已转发全部下级的可用组织说明
    private ListView listView;              //已转发下级的可用组织
    private RelativeLayout footerLayout;
    private ImageView videoIcon;            //视频图标，点击可打开一个指定链接
    private View listLayout;                //已转发部门的布局有一个标题，当这个部门列表有数据时显示，没有就隐藏

    /**
     * Shared between the UI thread and the ticker thread started by startVoiceProgress. The ticker
     * keeps running only while this is true, so setting it false from a player callback or onStop
     * ends the thread after its current 100 ms sleep.
     */
    private boolean progressRunning = true;
    private EmojiSpanHelper textHelper = null;
    private LinkifyWidget textStyler;

    private boolean relayToAll = false;     //是否已转发到全部下级组织
    private List<OrgListDef> orgList;
    private MyAdapter adapter;

    private View fileLayout = null;
    private TextView fileNameText = null;

    /**
     * Runs on the main thread and turns the ticker thread's messages into UI changes. what 0 is
     * the reset sent after a stopped run: the bar goes to 0 and the text shows the full voice
     * length. Any other what carries the elapsed tenths under "pro". For example, pro 37 sets the
     * bar to 37 and shows 37 / 10 = 3 seconds.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                voiceProgressBar.setProgress(0);
                voiceLengthText.setText(noticeDetail.getVoiceLength()+"''");
            } else {
                int v = (int) msg.getData().getLong("pro");
                voiceProgressBar.setProgress(v);
                voiceLengthText.setText(v / 10 + "''");
            }
        }
    };

    /**
     * Builds a text avatar, such as the first character of an org name, by inflating a TextView
     * off-screen. It measures the view with UNSPECIFIED specs so the view takes its natural size,
     * then lays it out at that size and snapshots it through the drawing cache. The resulting
     * drawable always gets 52 dp square bounds, whatever size the text measured.
     */
    private Drawable createAvatarDrawable(String text) {
        final LayoutInflater inflater = getLayoutInflater();
        final TextView tv = (TextView)inflater.inflate(R.layout.org_text_avatar_tv, null);
        tv.setText(TextUtils.isEmpty(text) ? "" : text);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(widthSpec, heightSpec);
        int specSize = tv.getMeasuredHeight();

        // A view that has not been laid out has zero size and would render an empty drawing cache,
        // so layout must come before buildDrawingCache.
        tv.layout(0, 0, tv.getMeasuredWidth(), specSize);

        tv.buildDrawingCache();
        Bitmap bm = tv.getDrawingCache();
        BitmapDrawable bd = new BitmapDrawable(null, bm);
        int px = DensityUtils.dipToPx(52.0F, this);
        bd.setBounds(0, 0, px, px);

        return bd;
    }

    /**
     * Needs initData to have run first: it reads noticeDetail for the progress maximum and the
     * resend rules, and it hands orgList to the adapter. It ends with refreshView, so the screen
     * first shows the copy from the Intent before any server reply.
     */
    private void initViews() {

        setHeaderText("公告来源");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.notice_detail_listview);
        // The adapter keeps this same list object. Later clear and add calls in onEventMainThread
        // change what the adapter shows once notifyDataSetChanged is called.
        adapter = new MyAdapter(orgList, this);
        listView.setAdapter(adapter);
        // Stops the list from taking focus, so it does not pull the enclosing scroll view toward
        // itself.
        listView.setFocusable(false);

        posterAvatar = (RoundedImageView)findViewById(R.id.notice_detail_poster_avatar);
        postOrgNameText = (TextView)findViewById(R.id.notice_detail_post_org_name);
        postTimeText = (TextView)findViewById(R.id.notice_detail_post_time);
        posterNameText = (TextView)findViewById(R.id.notice_detail_poster_name);
        parentScrollView = (ScrollView)findViewById(R.id.notice_detail_parent);
        voicePlayButton = (ImageView)findViewById(R.id.notice_detail_voice_play);
        voiceProgressBar = (ProgressBar)findViewById(R.id.notice_detail_voice_progressbar);
        voiceLengthText = (TextView)findViewById(R.id.notice_detail_voice_length);
        voiceLayout = (FrameLayout)findViewById(R.id.notice_detail_voice_layout);
        themePicView = (ImageView)findViewById(R.id.notice_detail_themepic);
        voiceLoadingBar = (ProgressBar)findViewById(R.id.notice_detail_voice_loadingbar);
        resendText = (TextView)findViewById(R.id.notice_detail_resend);
        contentText = (TextView)findViewById(R.id.notice_detail_content);
        superiorIcon = (ImageView)findViewById(R.id.notice_detail_superior);
        sourceAvatar = (RoundedImageView)findViewById(R.id.notice_detail_source_avatar);
        sourceNameText = (TextView)findViewById(R.id.notice_detail_source_name);
        relayUserText = (TextView)findViewById(R.id.notice_detail_source_post_time);
        sourceTimeText = (TextView)findViewById(R.id.notice_detail_source_time);

        relayAllUnderOrgText = (TextView) findViewById(R.id.relay_all_under_org_text);
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
        videoIcon = (ImageView) findViewById(R.id.notice_detail_video);
        listLayout = findViewById(R.id.notice_detail_list_layout);
        // Hidden until the detail reply shows whether there are relayed organizations to list.
        listLayout.setVisibility(View.GONE);

        fileLayout = findViewById(R.id.notice_detail_file_layout);
        fileNameText = (TextView) findViewById(R.id.notice_detail_file_name_tv);


        themePicView.setOnClickListener(this);

        sendToText = (TextView) findViewById(R.id.notice_detail_sendto_tv);
        existTimeText = (TextView) findViewById(R.id.notice_detail_exist_time_tv);

        // The bar counts tenths of a second, matching the ticks in startVoiceProgress. A 5-second
        // voice gives a maximum of 50.
        voiceProgressBar.setMax(noticeDetail.getVoiceLength()* 10);

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the org id, notice id and notice type so the relay screen can send this
                // notice on.
                RelayNoticeActivity2.start(NoticeDetailActivity.this,noticeDetail.getOrgId(),noticeDetail.getNoticeBoardId(),noticeDetail.getNoticeBoardType());
            }
        });
        voicePlayButton.setOnClickListener(this);
        //添加voice的播放键 背景
        voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
        // Overdue notices cannot be relayed, and neither can those flagged as sent to all user
        // levels whose board level is 2.
        if(noticeDetail.isOverdue()){
            resendText.setVisibility(View.GONE);
        }
        if(noticeDetail.isToAllOrgUserLevels()&&noticeDetail.getNoticeBoardLevel()==2){
            resendText.setVisibility(View.GONE);
        }
        refreshView();
    }

    /**
     * Fakes playback progress without reading the player position. A thread counts down gLength *
     * 10 ticks of 100 ms and posts the elapsed count each time. For gLength 3 it posts pro 1
     * through 30 over about three seconds. If progressRunning turns false early, the loop exits
     * and a what 0 message resets the bar. A run that counts all the way to zero sends no reset,
     * and onComplete clears the bar instead.
     */
    private void startVoiceProgress(final long gLength) {
        new Thread(new Runnable() {
            long length = gLength * 10;

            @Override
            public void run() {

                while (progressRunning && length > 0) {

                    length--;

                    Message m = new Message();
                    Bundle b = new Bundle();
                    b.putLong("pro", (gLength * 10 - length));
                    m.setData(b);
                    m.what = 1;
                    progressHandler.sendMessage(m);

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // Only a stopped run sends the reset. A run that finishes normally leaves the last
                // progress value on screen until a player callback clears it.
                if (!progressRunning && progressHandler != null) {
                    progressHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Sets up the helpers and the empty orgList before any view uses them. A missing "noticedef"
     * extra becomes an empty notice, so later getters work on a real object and not on null. The
     * detail request is sent here, and its answer arrives later as a WbEvent.
     */
    private void initData(Intent intent) {
        orgList = new ArrayList<OrgListDef>();
        textHelper = EmojiSpanHelper.getInstance(getApplicationContext());
        textStyler = LinkifyWidget.create(this);
        noticeDetail = (OrgNoticeBoardListDef1) intent.getSerializableExtra("noticedef");
        if (noticeDetail == null) {
            noticeDetail = new OrgNoticeBoardListDef1();
        }
        // Uses the ids from the passed notice. Event registration in onCreate happens before this
        // call, so the reply can reach onEventMainThread.
        ApiManager.getOrgNoticeBoardDetail(noticeDetail.getOrgId(), noticeDetail.getNoticeBoardId());
    }

    /**
     * 动态设置ListView的高度
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        // The list sits inside a ScrollView, so it is given an explicit height equal to the sum of
        // all its rows. Each row is built through the adapter and measured with unconstrained
        // specs. The dividers between rows, count minus one of them, are added on top. For
        // example, 3 rows of 60 px with a 2 px divider give 180 + 2 * 2 = 184 px.
        if(listView == null) return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight +listView.getDividerHeight()*(listAdapter.getCount() - 1);//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Converts emoji codes into sized image spans first, then lets the link styler mark links in
     * the already spanned text.
     */
    private void setFormattedText(TextView textView, String text) {
        textView.setText(textHelper.formatEmojiSized(text));
        textStyler.linkify(textView);
    }

    /**
     * Redraws everything from the current noticeDetail and is called again whenever the server
     * copy replaces it. The notice type code decides which one of the voice, picture, video or
     * file areas is visible. The poster block and the relay source block then follow the same
     * avatar rules, and the recipient levels and expiry are shown last.
     */
    private void refreshView() {

        if (noticeDetail != null) {
            MessageType messageType = MessageType.MSG_NONE;
            // fromCode maps the stored type code to a MessageType. Types that match no case fall
            // to default, which leaves every media area as it was.
            messageType = MessageType.fromCode(noticeDetail.getNoticeBoardType());

            switch (messageType) {
                case MSG_NOTICE_BOARD_TEXT:
                    voiceLayout.setVisibility(View.GONE);
                    themePicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(noticeDetail.getNoticeBoardContent()))
                        setFormattedText(contentText, noticeDetail.getNoticeBoardContent());
                    break;
                case MSG_ORG_NOTICE_BOARD_SMS:
                    voiceLayout.setVisibility(View.GONE);
                    themePicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(noticeDetail.getNoticeBoardContent()))
                        setFormattedText(contentText, noticeDetail.getNoticeBoardContent());
                    break;
                case MSG_NOTICE_BOARD_PIC:
                    voiceLayout.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    themePicView.setVisibility(View.VISIBLE);

                    // Shows a placeholder when the notice has an id but no thumbnail URL. In every
                    // other case the helper loads the thumbnail URL.
                    if ((TextUtils.isEmpty(noticeDetail.getPThumbnailUrl()) && !TextUtils.isEmpty(noticeDetail.getNoticeBoardId()))) {
                        themePicView.setImageResource(R.drawable.pictrue2_bg);
                    } else {
                        ImageDisplayHelper.displayWithListener(noticeDetail.getPThumbnailUrl(), themePicView, null);
                    }
                    break;
                case MSG_NOTICE_BOARD_VOICE:
                    voiceLayout.setVisibility(View.VISIBLE);
                    themePicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    voiceLengthText.setText(String.valueOf(noticeDetail.getVoiceLength())+"''");
                    break;
                case MSG_NOTICE_BOARD_VIDEO:
                    voiceLayout.setVisibility(View.GONE);
                    themePicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String videoUrl = noticeDetail.getVideoUrl();
                            if (!TextUtils.isEmpty(videoUrl)) {
                                if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                                    videoUrl = "http://" + videoUrl;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(videoUrl));
                                startActivity(intent);
                            } else {
                                ToastUtils.showToastText(getApplicationContext(),"链接不合法");
                            }
                        }
                    });
                    break;
                case MSG_NOTICE_BOARD_FILE:
                    voiceLayout.setVisibility(View.GONE);
                    themePicView.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.VISIBLE);
                    Timber.i("file name = %s", noticeDetail.getFileName());
                    if (!TextUtils.isEmpty(noticeDetail.getFileName())) {
                        fileNameText.setText(noticeDetail.getFileName());
                    } else {
                        fileNameText.setText("文件");
                    }
                    fileLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only a file already stored on the device can be opened. When only
                            // the HTTP URL is present, the click shows a failure toast.
                            Timber.i("downloadingFile LocalFileUrl = %s, httpFileUrl = %s", noticeDetail.getLocalFileUrl(), noticeDetail.getHttpFileUrl());
                            if (!TextUtils.isEmpty(noticeDetail.getLocalFileUrl())) {
                                FileUtils.openFile(NoticeDetailActivity.this, noticeDetail.getLocalFileUrl());
                            } else {
                                ToastUtils.showToastText(NoticeDetailActivity.this, "打开文件失败");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }


            Timber.i("refreshView extraText = %s", noticeDetail.getExtraTextDesc());

            // When extra description text is present, it replaces the content text set by the TEXT
            // or SMS case above.
            if (!TextUtils.isEmpty(noticeDetail.getExtraTextDesc())){
                setFormattedText(contentText, noticeDetail.getExtraTextDesc());
            }

            // Without a LinkLinkMovementMethod the spans from linkify would be drawn but would not
            // respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            // Thumbnail values containing "industry_" are handled as industry images: the marker
            // is removed and the rest is passed to displayIndustry. If nothing is left after
            // removing the marker, the stock industry icon is shown. Any other value loads as a
            // normal org picture.
            if (!TextUtils.isEmpty(noticeDetail.getCreateOrgThumbnailUrl())) {
                //处理行业情况
                if (noticeDetail.getCreateOrgThumbnailUrl().contains("industry_")) {
                    String industryUri = noticeDetail.getCreateOrgThumbnailUrl().replace("industry_", "");
                    if (!TextUtils.isEmpty(industryUri)) {
                        ImageDisplayHelper.displayIndustry(posterAvatar, industryUri);
                    } else {
                        posterAvatar.setImageResource(R.drawable.industry_icon);
                    }
                } else {
                    ImageDisplayHelper.displayGqtPic(posterAvatar, noticeDetail.getCreateOrgThumbnailUrl());
                }
                posterAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // With no thumbnail and a theme other than Weibang5, the avatar becomes the first
                // character of the org name. substring throws on a null or empty name, and the
                // exception is swallowed, so text stays empty and the skin's default picture is
                // used.
                if (LoginHelper.getDefaultLoginThemeStyle(getApplicationContext()) != R.style.youth_weibang_Skin_Weibang5) {

                    String text = "";
                    try {
                        text = noticeDetail.getCreateOrgName().substring(0, 1);
                    } catch (Exception e) { }
                    if (!TextUtils.isEmpty(text)) {
                        posterAvatar.setImageDrawable(createAvatarDrawable(text));
                        // CENTER keeps the 52 dp text bitmap at its own scale, while picture
                        // avatars are stretched with FIT_XY.
                        posterAvatar.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        posterAvatar.setImageResource(SkinResources.getWb3DrawableId(this, "gqt_pic", LoginHelper.getDefaultLoginThemeStyle(this)));
                        posterAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                } else {
                    posterAvatar.setImageResource(SkinResources.getWb3DrawableId(this, "gqt_pic", LoginHelper.getDefaultLoginThemeStyle(this)));
                    posterAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            postOrgNameText.setText(noticeDetail.getCreateOrgName());
            String timeText = TimeUtils.formatShortDateTime(noticeDetail.getNoticeBoardCreateTime());
            postTimeText.setText(timeText);
            posterNameText.setText("发布人："+noticeDetail.getCreateUserName());

            // Same avatar rules as the poster block above, applied to the relaying organization.
            if (!TextUtils.isEmpty(noticeDetail.getRelayOrgThumbnailUrl())) {
                if (noticeDetail.getRelayOrgThumbnailUrl().contains("industry_")) {
                    String industryUri = noticeDetail.getRelayOrgThumbnailUrl().replace("industry_", "");
                    if (!TextUtils.isEmpty(industryUri)) {
                        ImageDisplayHelper.displayIndustry(sourceAvatar, industryUri);
                    } else {
                        sourceAvatar.setImageResource(R.drawable.industry_icon);
                    }
                } else {
                    ImageDisplayHelper.displayGqtPic(sourceAvatar, noticeDetail.getRelayOrgThumbnailUrl());
                }
                sourceAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                if (LoginHelper.getDefaultLoginThemeStyle(getApplicationContext()) != R.style.youth_weibang_Skin_Weibang5) {

                    String text = "";
                    try {
                        text = noticeDetail.getRelayOrgName().substring(0, 1);
                    } catch (Exception e) { }
                    if (!TextUtils.isEmpty(text)) {
                        sourceAvatar.setImageDrawable(createAvatarDrawable(text));
                        sourceAvatar.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        sourceAvatar.setImageResource(SkinResources.getWb3DrawableId(this, "gqt_pic", LoginHelper.getDefaultLoginThemeStyle(this)));
                        sourceAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                } else {
                    sourceAvatar.setImageResource(SkinResources.getWb3DrawableId(this, "gqt_pic", LoginHelper.getDefaultLoginThemeStyle(this)));
                    sourceAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            sourceNameText.setText(noticeDetail.getRelayOrgName());
            String rT = TimeUtils.formatShortDateTime(noticeDetail.getNoticeBoardRelayTime());
            sourceTimeText.setText(rT);
            relayUserText.setText("下发人："+noticeDetail.getRelayUserName());

            String levelName = "";

            // The level field is matched as text, not parsed. If it contains all four codes, or is
            // "[]" or empty, it reads as all members. Otherwise one label is added per code found,
            // joined by 、, and a trailing separator is cut. For example, a value holding 400 and
            // 200 gives 主管、VIP.
            String levelString = noticeDetail.getToOrgUserLevels();

            Timber.i("levelString = %s", levelString);

            if ((levelString.contains("400") && levelString.contains("300") &&
                    levelString.contains("200")   && levelString.contains("100")) ||
                    TextUtils.equals(levelString, "[]") || TextUtils.isEmpty(levelString)) {
                levelName = "所有成员";
            } else {
                if (levelString.contains("400"))
                    levelName = levelName + "主管" + "、";

                if (levelString.contains("300"))
                    levelName = levelName + "协管" + "、";

                if (levelString.contains("200"))
                    levelName = levelName + "VIP" + "、";

                if (levelString.contains("100"))
                    levelName = levelName + "普通成员";

                if (levelName.endsWith("、")) {
                    levelName = levelName.substring(0, levelName.length() -1);
                }
            }

            sendToText.setText(levelName);

            String existTime = "";
            // A lifecycle of 0 means the notice never expires. Any other value is formatted as a
            // date and time.
            if (noticeDetail.getLifecycle() == 0) {
                existTime = "永久有效";
            } else {
                existTime = TimeUtils.formatDateTimeWithPattern(noticeDetail.getLifecycle(), "yyyy-MM-dd HH:mm");
            }

            existTimeText.setText(existTime);
        }
    }


    /**
     * The notice being shown. It starts as the Intent copy, or an empty object, and is replaced by
     * the server copy on a 200 reply.
     */
    private OrgNoticeBoardListDef1 noticeDetail;
    private TextView sendToText;
    private TextView existTimeText;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A tap on the picture opens a preview of the original image URL. A tap on play registers a
     * player callback keyed by the local voice path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_detail_themepic:
                ImagePreviewSampleActivity.startPreview(NoticeDetailActivity.this,noticeDetail.getPOriginalUrl());
                break;
            case R.id.notice_detail_voice_play:
                // With a local voice file present, the notice is marked as read and the audio
                // property is sent with value 1. progressRunning is cleared first so that any
                // earlier ticker thread leaves its loop. onPrepared sets it back to true and
                // starts a new ticker for the voice length.
                if(!TextUtils.isEmpty(noticeDetail.getVoiceLocalUrl())){
                    noticeDetail.setVoiceReaded(true);
                    progressRunning = false;
                    ApiManager.setChatAudioProperty(SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD, noticeDetail.getOrgId(), noticeDetail.getNoticeBoardId(), noticeDetail.getVoiceLocalUrl(), 1);
                    PlayerWidget.getInstance().addCallback(noticeDetail.getVoiceLocalUrl(), new AudioPlayer.PlayerListener() {
                        @Override
                        public void onPrepared() {
                            progressRunning = true;
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                            startVoiceProgress(noticeDetail.getVoiceLength());
                        }

                        @Override
                        public void onProgress(int pro, int max) {

                        }

                        @Override
                        public void onComplete() {
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            progressRunning = false;
                            voiceProgressBar.setProgress(0);
                        }

                        @Override
                        public void onStop() {
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            progressRunning = false;
                            voiceProgressBar.setProgress(0);
                        }

                        @Override
                        public void onError() {
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            progressRunning = false;
                            voiceProgressBar.setProgress(0);
                            ToastUtils.showToastText(NoticeDetailActivity.this, "语音播放失败");
                        }
                    });
                }else{
                    PlayerWidget.getInstance().addCallback(noticeDetail.getVoiceLocalUrl(), new AudioPlayer.PlayerListener() {
                        @Override
                        public void onPrepared() {
                            progressRunning = true;
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                        }

                        @Override
                        public void onProgress(int pro, int max) {

                        }

                        @Override
                        public void onComplete() {
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            progressRunning = false;
                            voiceProgressBar.setProgress(0);
                        }

                        @Override
                        public void onStop() {
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            progressRunning = false;
                            voiceProgressBar.setProgress(0);
                        }

                        @Override
                        public void onError() {
                            voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                            progressRunning = false;
                            voiceProgressBar.setProgress(0);
                            ToastUtils.showToastText(NoticeDetailActivity.this, "语音播放失败");
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the layout must exist before initViews calls findViewById, and initData
     * must fill noticeDetail and orgList before initViews reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        EventBus.getDefault().register(this);
        initData(this.getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Events are ignored unless this activity is the
     * current one. Only the notice detail action is handled here. Code 1 shows a failure toast.
     * Code 200 reads the "notice_def", "my_org_def" and "directly_org_list" entries from the
     * payload map. Any cast or null error inside is caught and printed, so a bad payload leaves
     * the screen as it was.
     */
    public void onEventMainThread(WbEvent event){
        if(AppContext.currentActivity != this){
            return;
        }

        if(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL== event.getAction()){

            switch (event.getCode()) {
                case 1:

                    ToastUtils.showToastText(this, "获取公告详情失败");
                    break;
                case 200:
                    try {

                        HashMap<String, Object> map = (HashMap<String, Object>) event.getPayload();

                        OrgNoticeBoardListDef1 businessDef = null;
                        OrgListDef myOrgDef = null;
                        List<OrgListDef> businessOrgElement = null;

                        if (map != null) {
                            businessDef = (OrgNoticeBoardListDef1) map.get("notice_def");
                            myOrgDef = (OrgListDef) map.get("my_org_def");
                            businessOrgElement = (List<OrgListDef>) map.get("directly_org_list");
                        }

                        // Redraws only when the reply actually carries a notice. Otherwise the
                        // earlier copy stays on screen.
                        if (businessDef != null) {
                            noticeDetail = businessDef;
                            refreshView();
                        }

                        if (myOrgDef != null) {
                            // When the user's org has relayed to all sub-organizations, only the
                            // explanation text is shown and the per-org list stays hidden.
                            if (myOrgDef.isRelayNoticeBoardAll()){
                                relayToAll = true;
                                relayAllUnderOrgText.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                if (businessOrgElement != null && businessOrgElement.size() > 0) {
                                    relayAllUnderOrgText.setVisibility(View.GONE);

                                    // Rebuilds the shared list from the reply, keeping only orgs
                                    // marked as already relayed. For example, four orgs of which
                                    // two are relayed show two rows. If none are kept, the whole
                                    // list block is hidden.
                                    orgList.clear();
                                    for (OrgListDef org : businessOrgElement) {
                                        if (org.isRelayAlready()) {
                                            orgList.add(org);
                                        }
                                    }

                                    if (orgList.size() > 0) {
                                        listLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        listLayout.setVisibility(View.GONE);
                                    }

                                    adapter.notifyDataSetChanged();
                                    // Must run after notifyDataSetChanged, so the height is
                                    // measured from the new rows.
                                    setListViewHeight(listView);
                                }
                            }
                        } else {
                            listLayout.setVisibility(View.GONE);
                        }


                        // Hidden once a 200 reply has been processed.
                        footerLayout.setVisibility(View.GONE);

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player widget first. A true result means it used the key, so the
        // event stops here.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            // 如果返回true,表示自己处理了出事件,应该阻止别人继续接收事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the shared player.
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running progress ticker. The bar resets through its what 0 message.
        progressRunning = false;
    }

    /**
     * Shows one row per relayed org, each with an avatar and a name. It reads the list object it
     * was given and does not copy it, so changes to orgList show after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        private List<OrgListDef> items = null;
        private Activity context = null;

        public MyAdapter(List<OrgListDef> items, Activity context) {
            this.items = items;
            this.context = context;
        }

        class ViewHolder {
            ImageView avatarView;
            TextView nameText;
        }

        /**
         * An empty thumbnail URL gets the default org picture. Any error while binding is caught
         * and printed, so the row is left as it was and not crashed.
         */
        private void bindView(ViewHolder holder, int position) {

            try {

                OrgListDef item = (OrgListDef) getItem(position);

                if (item != null) {
                    if (TextUtils.isEmpty(item.getOrgAvatarThumbnailImgUrl())) {
                        holder.avatarView.setImageResource(R.drawable.wb3_gqt_pic);
                    } else {
                        ImageDisplayHelper.displayGqtPic(holder.avatarView, item.getOrgAvatarThumbnailImgUrl());
                    }

                    holder.nameText.setText(item.getOrgName());
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public int getCount() {
            if (items == null)
                return 0;

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            if (items != null && items.size() > 0) {
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = context.getLayoutInflater().inflate(
                        R.layout.org_search_list_item, null);
                view.setBackgroundColor(Color.WHITE);

                viewHolder.avatarView = (ImageView) view.findViewById(R.id.org_search_list_org_atatar);
                viewHolder.nameText = (TextView) view.findViewById(R.id.org_search_list_org_name);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            bindView(viewHolder, position);

            return view;
        }
    }

}
