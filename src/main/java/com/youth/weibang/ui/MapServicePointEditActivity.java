/*
 * Lets a user create a service point under an organization's service, or edit an existing one:
 * name, introduction, address, phones, staff, map icon, avatar, linked display images and on/off
 * switches. readIntent sets mode from the intent. Edit mode (0) sends each change at once through
 * submitChange and saveChange. Create mode (1) keeps edits in the views and in servicePointDef and
 * sends one add request when the confirm button is pressed. Child screens return through
 * onActivityResult, which updates the point or hands a ContentValues to the one-shot
 * pendingCallback. Server replies arrive as WbEvent via EventBus and trigger reloads of the
 * detail, staff list and linked share media.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ActListAdapter;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.swagger.MapIconFactory;
import com.youth.weibang.swagger.MapServiceFactory;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.notice.NoticeExternalLinkViewFactory;
import com.youth.weibang.widget.notice.NoticeVideoSubjectView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 功能：编辑服务点页面
 */
public class MapServicePointEditActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static final String pageKey = "MapServicePointEditActivity";

    /**
     * Has no initializer and is not assigned anywhere here, so it carries Java's default of 0 when
     * passed as the input type for the name and share-intro inputs.
     */
    private static int defaultInputType;

    /**
     * Type codes passed to saveChange; only TYPE_AVATAR and TYPE_USERS lead to server calls there.
     */
    private static int TYPE_NAME = 0x01;//服务点名称
    private static int TYPE_DESC = 0x02;//服务点简介

    private static int TYPE_AVATAR = 0x03;//服务点图片
    private static int TYPE_ADDRESS = 0x04;//服务点地址
    private static int TYPE_USERS = 0x05;//服务点工作人员
    private static int TYPE_SHARE = 0x06;//服务点分享
    private static int TYPE_PHONE = 0x07;//服务点电话号码
    /**
     * One-shot receiver for a value coming back from a launched screen. A click handler stores one
     * in pendingCallback just before launching the input, picker or media screen. onActivityResult
     * then calls it, with key "string" for text input or key "path" for picked media via
     * dispatchResult.
     */
    private interface ValueCallback2{
        void onValue(ContentValues values);
    }

    /**
     * Shows the point avatar. In create mode it starts with the service thumbnail; setAvatar
     * replaces it with a picked local file.
     */
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView addressView;
    private TextView telsView;
    private TextView usersView;
    /**
     * Hidden in initViews and made visible only by initEditMode, so the on/off switch appears only
     * when editing.
     */
    private View onoffLayout;
    private WBSwitchButton onoffSwitch;
    private View shareLayout;
    private WBSwitchButton shareSwitch;

    private View visitCountLayout;

    private WBSwitchButton visitCountSwitch;


    private View shareIntroLayout;
    private TextView shareIntroView;
    private ListView actListView;

    /**
     * The arrow icons are hidden by applyReadOnlyLayout to mark rows that cannot be tapped.
     */
    private View nameEnterIcon;//向右的箭头
    private View descEnterIcon;//向右的箭头
    private View addressEnterIcon;//向右的箭头
    private View telsEnterIcon;//向右的箭头
    private View usersEnterIcon;
    /**
     * Holds the display-image rows. Each row is a NoticeVideoSubjectView made by
     * NoticeExternalLinkViewFactory and wired in initImageContainer.
     */
    private NoticeItemsRootView imageContainerView;

    /**
     * setAvatar assigns it before it checks that the file exists. In edit mode saveChange uploads
     * it at once. In create mode saveServicePoint converts it to base64 inside the add request.
     */
    private String imagePath = "";  //保存当前修改的图片路径
    /**
     * Set by readIntent: 0 when the intent carried a non-empty service_point_id, otherwise 1.
     * Almost every handler branches on it.
     */
    private int mode;  // 0代表修改，1代表创建
    private String orgId = "";
    private String serviceId = "";
    private String servicePointId = "";
    private String fromClazz = "";

    /**
     * loadServicePoint keeps this non-null, falling back to a new empty def. A successful detail
     * reload replaces the instance with a fresh copy from the local database.
     */
    private OrgServicePointDef servicePointDef = null;
    private OrgServiceDef serviceDef = null;
    private OrgListDef orgListDef = null;

    /**
     * Current staff uids. onCsListLoaded fills it from the server list, and the member-select
     * result rebuilds it. saveChange compares it with originalUids.
     */
    private ArrayList<String> selectedUids;
    /**
     * Local mirror of the display images and their link URLs. saveServicePoint turns it into the
     * point's NoticeExternalLinkDef list, so every add, remove or link change here must be
     * followed by a save.
     */
    private List<ImageItem> imageItems = null;
    private List<ShareMediaInfo> shareMedias = null;

    /**
     * Holds at most one outstanding callback; each launcher overwrites it. Callbacks clear it
     * after a successful use, but the name and introduction callbacks return early on empty input
     * and leave it set for the next result.
     */
    private ValueCallback2 pendingCallback;
    /**
     * Snapshot of selectedUids taken when the member picker opens, so saveChange can tell which
     * staff were added and which removed.
     */
    private List<String> originalUids;//用于与修改前的工作人员比较，是否有改变

    private ActListAdapter shareMediaAdapter;
    private ScrollView scrollView;

    private TextView iconTypeNameView;
    private ImageView iconTypeIconView;

    /**
     * Only acts in edit mode; in create mode the avatar and staff go into the add request and the
     * add-point result. For TYPE_USERS it computes two set differences and sends an add call and a
     * remove call only when the matching list is non-empty. Both loops use List.contains, so cost
     * grows with the product of the two list sizes.
     */
    private void saveChange(int type) {

        if(mode != 0) {
            return;
        }
        if(TYPE_AVATAR == type) {
            uploadAvatar(imagePath);
        } else if(TYPE_USERS == type) {

            List<String> addUids = new ArrayList<>();
            List<String> deleteUids = new ArrayList<>();

            // Example: original [a, b] and selected [b, c] give addUids [c] and deleteUids [a]; b
            // is left untouched.
            for(String uid : selectedUids) {
                if(!originalUids.contains(uid)) {
                    addUids.add(uid);
                }
            }
            for(String uid : originalUids) {
                if(!selectedUids.contains(uid)) {
                    deleteUids.add(uid);
                }
            }

            if(addUids.size() > 0) {
                OrgApi.addOrgServicePointCSApi(getMyUid(), servicePointId, orgId, addUids);
            }

            if(deleteUids.size() > 0) {
                OrgApi.removeOrgServicePointCSApi(getMyUid(), servicePointId, orgId, deleteUids);
            }

        }

    }

    /**
     * 启动编辑服务点页面
     */
    public static void startEdit(Activity activity, String orgId, String serviceId, String pointId) {
        // Same as startEditFrom with an empty origin, so the screen is editable.
        startEditFrom(activity, orgId, serviceId, pointId, "");
    }

    /**
     * The extra keys here are exactly those readIntent reads. When callForm equals
     * OrgShareMediaMapActionCreatorActivity.TAG, the screen opens read-only. The caller gets the
     * result under request code 1014; a successful create sets RESULT_OK.
     */
    public static void startEditFrom(Activity activity, String orgId, String serviceId, String pointId, String callForm) {

        Intent localIntent = new Intent(activity, MapServicePointEditActivity.class);

        localIntent.putExtra("org_id",orgId);
        localIntent.putExtra("service_id",serviceId);
        localIntent.putExtra("service_point_id",pointId);
        localIntent.putExtra("from_clazz", callForm);

        activity.startActivityForResult(localIntent, 1014);

    }

    /**
     * Must run before initViews, because initViews depends on mode and servicePointDef. The uid
     * lists are recreated here so later code can add to them without null checks.
     */
    private void readIntent(Intent data) {

        originalUids = new ArrayList<>();
        selectedUids = new ArrayList<>();

        if(data != null) {
            orgId = data.getStringExtra("org_id");
            serviceId = data.getStringExtra("service_id");
            servicePointId = data.getStringExtra("service_point_id");
            fromClazz = data.getStringExtra("from_clazz");

            // Loaded before the mode check so servicePointDef is non-null in both modes; the visit
            // call below dereferences it.
            loadServicePoint();

            if(!TextUtils.isEmpty(servicePointId)) mode = 0;
            else mode = 1;

            // Each opening of an existing point reports a visit to the server.
            if(mode == 0){
                OrgApi.visitServicePoint(getMyUid(), servicePointDef.getPointId());
            }

            serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
        }

        Timber.i("initData >>> mOrgId = %s", orgId);

        // Looked up even when the intent was null. initCreateMode reads city, coordinates and
        // address from it, so create mode needs this org in the local database.
        orgListDef = OrgListDef.getDbOrgListDef(orgId);

    }

    /**
     * shareMediaAdapter is created only in initEditMode, so in create mode loaded lists are
     * dropped. A null body is ignored.
     */
    private void onShareMediasLoaded(ResBodyGetOrgShareMediaList resMediaData) {

        Timber.i("onGetShareMediasByPoint >>> ");

        if(resMediaData == null) return;

        if(shareMediaAdapter != null) {
            shareMediaAdapter.setMediaList(resMediaData.getData().getShareMediaList());
        }
    }

    /**
     * Long-press menu for a linked share media item. Its only entry asks for confirmation and then
     * removes the link via removeShareMedia.
     */
    private void showMediaMenu(final ShareMediaInfo info) {
        List<ListMenuItem> idList = new ArrayList<>();

        idList.add(new ListMenuItem("移除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                removeShareMedia(info);
            }
        }));

        if(idList.size() > 0) {
            ListDialogs.showListDialogWithListener(this, "功能", idList, (DialogInterface.OnDismissListener) null);
        }
    }

    /**
     * Funnel for edit-mode changes. The argument is only logged. Each call re-sends the whole
     * point through saveServicePoint, which checks name, introduction and address first. If any of
     * them is empty, a toast appears and nothing is sent.
     */
    private void submitChange(String from) {
        Timber.i("doEditServiceApi >>> enter = %s", from);
        if(mode != 0){
            return;
        }

        saveServicePoint();

    }


    /**
     * tag is the UUID of the row view and is used to match rows; originUrl is the uploaded image
     * URL. Only originUrl and linkUrl reach the server in saveServicePoint; path, bigUrl and type
     * are kept from the upload response.
     */
    class ImageItem {
        String path = "";
        String originUrl = "";
        String bigUrl = "";
        String tag = "";
        String linkUrl = "";

        String type = "";
    }

    /**
     * Matches an item by row UUID or by image URL and removes the first hit. The loop stops right
     * after removal, so the for-each iterator is not advanced over a changed list. An empty or
     * null list returns before any submit.
     */
    private void removeImage(String uuid, String originUrl) {
        if(imageItems == null || imageItems.size() <= 0){
            return;
        }
        for(ImageItem item : imageItems) {
            if(TextUtils.equals(item.tag, uuid) || TextUtils.equals(item.originUrl, originUrl)) {
                imageItems.remove(item);
                break;
            }
        }
        submitChange("removeImage");
    }

    /**
     * Sets the link of the first matching item. The point is submitted even when nothing matched,
     * or the list was empty, so the save then sends the unchanged image list.
     */
    private void setImageUrl(String uuid, String originUrl, String linkUrl) {
        if(imageItems != null && imageItems.size() > 0){
            for(ImageItem item : imageItems) {
                if(TextUtils.equals(item.tag, uuid) || TextUtils.equals(item.originUrl, originUrl)) {
                    item.linkUrl = linkUrl;
                    break;
                }
            }
        }
        submitChange("imagelinkurl");
    }


    /**
     * Marks the row whose UUID is picUrl as uploaded (true) or failed (false); callers pass the
     * row tag, not a URL.
     */
    private void addImageItem(String picUrl, boolean success) {

        imageContainerView.updateItem(picUrl, "", "", success);

    }


    /**
     * Only the first returned entry is delivered, so a multi-select result still feeds a single
     * callback. Nothing happens without a pending callback.
     */
    private void dispatchResult(List<ContentValues> resultList) {
        if(pendingCallback == null || resultList == null || resultList.size() <= 0) return;
        pendingCallback.onValue(resultList.get(0));
    }

    /**
     * Builds an ImageItem from the upload reply. Replies of type "avatar_point" are ignored here
     * and added to no list. Other items are appended, their row is marked as uploaded by tag, and
     * the point is resubmitted so the new image reaches the saved link list.
     */
    private void onUploadResult(JSONObject object) {

        if(object == null) {
            return;
        }
        Timber.i("uploadResApiResult >>> object = %s", object);
        if(imageItems == null) {
            imageItems = new ArrayList<>();
        }
        ImageItem item = new ImageItem();
        item.originUrl = JsonUtil.getString(object, "o_url");
        item.bigUrl = JsonUtil.getString(object, "b_url");
        item.tag = JsonUtil.getString(object, "tag");
        item.path = JsonUtil.getString(object, "path");
        item.type = JsonUtil.getString(object, "type");

        if(TextUtils.equals(item.type, "avatar_point")) {
            return;
        }
        imageItems.add(item);
        addImageItem(item.tag, true);
        submitChange("topurl");

    }

    /**
     * After confirmation, asks the server to drop the link between this media item and the point.
     * Success arrives as SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC, which reloads the list through
     * requestPointActivities.
     */
    private void removeShareMedia(final ShareMediaInfo info) {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "确认移除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTopicSwaggerRequests.delShareMediaConnect(getMyUid(), info.getId(), servicePointDef.getPointId(), 3);
            }
        });
    }

    /* 请求服务点图片上传 */
    private void uploadAvatar(String path) {

        // Compresses the picked file before upload and sends it base64-encoded with its file name.
        // A missing output file or a compression error ends the upload without any message.
        // Success arrives as WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, which triggers a detail reload.
        BitmapUtils.compressImage(this, path , new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) return;
                OrgApi.uploadServicePointAvatarApi(getMyUid(), servicePointId, FileUtils.toBase64(file), file.getName());
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }


    /**
     * Example: title "Park" and address "1 Main St" display as "【Park】1 Main St". saveServicePoint
     * later checks this view's text, so a title alone counts as an address.
     */
    private void showAddress(String addressTitle, String address) {
        if(!TextUtils.isEmpty(addressTitle)) {
            address = "【" + addressTitle + "】" + address;
        }
        addressView.setText(address);
    }

    /**
     * Empty paths are skipped, so a row without a chosen image never starts an upload.
     */
    private void uploadResource(String path, String uuid, String type) {
        Timber.i("doUploadResApi >>> path = %s", path);
        if(TextUtils.isEmpty(path)) return;

        uploadTopPic(path, uuid, type);
    }

    /**
     * Title and the per-mode setup follow the mode chosen in readIntent. initImageContainer runs
     * before initEditMode, which fills the container with the stored image rows. In read-only mode
     * no click listeners are bound, so the rows stay inert.
     */
    private void initViews() {

        if(mode == 0) {
            setHeaderText("编辑服务点");
        } else if(mode == 1) {
            setHeaderText("创建服务点");
        }
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar);
        nameView = (TextView) findViewById(R.id.map_servicepos_edit_name_tv);
        descView = (TextView) findViewById(R.id.map_servicepos_edit_desc_tv);
        addressView = (TextView) findViewById(R.id.map_servicepos_edit_address_tv);
        telsView = (TextView) findViewById(R.id.map_servicepos_edit_tels_tv);
        usersView = (TextView) findViewById(R.id.map_service_edit_users_tv);

        onoffLayout = findViewById(R.id.map_servicepos_edit_onoff_layout);
        onoffLayout.setVisibility(View.GONE);
        onoffSwitch = (WBSwitchButton) this.findViewById(R.id.map_service_edit_onoff_cb);

        shareLayout = findViewById(R.id.map_servicepos_edit_share_layout);
        shareSwitch = (WBSwitchButton)this.findViewById(R.id.map_service_edit_share_cb);

        visitCountLayout = findViewById(R.id.whether_show_visit_count_view);
        visitCountSwitch = (WBSwitchButton)this.findViewById(R.id.whether_show_visit_count_cb);

        shareIntroLayout = findViewById(R.id.map_servicepos_edit_share_intro_layout);
        shareIntroView = (TextView) this.findViewById(R.id.map_servicepos_edit_share_intro_tv);

        actListView = (ListView) this.findViewById(R.id.map_service_edit_act_lv);
        actListView.setVisibility(View.GONE);

        imageContainerView = (NoticeItemsRootView) this.findViewById(R.id.map_service_point_image_add_view);

        nameEnterIcon = findViewById(R.id.map_servicepos_edit_name_enter_iv);
        descEnterIcon = findViewById(R.id.map_servicepos_edit_desc_enter_iv);
        addressEnterIcon = findViewById(R.id.map_servicepos_edit_address_enter_iv);
        telsEnterIcon = findViewById(R.id.map_servicepos_edit_tels_enter_iv);
        usersEnterIcon = findViewById(R.id.map_service_edit_users_ic);

        iconTypeNameView = (TextView)findViewById(R.id.map_servicepos_edit_icon_type_tv);
        iconTypeIconView = (ImageView)findViewById(R.id.map_servicepos_edit_icon_type_iv);

        scrollView = (ScrollView) findViewById(R.id.map_service_point_scrollView);



        initImageContainer();

        if(mode == 0) {
            initEditMode();
        } else if(mode == 1) {
            initCreateMode();
        }


        if(TextUtils.equals(OrgShareMediaMapActionCreatorActivity.TAG, fromClazz)) { // 只读展示
            applyReadOnlyLayout();
        } else {
            bindClickListeners();
        }


        // Scrolls the page 10 px down 200 ms after setup.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 10);
            }
        }, 200);
    }
    /* 设置编辑图片 */
    private void setAvatar(String path) {
        if(TextUtils.isEmpty(path)) return;
        imagePath = path;
        File file = new File(imagePath);
        if(!file.exists()) return;
        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, Uri.fromFile(file).toString(), false);

        saveChange(TYPE_AVATAR);
    }

    /**
     * Shows the server text when present, otherwise the fallback; shows nothing when both are
     * empty.
     */
    private void showMessage(String text, String fallback) {
        if(!TextUtils.isEmpty(text)) {
            ToastUtils.showToastText(this, text);
        } else if(!TextUtils.isEmpty(fallback)) {
            ToastUtils.showToastText(this, fallback);
        }
    }

    /**
     * Compresses the image and uploads it with the row UUID as tag, the original path and the
     * resource type. The result comes back as WB_UPLOAD_RES_API_POINT. On success onUploadResult
     * reads tag, path and type from the reply; on failure the payload marks the row as failed.
     */
    private void uploadTopPic(final String path, final String tag, final String type) {
        BitmapUtils.compressImage(this, path , new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) return;
                OrgApi.requestApi(getMyUid(), tag, 1, "spTopPic", file.getName(), FileUtils.toBase64(file), path, type, null);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Turns a JSON-array-like string into display text with full-width commas. Example:
     * ["123","456"] becomes 123，456. splitPhones splits on that same full-width comma.
     */
    private String stripPhones(String phones) {
        return phones.replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", "");
    }

    /**
     * Each row added to the container hides its URL-required marker and its picture-delete button,
     * and gets a callback. Picking an image stores a callback and opens the image picker. Tapping
     * the link asks for a URL. Deleting removes the row and its ImageItem. Re-uploading sends the
     * same UUID so the reply marks the same row.
     */
    private void initImageContainer() {
        imageContainerView.hideTitleView();

        imageContainerView.setBtnText("添加展示图");
        imageContainerView.setBtnLayoutBg(Color.parseColor("#fafafa"));
        imageContainerView.setBuilder(new NoticeExternalLinkViewFactory(this, 5));
        imageContainerView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {

            @Override
            public void onViewAdded(View v) {
                final NoticeVideoSubjectView subjectView = (NoticeVideoSubjectView) v;
                subjectView.setUrlRequiredViewVisibility(View.GONE);
                subjectView.setDelPicBtnVisibility(View.GONE);

                subjectView.setCallback(new NoticeVideoSubjectView.Callback() {
                    @Override
                    public void onAddPicClick() {
                        // 点击图片，弹出图片选择框
                        pendingCallback = new ValueCallback2(){
                            @Override
                            public void onValue(ContentValues values) {
                                // The picked image is shown in the row at once and then uploaded
                                // under the row's UUID, so the upload reply can be matched back to
                                // this row.
                                String localPath = values.getAsString("path");
                                subjectView.setImage(localPath);
                                // 上传图片
                                uploadResource(localPath, subjectView.getUUID(), "top_url_point");
                                pendingCallback = null;
                            }
                        };

                        AppNavigator.pickImages(MapServicePointEditActivity.this, false);
                    }

                    @Override
                    public void onDeleteClick(NoticeVideoSubjectView view) {
                        // 从页面移除图片
                        imageContainerView.removeItem(view);
                        // The row view is removed first and then its ImageItem, matched by UUID or
                        // by the row's current image URL.
                        removeImage(view.getUUID(), view.getTopUrl());
                    }

                    @Override
                    public void onUrlClick(String existUrl) {
                        // A link needs an image, either a local path still uploading or an
                        // uploaded URL.
                        if(TextUtils.isEmpty(subjectView.getImagePath()) && TextUtils.isEmpty(subjectView.getTopUrl())) {
                            ToastUtils.showToastText(MapServicePointEditActivity.this, "请先添加图片");
                            return;
                        }

                        pendingCallback = new ValueCallback2(){
                            @Override
                            public void onValue(ContentValues values) {

                                String linkUrl = values.getAsString("string");
                                subjectView.setUrl(linkUrl);
                                pendingCallback = null;
                                // save to server
                                setImageUrl(subjectView.getUUID(), subjectView.getTopUrl(), linkUrl);
                            }
                        };
                        // The entered URL comes back as "string" through the text-input result in
                        // onActivityResult.
                        AppNavigator.openInput(MapServicePointEditActivity.this, "链接地址", existUrl, "请输入链接地址", 10000, 0);
                    }

                    @Override
                    public void onReuploadClick(String path) {
                        uploadResource(path, subjectView.getUUID(), "top_url_point");
                    }

                    @Override
                    public void onPicDeleteClick() {

                    }
                });

            }
        });

    }


    /**
     * Example: "123，456" gives [123, 456]. An empty or null string gives an empty list.
     * String.split drops trailing empty pieces, so "123，" gives [123].
     */
    private List<String> splitPhones(String phones) {
        List<String> list = new ArrayList<>();
        if(!TextUtils.isEmpty(phones)) {
            String[] arr = phones.split("，");
            for(String str : arr) {
                list.add(str);
            }
        }
        return list;
    }



    /**
     * apply read only layout
     */
    private void applyReadOnlyLayout() {
        nameEnterIcon.setVisibility(View.GONE);
        descEnterIcon.setVisibility(View.GONE);
        addressEnterIcon.setVisibility(View.GONE);
        telsEnterIcon.setVisibility(View.GONE);
        usersEnterIcon.setVisibility(View.GONE);
        onoffLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);

        visitCountLayout.setVisibility(View.GONE);

        shareIntroLayout.setVisibility(View.GONE);
        actListView.setVisibility(View.GONE);
        dismissRightBtn();

    }
    /**
     * bind click listeners.
     */
    private void bindClickListeners() {
        View.OnClickListener pickAvatar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               pickAvatar();
            }
        };
        findViewById(R.id.map_service_point_avatar_layout).setOnClickListener(pickAvatar);
        avatarView.setOnClickListener(pickAvatar);

        findViewById(R.id.map_servicepos_edit_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mode == 0 && !canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }

                pendingCallback = new ValueCallback2(){
                    @Override
                    public void onValue(ContentValues values) {
                        // An empty name keeps the old text and leaves pendingCallback set; a
                        // non-empty one updates the view and the def and saves in edit mode.
                        String serviceName = values.getAsString("string");
                        if(TextUtils.isEmpty(serviceName)) {
                            ToastUtils.showToastText(MapServicePointEditActivity.this, "请输入服务点名称");
                            return;
                        }else{
                            nameView.setText(serviceName);
                            servicePointDef.setPointName(serviceName);
                            submitChange("name");
                        }
                        pendingCallback = null;
                    }
                };
                AppNavigator.openInput(MapServicePointEditActivity.this, "服务点名称", nameView.getText().toString(), "请输入服务点名称（50字以内）", 50, defaultInputType);

            }
        });



        findViewById(R.id.map_servicepos_edit_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode==0&&!canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                pendingCallback = new ValueCallback2(){
                    @Override
                    public void onValue(ContentValues values) {
                        // Same rule as the name: empty input is refused with a toast, otherwise
                        // the view and def change and the point is saved.
                        String serviceIntro = values.getAsString("string");

                        if(TextUtils.isEmpty(serviceIntro)) {
                            ToastUtils.showToastText(MapServicePointEditActivity.this, "请输入服务点简介");
                            return;
                        }else{
                            descView.setText(serviceIntro);
                            servicePointDef.setPointIntroduction(serviceIntro);
                            submitChange("Introduction");
                        }
                        pendingCallback = null;
                    }
                };
                AppNavigator.openInput(MapServicePointEditActivity.this, "服务点简介", descView.getText().toString(), "请输入服务点简介（300字以内）", 300, TYPE_NAME);

            }
        });

        findViewById(R.id.map_servicepos_edit_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mode == 0 && !canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                // 将当前的地图图标信息传过去
                ResDataICONIOSGetMapIcon preIcon = MapIconFactory.createMapIcon(servicePointDef.getShowType(),servicePointDef.getShowName(),
                        servicePointDef.getShowUrl());

                ShareLocationActivity.startWithPermission(MapServicePointEditActivity.this, MapServicePointEditActivity.class.getCanonicalName(), orgId, servicePointId, false, null, preIcon);
            }
        });

        findViewById(R.id.map_servicepos_edit_icon_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mode == 0 && !canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }

                // The chosen icon returns to onActivityResult as a serialized
                // ResDataICONIOSGetMapIcon; a null icon resets the point to the default icon.
                SelectMapIconTypeActivity.start(MapServicePointEditActivity.this, null, servicePointDef.getShowType());
            }
        });

        findViewById(R.id.map_servicepos_edit_tels_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode==0&&!canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                pendingCallback = new ValueCallback2(){
                    @Override
                    public void onValue(ContentValues values) {
                        // Empty input is accepted here; only the view changes, and
                        // saveServicePoint copies the view text into the def.
                        String pointPhone = values.getAsString("string");
                        telsView.setText(pointPhone);
                        submitChange("phone");
                        pendingCallback = null;
                    }
                };
                AppNavigator.openInputWithNullFlag(MapServicePointEditActivity.this, "服务点电话", telsView.getText().toString(), "请输入电话号码", 20, 0, true);

            }
        });

        findViewById(R.id.map_servicepos_edit_users_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mode == 0 && !canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }

                // Snapshot taken just before the picker opens, so saveChange diffs against the
                // staff shown at that moment.
                if(originalUids != null) {
                    originalUids.clear();
                } else {
                    originalUids = new ArrayList<>();
                }
                originalUids.addAll(selectedUids);

                AppNavigator.openMultiOrgMemberSelect(MapServicePointEditActivity.this, "选择工作人员", orgId, selectedUids);

            }
        });

        shareIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode==0&&!canManagePoint()) {
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                pendingCallback = new ValueCallback2(){
                    @Override
                    public void onValue(ContentValues values) {
                        // Empty text is accepted and stored in the def as-is before saving.
                        String shareIntro = values.getAsString("string");
                        shareIntroView.setText(shareIntro);
                        servicePointDef.setShareIntro(shareIntro);
                        submitChange("shareintro");
                        pendingCallback = null;
                    }
                };
                AppNavigator.openInputWithNullFlag(MapServicePointEditActivity.this, "分享到应用外简介", shareIntroView.getText().toString(), "请输入简要说明（32字以内）", 32, defaultInputType, true);
            }
        });

    }

    /**
     * Hides the staff line when no names are known instead of showing an empty row.
     */
    private void setUsersText(String usersStr) {
        if(!TextUtils.isEmpty(usersStr)) {
            usersView.setText(usersStr);
            usersView.setVisibility(View.VISIBLE);
        } else {
            usersView.setVisibility(View.GONE);
        }
    }

    /**
     * init create mode
     */
    private void initCreateMode() {
        loadServiceThumb();

        servicePointDef.setCityId(orgListDef.getCityId());
        servicePointDef.setCityName(orgListDef.getCityName());
        servicePointDef.setLatitude(orgListDef.getLatitude());
        servicePointDef.setLongitude(orgListDef.getLongitude());
        servicePointDef.setAddress(orgListDef.getAddress());
        servicePointDef.setAddressTitle(orgListDef.getAddressTitle());

        showAddress(orgListDef.getAddressTitle(), orgListDef.getAddress());

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveServicePoint();
            }
        });

    }

    /**
     * Only acts in create mode. The chosen staff are assigned to the new point id, even when the
     * list is empty. The screen then returns RESULT_OK and closes.
     */
    private void onAddPointResult(String pointId) {
        Timber.i("addServicePointsApiResult >>> pointID = %s", pointId);
        if(mode == 0) {
            return;
        }
        if(mode == 1) {

            OrgApi.addOrgServicePointCSApi(getMyUid(), pointId, orgId, selectedUids);

            setResult(RESULT_OK, new Intent());
            finishActivity();
        }
    }

    /**
     * init edit mode
     */
    private void initEditMode() {

        if(canManageActivity()) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isEnabled = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid()).isFuncDisable(UserFuncSwitchDef.FuncSwitchType.USE_WEB_CREATE_ACTIVITY);
                    Timber.i("isEditServerPointActivityAuth >>> createActivity = %s", isEnabled);
                    if(isEnabled) {
                        WBCommonDef def = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.WEB_CREATE_ACTIVITY_URL, getMyUid());
                        Timber.i("initModifyView >>> cteate act url = %s", def.getStringFieldValue());
                        UrlDetail urlDetail = ShareUrlBuilder.buildUrlDetail(def.getStringFieldValue(), "WBBridageUrl", "", "编辑活动·报名", null, null);
                        if(servicePointDef != null) {
                            ContentValues values = new ContentValues();
                            values.put("orgid", servicePointDef.getOrgId());
                            values.put("sid", servicePointDef.getServiceId());
                            values.put("spid", servicePointDef.getPointId());
                            AppNavigator.openUrlDetail(MapServicePointEditActivity.this, urlDetail, values);
                        }
                    } else{
                        MapServicePointActActivity.start(MapServicePointEditActivity.this, servicePointDef.getPointId(), "", usersView.getText().toString());
                    }
                }
            });
        }


        // Stored images become ImageItems with empty tags, so later lookups on these rows can
        // match only by originUrl.
        if(imageItems == null) imageItems = new ArrayList<>();
        List<NoticeExternalLinkDef> defs = NoticeExternalLinkDef.getDbPointLinkDefs(servicePointId);
        if(defs != null && defs.size() > 0) {
            for (NoticeExternalLinkDef def : defs) {

                ImageItem item = new ImageItem();
                item.linkUrl = def.getTargetUrl();
                item.originUrl = def.getPicUrl();

                imageItems.add(item);
            }
        }
        imageContainerView.addExternalLinks(defs, TextUtils.equals(OrgShareMediaMapActionCreatorActivity.TAG, fromClazz));

        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, servicePointDef.getPointThumbUrl(), false);
        nameView.setText(servicePointDef.getPointName());
        descView.setText(servicePointDef.getPointIntroduction());
        showAddress(servicePointDef.getAddressTitle(), servicePointDef.getAddress());
        telsView.setText(stripPhones(servicePointDef.getPointPhones()));
        shareIntroView.setText(servicePointDef.getShareIntro());


        onoffLayout.setVisibility(View.VISIBLE);
        iconTypeNameView.setText(servicePointDef.getShowName());

        // getResourceId maps the show type to a bundled drawable. When it gives 0, the icon is
        // loaded from getShowUrl instead. With neither type nor URL, the point is set to
        // "it_default" and shows the bundled icon; a failed load falls back to that icon too.
        int def = getResourceId(servicePointDef.getShowType());
        Timber.i("mServicePointDef.getShowType() >>> cteate act url = %s", servicePointDef.getShowType());
        Timber.i("mServicePointDef.getShowUrl() >>> cteate act url = %s", servicePointDef.getShowUrl());
        if(TextUtils.isEmpty(servicePointDef.getShowType()) && TextUtils.isEmpty(servicePointDef.getShowUrl())){
            servicePointDef.setShowType("it_default");
            iconTypeNameView.setText("默认");
            iconTypeIconView.setImageResource(R.drawable.service_pos_icon);
        }else{
            (def == 0 ? Glide.with(this).load(servicePointDef.getShowUrl()): Glide.with(this).load(Integer.valueOf(def))).error(R.drawable.service_pos_icon).into(iconTypeIconView);
        }

        // The switch shows the inverse of isEnd. saveServicePoint writes the switch state back as
        // isEnd, so on means active.
        onoffSwitch.setState(!servicePointDef.isEnd());

        onoffSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission, the whole point is saved and reads the new switch state.
                // Without it, the toggle is reversed so the switch shows the unchanged value.
                if(canManagePoint()){
                    submitChange("PointOnOffBtn");
                }
                else{
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    onoffSwitch.setState(!onoffSwitch.isOpen());
                }
            }
        });

        Timber.i("initModifyView >>> shareonoff = %s", servicePointDef.isShareOnOff());
        shareSwitch.setState(servicePointDef.isShareOnOff());
        shareSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canManagePoint()){
                    submitChange("PointOnOffBtn");
                }
                else{
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    shareSwitch.setState(!shareSwitch.isOpen());
                }
            }
        });

        // Same pattern as the switches above: saved on click with permission, reverted without.
        visitCountSwitch.setState(servicePointDef.isShowVisitCount());
        visitCountSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canManagePoint()){
                    submitChange("VisitCountBtn");
                }
                else{
                    ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
                    visitCountSwitch.setState(!visitCountSwitch.isOpen());
                }
            }
        });

        Timber.i(" mServicePointDef.isOpenFastReg()-->%s", servicePointDef.isOpenFastReg());

        actListView.setVisibility(View.VISIBLE);
        shareMediaAdapter = new ActListAdapter(this, shareMedias);
        actListView.setAdapter(shareMediaAdapter);
        // Tapping a media item opens its detail page with org, service and point ids. When the
        // linked activity has at least two GPS values, index 0 goes as lng and index 1 as lat.
        shareMediaAdapter.setActionListener(new ActListAdapter.OnItemActionListener() {
            @Override
            public void onLocateClick(ShareMediaInfo info) {
                MapServicePointLocateActivity.startLocateWithService(MapServicePointEditActivity.this, MapServiceFactory.fromShareMedia(info), "");
            }

            @Override
            public void onItemClick(ShareMediaInfo info) {
                if(info != null) {
                    ContentValues values = new ContentValues();
                    values.put("orgid",servicePointDef.getOrgId());
                    values.put("sid",servicePointDef.getServiceId());
                    values.put("spid", servicePointDef.getPointId());
                    if(info.getServiceActivity() != null){
                        values.put("actid",info.getServiceActivity().getId());
                        if(info.getServiceActivity().getPos().getGps() != null && info.getServiceActivity().getPos().getGps().size() > 1){
                            values.put("lng", info.getServiceActivity().getPos().getGps().get(0));
                            values.put("lat", info.getServiceActivity().getPos().getGps().get(1));
                        }
                    }
                    AppNavigator.openUrlDetail(MapServicePointEditActivity.this, info.getUrlDetail(),values);
                }
            }

            @Override
            public void onItemLongClick(ShareMediaInfo info) {
                if(info != null) {
                    showMediaMenu(info);
                }
            }
        });

        // Loads the staff list; WB_GET_ORG_SERVICE_POINT_CS_LIST_API then fills selectedUids and
        // the staff text.
        requestPointDetail();
    }
    /**
     * Checks name, introduction and address in that order and stops at the first empty one with a
     * toast. It then copies every view and switch value into servicePointDef and rebuilds the
     * image link list. It stamps the current time as create time. Create mode confirms and calls
     * the add API; edit mode sends the edit at once.
     */
    private void saveServicePoint() {
        final List<OrgServicePointDef> list = new ArrayList<>();

        String name = nameView.getText().toString();

        if(TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(this, "请输入服务点名称");
            return;
        }

        String desc = descView.getText().toString();

        if(TextUtils.isEmpty(desc)) {
            ToastUtils.showToastText(this, "请输入服务点简介");
            return;
        }

        String address = addressView.getText().toString();
        if(TextUtils.isEmpty(address)) {
            ToastUtils.showToastText(this, "请添加服务点地址");
            return;
        }

        String phones = telsView.getText().toString();

        servicePointDef.setPointId(servicePointId);
        servicePointDef.setPointName(name);
        servicePointDef.setPointIntroduction(desc);
        servicePointDef.setPointPhones(phones);
        servicePointDef.setShareIntro(shareIntroView.getText().toString());

        List<NoticeExternalLinkDef> pointLinkDefs = new ArrayList<>();
        if(imageItems != null && imageItems.size() > 0) {
            for(ImageItem item : imageItems) {
                NoticeExternalLinkDef def = NoticeExternalLinkDef.newPointDef(this.servicePointId, item.originUrl, item.linkUrl);
                pointLinkDefs.add(def);
            }
        }
        servicePointDef.setLinkDefs(pointLinkDefs);
        servicePointDef.setCreateTime(TimeUtils.getCurrentTimeMillis());

        // The list holds the same def object, so the switch values set on the next lines are part
        // of what gets sent.
        list.add(servicePointDef);
        servicePointDef.setIsEnd(!onoffSwitch.isOpen());
        //分享功能
        servicePointDef.setShareOnOff(shareSwitch.isOpen());

        servicePointDef.setShowVisitCount(visitCountSwitch.isOpen());


        if(mode == 1) {

            // The avatar goes inside the add request as base64 and a file name. In create mode
            // nothing uploads it separately.
            ContentValues values = BitmapUtils.fileToContentValues(imagePath);
            String base64 = values.getAsString("data64");
            String fileName = values.getAsString("fileName");

            servicePointDef.setAvatarName(fileName);
            servicePointDef.setAvatarBase64(base64);
            // 创建服务点
            DialogUtil.showNormalTextDialog(this, "温馨提示", "确认创建服务点【" + name + "】？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgApi.addServicePointsApi(getMyUid(), orgId, serviceId, list);
                }
            });
        }else {
            // Phones go as a list taken from the view text. Example: "123，456" becomes [123, 456];
            // empty text gives an empty list.
            OrgApi.editServicePoint(getMyUid(), servicePointDef, splitPhones(stripPhones(servicePointDef.getPointPhones())));
        }

    }

    private void requestPointDetail() {
        OrgApi.getOrgServicePointCSListApi(getMyUid(),servicePointDef.getOrgId(),servicePointDef.getPointId());
    }

    /**
     * Edit mode only. Runs on each onResume and after a media link is removed; the reply is
     * handled under WB_GET_SHARE_MEDIAS_BY_POINT.
     */
    private void requestPointActivities() {
        Timber.i("doGetServicePointActivitiesApi >>> ");
        if(mode != 0) {
            return;
        }

        ShareTopicSwaggerRequests.getShareMediasByPoint(getMyUid(), servicePointDef.getOrgId(), servicePointDef.getPointId(), "");
    }

    /**
     * In edit mode the picker opens only with point-management permission. The picked file's path
     * comes back through dispatchResult into setAvatar.
     */
    private void pickAvatar() {

        if(mode == 0 && !canManagePoint()) {
            ToastUtils.showToastText(MapServicePointEditActivity.this, "您没有编辑权限");
            return;
        }

        pendingCallback = new ValueCallback2(){
            @Override
            public void onValue(ContentValues values) {
                String localPath = values.getAsString("path");
                setAvatar(localPath);
                pendingCallback = null;
            }
        };

        // 弹出图片选择框
        AppNavigator.pickSingleMedia(MapServicePointEditActivity.this);
    }

    /**
     * Falls back to an empty URL when the service is not in the local database.
     */
    private void loadServiceThumb() {

        String thumb = "";
        if(serviceDef != null) {
            thumb = serviceDef.getServiceThumbUrl();
        }
        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, thumb, false);
    }

    private void notifyPointDataSetChanged() {
        Timber.i("notifyPointDataSetChanged >>> ");
    }

    /**
     * False for an empty orgId. The rights are read from the user's relation record for the org,
     * which is passed as both org arguments.
     */
    private boolean canManageActivity() {
        if(TextUtils.isEmpty(orgId)) return false;
        // 判断当前用户在某组织中是否拥有活动管理权限
        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT_ACTIVITY);

    }

    private boolean canManagePoint() {
        // 判断当前用户在某组织中是否拥有服务点管理权限
        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT);

    }

    /**
     * Reads the point from the local database by id and falls back to a new empty def when no row
     * exists.
     */
    private void loadServicePoint() {
        servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
        if(servicePointDef == null) servicePointDef = new OrgServicePointDef();
    }



    /**
     * The payload is a JSONArray of staff. Each uid is appended to selectedUids and each cs_name
     * joined with a full-width comma, the last one trimmed. Example: names A and B display as
     * "A，B". An empty array leaves the staff text unchanged.
     */
    public void onCsListLoaded(Object object) {
        if(object == null) return;
        JSONArray array = (JSONArray)object;
        if(array != null && array.length() > 0) {
            StringBuffer usersBuffer = new StringBuffer();
            for(int i = 0; i < array.length(); i++) {

                JSONObject userObject = JsonUtil.getJsonObject(array, i);

                String uid = JsonUtil.getString(userObject, "uid");
                selectedUids.add(uid);

                usersBuffer.append(JsonUtil.getString(userObject,"cs_name"));
                int status = JsonUtil.getInt(userObject,"status");//目前还没有用到
                usersBuffer.append("，");
            }
            String usersStr = usersBuffer.toString();
            usersStr = usersStr.substring(0, usersStr.length() - 1);

            setUsersText(usersStr);
        }
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 258:
                // Text results without a pending callback are ignored.
                if (data != null && pendingCallback != null){
                    String input = data.getStringExtra("input_content");
                    ContentValues v = new ContentValues();
                    v.put("string", input);
                    pendingCallback.onValue(v);
                }
                break;
            case 259: // 选人
                if(data != null) {
                    if(selectedUids != null) {
                        selectedUids.clear();
                    } else {
                        selectedUids = new ArrayList<>();
                    }

                    ContentValues values = data.getParcelableExtra("user_list");
                    Set<Map.Entry<String, Object>> valueSet = values.valueSet();
                    StringBuffer usersBuffer = new StringBuffer();
                    for (Iterator<Map.Entry<String, Object>> iterator = valueSet.iterator(); iterator.hasNext();) {
                        Map.Entry<String, Object> next = iterator.next();
                        String uid = next.getKey();
                        selectedUids.add(uid);
                        usersBuffer.append((String)next.getValue());
                        usersBuffer.append("，");
                    }
                    String usersStr = usersBuffer.toString();
                    if(!TextUtils.isEmpty(usersStr)) {
                        // The trailing separator is trimmed only when at least one name was added,
                        // so an empty selection hides the staff line.
                        usersStr = usersStr.substring(0, usersStr.length() - 1);
                    }
                    setUsersText(usersStr);
                    // In edit mode this sends the add and remove calls at once; in create mode the
                    // staff wait for onAddPointResult.
                    saveChange(TYPE_USERS);

                }
                break;

            case 30: // 修改服务点地址
                {
                    if (data == null) {
                        return;
                    }
                    String addressTitle = data.getStringExtra("address_title");
                    String address = data.getStringExtra("location_address");
                    String cityId = data.getStringExtra("location_city_id");
                    String cityName = data.getStringExtra("location_city_name");
                    // Missing coordinates default to 0.0.
                    double lat = data.getDoubleExtra("location_lat", 0.0);
                    double lng = data.getDoubleExtra("location_lng", 0.0);

                    servicePointDef.setAddressTitle(addressTitle);
                    servicePointDef.setAddress(address);
                    servicePointDef.setLatitude(lat);
                    servicePointDef.setLongitude(lng);
                    servicePointDef.setCityId(cityId);
                    servicePointDef.setCityName(cityName);

                    showAddress(addressTitle, address);
                    submitChange("address");
                }
                break;
            case 39:
                if (data == null) return;
                ResDataICONIOSGetMapIcon mapIcon = (ResDataICONIOSGetMapIcon) data.getSerializableExtra("gbdjek.intent.action.ContentValues");

                if(mapIcon != null) {
                    String showType = mapIcon.getEnName();
                    String showName = mapIcon.getCnName();
                    servicePointDef.setShowType(showType);
                    iconTypeNameView.setText(showName);

                    int resId = getResourceId(mapIcon.getEnName());
                    (resId == 0 ? Glide.with(this).load(mapIcon.getIconUrl()): Glide.with(this).load(Integer.valueOf(resId))).into(iconTypeIconView);
                }else{
                    // A null icon resets the point to the default type and bundled icon; either
                    // way the change is submitted.
                    servicePointDef.setShowType("it_default");
                    iconTypeNameView.setText("默认");
                    iconTypeIconView.setImageResource(R.drawable.service_pos_icon);
                }
                submitChange("icon_type");
                break;
            case 27:
                List<ContentValues> resultList = MatisseResultParser.parseResult(data);
                dispatchResult(resultList);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any request is sent, so no reply is missed. readIntent
        // must precede initViews, because the views depend on mode and servicePointDef.
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.edit_service_point_activity);

        readIntent(getIntent());
        initViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for every WbEvent; only the actions below are handled, others fall
     * through. Payloads are cast by action: a point id String for add success, a JSONArray for the
     * staff list, an error String on failures, a JSONObject for uploads.
     */
    public void onEventMainThread(WbEvent object) {
        String errorDesc = null;
        if(WbEvent.ActionType.WB_ADD_SERVICE_POINTS_API == object.getAction()) {
            if(object.getCode() == 200) {
                ToastUtils.showToastText(MapServicePointEditActivity.this, "创建服务点成功");

                if(object.getPayload() != null) {
                    String pointId = (String) object.getPayload();
                    onAddPointResult(pointId);
                }
            } else {
                if(object.getPayload() != null) {
                    errorDesc = (String) object.getPayload();
                    showMessage(errorDesc, "创建服务点失败");
                }
            }

        } else if(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == object.getAction()){

            onCsListLoaded(object.getPayload());
        } else if(WbEvent.ActionType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API == object.getAction()
                  || WbEvent.ActionType.WB_EDIT_SERVICE_POINT_API == object.getAction()
                  || WbEvent.ActionType.WB_ADD_ORG_SERVICE_POINT_CS_API == object.getAction()
                  || WbEvent.ActionType.WB_REMOVE_ORG_SERVICE_POINT_CS_API == object.getAction()) {
            // Any successful avatar, edit or staff change triggers a detail fetch. Its success
            // reloads servicePointDef from the local database; the views are not refreshed there.
            if(object.getCode() == 200) {
                // 更新界面信息
                OrgApi.getOrgServicePointDetailApi(getMyUid(), servicePointId);
            } else {
                if(object.getPayload() != null) {
                    errorDesc = (String) object.getPayload();
                    showMessage(errorDesc, "");
                }
            }

        } else if(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_DETAIL_API == object.getAction()) {

            switch (object.getCode()){
                case 200:
                    loadServicePoint();
                    break;
                default:
                    break;
            }
        } else if(WbEvent.ActionType.WB_UPLOAD_RES_API_POINT == object.getAction()) {

            if(object.getCode() == 200) {
                if (object.getPayload() != null) {
                    JSONObject resultObject = (JSONObject) object.getPayload();
                    onUploadResult(resultObject);
                }
            } else {
                // On a failed image upload the payload is treated as the row UUID, and that row is
                // marked as failed.
                ToastUtils.showToastObjectWithFallback(this, object.getKey(), "");
                if(object.getPayload() != null) {
                    addImageItem((String)object.getPayload(), false);
                }
            }

        } else if(WbEvent.ActionType.WB_GET_SERVICE_POINT_ACTIVITIES_API == object.getAction()) {
            if(object.getCode() == 200) {
                notifyPointDataSetChanged();
            }
        } else if(WbEvent.ActionType.WB_GET_SHARE_MEDIAS_BY_POINT == object.getAction()) {
            if(object.getCode() != 200) {
                return;
            }
            if(object != null) {
                onShareMediasLoaded((ResBodyGetOrgShareMediaList)object.getPayload());
            }
        } else if(WbEvent.ActionType.SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC == object.getAction()) {
            if(object.getCode() != 200) {
                return;
            }
            requestPointActivities();
        }
    }

    /**
     * Reloads the linked media each time the screen comes to the front; requestPointActivities
     * returns early in create mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestPointActivities();
    }
}
