/*
 * Shows and saves the current user's dating profile. The screen asks for the profile's edit
 * configuration and builds an AttributeEditWidget from the returned categories and images. It then
 * asks for region data, which fills the widget's province, city and district pickers. Image
 * uploads, region data, tags and the save result all come back as WbEvent callbacks on the main
 * thread. On save, the widget's images and categories are copied into userInfo before the update
 * call, and a successful update sets RESULT_OK and closes the screen. Back presses first check for
 * unsaved changes.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetEditMyMarriageConfig;
import com.example.weibang.swaggerclient.model.ResBodyGetMyTagsFromOrg;
import com.example.weibang.swaggerclient.model.ResDataGetMyTagsFromOrg;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.CityTree;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.marriage.ui.widget.AttributeEditWidget;
import com.youth.weibang.marriage.ui.widget.attribute.AttributePickerHelper;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚恋交友编辑个人资料页面
 */

public class MarriageEditInfoActivity extends MarriageBaseActivity {

    public static final String TAG = MarriageListActivity.class.getSimpleName();

    private AttributeEditWidget editWidget;
    /**
     * Null until a code-200 SWG_MARRAGE_USER_CONFIG event arrives. Until then saveInfo and
     * collectImages leave it alone.
     */
    private EditMarriageUserInfo userInfo;

    /**
     * The non-empty image URLs from userInfo as first loaded, kept in img1 to img6 order.
     * hasUnsavedChanges compares the widget's images against this list.
     */
    private List<String> imagePaths = new ArrayList<>();


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MarriageEditInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Request code 49 is the value MarriageInitUserInfoActivity checks in onActivityResult before
     * it moves on to the dating screen.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, MarriageEditInfoActivity.class);
        activity.startActivityForResult(intent, 49);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before loadMyInfo so the response event posted for that request is
        // received here.
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_info_edit_activity);

        loadMyInfo();
        initHeader();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载我的信息
     */
    private void loadMyInfo() {
        // Nothing is returned here; the profile arrives later as a SWG_MARRAGE_USER_CONFIG event
        // and is handled in onEventMainThread.
        SwaggerApiCalls.getEditMyMarriageConfig(getMyUid());
    }


    /**
     * Parses the region collection into a CityTree and passes its provinces, cities and districts
     * to the widget. If the widget has not been built yet, the parsed data is dropped.
     */
    private void applyCollection(JSONObject data) throws JSONException {
        CityTree cityTree = new CityTree();
        cityTree.parseCityTree(data);
        if (editWidget != null) {
            editWidget.setCityData(cityTree.getProvinces(), cityTree.getCities(), cityTree.getDistricts());
        }
    }


    /**
     * Clears the uploading flag before anything else, so saving is unblocked even when the upload
     * failed. A null data value means the event had a non-200 code. On success only o_url is
     * handed to the widget.
     */
    private void onUploadResult(JSONObject data) {
        if (editWidget != null) {
            editWidget.setUploading(false);
        }
        if (data == null) {
            ToastUtils.showToastText(this, "上传失败");
            return;
        }

        String type = JsonUtil.getString(data, "type");
        String o_url = JsonUtil.getString(data, "o_url");
        String b_url = JsonUtil.getString(data, "b_url");
        String m_url = JsonUtil.getString(data, "m_url");
        String tag = JsonUtil.getString(data, "tag");

        if (editWidget != null) {
            editWidget.onUploadUrl(o_url);
        }
    }

    private void initHeader() {
        setHeaderText("编辑个人资料");
        setHeaderBackground(R.color.marriage_main_color);

        // Saving is refused while the widget reports an upload in progress, because collectImages
        // would otherwise copy an image list that lacks the pending URL.
        setSmallSecondTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editWidget != null && editWidget.isUploading()) {
                    ToastUtils.showToastText(MarriageEditInfoActivity.this, "请等待图片上传完成");
                    return;
                }

                saveInfo();
            }
        });

        initLeftButton();
    }

    /**
     * "保存" saves and stays on the screen until the update event closes it. "不保存" leaves through
     * onBackPressed without saving.
     */
    private void showSaveConfirm() {
        DialogUtil.showNormalTextDialogWithTwoButtons(this,
                "温馨提示",
                "是否保存当前修改？",
                "保存",
                "不保存",
                false,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveInfo();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Runs collectImages first, which rewrites userInfo's image fields as a side effect. It then
     * compares the widget's images with imagePaths by count and by position. For example, two
     * loaded images against three in the widget counts as changed. If the images match, the static
     * AttributePickerHelper.dataChanged flag decides the result.
     */
    private boolean hasUnsavedChanges() {
        collectImages();
        if (editWidget != null) {
            SparseArray<String> array = editWidget.getImages();
            if (array.size() != imagePaths.size()) {
                return true;
            }
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).equals(imagePaths.get(i))) {
                    return true;
                }
            }
        }
        return AttributePickerHelper.dataChanged;
    }

    private void bindUserInfo() {
        if (userInfo == null) {
            return;
        }
        // Empty slots are skipped, so the list is packed. For example, img1 "a", img2 "" and img3
        // "c" give ["a", "c"].
        imagePaths.clear();
        if (!TextUtils.isEmpty(userInfo.getImg1())) {
            imagePaths.add(userInfo.getImg1());
        }
        if (!TextUtils.isEmpty(userInfo.getImg2())) {
            imagePaths.add(userInfo.getImg2());
        }
        if (!TextUtils.isEmpty(userInfo.getImg3())) {
            imagePaths.add(userInfo.getImg3());
        }
        if (!TextUtils.isEmpty(userInfo.getImg4())) {
            imagePaths.add(userInfo.getImg4());
        }
        if (!TextUtils.isEmpty(userInfo.getImg5())) {
            imagePaths.add(userInfo.getImg5());
        }
        if (!TextUtils.isEmpty(userInfo.getImg6())) {
            imagePaths.add(userInfo.getImg6());
        }
        // This is the only place the widget is created, which is why every other method checks
        // editWidget for null.
        editWidget = new AttributeEditWidget(this, ((FrameLayout) findViewById(R.id.marriage_edit_detail_info_layout)), userInfo.getCategories(), imagePaths);

        // The region collection is requested only after the widget exists, so applyCollection has
        // a target for the city data.
        ChatApiHelper.getSysAdministrationCollectionByMarriage(getMyUid());
    }

    /**
     * Only sends the update when userInfo has loaded. Otherwise a save tap does nothing and sends
     * no request.
     */
    private void saveInfo() {
        collectImages();
        if (userInfo != null) {
            if (editWidget != null) {
                userInfo.setCategories(editWidget.getCategories());
            }
            SwaggerApiCalls.updateMarriageUserInfo(getMyUid(), userInfo);
        }
    }

    /**
     * Clears all six image fields first, so slots the widget no longer fills are saved as empty
     * strings. The widget's images are then read by keys 0 to 5, and any entry past key 5 is not
     * stored. For example, two images fill img1 and img2 and leave img3 to img6 as "".
     */
    private void collectImages() {
        if (userInfo != null) {
            userInfo.setImg1("");
            userInfo.setImg2("");
            userInfo.setImg3("");
            userInfo.setImg4("");
            userInfo.setImg5("");
            userInfo.setImg6("");
        }

        if (editWidget != null && userInfo != null) {
            SparseArray<String> array = editWidget.getImages();
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    String img = array.get(i);
                    if (i == 0) {
                        userInfo.setImg1(img);
                    } else if (1 == i) {
                        userInfo.setImg2(img);
                    } else if (2 == i) {
                        userInfo.setImg3(img);
                    } else if (3 == i) {
                        userInfo.setImg4(img);
                    } else if (4 == i) {
                        userInfo.setImg5(img);
                    } else if (5 == i) {
                        userInfo.setImg6(img);
                    }
                }
            }
        }
    }

    /**
     * The header back button and the hardware back key use the same unsaved-changes check.
     */
    public void initLeftButton() {
        PrintButton leftTv = ((PrintButton) this.findViewById(R.id.header_left_iv));
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    showSaveConfirm();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The widget gets the result first, since its image pickers start those activities.
        if (editWidget != null) {
            editWidget.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the results of every request this screen makes. Each branch acts only on its own
     * action type, and most act only on code 200.
     */
    public void onEventMainThread(final WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_USER_CONFIG == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetEditMyMarriageConfig) {
                    ResBodyGetEditMyMarriageConfig config = (ResBodyGetEditMyMarriageConfig) event.getPayload();
                    userInfo = config.getData();
                    bindUserInfo();
                }
            }
        } else if (WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getAction()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    try {
                        applyCollection((JSONObject) event.getPayload());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            // A non-200 code leaves data null, and onUploadResult shows the failure toast. A
            // code-200 event without a JSONObject payload returns before onUploadResult runs.
            JSONObject data = null;
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof JSONObject) {
                    data = (JSONObject) event.getPayload();
                } else {
                    return;
                }
            }
            onUploadResult(data);
        } else if (WbEvent.ActionType.SWG_MARRAGE_UPDATE_MY_INFO == event.getAction()) {
            // A code-200 event with a null payload returns early, so the screen stays open and no
            // result is set.
            if (event.getCode() == 200) {
                if (event.getPayload() == null) {
                    return;
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            } else {
                ToastUtils.showToastText(this, "保存失败");
                return;
            }
            // On failure the screen stays open with the edits, so the user can save again.
            finishActivity();
        } else if (WbEvent.ActionType.SWG_GET_ORG_TAGS == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMyTagsFromOrg) {
                    ResDataGetMyTagsFromOrg data = ((ResBodyGetMyTagsFromOrg) event.getPayload()).getData();
                    if (editWidget != null) {
                        editWidget.applyTags(data);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true stops the default finish, so the
        // unsaved-changes dialog can decide whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showSaveConfirm();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
