/*
 * Lets a user compose a vote-type organization notice, choose its recipients and options, and
 * publish it. The user enters a title, a description, an optional top picture and at least two
 * text or picture options, plus optional extra settings: the maximum number of choices, the end
 * time, anonymity and result visibility. Recipient and SMS settings come from
 * NoticeEditConfigWidget through loadEditConfig. Picked photos return through onActivityResult,
 * are shown locally and uploaded, and the server id then arrives as a WbEvent payload "guid;sid"
 * that is routed to the top picture or to the option with that guid. publishVote validates
 * everything and puts one VoteListDef into voteList. It then either confirms and sends directly,
 * or, when SMS is on, edits the SMS text, fetches the deduction info and sends after a second
 * confirmation driven by that reply event.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.widget.VoteItemView2;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Screen state lives in fields shared by the listeners. The EventBus handler and the dialogs' send
 * calls read those fields at the moment they run, not when the listeners were created.
 */
public class NoticeVoteConfigActivity extends BaseActivity {

    public static final String TAG = "NoticeVoteConfigActivity";

    private RadioGroup voteTypeGroup;
    private EditText titleEt;
    private EditText descEt;
    private LinearLayout itemsContainer;
    private Button commitBtn;
    private TextView anonymityTv;
    private TextView resultTv;
    private ImageView mainPicIv;
    private PieProgressBar mainPicProgress;
    private EditText maxItemEt;
    private PrintButton removePicBtn;

    private View editSettingView; //编辑投票配置入口
    private View configSubView; //编辑投票配置内容
    private View expandIv; //展开
    private View collapseIv; //收缩
    private TextView editSettingTv; //配置摘要
    private TextView defaultSettingTv; //默认设置文字描述

    private CustomDialog pickerDialog;
    private Calendar calendar;

    private CustomDialog anonymityDialog;

    private CustomDialog resultDialog;


    /**
     * Server id of the uploaded top picture. An empty string means no top picture.
     * handleUploadResult sets it when the upload guid is empty, and the remove button clears it.
     */
    private String uploadSid = "";
    /**
     * Local path of the last top picture the user picked. It is set only in onPhotoPicked.
     */
    private String picPath;
    /**
     * File name of the top picture sent with the vote. The remove button sets it to null.
     */
    private String picFileName;

    private WBSwitchButton moreSettingSwitch;
    private TextView endTimeTv;

    /**
     * Kept in the same order as the children of itemsContainer. The order sets each option's
     * 1-based sequence number in publishVote, and the list size is the upper bound for the
     * maximum-choices field.
     */
    private List<VoteItemView2> voteItemViews;

    /**
     * Chooses between text options and picture options. Switching it through the radio group
     * discards all current options.
     */
    private VoteListDef.VoteType voteType;

    private View overlayView;

    private String orgId;

    /**
     * View that the next picked photo belongs to: either mainPicIv or a VoteItemView2. Each picker
     * button sets it just before the picker opens, and onPhotoPicked reads it when the result
     * comes back.
     */
    private View currentPicTarget;

    /**
     * Holds the vote built by the latest publish attempt. Every send path passes this list to
     * ApiManager.sendOrgNoticeBoardVote.
     */
    private List<VoteListDef> voteList;

    /**
     * Notice expiry time copied from the config widget. 0 means the notice never expires, and any
     * non-zero value also caps the vote end time.
     */
    private long overdueTime = 0; //公告有效期
    /**
     * End time confirmed in the picker. 0 means no pick, or the pick was cancelled, and the picker
     * then opens at a computed default.
     */
    private long pickedCloseTime = 0;

    /**
     * Recipient and SMS settings copied from the config widget by loadEditConfig. They are
     * reloaded each time the config panel collapses.
     */
    private boolean isContainMyOrg = false;
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private String subIds = "";
    private int subIdCount = 0;
    private String sendToUserLevels = "";
    private boolean sendSmsOpen = false;
    private boolean isSendSmsAll = false;
    private boolean needConfirm = false;

    private NoticeEditConfigWidget editConfigWidget;

    /**
     * Overwritten by loadEditConfig with the widget's "anonymity_state" value before any send.
     */
    private int anonymityState = 1;
    /**
     * SMS text written in the SMS edit dialog. It is shown again in the deduction confirmation
     * dialog.
     */
    private String smsContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_config_layout);

        // Lets onEventMainThread receive replies to the requests that initData starts. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // initData must run before initViews, because addVoteItems uses voteItemViews and
        // voteType, which initData creates.
        initData();
        initViews();

        Timber.i(" ====== onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Timber.i(" ====== onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 27 is handled; its data is parsed with MatisseResultParser into picked
        // images.
        switch (requestCode) {
            case 27:
                onPhotosPicked(MatisseResultParser.parseResult(data));
                break;
        }
    }

    /**
     * Called on the main thread for each WbEvent. It handles upload results, the lower-level
     * organization list, SMS deduction info and the vote send result, and ignores every other
     * action.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_UPLOAD_RESOURCE == event.getAction()) {
            // A failed upload is ignored here. The upload's ConnectionCallback has already shown
            // the failure on the target view.
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() != null) {
                handleUploadResult((String) event.getPayload());
            }
        } else if (WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (editConfigWidget != null) {
                editConfigWidget.refreshOrgList();
            }
        } else if (WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getAction()) {
            // The waiting dialog is hidden before the code check, so it also disappears when the
            // deduction request fails.
            hideWaittingDialog();
            if (event.getCode() != 200) {
                return;
            }
            handleSmsDeductInfo(event.getPayload());
        } else if (WbEvent.ActionType.WB_SEND_ORG_NOTICE_BOARD_VOTE == event.getAction()) {
            // 200 closes the screen after a toast. 73102 opens the insufficient-balance dialog for
            // this organization's account. Any other code gives no feedback here.
            int code = event.getCode();
            if (code == 200) {
                ToastUtils.showToastText(this, "发送成功");
                finish();
            } else if (code == 73102) {
                DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
            }
        }
    }

    /**
     * Back first closes the keyboard, then a visible overlay, then an open config panel, and only
     * then the screen. Each of the first two cases uses up the back press.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            return;
        }

        if (configSubView != null && configSubView.getVisibility() == View.VISIBLE) {
            toggleSettingView();
            return;
        }

        super.onBackPressed();
    }

    public void hideKeyboard() {
        if (titleEt != null) {
            AppNavigator.hideSoftInput(this, titleEt.getWindowToken());
        }
    }

    /**
     * Starts with text options. Reads the organization id from the intent extra. When the id is
     * empty, neither the lower-level organization list nor the account info is requested.
     */
    private void initData() {
        voteItemViews = new ArrayList<>();
        voteType = VoteListDef.VoteType.VOTE_TEXT;

        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("gbdjek.intent.action.ORGID");
        }

        if (!TextUtils.isEmpty(orgId)) {
            //获取组织直接下级组织
            ApiManager.getDirectlyUnderLowerLevelOrg2List(orgId, "");
            //获取我的组织账户信息
            PaymentApi.getOrgAccountInfo(getMyUid(), orgId);
        }
    }

    /**
     * The order of steps matters. initListeners assigns defaultSettingTv, which
     * updateDefaultSettingText needs. initEditConfigWidget must come before loadEditConfig.
     * loadEditConfig must come before resetMoreSettings and the text updates, because they read
     * overdueTime.
     */
    private void initViews() {
        setHeaderText("编辑投票公告");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                publishVote();
            }
        });

        editSettingView = findViewById(R.id.vote_edit_setting_view);
        configSubView = findViewById(R.id.vote_config_setting_sub_view);
        configSubView.setVisibility(View.GONE);
        expandIv = findViewById(R.id.vote_edit_setting_expand_iv);
        collapseIv = findViewById(R.id.vote_edit_setting_collaps_iv);
        editSettingTv = (TextView) findViewById(R.id.vote_edit_settingtv);

        moreSettingSwitch = (WBSwitchButton) findViewById(R.id.vote_more_setting_cb);

        endTimeTv = (TextView) findViewById(R.id.vote_endtime_tv);

        voteTypeGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);
        titleEt = (EditText) findViewById(R.id.vote_title_et);
        descEt = (EditText) findViewById(R.id.vote_desc_et);
        itemsContainer = (LinearLayout) findViewById(R.id.vote_items_root_view);
        commitBtn = (Button) findViewById(R.id.vote_commit_btn);
        anonymityTv = (TextView) findViewById(R.id.vote_anonymity_tv);
        resultTv = (TextView) findViewById(R.id.vote_result_tv);
        mainPicIv = (ImageView) findViewById(R.id.vote_main_pic_iv);
        maxItemEt = (EditText) findViewById(R.id.vote_max_item_et);
        removePicBtn = (PrintButton) findViewById(R.id.vote_remove_pic_btn);
        mainPicProgress = (PieProgressBar) findViewById(R.id.vote_main_pic_progressbar);

        // The old options are cleared before the type is checked. An unknown id therefore leaves
        // the list empty, while a known id rebuilds two fresh options of the new type.
        voteTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearVoteItems();
                switch (checkedId) {
                    case R.id.vote_radio_pic:
                        voteType = VoteListDef.VoteType.VOTE_PIC;
                        break;
                    case R.id.vote_radio_text:
                        voteType = VoteListDef.VoteType.VOTE_TEXT;
                        break;
                    default:
                        return;
                }
                addVoteItems(voteType);
            }
        });

        initListeners();

        initMoreSettings();
        addVoteItems(voteType);

        initEditConfigWidget();
        loadEditConfig();
        resetMoreSettings();
        updateEditConfigText();
        updateDefaultSettingText();
    }

    /**
     * Summarizes the defaults that publishVote uses while the more-settings switch is off. The end
     * time shown is the notice expiry, or "permanent" when overdueTime is 0.
     */
    private void updateDefaultSettingText() {
        if (0 == overdueTime) {
            defaultSettingTv.setText("默认单选，可匿名，投票永久有效，投票结果始终可见");
        } else {
            String timeText = TimeUtils.formatDateTimeWithPattern(overdueTime, "yyyy-MM-dd HH:mm");
            defaultSettingTv.setText("默认单选，可匿名，" + timeText + "结束，投票结果始终可见");
        }
    }

    /**
     * Opens or closes the recipient config panel. While it is open, the header button becomes an
     * OK button that closes it again. Closing reloads the widget's values into the fields,
     * refreshes both summaries and puts back the publish button.
     */
    private void toggleSettingView() {
        if (View.GONE == configSubView.getVisibility()) {
            configSubView.setVisibility(View.VISIBLE);
            expandIv.setVisibility(View.VISIBLE);
            collapseIv.setVisibility(View.GONE);

            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSettingView();
                }
            });
        } else {
            configSubView.setVisibility(View.GONE);
            expandIv.setVisibility(View.GONE);
            collapseIv.setVisibility(View.VISIBLE);

            loadEditConfig();
            updateDefaultSettingText();
            updateEditConfigText();

            setSecondTextBtn("发布", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    publishVote();
                }
            });
        }
    }

    /**
     * Shows the widget's recipient summary in the collapsed setting row.
     */
    private void updateEditConfigText() {
        if (editConfigWidget != null) {
            String text = editConfigWidget.getSendToSummary();
            editSettingTv.setText(text);
        }
    }

    /**
     * Wires up the maximum-choices field, its plus and minus buttons, and the end-time, result and
     * anonymity rows.
     */
    private void initMoreSettings() {
        maxItemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the value between 1 and the number of options. For example, with 2
                // options, typing "5" shows a toast and sets "2". That setText runs this watcher
                // again with "2", which passes both checks.
                String inputText = maxItemEt.getText().toString();
                Timber.i("initMoreSettingView >>> mVoteMaxItemET afterTextChanged inputText = %s", inputText);
                if (!TextUtils.isEmpty(inputText)) {
                    int inputInt = Integer.parseInt(inputText);
                    if (inputInt > voteItemViews.size()) {
                        ToastUtils.showToastText(NoticeVoteConfigActivity.this, "最多选" + voteItemViews.size() + "项");
                        maxItemEt.setText(String.valueOf(voteItemViews.size()));
                    }

                    if (inputInt == 0) {
                        ToastUtils.showToastText(NoticeVoteConfigActivity.this, "最少选" + 1 + "项");
                        maxItemEt.setText(String.valueOf(1));
                    }
                }


                // Every edit and every reset moves the cursor to the end of the text.
                maxItemEt.setSelection(maxItemEt.getText().toString().length());
            }
        });


        // Fills an empty field with "1" whenever focus changes, whether it is gained or lost.
        maxItemEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(maxItemEt.getText().toString())) {
                    maxItemEt.setText("1");
                }
            }
        });

        PrintButton incBtn = (PrintButton) findViewById(R.id.vote_inc_btn);
        PrintButton decBtn = (PrintButton) findViewById(R.id.vote_dec_btn);

        // Raises the value by one, up to the number of options. An empty field becomes "1".
        incBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = maxItemEt.getText().toString();
                Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                if (!TextUtils.isEmpty(inputText)) {
                    int inputInt = Integer.parseInt(inputText);
                    if (inputInt < voteItemViews.size()) {
                        maxItemEt.setText(String.valueOf(inputInt + 1));
                        maxItemEt.setSelection(maxItemEt.getText().toString().length());
                    } else {
                        ToastUtils.showToastText(NoticeVoteConfigActivity.this, "最多选" + voteItemViews.size() + "项");
                    }
                } else {
                    maxItemEt.setText(String.valueOf(1));
                }
            }
        });

        // Lowers the value by one. Going from 1 sets "0", which the watcher turns back into "1"
        // with the minimum toast, so the value cannot stay below 1.
        decBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = maxItemEt.getText().toString();
                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                if (!TextUtils.isEmpty(inputText)) {
                    int inputInt = Integer.parseInt(inputText);
                    if (inputInt > 0) {
                        maxItemEt.setText(String.valueOf(inputInt - 1));
                        maxItemEt.setSelection(maxItemEt.getText().toString().length());
                    } else {
                        ToastUtils.showToastText(NoticeVoteConfigActivity.this, "最少选" + 1 + "项");
                    }
                } else {
                    maxItemEt.setText(String.valueOf(1));
                }
            }
        });

        findViewById(R.id.vote_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showEndTimePicker();
            }
        });

        findViewById(R.id.vote_result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showResultDialog();
            }
        });

        findViewById(R.id.vote_anonymity_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showAnonymityDialog();
            }
        });
    }

    /**
     * Puts the more-settings controls back to their defaults: max 1, the notice expiry as the end
     * time, anonymity allowed, results always visible. pickedCloseTime is left unchanged, so the
     * picker still reopens at an earlier pick.
     */
    private void resetMoreSettings() {
        if (maxItemEt != null) {
            maxItemEt.setText("1");
        }

        if (endTimeTv != null) {
            setEndTimeText(overdueTime);
        }

        if (anonymityTv != null) {
            anonymityTv.setText("可匿名");
        }

        if (resultTv != null) {
            resultTv.setText("始终可见");
        }
    }

    /**
     * The widget is tied to this organization and to the vote notice message type. Tapping the
     * empty config view opens or closes the panel.
     */
    private void initEditConfigWidget() {
        editConfigWidget = new NoticeEditConfigWidget(this, orgId, MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());
        findViewById(R.id.notice_edit_config_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });
    }

    /**
     * Copies every setting from the widget's ContentValues. Each key must be present, because
     * unboxing a missing Boolean, Integer or Long throws NullPointerException.
     */
    private void loadEditConfig() {
        ContentValues contentValues = editConfigWidget.buildNoticeValues();
        isContainMyOrg = contentValues.getAsBoolean("iscontainmyorg");
        noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(contentValues.getAsInteger("noticelevel"));
        subIds = contentValues.getAsString("sub_ids");
        subIdCount = contentValues.getAsInteger("sub_id_count");
        overdueTime = contentValues.getAsLong("overdue_time");
        sendToUserLevels = contentValues.getAsString("send_to_user_levels");
        sendSmsOpen = contentValues.getAsBoolean("send_sms_open");
        isSendSmsAll = contentValues.getAsBoolean("is_send_sms_all");
        needConfirm = contentValues.getAsBoolean("need_confirm");
        anonymityState = contentValues.getAsInteger("anonymity_state");
    }

    private void initListeners() {

        // The LengthFilter stops input at 40 characters, so the toast appears once the title
        // reaches that limit.
        titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = titleEt.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() >= 40) {
                        ToastUtils.showToastText(NoticeVoteConfigActivity.this, "投票标题最长40个字");
                    }
                }
            }
        });

        // Returning true consumes the IME Done action and Enter key events, so they have no
        // further effect on the title field.
        titleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });


        removePicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Removing the picture hides it and clears uploadSid and picFileName, so no top
                // picture is sent on publish.
                uploadSid = "";
                picFileName = null;
                mainPicIv.setImageDrawable(null);
                findViewById(R.id.vote_main_pic_view).setVisibility(View.GONE);
                removePicBtn.setVisibility(View.GONE);
                findViewById(R.id.vote_add_pic_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
            }
        });

        // The description field stays hidden until its row is tapped. The tap then shows the
        // field, hides the add prompt and moves focus into the field.
        findViewById(R.id.vote_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descEt.setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_desc_btn).setVisibility(View.GONE);
                findViewById(R.id.vote_add_desc_tv).setVisibility(View.GONE);
                descEt.setFocusable(true);
                descEt.setFocusableInTouchMode(true);
                descEt.requestFocus();
            }
        });

        // Marks the top picture as the destination before the picker opens, so that onPhotoPicked
        // routes the result there.
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                currentPicTarget = mainPicIv;
                openImagePicker();
            }
        });

        // Adds one more option of the current type. Each option added this way can later be
        // removed, because the total is then above two.
        findViewById(R.id.vote_add_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVoteItem(voteType);
            }
        });



        // The more-settings switch starts off, with the default summary text shown.
        // defaultSettingTv is assigned here, before initViews calls updateDefaultSettingText.
        moreSettingSwitch.setState(false);
        findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
        defaultSettingTv = (TextView) findViewById(R.id.notice_vote_default_tv);
        defaultSettingTv.setVisibility(View.VISIBLE);
        moreSettingSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                //设置开启关闭
                if (moreSettingSwitch.isOpen()) {
                    resetMoreSettings();
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultSettingTv.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
                    defaultSettingTv.setVisibility(View.VISIBLE);
                }
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                publishVote();
            }
        });

        editSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });

        configSubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });
    }

    /**
     * Empties the container and the list together, so the two stay in step.
     */
    private void clearVoteItems() {
        itemsContainer.removeAllViews();
        voteItemViews.clear();
    }

    /**
     * Adds the two starting options. The state and the image-pick listener follow the voteType
     * field. Each option gets a random UUID guid, which handleUploadResult later matches to route
     * an uploaded picture's id.
     */
    private void addVoteItems(VoteListDef.VoteType type) {
        for (int i = 0; i < 2; i++) {

            final VoteItemView2 itemView = new VoteItemView2(this);

            itemView.setVoteItemGuid(UUID.randomUUID().toString());

            itemView.setHinttext("选项" + (i + 1) + "，最多20字");
            itemView.setRemoveLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeVoteItem(itemView);
                }
            });

            if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
                itemView.setState(VoteItemView2.goneState);
            } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
                itemView.setState(VoteItemView2.visibleState);
                itemView.setImageLinster(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        currentPicTarget = itemView;
                        openImagePicker();
                    }

                });
            }

            itemsContainer.addView(itemView);
            voteItemViews.add(itemView);
        }

        // With only two options, every remove button is hidden.
        updateItemsRemovable();
    }

    /**
     * Appends one option. Its hint is numbered after it joins the list; for example, a third
     * option gets "选项3". Input is then enabled on it.
     */
    private void addVoteItem(VoteListDef.VoteType type) {
        final VoteItemView2 itemView = new VoteItemView2(this);

        itemView.setVoteItemGuid(UUID.randomUUID().toString());

        itemView.setRemoveLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVoteItem(itemView);
            }
        });

        if (type == VoteListDef.VoteType.VOTE_TEXT) {
            itemView.setState(VoteItemView2.goneState);
        } else if (type == VoteListDef.VoteType.VOTE_PIC) {
            itemView.setState(VoteItemView2.visibleState);
            itemView.setImageLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    currentPicTarget = itemView;
                    openImagePicker();
                }
            });
        }

        voteItemViews.add(itemView);
        itemView.setHinttext("选项" + voteItemViews.size() + "，最多20字");
        itemsContainer.addView(itemView);
        itemView.enableInput();
        updateItemsRemovable();
    }

    /**
     * Removes the option, renumbers the remaining hints from 1, and lowers the maximum-choices
     * value if it now exceeds the count. For example, with 4 options and a max of 4, removing one
     * sets the max to 3.
     */
    private void removeVoteItem(VoteItemView2 itemView) {
        itemsContainer.removeView(itemView);
        voteItemViews.remove(itemView);
        if (voteItemViews != null && voteItemViews.size() > 0) {

            for (int i = 0; i < voteItemViews.size(); i++) {
                voteItemViews.get(i).setHinttext("选项" + (i + 1) + "，最多20字");
            }
        }

        if (maxItemEt != null && !TextUtils.isEmpty(maxItemEt.getText().toString())) {
            int maxItem = Integer.parseInt(maxItemEt.getText().toString());
            if (maxItem > voteItemViews.size()) {
                maxItemEt.setText(String.valueOf(voteItemViews.size()));
            }
        }
        updateItemsRemovable();
    }

    /**
     * Remove buttons appear only when there are more than two options, so the UI never goes below
     * two.
     */
    private void updateItemsRemovable() {
        if (voteItemViews != null && voteItemViews.size() > 0) {
            for (VoteItemView2 itemView : voteItemViews) {
                if (voteItemViews.size() <= 2) {
                    itemView.hideRemoveButton();
                } else {
                    itemView.showRemoveButton();
                }
            }
        }
    }

    /**
     * 0 is shown as "永久有效". publishVote later detects that text to mean no end time.
     */
    private void setEndTimeText(long time) {
        if (0 == time) {
            endTimeTv.setText("永久有效");
            return;
        }

        endTimeTv.setText(TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Builds a new bottom sheet of day, hour and minute wheels on each call. The wheels edit the
     * calendar field directly, and the arrows move it by one month and rebuild the wheels.
     */
    private void showEndTimePicker() {
        pickerDialog = new CustomDialog(this);
        pickerDialog.show();

        Window window = pickerDialog.getWindow();

        window.setContentView(R.layout.time_picker_control_layout);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.width = getScreenWidth();
        window.setAttributes(params);

        pickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long selectTime = getPickedTime();
                // When the notice has an expiry, a picked time after it is rejected and the dialog
                // stays open.
                if (overdueTime > 0 && selectTime > overdueTime) {
                    ToastUtils.showToastText(NoticeVoteConfigActivity.this, "投票的有效时间不能大于公告的有效时间");
                    return;
                }

                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }

                // Stores the pick and shows it as "yyyy-MM-dd HH:mm". publishVote parses this
                // displayed text back, so seconds are dropped.
                setEndTimeText(pickedCloseTime = selectTime);
            }
        });

        pickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                // Cancelling forgets any earlier pick and shows the notice expiry again, or "永久有效"
                // when it is 0.
                pickedCloseTime = 0;
                setEndTimeText(overdueTime);
            }
        });

        pickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is blocked when TimeUtils.isSameMonth reports true for the shown
                // time.
                if (TimeUtils.isSameMonth(calendar.getTimeInMillis())) {
                    return;
                }
                calendar.add(Calendar.MONTH, -1);
                initTimePicker(pickerDialog.getWindow());
            }
        });

        pickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                initTimePicker(pickerDialog.getWindow());
            }
        });

        // The calendar is created after the listeners are set. That works because the listeners
        // read the field only when a button is clicked.
        calendar = Calendar.getInstance();
        // The picker starts at the earlier pick if there is one. Otherwise it starts one week from
        // now (604800000 ms = 7 × 24 × 3600 × 1000) when the notice never expires, or else at the
        // notice expiry.
        if (pickedCloseTime > 0) {
            calendar.setTimeInMillis(pickedCloseTime);
        } else if (0 == overdueTime) {
            // 默认一周后
            long twoDayMill = TimeUtils.getCurrentTimeMillis() + 604800000L;
            calendar.setTimeInMillis(twoDayMill);
        } else {
            calendar.setTimeInMillis(overdueTime);
        }

        initTimePicker(window);

    }

    /**
     * Returns 0 before any picker has been opened.
     */
    private long getPickedTime() {
        if (calendar != null) {
            return calendar.getTimeInMillis();
        }

        return 0;
    }

    /**
     * Allows up to 999 ms of lateness. For example, a time 500 ms in the past gives 499 ≥ 0, which
     * counts as future.
     */
    private boolean isFutureTime(long time) {
        return (time - System.currentTimeMillis() + 999) >= 0 ? true : false;
    }

    /**
     * Builds the three wheels from the calendar's current fields. The day wheel covers 1 to the
     * month's actual maximum, so its item index is the day minus 1. After a month change,
     * Calendar.add may have clamped the day, for example from the 31st to the last day of a
     * shorter month.
     */
    private void initTimePicker(Window window) {
        if (window == null) {
            return;
        }

        int selectedHour;
        int selectedMins;
        int selectedDay;
        int maxDay;

        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMins = calendar.get(Calendar.MINUTE);
        selectedDay = calendar.get(Calendar.DATE);
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        TextView monthTv = (TextView) window.findViewById(R.id.time_picker_month);
        monthTv.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));


        final WheelView dayW = (WheelView) window.findViewById(R.id.time_picker_day);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, maxDay, selectedDay);
        dayAdapter.setTextSize(16);
        dayW.setViewAdapter(dayAdapter);
        dayW.setDrawShadows(true);
        dayW.setVisibleItems(3);
        dayW.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        dayW.setWheelBackground(R.drawable.wheel_gray_bg);
        dayW.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView hourW = (WheelView) window.findViewById(R.id.time_picker_hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, selectedHour);
        hourAdapter.setTextSize(16);
        hourW.setViewAdapter(hourAdapter);
        hourW.setDrawShadows(true);
        hourW.setVisibleItems(3);
        hourW.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hourW.setWheelBackground(R.drawable.wheel_gray_bg);
        hourW.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView minsW = (WheelView) window.findViewById(R.id.time_picker_mins);
        NumericWheelAdapter minsAdapter = new NumericWheelAdapter(this, 0, 59, selectedMins, "%02d");
        minsAdapter.setTextSize(16);
        minsW.setViewAdapter(minsAdapter);
        minsW.setCyclic(true);
        minsW.setDrawShadows(true);
        minsW.setVisibleItems(3);
        minsW.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        minsW.setWheelBackground(R.drawable.wheel_gray_bg);
        minsW.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourW.setCurrentItem(selectedHour);
        minsW.setCurrentItem(selectedMins);
        dayW.setCurrentItem(selectedDay - 1);

        //当日期滚轮滚动触发
        dayW.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.DATE, dayW.getCurrentItem() + 1);
            }
        });

        //当小时滚轮滚动触发
        hourW.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, hourW.getCurrentItem());
            }
        });

        //当分钟滚轮滚动时触发
        minsW.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, minsW.getCurrentItem());
            }
        });
    }

    /**
     * Shows the anonymity choices from R.array.vote_config_anonymity. The chosen position only
     * changes the label text.
     */
    private void showAnonymityDialog() {
        anonymityDialog = new CustomDialog(this);
        anonymityDialog.show();

        Window window = anonymityDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.width = getScreenWidth();
        window.setAttributes(params);

        ListView anonymityList = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        anonymityList.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_anonymity));

        anonymityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (anonymityDialog != null) {
                    anonymityDialog.dismiss();
                }

                setAnonymityText(position);
            }
        });
    }

    /**
     * Maps a position to a label. publishVote maps these same labels back to AnonymousType, so the
     * strings in both places must match exactly.
     */
    private void setAnonymityText(int selectPos) {
        switch (selectPos) {
            case 0:
                anonymityTv.setText("可匿名");
                break;
            case 1:
                anonymityTv.setText("禁止匿名");
                break;
            case 2:
                anonymityTv.setText("全部匿名");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the result-visibility choices from R.array.vote_config_result_is_see. The chosen
     * position only changes the label.
     */
    private void showResultDialog() {
        resultDialog = new CustomDialog(this);
        resultDialog.show();

        Window window = resultDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.width = getScreenWidth();
        window.setAttributes(params);

        ListView resultList = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        resultList.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_result_is_see));

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }

                setResultVisibilityText(position);
            }
        });
    }

    /**
     * Positions 0, 1 and 2 become "不可见", "始终可见" and "投票后可见". publishVote compares against these
     * exact strings.
     */
    private void setResultVisibilityText(int selectPos) {
        switch (selectPos) {
            case 0:
                resultTv.setText("不可见");
                break;
            case 1:
                resultTv.setText("始终可见");
                break;
            case 2:
                resultTv.setText("投票后可见");
                break;
            default:
                break;
        }
    }

    private void openImagePicker() {
        AppNavigator.openPhotoPicker(this, false);
    }

    /**
     * Reads the form, works out the settings, validates them, and builds one VoteListDef into
     * voteList. It then either asks for SMS text or shows a publish confirmation. Settings errors
     * are reported before empty-title, empty-description and empty-option errors.
     */
    private void publishVote() {
        final int voteTypen = voteType.ordinal();

        final String voteTitle = titleEt.getText().toString();
        final String voteContent = descEt.getText().toString();
        final String voteTopPicSid = uploadSid;
        final String voteTopPicFileName = picFileName;

        final List<VoteItemDef> voteItemList = new ArrayList<>();

        if (voteItemViews != null && voteItemViews.size() > 0) {

            int itemSeq = 0;
            for (VoteItemView2 itemView : voteItemViews) {
                VoteItemDef itemDef = new VoteItemDef();

                // Sequence numbers start at 1 and follow the on-screen order of the options.
                itemDef.setVoteItemSeq(++itemSeq);

                switch (voteType) {
                    case VOTE_TEXT:
                        itemDef.setTextContent(itemView.getTextContent());
                        break;
                    case VOTE_PIC:
                        Timber.i("sendVote >>> text = %s", itemView.getTextContent());
                        itemDef.setResourceId(itemView.getResourceId());
                        itemDef.setPicDesc(itemView.getTextContent());
                        itemDef.setPicFileName(itemView.getFileName());
                        break;
                    default:
                        break;
                }

                voteItemList.add(itemDef);
            }
        }

        final boolean isMutliSelect;
        int maxMutliSelectCount;

        // The typed maximum is used only while more settings are on. A value of 1 or less means
        // single choice with a maximum of 1. For example, "3" gives multi-select with a maximum of
        // 3, and "0" gives single choice with a maximum of 1.
        if (moreSettingSwitch.isOpen()) {
            String inputText = maxItemEt.getText().toString();
            Timber.i("sendVote >>> inputText = %s", inputText);
            if (!TextUtils.isEmpty(inputText)) {
                maxMutliSelectCount = Integer.parseInt(inputText);
            } else {
                maxMutliSelectCount = 1;
            }


            if (maxMutliSelectCount > 1) {
                isMutliSelect = true;
            } else {
                isMutliSelect = false;
                maxMutliSelectCount = 1;
            }
        } else {
            isMutliSelect = false;
            maxMutliSelectCount = 1;
        }

        TimeUtils.getCurrentTimeMillis();
        final long voteCloseTime;
        // With more settings off, the vote ends when the notice expires. With them on, "永久有效" is
        // refused when the notice has an expiry. A typed time must be in the future and no later
        // than overdueTime, unless overdueTime is 0.
        if (moreSettingSwitch.isOpen()) {
            String endTimeText = endTimeTv.getText().toString();

            if (endTimeText.contains("永久有效")) {
                voteCloseTime = 0;
                //判断投票结束时间是否小于公告结束时间
                if (overdueTime > 0) {
                    ToastUtils.showToastWithDuration(this, "投票结束时间应不大于公告有效期时间", 1);
                    return;
                }

            } else {
                long closeTime = TimeUtils.parseDateTime(endTimeText, "yyyy-MM-dd HH:mm");

                if (0 != overdueTime) {
                    if (!isFutureTime(closeTime) || closeTime > overdueTime) {
                        ToastUtils.showToastWithDuration(this, "投票结束时间应不大于公告有效期时间", 1);
                        return;
                    }
                }

                voteCloseTime = closeTime;
            }
        } else {
            voteCloseTime = overdueTime;
        }


        // Anonymity and result visibility are decoded from the label texts. With the switch off,
        // they stay at the defaults that the default summary describes.
        int antamType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal(); //默认可匿名
        if (moreSettingSwitch.isOpen()) {
            String antamText = anonymityTv.getText().toString();

            if (TextUtils.equals(antamText, "禁止匿名")) {
                antamType = VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(antamText, "可匿名")) {
                antamType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(antamText, "全部匿名")) {
                antamType = VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }
        }

        int voteResutType = VoteListDef.VoteResultType.VISIBLE.ordinal(); //默认始终可见
        if (moreSettingSwitch.isOpen()) {
            String resultText = resultTv.getText().toString();
            if (TextUtils.equals(resultText, "不可见")) {
                voteResutType = VoteListDef.VoteResultType.INVISIBLE.ordinal();
            } else if (TextUtils.equals(resultText, "投票后可见")) {
                voteResutType = VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultText, "始终可见")) {
                voteResutType = VoteListDef.VoteResultType.VISIBLE.ordinal();
            }
        }

        if (TextUtils.isEmpty(voteTitle.trim())) {
            ToastUtils.showToastText(this, "投票标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(voteContent.trim())) {
            ToastUtils.showToastText(this, "投票说明不能为空");
            return;
        }

        // A picture option needs both a resource id, which exists only after its upload reply has
        // been handled, and a description.
        if (voteItemList != null && voteItemList.size() > 0) {

            if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
                for (VoteItemDef item : voteItemList) {
                    if (TextUtils.isEmpty(item.getTextContent())) {
                        ToastUtils.showToastText(this, "投票选项内容不能为空");
                        return;
                    }
                }
            } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
                for (VoteItemDef item : voteItemList) {
                    if (TextUtils.isEmpty(item.getResourceId())) {
                        ToastUtils.showToastText(this, "投票选项图片资源不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(item.getPicDesc())) {
                        ToastUtils.showToastText(this, "投票选项图片描述不能为空");
                        return;
                    }
                }
            }




            final VoteListDef vote = new VoteListDef();

            vote.setVoteType(voteTypen);
            vote.setVoteTitle(voteTitle);
            vote.setVoteContent(voteContent);
            vote.setVoteTopPicSid(voteTopPicSid);
            vote.setVoteTopPicFilename(voteTopPicFileName);
            vote.voteItemList = voteItemList;
            vote.setIsMultiSelect(isMutliSelect);
            // The minimum choice count, the maximum vote count per user and the minimum interval
            // between votes are fixed here and cannot be set on this screen.
            vote.setMinMultiSelect(1);
            vote.setMaxMultiSelect(maxMutliSelectCount);
            vote.setVoteCloseTime(voteCloseTime);
            vote.setAnonymousType(antamType);
            vote.setVoteResultVisibleType(voteResutType);
            vote.setMaxVoteCount(1);
            vote.setOneVoteMinTimespace(0L);

            // voteList holds only the vote built by the latest publish attempt.
            if (voteList == null) {
                voteList = new ArrayList<>();
            }
            voteList.clear();
            voteList.add(vote);

            // With SMS on, sending waits for the SMS text and the deduction reply. Otherwise a
            // confirmation sends right away with an empty order id.
            if (sendSmsOpen) {
                showSmsEditDialog();
            } else {
                DialogUtil.showNormalTextDialog(this, "温馨提示", buildPublishConfirmMessage(noticeLevel, isContainMyOrg, subIdCount), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiManager.sendOrgNoticeBoardVote(orgId, subIds, isContainMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), voteList, "", needConfirm, anonymityState);
                    }
                });
            }

        } else {
            ToastUtils.showToastText(this, "投票选项不能为空");
            return;
        }

    }

    /**
     * Builds the confirmation text from the recipient scope. For example, leaving out the own
     * organization with DIRECTLY_LOWER_ORG_USER and a count of 3 gives "该条公告将发布到3个直属下级组织". Any
     * combination not listed gets the prompt to choose receiving organizations.
     */
    private String buildPublishConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel, boolean isHaveMyOrg, int subIdsCount) {
        if (isHaveMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            return "该条公告将发布到本组织， 确认发布？";
        } else if (isHaveMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            return "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (isHaveMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel){
            return "该条公告将发布到本组织及" + subIdsCount + "个直属下级组织， 确认发布？";
        } else if (!isHaveMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            return "该条公告将发布到" + subIdsCount + "个直属下级组织， 确认发布？";
        } else if (!isHaveMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            return "该条公告将发布到所有下级组织， 确认发布？";
        } else {
            return "请选择接收公告的组织！";
        }
    }

    /**
     * Expects "guid;sid". An empty guid sets the top picture id. Otherwise the sid goes to each
     * option with that guid. For example, ";123" sets uploadSid to "123", and "abc;123" sets
     * option abc's resource id. A payload without ";" throws ArrayIndexOutOfBoundsException, which
     * is caught and logged.
     */
    private void handleUploadResult(String uploadResourceResult) {
        Timber.i("uploadResourceResult >>> ");
        if (TextUtils.isEmpty(uploadResourceResult)) {
            return;
        }

        try {

            String[] guidSid = uploadResourceResult.split(";");

            String guid = guidSid[0];
            String sid = guidSid[1];

            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", guid, sid);

            if (TextUtils.isEmpty(guid)) {
                uploadSid = sid;
            } else {
                if (voteItemViews != null && voteItemViews.size() > 0) {
                    for (VoteItemView2 itemView : voteItemViews) {
                        if (TextUtils.equals(itemView.getVoteItemGuid(), guid)) {
                            Timber.i("uploadResourceResult >>> NoticeVoteItem equals guid");
                            itemView.setResourceId(sid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Uploads the picture as the "data64" string from BitmapUtils.fileToContentValues, tagged with
     * an empty guid for the top picture or with the option's guid. The callback only updates
     * progress and failure views; the sid arrives later through WB_UPLOAD_RESOURCE.
     */
    private void uploadPicture(String path, final View targetView) {
        Timber.i("wbUploadResource >>> imagePath = %s", path);

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToastText(this, "上传失败");
            return;
        }

        final String curVoteItemGuid;

        if (targetView != null) {
            if (targetView.getId() == R.id.vote_main_pic_iv) {
                curVoteItemGuid = "";
            } else {
                VoteItemView2 voteItemView = (VoteItemView2) targetView;

                if (voteItemView != null) {
                    curVoteItemGuid = voteItemView.getVoteItemGuid();
                } else {
                    curVoteItemGuid = "";
                }
            }
        } else {
            curVoteItemGuid = "";
        }

        Timber.i("wbUploadResource >>> curVoteItemGuid = %s", curVoteItemGuid);

        String data64 = BitmapUtils.fileToContentValues(path).getAsString("data64");

        if (!TextUtils.isEmpty(data64)) {
            String organization = SecurityPreferences.getUploadResourceHttpAddress(getApplicationContext());
            ApiManager.uploadResource(getMyUid(), curVoteItemGuid, data64, organization, new ConnectionCallback() {
                @Override
                public void onConnect() {
                    // onConnect only hides the progress views. The resource id is not known until
                    // the upload event arrives.
                    Timber.i("wbUploadResource >>> onSuccess");

                    if (targetView != null) {
                        if (targetView.getId() == R.id.vote_main_pic_iv) {
                            if (mainPicProgress != null) {
                                mainPicProgress.setVisibility(View.GONE);
                            }
                        } else {
                            VoteItemView2 voteItemView = (VoteItemView2) targetView;
                            if (voteItemView != null) {
                                voteItemView.hideOverlays();
                                voteItemView.setFailTextView(false);
                            }
                        }
                    }
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {

                    Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);

                    if (targetView != null) {
                        if (targetView.getId() == R.id.vote_main_pic_iv) {
                            // The top picture shows progress on a 0–360 pie, and options show it
                            // as a percentage. For example, 512 of 1024 bytes gives 180 and 50.
                            mainPicProgress.setProgress((int) ((float) bytesWritten / totalSize * 360));
                        } else {
                            float progress = (float) bytesWritten / totalSize * 100;

                            VoteItemView2 voteItemView = (VoteItemView2) targetView;

                            if (voteItemView != null) {
                                voteItemView.setProgress((int) progress);
                            }
                        }
                    }
                }

                @Override
                public void onDisconnect() {

                    // Marks the option as failed, or hides the top picture's progress, and shows a
                    // toast. No resource id is stored, so publishVote will block a picture vote
                    // whose option has no id.
                    Timber.i("wbUploadResource >>> onFailure");

                    if (targetView != null) {
                        if (targetView.getId() == R.id.vote_main_pic_iv) {
                            if (mainPicProgress != null) {
                                mainPicProgress.setVisibility(View.GONE);
                            }
                        } else {
                            VoteItemView2 voteItemView = (VoteItemView2) targetView;
                            if (voteItemView != null) {
                                voteItemView.hideOverlays();
                                voteItemView.setFailTextView(true);
                            }
                        }
                    }

                    ToastUtils.showToastText(NoticeVoteConfigActivity.this, "上传失败");
                }
            });
        } else {
            ToastUtils.showToastText(NoticeVoteConfigActivity.this, "上传失败");
        }
    }

    private void loadPicture(String picPath, final ImageView imageView) {

        if (TextUtils.isEmpty(picPath)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        String requestUri;
        if (!picPath.contains("file://")) {
            requestUri = "file://" + Uri.decode(picPath);
        } else {
            requestUri = picPath;
        }

        ImageDisplayHelper.displayDefaultWithListener(requestUri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showToastText(NoticeVoteConfigActivity.this, "照片解析错误");
                imageView.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }

    /**
     * Uses only the first picked image's "path". A null or empty list does nothing.
     */
    private void onPhotosPicked(List<ContentValues> images) {
        Timber.i("photoPickedWithUriResult >>> images = %s", images);
        if (images != null) {
            if (images.size() <= 0) {
                return;
            }

            ContentValues values = images.get(0);
            String path = values.getAsString("path");
            values.getAsString("desc");
            values.getAsString("descColor");
            onPhotoPicked(path);
        }
    }

    /**
     * currentPicTarget must be set, which the picker buttons do before the picker opens. The top
     * picture shows its preview, progress pie and remove button, while an option gets the URI and
     * file name. Both then upload.
     */
    private void onPhotoPicked(String photoPath) {
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        if (currentPicTarget.getId() == R.id.vote_main_pic_iv) {
            currentPicTarget.setVisibility(View.VISIBLE);
            mainPicProgress.setVisibility(View.VISIBLE);
            loadPicture(photoPath, (ImageView) currentPicTarget);
            picPath = photoPath;
            picFileName = FileUtils.getFileName(photoPath);
            findViewById(R.id.vote_add_pic_tv).setVisibility(View.GONE);
            findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
            findViewById(R.id.vote_main_pic_view).setVisibility(View.VISIBLE);
            removePicBtn.setVisibility(View.VISIBLE);
        } else {
            VoteItemView2 itemView = (VoteItemView2) currentPicTarget;
            if (itemView != null) {
                itemView.setImageUri(photoPath);
                itemView.setFileName(FileUtils.getFileName(photoPath));
            }
        }

        uploadPicture(photoPath, currentPicTarget);
    }

    /**
     * 处理获取的上传短信扣费信息
     *
     * @param payload
     */
    private void handleSmsDeductInfo(Object payload) {
        if (payload != null) {
            ContentValues contentValues = (ContentValues) payload;
            String receive_sms_user_count = contentValues.getAsString("receive_sms_user_count");
            String send_sms_count = contentValues.getAsString("send_sms_count");
            String deduct_money = contentValues.getAsString("deduct_money");
            final String order_id = contentValues.getAsString("order_id");
            boolean isCharge = contentValues.getAsBoolean("is_charge");

            // Without a local account record for the organization, the balance shown is "0".
            AccountInfoDef orgAccount = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
            String accountBalance = "0";
            if (orgAccount != null) {
                accountBalance = orgAccount.getAccountBalance();
            }

            // When a charge applies, the detailed SMS dialog shows the counts, the cost and the
            // balance before sending. Otherwise a plain confirmation sends, still passing the
            // returned order id.
            if (isCharge) {
                String orgName = ApiManager.getOrgNameOrUnknown(orgId);

                showSendSmsDialog(smsContent, orgName, receive_sms_user_count, send_sms_count, deduct_money, accountBalance, "短信内容：", order_id);
            } else {
                DialogUtil.showNormalTextDialog(NoticeVoteConfigActivity.this, "温馨提示", buildPublishConfirmMessage(noticeLevel, isContainMyOrg, subIdCount), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiManager.sendOrgNoticeBoardVote(orgId, subIds, isContainMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), voteList, order_id, needConfirm, anonymityState);
                    }
                });
            }
        }
    }

    /**
     * 短信发送确认对话框
     *
     * @param smsContent  短信内容
     * @param nameText    组织名称
     * @param receiveUser 接收短信的用户数量
     * @param smsCount    短信的数量
     * @param smsMoney    扣费的金额
     * @param orgMoney    组织账户余额
     * @param smsHint     短信发送提示
     * @param orderId     订单Id
     */
    private void showSendSmsDialog(final String smsContent, String nameText, String receiveUser, String smsCount, String smsMoney, String orgMoney, String smsHint, final String orderId) {
        final CustomDialog dialog = new CustomDialog(NoticeVoteConfigActivity.this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);
        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ApiManager.sendOrgNoticeBoardVote(orgId, subIds, isContainMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), voteList, orderId, needConfirm, anonymityState);
            }
        });

        View cancelBtn = window.findViewById(R.id.dialog_msg_notice_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView smsContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);
        smsContentTv.setText(smsContent);

        // HTML text in which the recipient count, the SMS count and the amount are highlighted,
        // with smsHint appended at the end.
        String content = "<font color=\"#333333\">您将通过示例学习平台向</font><font color=\"#45c01a\">" + receiveUser + "</font><font color=\"#333333\">人发送短信公告(共计</font><font color=\"#45c01a\">" + smsCount + "</font><font color=\"#333333\"> 条)。将从本组织钱包支付</font><font color=\"#45c01a\">" + smsMoney + "</font><font color=\"#333333\"> 元。" + smsHint + "</font>";

        TextView dialogHeader = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        dialogHeader.setText("温馨提示");
        TextView dialogContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        dialogContentTv.setText(Html.fromHtml(content));

        TextView dialogNameTv = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        dialogNameTv.setText(nameText);

        TextView dialogRemarkTv = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        // Shows the organization's wallet balance followed by the currency unit.
        dialogRemarkTv.setText(orgMoney + "元");
    }

    /**
     * Asks for the SMS text. The header starts as buildSmsHeader's text and the body defaults to
     * the vote title plus a fixed tail. Confirming stores the combined text in smsContent and
     * requests deduction info, whose reply continues in handleSmsDeductInfo.
     */
    private void showSmsEditDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        TextView titleTv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView contentTv = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        contentTv.setVisibility(View.VISIBLE);
        titleTv.setText("编辑短信内容");
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

        TextView remarksTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        remarksTv.setVisibility(View.GONE);

        contentTv.setText(buildSmsHeader());

        final EditText inputEt = (EditText) window.findViewById(R.id.input_dlg_et);
        inputEt.setMovementMethod(new ScrollingMovementMethod());
        View offlineSend = window.findViewById(R.id.input_dlg_offline_send_layout);
        offlineSend.setVisibility(View.GONE);
        View allSelect = window.findViewById(R.id.input_dlg_all_send_layout);
        allSelect.setVisibility(View.GONE);
        inputEt.setText(titleEt.getText().toString() + "。具体内容请登录示例学习平台查看，您可直接回复此短信");

        final Button sureBtn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);
        sureBtn.setText("确定");
        cancelBtn.setText("取消");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed bracketed marker is removed from the header, and the rest is joined with
                // the body. Text that is blank after trimming is refused and the dialog stays
                // open.
                String content = contentTv.getText().toString().replace("【示例资讯】", "");

                smsContent = content + inputEt.getText().toString();

                if (TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showToastText(NoticeVoteConfigActivity.this, "请输入短信内容");
                    return;
                }

                AppNavigator.hideSoftInput(NoticeVoteConfigActivity.this, inputEt.getWindowToken());

                dialog.dismiss();

                OrgApi.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, isContainMyOrg, noticeLevel.ordinal(), parseSubIds(sendToUserLevels), isSendSmsAll);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * For example, organization "A" gives "[A]发布投票公告：".
     */
    private String buildSmsHeader() {
        String orgName = ApiManager.getOrgNameOrUnknown(orgId);
        return new StringBuffer("").append("[").append(orgName).append("]").append("发布投票公告：").toString();
    }

    /**
     * Turns a comma-separated id string into integers, dropping one trailing comma, so "1,2,3,"
     * becomes [1, 2, 3]. An empty or null input gives an empty list. A non-numeric piece,
     * including the empty piece left by "," alone, throws NumberFormatException.
     */
    private List<Integer> parseSubIds(String ids) {
        List<Integer> tempList = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return tempList;
        }

        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        String[] tempIds = ids.split(",");
        if (tempIds != null && tempIds.length > 0) {
            for (String item : tempIds) {
                tempList.add(Integer.parseInt(item));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", tempList);
        return tempList;
    }

    /**
     * Wheel adapter for a numeric range in which item index i shows minValue + i, for example
     * index 4 of the day wheel shows 5. selected holds the value passed in, and position holds the
     * index from the latest getItemView call; styleItemView compares the two to choose black or
     * gray.
     */
    private class NumericWheelAdapter extends WheelAdapterBase {

        // Values
        private float density;
        private int minValue;
        int selected;
        int position;

        // format
        private String format = null;

        /**
         * Constructor
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue,int selectedValue) {
            super(context, minValue, maxValue);
            this.selected = selectedValue;
            this.minValue = minValue;
            setTextSize(16);
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        /** Constructor
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         * @param format the format string
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedValue, String format) {
            // Uses a format string for the item text; for example, "%02d" shows minute 5 as "05".
            // Unlike the other constructor, this one does not set a text size, so callers set it.
            super(context, minValue, maxValue);
            this.format = format;
            this.selected = selectedValue;
            this.minValue = minValue;
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup viewGroup) {
            this.position = index;
            TextView tv = null;
            if (convertView != null) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(getApplicationContext());
            }
            // Sets the item height to density × 40 pixels; for example, density 3 gives 120 px.
            // convertView is reused as a TextView when it is given.
            tv.setHeight((int)((density * 60) / 1.5f));
            tv.setTextColor(Color.BLACK);
            tv.setText(getItemText(index));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return tv;
        }

        @Override
        public CharSequence getItemText(int index) {

            // An index outside 0 to count−1 gives null instead of text.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;

        }

        @Override
        protected void styleItemView(TextView view) {
            super.styleItemView(view);
            view.setTextColor(position == selected ? Color.BLACK : 0xFF878787);
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
