/*
 * Drives a screen where the user fills in a new organization's avatar, industry, short and full
 * names, administrative level, location, intro and custom extend items, then submits a create
 * request. Some fields are filled through child screens whose results return in onActivityResult
 * and go to one-shot callbacks held in fields. Others are filled from server replies that arrive
 * as WbEvent posts handled on the main thread through EventBus. The chosen industry id and the
 * avatar state (local file path, remote URL, preset flag) are shared fields that pickIndustry,
 * onActivityResult and the event handler all overwrite, and submitCreate reads them to pick
 * between the industry-based and the public create call. After a create event with code 200, the
 * chosen location is uploaded for the new org id and the screen closes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DlgListAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.CityTree;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CityPickerHelper;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CustomInfoItem;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgCreatorActivity extends BaseActivity {
    /**
     * Key returned by getKey.
     */
    public static final String activityKey = "OrgCreatorActivity";

    /**
     * Builds the quota line shown under the industry row; for example, max 5 and created 2 give
     * "您可创建5个组织，已创建2个".
     */
    private String formatOrgCountText(int maxOrgCount, int orgCount) {
        return "您可创建" + maxOrgCount + "个组织，已创建" + orgCount + "个";
    }

    /**
     * Linear search that returns the name of the first entry whose id matches. It returns "" when
     * the list is null or empty or when nothing matches, so callers can put the result straight
     * into a TextView.
     */
    private String industryNameById(String industryId) {
        if (industries == null || industries.size() <= 0)
            return "";
        for (int i = 0; i < industries.size(); ++i) {
            IndustryDef industryDef = industries.get(i);
            if (TextUtils.equals(industryId, industryDef.getIndustryId()))
                return industryDef.getIndustryName();
        }
        return "";
    }

    /**
     * Fills the list with what LabelApi already holds so the industry dialog has entries at once.
     * A null result becomes an empty list so addPublicIndustry can prepend to it. The sync request
     * that follows is answered through WB_GET_CREATE_ORG_INDUSTRY_LIST, whose code 200 leads to
     * onIndustryListLoaded.
     */
    private void loadIndustries() {
        industries = LabelApi.getDbCreateOrgIndustryDefs(getMyUid());
        if (null == industries) {
            industries = new ArrayList<IndustryDef>();
        }
        addPublicIndustry();
        LabelApi.syncCreateOrgIndustryList(getMyUid());
    }

    /**
     * Plain launch with no extras; the screen reads nothing from its starting intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OrgCreatorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return activityKey;
    }

    private View avatarView, fullNameView, industryView, adminView, locationView, introView, orgFullNameView;
    private TextView avatarTitle, fullNameTitle, industryTitle, adminTitle, locationTitle, introTitle,orgFullNameTitle;
    private SimpleDraweeView avatarImage;
    private TextView fullNameDesc, industryDesc, adminDesc, locationDesc, introDesc;
    private TextView orgFullNameDesc;
    private TextView industryExtra;
    private RelativeLayout addCustomInfoLayout;
    private LinearLayout customInfoLayout;

    /**
     * Set by a row's click handler just before the input screen opens, and read by the
     * input_content branch of onActivityResult. Each callback clears itself after accepting, and
     * only one is pending at a time, so the result goes to the row clicked last.
     */
    private InputActivity.ValuesCallback inputCallback = null;
    /**
     * Set each time the add-item row is clicked and never cleared. The branch of onActivityResult
     * that handles type 0 requires it to be non-null before anything is added.
     */
    private AddExtendActivity.OnInfoSelectedListener extendCallback = null;
    /**
     * Shows the place name in brackets before the address; for example, name "A" and address "B"
     * give "【A】B", and an empty name shows the address alone. The only caller passes addressTitle
     * as the name.
     */
    private void showLocation(String cityName, String address) {
        String toShow = "";
        if (!TextUtils.isEmpty(cityName)) {
            toShow = "【" + cityName + "】" + address;
        } else {
            toShow = address;
        }
        locationDesc.setText(toShow);
    }

    /**
     * Null until loadIndustries runs. When the user may create public organizations, index 0 holds
     * the public entry.
     */
    private List<IndustryDef> industries = null;
    /**
     * Starts at the id given to the public entry by addPublicIndustry. Every comparison against
     * this literal selects the public path, both in the dialog text and in the create call.
     */
    private String curAuthIndustryId = "gbdjek_ins_id";
    /**
     * Local image file from the gallery. When non-empty it takes precedence over avatarUrl in
     * submitCreate, because its contents are encoded and uploaded.
     */
    private String avatarPath = "";
    /**
     * Administrative region id sent as the region argument of both create calls. It is set by the
     * city picker callback or by a returned city node.
     */
    private String cityId = "";
    /**
     * Remote avatar address: an industry logo, a preset avatar or a random default avatar,
     * whichever was set last.
     */
    private String avatarUrl = "";
    /**
     * Zero until the public entry is first chosen, then fixed to org_avatar_1.
     */
    private int defaultAvatarRes = 0;

    /**
     * Location fields filled from the location screen's result. They are sent after a successful
     * create only when locationAddress is non-empty.
     */
    private String locationCityName = "";
    private String locationCityId = "";
    private String locationAddress = "";
    private String addressTitle = "";
    private double locationLat = 0.0;
    private double locationLng = 0.0;
    private CityNodeDef selectedCityNode = null;
    /**
     * Becomes true once the preset-avatar screen returns data. In the URL-only create path, true
     * is sent as 0 and false as 1.
     */
    private boolean presetAvatarPicked = false;

    /**
     * Only the first returned image is used. A null or empty list leaves the avatar unchanged.
     * avatarUrl is left as it is, but it no longer matters to submitCreate once avatarPath is
     * non-empty.
     */
    private void handleSelectedImages(List<ContentValues> images) {
        Timber.i("onSelectImgResult >>> images = %s", images);
        if (images == null)
            return;
        if (images.size() <= 0)
            return;
        ContentValues image = images.get(0);
        avatarPath = image.getAsString("path");

        File file = new File(avatarPath);
        // Fresco loads by URI string, so the path is turned into a file URI first.
        String imageUri = Uri.fromFile(file).toString();

        Timber.i("loadUri >>> imageUri = %s", imageUri);
        FrescoImageLoader.loadOrgAvatarWithStyle(this, avatarImage, imageUri, "", getAppTheme());
    }
    /**
     * 编辑扩展资料回调
     */
    private ExtendInfoCallback extendEditCallback = null;
    /**
     * Receives the edited name, value and visibility flag for one existing CustomInfoItem. One
     * instance is made per item click and captures that item.
     */
    private interface ExtendInfoCallback{
        void update(String name, String value, int showForAll);
    }
    /**
     * Builds a province, city and district tree from the server payload, with empty levels
     * allowed, and opens the picker preselected with the text already in the admin row. Only the
     * picker callback changes cityId and the row text.
     */
    private void showAdminSelector(JSONObject payload) throws JSONException {
        CityTree cityTree = new CityTree();
        cityTree.parseCityTreeAllowEmpty(payload);
        CityPickerHelper.showCityPicker(
                OrgCreatorActivity.this,
                cityTree.getProvinces(),
                cityTree.getCities(),
                cityTree.getDistricts(),
                adminDesc.getText().toString(),
                false,
                new CityPickerHelper.OnCityPickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCityPicked(String provinceName, String cityName, String districtName, String adminId) {
                        // The picked admin id replaces any id set earlier through a returned city
                        // node.
                        cityId = adminId;
                        // Drops "不限" levels from the display text; for example, "A,不限,不限" becomes
                        // "A" after the first replace, and "A,B,不限" becomes "A,B".
                        String admin = (provinceName + "," + cityName + "," + districtName)
                                .replace(",不限", "").replace("不限,", "");
                        adminDesc.setText(admin);
                    }
                });
    }
    /**
     * Same search as industryNameById but returns the entry itself, or null when there is no list
     * or no match.
     */
    private IndustryDef findIndustryById(String industryId) {
        if (industries == null || industries.size() <= 0)
            return null;
        for (int i = 0; i < industries.size(); ++i) {
            IndustryDef industryDef = industries.get(i);
            if (TextUtils.equals(industryId, industryDef.getIndustryId()))
                return industryDef;
        }
        return null;
    }
    /**
     * Each form row is an included layout that reuses the same child ids, so each title and
     * description is looked up inside its own row view. This must run after setContentView.
     */
    private void initViews() {
        super.setHeaderText("创建新组织");
        super.showHeaderBackBtn(true);
        avatarView = findViewById(R.id.org_creator_avatar_view);
        avatarTitle = (TextView) avatarView.findViewById(R.id.common_avatar_title_tv);
        avatarImage = (SimpleDraweeView) avatarView.findViewById(R.id.common_avatar_iv);
        industryView = findViewById(R.id.org_creator_industry_view);
        industryTitle = (TextView) industryView.findViewById(R.id.settings_item_title_tv);
        industryDesc = (TextView) industryView.findViewById(R.id.settings_item_desc_tv);
        industryExtra = (TextView) industryView.findViewById(R.id.settings_item_extra_tv);
        fullNameView = findViewById(R.id.org_creator_fullname_view);
        fullNameTitle = (TextView) fullNameView.findViewById(R.id.settings_item_title_tv);
        fullNameDesc = (TextView) fullNameView.findViewById(R.id.settings_item_desc_tv);
        orgFullNameView = findViewById(R.id.org_creator_org_fullname_view);
        orgFullNameTitle = (TextView) orgFullNameView.findViewById(R.id.settings_item_title_tv);
        orgFullNameDesc = (TextView) orgFullNameView.findViewById(R.id.settings_item_desc_tv);
        adminView = findViewById(R.id.org_creator_admin_view);
        adminTitle = (TextView) adminView.findViewById(R.id.settings_item_title_tv);
        adminDesc = (TextView) adminView.findViewById(R.id.settings_item_desc_tv);
        locationView = findViewById(R.id.org_creator_location_view);
        locationTitle = (TextView) locationView.findViewById(R.id.settings_item_title_tv);
        locationDesc = (TextView) locationView.findViewById(R.id.settings_item_desc_tv);
        introView = findViewById(R.id.org_creator_intro_view);
        introTitle = (TextView) introView.findViewById(R.id.settings_item_title_tv);
        introDesc = (TextView) introView.findViewById(R.id.settings_item_desc_tv);
        addCustomInfoLayout = (RelativeLayout) findViewById(R.id.org_creator_add_custom_info_layout);
        customInfoLayout = (LinearLayout) findViewById(R.id.org_creator_custom_info_layout);


        // Descriptions start blank because submitCreate treats an empty name, full name or admin
        // text as missing and stops with a toast.
        avatarTitle.setText("组织头像");
        industryTitle.setText("行业类别");
        industryDesc.setText("");
        fullNameTitle.setText("组织名称");
        fullNameDesc.setText("");
        orgFullNameTitle.setText("单位全称");
        orgFullNameDesc.setText("");
        adminTitle.setText("行政级别");
        adminDesc.setText("");
        locationTitle.setText("组织位置");
        locationDesc.setText("");
        introTitle.setText("组织简介");
        introDesc.setText("");

        // The header's OK button is the only trigger for submitCreate.
        super.setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCreate();

            }
        });

	//set avatar
	avatarImage.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		pickAvatar();
	    }
	});

        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickIndustry();
            }
        });

        fullNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is stored before the input screen opens because the result comes
                // back later through onActivityResult, not through this call.
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String content = values.getAsString("string");
                        fullNameDesc.setText(content);
                        inputCallback = null;
                    }
                };
                // Opens the input screen with the current text prefilled and a limit of 50
                // characters.
                AppNavigator.openInput(OrgCreatorActivity.this, "组织名称", fullNameDesc.getText().toString(), "请输入组织名称（50字以内）", 50, 0);
            }
        });
        orgFullNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String content = values.getAsString("string");
                        orgFullNameDesc.setText(content);
                        inputCallback = null;
                    }
                };
                AppNavigator.openInput(OrgCreatorActivity.this, "单位全称", orgFullNameDesc.getText().toString(), "请输入单位全称（50字以内）", 50, 0);
            }
        });
        adminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends a request. The picker opens later, when a
                // WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG event with code 200 and a payload
                // arrives.
                OrgApi.getSysAdministrationCollectionByPerson(getMyUid());
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen place returns through the onActivityResult branch that reads the
                // location_* extras.
                ShareLocationActivity.start(OrgCreatorActivity.this, OrgCreatorActivity.class.getCanonicalName());

            }
        });
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String content = values.getAsString("string");
                        introDesc.setText(content);
                        inputCallback = null;
                    }
                };
                // The intro uses the variant with an extra true flag and a 300-character limit,
                // unlike the two name rows.
                AppNavigator.openInputWithNullFlag(OrgCreatorActivity.this, "组织简介", introDesc.getText().toString(), "请输入组织简介（300字以内）", 300, 0, true);
            }
        });

        addCustomInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 30 custom items; the limit is checked before the add screen opens, so a
                // 31st item is never requested.
                if (customInfoLayout !=null && customInfoLayout.getChildCount() >= 30){
                    ToastUtils.showToastText(OrgCreatorActivity.this, "最多只能添加30个自定义信息");
                    return;
                }
                extendCallback = new AddExtendActivity.OnInfoSelectedListener() {
                    @Override
                    public void onSelected(String name, String value, String uid,int showForAll) {

                        // Each new item gets a random UUID as its uid, which buildExtendInfoJson
                        // sends as extendId. The uid passed into onSelected is not used.
                        customInfoLayout.addView(new CustomInfoItem.Builder(OrgCreatorActivity.this, true)
                                .setNameText(name)
                                .setNameTextColor(R.color.black)
                                .setValueText(value)
                                .setShowForAllValue(showForAll)
                                .setValueTextColor(R.color.color_878787)
                                .setCallback(new CustomInfoItem.Callback() {
                                    @Override
                                    public void onDeleteClick(CustomInfoItem object) {
                                        // A removed item leaves the layout and so is left out of
                                        // the extend JSON built on submit.
                                        customInfoLayout.removeView(object);
                                    }

                                    @Override
                                    public void onItemClick(final CustomInfoItem object) {
                                        // Replaces any earlier edit callback, so an edit result
                                        // goes to the item clicked last.
                                        extendEditCallback = new ExtendInfoCallback() {
                                            @Override
                                            public void update(String name, String value, int showForAll) {
                                                object.setmNameTv(name);
                                                object.setmValueTv(value);
                                                object.setShowForAll(showForAll);
                                            }
                                        };
                                        // Mode 1 marks an edit; the result branch sends any type
                                        // other than 0 to extendEditCallback.
                                        AddExtendActivity.start(OrgCreatorActivity.this,object.getName(),object.getValue(),1,object.getShowForAll());
                                    }
                                })
                                .createWithUid(UUID.randomUUID().toString())
                        );
                    }
                };
                // Mode 0 with empty name and value adds a new item; visibility starts at 1.
                AddExtendActivity.start(OrgCreatorActivity.this,"","",0,1);

            }
        });
    }

    /**
     * Checks name, full name and admin level in that order and stops at the first empty one with a
     * toast. Intro, location and custom items are optional. The create call is sent only after the
     * confirm dialog is accepted.
     */
    private void submitCreate() {

        String orgFullName = orgFullNameDesc.getText().toString().trim();
        String orgName = fullNameDesc.getText().toString().trim();
        String administration = adminDesc.getText().toString();
        String intro = introDesc.getText().toString();
        if (TextUtils.isEmpty(orgName)){
            ToastUtils.showToastText(this,"组织名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(orgFullName)){
            ToastUtils.showToastText(this,"单位全称不能为空");
            return;
        }
        if (TextUtils.isEmpty(administration)){
            ToastUtils.showToastText(this,"行政级别不能为空");
            return;
        }
        String industryString = "";
        // For example, an industry named "X" gives the prompt "确认创建X行业组织: " followed by the name;
        // an id missing from the list gives an empty name inside the same text.
        if (!TextUtils.equals(curAuthIndustryId, "gbdjek_ins_id")) {
            industryString = industryNameById(curAuthIndustryId);
            industryString = "确认创建" + industryString + "行业组织: ";
        } else {
            industryString = "确认创建公共组织: ";
        }
        final String showString = industryString;

        DialogUtil.showNormalTextDialog(
                this,
                "温馨提示",
                showString + orgName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The waiting dialog is hidden by the create event handler for any result
                        // code.
                        showWaittingDialog();

			// Avatar precedence is local file, then remote URL, then none.
			if (!TextUtils.isEmpty(avatarPath)) {

                            // The file is read and encoded; the create call gets its "data64" text
                            // and its file name.
                            ContentValues values = BitmapUtils.fileToContentValues(avatarPath);
                            String mOrgImage = values.getAsString("data64");
                            String fileName = values.getAsString("fileName");

                            if (!TextUtils.equals(curAuthIndustryId, "gbdjek_ins_id")) {
                               // Industry path: the encoded image, avatarUrl and a flag of 0 are
                               // sent. Custom extend items are sent only through
                               // ApiManager.createOrg in the public branches.
                               LabelApi.createOrgByIndustryId(
                                    curAuthIndustryId,
                                    "",
                                    orgName,
                                    orgFullName,
                                    mOrgImage,
                                    intro,
                                    cityId,
                                    fileName,
                                    avatarUrl,
                                    0);
                            } else {

                                ApiManager.createOrg(
                                        "",
                                        orgName,
                                        orgFullName,
                                        mOrgImage,
                                        intro,
                                        cityId,
                                        fileName,
                                        0,
                                        buildExtendInfoJson(),
                                        "");
                            }

			} else if (!TextUtils.isEmpty(avatarUrl)) {
			    // URL-only path: image data and file name are empty, and the flag depends on
			    // whether a preset avatar was picked.
			    if (!TextUtils.equals(curAuthIndustryId, "gbdjek_ins_id")) {
				LabelApi.createOrgByIndustryId(
					curAuthIndustryId,
					"",
					orgName,
					orgFullName,
					"",
					intro,
					cityId,
					"",
					avatarUrl,
					presetAvatarPicked ? 0 : 1);
			    } else {

				ApiManager.createOrg(
					"",
					orgName,
					orgFullName,
					"",
					intro,
					cityId,
					"",
					presetAvatarPicked ? 0 : 1,
							buildExtendInfoJson(),
					avatarUrl);
			    }

			} else {

			    // Reached when neither a file nor a URL is set. The waiting dialog shown above is
			    // hidden on this path.
			    hideWaittingDialog();
			    ToastUtils.showToastText(OrgCreatorActivity.this, "请重新设置组织头像");
			}
                    }
                }
        );
    }

    /**
     * Runs after a create event with code 200. It does nothing when the new id is empty or no
     * location was chosen, and it sends the current name text with the stored location fields.
     */
    private void updateOrgLocation(String orgId) {

        Timber.i("onCreatorOrg >>> orgId = %s", orgId);

        if (TextUtils.isEmpty(orgId))
            return;

        if (TextUtils.isEmpty(locationAddress))
            return;

        OrgApi.uploadOrgPos(
                getMyUid(),
                orgId,
                fullNameDesc.getText().toString(),
                locationCityId,
                locationCityName,
                locationAddress,
                addressTitle,
                locationLat,
                locationLng);
    }

    /**
     * 构建扩展信息Json
     */
    private String buildExtendInfoJson(){
        // Returns "" with no items. Otherwise it serializes one entry per child, in layout order;
        // every child is a CustomInfoItem because only those are added.
        if (customInfoLayout.getChildCount() == 0){
            return  "";
        }
        List<OrgExtendInfoDef> defList  = new ArrayList<>();
        for (int i = 0; i < customInfoLayout.getChildCount(); i++) {
            CustomInfoItem child = (CustomInfoItem) customInfoLayout.getChildAt(i);
            OrgExtendInfoDef def = new OrgExtendInfoDef();
            def.setContent(child.getValue());
            def.setExtendId(child.getUid());
            def.setTitle(child.getName());
            //扩展资料是否对所有人可见
            def.setShowForAll(child.getShowForAll());

            defList.add(def);
        }

        return OrgExtendInfoDef.ListDeftoString(defList);

    }


    /**
     * Prepends the public entry at index 0, so it is listed first and becomes the default when
     * onIndustryListLoaded finds no current selection. Nothing is added when the user lacks
     * authority or the list is null.
     */
    private void addPublicIndustry() {
        if (canCreatePublicOrg()) {
            IndustryDef industryDef = new IndustryDef();
            industryDef.setIndustryId("gbdjek_ins_id");
            industryDef.setIndustryName("公共组织");
            if (industries != null)
                industries.add(0, industryDef);
        }
    }

    private boolean canCreatePublicOrg() {
        UserInfoDef userDef = UserInfoDef.getDbUserDef(getMyUid());
        // A missing user record counts as no authority; only the value 1 grants it.
        return userDef != null && 1 == userDef.getOrgCreateAuthority();
    }

    /**
     * True only when the current id is still present in the list. onIndustryListLoaded uses it to
     * keep the user's choice across a refresh.
     */
    private boolean hasSelectedIndustry() {
        if (industries != null && industries.size() > 0) {
            for (IndustryDef industryDef : industries) {
                if (TextUtils.equals(curAuthIndustryId, industryDef.getIndustryId()))
                    return true;
            }
        }

        return false;
    }

    private void requestCreateAuthInfo() {
        // Requests a random default avatar; the reply sets avatarUrl in the
        // WB_GET_ORG_RANDOM_AVATAR_API branch.
        OrgApi.getOrgDefaultRandomAvatar(getMyUid());
    }
    /**
     * For the public entry, the quota comes from the user record's own counters. For any other
     * industry it is looked up per industry and may be null, which hides the quota line.
     */
    private IndustryRelationDef getIndustryRelation() {
        Timber.i("getIndustryRelationDef mCurAuthIndustryId = %s", curAuthIndustryId);

        if (TextUtils.equals(curAuthIndustryId, "gbdjek_ins_id")) {
            IndustryRelationDef relationDef = new IndustryRelationDef();
            UserInfoDef userDef = UserInfoDef.getDbUserDef(getMyUid());
            relationDef.setMaxOrgCount(userDef.getOrgMaxCountCreate());
            relationDef.setMaxAuthorizeNormalManagerCount(userDef.getOrgMaxCountAuthorizeManager());
            relationDef.setOrgCount(userDef.getOrgCountCreated());
            relationDef.setAuthorizeNormalManagerCount(userDef.getOrgCountAuthorizeManager());
            relationDef.setAuthorizeNormalManagerLevel(userDef.getAuthorizeNormalManagerLevel());

            return relationDef;
        } else {

            return LabelApi.findIndustryRelation(getMyUid(), curAuthIndustryId);
        }

    }

    /**
     * Needs a network connection before offering choices. A gallery pick returns through the
     * branch that calls handleSelectedImages, and a preset returns through the branch that reads
     * avatar_url.
     */
    private void pickAvatar() {

        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToastText(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> items = new ArrayList<ListMenuItem>();
        items.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.pickSingleMedia(OrgCreatorActivity.this);
            }
        }));

        items.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.openAvatarSelect(OrgCreatorActivity.this, avatarUrl,
                        R.drawable.org_avatar_1, SelectAvatarActivity.USAGE_ORG);
            }
        }));

        ListDialogs.showListDialog(OrgCreatorActivity.this, "修改头像", items);
    }

    /**
     * Shows the quota for the current industry, or hides the line when no relation is found.
     */
    private void refreshOrgCountText() {
        IndustryRelationDef relationDef = getIndustryRelation();
        if (relationDef != null) {
            industryExtra.setVisibility(View.VISIBLE);
            industryExtra.setText(formatOrgCountText(relationDef.getMaxOrgCount(), relationDef.getOrgCount()));
        } else {
            industryExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Lists every industry as title, id and logo URL. The public choice is recognised by its
     * title, not its id.
     */
    private void pickIndustry() {

        List<ContentValues> items = new ArrayList<ContentValues>();
        if (industries != null && industries.size() > 0) {
            for (int i = 0; i < industries.size(); ++i) {
                ContentValues item = new ContentValues();
                item.put("title", industries.get(i).getIndustryName());
                item.put("id", industries.get(i).getIndustryId());
                item.put("url", industries.get(i).getIndustryLogo());
                items.add(item);
            }
        }
        DialogUtil.showListDialog(
                OrgCreatorActivity.this,
                "选择行业类别",
                items,
                new DlgListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ContentValues data) {
                        if (data == null)
                            return;

                        String title = ContentValuesUtil.getStringValue(data, "title");
                        String id = ContentValuesUtil.getStringValue(data, "id");
                        String url = ContentValuesUtil.getStringValue(data, "url");
                        if (!TextUtils.equals(title, "公共组织")) {
                            // Picking an industry switches the avatar to that industry's logo and
                            // clears any local file, so the logo is what gets sent unless the user
                            // picks another avatar.
                            curAuthIndustryId = id;
                            industryDesc.setText(title);

                            FrescoImageLoader.loadOrgAvatarWithStyle(OrgCreatorActivity.this, avatarImage, url, "", getAppTheme());
                            avatarUrl = url;
                            avatarPath = "";
                        } else {
                            //公共组织
                            curAuthIndustryId = "gbdjek_ins_id";
                            industryDesc.setText("公共组织");

                            // Shows a bundled image but clears avatarUrl. Until the random-avatar
                            // reply sets a URL, submitCreate takes the no-avatar path and asks the
                            // user to set an avatar again.
                            if (defaultAvatarRes == 0) defaultAvatarRes = R.drawable.org_avatar_1;
                            FrescoImageLoader.loadResourceImage(OrgCreatorActivity.this, avatarImage, defaultAvatarRes);
                            avatarUrl = "";
                            avatarPath = "";
                            requestCreateAuthInfo();
                        }

                        refreshOrgCountText();
                    }
                }
        );
    }

    /**
     * Replaces the list with the refreshed one and keeps the current selection if it is still
     * present; otherwise the first entry is selected, which is the public entry when the user has
     * authority. It then updates the row text, the avatar and the quota line.
     */
    private void onIndustryListLoaded() {
        if (industries != null) {
            industries.clear();
        } else {
            industries = new ArrayList<IndustryDef>();
        }
        industries = LabelApi.getDbCreateOrgIndustryDefs(getMyUid());
        addPublicIndustry();
        if (!hasSelectedIndustry()) {
            if (industries != null && industries.size() > 0) {
                curAuthIndustryId = industries.get(0).getIndustryId();
            }
        }
        // Shows "" when the selected id has no matching entry.
        industryDesc.setText(industryNameById(curAuthIndustryId));

        if (TextUtils.equals(curAuthIndustryId, "gbdjek_ins_id")) {
            requestCreateAuthInfo();
        } else {
            IndustryDef industryDef = findIndustryById(curAuthIndustryId);
            if (industryDef != null) {
                // avatarPath is not cleared here, so a gallery image picked earlier still takes
                // precedence at submit.
                String originUrl = industryDef.getIndustryLogo();
                FrescoImageLoader.loadOrgAvatarWithStyle(this, avatarImage, originUrl, industryDef.getIndustryName(), getAppTheme());
                avatarUrl = originUrl;
            }
        }
        refreshOrgCountText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 258:
                // Wraps the input screen's extras into ContentValues under "string" and
                // "color_str", the keys the row callbacks read.
                if (data != null && inputCallback != null) {
                    String content = data.getStringExtra("input_content");
                    String colorStr = data.getStringExtra("color_str");
                    ContentValues values = new ContentValues();
                    values.put("string", content);
                    values.put("color_str", colorStr);
                    inputCallback.accept(values);
                }
                break;
            case 27:
                handleSelectedImages(MatisseResultParser.parseResult(data));
                break;

	    case 4104:
		if (data != null) {
		    // The preset flag is set whenever data returns, even if the URL is empty; the image
		    // and path change only for a non-empty URL.
		    presetAvatarPicked = true;
		    avatarUrl = data.getStringExtra("avatar_url");
		    if (!TextUtils.isEmpty(avatarUrl)) {
			FrescoImageLoader.loadSimpleAvatar(this, avatarImage, avatarUrl);
			avatarPath = "";

		    }
		}
		break;

            case 30:
                if (data != null) {
                    // Missing extras give null strings and 0.0 coordinates; the upload after
                    // creation is skipped when the address is empty.
                    locationCityName = data.getStringExtra("location_city_name");
                    locationCityId = data.getStringExtra("location_city_id");
                    locationAddress = data.getStringExtra("location_address");
                    addressTitle = data.getStringExtra("address_title");
                    locationLat = data.getDoubleExtra("location_lat", 0.0);
                    locationLng = data.getDoubleExtra("location_lng", 0.0);
                    showLocation(addressTitle, locationAddress);
                }
                break;
            case 25:
                if (data != null) {
                    // The row text changes only for a non-empty formatted path, and cityId only
                    // for a non-null node.
                    selectedCityNode = data.getParcelableExtra("gbdjek.intent.action.CITY_NODE_DEF");
                    String cityText = AppNavigator.formatCityPath(selectedCityNode);
                    if (!TextUtils.isEmpty(cityText)) {
                        adminDesc.setText(cityText);
                    }
                    if (selectedCityNode != null) {
                        cityId = selectedCityNode.getId();
                    }
                }
                break;
            case 47:
                // Type 0 adds a new item through extendCallback, and any other type edits the
                // clicked item.
                if (data != null && extendCallback !=null) {
                    String name = data.getStringExtra("name");
                    String value = data.getStringExtra("value");
                    int type = data.getIntExtra("type",0);
                    String id = data.getStringExtra("id");
                    int showforall = data.getIntExtra("showforall",0);
                    if (type == 0){
                        if (extendCallback != null) extendCallback.onSelected(name,value,id,showforall);
                    }else if (extendEditCallback != null) {
                        // type 1 means editing an existing item; extendEditCallback is set by
                        // onItemClick before AddExtendActivity is opened with type 1, and is gone
                        // after the activity is recreated.
                        extendEditCallback.update(name,value,showforall);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before loadIndustries so the sync reply cannot arrive unheard.
        // initViews follows setContentView because it looks up views in the layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_creator);

        EventBus.getDefault().register(this);

        loadIndustries();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted WbEvent; it dispatches on the action
     * and then on the code.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_CREATE_ORG_INDUSTRY_LIST == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    onIndustryListLoaded();
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_ORG_RANDOM_AVATAR_API == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null) {
                        JSONObject data = (JSONObject) event.getPayload();
                        JSONObject dataJson = JsonUtil.getJsonObject(data, "data");
                        // The avatar URL is read from data.b_url in the reply.
                        avatarUrl = JsonUtil.getString(dataJson, "b_url");
                        FrescoImageLoader.loadSimpleAvatar(this, avatarImage, avatarUrl);
                    }
                    break;
                default:
                    break;
            }
        } else if (WbEvent.ActionType.WB_CREATE_ORG == event.getAction()
                || WbEvent.ActionType.WB_CREATE_ORG_BY_INDUSTRY_ID == event.getAction()) {

            // The waiting dialog is hidden before the switch, so every result code, including ones
            // with no toast, closes it.
            hideWaittingDialog();

            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null) {
                        String orgId = (String) event.getPayload();
                        // The payload holds the new org id; the location upload is sent before the
                        // screen finishes.
                        updateOrgLocation(orgId);
                    }

                    ToastUtils.showToastText(this, "创建成功");
                    // Only code 200 closes the screen; the other codes leave the form filled in so
                    // the user can change it and submit again.
                    finishActivity();
                    break;
                case 678:
                    ToastUtils.showToastText(this, "创建失败，您的创建组织数量已经达到上限");
                    break;
                case 679:
                    ToastUtils.showToastText(this, "创建失败，组织已存在");
                    break;
                case 1:
                    ToastUtils.showToastText(this, "创建失败");
                    break;
                default:
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null) {
                        try {
                            // A malformed payload is logged and the picker is not shown.
                            showAdminSelector((JSONObject) event.getPayload());
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
