/*
 * Edits a notice video's key frames (Chapter objects) and returns them to the caller. start sends
 * the chapters as a serializable extra via startActivityForResult; initData reads them back, and
 * refreshItems shows one row per chapter or a single empty row. Each row holds its time as
 * "X时X分X秒" text chosen with a KeyframePicker. Its description is entered on an input page whose
 * result comes back through onActivityResult and urlListener. Confirm turns the rows into chapters
 * with times in seconds, rejects a zero time or an empty description, and returns the list as
 * RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.KeyframePicker;
import com.youth.weibang.widget.notice.NoticeMarqueeViewFactory;
import com.youth.weibang.widget.notice.VideoAdItemView;
import com.youth.weibang.zqplayer.model.Chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 公告视频的关键帧设置页面
 * */
public class NoticeVideoKeyFrameActivity extends BaseActivity{

    public static final String TAG = "NoticeVideoKeyFrameActivity";
    private LinearLayout rootLayout = null;
    private NoticeItemsRootView itemsView = null;
    private KeyframePicker timePicker = null;
    /**
     * Replaced on every description click, so the input page's result is written to the row
     * clicked last.
     */
    private UrlListener urlListener = null;

    private List<Chapter> keyFrames = null;

    public interface UrlListener {
        void onUrlInput(String url);
    }

    /**
     * 时间 ("X时X分X秒") 转成 秒
     */
    private int parseTimeToSeconds(String timestamp) {

        if (!TextUtils.isEmpty(timestamp)) {
            // 时
            String hour = timestamp.split("时")[0];
            // 分
            String minute = timestamp.split("时")[1].split("分")[0];
            // 秒
            String second = timestamp.split("时")[1].split("分")[1].split("秒")[0];

            return Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60 + Integer.valueOf(second);
        }

        return 0;
    }

    private void initData() {

        if (getIntent() != null){
            // The same extra key is used by start and returnResult, so the list round-trips
            // through this key.
            keyFrames = (List<Chapter>) getIntent().getSerializableExtra("gbdjek.intent.action.DATA_DEFS");
        }

        if (keyFrames == null){
            keyFrames = new ArrayList<>();
        }

        logKeyFrames("initData", keyFrames);
    }

    public static void start(Activity activity, List<Chapter> defs) {

        logKeyFrames("startKeyFrame", defs);

        Intent intent = new Intent(activity, NoticeVideoKeyFrameActivity.class);
        // The cast requires the list to be Serializable at runtime for it to fit in the intent.
        intent.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) defs);
        activity.startActivityForResult(intent, 0x22);
    }

    private static void logKeyFrames(String tag, List<Chapter> chapters) {
        if (chapters == null || chapters.size() <= 0){
            return;
        }

        for (Chapter chapter : chapters) {
            Timber.i(tag + " >>> nodeTime = %s, desc = %s", chapter.getNodeTime(), chapter.getDesc());
        }
    }

    private void initViews() {

        // 标题
        setHeaderText("关键帧");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               validateAndConfirm();
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        itemsView = new NoticeItemsRootView(this);
        rootLayout.addView(itemsView);


        setupItemsView();
        refreshItems();

    }

    private void setupItemsView() {
        itemsView.setBtnText("添加关键帧");
        itemsView.hideTitleView();

        itemsView.setBuilder(new NoticeMarqueeViewFactory(this, 1000));
        itemsView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {

            @Override
            public void onViewAdded(View added) {

                // The cast relies on the builder set above producing VideoAdItemView rows.
                final VideoAdItemView adItem = (VideoAdItemView) added;
                adItem.setVideoTitle("设置时间点", 0);
                adItem.setVideoUrl("关键帧描述", 0);
                adItem.setCallback(new VideoAdItemView.VideoAdListener() {
                    @Override
                    public void onDeleteClick(VideoAdItemView adItemView) {
                        // Deleting a row removes only the view; chapters are rebuilt from the
                        // remaining rows on confirm.
                        itemsView.removeItem(adItemView);
                    }

                    @Override
                    public void onTitleClick(final String itemTitle) {

                        // 选择时间点
                        timePicker = new KeyframePicker(NoticeVideoKeyFrameActivity.this);
                        timePicker.setOnTimeSelectedListener(new KeyframePicker.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(int hour, int minute, int second) {
                                adItem.setTitle(hour + "时" + minute + "分" + second + "秒");
                            }
                        });

                        //初始化时间
                        int seconds = parseTimeToSeconds(adItem.getTitle());
                        int hour = seconds / 3600;
                        int minute = (seconds % 3600) / 60;
                        int second = (seconds % 3600) % 60;

                        timePicker.setTime(hour, minute, second);
                    }

                    @Override
                    public void onUrlClick(final String itemUrl) {

                        //输入关键帧描述
                        urlListener = new UrlListener() {
                            @Override
                            public void onUrlInput(String url) {
                                adItem.setUrl(url);
                            }
                        };

                        // Opens the input page with the current description and a 20-character
                        // limit; the text returns through onActivityResult.
                        AppNavigator.openInput(NoticeVideoKeyFrameActivity.this, "关键帧描述", itemUrl, "请输入关键帧描述（20字以内）", 20, 0);
                    }

                });
            }
        });

    }

    private void validateAndConfirm(){
        // keyFrames is overwritten from the rows before validating, so it holds the row data even
        // when a check fails.
        keyFrames = collectKeyFrames();

        if (keyFrames != null && keyFrames.size() > 0){

            for (Chapter frame : keyFrames) {
                // A time of 0, which parseTimeToSeconds also returns for empty text, is rejected;
                // the first failing chapter stops the check.
                if (frame.getNodeTime() == 0){
                    ToastUtils.showToastText(NoticeVideoKeyFrameActivity.this, "关键帧时间点不能为0");
                    return;
                }

                if (TextUtils.isEmpty(frame.getDesc())){
                    ToastUtils.showToastText(NoticeVideoKeyFrameActivity.this, "关键帧描述不能为空");
                    return;
                }
            }

        }

        // An empty list passes validation and is returned as is.
        returnResult();
    }

    private void returnResult(){
        logKeyFrames("onResult", keyFrames);
        Intent intent = new Intent();
        intent.putExtra("gbdjek.intent.action.DATA_DEFS", (Serializable) keyFrames);
        setResult(RESULT_OK, intent);

        finishActivity();
    }

    private void refreshItems(){
        Timber.i("loadingView >>> ");
        // Without existing chapters the list is cleared and one builder row is added, so there is
        // always a row to edit.
        if (keyFrames != null && keyFrames.size() > 0){
            itemsView.addPlayerItems(keyFrames);
        } else {
            itemsView.clearItems();
            itemsView.addBuilderItem();
        }
    }

    /**
     * Reads each row's "title" as a time converted to seconds and its "url" as the description.
     */
    private List<Chapter> collectKeyFrames(){

        List<Chapter> defs = new ArrayList<>();

        List<ContentValues> values = itemsView.getADItemValues();
        if (values != null && values.size() > 0){

            for (ContentValues value : values) {
                Chapter chapter = Chapter.create(parseTimeToSeconds(value.getAsString("title")), value.getAsString("url"));
                defs.add(chapter);
            }
        }
        return defs;
    }


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // Passes "input_content" to the pending listener; a result with no data or no pending
            // listener is ignored.
            case 258:

                if (data != null && urlListener != null){
                    String input = data.getStringExtra("input_content");
                    urlListener.onUrlInput(input);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);

        initData();
        initViews();
    }

}
