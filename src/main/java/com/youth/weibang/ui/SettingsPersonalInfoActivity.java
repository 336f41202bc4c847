/*
 * Lets the signed-in user view and edit their own profile: avatar, basic fields such as sex and
 * job, extra fields such as full name, region, birthday, marital status and commuting, their tags,
 * and a list of up to 30 custom entries. Local profile records fill the screen at creation and
 * after update events. Each edit either opens another screen and handles its result in
 * onActivityResult, or opens a dialog whose listener writes the change. Writes go through
 * ApiManager, ChatApiHelper or SwaggerApiCalls. Server replies arrive as WbEvent messages on the
 * EventBus, and onEventMainThread re-reads the local records and redraws the affected views.
 * Several edits save a callback in a field first and run it when the result comes back, so only
 * the most recent callback of each kind is live.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.CityTree;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CityPickerHelper;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CircleImageView;
import com.youth.weibang.widget.CustomInfoItem;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.TimePickerController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SettingsPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey. The tag events in onEventMainThread are ignored unless
     * AppContext.currentActivityKey equals this same literal.
     */
    private final String tag = "SettingsPersonalInfoActivity";

    /**
     * The signed-in user's record, loaded from the local database in onCreate and replaced on
     * WB_USER_INFO_UPDATE. onResume loads labels only while it is non-null.
     */
    private UserInfoDef userInfo = null;
    /**
     * Extra profile fields such as region, birthday, marital status and the custom-entry JSON.
     * showUserInfo and refreshExtendAttributes read it without a null check, so it must be set
     * before either runs.
     */
    private UserAdditionalDef additionalInfo = null;
    private CircleImageView avatarView = null;

    /**
     * Fixed directory under external storage, resolved once when the class loads. The
     * cropped-bitmap path saves files into it, and onCreate also builds photoUri from this same
     * directory path.
     */
    private final static File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Set in onCreate. It is passed as both input and output of the crop intent, and its path is
     * uploaded when the REQUEST_CODE_PICK_IMAGE result arrives.
     */
    private Uri photoUri;

    private ScrollView scrollView;
    private TextView companyTv;
    private TextView nicknameTv;
    private TextView jobTv;
    private TextView sexTv;
    private TextView hobbyTv;
    private View cityView;
    private TextView cityTv;
    private TextView birthdayTv;
    private TextView marriedTv;
    private TextView politicsTv;
    private TextView workClassTv;
    private TextView goodAtTv;
    private TextView honourTv;
    private TextView yidiTongqinTv;
    private TextView myRouteTv;

    private TextView extendAddTv;
    private LinearLayout customInfoLayout;
    private View nameView;
    private TextView nameTv;

    /**
     * Label lists of five types, re-read from local storage on every loadLabels. They are used
     * only to build tagNames, the choices offered when the user has no tags yet.
     */
    private List<LabelRelationDef> hobbyLabels;
    private List<LabelRelationDef> tutorSupplyLabels;
    private List<LabelRelationDef> tutorDemandLabels;
    private List<LabelRelationDef> goodAtLabels;
    private List<LabelRelationDef> needLabels;

    /**
     * Tags returned by the server in SWG_GET_USER_TAGS / SWG_ADD_USER_TAG events. When non-empty,
     * the hobby row opens the tag manager directly.
     */
    private List<Tag> tags;
    /**
     * Label names from all five label lists with duplicates removed, rebuilt in place by
     * refreshTagNames.
     */
    private List<String> tagNames;

    /**
     * Static launcher. It adds no extras, because the screen loads everything for getMyUid()
     * itself.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsPersonalInfoActivity.class);

        activity.startActivity(intent);
    }

    /**
     * Runs on every resume. The label lists are read into fields right away. The server tags and
     * map-attention data come back later as events. tagNames is rebuilt last, from the lists just
     * read.
     */
    private void loadLabels() {
        hobbyLabels = LabelApi.findUserLabels("", LabelsDef.LabelType.HOBBY);
        goodAtLabels = LabelApi.findUserLabels("", LabelsDef.LabelType.GOODAT);
        needLabels = LabelApi.findUserLabels("", LabelsDef.LabelType.NEED);
        tutorDemandLabels = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
        tutorSupplyLabels = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
        // The reply arrives as SWG_GET_USER_TAGS and fills tags and hobbyTv through showTagNames.
        SwaggerApiCalls.getUserTags("", getMyUid(), getMyUid());
        // The reply arrives as WB_GET_MAP_ATTENTION_USER_COLLECTION and sets the my-route text to
        // on or off.
        MapAttentionManager.fetchMapAttentionUsers();
        refreshTagNames();
    }

    /**
     * Appends each label's name unless it is already in names, so order follows first appearance.
     * Example: names empty, labels "reading","chess","reading" gives "reading","chess". A null or
     * empty label list leaves names unchanged.
     */
    private void addLabelNames(List<String> names, List<LabelRelationDef> labels) {
        if (labels != null && labels.size() > 0) {
            for (LabelRelationDef label : labels) {
                if (!names.contains(label.getLabelDef().getLabelName())) {
                    names.add(label.getLabelDef().getLabelName());
                }
            }
        }
    }


    /**
     * This key is compared with AppContext.currentActivityKey to decide whether tag events belong
     * to this screen.
     */
    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_setting);
        // Registered before any request is made so no reply event is missed. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // Views must be bound before showUserInfo writes into them.
        initViews();
        userInfo = UserInfoDef.getDbUserDef(getMyUid());
        additionalInfo = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
        showUserInfo(userInfo);

        // Built after the views are shown; it is first needed when a crop or pick result arrives.
        photoUri = Uri.fromFile(cameraDir);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and still deliver
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds all views, applies theme colours, and wires the click listeners that are not declared
     * as public view handlers further down.
     */
    private void initViews() {
        setHeaderText("编辑资料");
        showHeaderBackBtn(true);

        sexTv = (TextView) findViewById(R.id.personal_info_sex_tv);
        companyTv = (TextView) findViewById(R.id.personal_info_setting_company_tv);
        nicknameTv = (TextView) findViewById(R.id.personal_info_nickname_tv);
        jobTv = (TextView) findViewById(R.id.personal_info_setting_job_tv);
        avatarView = (CircleImageView) findViewById(R.id.perssonal_info_setting_h_img);
        // Shows a theme-based default avatar until showUserInfo or an avatar-update event loads
        // the real image.
        avatarView.setImageResource(SkinResources.getDefaultAvatarId(LoginHelper.getDefaultLoginThemeStyle(this), true));
        // The image and its surrounding row share this activity's onClick, and both open the
        // avatar menu.
        avatarView.setOnClickListener(this);
        findViewById(R.id.perssonal_info_setting_lyout).setOnClickListener(this);

        birthdayTv = (TextView) findViewById(R.id.personal_info_setting_birthday_tv);
        politicsTv = (TextView) findViewById(R.id.personal_info_setting_politics_status_tv);
        workClassTv = (TextView) findViewById(R.id.personal_info_setting_work_class_tv);
        goodAtTv = (TextView) findViewById(R.id.personal_info_setting_goodat_tv);
        honourTv = (TextView) findViewById(R.id.personal_info_setting_honour_tv);
        marriedTv = (TextView) findViewById(R.id.personal_info_setting_married_tv);
        yidiTongqinTv = (TextView) findViewById(R.id.personal_info_setting_yiditongqin_tv);
        hobbyTv = (TextView) findViewById(R.id.personal_info_setting_hobby_tv);
        cityTv = (TextView) findViewById(R.id.use_info_settings_city_tv);
        cityView = findViewById(R.id.use_info_settings_city_view);
        nameView = findViewById(R.id.use_info_settings_name_view);
        nameTv = (TextView) findViewById(R.id.use_info_settings_name_tv);
        myRouteTv = (TextView) findViewById(R.id.personal_info_setting_My_Routey_tv);

        scrollView = (ScrollView) findViewById(R.id.person_info_scrollView);
        extendAddTv = (TextView) findViewById(R.id.PersonDetail_info_manager_add_extendAttribute_tv);
        customInfoLayout = (LinearLayout) findViewById(R.id.persion_custom_info_layout);
        // The footprint row is visible only when the map-attention app type is subscribed.
        findViewById(R.id.personalinfo_footprint_layout).setVisibility(
                AppAndNewsSync.isAppTypeSubscribed(AppListDef.AppType.MAP_ATTEN) ? View.VISIBLE : View.GONE);
        ((GradientDrawable) findViewById(R.id.persion_detail_left__first_v).getBackground()).setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.persion_detail_left_two_v).getBackground()).setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.persion_detail_left_three_v).getBackground()).setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));

        // Tag row. The user is offered their existing labels as tags at most once, because a
        // stored flag records that the offer was made.
        findViewById(R.id.personal_info_setting_hobby_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the tag manager when the user already has tags, when there are
                // no label names to offer, or when the offer has been shown before. The 20 is
                // passed as given.
                if ((tags != null && tags.size() > 0)
                        || tagNames == null
                        || tagNames.size() <= 0
                        || SecurityPreferences.getBoolean(
                        getApplicationContext(), SecurityPreferences.userPrefsName,
                        "user_show_dlg_hobby_other_tags")) {
                    // 管理自己的标签
                    TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
                } else {
                    // The flag is set before the dialog opens, so dismissing the dialog without
                    // choosing still stops it from coming back.
                    SecurityPreferences.putBoolean(
                            getApplicationContext(),
                            SecurityPreferences.userPrefsName,
                            "user_show_dlg_hobby_other_tags",
                            true);
                    // Lists tagNames as choices. Confirming adds the chosen names as user tags,
                    // and the reply comes back as SWG_ADD_USER_TAG. The second listener opens the
                    // tag manager instead.
                    DialogUtil.showTagChooseDialog(
                            SettingsPersonalInfoActivity.this,
                            "您还未设置个人标签，是否使用您的兴趣爱好、就近家教、志愿者中的标签。",
                            tagNames,
                            getAppTheme(),
                            new DialogUtil.TagConfirmListener() {
                                @Override
                                public void onTagsConfirmed(List<String> selectedTags) {
                                    // 添加已选的标签
                                    SwaggerApiCalls.addUserTag("", getMyUid(), selectedTags);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 管理自己的标签
                                    TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
                                }
                            }
                    );
                }

            }
        });
        // Changing the phone number first requires the login password. The check is asynchronous,
        // and its WB_VALIDATE_PASSWORD_API event either opens ChangePhoneNumActivity or shows the
        // error dialog.
        findViewById(R.id.personalinfo_modify_phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showInputDialogWithHint(
                        SettingsPersonalInfoActivity.this,
                        "输入登录密码",
                        "", "", "", "",
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                        true,
                        new DialogUtil.TagInputListener() {
                            @Override
                            public void onClick(String password) {
                                // The password is encoded before it leaves the dialog; only the
                                // encoded form is sent for validation.
                                String cipher = EncodeUtils.encode(password);

                                OrgApi.validatePassword(getMyUid(), cipher);
                            }
                        },
                        null
                );
            }
        });
        // Opens this user's own QR code screen; true is passed as given.
        findViewById(R.id.personal_info_setting_code_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTwoDimenCodeActivity.start(SettingsPersonalInfoActivity.this, true);
            }
        });
        // Full-name editor. The callback is stored before the input screen opens, and runs when
        // the REQUEST_CODE_GET_STRING_RESULT result arrives.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues value) {
                        // The input text comes under "string". The same ContentValues, now also
                        // holding "full_name", is sent as the update.
                        String name = value.getAsString("string");
                        nameTv.setText(name);
                        value.put("full_name", name);
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), value);
                    }
                };
                AppNavigator.openInputWithNullFlag(
                        SettingsPersonalInfoActivity.this,
                        "姓名",
                        nameTv.getText().toString(),
                        "请输入您的姓名(20字以内)",
                        20,
                        0,
                        true
                );
            }
        });
        // Only requests the region list. The picker opens when
        // WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE arrives, through
        // setAdministrationFromJson.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatApiHelper.getSysAdministrationCollectionByMarriage(getMyUid());
            }
        });
        // Adds a new custom entry. Each child of customInfoLayout is one entry, so the child count
        // is the number of entries.
        extendAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 30 or more entries the add is refused with a toast and no screen opens.
                if (customInfoLayout != null && customInfoLayout.getChildCount() >= 30) {
                    ToastUtils.showToastText(SettingsPersonalInfoActivity.this, "最多只能添加30个自定义信息");
                    return;
                }
                // Runs from onActivityResult when the REQUEST_CODE_MODIFY_MULTI_STRING result has
                // type 0.
                addExtendCallback = new AddExtendActivity.OnInfoSelectedListener() {
                    @Override
                    public void onSelected(String title, String value, String uid, int type) {
                        // Re-parses the list from the current JSON instead of reusing the
                        // displayed list, so the new entry is appended to whatever additionalInfo
                        // holds at that moment.
                        List<OrgExtendInfoDef> infos = OrgExtendInfoDef
                                .getOrgExtendInfoDefOfJson(additionalInfo.getExtendAttributeJson());
                        // With no stored entries the parse gives null, so the list starts empty
                        // and the new entry becomes its only element.
                        if (infos == null) infos = new ArrayList<>();
                        infos.add(OrgExtendInfoDef.newDef(uid, title, value, type));

                        // The whole list is written back as one "custom_attribute" value. The
                        // screen redraws once WB_MODIFY_USER_ADDITIONAL_ATTR_API reports 200.
                        ContentValues values = new ContentValues();
                        values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(infos));
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                    }
                };
                // Empty title and value, 0 for a new entry (the edit path passes 1), a fresh
                // random id that becomes the entry's id, and 2 as given.
                AddExtendActivity.startWithId(
                        SettingsPersonalInfoActivity.this,
                        "",
                        "",
                        0,
                        UUID.randomUUID().toString(),
                        2
                );
            }
        });
    }

    // 头像维护
    private void showAvatarMenu() {
        // Without a network connection only a toast is shown and no menu opens.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "请检查网络连接");
            return;
        }

        // Album pick reports back as REQUEST_CODE_PICK_MEDIA. Preset selection reports back as
        // REQUEST_CODE_GET_AVATAR_FROM_SELECT and carries an "avatar_url".
        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.pickSingleMedia(SettingsPersonalInfoActivity.this);
            }
        }));
        menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.openAvatarSelect(SettingsPersonalInfoActivity.this, userInfo.getAvatarUrl(), 0, SelectAvatarActivity.USAGE_USER);
            }
        }));
        ListDialogs.showListDialog(this, "修改头像", menuItems);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // userInfo is null only when the database had no record in onCreate, and then no label or
        // tag requests are made.
        if (userInfo != null) {
            loadLabels();
        }
    }

    /**
     * Request codes matched in onActivityResult. The cases 0 and 1 there come from selectHobby and
     * selectJob, which pass those literals.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_IMAGE = 4;
    private static final int REQUEST_CODE_CROP_PICTURE = 6;
    private static final int REQUEST_CODE_MODIFY_SINGLE_STRING = 25;
    private static final int REQUEST_CODE_PICK_MEDIA = 27;
    private static final int REQUEST_CODE_GET_AVATAR_FROM_SELECT = 4104;
    private static final int REQUEST_CODE_GET_STRING_RESULT = 258;
    private static final int REQUEST_CODE_MODIFY_MULTI_STRING = 47;

    /**
     * Dispatches every result by request code alone; resultCode is not checked. Most branches do
     * nothing when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The chosen preset avatar's url is sent to the server as the new default avatar.
            case REQUEST_CODE_GET_AVATAR_FROM_SELECT:
                // 获取到选择的图片
                if (data != null) {
                    String path = data.getStringExtra("avatar_url");
                    ChatApiHelper.uploadDefaultAvatar(getMyUid(), path);
                }
                break;
            // Also used as the crop intent's request code, so this runs after cropping and uploads
            // the file at photoUri.
            case REQUEST_CODE_PICK_IMAGE:
                if (photoUri != null) {
                    ApiManager.updateUserAvatar(getMyUid(), getMyUid(), photoUri.getPath());
                }
                break;
            case REQUEST_CODE_CROP_PHOTO:
                // Crops photoUri to 256x256 in place; its result then comes back as
                // REQUEST_CODE_PICK_IMAGE.
                cropImage(photoUri, 256, 256, REQUEST_CODE_PICK_IMAGE);
                break;
            // This path takes the cropped bitmap from the "data" extra, saves it as a timestamped
            // JPEG in cameraDir, and uploads it only if saving returned true.
            case REQUEST_CODE_CROP_PICTURE:
                if (data != null) {
                    Bitmap bmap = data.getParcelableExtra("data");
                    // The name has second precision, so two saves in the same second use the same
                    // file.
                    File fileName = new File(cameraDir, createImageFileName());
                    try {
                        boolean result = saveBitmapToFile(bmap, fileName);
                        if (result) {
                            ApiManager.updateUserAvatar(getMyUid(), getMyUid(), fileName.getPath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Result from selectHobby. An update happens only when the returned text is non-null
            // and differs from what nicknameTv shows.
            case 0:
                if (data != null) {
                    String user_hobby = data.getStringExtra("curhobby");
                    // Writes the text into nicknameTv and userInfo's hobby, then sends it as
                    // "hobby" through saveHobby.
                    if (null != user_hobby &&
                            !user_hobby.equals(nicknameTv.getText().toString())) {
                        nicknameTv.setText(user_hobby);

                        userInfo.setHobby(user_hobby);
                        saveHobby(user_hobby);
                    }
                }
                break;
            // Result from selectJob. Only the job text is updated here; nothing is sent from this
            // branch.
            case 1:
                if (data != null) {
                    String user_industry = data.getStringExtra("curProfession");
                    if (null != user_industry) {
                        jobTv.setText(user_industry);
                    }
                }
                break;
            // Region picked on another screen. "无" shows as an empty field.
            case REQUEST_CODE_MODIFY_SINGLE_STRING:
                if (data != null) {
                    CityNodeDef cityNode = data.getParcelableExtra("gbdjek.intent.action.CITY_NODE_DEF");
                    String cityDisplayName = AppNavigator.getCityDisplayName(cityNode);
                    // An empty display name leaves the text unchanged, but the region is still
                    // sent below.
                    if (!TextUtils.isEmpty(cityDisplayName)) {
                        if (!TextUtils.equals("无", cityDisplayName)) {
                            cityTv.setText(cityDisplayName);
                        } else {
                            cityTv.setText("");
                        }
                    }
                    // The stored value is the formatted path from AppNavigator, not the display
                    // name.
                    ContentValues values = new ContentValues();
                    values.put("administration",
                            AppNavigator.formatCityPath(cityNode));
                    ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                }
                break;
            // Shared result for every single-line text editor. The text goes to whichever
            // pendingCallback was set last, so only the most recently opened editor is saved.
            case REQUEST_CODE_GET_STRING_RESULT:
                if (data != null && pendingCallback != null) {
                    String content = data.getStringExtra("input_content");
                    ContentValues cv = new ContentValues();
                    cv.put("string", content);
                    pendingCallback.accept(cv);
                }
                break;
            // The "type" extra chooses the branch: 0 with an add callback appends a new entry;
            // anything else goes to the edit callback for an existing entry. "showforall" defaults
            // to 2 when missing.
            case REQUEST_CODE_MODIFY_MULTI_STRING:
                if (data != null) {
                    String title = data.getStringExtra("name");
                    String content = data.getStringExtra("value");
                    int addOrModify = data.getIntExtra("type", 0);
                    String uid = data.getStringExtra("id");
                    int showforall = data.getIntExtra("showforall", 2);
                    if (addOrModify == 0
                            && addExtendCallback != null) {
                        addExtendCallback.onSelected(title, content, uid, showforall);
                    } else if (extendCallback != null) {
                        extendCallback.apply(title, content, uid, showforall);
                    }
                }
                break;
            // Parses the picker result; a null or empty list leaves the avatar unchanged.
            case REQUEST_CODE_PICK_MEDIA:
                List<ContentValues> values = MatisseResultParser.parseResult(data);
                handleSelectedImages(values);
                break;
        }
    }

    /**
     * Uploads only the first picked image's "path" as the avatar.
     */
    private void handleSelectedImages(List<ContentValues> images) {
        Timber.i("onSelectImgResult >>> images = %s", images);
        if (images != null) {
            // Also covers a cancelled pick that returns an empty list.
            if (images.size() <= 0) return;
            String source = images.get(0).getAsString("path");
            ApiManager.updateUserAvatar(getMyUid(), getMyUid(), source);
        }
    }

    /**
     * Opens the avatar menu for the avatar image and its row; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perssonal_info_setting_h_img:
            case R.id.perssonal_info_setting_lyout:
                // 显示头像选项菜单
                showAvatarMenu();
                break;
        }
    }

    /**
     * Public view handler for the my-route row, which opens the map-attention settings.
     */
    public void enterMyRoute(View view) {
        MapAttentionSetting.start(this);
    }

    /**
     * Edit hook for an existing custom entry, installed by onItemClick in refreshExtendAttributes
     * and run from the REQUEST_CODE_MODIFY_MULTI_STRING branch.
     */
    private interface ExtendCallback {
        void apply(String title, String content, String uid, int shwforall);
    }

    /**
     * Set by each single-line text editor just before it opens and replaced by the next one; run
     * on REQUEST_CODE_GET_STRING_RESULT.
     */
    private ValueCallback2 pendingCallback;
    /**
     * Replaced each time an entry is tapped, so it always refers to the last tapped entry's list.
     */
    private ExtendCallback extendCallback = null;
    /**
     * Set each time the add button passes the 30-entry check.
     */
    private AddExtendActivity.OnInfoSelectedListener addExtendCallback = null;

    /***************
     * 扩展自定义信息
     *********************/
    private void confirmDeleteExtend(final List<OrgExtendInfoDef> infos, final CustomInfoItem item) {
        // Asks for confirmation. Only the confirm button changes anything.
        DialogUtil.showNormalTextDialog(
                SettingsPersonalInfoActivity.this,
                "温馨提示",
                "确定删除该信息",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes the entries whose id matches the tapped item's uid, then sends
                        // the remaining list as "custom_attribute". The row disappears once
                        // WB_MODIFY_USER_ADDITIONAL_ATTR_API triggers a redraw.
                        for (int i = 0; i < infos.size(); i++) {
                            if (infos.get(i).getExtendId().equals(item.getUid())) {
                                infos.remove(i);
                            }
                        }
                        ContentValues values = new ContentValues();
                        values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(infos));
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                    }
                }
        );
    }

    /**
     * Rebuilds the custom entry rows from additionalInfo's JSON. Every row's delete and edit
     * handlers share the one list parsed here, so both changes are made on it and written back
     * whole.
     */
    private void refreshExtendAttributes() {
        final List<OrgExtendInfoDef> infos = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(additionalInfo.getExtendAttributeJson());

        // When the JSON yields no list, the existing rows are left as they are.
        if (infos == null) return;
        // Clearing first keeps rows from piling up, since this runs after every successful
        // attribute update.
        customInfoLayout.removeAllViews();
        for (final OrgExtendInfoDef def : infos) {
            // Each row carries its entry's id through createWithUid, which the delete and edit
            // paths use to find the entry in the list.
            CustomInfoItem infoItem = new CustomInfoItem.Builder(this, false)
                    .setNameText(def.getTitle())
                    .setShowForAllValue(def.getShowForAll())
                    .setEllipsisExpand(true)
                    .setNameTextSize(14)
                    .setValueTextSize(14)
                    .setValueTextColor(R.color.dark_gray_text_color)
                    .setNameLayoutWidth(DensityUtils.dipToPx(100.0F, this))
                    .setValueText(def.getContent())
                    .setCallback(new CustomInfoItem.Callback() {
                        @Override
                        public void onDeleteClick(CustomInfoItem infoItem) {
                            confirmDeleteExtend(infos, infoItem);
                        }

                        @Override
                        public void onItemClick(CustomInfoItem infoItem) {
                            // Stores the edit hook before the editor opens. apply overwrites
                            // title, content and visibility of every entry whose id equals the
                            // returned uid.
                            extendCallback = new ExtendCallback() {
                                @Override
                                public void apply(String title, String content, String uid, int showForAll) {
                                    for (int i = 0; i < infos.size(); i++) {
                                        if (infos.get(i).getExtendId().equals(uid)) {
                                            infos.get(i).setContent(content);
                                            infos.get(i).setTitle(title);
                                            infos.get(i).setShowForAll(showForAll);
                                        }
                                    }

                                    ContentValues values = new ContentValues();
                                    values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(infos));
                                    ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                                }
                            };
                            // Opens the editor filled with the row's current name and value, with
                            // 1 for an existing entry and the entry's own id.
                            AddExtendActivity.startWithId(
                                    SettingsPersonalInfoActivity.this,
                                    infoItem.getName(),
                                    infoItem.getValue(),
                                    1,
                                    infoItem.getUid(),
                                    2
                            );
                        }
                    })
                    .createWithUid(def.getExtendId());
            customInfoLayout.addView(infoItem);
        }

    }


    /**
     * Fills every field from the user record and from additionalInfo, then redraws the custom
     * entries. It returns without changes when the record is null or has no uid.
     */
    private void showUserInfo(UserInfoDef def) {
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            Timber.i("initPageData userinfo = null.");
            return;
        }
        companyTv.setText(def.getCompany());
        nicknameTv.setText(def.getNickname());
        jobTv.setText(def.getProfession());
        //1男  2女
        if ("1".equals(def.getSex())) {
            // Only "1" and "2" are mapped. Any other value leaves the previous sex text in place.
            this.sexTv.setText("男");
        } else if ("2".equals(def.getSex())) {
            this.sexTv.setText("女");
        }
        // The avatar is loaded only when the middle-size url is non-empty, but the full avatar url
        // is the one displayed. The online status chooses the display mode.
        if (!StringUtils2.isNullOrEmpty(def.getMiddleAvatarUrl())) {
            String avatarUrl = def.getAvatarUrl();
            ImageDisplayHelper.displayRoundedWithMode(MsgApiHelper.applyOnlineStatus(this, def.getStatus()), avatarUrl, avatarView);
        }

        Timber.i("initPageData >>> getPoliticalStatus = %s, getBranchWork = %s, getSpeciality = %s " +
                        ",getFullName = %s",
                additionalInfo.getPoliticalStatus(), additionalInfo.getBranchWork(), additionalInfo.getSpeciality(),
                additionalInfo.getFullName());

        // Empty or "无" shows as blank; otherwise the stored comma path is converted to a display
        // name.
        cityTv.setText(!TextUtils.isEmpty(additionalInfo.getAdministration()) && !TextUtils.equals("无", additionalInfo.getAdministration()) ?
                AppNavigator.getDisplayCityName(additionalInfo.getAdministration()) : "");
        // 0 and -1 show blank, and selectBirthday's cancel stores -1. Any other value, including
        // negative times before 1970, is formatted as yyyy-MM-dd.
        birthdayTv.setText(additionalInfo.getDateBirth() > 0 || additionalInfo.getDateBirth() < -1 ?
                TimeUtils.formatDateTimeWithPattern(additionalInfo.getDateBirth(), "yyyy-MM-dd") : "");

        politicsTv.setText(additionalInfo.getPoliticalStatus());
        workClassTv.setText(additionalInfo.getBranchWork());
        goodAtTv.setText(additionalInfo.getSpeciality());
        honourTv.setText(additionalInfo.getBlueRibbon());
        // Codes 0 to 3 map to blank, unmarried, married and divorced, the same mapping setMarried
        // uses when saving. Other codes leave the text unchanged.
        if (additionalInfo.getMaritalStatus() == 0) {
            marriedTv.setText("");
        } else if (1 == additionalInfo.getMaritalStatus()) {
            marriedTv.setText("未婚");
        } else if (2 == additionalInfo.getMaritalStatus()) {
            marriedTv.setText("已婚");
        } else if (3 == additionalInfo.getMaritalStatus()) {
            marriedTv.setText("离异");
        }

        // Codes 0, 1 and 2 map to blank, yes and no, matching setYidiTongqin.
        if (additionalInfo.getMultiCommuting() == 0) {
            yidiTongqinTv.setText("");
        } else if (1 == additionalInfo.getMultiCommuting()) {
            yidiTongqinTv.setText("是");
        } else if (2 == additionalInfo.getMultiCommuting()) {
            yidiTongqinTv.setText("否");
        }

        nameTv.setText(additionalInfo.getFullName());
        Timber.i("initPageData >>> fullName = %s", additionalInfo.getFullName());

        // Custom entries are drawn last, from the same additionalInfo.
        refreshExtendAttributes();
    }

    //用户事件
    public void onEventMainThread(WbEvent event) {
        // EventBus calls this method on the main thread for each WbEvent, so views can be updated
        // directly. Each action is matched to the request that caused it.
        if (WbEvent.ActionType.WB_USER_INFO_UPDATE == event.getAction()) {
            if (event.getCode() == 200) {
                Timber.i("on WB_USER_INFO_UPDATE");
                // Both the user record and the extra fields are reloaded before redrawing, so
                // showUserInfo never sees a new record paired with old extra fields.
                userInfo = ApiManager.getCurrentUser();
                additionalInfo = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
                if (userInfo != null) {
                    showUserInfo(userInfo);
                } else {
                    Timber.i("mUserInfo = null.");
                }
            } else if(event.getCode() == 1){
                ToastUtils.showToastText(this, "更新失败");
                return;
            }
        }else if(WbEvent.ActionType.WB_USER_AVATAR_UPDATE == event.getAction()){
            // On success the avatar is reloaded from the current user's url in mode 1; an empty
            // url leaves the old image.
            if(event.getCode() == 200){
                UserInfoDef uDef = ApiManager.getCurrentUser();
                Timber.i("wb_user_avatar_update uDef.getAvatar() = %s", uDef.getAvatarUrl());
                if(uDef == null || TextUtils.isEmpty(uDef.getAvatarUrl())){
                    return;
                }
                ImageDisplayHelper.displayRoundedWithMode(1, uDef.getAvatarUrl(), avatarView);

            }else if(event.getCode() == 1){
                ToastUtils.showToastText(this, "更新头像失败");
                return;
            }
        }
        else if (WbEvent.ActionType.WB_GET_LABELS == event.getAction()) {
            // Refreshes only the hobby labels, and only for accounts whose isOrg is 1; tagNames is
            // not rebuilt here.
            if (event.getCode() == 200 && 1 == userInfo.getIsOrg()) {
                hobbyLabels = LabelApi.findUserLabels("", LabelsDef.LabelType.HOBBY);
            }
        } else if (WbEvent.ActionType.WB_VALIDATE_PASSWORD_API == event.getAction()) {
            // A correct password moves on to changing the phone number; any other code shows the
            // error dialog.
            if (event.getCode() == 200) {
                startActivity(new Intent(this, ChangePhoneNumActivity.class));
            } else {
                showPasswordError();
            }
        } else if (WbEvent.ActionType.WB_MODIFY_USER_ADDITIONAL_ATTR_API == event.getAction()) {
            // After a successful attribute change only the custom entries are redrawn; the other
            // fields were already set by the handler that made the change.
            if (event.getCode() != 200) return;
            additionalInfo = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
            refreshExtendAttributes();
            Timber.i("initPageData >>> getPoliticalStatus = %s, getBranchWork = %s, getSpeciality = %s"
                    , additionalInfo.getPoliticalStatus(), additionalInfo.getBranchWork()
                    , additionalInfo.getSpeciality()
            );
        } else if (WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getAction()) {
            // Shows whether map attention is on for the current uid.
            if (event.getCode() != 200) return;
            boolean isAttentioning = MapAttentionManager.isAttentioning(SyncManager.getUid());
            myRouteTv.setText(isAttentioning ? "已开启" : "已关闭");
        } else if (WbEvent.ActionType.SWG_GET_USER_TAGS == event.getAction()
                || WbEvent.ActionType.SWG_ADD_USER_TAG == event.getAction()) {
            // These tag replies can be triggered from other screens, so they are handled only
            // while this screen is the current one.
            if (!TextUtils.equals(AppContext.currentActivityKey, "SettingsPersonalInfoActivity")) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getPayload() == null) return;
                // The old list is cleared before being replaced with the server's tag list, and
                // hobbyTv is rebuilt from the new list.
                if (tags != null) tags.clear();
                tags = ((ResBodyGetOrgTags) event.getPayload()).getData().getTags();
                showTagNames();
            }
        } else if (WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getAction()) {
            // A null payload is ignored; a JSON error while parsing the region list is logged and
            // the picker does not open.
            if (event.getPayload() == null) {
                return;
            }
            try {
                JSONObject collection = (JSONObject) event.getPayload();
                setAdministrationFromJson(collection);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the region collection into a tree and shows the city picker with the current region
     * as the starting value. Both outcomes update the view, the server and the local
     * additionalInfo.
     */
    private void setAdministrationFromJson(JSONObject collection) throws JSONException {
        final CityTree cityTree = new CityTree();
        cityTree.parseCityTree(collection);
        CityPickerHelper.showCityPicker(
                this,
                cityTree.getProvinces(),
                cityTree.getCities(),
                cityTree.getDistricts(),
                additionalInfo.getAdministration(),
                true,
                new CityPickerHelper.OnCityPickListener() {
                    // Cancelling clears the region everywhere, including on the server.
                    @Override
                    public void onCancel() {
                        cityTv.setText("");
                        ContentValues values = new ContentValues();
                        values.put("administration", "");
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                        additionalInfo.setAdministration("");
                    }

                    @Override
                    public void onCityPicked(String province, String city, String district, String town) {
                        // Municipalities, whose province name contains "市", show all three levels;
                        // otherwise the display is city and district, or one level when district
                        // is empty or "不限". Example: province "广东省", city "深圳市", district "不限"
                        // displays "深圳市".
                        String display;
                        if (province.contains("市")) {
                            // 如果是市，就不判断区域了
                            display = province + "," + city + "," + district;
                        } else {
                            if (TextUtils.isEmpty(district) || district.equals("不限")) {
                                display = !TextUtils.isEmpty(city) && !city.equals("不限") ? city : province;
                            } else {
                                display = city + "," + district;
                            }
                        }
                        // Removes the "不限" placeholder and its comma. Example: "北京市,北京市,不限"
                        // becomes "北京市,北京市".
                        display = display.replace("不限,", "").replace(",不限", "");
                        // The stored value always starts from all three levels. In the example
                        // above it becomes "广东省,深圳市".
                        String adminName = province + "," + city + "," + district;
                        adminName = adminName.replace("不限,", "").replace(",不限", "");
                        cityTv.setText(display);
                        ContentValues values = new ContentValues();
                        values.put("administration", adminName);
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                        // Updated locally too, so the next picker opens at the new region before
                        // any reload.
                        additionalInfo.setAdministration(adminName);
                    }
                }
        );
    }

    /**
     * Joins tag names with "、" and skips empty or null names. Example: "a","b" gives "a、b". No
     * tags, or only empty names, leaves the field blank.
     */
    private void showTagNames() {
        if (tags != null && tags.size() > 0) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                String name = tags.get(i).getTagName() == null ? "" : tags.get(i).getTagName();
                // The last element is added without a trailing separator.
                if (i == tags.size() - 1) {
                    if (!TextUtils.isEmpty(name)) {
                        result.append(name);
                    }
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        result.append(name).append("、");
                    }
                }
            }
            if (!TextUtils.isEmpty(result.toString())) {
                hobbyTv.setText(result.toString());
                return;
            }
        }
        hobbyTv.setText("");
    }

    /**
     * Rebuilds tagNames in place from the five label lists, in the order hobby, tutor supply,
     * tutor demand, good-at, need, so a name keeps the position of its first occurrence.
     */
    private void refreshTagNames() {
        if (tagNames == null) {
            tagNames = new ArrayList<>();
        } else {
            tagNames.clear();
        }
        addLabelNames(tagNames, hobbyLabels);
        addLabelNames(tagNames, tutorSupplyLabels);
        addLabelNames(tagNames, tutorDemandLabels);
        addLabelNames(tagNames, goodAtLabels);
        addLabelNames(tagNames, needLabels);
    }

    /**
     * Shows a dismissable one-button dialog saying the password was wrong.
     */
    private void showPasswordError() {
        final CustomDialog builder = new CustomDialog(this);
        // The dialog is shown before its window content is replaced, so the custom layout is put
        // into a window that already exists.
        builder.show();
        builder.setCanceledOnTouchOutside(true);
        Window window = builder.getWindow();
        window.setContentView(R.layout.confirm_dialog_without_title);
        TextView tv = (TextView) window.findViewById(R.id.dialog_without_title_content_tv);
        tv.setText("温馨提示：密码输入错误");
        window.findViewById(R.id.dialog_without_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Builds a name like IMG_yyyy-MM-dd-HH-mm-ss.jpg from the current local time.
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss");
        String fileName = format.format(date);

        return fileName + ".jpg";
    }

    /**
     * Asks the system crop activity for a square crop scaled to outputX by outputY. The result is
     * written back to the same uri instead of being returned as data.
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Input and output are the same uri, so the cropped image replaces the source, and
        // onActivityResult uploads from that path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, requestCode);
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Errors while opening or compressing are logged and
     * give false. An IOException from flush or close in the finally block reaches the caller.
     */
    public boolean saveBitmapToFile(Bitmap mBitmap, File file) throws IOException {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            return mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fOut != null) {
                fOut.flush();
                fOut.close();
            }
        }
    }


    //爱好
    public void selectHobby(View view) {
        // Passes the current hobby; the result comes back under request code 0.
        Intent mIntent = new Intent(this, ChoicePreferenceActivity.class);
        mIntent.putExtra("hobby", userInfo.getHobby());
        startActivityForResult(mIntent, 0);
        ActivityHelper.slideInFromRightTransition(this);
    }


    //修改密码页面
    public void updpwd(View view) {
        // Password change needs no result, so a plain startActivity is used.
        startActivity(new Intent(this, UpdatePasswdActivity.class));
        ActivityHelper.slideInFromRightTransition(this);
    }

    //修改职业
    public void selectJob(View view) {
        // Passes the current job text as "curVal"; the result comes back under request code 1.
        Intent intent = new Intent(this, ChoiceIndustryActivity.class);
        intent.putExtra("curVal", jobTv.getText().toString());
        startActivityForResult(intent, 1);
        ActivityHelper.slideInFromRightTransition(this);
    }

    //保存爱好
    private void saveHobby(String hobby) {
        // Sends only the "hobby" field, in the same JSON form saveSex uses.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("hobby", hobby);
            ApiManager.updateUserInfo(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //修改企业信息
    public void showDialogUpdateCompany(View view) {
        // Opens the shared modify screen with type 101 and the current company text. No result is
        // expected here.
        Intent mIntent = new Intent(this, SettingsModifyActivity.class);
        mIntent.putExtra("gbdjek.intent.modify.type", 101);
        mIntent.putExtra("gbdjek.intent.modify.name", companyTv.getText().toString());

        startActivity(mIntent);
        ActivityHelper.slideInFromRightTransition(this);
    }

    //修改昵称
    public void showDialogUpdateNick(View view) {
        Intent mIntent = new Intent(this, SettingsModifyActivity.class);
        // Same screen as the company edit but with type 100 and the current nickname.
        mIntent.putExtra("gbdjek.intent.modify.type", 100);
        mIntent.putExtra("gbdjek.intent.modify.name", nicknameTv.getText().toString());

        startActivity(mIntent);
        ActivityHelper.slideInFromRightTransition(this);
    }

    //修改性别
    public void showDialogUpdatesex(View view) {
        // Both options are pre-checked against the displayed text, and each carries its code in
        // "type_int".
        final String curVal = sexTv.getText().toString();
        List<ContentValues> items = new ArrayList<>();
        ContentValues value = new ContentValues();
        value.put("item_str", "男");
        value.put("item_checked", TextUtils.equals(curVal, "男"));
        value.put("type_int", 1);
        items.add(value);

        ContentValues value2 = new ContentValues();
        value2.put("item_str", "女");
        value2.put("item_checked", TextUtils.equals(curVal, "女"));
        value2.put("type_int", 2);
        items.add(value2);
        DialogUtil.showBottomListMenu(
                this,
                items,
                new DialogUtil.MenuItemListener() {
                    @Override
                    public void onMenuItemSelected(ContentValues item) {
                        // The chosen item's code is read back as a string and sent as "sex", the
                        // same "1"/"2" codes that showUserInfo displays.
                        if (item != null) {
                            String text = item.getAsString("item_str");
                            sexTv.setText(text);
                            String type = item.getAsString("type_int");
                            saveSex(type);
                        } else {
                            sexTv.setText("");
                            item.put("marital_status", 0);
                        }
                    }
                }
        );
    }

    //保存性别（1 男性 2 女性）
    private void saveSex(String sex) {
        // Sends only the "sex" field to the user-info update.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sex", sex);
            ApiManager.updateUserInfo(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the do-not-disturb settings.
     */
    public void setDisturbing(View view) {
        Intent mIntent = new Intent(this, SettingDisturbActivity.class);
        startActivity(mIntent);
    }

    //出生日期
    public void selectBirthday(View view) {
        // The picker starts at the displayed date, parsed with the same yyyy-MM-dd pattern used to
        // show it.
        TimePickerController controller = new TimePickerController(this);
        controller.setTitleAndTime(
                "选择出生日期",
                TimeUtils.parseDateTime(
                        birthdayTv.getText().toString(),
                        "yyyy-MM-dd"
                )
        );
        controller.setCallback(new TimePickerController.DateSelectCallback() {
            @Override
            public void onCancel() {
                // Cancelling clears the birthday and stores -1, which showUserInfo shows as blank.
                birthdayTv.setText("");
                ContentValues values = new ContentValues();
                values.put("date_of_birth", -1);
                ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
            }

            @Override
            public void onConfirm(long time) {
                Timber.i("onSelect >>> time = %s", time);
                birthdayTv.setText(TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd"));
                ContentValues values = new ContentValues();
                // Stores the picked time as a long under "date_of_birth" and shows it as
                // yyyy-MM-dd.
                values.put("date_of_birth", time);
                ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
            }
        });
    }

    //政治面貌
    public void setZhengzhiMianMao(View view) {
        // Political status editor, limited to 20 characters. The callback sends the text as
        // "political_status" together with the "string" key it arrived in.
        pendingCallback = new ValueCallback2() {
            @Override
            public void accept(ContentValues value) {
                String s = value.getAsString("string");
                politicsTv.setText(s);
                value.put("political_status", s);
                ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), value);
            }
        };
        // The current text is the starting value. The result reaches pendingCallback through
        // REQUEST_CODE_GET_STRING_RESULT.
        AppNavigator.openInputWithNullFlag(
                SettingsPersonalInfoActivity.this,
                "政治面貌",
                politicsTv.getText().toString(),
                "请填写政治面貌(20字以内)",
                20,
                0,
                true
        );
    }

    //工种
    public void setWorkClass(View view) {
        // Work type editor, up to 50 characters, saved as "branch_of_work".
        pendingCallback = new ValueCallback2() {
            @Override
            public void accept(ContentValues value) {
                String s = value.getAsString("string");
                workClassTv.setText(s);
                value.put("branch_of_work", s);
                ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), value);
            }
        };

        AppNavigator.openInputWithNullFlag(
                SettingsPersonalInfoActivity.this,
                "工种",
                workClassTv.getText().toString(),
                "请填写工种(50字以内)",
                50,
                0,
                true
        );
    }

    //特长
    public void setGoodAt(View view) {
        // Speciality editor, up to 300 characters, saved as "speciality".
        pendingCallback = new ValueCallback2() {
            @Override
            public void accept(ContentValues value) {
                String s = value.getAsString("string");
                goodAtTv.setText(s);
                value.put("speciality", s);
                ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), value);
            }
        };

        AppNavigator.openInputWithNullFlag(
                SettingsPersonalInfoActivity.this,
                "特长",
                goodAtTv.getText().toString(),
                "请填写特长(300字以内)",
                300,
                0,
                true
        );
    }

    //最高荣誉
    public void setHonour(View view) {
        // Highest-honour editor, up to 500 characters, saved as "blue_ribbon".
        pendingCallback = new ValueCallback2() {
            @Override
            public void accept(ContentValues value) {
                String s = value.getAsString("string");
                honourTv.setText(s);
                value.put("blue_ribbon", s);
                ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), value);
            }
        };

        AppNavigator.openInputWithNullFlag(
                SettingsPersonalInfoActivity.this,
                "最高荣誉",
                honourTv.getText().toString(),
                "请填写最高荣誉(500字以内)",
                500,
                0,
                true
        );
    }

    //婚姻情况
    public void setMarried(View view) {
        // Three marital options are pre-checked against the displayed text. The listener maps the
        // chosen text back to codes 1 to 3, the same codes showUserInfo reads.
        String selected = marriedTv.getText().toString();
        List<ContentValues> items = new ArrayList<>();
        ContentValues value = new ContentValues();
        value.put("item_str", "未婚");
        value.put("item_checked", TextUtils.equals(selected, "未婚"));
        value.put("type_int", 1);
        items.add(value);

        ContentValues value2 = new ContentValues();
        value2.put("item_str", "已婚");
        value2.put("item_checked", TextUtils.equals(selected, "已婚"));
        value2.put("type_int", 2);
        items.add(value2);

        ContentValues value3 = new ContentValues();
        value3.put("item_str", "离异");
        value3.put("item_checked", TextUtils.equals(selected, "离异"));
        value3.put("type_int", 3);
        items.add(value3);

        DialogUtil.showBottomMultiSelectWithClear(
                this,
                items,
                false,
                new DialogUtil.SelectionListener() {
                    @Override
                    public void onSelectionConfirmed(List<ContentValues> items) {
                        ContentValues values = new ContentValues();
                        int type = 0;
                        // Only the first selected item counts. An empty or null selection clears
                        // the field and stores 0.
                        if (items != null && items.size() > 0) {
                            String str = items.get(0).getAsString("item_str");
                            marriedTv.setText(str);
                            if (TextUtils.equals(str, "已婚")) {
                                type = 2;
                            } else if (TextUtils.equals(str, "未婚")) {
                                type = 1;
                            } else if (TextUtils.equals(str, "离异")) {
                                type = 3;
                            }
                        } else {
                            marriedTv.setText("");
                            type = 0;
                        }
                        // The code is sent even when it is unchanged or 0.
                        values.put("marital_status", type);
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                    }
                },
                new DialogUtil.ClearListener() {
                    @Override
                    public void onClearAll() {

                    }
                }
        );
    }

    //异地通勤
    public void setYidiTongqin(View view) {
        // Yes/no commuting choice, using the same first-item rule as setMarried. Yes is 1, no is
        // 2, and an empty selection is 0.
        String selected = yidiTongqinTv.getText().toString();
        List<ContentValues> items = new ArrayList<>();
        ContentValues value = new ContentValues();
        value.put("item_str", "是");
        value.put("item_checked", TextUtils.equals(selected, "是"));
        value.put("type_int", 1);
        items.add(value);

        ContentValues value2 = new ContentValues();
        value2.put("item_str", "否");
        value2.put("item_checked", TextUtils.equals(selected, "否"));
        value2.put("type_int", 2);
        items.add(value2);

        DialogUtil.showBottomMultiSelectWithClear(
                this,
                items,
                false,
                new DialogUtil.SelectionListener() {
                    @Override
                    public void onSelectionConfirmed(List<ContentValues> items) {
                        ContentValues values = new ContentValues();
                        int type = 0;
                        if (items != null && items.size() > 0) {
                            String str = items.get(0).getAsString("item_str");
                            yidiTongqinTv.setText(str);
                            if (TextUtils.equals(str, "是")) {
                                type = 1;
                            } else if (TextUtils.equals(str, "否")) {
                                type = 2;
                            }
                        } else {
                            yidiTongqinTv.setText("");
                            type = 0;
                        }
                        // Stored under "whether_elsewhere_commuting", the value showUserInfo reads
                        // through getMultiCommuting.
                        values.put("whether_elsewhere_commuting", type);
                        ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
                    }
                },
                new DialogUtil.ClearListener() {
                    @Override
                    public void onClearAll() {

                    }
                }
        );
    }


    /**
     * One-method hook for the text editors. It receives a ContentValues with the entered text
     * under "string", to which the caller adds its own field key before sending.
     */
    private static interface ValueCallback2 {
        public void accept(ContentValues value);
    }
}
