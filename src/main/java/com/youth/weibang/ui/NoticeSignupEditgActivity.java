/*
 * Runs the screen for writing and publishing a signup notice for one organization: title,
 * description, an optional top picture, a maximum signup count, a close time and who may see the
 * results. The org id arrives in the launch intent, and replies to server requests come back as
 * WbEvent messages on the EventBus, handled in onEventMainThread. NoticeEditConfigWidget holds the
 * recipient and SMS options, and readConfigValues copies them into fields before each publish.
 * Publishing either opens a confirm dialog and sends at once, or first asks for an SMS text and
 * its cost quote and sends only after the user confirms. A picked picture is shown right away and
 * uploaded, and the server id that comes back is stored for the notice.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogListAdapterBottom;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardLevel;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * 编辑报名公告
 */
public class NoticeSignupEditgActivity extends BaseActivity {

    /**
     * Log tag, also returned by getKey.
     */
    private static final String TAG = NoticeSignupEditgActivity.class.getSimpleName();

    /**
     * Holds the recipient and SMS settings; it is created in initConfigWidget and read by
     * readConfigValues and refreshConfigText, so neither may run before initViews.
     */
    private NoticeEditConfigWidget configWidget;
    /**
     * The end-time dialog, recreated on every showEndTimeDialog call; the wheel listeners and the
     * arrow buttons work on it.
     */
    private CustomDialog timePickerDialog;
    /**
     * Working date for the time wheels; showEndTimeDialog replaces it each time, the wheel
     * listeners change its fields, and getPickedTime reads it back.
     */
    private Calendar calendar;

    private EditText titleEdit;
    private EditText descEdit;

    private TextView  addPicText;
    private View      mainPicView;
    private ImageView mainPicImage;
    private PieProgressBar mainPicProgress;
    private PrintButton    removePicButton;

    private WBSwitchButton moreSettingSwitch;
    private EditText maxItemEdit;
    private TextView endTimeText;
    private TextView resultText;

    private Button commitButton;
    /**
     * Notice expiry from the config widget, in milliseconds; 0 means the notice never expires and
     * the signup close time is only bounded by it when it is non-zero.
     */
    private long overdueTime = 0;
    /**
     * Close time confirmed in the time dialog, or 0 when nothing is picked or the dialog was
     * cancelled; it seeds the next opening of the dialog.
     */
    private long pickedTime = 0;
    /**
     * Bottom list dialog for result visibility; kept as a field so the item click can dismiss it.
     */
    private CustomDialog listDialog;

    private View editSettingView;
    private View settingSubView;
    private View settingExpandIcon;
    private View settingCollapseIcon;
    private TextView settingText;
    private TextView defaultText;


    /**
     * Filled by readConfigValues from the config widget, as are the recipient and SMS fields below
     * it.
     */
    private boolean containMyOrg = false;    // 是否发布给本组织
    private NoticeBoardLevel sendLevel = NoticeBoardLevel.NONE;     // 接收级别的几个选项
    private String subIds = "";	    // 选中的下属组织id集合
    private int subIdCount = 0;     // 选中的下属组织数量
    /**
     * Comma-separated integers, turned into a list by parseSendToUsers at send time.
     */
    private String sendToUserLevels = "";// 发送到哪些人
    /**
     * Built fresh by publishNotice and read later by the send calls in the dialog callbacks, so
     * those callbacks always use the latest publish attempt.
     */
    private SignupListDef signupDef;


    /**
     * Read from the launch intent in initData; an empty id skips the org-users request there.
     */
    private String orgId = "";              // 组织ID
    private String title = "";              // 公告标题
    private String desc = "";               // 内容描述
    /**
     * Null until a picture is picked and set to "" when it is removed; passed as is to the
     * SignupListDef.
     */
    private String topImgFileName;       // 顶部图片文件名称
    /**
     * Stays "" until the upload result event for "top_resource_id" arrives, so a notice published
     * before that event carries an empty id.
     */
    private String topImgId = "";      // 顶部图片ID

    /**
     * When true, publishNotice goes through the SMS edit dialog and cost quote instead of the
     * plain confirm dialog.
     */
    private boolean sendSmsOpen = false;  // 是否发送短信
    private boolean isSendSmsAll = false; // 是否全部发送

    private boolean needConfirm = false;    // 是否需要确认
    /**
     * Default of 1 is overwritten by readConfigValues before any send.
     */
    private int anonymityState = 1;         // 报名匿名状态
    /**
     * 获取提示信息
     * @return
     */
    private String getPublishTipMessage(NoticeBoardLevel level,boolean isContainsMyOrg, int subId) {
        // The default text covers every case not matched below, for example no own org with level
        // NONE. Example: isContainsMyOrg true, DIRECTLY_LOWER_ORG_USER and subId 3 give the tip
        // naming the own org and 3 direct sub-orgs.
        String tips = "请选择接收公告的组织！";

        if (isContainsMyOrg && NoticeBoardLevel.NONE == level ) {
            tips = "该条公告将发布到本组织， 确认发布？";
        } else if (isContainsMyOrg && NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            tips = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (isContainsMyOrg && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            tips = "该条公告将发布到本组织及" + subId + "个直属下级组织， 确认发布？";
        } else if (!isContainsMyOrg && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            tips = "该条公告将发布到" + subId + "个直属下级组织， 确认发布？";
        } else if (!isContainsMyOrg && NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            tips = "该条公告将发布到所有下级组织， 确认发布？";
        }

        return tips;
    }

    /**
     * 设置报名结果可见性
     * @param which 下标值
     */
    private void setResultVisibility(int which) {
        // Positions follow the order of the list dialog items; any position other than 0 or 1
        // leaves the text unchanged. publishNotice later maps these exact texts back to a
        // ResultVibType, so the strings must stay in step with it.
        switch(which) {
        case 0:
            resultText.setText("始终可见");
            break;
        case 1:
            resultText.setText("报名后可见");
            break;
        }
    }

    /**
     * 显示公告结束时间
     * @param endTime
     */
    private void showEndTime(long endTime) {
        // 0 is shown as the "forever valid" text, which publishNotice checks for with contains,
        // and any other value is shown in minute precision so that publishNotice can parse it back
        // with the same pattern.
        if(0 == endTime){
            endTimeText.setText("永久有效");
        }else{
            endTimeText.setText(TimeUtils.formatDateTimeWithPattern(endTime, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * 建立时间选择器
     */
    private void setupTimePicker(Window window) {
        // Called once when the dialog opens and again after each month step, so every call
        // rebuilds all three adapters from the calendar's current fields.
        if(null == window) {
            return;
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The day wheel length follows the displayed month, for example 29 items for February in a
        // leap year; after a month step Calendar.add has already clamped the day, so January 31
        // plus one month becomes the last day of February.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 显示年月
        TextView monthText = (TextView)window.findViewById(R.id.time_picker_month);
        monthText.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));

        // 月份的天数
        final WheelView dayView = (WheelView)window.findViewById(R.id.time_picker_day);
        // The day adapter starts at 1, so wheel index = day - 1, which is why the current item and
        // the listener below shift by one.
        final WheelAdapterBase dayAdapter = new NumberWheelAdapter(this, 1, maxDay, day);
        dayAdapter.setTextSize(16);
        dayView.setViewAdapter(dayAdapter);
        dayView.setDrawShadows(true);
        dayView.setVisibleItems(3);
        dayView.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        dayView.setWheelBackground(R.drawable.wheel_gray_bg);
        dayView.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // 小时
        final WheelView hourView = (WheelView)window.findViewById(R.id.time_picker_hour);
        // Hour and minute adapters start at 0, so their wheel index equals the value itself.
        final WheelAdapterBase hourAdapter = new NumberWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);
        hourView.setViewAdapter(hourAdapter);
        hourView.setDrawShadows(true);
        hourView.setVisibleItems(3);
        hourView.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        hourView.setWheelBackground(R.drawable.wheel_gray_bg);
        hourView.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // 分钟
        final WheelView minutesView = (WheelView)window.findViewById(R.id.time_picker_mins);
        // Minutes are shown with two digits, so index 5 reads "05"; only this wheel is cyclic.
        final WheelAdapterBase minuteAdapter = new NumberWheelAdapter(this, 0, 59, min, "%02d");
        minuteAdapter.setTextSize(16);
        minutesView.setViewAdapter(minuteAdapter);
        minutesView.setCyclic(true);
        minutesView.setDrawShadows(true);
        minutesView.setVisibleItems(3);
        minutesView.setShadowColor(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        minutesView.setWheelBackground(R.drawable.wheel_gray_bg);
        minutesView.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourView.setCurrentItem(hour);
        minutesView.setCurrentItem(min);
        dayView.setCurrentItem(day - 1);

        dayView.addChangingListener(new WheelChangeListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each wheel writes its value straight into the shared calendar while it turns;
                // the sure button then reads the whole date from it with getPickedTime.
                calendar.set(Calendar.DAY_OF_MONTH, dayView.getCurrentItem() + 1);
            }
        });

        hourView.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, hourView.getCurrentItem());
            }
        });
        minutesView.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, minutesView.getCurrentItem());
            }
        });

    }

    /**
     * 处理短信扣费信息
     * @param objPayload
     */
    private void handleSmsDeductInfo(final Object objPayload) {
        // Payload is the ContentValues of the SMS cost quote; a null payload means nothing is
        // shown and nothing is sent.
        if(null == objPayload){
            return;
        }
        ContentValues values = (ContentValues)objPayload;

        String smsUserCount = values.getAsString("receive_sms_user_count");
        String smsCount = values.getAsString("send_sms_count");
        String deduct_money = values.getAsString("deduct_money");
        final String order_id = values.getAsString("order_id");
        // Unboxed directly, so the quote must contain is_charge or this line throws.
        boolean needEjectDialog = values.getAsBoolean("is_charge");
        AccountInfoDef orgAccountInfo = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
        // The balance shows as "0" when no org account is stored locally.
        String accountBalance = "0";
        if(null != orgAccountInfo){
            accountBalance = orgAccountInfo.getAccountBalance();
        }

        // A charged SMS needs the cost dialog; its confirm button does the send. Note the argument
        // order: the deducted money goes into the amount-to-pay slot and the balance into the
        // remark line.
        if(needEjectDialog){

            String name = ApiManager.getOrgNameOrUnknown(orgId);

            showSmsConfirmDialog(
                    smsContent,
                    name,
                    smsUserCount,smsCount,
                    deduct_money,
                    accountBalance,
                    "短信内容："
                    ,order_id);

            return;
        }




            // 确认对话框
            DialogUtil.showNormalTextDialog(this, "温馨提示", getPublishTipMessage(sendLevel, containMyOrg, subIdCount), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.sendNoticeSignupApi(getMyUid(), orgId, containMyOrg, sendLevel, subIds,overdueTime,parseSendToUsers(sendToUserLevels),order_id, signupDef,needConfirm,anonymityState);
                }
            });




    }

    /**
     * 选择了图片
     * @param path
     */
    private void onPhotoPicked(String path){
        // Gets one local file path from onImagesPicked; empty paths and files with no size are
        // ignored and leave the current picture as it is.
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", path);

        if(TextUtils.isEmpty(path)){
            return;
        }

        long fileSize = FileUtil.getFileSize(path);
        if(0 >= fileSize){
            return;
        }

        // The name is stored at once, while the server id only comes later through
        // handleUploadResult.
        topImgFileName = FileUtils.getFileName(path);

        // Swaps the add-picture controls for the preview and remove button; the remove button in
        // initPicViews reverses exactly these four changes.
        addPicText.setVisibility(View.GONE);
        findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
        mainPicView.setVisibility(View.VISIBLE);
        removePicButton.setVisibility(View.VISIBLE);
        loadImage(path, mainPicImage);
        uploadImage(path);
    }

    /**
     * Shows a local picture in the given view; cancelled or failed loads fall back to the default
     * drawable, and failures also show a toast. A completed load needs no extra work.
     */
    private void loadImage(String path, final ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if(null == imageView) {
            return;
        }

        if (!path.contains("file://")) {

            String fileUri = "file://" + Uri.decode(path);
            ImageDisplayHelper.displayDefaultWithListener(fileUri, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    imageView.setImageResource(R.drawable.pic_def_bg);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this, "照片解析错误");
                    imageView.setImageResource(R.drawable.pic_def_bg);
                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
            });
        } else {
            ImageDisplayHelper.displayDefaultWithListener(path, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    imageView.setImageResource(R.drawable.pic_def_bg);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this,"照片解析错误");
                    imageView.setImageResource(R.drawable.pic_def_bg);
                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
            });
        }
    }

    /**
     * Cost confirm dialog for an SMS notice. The fifth argument fills the amount-to-pay slot of
     * the message and the sixth is shown in the remark line with 元 appended; the confirm button
     * closes the dialog and sends with the quote's order id.
     */
    private void showSmsConfirmDialog(String smsMsg,String name,String userCount,String smsCount,String accountBalance,String hadAmount,String msgHint,final String order_id){
        final CustomDialog confirmDialog = new CustomDialog(this);
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(true);
        Window window = confirmDialog.getWindow();


        window.setContentView(R.layout.dialog_msg_notice_layut);
        Button btnOk = (Button)window.findViewById(R.id.dialog_msg_notice_sure_btn);
        btnOk.setText("确认");
        btnOk.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Unlike the plain publish path, the screen stays open here and closes only when
                // the send result event reports 200.
                ApiManager.sendNoticeSignupApi(getMyUid(), orgId, containMyOrg, sendLevel, subIds,overdueTime,parseSendToUsers(sendToUserLevels),order_id, signupDef,needConfirm,anonymityState);
            }
        });
        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        TextView smsTV = (TextView)window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsTV.setVisibility(View.VISIBLE);
        smsTV.setText(smsMsg);

        // The text is HTML so the counts and amount can be coloured; Html.fromHtml below turns it
        // into styled text.
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#333333\">您将通过示例学堂向</font>");
        sb.append("<font color=\"#45c01a\">"+userCount+"</font><font color=\"#333333\">人发送短信公告(共计</font>");
        sb.append("<font color=\"#45c01a\">"+smsCount+"</font><font color=\"#333333\"> 条)。将从本组织钱包支付</font>");
        sb.append("<font color=\"#45c01a\">"+accountBalance+"</font><font color=\"#333333\"> 元。"+msgHint+"</font>");

        TextView header = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        header.setText("温馨提示");
        TextView msgTV = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        msgTV.setText(Html.fromHtml(sb.toString()));
        TextView nameTV = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        nameTV.setText(name);
        TextView remarkTV = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        remarkTV.setText(hadAmount+"元");
    }


    /**
     * 选择了图片
     * @param results
     */
    private void onImagesPicked(List<ContentValues> results){
        // Takes the list parsed from the picker result; null or empty lists are ignored and only
        // the first entry is used. Its desc and descColor values are read but not used further.
        Timber.i("photoPickedWithUriResult >>> images = %s", results);
        if(null == results){
            return;
        }

        if(results.size() <= 0){
            return;
        }

        ContentValues contentValues = results.get(0);

        String path = contentValues.getAsString("path");
        String desc = contentValues.getAsString("desc");
        String descColor = contentValues.getAsString("descColor");

        onPhotoPicked(path);

    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The org id comes from a fixed intent extra key; without an intent, orgId keeps its ""
        // default.
        Intent intent = getIntent();
        if(null != intent){
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
        }

        Timber.i("initData >>> mOrgId = %s",orgId);

        if(!TextUtils.isEmpty(orgId)){
            // Runs only with an org id; its reply is not handled in onEventMainThread.
            ApiManager.getOrgUsersByNoticeRead(orgId, "");

        }

        // Runs even when orgId is empty.
        PaymentApi.getOrgAccountInfo(getMyUid(), orgId);

    }


    /**
     * 上传图片
     * @param imagePath
     */
    private void uploadImage(final String imagePath) {
        // Encodes the file to base64 through BitmapUtils and uploads it under the guid
        // "top_resource_id"; that guid is how handleUploadResult recognises the reply. The
        // callbacks below only drive the progress view and the failure toast.
        Timber.i("wbUploadResource >>> imagePath = %s", imagePath);

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        ContentValues values = BitmapUtils.fileToContentValues(imagePath);
        String data64 = values.getAsString("data64");
        // An empty encoding means the file could not be read, and only the failure toast is shown.
        if(!TextUtils.isEmpty(data64)){

            String httpAddr = SecurityPreferences.getUploadResourceHttpAddress(getApplicationContext());

            ApiManager.uploadResource(getMyUid(), "top_resource_id", data64, httpAddr, new ConnectionCallback(){
                @Override
                public void onConnect() {
                    Timber.i("wbUploadResource >>> onSuccess");

                    if(null != mainPicProgress){
                        mainPicProgress.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    if(null != mainPicProgress){
                        // The pie is measured in degrees, so the ratio is scaled to 360; the long
                        // cast keeps bytesWritten * 360 from overflowing int. Example: 512 of 1024
                        // bytes gives 180.
                        mainPicProgress.setProgress((int) ((long) bytesWritten * 360 / totalSize));
                    }
                }

                @Override
                public void onDisconnect() {
                    Timber.i("wbUploadResource >>> onFailure");
                    if(null != mainPicProgress){
                        mainPicProgress.setVisibility(View.GONE);
                    }
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this, "上传失败");
                }
            });

        }else{
            ToastUtils.showToastText(this, "上传失败");
        }
    }

    /**
     * True when closeTime is at most 999 ms in the past. Example: now 10000 and closeTime 9500
     * give 499, so true; closeTime 9000 gives -1, so false.
     */
    private boolean isNotExpired(long closeTime) {
        long now = System.currentTimeMillis();
        return closeTime - now + 999 >= 0;
    }

    /**
     * Binds the views, sets their listeners, then builds the config widget and the more-settings
     * controls. refreshConfigText must come after initConfigWidget, since it reads the widget.
     */
    private void initViews() {

        setHeaderText("编辑报名公告");

        showHeaderBackBtn(true);

        // 发布按钮
        setSecondTextBtn("发布", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishNotice();
            }
        });

        editSettingView = findViewById(R.id.regist_edit_setting_view);
        settingSubView = findViewById(R.id.regist_setting_sub_view);
        // The settings panel starts collapsed; toggleSettingView and onBackPressed decide what to
        // do from this visibility.
        settingSubView.setVisibility(View.GONE);
        settingExpandIcon = findViewById(R.id.regist_setting_expand_iv);
        settingCollapseIcon = findViewById(R.id.regist_setting_collaps_iv);
        settingText = (TextView)findViewById(R.id.regist_settingtv);
        moreSettingSwitch = (WBSwitchButton)findViewById(R.id.regist_more_setting_cb);
        endTimeText = (TextView)findViewById(R.id.regist_endtime_tv);
        titleEdit = (EditText)findViewById(R.id.regist_title_et);
        descEdit = (EditText)findViewById(R.id.regist_desc_et);
        addPicText = (TextView)findViewById(R.id.regist_add_pic_tv);
        removePicButton = (PrintButton)findViewById(R.id.regist_remove_pic_btn);
        mainPicView = findViewById(R.id.regist_main_pic_view);
        mainPicImage = (ImageView)findViewById(R.id.regist_main_pic_iv);
        mainPicProgress = (PieProgressBar)findViewById(R.id.regist_main_pic_progressbar);
        maxItemEdit = (EditText)findViewById(R.id.regist_max_item_et);
        resultText = (TextView)findViewById(R.id.regist_result_tv);
        commitButton = (Button)findViewById(R.id.regist_commit_btn);
        defaultText = (TextView)findViewById(R.id.regist_default_tv);

        // The filter stops input at 40 characters, and the watcher warns once that length is
        // reached.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(titleEdit.getText().toString()) && titleEdit.getText().toString().length() >= 40) {
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this, "标题最多40字");
                }
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning appears at 2000 characters, while the filter set just below allows
                // up to 10000.
                if (!TextUtils.isEmpty(descEdit.getText().toString()) && descEdit.getText().toString().length() >= 2000) {
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this, "内容最多2000字");
                }
            }
        });
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});

        initPicViews();

        initConfigWidget();

        initMoreSettings();

        refreshConfigText();
        // Puts the more-settings fields into their "no limit / forever / always visible" start
        // state before the user sees them.
        resetSettingsView();

        // The same view already gets a click listener in initConfigWidget; this one replaces it,
        // and both only toggle the panel.
        editSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });

        settingSubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });

    }



    /**
     * 处理资源上传结果
     *
     */
    private void handleUploadResult(String uploadResult) {

        Timber.i("uploadResourceResult >>> ");

        if(TextUtils.isEmpty(uploadResult)){
            return;
        }

        try{
            String[] results = uploadResult.split(";");

            String destGuid = results[0];
            String newSid = results[1];

            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", destGuid, newSid );

            if(TextUtils.equals("top_resource_id", destGuid)){
                topImgId = newSid;
            }

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Turns a comma list such as "1,2,3," into [1, 2, 3]; a null or empty string gives an empty
     * list. A part that is not an integer, such as an empty part in "1,,2", makes Integer.parseInt
     * throw and is not caught here.
     */
    private List<Integer> parseSendToUsers(String atUserIds) {
        List<Integer> tempList = new ArrayList<>();
        if(TextUtils.isEmpty(atUserIds)){
            return tempList;
        }

        // Drops one trailing comma before splitting.
        if(atUserIds.endsWith(",")){
            atUserIds = atUserIds.substring(0, atUserIds.length() - 1);
        }

        String[] tempUserIdArray = atUserIds.split(",");

        if(null != tempUserIdArray && tempUserIdArray.length > 0){
            for (String sid:tempUserIdArray){
                tempList.add(Integer.parseInt(sid));
            }
        }

        Timber.i("getSendToUsers >>> tempList = %s", tempList);


        return tempList;
    }


    /**
     * Sets up the picture remove and add buttons; removing clears both the file name and the
     * uploaded id, so a later publish sends no picture.
     */
    private void initPicViews(){
        removePicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                topImgFileName = "";
                topImgId = "";
                mainPicView.setVisibility(View.GONE);
                removePicButton.setVisibility(View.GONE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
                addPicText.setVisibility(View.VISIBLE);
            }
        });


        // Opening the picker leads to onActivityResult, which handles request code 27.
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();

                openPicPicker();
            }
        });

    }

    /**
     * Creates the recipient and SMS config widget for this org and app theme.
     */
    private void initConfigWidget() {
        configWidget = new NoticeEditConfigWidget(this, orgId, MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());

        View configView = findViewById(R.id.regist_edit_setting_view);

        configView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });
    }

    /**
     * Sets up the more-settings switch and the count, end-time and result-visibility controls.
     * With the switch off, publishNotice ignores these controls and uses the defaults.
     */
    private void initMoreSettings(){
        moreSettingSwitch.setState(false);
        moreSettingSwitch.setClickCallback(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                hideKeyboard();

                Timber.i("initMoreSettingView >>> isOpen = %s", moreSettingSwitch.isOpen());

                // Turning the switch on always resets the fields, so settings made before it was
                // last switched off are not kept.
                if(moreSettingSwitch.isOpen()){
                    findViewById(R.id.regist_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultText.setVisibility(View.GONE);
                    //重置数据
                    resetSettingsView();
                }else{
                    findViewById(R.id.regist_more_setting_layout).setVisibility(View.GONE);
                    defaultText.setVisibility(View.VISIBLE);
                }
            }
        });


        maxItemEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("initMoreSettingView >>> mVoteMaxItemET afterTextChanged inputText = %s", maxItemEdit.getText().toString());
                // Keeps the cursor at the end after each change, including the text set by the
                // plus and minus buttons.
                maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
            }
        });

        maxItemEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    // The "不限" text means no limit; focusing or tapping the field replaces it with
                    // 1 and switches to number input so the user can type a count.
                    if(maxItemEdit.getText().toString().equals("不限")){
                        maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        maxItemEdit.setText("1");
                    }

                }
            }
        });
        maxItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(maxItemEdit.getText().toString().equals("不限")){
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    maxItemEdit.setText("1");
                }
            }
        });


        PrintButton incBtn = (PrintButton)findViewById(R.id.regist_inc_btn);
        PrintButton decBtn = (PrintButton)findViewById(R.id.regist_dec_btn);

        incBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputText = maxItemEdit.getText().toString();

                Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);

                // Plus button: no limit becomes 1, an empty field becomes 1, and a number goes up
                // by one, for example 3 becomes 4.
                if(inputText.equals("不限")){
                    maxItemEdit.setText("1");
                }else if(!TextUtils.isEmpty(inputText)){
                    int inputNumber = Integer.parseInt(inputText);
                    maxItemEdit.setText(String.valueOf(inputNumber + 1));
                } else{
                    maxItemEdit.setText(String.valueOf(1));
                }

                maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        decBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String inputText = maxItemEdit.getText().toString();

                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);

                maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                // Minus button: 1 becomes the no-limit text with text input type, a larger number
                // goes down by one, and an empty field or the no-limit text is left unchanged, so
                // the value never drops below 1 as a number.
                if(inputText.equals("1")) {
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    maxItemEdit.setText("不限");
                } else if(!TextUtils.isEmpty(inputText) && !inputText.equals("不限")){
                    int inputNumber = Integer.parseInt(inputText);
                    maxItemEdit.setText(String.valueOf(inputNumber - 1));
                }
            }
        });

        findViewById(R.id.regist_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                showEndTimeDialog();
            }
        });

        findViewById(R.id.regist_result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                showResultVisibleDialog();
            }
        });

    }

    /**
     * 更新设置文案
     */
    private void refreshConfigText(){
        // Shows the widget's recipient summary on the collapsed settings row; it does nothing
        // before the widget exists.
        if (null != configWidget) {
            String text = configWidget.getSendToSummary();
            settingText.setText(text);
        }
    }

    /**
     * Switches the settings panel between open and closed, and swaps the title button between OK
     * and publish to match.
     */
    private void toggleSettingView() {
        if (View.GONE == settingSubView.getVisibility()) {
            // 展开
            settingSubView.setVisibility(View.VISIBLE);
            settingExpandIcon.setVisibility(View.VISIBLE);
            settingCollapseIcon.setVisibility(View.GONE);
            // While the panel is open, the title button only closes it, so publishing needs the
            // panel closed first.
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSettingView();
                }
            });

        } else {
            // 关闭
            settingSubView.setVisibility(View.GONE);
            settingExpandIcon.setVisibility(View.GONE);
            settingCollapseIcon.setVisibility(View.VISIBLE);

            // Closing the panel commits the widget's choices into the fields, then updates the
            // default hint and summary from them; the order matters because both read overdueTime
            // or the widget.
            readConfigValues();
            updateDeadlineHint();
            refreshConfigText();
            setSecondTextBtn("发布", new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   hideKeyboard();
                   publishNotice();
               }
           });
        }
    }

    /**
     * 更新说明句
     */
    private void updateDeadlineHint() {
        // Example: with no expiry the hint says signup stays open forever; with an expiry it shows
        // the expiry time, formatted yyyy-MM-dd HH:mm, as the signup end.
        if (0 == overdueTime) {
            defaultText.setText("默认不限制报名人数，报名永久有效，报名结果始终可见");
        } else {
            String time = TimeUtils.formatDateTimeWithPattern(overdueTime, "yyyy-MM-dd HH:mm");
            defaultText.setText("默认不限制报名人数，报名(" + time + ")结束，报名结果始终可见");
        }
    }

    private void resetSettingsView(){
        // Each view is null-checked before use.
        if(null != maxItemEdit){
            maxItemEdit.setText("不限");
            maxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if(null != endTimeText){
            // Shows the notice expiry, not pickedTime, so a time picked earlier is no longer
            // displayed after a reset even though pickedTime keeps it for the next dialog.
            showEndTime(overdueTime);
        }
        if(null != resultText){
            resultText.setText("始终可见");

        }

    }

    /**
     * Copies the widget's current choices into the fields used for sending. Each key is unboxed
     * into a primitive, so buildNoticeValues must supply every one of them or this method throws.
     */
    private void readConfigValues() {
        ContentValues returnValues = configWidget.buildNoticeValues();

        containMyOrg = returnValues.getAsBoolean("iscontainmyorg");
        sendLevel = NoticeBoardLevel.getType(returnValues.getAsInteger("noticelevel"));
        subIds = returnValues.getAsString("sub_ids");	    // 选中的下属组织id集合
        subIdCount = returnValues.getAsInteger("sub_id_count");     // 选中的下属组织数量
        overdueTime = returnValues.getAsLong("overdue_time");
        sendToUserLevels = returnValues.getAsString("send_to_user_levels"); // 发送到哪些人

        sendSmsOpen = returnValues.getAsBoolean("send_sms_open");
        isSendSmsAll = returnValues.getAsBoolean("is_send_sms_all");

        needConfirm = returnValues.getAsBoolean("need_confirm");// 是否需要确认
        anonymityState = returnValues.getAsInteger("anonymity_state");
    }

    /**
     * SMS text sent for the cost quote; set in the SMS edit dialog and later shown in the cost
     * confirm dialog.
     */
    private String smsContent = "";	   // 短信公告内容

    /**
     * 显示结果可见属性选择对话框
     */
    private void showResultVisibleDialog() {
        // Kept in a field so the item click below can dismiss it.
        listDialog = new CustomDialog(this);
        listDialog.show();
        Window window = listDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // Full screen width at the bottom makes the dialog act as a bottom sheet.
        lp.width = getScreenWidth();
        window.setAttributes(lp);
        ListView resultLv = (ListView)window.findViewById(R.id.dialog_list_no_header_lv);

        resultLv.setAdapter(new DialogListAdapterBottom(NoticeSignupEditgActivity.this, R.array.signup_config_result_is_see));
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != listDialog)
                    listDialog.dismiss();

                setResultVisibility(position);
            }
        });
    };

    /**
     * 打开图片选择框
     */
    private void openPicPicker(){
        // The result comes back through onActivityResult.
        AppNavigator.openImagePicker(this, false);
    }

    /**
     * 显示结束时间对话框
     */
    private void showEndTimeDialog(){
        // Listeners are attached before calendar is set further down, which works because they
        // only run on later clicks; setupTimePicker is called last because it reads calendar.
        timePickerDialog = new CustomDialog(this);
        timePickerDialog.show();
        Window window = timePickerDialog.getWindow();

        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        TextView timePickerTitle = (TextView)window.findViewById(R.id.time_picker_title);
        timePickerTitle.setText("选择报名结束时间");

        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long time = getPickedTime();
                // A picked time later than a non-zero notice expiry is refused and the dialog
                // stays open; otherwise it becomes pickedTime and is shown.
                if(overdueTime > 0 && time > overdueTime){
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this,"报名的有效时间不能大于公告的有效时间");
                }else{
                    if(null != timePickerDialog){
                        timePickerDialog.dismiss();
                    }
                    pickedTime = time;
                    showEndTime(pickedTime);
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != timePickerDialog){
                    timePickerDialog.dismiss();
                }
                // Cancel forgets any picked time and shows the expiry again, so "永久有效" is shown
                // when there is no expiry.
                pickedTime = 0;
                showEndTime(overdueTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back one month only when TimeUtils.isSameMonth reports false for the
                // working date; the right arrow has no such limit.
                if(!TimeUtils.isSameMonth(calendar.getTimeInMillis())){
                    calendar.add(Calendar.MONTH, -1);
                    setupTimePicker(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                setupTimePicker(timePickerDialog.getWindow());
            }
        });

        calendar = Calendar.getInstance();

        // Starting date: the last picked time, else now plus 7 days when there is no expiry, else
        // the expiry itself. 7 * 24 * 3600 * 1000 is 604800000, which still fits in int before it
        // is added to the long.
        if(pickedTime > 0){
            calendar.setTimeInMillis(pickedTime);
        }else{

            if(0 == overdueTime){
                long time = TimeUtils.getCurrentTimeMillis();
                calendar.setTimeInMillis(time + 7 * 24 * 3600 * 1000);
            }else{
                calendar.setTimeInMillis(overdueTime);
            }

        }
        setupTimePicker(window);
    }

    /**
     * Returns 0 only when no dialog has ever been opened.
     */
    private long getPickedTime() {
        if(null != calendar){
            return calendar.getTimeInMillis();
        }
        return 0;
    }


    /**
     * 发布公告
     */
    private void publishNotice() {
        // Checks run in order: network, title, description, then config, limit and close time; the
        // first failure shows a toast and stops with nothing sent.
        hideKeyboard();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }



        title = titleEdit.getText().toString();
        desc = descEdit.getText().toString();

        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showToastText(this, "请输入标题");
            return;
        }

        if (TextUtils.isEmpty(desc.trim())) {
            ToastUtils.showToastText(this, "请输入报名说明");
            return;
        }

        // Refreshes the recipient and SMS fields from the widget, because the user may publish
        // without ever closing the settings panel.
        readConfigValues();

        int userCountLimit = 0;
        String countStr = maxItemEdit.getText().toString();
        Timber.i("sendNotice >>> countStr = %s",countStr);
        // The no-limit text, an empty field or "null" give 0, which stands for no limit; any other
        // text must be an integer or parseInt throws.
        if(!TextUtils.isEmpty(countStr) && !countStr.equals("不限") && !TextUtils.equals(countStr, "null")){
            userCountLimit = Integer.parseInt(countStr);
        }

        long closeTime = 0;
        long currentMillis = TimeUtils.getCurrentTimeMillis();
        if(moreSettingSwitch.isOpen()){

            String closeTimeStr = endTimeText.getText().toString();
            // The close time is read back from the text shown in endTimeText, so it has minute
            // precision. "Forever" is only allowed when the notice itself never expires.
            if(closeTimeStr.contains("永久有效")){
                if(overdueTime > 0){
                    ToastUtils.showToastWithDuration(NoticeSignupEditgActivity.this, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }else{
                    closeTime = 0;
                }
            } else{
                closeTime = TimeUtils.parseDateTime(closeTimeStr, "yyyy-MM-dd HH:mm");
                // The close time must not already be in the past (beyond the 999 ms slack). When
                // the notice has an expiry, the close time must also be no later than that expiry.
                if(!isNotExpired(closeTime)){
                    ToastUtils.showToastWithDuration(NoticeSignupEditgActivity.this, "报名结束时间不能早于当前时间", Toast.LENGTH_LONG);
                    return;
                }
                if(0 != overdueTime && closeTime > overdueTime){
                    ToastUtils.showToastWithDuration(NoticeSignupEditgActivity.this, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
            }
        } else{
            // With more settings off, signup closes when the notice expires, or never when
            // overdueTime is 0.
            closeTime = overdueTime;
        }

        // Defaults to VISIBLE; with more settings on, the shown text picks the type, and only its
        // ordinal is stored in the def.
        SignupListDef.ResultVibType resultVibType = SignupListDef.ResultVibType.VISIBLE;
        int resultVisible = resultVibType.ordinal();
        if(moreSettingSwitch.isOpen()){
            String resultStr = resultText.getText().toString();
            if(TextUtils.equals(resultStr, "不可见")){
                resultVibType = SignupListDef.ResultVibType.GONE;
                resultVisible = resultVibType.ordinal();
            }else if(TextUtils.equals(resultStr, "报名后可见")){
                resultVibType = SignupListDef.ResultVibType.AFTER_VISIBLE;
                resultVisible = resultVibType.ordinal();
            }else if(TextUtils.equals(resultStr, "始终可见")){
                resultVibType = SignupListDef.ResultVibType.VISIBLE;
                resultVisible = resultVibType.ordinal();
            }
        }


        signupDef = new SignupListDef();
        signupDef.setTitle(title);
        signupDef.setContent(desc);
        signupDef.setUserCountLimit(userCountLimit);
        signupDef.setResultVisibleType(resultVisible);
        signupDef.setCloseTime(closeTime);
        signupDef.setTopImgFileName(topImgFileName);
        signupDef.setTopImgId(topImgId);

        // The SMS path stops here and sends later from handleSmsDeductInfo or the cost dialog,
        // using the signupDef built above.
        if(sendSmsOpen) {
            // 发送短信
            showSmsEditDialog();
            return;
        }
            // 确认对话框
            DialogUtil.showNormalTextDialog(this, "温馨提示", getPublishTipMessage(sendLevel, containMyOrg, subIdCount), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends without an order id and closes the screen at once, without waiting for
                    // the send result event.
                    ApiManager.sendNoticeSignupApi(getMyUid(), orgId, containMyOrg, sendLevel, subIds,overdueTime,parseSendToUsers(sendToUserLevels),"", signupDef,needConfirm,anonymityState);
                    finish();
                }
            });
    }

    /**
     * 构造短信标题
     * @return 短信标题
     */
    private String buildSmsTitle() {
        // Example: for an org named A the title is "[A]发布报名公告：".
        String name = ApiManager.getOrgNameOrUnknown(orgId);

        StringBuffer sb = new StringBuffer()
                .append("")
                .append("[").append(name).append("]")
                .append("发布报名公告：");

        return sb.toString();
    }

    /**
     * 编辑短信内容
     */
    private void showSmsEditDialog() {
        // Asks for the SMS text; the confirm button requests a cost quote, and its reply reaches
        // handleSmsDeductInfo through the WB_GET_NOTICE_SMS_DEDUCT_INFO_API event.
        final CustomDialog smsEditDialog = new CustomDialog(this);
        smsEditDialog.show();
        smsEditDialog.setCanceledOnTouchOutside(true);
        Window window = smsEditDialog.getWindow();

        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView inputText = (TextView)window.findViewById(R.id.input_dlg_title_tv);

        final TextView headerText = (TextView)window.findViewById(R.id.input_dlg_text_header_tv);
        headerText.setVisibility(View.VISIBLE);

        inputText.setText("编辑短信内容");
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

        TextView remarkTV = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        remarkTV.setVisibility(View.GONE);
        headerText.setText(buildSmsTitle());

        final EditText smsEdit = (EditText)window.findViewById(R.id.input_dlg_et);
        smsEdit.setMovementMethod(new ScrollingMovementMethod());

        // Prefills the body with the notice title plus a fixed suffix.
        smsEdit.setText(titleEdit.getText().toString() + "。具体内容请登录示例学堂查看，您可直接回复此短信");

        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);// 离线短信

        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);// 全部发送

        Button sureBtn  = (Button)window.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn= (Button)window.findViewById(R.id.input_dlg_cancel_btn);

        sureBtn.setText("确定");
        cancelBtn.setText("取消");

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The final SMS is the header title, with one fixed bracketed tag removed,
                // followed by the edited body; text that is empty after trimming is refused.
                smsContent = headerText.getText().toString().replace("【示例资讯台】", "") + smsEdit.getText().toString();
                if(TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this, "请输入短信内容");
                    return;
                }

                AppNavigator.hideSoftInput(NoticeSignupEditgActivity.this, smsEdit.getWindowToken());
                smsEditDialog.dismiss();

                // 获取短信扣费包
                OrgApi.getNoticeSmsDeductInfo(
                        getMyUid(),
                        orgId,
                        subIds.toString(),
                        smsContent,
                        containMyOrg,
                        sendLevel.ordinal(),
                        parseSendToUsers(sendToUserLevels),
                        isSendSmsAll
                );
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                smsEditDialog.dismiss();
            }
        });
    }

    /**
     * Uses the title field's window token; before initViews it does nothing.
     */
    public void hideKeyboard(){
        if(titleEdit != null){
            AppNavigator.hideSoftInput(NoticeSignupEditgActivity.this, titleEdit.getWindowToken());
        }
    }

    @Override
    public String getKey(){
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 27 is handled; its result is parsed as a picker result list and passed
        // to onImagesPicked, and other codes are ignored.
        switch (requestCode) {
            case 27:
                List<ContentValues> results = MatisseResultParser.parseResult(data);
                onImagesPicked(results);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // While the settings panel is open, back only closes it, which also runs readConfigValues.
        if(settingSubView != null && settingSubView.getVisibility() == View.VISIBLE){
            // 展开的设定项，先收起来
            toggleSettingView();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_regist_edit_layout);

        // Registered before initData, which sends the first requests, so their reply events are
        // not missed; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initData();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件响应器
     * @param event
     */
    public void onEventMainThread(WbEvent event){
        // Sorts events by action. The upload result needs code 200 and a string payload
        // "guid;sid".
        if(WbEvent.ActionType.WB_UPLOAD_RESOURCE == event.getAction()){
            if(event.getCode() != 200 || null == event.getPayload()) {
                return;
            }

            handleUploadResult((String) event.getPayload());
        } else if(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getAction()){
            if(200 != event.getCode()){
                return;
            }

            // Reloads the widget's org list when the sub-org list arrives.
            if(null != configWidget)
                configWidget.refreshOrgList();

        }else if(WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getAction()) {
            // The waiting dialog is hidden before the code check, so it also closes on errors.
            hideWaittingDialog();
            if (200 != event.getCode()) {
                return;
            }

            handleSmsDeductInfo(event.getPayload());

        }else if(WbEvent.ActionType.WB_SEND_NOTICE_SIGNUP_API == event.getAction()){
            int code = event.getCode();

            // 200 closes the screen; 73102 shows the insufficient balance dialog for the org
            // account; any other code is ignored.
            switch (code) {
                case 200:
                    ToastUtils.showToastText(NoticeSignupEditgActivity.this, "发送成功");
                    finish();
                    break;
                case 73102:
                    // 余额不足
                    DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                    break;
            }
        }
    }

    /**
     * Wheel adapter that shows the integers from min to max; item index i shows min + i, formatted
     * with the optional pattern.
     */
    private class NumberWheelAdapter extends WheelAdapterBase {

        private int				minValue;
        int 		selectedIndex;
        int 		renderPosition;
        private 	float 		scale;

        private String formatPattern = null;

        /**
         * 数字选择控件
         *
         * @param min	最小值
         * @param max	最大值
         * @param curr	当前值
         */
        public NumberWheelAdapter(Context context, int min, int max, int curr)
        {
            super(context, min, max);
            // Stores the passed value for styleItemText to compare against render positions.
            selectedIndex = curr;
            minValue = min;
            setTextSize(16);
            // The screen density is used to scale the item height in getItemView.
            scale = ScreenUtils.getDensity(getApplicationContext());
        }

        public NumberWheelAdapter(Context context, int min, int max, int curr, String formatPattern)
        {
            super(context, min, max);
            this.formatPattern = formatPattern;
            selectedIndex = curr;
            minValue = min;
            // Unlike the other constructor, this one does not call setTextSize itself;
            // setupTimePicker sets it after creating the adapter.
            scale = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent)
        {
            // Remembers the index being drawn so styleItemText can compare it with selectedIndex.
            renderPosition = index;
            TextView textView = null;

            if (cachedView != null) {
                textView = (TextView) cachedView;

            } else {
                textView = new TextView(getApplicationContext());
            }

            // Height is 60 scaled by density / 1.5, for example 80 px at density 2.0.
            textView.setHeight((int) (60 * scale / 1.5f));
            textView.setTextColor(0xff000000);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            return textView;
        }

        @Override
        public CharSequence getItemText(int index)
        {
            // Indexes outside 0 to the item count - 1 give null. Example: day wheel index 0 gives
            // "1", minute wheel index 7 gives "07".
            if(index >= 0 && index < getItemsCount())
            {
                int value = minValue + index;
                if (formatPattern != null) {
                    return String.format(formatPattern, value);
                }
                return Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void styleItemText(TextView itemText) {
            super.styleItemText(itemText);
            // The item whose last rendered index equals selectedIndex is drawn black and every
            // other item grey.
            itemText.setTextColor(
                    (renderPosition == selectedIndex)?0xff000000:0xff878787);

            itemText.setTypeface(Typeface.SANS_SERIF);
        }
    };
}
