/*
 * Builds and runs a collapsible settings panel that serves three modes, chosen by settingType: 1
 * for a vote, 2 for a sign-up and 3 for a score. A caller first sets the notice expiry with
 * setNoticeValidTime, then calls one of the load methods, which sets the mode, relabels the shared
 * views and fills them from a NoticeParamDef or from defaults. The user edits through steppers,
 * bottom-sheet menus and a time picker, and those handlers write only into the views' text. The
 * matching apply method then parses that text back into the NoticeParamDef and returns false,
 * after a toast, when the end time breaks the notice expiry. In sign-up mode the total and the
 * male and female limit fields keep each other in step through shared focus flags and the
 * totalLinked flag.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.TimePickerHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeSettingPart extends LinearLayout {

    /**
     * The hosting Activity serves as the context for inflating the layout, for toasts and for the
     * bottom menus and time picker.
     */
    private Activity activity;

    private TextView titleTv;
    private PrintButton arrowBtn;
    private TextView countDescTv;
    private EditText maxCountEt;
    private PrintButton incBtn;
    private PrintButton decBtn;
    private TextView endTimeTv;
    private TextView anonymityTv;
    private TextView resultTv;
    private TextView resultDescTv;

    private View settingLayout;

    private View scoreTypeLayout;
    private TextView scoreTypeTv;
    /**
     * The last end time set through setEndtime, in epoch milliseconds, with 0 meaning permanent.
     * It is only handed to the picker as its maxTime argument; the apply methods parse endTimeTv
     * instead.
     */
    private long endTime = 0;
    /**
     * The upper bound for the vote stepper and for clampMaxCount. loadSignupSettings overwrites it
     * with the stored user limit.
     */
    private int maxSelectCount = 2;
    /**
     * The active mode: 1 vote, 2 sign-up, 3 score. Handlers branch on it, so a load method must
     * run before user input for the right branch to be taken.
     */
    private int settingType = 1;
    /**
     * The notice's own expiry in epoch milliseconds; 0 means the notice has none. It is used as
     * the upper limit for every end time and as the default end time in the load methods.
     */
    private long noticeValidTime = 0;
    public NoticeSettingPart(Activity activity) {
        this(activity, null);
    }

    public NoticeSettingPart(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here. It inflates the layout into this view at once,
     * so every view field is set before any public method can be called.
     */
    public NoticeSettingPart(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        initViews();
    }

    /**
     * Optional callback; it is told when the panel expands so the host can, for example, scroll to
     * the reported y position.
     */
    private SettingListener settingListener;

    public void setSettingListener(SettingListener l) {
        this.settingListener = l;
    }

    /**
     * Inflates the layout with this view as the attached parent, looks up the child views once,
     * and wires the header toggle, the three menu rows and the count listeners. The gender fields
     * are not looked up here but in showMaleFemaleViews.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.notice_signup_set_part, this, true);

        titleTv = (TextView) findViewById(R.id.signup_setting_part_title_tv);
        arrowBtn = (PrintButton) findViewById(R.id.signup_setting_part_arrow);
        countDescTv = (TextView) findViewById(R.id.signup_setting_max_count_tv);
        maxCountEt = (EditText) findViewById(R.id.signup_max_item_et);
        decBtn = (PrintButton) findViewById(R.id.signup_dec_btn);
        incBtn = (PrintButton) findViewById(R.id.signup_inc_btn);
        endTimeTv = (TextView) findViewById(R.id.signup_endtime_tv);
        anonymityTv = (TextView) findViewById(R.id.signup_anonymity_tv);
        resultTv = (TextView) findViewById(R.id.signup_result_tv);
        resultDescTv = (TextView) findViewById(R.id.signup_result_desctv);
        settingLayout = findViewById(R.id.signup_setting_layout);

        scoreTypeLayout = findViewById(R.id.score_type_layout);
        scoreTypeTv = (TextView) findViewById(R.id.score_type_tv);

        findViewById(R.id.signup_setting_part_headerview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // 0 is View.VISIBLE, so a click on an open panel collapses it, and any other state
                // (GONE or INVISIBLE) expands it.
                if (0 == settingLayout.getVisibility()) {
                    settingLayout.setVisibility(View.GONE);
                    arrowBtn.setIconText(R.string.wb_icon_list_path_packup);
                } else {
                    settingLayout.setVisibility(View.VISIBLE);
                    arrowBtn.setIconText(R.string.wb_icon_list_path_expand);
                    // Only expansion is reported, with this view's current y offset in its parent
                    // truncated to int; collapsing sends nothing.
                    if (settingListener != null) {
                        settingListener.onSettingChanged(true, (int) getY());
                    }
                }
            }
        });

        findViewById(R.id.signup_endtime_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndTimePicker(endTime);
            }
        });

        findViewById(R.id.signup_anonymity_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnonymityMenu();
            }
        });


        findViewById(R.id.signup_result_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result-visibility options depend on the mode: vote and score offer three
                // choices each, while sign-up offers two. The chosen label is written to resultTv
                // and later matched by text in the apply methods.
                List<ContentValues> dataList = null;
                if (1 == settingType) {
                    dataList = new ArrayList<ContentValues>();
                    ContentValues tmp = new ContentValues();
                    tmp.put("item_str", "不可见");
                    dataList.add(tmp);

                    tmp = new ContentValues();
                    tmp.put("item_str", "始终可见");
                    dataList.add(tmp);

                    tmp = new ContentValues();
                    tmp.put("item_str", "投票后可见");
                    dataList.add(tmp);

                } else if (2 == settingType) {
                    dataList = new ArrayList<ContentValues>();
                    ContentValues tmp = new ContentValues();
                    tmp.put("item_str", "始终可见");
                    dataList.add(tmp);

                    tmp = new ContentValues();
                    tmp.put("item_str", "报名后可见");
                    dataList.add(tmp);

                } else if (3 == settingType) {
                    dataList = new ArrayList<ContentValues>();
                    ContentValues tmp = new ContentValues();
                    tmp.put("item_str", "不可见");
                    dataList.add(tmp);

                    tmp = new ContentValues();
                    tmp.put("item_str", "始终可见");
                    dataList.add(tmp);

                    tmp = new ContentValues();
                    tmp.put("item_str", "评分后可见");
                    dataList.add(tmp);
                }

                // For any settingType other than 1, 2 or 3 dataList stays null and no menu opens.
                if (dataList != null) {
                    showResultVisibleMenu(dataList);
                }

            }
        });

        scoreTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showScoreTypeMenu();
            }
        });

        initCountListeners();
    }

    /**
     * Sign-up only. When true, the total drives the gender fields (male plus female is held at the
     * total). When false, the total is recomputed from the gender fields or shown as "不限".
     */
    private boolean totalLinked = false;
    private boolean totalEditing = false;
    private boolean countEditing = false;

    /**
     * Wires the total field and its steppers. In vote mode the field is a plain 1..maxSelectCount
     * number. In sign-up mode it can also hold the word "不限", and touching it marks the total as
     * the field the user is editing.
     */
    private void initCountListeners() {

        maxCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Vote mode runs on any focus change, gained or lost: an emptied field is refilled
                // with "1", so the stepper and applyVoteSettings always see a number.
                if (1 == settingType) {

                    if (TextUtils.isEmpty(maxCountEt.getText().toString())) {
                        maxCountEt.setText("1");
                    }
                    return;
                } else if (2 == settingType) { //报名

                    // Marks the total as the edited field before any text change, so only this
                    // field's watcher reacts, and links the gender fields to the total.
                    totalFocused = true;
                    maleFocused = false;
                    femaleFocused = false;
                    totalLinked = true;
                    // On gaining focus, "不限" is replaced by "1" and the keyboard is switched to
                    // numeric, so the user starts from a number instead of the word.
                    if (b && maxCountEt.getText().toString().equals("不限")) {
                        maxCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        maxCountEt.setText("1");
                    }
                    return;

                }
            }
        });

        maxCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Keeps the cursor at the end after every change, including the programmatic
                // setText calls the steppers make.
                maxCountEt.setSelection(editable.length());

                // The three focus flags decide which watcher acts. Without this gate, the setText
                // calls made by the gender watchers on this field would echo back and reset the
                // gender fields.
                if (!totalFocused) {
                    return;
                }

                // Any edit to the total while it is the focused field resets both gender limits to
                // "不限". Their watchers ignore the change because maleFocused and femaleFocused are
                // false at this point.
                maleCountEt.setText("不限");
                femaleCountEt.setText("不限");

            }
        });

        incBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Vote increment is capped at maxSelectCount. With the default of 2, "1" becomes
                // "2", while "2" stays "2" and a toast names the limit. An empty field becomes
                // "1".
                if (1 == settingType) {
                    String inputText = maxCountEt.getText().toString();
                    Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                    if (!TextUtils.isEmpty(inputText)) {
                        int d = Integer.parseInt(inputText);
                        if (d < maxSelectCount) {
                            maxCountEt.setText(String.valueOf(d + 1));
                            maxCountEt.setSelection(maxCountEt.getText().toString().length());
                        } else {
                            maxCountEt.setText(String.valueOf(maxSelectCount));
                            ToastUtils.showToastText(activity, "最多选" + maxSelectCount + "项");
                        }
                    } else {
                        maxCountEt.setText(String.valueOf(1));
                    }
                    return;

                } else if (2 == settingType) { // 报名

                    // Sign-up increment has no upper cap. "不限" steps to "1", a number n steps to
                    // n+1, and empty becomes "1". The input type is then set to numeric.
                    totalFocused = true;
                    maleFocused = false;
                    femaleFocused = false;
                    totalLinked = true;
                    String inputText = maxCountEt.getText().toString();
                    Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                    if (inputText.equals("不限")) {
                        maxCountEt.setText("1");
                    } else if (!TextUtils.isEmpty(inputText)) {
                        int d = Integer.parseInt(inputText);
                        maxCountEt.setText(String.valueOf(d + 1));
                    } else {
                        maxCountEt.setText(String.valueOf(1));
                    }
                    maxCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    return;

                }
            }
        });

        decBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Vote decrement stops at 1: "3" becomes "2", "1" stays and shows a toast, and an
                // empty field becomes "1".
                if (1 == settingType) {

                    String inputText = maxCountEt.getText().toString();
                    Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                    if (!TextUtils.isEmpty(inputText)) {
                        int d = Integer.parseInt(inputText);
                        if (d > 1) {
                            maxCountEt.setText(String.valueOf(d - 1));
                            maxCountEt.setSelection(maxCountEt.getText().toString().length());
                        } else {
                            ToastUtils.showToastText(activity, "最少选1项");
                        }
                    } else {
                        maxCountEt.setText(String.valueOf(1));
                    }
                    return;

                } else if (2 == settingType) { //报名

                    // Sign-up decrement treats 1 and 0 as the floor. Either one becomes "不限" with
                    // a text input type, which also unlinks the gender fields; "5" becomes "4".
                    totalFocused = true;
                    maleFocused = false;
                    femaleFocused = false;
                    totalLinked = true;
                    String inputText = maxCountEt.getText().toString();
                    maxCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                    if (inputText.equals("1") || inputText.equals("0")) {
                        maxCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                        maxCountEt.setText("不限");
                        totalLinked = false;
                    }
                    else if (!TextUtils.isEmpty(inputText)) {
                        // The field already shows "不限", so the text is kept and the flag is
                        // cleared to match it.
                        if (inputText.equals("不限")) {
                            totalLinked = false;
                        } else {
                            int d = Integer.parseInt(inputText);
                            maxCountEt.setText(String.valueOf(d - 1));
                        }
                    }

                    return;

                }

            }
        });
    }

    /**
     * Opens the picker with a title chosen by mode. It passes noticeValidTime and the given
     * maxTime to TimePickerHelper, and the result lands in endTime and endTimeTv.
     */
    private void showEndTimePicker(long maxTime) {

        String titleText = "";
        if (1 == settingType) {
            titleText = "选择投票结束时间";
        } else if (2 == settingType) {
            titleText = "选择报名结束时间";
        } else if (3 == settingType) {
            titleText = "选择评分结束时间";
        }

        TimePickerHelper.show(activity, titleText, noticeValidTime, maxTime, new TimePickerHelper.TimePickerCallback() {
            @Override
            public void onCancel() {

                // Cancelling clears the end time to 0 and then overwrites the label with "默认永久有效".
                // That text still contains "永久有效", so the apply methods treat it as a permanent
                // end.
                setEndtime(0);
                setEndTimeText("默认永久有效");
            }

            @Override
            public void onConfirm(long timeMillis) {
                // When the notice has an expiry, a picked time later than it is refused with a
                // mode-specific toast, and the previous end time and label are kept.
                if (noticeValidTime > 0 && timeMillis > noticeValidTime) {
                    if (1 == settingType) {
                        ToastUtils.showToastText(activity, "投票的有效时间不能大于公告的有效时间");
                    } else if (2 == settingType) {
                        ToastUtils.showToastText(activity, "报名的有效时间不能大于公告的有效时间");
                    } else if (3 == settingType) {
                        ToastUtils.showToastText(activity, "评分的有效时间不能大于公告的有效时间");
                    }
                    return;
                }

                setEndtime(timeMillis);
                // A zero pick means permanent and is labelled "永久有效" instead of being formatted as
                // a date. setEndtime has already applied the same rule.
                if (timeMillis == 0) {
                    setEndTimeText("永久有效");
                } else {
                    setEndTimeText(TimeUtils.formatDateTimeWithPattern(timeMillis, "yyyy-MM-dd HH:mm"));
                }
            }

            @Override
            public void onPermanent() {

            }
        });
    }

    /**
     * The two labels shown here are the only values applyScoreSettings tells apart: "五星制" maps to
     * "FiveStars" and anything else to "Percentage".
     */
    private void showScoreTypeMenu() {

        List<ContentValues> data = new ArrayList<>();

        ContentValues cv = new ContentValues();
        cv.put("item_str", "五星制");
        data.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "百分制");
        data.add(cv);

        DialogUtil.showBottomListMenu(activity, data, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                scoreTypeTv.setText(item.getAsString("item_str"));
            }
        });

    }

    /**
     * Each label written to anonymityTv here matches one branch of the text-to-enum mapping in
     * applyVoteSettings and applyScoreSettings.
     */
    private void showAnonymityMenu() {

        List<ContentValues> data = new ArrayList<>();

        ContentValues cv = new ContentValues();
        cv.put("item_str", "可匿名");
        data.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "禁止匿名");
        data.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "全部匿名");
        data.add(cv);

        DialogUtil.showBottomListMenu(activity, data, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                setAnonymityText(item.getAsString("item_str"));
            }
        });
    }

    /**
     * The list is built by the result-row click handler according to settingType, and the chosen
     * label goes to resultTv for the apply methods to parse.
     */
    private void showResultVisibleMenu(List<ContentValues> dataList) {
        DialogUtil.showBottomListMenu(activity, dataList, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                setResultVisibleText(item.getAsString("item_str"));
            }
        });
    }

    /**
     * Reveals the male and female limit rows, looks up their views and wires them.
     * applySignupSettings and the total field's watcher both use maleCountEt and femaleCountEt, so
     * this must be called before either one runs in sign-up mode.
     */
    public void showMaleFemaleViews() {

        findViewById(R.id.signup_setting_male_count_view).setVisibility(View.VISIBLE);
        findViewById(R.id.signup_setting_female_count_view).setVisibility(View.VISIBLE);

        maleCountEt = (EditText) findViewById(R.id.signup_male_max_item_et);
        maleIncBtn = (PrintButton) findViewById(R.id.signup_male_inc_btn);
        maleDecBtn = (PrintButton) findViewById(R.id.signup_male_dec_btn);

        femaleCountEt = (EditText) findViewById(R.id.signup_female_max_item_et);
        femaleIncBtn = (PrintButton) findViewById(R.id.signup_female_inc_btn);
        femaleDecBtn = (PrintButton) findViewById(R.id.signup_female_dec_btn);

        maleCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Any focus change, gained or lost, makes male the active field, so only the male
                // watcher responds to the text changes that follow.
                totalFocused = false;
                maleFocused = true;
                femaleFocused = false;

                // A "不限" field turns into a number when it gains focus. It becomes "0", unless
                // female is already "0", in which case it becomes "1", so the two fields do not
                // both start at zero.
                if (hasFocus && maleCountEt.getText().toString().equals("不限")) {

                    maleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    maleCountEt.setText(femaleCountEt.getText().toString().equals("0") ? "1" : "0");
                }
            }
        });

        maleCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs on every change, even when this field is not active, so the cursor stays at
                // the end after the linked updates made by the other fields.
                maleCountEt.setSelection(editable.length());
                if (!maleFocused) {
                    return;
                }

                // Reads all three counts with -1 passed as the fallback. The branches below treat
                // any negative value as no limit.
                String editor = editable.toString();
                String total = maxCountEt.getText().toString();
                String female = femaleCountEt.getText().toString();

                Integer maleCount = StringUtils2.parseIntOrDefault(editor, -1);
                Integer femaleCount = StringUtils2.parseIntOrDefault(female, -1);
                Integer totalCount = StringUtils2.parseIntOrDefault(total, -1);
                Timber.i("mMaleCountET >>> maleCount = %s, femaleCount = %s, totalCount = %s", maleCount, femaleCount, totalCount);

                // Linked case, example with total 10: male 3 sets female to 7, and male 12 is cut
                // back to 10. Clearing male to an unparsable value unlinks the fields and shows
                // "不限" as the total.
                if (totalLinked) {

                    if (maleCount < 0) {  // 男的输入不限，则总数也不限
                        totalLinked = false;
                        maxCountEt.setText("不限");
                    } else if (maleCount >= 0 && totalCount > 0) {

                        if (maleCount <= totalCount) {
                            femaleCountEt.setText(String.valueOf(totalCount - maleCount));
                        } else {
                            // This setText re-enters the watcher with maleFocused still true. With
                            // total 10 and male reset to 10, the second pass sets female to 0.
                            maleCountEt.setText(String.valueOf(totalCount));
                        }
                    }
                } else {
                    // Unlinked case, where the total follows the gender limits: male 2 and female
                    // 3 show a total of 5, and both at 0 pushes female to 1. If either side is
                    // unlimited, the total shows "不限". The total's watcher does not react because
                    // totalFocused is false.
                    if (maleCount == 0 && femaleCount == 0) {
                        femaleCountEt.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        maxCountEt.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        maxCountEt.setText("不限");
                    }
                }

            }
        });

        femaleCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                totalFocused = false;
                maleFocused = false;
                femaleFocused = true;

                if (hasFocus && femaleCountEt.getText().toString().equals("不限")) {

                    femaleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    femaleCountEt.setText(maleCountEt.getText().toString().equals("0") ? "1" : "0");
                }
            }
        });

        femaleCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                femaleCountEt.setSelection(editable.length());

                if (!femaleFocused) {
                    return;
                }

                String editor = editable.toString();
                String total = maxCountEt.getText().toString();
                String male = maleCountEt.getText().toString();

                Integer maleCount = StringUtils2.parseIntOrDefault(male, -1);
                Integer femaleCount = StringUtils2.parseIntOrDefault(editor, -1);
                Integer totalCount = StringUtils2.parseIntOrDefault(total, -1);
                Timber.i("mFemaleCountET >>> maleCount = %s, femaleCount = %s, totalCount = %s", maleCount, femaleCount, totalCount);

                // Mirror of the male watcher with the roles swapped. With total 10, female 4 sets
                // male to 6; female above the total is cut back to it; an unparsable female value
                // unlinks the fields and shows "不限" as the total.
                if (totalLinked) {

                    if (femaleCount < 0) {  // 女的输入不限，则总数也不限
                        totalLinked = false;
                        maxCountEt.setText("不限");
                    } else if (femaleCount >= 0 && totalCount > 0) {

                        if (femaleCount <= totalCount) {
                            maleCountEt.setText(String.valueOf(totalCount - femaleCount));
                        } else {
                            femaleCountEt.setText(String.valueOf(totalCount));
                        }
                    }
                } else {
                    if (maleCount == 0 && femaleCount == 0) {
                        maleCountEt.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        maxCountEt.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        maxCountEt.setText("不限");
                    }

                }

            }
        });

        // Makes male the active field before editing it, so its watcher drives the linked update.
        // "不限" steps to "0", or "1" if female is "0"; a number steps up by one; empty becomes "0".
        maleIncBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                totalFocused = false;
                maleFocused = true;
                femaleFocused = false;

                maleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = maleCountEt.getText().toString();
                if (inputText.equals("不限")) {
                    maleCountEt.setText(femaleCountEt.getText().toString().equals("0") ? "1" : "0");
                } else if (!TextUtils.isEmpty(inputText)) {
                    int d = Integer.parseInt(inputText);
                    maleCountEt.setText(String.valueOf(d + 1));
                } else {
                    maleCountEt.setText(String.valueOf(0));
                }
            }
        });


        // Male decrement floors at "不限": "0" or empty becomes the word with a text input type, and
        // "3" becomes "2". A field already showing "不限" is left alone.
        maleDecBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                totalFocused = false;
                maleFocused = true;
                femaleFocused = false;

                maleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = maleCountEt.getText().toString();
                if (inputText.equals("0") || inputText.equals("")) {
                    maleCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    maleCountEt.setText("不限");
                } else if (!inputText.equals("不限")) {
                    int d = Integer.parseInt(inputText);
                    maleCountEt.setText(String.valueOf(d - 1));
                }

            }
        });


        // Same stepping as the male increment, applied to the female field, with female marked as
        // the active field.
        femaleIncBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                totalFocused = false;
                maleFocused = false;
                femaleFocused = true;

                femaleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = femaleCountEt.getText().toString();
                if (inputText.equals("不限")) {
                    femaleCountEt.setText(maleCountEt.getText().toString().equals("0") ? "1" : "0");
                } else if (!TextUtils.isEmpty(inputText)) {
                    int d = Integer.parseInt(inputText);
                    femaleCountEt.setText(String.valueOf(d + 1));
                } else {
                    femaleCountEt.setText(String.valueOf(0));
                }
            }
        });


        // Same stepping as the male decrement, applied to the female field: "0" or empty becomes
        // "不限", and a number steps down by one.
        femaleDecBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                totalFocused = false;
                maleFocused = false;
                femaleFocused = true;

                femaleCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                String inputText = femaleCountEt.getText().toString();
                if (inputText.equals("0") || inputText.equals("")) {
                    femaleCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    femaleCountEt.setText("不限");
                } else if (!inputText.equals("不限")) {
                    int d = Integer.parseInt(inputText);
                    femaleCountEt.setText(String.valueOf(d - 1));
                }

            }
        });
    }

    /**
     * Assigned only in showMaleFemaleViews.
     */
    private EditText maleCountEt;
    private PrintButton maleIncBtn;
    private PrintButton maleDecBtn;

    private EditText femaleCountEt;
    private PrintButton femaleIncBtn;
    private PrintButton femaleDecBtn;
    /**
     * At most one of these is set to true by any handler. Each watcher runs its sync logic only
     * when its own flag is set, which stops the three fields' programmatic updates from looping.
     */
    private boolean totalFocused = false;
    private boolean maleFocused = false;
    private boolean femaleFocused = false;

    /**
     * Copies the vote settings from the displayed text into the vote definition. It returns false
     * after a toast when the end time is invalid. It returns true without writing anything when
     * the definition or its vote part is null.
     */
    public boolean applyVoteSettings(NoticeParamDef noticeParamDef) {
        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null) {

            String endTimeStr = endTimeTv.getText().toString();
            long endTime = 0;
            // A permanent end is refused whenever the notice itself expires, because it would
            // outlast the notice.
            if (endTimeStr.contains("永久有效")) {
                if (noticeValidTime > 0) {
                    ToastUtils.showToastWithDuration(activity, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return false;
                }
                endTime = 0;
            } else {
                // The local endTime hides the field of the same name. The value written comes from
                // parsing the label, so endTimeTv must hold either a "永久有效" text or a "yyyy-MM-dd
                // HH:mm" string.
                endTime = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");
                // The end must be in the future (within the one-second rounding) and, with a
                // notice expiry set, no later than that expiry.
                if (!isFutureTime(endTime) || (0 != noticeValidTime && endTime > noticeValidTime)) {
                    ToastUtils.showToastWithDuration(activity, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return false;
                }
            }

            // An empty field counts as 1. Example: "3" gives multi-select with a maximum of 3; "1"
            // or "0" gives single-select with the maximum forced to 1.
            String maxCountStr = maxCountEt.getText().toString();
            Timber.i("sendVote >>> inputText = %s", maxCountStr);
            int maxCount = 1;
            if (!TextUtils.isEmpty(maxCountStr)) {
                maxCount = Integer.parseInt(maxCountStr);
            }
            boolean isMulti = maxCount > 1 ? true : false;
            if (!isMulti) {
                maxCount = 1;
            }

            // Unmatched anonymity text falls back to SELECT_ANONYMOUS. The stored value is the
            // enum ordinal, so reordering AnonymousType would change what gets saved.
            int anonymousType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            String anonymousText = anonymityTv.getText().toString();

            if (TextUtils.equals(anonymousText, "禁止匿名")) {
                anonymousType = VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymousText, "可匿名")) {
                anonymousType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymousText, "全部匿名")) {
                anonymousType = VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }

            // Unmatched result text falls back to VISIBLE, also stored as an ordinal.
            int voteVisibleType = VoteListDef.VoteResultType.VISIBLE.ordinal();
            String voteResultText = resultTv.getText().toString();

            if (TextUtils.equals(voteResultText, "不可见")) {
                voteVisibleType = VoteListDef.VoteResultType.INVISIBLE.ordinal();
            } else if (TextUtils.equals(voteResultText, "投票后可见")) {
                voteVisibleType = VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal();
            } else if (TextUtils.equals(voteResultText, "始终可见")) {
                voteVisibleType = VoteListDef.VoteResultType.VISIBLE.ordinal();
            }

            // Minimum picks, votes per user and the minimum interval between votes are fixed at 1,
            // 1 and 0; only the remaining values come from the UI.
            noticeParamDef.getVoteDef().setIsMultiSelect(isMulti);
            noticeParamDef.getVoteDef().setMinMultiSelect(1);
            noticeParamDef.getVoteDef().setMaxMultiSelect(maxCount);
            noticeParamDef.getVoteDef().setVoteCloseTime(endTime);
            noticeParamDef.getVoteDef().setAnonymousType(anonymousType);
            noticeParamDef.getVoteDef().setVoteResultVisibleType(voteVisibleType);
            noticeParamDef.getVoteDef().setMaxVoteCount(1);
            noticeParamDef.getVoteDef().setOneVoteMinTimespace(0L);

        }
        return true;
    }

    /**
     * Switches the panel to vote mode and relabels it. It then fills the fields from the vote
     * definition, or with defaults when there is none: max 1, end at the notice expiry, "可匿名" and
     * "始终可见".
     */
    public void loadVoteSettings(NoticeParamDef noticeParamDef) {

        setCountDesc("最多选几项");
        setTitleText("投票设置");
        setResultDescText("投票结果显示");
        setSettingType(1);

        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null) {
            if (maxCountEt != null) {
                // The stored maximum is shown as is. It is clamped only if clampMaxCount is called
                // afterwards.
                maxCountEt.setText(noticeParamDef.getVoteDef().getMaxMultiSelect() + "");
            }

            if (endTimeTv != null) {
                // Goes through setEndtime so that 0 is shown as "永久有效" and the field keeps the
                // same value the label shows.
                setEndtime(noticeParamDef.getVoteDef().getVoteCloseTime());
            }

            if (anonymityTv != null) {
                if (VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal() == noticeParamDef.getVoteDef().getAnonymousType()) {
                    anonymityTv.setText("可匿名");
                } else if (VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal() == noticeParamDef.getVoteDef().getAnonymousType()) {
                    anonymityTv.setText("禁止匿名");
                } else if (VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal() == noticeParamDef.getVoteDef().getAnonymousType()) {
                    anonymityTv.setText("全部匿名");
                }
            }

            if (resultTv == null) {
                return;
            }

            if (VoteListDef.VoteResultType.INVISIBLE.ordinal() == noticeParamDef.getVoteDef().getVoteResultVisibleType()) {
                resultTv.setText("不可见");
            } else if (VoteListDef.VoteResultType.VISIBLE.ordinal() == noticeParamDef.getVoteDef().getVoteResultVisibleType()) {
                resultTv.setText("始终可见");
            } else if (VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal() == noticeParamDef.getVoteDef().getVoteResultVisibleType()) {
                resultTv.setText("投票后可见");
            }

        } else {
            if (maxCountEt != null) {
                maxCountEt.setText("1");
            }

            if (endTimeTv != null) {
                // The default end is the notice expiry. If that is 0, the label reads "永久有效".
                setEndtime(noticeValidTime);
            }

            if (anonymityTv != null) {
                anonymityTv.setText("可匿名");
            }

            if (resultTv == null) {
                return;
            }

            resultTv.setText("始终可见");
        }

    }

    /**
     * Copies the sign-up settings from the displayed text into the sign-up definition, with the
     * same end-time rules as applyVoteSettings. The gender fields are read without a check, so
     * showMaleFemaleViews must have run first.
     */
    public boolean applySignupSettings(NoticeParamDef noticeParamDef) {
        if (noticeParamDef != null && noticeParamDef.getSignupDef() != null) {

            String endTimeStr = endTimeTv.getText().toString();
            long endTime = 0;
            if (endTimeStr.contains("永久有效")) {
                if (noticeValidTime > 0) {
                    ToastUtils.showToastWithDuration(activity, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return false;
                }
                endTime = 0;
            } else {
                endTime = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");
                if (!isFutureTime(endTime) || (0 != noticeValidTime && endTime > noticeValidTime)) {
                    ToastUtils.showToastWithDuration(activity, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return false;
                }
            }

            String maxCountStr = maxCountEt.getText().toString();
            Timber.i("loadSignupSettings >>> countStr = %s", maxCountStr);
            // Total limit encoding: "不限", an empty field or the text "null" give 0, and a number
            // gives itself. So 0 stands for no limit on the total.
            int maxCount = 0;
            if (!TextUtils.isEmpty(maxCountStr) && !maxCountStr.equals("不限") && !TextUtils.equals(maxCountStr, "null")) {
                maxCount = Integer.parseInt(maxCountStr);
            }

            // Gender limits use -1, not 0, for "不限" or empty, because 0 is a real limit here that
            // bars that gender.
            String maleCountStr = maleCountEt.getText().toString();
            if (!TextUtils.isEmpty(maleCountStr) && !TextUtils.equals(maleCountStr, "不限")) {
                noticeParamDef.getSignupDef().setMaleCountLimit(Integer.valueOf(maleCountStr));
            } else {
                noticeParamDef.getSignupDef().setMaleCountLimit(-1);
            }

            String femaleCountStr = femaleCountEt.getText().toString();
            if (!TextUtils.isEmpty(femaleCountStr) && !TextUtils.equals(femaleCountStr, "不限")) {
                noticeParamDef.getSignupDef().setFemaleCountLimit(Integer.valueOf(femaleCountStr));
            } else {
                noticeParamDef.getSignupDef().setFemaleCountLimit(-1);
            }

            // Unmatched result text falls back to VISIBLE. The value is stored as a ResultVibType
            // ordinal.
            int signupVisibleType = SignupListDef.ResultVibType.VISIBLE.ordinal();
            String resultText = resultTv.getText().toString();

            if (TextUtils.equals(resultText, "不可见")) {
                signupVisibleType = SignupListDef.ResultVibType.GONE.ordinal();
            } else if (TextUtils.equals(resultText, "报名后可见")) {
                signupVisibleType = SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultText, "始终可见")) {
                signupVisibleType = SignupListDef.ResultVibType.VISIBLE.ordinal();
            }

            noticeParamDef.getSignupDef().setUserCountLimit(maxCount);
            noticeParamDef.getSignupDef().setResultVisibleType(signupVisibleType);
            noticeParamDef.getSignupDef().setCloseTime(endTime);

        }
        return true;
    }

    /**
     * Switches the panel to sign-up mode, hides the anonymity row and fills the count, gender,
     * end-time and result fields. The gender fields are filled only if showMaleFemaleViews has
     * already assigned them.
     */
    public void loadSignupSettings(NoticeParamDef noticeParamDef) {

        setCountDesc("最多报名人数");
        setTitleText("报名设置");
        setResultDescText("报名结果显示");
        setSettingType(2);
        hideAnonymityView();

        if (noticeParamDef != null && noticeParamDef.getSignupDef() != null) {

            Timber.i("initSignupSettings >>> usercount = %s, femalecount %s, malecount = %s",
                    noticeParamDef.getSignupDef().getUserCountLimit(),
                    noticeParamDef.getSignupDef().getFemaleCountLimit(),
                    noticeParamDef.getSignupDef().getMaleCountLimit());
            if (maxCountEt != null) {
                // A total limit of 0 or below is shown as "不限", which reverses the encoding in
                // applySignupSettings.
                maxCountEt.setText(noticeParamDef.getSignupDef().getUserCountLimit() > 0
                        ? ("" + noticeParamDef.getSignupDef().getUserCountLimit()) : "不限");
            }

            if (maleCountEt != null) {
                // Here 0 is kept as "0" and only negatives become "不限", matching the -1 encoding
                // for gender limits.
                maleCountEt.setText(noticeParamDef.getSignupDef().getMaleCountLimit() >= 0 ?
                        ("" + noticeParamDef.getSignupDef().getMaleCountLimit()) : "不限");
            }

            if (femaleCountEt != null) {
                femaleCountEt.setText(noticeParamDef.getSignupDef().getFemaleCountLimit() >= 0 ?
                        ("" + noticeParamDef.getSignupDef().getFemaleCountLimit()) : "不限");
            }

            // The stored total also becomes maxSelectCount, so a later clampMaxCount call caps the
            // total at it.
            setSelectItemSize(noticeParamDef.getSignupDef().getUserCountLimit());

            if (endTimeTv != null) {
                setEndtime(noticeParamDef.getSignupDef().getCloseTime());
            }

            if (resultTv == null) {
                return;
            }

            if (SignupListDef.ResultVibType.GONE.ordinal() == noticeParamDef.getSignupDef().getResultVisibleType()) {
                resultTv.setText("不可见");
            } else if (SignupListDef.ResultVibType.VISIBLE.ordinal() == noticeParamDef.getSignupDef().getResultVisibleType()) {
                resultTv.setText("始终可见");
            } else if (SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal() == noticeParamDef.getSignupDef().getResultVisibleType()) {
                resultTv.setText("报名后可见");
            }

        } else {
            // With no stored sign-up settings, the total shows "不限" with a text input type so the
            // word can sit in the field. The end time defaults to the notice expiry and the result
            // to "始终可见".
            if (maxCountEt != null) {
                maxCountEt.setText("不限");
                maxCountEt.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            if (endTimeTv != null) {
                setEndtime(noticeValidTime);
            }

            if (resultTv == null) {
                return;
            }

            resultTv.setText("始终可见");
        }

    }

    /**
     * Copies the score settings into the score definition, with the same end-time checks as the
     * other apply methods. It returns true without writing anything when there is no score
     * definition.
     */
    public boolean applyScoreSettings(NoticeParamDef noticeParamDef) {
        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null) {

            String endTimeStr = endTimeTv.getText().toString();
            long endTime = 0;
            if (endTimeStr.contains("永久有效")) {
                if (noticeValidTime > 0) {
                    ToastUtils.showToastWithDuration(activity, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return false;
                }
                endTime = 0;
            } else {
                endTime = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");
                if (!isFutureTime(endTime) || (0 != noticeValidTime && endTime > noticeValidTime)) {
                    ToastUtils.showToastWithDuration(activity, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return false;
                }
            }

            int scoreAnonymousType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            String scoreAnonymousText = anonymityTv.getText().toString();

            if (TextUtils.equals(scoreAnonymousText, "禁止匿名")) {
                scoreAnonymousType = ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(scoreAnonymousText, "可匿名")) {
                scoreAnonymousType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(scoreAnonymousText, "全部匿名")) {
                scoreAnonymousType = ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }

            int scoreResultVisible = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
            String resultText = resultTv.getText().toString();

            if (TextUtils.equals(resultText, "不可见")) {
                scoreResultVisible = ScoreListDef.ResultVisbType.INVISIBLE.ordinal();
            } else if (TextUtils.equals(resultText, "评分后可见")) {
                scoreResultVisible = ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultText, "始终可见")) {
                scoreResultVisible = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
            }

            // Only an exact "五星制" label gives "FiveStars"; any other text, including an unset
            // label, gives "Percentage".
            String scoreType = TextUtils.equals("五星制", scoreTypeTv.getText().toString())
                    ? "FiveStars" : "Percentage";

            noticeParamDef.getScoreDef().setScoreCloseTime(endTime);
            noticeParamDef.getScoreDef().setAnonymousType(scoreAnonymousType);
            noticeParamDef.getScoreDef().setResultVisbType(scoreResultVisible);
            // The number of scores allowed per user is fixed at 1.
            noticeParamDef.getScoreDef().setMaxScoreCount(1);
            noticeParamDef.getScoreDef().setGradeType(scoreType);

        }
        return true;
    }

    /**
     * Switches the panel to score mode, hides the count row and fills the end time, anonymity,
     * result and grade type. It does not show the grade-type row; showScoreTypeView does that.
     */
    public void loadScoreSettings(NoticeParamDef noticeParamDef) {

        hideCountView();
        setResultDescText("评分结果显示");
        setTitleText("评分设置");
        setSettingType(3);

        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null) {

            if (endTimeTv != null) {
                setEndtime(noticeParamDef.getScoreDef().getScoreCloseTime());
            }

            if (anonymityTv != null) {
                if (ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal() == noticeParamDef.getScoreDef().getAnonymousType()) {
                    anonymityTv.setText("禁止匿名");
                } else if (ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal() == noticeParamDef.getScoreDef().getAnonymousType()) {
                    anonymityTv.setText("可匿名");
                } else if (ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal() == noticeParamDef.getScoreDef().getAnonymousType()) {
                    anonymityTv.setText("全部匿名");
                }
            }

            if (resultTv != null) {
                if (ScoreListDef.ResultVisbType.INVISIBLE.ordinal() == noticeParamDef.getScoreDef().getResultVisbType()) {
                    resultTv.setText("不可见");
                } else if (ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal() == noticeParamDef.getScoreDef().getResultVisbType()) {
                    resultTv.setText("评分后可见");
                } else if (ScoreListDef.ResultVisbType.VISIBLE.ordinal() == noticeParamDef.getScoreDef().getResultVisbType()) {
                    resultTv.setText("始终可见");
                }
            }

            if (scoreTypeTv == null) {
                return;
            }

            // Any grade type other than "FiveStars", including null, is shown as "百分制".
            scoreTypeTv.setText(TextUtils.equals(noticeParamDef.getScoreDef().getGradeType(), "FiveStars")
                    ? "五星制" : "百分制");

        } else {
            // Defaults: end at the notice expiry, "可匿名", "始终可见" and "五星制".
            if (endTimeTv != null) {
                setEndtime(noticeValidTime);
            }

            if (anonymityTv != null) {
                anonymityTv.setText("可匿名");
            }

            if (resultTv != null) {
                resultTv.setText("始终可见");
            }

            if (scoreTypeTv == null) {
                return;
            }
            scoreTypeTv.setText("五星制");
        }

    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setCountDesc(String desc) {
        countDescTv.setText(desc);
    }

    /**
     * Sets the ceiling used by the vote increment button and by clampMaxCount. It does not change
     * the field's current text.
     */
    public void setSelectItemSize(int size) {
        maxSelectCount = size;
    }

    public void setEndTimeText(String text) {
        endTimeTv.setText(text);
    }

    /**
     * Keeps the field and the label in sync. 0 is shown as "永久有效", and other values are formatted
     * as "yyyy-MM-dd HH:mm", which is the pattern the apply methods parse back.
     */
    public void setEndtime(long endtime) {
        this.endTime = endtime;
        setEndTimeText(0 == endtime ? "永久有效" : TimeUtils.formatDateTimeWithPattern(endtime, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Should be set before a load method runs, because the load defaults and every end-time check
     * read it.
     */
    public void setNoticeValidTime(long noticeValidTime) {
        this.noticeValidTime = noticeValidTime;
    }

    public void setAnonymityText(String anonymityText) {
        anonymityTv.setText(anonymityText);
    }

    public void setResultDescText(String desc) {
        resultDescTv.setText(desc);
    }

    public void setResultVisibleText(String text) {
        resultTv.setText(text);
    }

    /**
     * Changes only which branch the handlers take; the labels and visible rows are set by the load
     * methods.
     */
    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void showScoreTypeView() {
        scoreTypeLayout.setVisibility(View.VISIBLE);
    }

    public void hideCountView() {
        findViewById(R.id.signup_setting_count_view).setVisibility(View.GONE);
    }

    public void hideAnonymityView() {
        findViewById(R.id.signup_anonymity_view).setVisibility(View.GONE);
    }

    /**
     * Treats a time as future if it is less than one second in the past. Examples: now+500 ms
     * gives 1499, so true; now-999 ms gives 0, so true; now-1000 ms gives -1, so false.
     */
    private boolean isFutureTime(long time) {
        long current = System.currentTimeMillis();
        long result = time - current;
        result += 999;//转换为秒时，足一秒补为1秒
        return result >= 0;
    }

    /**
     * Caps a numeric total at maxSelectCount. For example, with a max of 5, "8" becomes "5" and
     * "3" stays. Text such as "不限" or an empty field is left unchanged, so parseInt only ever sees
     * digits.
     */
    public void clampMaxCount() {
        if (null == maxCountEt) {
            return;
        }

        String maxCountStr = maxCountEt.getText().toString();

        if (!TextUtils.isEmpty(maxCountStr) && TextUtils.isDigitsOnly(maxCountStr)) {
            if (Integer.parseInt(maxCountStr) > maxSelectCount) {
                maxCountEt.setText(String.valueOf(maxSelectCount));

            }
        }
    }

    /**
     * The host is told the panel's expanded state and y position; only expansion (isShow true) is
     * reported.
     */
    public interface SettingListener {
        void onSettingChanged(boolean isShow, int y);
    }
}
