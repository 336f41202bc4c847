/*
 * Creates a new map service for an organisation, or edits an existing one and lists that service's
 * points. start() passes org_id, service_id and from_clazz; loadIntent picks create mode when
 * service_id is empty and edit mode otherwise, then loads the cached service, point list and org
 * record before initViews builds the screen for that mode. Each field is changed in a child screen
 * started for a result; onActivityResult applies the returned value to the views and state fields.
 * In edit mode submitField sends each change through OrgApi at once, while in create mode
 * createService sends all values together. Server replies arrive as WbEvent on the main thread
 * through EventBus: successful edits trigger a detail refresh, and refreshes reload serviceDef or
 * pointList from the local database.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.MapIconFactory;
import com.youth.weibang.swagger.MapServiceFactory;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 编辑地图服务
 */
public class MapServiceEditActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey, so point-detail replies
     * are only used while this screen is the current one.
     */
    private static final String TAG = "MapServiceEditActivity";

    /**
     * Field codes that travel to the input screen and back in its type extra, where onInputResult
     * and submitField route them; the image, label, visible and state codes are only used within
     * this class.
     */
    private static int FIELD_NAME          = 0;
    private static int FIELD_DESC          = 1;
    private static int FIELD_IMAGE         = 2;
    private static int FIELD_LABEL         = 3;
    private static int FIELD_VISIBLE       = 4;
    private static int FIELD_STATE         = 5;

    /**
     * Create mode is the default; loadIntent switches to edit when a service id is supplied.
     */
    public static  int MODE_CREATE = 0;
    public static  int MODE_EDIT   = 1;

    private int mode = MODE_CREATE;

    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView descText;
    private TextView labelText;
    private TextView visibleText;
    private TextView stateText;
    private View     pointLayout;
    private View     nameEnterIcon;
    private View     descEnterIcon;
    private View     addressEnterIcon;
    private View     visibleEnterIcon;
    private View     stateEnterIcon;

    /**
     * Organisation the screen works in; every permission check and API call uses it.
     */
    private String orgId = "";
    private View     originOrgLayout;
    private TextView originOrgText;
    /**
     * Local path of the picked image; when it is non-empty, createService uploads the image
     * together with the new service.
     */
    private String imagePath = "";
    /**
     * Tags as shown in the label view, joined by full-width commas; splitTags turns them into the
     * list the APIs take.
     */
    private String tagsName = "";
    private String serviceId = "";

    private OrgListDef orgDef = null;

    /**
     * Ordinal of OrgServiceDef.ServiceDisplayType chosen for visibility.
     */
    private int displayType = 0;
    /**
     * Chosen open state: 0 open here and in all lower orgs, 1 only here, 2 only in lower orgs, 3
     * closed. switchServiceStatus turns it into two switch calls.
     */
    private int serviceState = 0;

    private OrgServiceDef serviceDef;
    private ListView pointListView;
    /**
     * In edit mode the adapter is given this same list instance until reloadPoints replaces it;
     * closed points are kept at the end.
     */
    private List<OrgServicePointDef> pointList;
    private ListAdapter pointAdapter;
    /**
     * Point whose locate button was tapped last; navigateToPoint takes the marker icon from it
     * once the detail reply arrives.
     */
    private OrgServicePointDef selectedPoint;
    /**
     * Cached at load from the point-management authority. It decides whether the add-point button
     * appears and whether tapping a row edits the point or only shows it.
     */
    private boolean canManageService;
    /**
     * Class tag of the screen that opened this one; one particular caller gets a read-only form.
     */
    private String fromClazz = "";

    /**
     * Opens the screen; pass an empty or null serviceId to create a new service under orgId.
     */
    public static void start(Activity activity, String orgId, String serviceId, String fromClazz) {
        Intent intent = new Intent(activity, MapServiceEditActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("from_clazz", fromClazz);
        activity.startActivity(intent);
    }

    /**
     * Reads the extras and prepares state before any views exist. In edit mode it uses the locally
     * cached service, or a blank one when nothing is cached, so later getters on serviceDef never
     * run on null; it also reports the visit to the server. Points are loaded from the database
     * for the id in either mode and reordered with closed points last. moveClosedPointsToEnd
     * accepts null, so the null fallback can safely come after it.
     */
    private void loadIntent(Intent intent) {
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            serviceId = intent.getStringExtra("service_id");
            fromClazz = intent.getStringExtra("from_clazz");
            if (!TextUtils.isEmpty(serviceId)) {
                mode = MODE_EDIT;
                serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
                if (serviceDef == null) {
                    serviceDef = new OrgServiceDef();
                }
                OrgApi.visitServiceApi(getMyUid(), serviceId);
            } else {
                mode = MODE_CREATE;
                displayType = OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal();
                serviceDef = new OrgServiceDef();
                serviceState = 0;
            }
            pointList = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);
            moveClosedPointsToEnd(pointList);
            if (pointList == null) {
                pointList = new ArrayList<>();
            }
        } else {
            mode = MODE_CREATE;
            serviceDef = new OrgServiceDef();
        }
        // Permission and org record are read last because both depend on orgId from the extras.
        canManageService = canManagePoints();
        loadOrgDef();
    }

    /**
     * Runs when the point-detail reply arrives. The position comes from the reply and the marker
     * icon from the row the user tapped, so the locate button must have set selectedPoint first.
     */
    private void navigateToPoint(ServicePointDef servicePointDef) {
        if (servicePointDef == null) {
            return;
        }

        ResDataICONIOSGetMapIcon pointIcon = MapIconFactory.createMapIcon(selectedPoint.getShowType(), selectedPoint.getShowName(), selectedPoint.getShowUrl());
        MapServicePointLocateActivity.startLocateWithPos(this, MapServiceFactory.fromServicePoint(servicePointDef).getPos(), "导航", pointIcon);
    }

    /**
     * Compresses the picked image, then creates the service with the compressed bytes and file
     * name. Name and description are read from the views when compression finishes, not when the
     * user confirmed. If compression fails, nothing is sent.
     */
    private void createServiceWithImage(final String imagePath) {
        BitmapUtils.compressImage(this, imagePath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String name = nameText.getText().toString();
                    String desc = descText.getText().toString();
                    OrgApi.createOrgService(getMyUid(), orgId, splitTags(tagsName), name, desc, "",
                                    FileUtils.readFile(file),
                                    file.getName(),
                                    displayType);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Puts text returned from the input screen into the matching view; other field codes are
     * ignored. submitField then sends it, but only in edit mode.
     */
    private void onInputResult(String str, int type) {
        Timber.i("dealWithInput >>> str = %s", str);
        if (type == FIELD_NAME) {
            nameText.setText(str);
            submitField(FIELD_NAME);
        } else if (type == FIELD_DESC) {
            descText.setText(str);
            submitField(FIELD_DESC);
        }
    }

    /**
     * Sends one changed field to the server in edit mode; in create mode it returns at once, and
     * the values wait in the views and fields for createService. Name, description and visibility
     * edits write into serviceDef and resend the whole service with its current tags, passed
     * through formatTags and splitTags. An empty or whitespace-only description is refused with a
     * prompt and not sent. Each successful reply leads to a detail refresh in onEventMainThread.
     */
    private void submitField(int field) {
        if (mode != MODE_EDIT) return;
        if (FIELD_IMAGE == field) {
            updateServiceImage(imagePath);
        } else if (FIELD_NAME == field) {
            serviceDef.setServiceName(nameText.getText().toString());
            OrgApi.editService(getMyUid(), serviceDef, splitTags(formatTags(serviceDef.getTagsName())));
        } else if (FIELD_DESC == field) {
            if (!TextUtils.isEmpty(descText.getText().toString().trim())) {
                serviceDef.setServiceIntroduction(descText.getText().toString());
                OrgApi.editService(getMyUid(), serviceDef, splitTags(formatTags(serviceDef.getTagsName())));
            } else {
                ToastUtils.showToastText(this, "请输入服务简介");
            }
        } else if (FIELD_LABEL == field) {
            // Only the request carries the new tags; serviceDef's stored tags are not changed
            // here.
            OrgApi.editService(getMyUid(), serviceDef, splitTags(formatTags(tagsName)));
        } else if (FIELD_VISIBLE == field) {
            serviceDef.setDtp(displayType);
            OrgApi.editService(getMyUid(), serviceDef, splitTags(formatTags(serviceDef.getTagsName())));
        } else if (FIELD_STATE == field) {
            switchServiceStatus();
        }
    }

    /**
     * Dispatches results by request code. Codes 10006, 209 and 208 match the label, visibility and
     * state screens started in setClickListeners. Code 27 is parsed as a media selection by
     * MatisseResultParser, and code 258 carries input_content and type extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The preview is updated first, then the image is submitted; submitField uploads imagePath
        // only in edit mode. An empty selection leaves imagePath unchanged.
        if (requestCode == 27) {
            List<ContentValues> images = MatisseResultParser.parse(data);
            onImagesSelected(images);
            submitField(FIELD_IMAGE);
        } else if (requestCode == 258) {
            if (null != data) {
                String str = data.getStringExtra("input_content");
                int field = data.getIntExtra("type", 0);
                onInputResult(str, field);
            }
        } else if (requestCode == 119) {
            // Refreshes orgDef from the database; the add-point button reads its address.
            this.loadOrgDef();
        } else if (requestCode == 1014) {
            // Rereads the points from the database and refreshes the list.
            this.reloadPoints();
        } else if (requestCode == 10006) {
            if (data == null) return;
            // The same string becomes tagsName for the edit request; an empty string hides the
            // label view.
            String labels = data.getStringExtra("gbdjek.intent.action.labels");
            tagsName = labels;
            labelText.setText(labels);
            if (TextUtils.isEmpty(labels)) {
                labelText.setVisibility(View.GONE);
            } else {
                labelText.setVisibility(View.VISIBLE);
            }
            submitField(FIELD_LABEL);
        } else if (requestCode == 209) {
            if (data != null) {

                // The returned ordinal is shown as text. An ordinal that matches none of the three
                // display types leaves the old text, but it is still stored and submitted.
                displayType = data.getIntExtra("current_select", 0);
                if (displayType == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal()) {
                    visibleText.setText("所有用户可见");
                } else if (displayType == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal()) {
                    visibleText.setText("仅青年之声用户可见");
                } else if (displayType == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal()) {
                    visibleText.setText("仅本行业组织用户可见");
                }
                submitField(FIELD_VISIBLE);
            }
        } else if (requestCode == 208) {
            if (data != null) {
                // Example: choosing 2 shows the lower-org-only text, and in edit mode
                // switchServiceStatus turns self off and lower-all on.
                serviceState = data.getIntExtra("current_select", 0);
                if (serviceState == 0) {
                    stateText.setText("在本组织和所有下级组织开启服务");
                } else if (serviceState == 1) {
                    stateText.setText("只在本组织开启服务");
                } else if (serviceState == 2) {
                    stateText.setText("只在下级组织开启服务");
                } else if (serviceState == 3) {
                    stateText.setText("关闭服务");
                }
                submitField(FIELD_STATE);
            }
        }
    }

    /**
     * Only the first selection is used. Its path is stored in imagePath before the existence
     * check, so a missing file changes imagePath but not the preview.
     */
    private void onImagesSelected(List<ContentValues> images) {
        Timber.i("loadUri >>> images = %s", images);
        if (images == null) return;
        if (images.size() <= 0) return;
        imagePath = images.get(0).getAsString("path");
        File file = new File(imagePath);
        if (!file.exists()) return;

        Uri bitmapUri = Uri.fromFile(file);
        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, bitmapUri.toString(), false);
    }

    /**
     * Checks that name and description are not empty, asks for confirmation, then creates the
     * service with or without the picked image. The create call does not carry the chosen open
     * state; switchServiceStatus applies it after the create reply.
     */
    private void createService() {
        final String name = nameText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(this, "请输入服务名称");
            return;
        }
        final String desc = descText.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showToastText(this, "请输入服务简介");
            return;
        }

        DialogUtil.showNormalTextDialog(this, "温馨提示", "确认创建服务【" + name + "】", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imagePath)) {
                    createServiceWithImage(imagePath);
                } else {
                    OrgApi.createOrgService(getMyUid(), orgId, splitTags(tagsName), name, desc, "", null, null, displayType);
                }
            }
        });
    }

    /**
     * Edit-mode image change: compresses the file and uploads it as the avatar of serviceId.
     * Nothing is sent if compression fails or yields no file.
     */
    private void updateServiceImage(String imagePath) {
        BitmapUtils.compressImage(this, imagePath, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    OrgApi.uploadServiceAvatarApi(getMyUid(), serviceId, FileUtils.readFile(file), file.getName());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Needs mode, serviceDef, orgDef and pointList from loadIntent. When opened from the
     * map-action creator screen, the form is read-only: the enter arrows, the points and the right
     * button are hidden, and no click listeners are set.
     */
    private void initViews() {
        setHeaderText(mode == MODE_EDIT ? "编辑地图服务" : "创建地图服务");
        showHeaderBackBtn(true);
        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar);
        nameText = (TextView) findViewById(R.id.map_service_edit_name_tv);
        descText = (TextView) findViewById(R.id.map_service_edit_desc_tv);
        labelText = (TextView) findViewById(R.id.map_service_edit_label_tv);
        visibleText = (TextView) findViewById(R.id.map_service_edit_visible_tv);
        stateText = (TextView) findViewById(R.id.map_service_edit_state_tv);
        pointLayout = findViewById(R.id.create_map_service_pos_layout);
        pointListView = (ListView) findViewById(R.id.create_map_service_pos_listview);
        nameEnterIcon = findViewById(R.id.map_service_edit_name_enter_iv);
        descEnterIcon = findViewById(R.id.map_service_edit_desc_enter_iv);
        addressEnterIcon = findViewById(R.id.map_service_edit_address_enter_iv);
        visibleEnterIcon = findViewById(R.id.map_service_edit_visible_enter_iv);
        stateEnterIcon = findViewById(R.id.map_service_edit_state_enter_iv);
        originOrgLayout = findViewById(R.id.map_service_edit_origin_org_layout);
        originOrgText = (TextView) findViewById(R.id.map_service_edit_origin_org_tv);
        if (mode == MODE_EDIT) {
            setupEditMode();
        } else {
            setupCreateMode();
        }

        if (TextUtils.equals(OrgShareMediaMapActionCreatorActivity.TAG, fromClazz)) {
            hideEditViews();
        } else {
            setClickListeners();
        }
    }

    /**
     * Each row opens a child screen. In edit mode the name, description, label, visibility and
     * image rows need canEditService, while the state row only needs canManageStatus, so an org
     * that manages but did not create the service can still switch it. In create mode every row is
     * open.
     */
    private void setClickListeners() {
        findViewById(R.id.map_service_edit_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                // The field code goes to the input screen and comes back in the result, which lets
                // onInputResult tell name and description apart; 50 is the length limit shown in
                // the hint.
                AppNavigator.openInput(MapServiceEditActivity.this,
                        "服务名称",
                        nameText.getText().toString(),
                        "请输入服务名称（50字以内）",
                        50,
                        FIELD_NAME);
            }
        });

        findViewById(R.id.map_service_edit_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                AppNavigator.openInput(MapServiceEditActivity.this,
                        "服务简介",
                        descText.getText().toString(),
                        "请输入服务简介（300字以内）",
                        300,
                        FIELD_DESC);
            }
        });

        findViewById(R.id.map_service_edit_label_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                Intent intent = new Intent(MapServiceEditActivity.this, AddLabelActivity.class);
                // Passes the current label text so the picker starts from the existing tags.
                intent.putExtra("gbdjek.intent.action.labels", labelText.getText().toString());
                startActivityForResult(intent, 10006);
            }
        });

        findViewById(R.id.map_service_edit_vidible_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                Intent intent = new Intent(MapServiceEditActivity.this, MapServiceVisibleEditActivity.class);
                // The picker starts from the visibility stored on serviceDef.
                intent.putExtra("current_select", serviceDef.getDtp());
                startActivityForResult(intent, 209);

            }
        });

        findViewById(R.id.map_service_edit_state_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canManageStatus()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                Intent intent = new Intent(MapServiceEditActivity.this, MapServiceStateEditActivity.class);
                // Starts from serviceState, which is set from serviceDef's open flags in edit mode
                // and to 0 in create mode.
                intent.putExtra("current_select", serviceState);
                startActivityForResult(intent, 208);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                AppNavigator.pickSingleMedia(MapServiceEditActivity.this);
            }
        });

        // Like the avatar view itself, this layout checks edit permission before opening the
        // picker.
        findViewById(R.id.map_service_pos_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.showToastText(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                AppNavigator.pickSingleMedia(MapServiceEditActivity.this);
            }
        });
    }

    /**
     * Hides only the controls for changing values, so the values themselves stay visible.
     */
    private void hideEditViews() {
        findViewById(R.id.create_map_service_service_tv).setVisibility(View.GONE);
        nameEnterIcon.setVisibility(View.GONE);
        descEnterIcon.setVisibility(View.GONE);
        addressEnterIcon.setVisibility(View.GONE);
        visibleEnterIcon.setVisibility(View.GONE);
        stateEnterIcon.setVisibility(View.GONE);
        originOrgText.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
        dismissRightBtn();
    }

    /**
     * Create-mode defaults: open everywhere, visible to all users, no tags, and the org's own
     * avatar as a placeholder. The confirm button on the right starts createService.
     */
    private void setupCreateMode() {
        originOrgLayout.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
        findViewById(R.id.create_map_service_service_tv).setVisibility(View.GONE);
        stateText.setText("在本组织和所有下级组织开启服务");
        visibleText.setText("所有用户可见");
        labelText.setVisibility(View.GONE);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createService();
            }
        });
        serviceState = 0;
        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), false);
    }

    /**
     * Fills the form from serviceDef and hides the arrows on rows the user may not change. The
     * open state comes from two flags: isOpen for this org and isLAllOpen for all lower orgs. For
     * example, open=false with lAllOpen=true gives state 2, lower orgs only.
     */
    private void setupEditMode() {
        if (!canEditService()) {
            nameEnterIcon.setVisibility(View.GONE);
            descEnterIcon.setVisibility(View.GONE);
            addressEnterIcon.setVisibility(View.GONE);
            visibleEnterIcon.setVisibility(View.GONE);
        }
        if (!canManageStatus()) {
            stateEnterIcon.setVisibility(View.GONE);
        }
        originOrgLayout.setVisibility(View.VISIBLE);
        originOrgText.setText(serviceDef.getCreateOrgName());
        pointLayout.setVisibility(View.VISIBLE);
        pointAdapter = new ListAdapter(this, pointList);
        pointListView.setAdapter(pointAdapter);
        findViewById(R.id.create_map_service_service_tv).setVisibility(View.VISIBLE);
        FrescoImageLoader.loadOrgAvatarSimple(this, avatarView, serviceDef.getServiceThumbUrl(), false);
        nameText.setText(serviceDef.getServiceName());
        descText.setText(serviceDef.getServiceIntroduction());
        // Tags stored as ["a","b"] become a，b for display.
        String tags = formatTags(serviceDef.getTagsName());
        labelText.setText(tags);
        if (TextUtils.isEmpty(tags)) {
            labelText.setVisibility(View.GONE);
        }
        if (serviceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal()) {
            visibleText.setText("所有用户可见");
        } else if (serviceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal()) {
            visibleText.setText("仅本行业组织用户可见");
        } else if (serviceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal()) {
            visibleText.setText("仅青年之声用户可见");
        }
        if (serviceDef.isOpen() && serviceDef.isLAllOpen()) {
            stateText.setText("在本组织和所有下级组织开启服务");
            serviceState = 0;
        } else if (!serviceDef.isOpen() && serviceDef.isLAllOpen()) {
            stateText.setText("只在下级组织开启服务");
            serviceState = 2;
        } else if (serviceDef.isOpen() && !serviceDef.isLAllOpen()) {
            stateText.setText("只在本组织开启服务");
            serviceState = 1;
        } else if (!serviceDef.isOpen() && !serviceDef.isLAllOpen()) {
            stateText.setText("关闭服务");
            serviceState = 3;
        }

        // The add-point button needs point-management authority. It opens the point editor with an
        // empty point id, or first asks for an org location when the org has no address.
        if (canManageService) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(orgDef.getAddress())) {
                        promptSetOrgLocation();
                        return;
                    }
                    MapServicePointEditActivity.startEdit(MapServiceEditActivity.this,orgId, serviceId, "");
                }
            });
        }
    }

    /**
     * Offers to open the location picker for this org; the cancel listener does nothing.
     */
    private void promptSetOrgLocation() {
        DialogUtil.showNormalTextDialogWithCancel(this, "温馨提示", "该功能需先设置组织位置，是否去设置？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openSelectLocation(MapServiceEditActivity.this, MapServiceEditActivity.class.getCanonicalName(), orgId, "", false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    /**
     * Splits on the full-width comma only. Example: a，b gives [a, b]; an ASCII comma stays inside
     * a tag; null or empty input gives an empty list.
     */
    private List<String> splitTags(String tagsName) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(tagsName)) {
            String[] names = tagsName.split("，");
            for (String name:
                 names) {
                list.add(name);
            }
        }
        return list;
    }

    /**
     * Turns a stored array-like string into the display form by removing brackets and double
     * quotes and making ASCII commas full-width. Example: ["a","b"] becomes a，b, which splitTags
     * can split. The argument must not be null.
     */
    private String formatTags(String name) {
        name = name.replace("[", "");
        name = name.replace("]", "");
        name = name.replace(",", "，");
        name = name.replaceAll("\"", "");

        return name;
    }

    /**
     * Sends two separate switch requests, one for this org and one for all lower orgs; each
     * success reply triggers its own detail refresh. Values outside 0 to 3 send nothing.
     */
    private void switchServiceStatus() {
        Timber.i("doServiceSwitchStatusApi >>> mServiceState = %s", serviceState);
        switch (serviceState) {
            case 0:
                OrgApi.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, true);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, true);
                break;
            case 1:
                OrgApi.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, true);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, false);
                break;
            case 2:
                OrgApi.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, false);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, true);
                break;
            case 3:
                OrgApi.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, false);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, false);
                break;
        }
    }

    /**
     * Runs on every resume, so returning from the point editor brings a fresh list; the reply is
     * handled in onEventMainThread.
     */
    private void requestServiceDetail() {
        OrgApi.getOrgServicePointsAllApi(getMyUid(), orgId, serviceId);
    }

    /**
     * Each of the three permission checks reads this user's relation to orgId from the local
     * database.
     */
    private boolean canManagePoints() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT);
    }

    private boolean canManageStatus() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE);
    }

    /**
     * Editing needs the service-management authority and also that orgId created the service.
     * Lower orgs that receive the service can view it but not edit it.
     */
    private boolean canEditService() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE) && TextUtils.equals(orgId, serviceDef.getCreateOrgId());
    }

    private void reloadService() {
        serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
        if (serviceDef == null) {
            serviceDef = new OrgServiceDef();
        }
    }

    /**
     * Reorders only when the adapter exists, because only edit mode shows the list. The adapter is
     * handed the new list instance, since the old one is replaced.
     */
    private void reloadPoints() {
        pointList = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);
        if (pointList == null) {
            pointList = new ArrayList<>();
        }

        if (pointAdapter != null) {
            moveClosedPointsToEnd(pointList);
            pointAdapter.setPoints(pointList);
            pointAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stable partition in place that keeps the order within each group. Example: [open A, closed
     * B, open C] becomes [A, C, B]. Null and empty lists are left as they are.
     */
    private void moveClosedPointsToEnd(List<OrgServicePointDef> points) {
        if (points != null) {
            if (points.size() <= 0) return;
            List<OrgServicePointDef> endList = new ArrayList<>();
            for (Iterator<OrgServicePointDef> i = points.iterator(); i.hasNext();) {
                OrgServicePointDef def = i.next();
                if (def.isEnd()) {
                    endList.add(def);
                    i.remove();
                }
            }
            if (endList.size() > 0) {
                points.addAll(endList);
            }
        }
    }

    /**
     * Falls back to a blank OrgListDef so the address and avatar getters can be called without a
     * null check.
     */
    private void loadOrgDef() {
        Timber.i("loadOrgDefValue >>> ");
        orgDef = OrgListDef.getDbOrgListDef(orgId);
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }
    }

    /**
     * EventBus is registered before loadIntent because loadIntent already sends a request.
     * loadIntent must run before initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_map_service_layout);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        loadIntent(intent);
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestServiceDetail();
    }

    /**
     * Handles API replies. On create success, the returned id becomes serviceId before the reload
     * and the state switch, which both need it, and then the screen closes. Edit, avatar and
     * switch successes ask for the service detail; detail and points replies reload from the
     * database. A failure reply with a message falls through to the toast at the end. A create
     * failure without a message shows a generic failure toast; other failures without one show
     * nothing.
     */
    public void onEventMainThread(final WbEvent event) {
        String errMsg = "";
        if (WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API == event.getAction()) {
            if (event.getCode() == 200) {
                ToastUtils.showToastText(this, "创建服务成功");
                if (event.getPayload() != null) {
                    serviceId = (String) event.getPayload();
                }
                reloadService();
                switchServiceStatus();
                finishActivity();
            } else {
                errMsg = "";
                if (event.getPayload() != null) {
                    errMsg = (String) event.getPayload();
                }
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showToastText(this, "创建服务失败");
                    return;
                }
            }
        } else if (WbEvent.ActionType.WB_UPLOAD_SERVICE_AVATAR_API == event.getAction()
                || WbEvent.ActionType.WB_EDIT_SERVICE_API == event.getAction()
                || WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API == event.getAction()
                || WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_SELF_API == event.getAction()) {
            if (event.getCode() == 200) {
                OrgApi.getOrgServiceDetailApi(getMyUid(), orgId, serviceId);
                return;
            } else {
                errMsg = "";
                if (event.getPayload() != null) {
                    errMsg = (String) event.getPayload();
                }
                if (TextUtils.isEmpty(errMsg)) {
                    return;
                }
            }
        } else if (WbEvent.ActionType.WB_GET_ORG_SERVICE_DETAIL_API == event.getAction()) {
            if (event.getCode() != 200) return;
            reloadService();
        } else if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API_ALL == event.getAction()) {
            if (event.getCode() != 200) return;
            reloadPoints();
        } else if (WbEvent.ActionType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getAction()) {
            // Point-detail replies are only used while this screen's key is the current activity
            // key.
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) return;
            if (event.getCode() != 200) return;
            navigateToPoint((ServicePointDef) event.getPayload());
        }

        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToastText(this, errMsg);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Shows the service points, expecting open points before closed ones as moveClosedPointsToEnd
     * leaves them; the group headers depend on that order.
     */
    private class ListAdapter extends BaseAdapter {

        private List<OrgServicePointDef> points;
        private Context context;

        public ListAdapter(Context context, List<OrgServicePointDef> points) {
            this.context = context;
            this.points = points;
        }

        public void setPoints(List<OrgServicePointDef> points) {
            this.points = points;
        }

        @Override
        public int getCount() {
            // getCount, getItem and getItemId treat a null list as empty, and item ids are
            // positions.
            return (points == null || points.size() <= 0) ? 0 : points.size();
        }

        @Override
        public Object getItem(int position) {
            return (points == null || points.size() <= 0) ? null : points.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (points == null || points.size() <= 0) ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.map_service_list_item_name);
                holder.countText = (TextView) convertView.findViewById(R.id.map_service_list_item_count);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.map_service_list_item_imageview);
                holder.markText = (TextView) convertView.findViewById(R.id.map_service_list_item_marktv);
                holder.markCountText = (TextView) convertView.findViewById(R.id.map_service_list_item_mark_count_tv);
                holder.markLayout = convertView.findViewById(R.id.map_service_list_item_mark_layout);
                holder.locateButton = (PrintButton) convertView.findViewById(R.id.map_service_list_item_locate_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are only requested for positions below getCount, so the list is non-empty here.
            final OrgServicePointDef point = (OrgServicePointDef) getItem(position);

            holder.nameText.setText(point.getPointName());
            holder.countText.setText("");
            holder.countText.setVisibility(View.INVISIBLE);
            holder.avatarView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadOrgAvatarSimple(context, holder.avatarView, point.getPointThumbUrl(), false);
            // A header shows on row 0 for whichever group comes first, and on the first closed row
            // after an open one. Example: for [open, open, closed], row 0 shows the open header
            // with (2), row 2 the closed header with (1), and row 1 none.
            if (!point.isEnd() && position == 0) {
                holder.markLayout.setVisibility(View.VISIBLE);
                holder.markText.setText("已开启服务点");
                holder.markCountText.setText(String.format(Locale.US, "(%s)", countOpenPoints()));
            } else if (point.isEnd() && position == 0) {
                holder.markLayout.setVisibility(View.VISIBLE);
                holder.markText.setText("已关闭服务点");
                holder.markCountText.setText(String.format(Locale.US, "(%s)", countClosedPoints()));
            } else if (point.isEnd() && position != 0 && !points.get(position - 1).isEnd()) {
                holder.markLayout.setVisibility(View.VISIBLE);
                holder.markText.setText("已关闭服务点");
                holder.markCountText.setText(String.format(Locale.US, "(%s)", countClosedPoints()));
            } else {
                // Clears the header so a recycled view that held a header row does not keep it.
                holder.markLayout.setVisibility(View.GONE);
                holder.markText.setText("");
                holder.markCountText.setText("");
            }

            holder.locateButton.setVisibility(View.VISIBLE);
            // Stores the tapped point and requests its detail; navigation happens when the reply
            // reaches onEventMainThread.
            holder.locateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPoint = point;
                    ShareTopicSwaggerRequests.getOrgServicePointDetail(getMyUid(), point.getPointId());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Managers edit the point; other users only see its details.
                    if (canManageService) {
                        MapServicePointEditActivity.startEdit(MapServiceEditActivity.this, orgId, serviceId, point.getPointId());
                    } else {
                        AppNavigator.openServicePointDetail(MapServiceEditActivity.this, point, null);
                    }
                }
            });

            return convertView;
        }

        /**
         * Recomputed on each header bind by scanning the whole list.
         */
        private int countOpenPoints() {
            int count = 0;
            if (points == null || points.size() <= 0) return count;
            for (OrgServicePointDef def:
                    points) {
                if (!def.isEnd()) count++;
            }
            return count;
        }

        private int countClosedPoints() {
            int count = 0;
            if (points == null || points.size() <= 0) return count;
            for (OrgServicePointDef def:
                    points) {
                if (def.isEnd()) count++;
            }
            return count;
        }

        class ViewHolder {
            TextView nameText;
            TextView countText;
            SimpleDraweeView avatarView;
            TextView markText;
            TextView markCountText;
            View markLayout;
            PrintButton locateButton;
        }
    }
}
