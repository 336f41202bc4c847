/*
 * A screen that creates a new topic or edits an existing one, and holds all edits in the single
 * shared topicDetail. onCreate registers for EventBus and reads the edit flag and detail from the
 * intent before building views. Title, body, icon and image edits open other screens, and their
 * results come back through onActivityResult. Those results are routed through one-shot callbacks
 * or written straight into topicDetail. Picked images are compressed and uploaded at once, and
 * upload results come back as WbEvents that update the image grid. Saving validates topicDetail,
 * copies in the switch states and image paths, sends a create or modify request, and opens the
 * saved topic's detail screen on success.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.marriage.internal.message.PickerItem;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.MultipleImagesGridWidget;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class TopicEditActivity extends TopicBaseActivity {

    private RelativeLayout orgLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout imageLayout;
    private RelativeLayout mainTextLayout;
    private WBSwitchButton transpondSwitch;
    private WBSwitchButton shareSwitch;
    /**
     * Container that MultipleImagesGridWidget uses to host the picked top images.
     */
    private FrameLayout addFileLayout;  // 添加文件

    private TextView orgText;
    private TextView titleText;
    private SimpleDraweeView logoView;
    private TextView iconDescText;
    private TextView mainText;
    private View orgEditableIcon;  // 编辑

    /**
     * Kept as a field so the select and confirm listeners can dismiss it; a new picker is built on
     * each click of the org row.
     */
    private OptionsPickerView pickerView;  // 选择组织
    private MultipleImagesGridWidget imageGridWidget;

    /**
     * One-shot handler for the text returned from InputActivity; the title and body rows each set
     * their own just before opening the input screen.
     */
    private InputActivity.ValuesCallback inputCallback = null;
    /**
     * Set on each add-image click and invoked from onActivityResult once the multi-image picker
     * returns.
     */
    private ImagesSelectedCallback imagesCallback;

    public static final String EDIT_KEY = TopicListActivity.class.getSimpleName();
    private Boolean isEdit = false;

    /**
     * Never null after parseIntent, which creates an empty detail when none was passed.
     */
    private TopicDetail topicDetail = null;

    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText(isEdit ? "编辑主题" : "创建主题");
        setSecondTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    submitModify();
                } else {
                    submitCreate();
                }
            }
        });
        orgLayout = (RelativeLayout) findViewById(R.id.topic_setting_org_view);
        titleLayout = (RelativeLayout) findViewById(R.id.topic_setting_title_view);
        imageLayout = (RelativeLayout) findViewById(R.id.topic_setting_iamge_view);
        mainTextLayout = (RelativeLayout) findViewById(R.id.topic_setting_maintext_view);
        transpondSwitch = (WBSwitchButton) findViewById(R.id.topic_eidt_transpond_cb);
        shareSwitch = (WBSwitchButton) findViewById(R.id.topic_eidt_share_cb);
        addFileLayout = (FrameLayout) findViewById(R.id.topic_eidt_addfile);

        orgText = (TextView) findViewById(R.id.topic_setting_org_tv);
        titleText = (TextView) findViewById(R.id.topic_setting_title_tv);
        logoView = (SimpleDraweeView) findViewById(R.id.topic_setting_image_siv);
        iconDescText = (TextView)findViewById(R.id.topic_setting_image_tv);
        mainText = (TextView) findViewById(R.id.topic_setting_maintext_tv);
        orgEditableIcon = (View)findViewById(R.id.topic_setting_org_editable_iv);

        // The org row is locked when editing, or when the passed detail already has an org id;
        // only a new topic with no org lets the user pick one.
        if (isEdit || !TextUtils.isEmpty(topicDetail.getOrgId())) {
            orgLayout.setEnabled(false);
            orgEditableIcon.setVisibility(View.GONE);
        } else {
            orgLayout.setEnabled(true);
            orgEditableIcon.setVisibility(View.VISIBLE);
        }

        imageGridWidget = new MultipleImagesGridWidget(this, addFileLayout, true, new ArrayList<>());
        imageGridWidget.setEditable(true);
        imageGridWidget.setListener(new MultipleImagesGridWidget.ImageActionListener() {
            @Override
            public void onAddClick() {
                if (imageGridWidget.getImageCount() >= 5) {
                    ToastUtils.showToastText(TopicEditActivity.this, "最多只能选5张图片");
                    return;
                }

                // Stored in a field because the picker's result arrives later in onActivityResult,
                // not here; each add click replaces it.
                imagesCallback = new ImagesSelectedCallback() {
                    @Override
                    public void onSelected(List<ContentValues> values) {
                        List<String> selectedPathList = new ArrayList<>();
                        for (int i = 0; i < values.size(); i++) {
                            String pa = values.get(i).getAsString("path");
                            selectedPathList.add(pa);
                            // Each chosen path is uploaded as soon as it is picked, while the grid
                            // shows the local paths; uploads complete later through
                            // onUploadResult.
                            uploadImage(pa);
                        }

                        imageGridWidget.bindImages(selectedPathList);
                    }
                };

                AppNavigator.pickMultipleImages(TopicEditActivity.this, 5-imageGridWidget.getImageCount());
            }

            @Override
            public void onDelete(final String path) {
                Timber.i("onDeleted >>> path = %s", path);
                // Only topicDetail's URL list is pruned here; checkAndFillTopic later replaces
                // that list with the grid's current paths.
                removeTopPic(path);
            }

            @Override
            public void onReupload(String path) {
                uploadImage(path);
            }
        });

        showTopicData();
        bindListeners();
    }

    /**
     * 显示主题数据
     */
    private void showTopicData() {
        if (topicDetail == null) {
            return;
        }

        orgText.setText(topicDetail.getOrgName());
        titleText.setText(topicDetail.getName());
        mainText.setText(topicDetail.getDescription());

        FrescoImageLoader.loadFitCenterIconSimple(this, logoView, topicDetail.getLogo());
        iconDescText.setText(topicDetail.getIconDesc());
        // The server flags are ints where 1 means on; any other value shows the switch off.
        transpondSwitch.setState(topicDetail.getAllowForward() == 1);
        shareSwitch.setState(topicDetail.getAllowShare() == 1);

        // The grid is reset only when the detail carries top images, so a new topic keeps the
        // empty grid built in initViews.
        if (topicDetail.getTopPicUrls() != null && topicDetail.getTopPicUrls().size() > 0) {
            imageGridWidget.resetImages(topicDetail.getTopPicUrls());
        }
    }

    /**
     * @param isEdit   YES表示编辑  NO表示新建
     * @param detail   主题详情
     */
    public static void start(Activity activity, Boolean isEdit, TopicDetail detail) {
        Intent intent = new Intent(activity, TopicEditActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("TopicDetail", detail);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            isEdit = intent.getBooleanExtra("isEdit", false);
            // The detail arrives as a Serializable extra, so this screen edits its own
            // deserialized copy.
            topicDetail = (TopicDetail)intent.getSerializableExtra("TopicDetail");
        }

        if (topicDetail == null) {
            topicDetail = new TopicDetail();
        }

        // The org name is always looked up again by org id, replacing any name the passed detail
        // carried; this runs for a freshly created detail too.
        topicDetail.setOrgName(OrgApi.getOrgName(topicDetail.getOrgId()));
    }

    /**
     * Links an add-image click to the picker result that onActivityResult later passes to
     * dispatchImageSelection.
     */
    private interface ImagesSelectedCallback {
        void onSelected(List<ContentValues> values);
    }

    //点击事件绑定监听器
    private void bindListeners() {

        orgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgPicker();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String txt = values.getAsString("string");
                        titleText.setText(txt);
                        topicDetail.setName(txt);
                        inputCallback = null;
                    }
                };

                // Title input is capped at 40 characters; the current title is passed in as the
                // starting text.
                AppNavigator.openInputWithNullFlag(
                        TopicEditActivity.this,
                        "标题",
                        titleText.getText().toString(),
                        "请输入标题(40字以内)",
                        40, 0, false);
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current icon type; the chosen icon comes back through
                // onActivityResult.
                SelectTopicIconActivity.start(
                        TopicEditActivity.this,
                        topicDetail.getIconType()
                );
            }
        });

        mainTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String text = values.getAsString("string");
                        mainText.setText(text);
                        topicDetail.setDescription(text);
                        inputCallback = null;
                    }
                };

                // Body input is capped at 500 characters.
                AppNavigator.openInputEditType(TopicEditActivity.this,
                        "正文", mainText.getText().toString(), "请输入正文",
                        500, true, false
                );
            }
        });
    }

    /**
     * 选择所属组织
     */
    private void showOrgPicker() {

        // Only orgs where the user holds topic-management authority are offered; with none, the
        // click does nothing and shows no message.
        List<OrgListDef> orgList = OrgApi.getManageAuthOrgList(getMyUid(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC);

        if (orgList == null || orgList.size() <= 0) {
            return;
        }

        ArrayList<PickerItem> pickerItems = new ArrayList<>();
        for (int i = 0; i < orgList.size(); i++) {
            PickerItem pickerItem = new PickerItem();
            pickerItem.setText(orgList.get(i).getOrgName());
            // The org id rides in the subtext, so the selected index options1 maps straight back
            // to both the name and the id.
            pickerItem.setSubtext(orgList.get(i).getOrgId());

            pickerItems.add(pickerItem);
        }

        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                orgText.setText(pickerItems.get(options1).getText());
                topicDetail.setOrgId(pickerItems.get(options1).getSubtext());
                pickerView.dismiss();
            }
        }).setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                // Cancel is hidden; tv_add confirms by calling returnData, which fires
                // onOptionsSelect with the current selection.
                tvCancel.setVisibility(View.GONE);
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
            }
        }).build();

        if (pickerItems != null && pickerItems.size() > 0) {
            pickerView.setPicker(pickerItems);
            pickerView.show();
        }
    }

    private void submitCreate() {
        if (!checkAndFillTopic()) {
            return;
        }
        ShareTopicSwaggerRequests.createTopic(getMyUid(), topicDetail);
    }

    private void submitModify() {
        if (!checkAndFillTopic()) {
            return;
        }
        ShareTopicSwaggerRequests.modifyTopic(getMyUid(), topicDetail);
    }

    /**
     * Checks org, title, body and icon in that order and stops at the first one that is empty,
     * showing its toast. Only when all four are set does it copy the creator uid, the grid's image
     * paths and the two switch states (1 or 0) into topicDetail. Both save paths call it before
     * sending.
     */
    private boolean checkAndFillTopic() {
        if (TextUtils.isEmpty(topicDetail.getOrgId())) {
            ToastUtils.showToastText(this, "请选择所属组织");
            return false;
        }
        if (TextUtils.isEmpty(topicDetail.getName())) {
            ToastUtils.showToastText(this, "请输入标题");
            return false;
        }
        if (TextUtils.isEmpty(topicDetail.getDescription())) {
            ToastUtils.showToastText(this, "请输入正文");
            return false;
        }
        if (TextUtils.isEmpty(topicDetail.getIconType())) {
            ToastUtils.showToastText(this, "请选择图标");
            return false;
        }

        topicDetail.setCreateUid(getMyUid());
        topicDetail.setTopPicUrls(imageGridWidget.getPaths());
        topicDetail.setAllowShare(shareSwitch.isOpen() ? 1 : 0);
        topicDetail.setAllowForward(transpondSwitch.isOpen() ? 1 : 0);
        return true;
    }

    @Override
    public String getKey() {
        return EDIT_KEY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i("onActivityResult >>> requestCode = %s", requestCode);

        // Dispatches on the request code only; resultCode is not checked.
        switch (requestCode) {
            case 39:

                // An icon chosen in SelectTopicIconActivity returns its key as the icon type, its
                // Chinese name as the description and its show URL as the logo. The icon views are
                // then refreshed from topicDetail.
                if (data != null) {
                    ResDataICONIOSGetMapIcon1 t = (ResDataICONIOSGetMapIcon1)
                            data.getSerializableExtra("gbdjek.intent.action.ContentValues");
                    if (t != null) {
                        String iconUrl = t.getKey();
                        String iconName = t.getCnName();
                        topicDetail.setLogo(t.getShowUrl());
                        topicDetail.setIconType(iconUrl);
                        topicDetail.setIconDesc(iconName);
                        FrescoImageLoader.loadFitCenterIconSimple(this, logoView, topicDetail.getLogo());
                        iconDescText.setText(topicDetail.getIconDesc());
                    }
                }

                break;
            case 27:
                // This branch parses the multi-image picker result and hands it to the pending
                // imagesCallback.
                List<ContentValues> values = MatisseResultParser.parseResult(data);

                dispatchImageSelection(values);
                break;
            case 258:
                if (data == null) {
                    return;
                }

                // The text is wrapped under the "string" key that both row callbacks read, and
                // goes to whichever row opened the input last.
                if (inputCallback != null) {
                    String inputContentVal = data.getStringExtra("input_content");
                    ContentValues values1 = new ContentValues();
                    values1.put("string", inputContentVal);

                    inputCallback.accept(values1);
                }
                break;
        }
    }

    /**
     * Removes every entry equal to pic, duplicates included; an empty path or a null list leaves
     * topicDetail unchanged.
     */
    private void removeTopPic(String pic) {
        if (!TextUtils.isEmpty(pic)) {
            if (topicDetail.getTopPicUrls() == null) {
                return;
            }

            Iterator<String> iterator = topicDetail.getTopPicUrls().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(pic)) {
                    iterator.remove();
                }
            }
        }
    }

    private void dispatchImageSelection(List<ContentValues> values) {
        // A cancelled or empty selection never reaches imagesCallback.
        if (values == null || values.size() <= 0) {
            return;
        }

        imagesCallback.onSelected(values);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.top_edit_activty);

        parseIntent(getIntent());

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles upload results and create/modify responses on the main thread; any non-200 code is
     * dropped with no message to the user.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                onUploadResult((JSONObject) event.getPayload());
            }
        } else if (WbEvent.ActionType.SWG_CREATE_TOPIC == event.getAction() ||
                WbEvent.ActionType.SWG_MODIFY_TOPIC == event.getAction()) {
            if(event.getCode() != 200){
                return;
            }

            // The instanceof check guards the cast, since these actions could carry other payload
            // types.
            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetTopicDetail) {
                onTopicSaved((ResBodyGetTopicDetail) event.getPayload());
            }
        }
    }

    /**
     * Uses the detail returned by the server, which supplies the id after a create. It passes
     * !isEdit, which is true after a create, then finishes this screen.
     */
    private void onTopicSaved(ResBodyGetTopicDetail detail) {
        if (detail == null || detail.getData() == null) {
            return;
        }

        TopicDetail topicDetail = detail.getData().getTopicDetail();
        if (topicDetail == null) {
            return;
        }

        TopicDetailActivity.start(this, topicDetail.getId(), !isEdit);
        finishActivity();
    }

    /**
     * Each upload gets a fresh UUID as its resource id. The image is compressed first, and only
     * the compressed file is uploaded. The original path is passed along with it.
     */
    private void uploadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String id = UUID.randomUUID().toString();

        BitmapUtils.compressImage(this, url, new DownloadCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // A missing or absent compressed file skips the upload.
                if (file == null || !file.exists()) {
                    return;
                }

                OrgApi.uploadSimpleRes(getMyUid(), id, 1, "noticeTopPic",
                        file.getName(), FileUtils.getFileSize(file), url, "", null);
            }
        });
    }

    /**
     * Ignores results that arrive before the grid exists. The response's "path" is the key the
     * grid uses to find the image, and "o_url" is the uploaded URL; a result with no path is
     * dropped.
     */
    private void onUploadResult(JSONObject object) {
        if (object == null || imageGridWidget == null) {
            return;
        }

        Timber.i("uploadResApiResult >>> object = %s", object);

        String key = JsonUtil.getString(object, "path");
        String url = JsonUtil.getString(object, "o_url");
        if (!TextUtils.isEmpty(key)) {
            imageGridWidget.onImageUploaded(key, url);
        }
    }
}
