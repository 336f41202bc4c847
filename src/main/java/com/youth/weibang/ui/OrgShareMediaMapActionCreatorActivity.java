/*
 * Lets a user pick one of an organization's services and then one of that service's points before
 * going on to create a map activity. Two lists of ContentValues rows back two bottom single-select
 * dialogs. The chosen ids live in serviceId and servicePointId, and the chosen names live in the
 * description views, which the dialogs read back to mark the checked row. onCreate registers with
 * EventBus and reads the org id before building views. onResume requests the service list and,
 * once a service is chosen, its points. Event handlers refill the lists when those results arrive.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 地图活动创建
 */

public class OrgShareMediaMapActionCreatorActivity extends BaseActivity {

    // Activity标签
    public static final String TAG = OrgShareMediaMapActionCreatorActivity.class.getSimpleName();

    /**
     * Empty strings mean "nothing chosen". Every guard in this class tests them with
     * TextUtils.isEmpty, which treats null the same way, so a missing intent extra behaves like no
     * org.
     */
    private String orgId = "";
    private String serviceId = "";
    private String servicePointId = "";
    /**
     * Set from the key of the last successful service-list event; the dialogs' top button shows it
     * only when non-empty.
     */
    private String errorMessage = "";
    /**
     * Created once in initData and afterwards only cleared and refilled in place, so the same
     * instances are handed to every dialog.
     */
    private List<ContentValues> serviceValues = null;
    private List<ContentValues> servicePointValues = null;
    /**
     * Never null after initData; an empty OrgListDef stands in when the database has no row, so
     * the "next" handler can call getAddress without a null check.
     */
    private OrgListDef orgListDef = null;

    private View serviceView;
    private View servicePointView;
    private TextView serviceTitleView;
    private TextView servicePointTitleView;
    private TextView serviceDescView;
    private TextView servicePointDescView;



    private void initData() {
        serviceValues = new ArrayList<>();
        servicePointValues = new ArrayList<>();
        // Read with the same key that start() writes.
        orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        orgListDef = OrgListDef.getDbOrgListDef(orgId);
        if (orgListDef == null) {
            orgListDef = new OrgListDef();
        }
        Timber.i("initData >>> mOrgId = %s", orgId);
    }

    public static void start(Activity activity, String orgId) {
        Intent starter = new Intent(activity, OrgShareMediaMapActionCreatorActivity.class);
        starter.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        activity.startActivity(starter);
    }



    /**
     * Does nothing for a row without a service id; otherwise opens the service editor with this
     * screen's TAG as the source.
     */
    private void startServiceEdit(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        MapServiceEditActivity.start(this, orgId, sid, TAG);
    }

    /**
     * Both ids are required; a row missing either one opens nothing.
     */
    private void startServicePointEdit(String sid, String spid) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(spid)) {
            return;
        }
        MapServicePointEditActivity.startEditFrom(this, orgId, sid, spid, TAG);
    }


    /**
     * Rebuilds the service rows from scratch, so a null or empty list leaves the dialog empty
     * rather than stale.
     */
    private void fillServiceValues(List<OrgServiceDef> data) {
        serviceValues.clear();
        if (null != data && data.size() > 0) {
            for (OrgServiceDef def : data) {
                ContentValues cv = new ContentValues();
                cv.put("sid", def.getServiceId());
                cv.put("name", def.getServiceName());
                // Read back by onItemSelected to decide whether selecting needs a confirmation.
                cv.put("is_open", def.isOpen());
                cv.put("type_desc", "service");
                // For example, a service whose create-org id equals orgId gets "由本级创建"; any other
                // value, including null, gets "由上级创建".
                cv.put("creator_desc", TextUtils.equals(orgId, def.getCreateOrgId()) ? "由本级创建" : "由上级创建");
                serviceValues.add(cv);
            }

        }
    }

    private void initViews() {

        showHeaderBackBtn(true);
        setHeaderText("创建地图活动");

        // "Next" needs two things in order: the organization must have an address, otherwise the
        // location prompt is shown, and then a service point must be chosen.
        setSmallSecondTextBtn("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(orgListDef.getAddress())) {
                    showSetLocationDialog();
                } else {
                    openServicePointActivity();
                }


            }
        });

        // Both rows use the same item layout, so their title and description views are found
        // inside each row view rather than on the activity.
        serviceView = findViewById(R.id.map_action_creator_service);
        serviceTitleView = (TextView) serviceView.findViewById(R.id.settings_item_title_tv);
        serviceDescView = (TextView) serviceView.findViewById(R.id.settings_item_desc_tv);
        servicePointView = findViewById(R.id.map_action_creator_service_point);
        servicePointTitleView = (TextView) servicePointView.findViewById(R.id.settings_item_title_tv);
        servicePointDescView = (TextView) servicePointView.findViewById(R.id.settings_item_desc_tv);

        serviceDescView.setText("");
        servicePointDescView.setText("");


        serviceTitleView.setText("选择服务");
        servicePointTitleView.setText("选择服务点");

        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked row is derived from the displayed name, not from serviceId, so every
                // row whose name equals the shown text is marked.
                String desc = serviceDescView.getText().toString();
                for (ContentValues cv : serviceValues) {
                    cv.put("item_checked", false);
                    if (!TextUtils.isEmpty(desc) && TextUtils.equals(desc, cv.getAsString("name"))) {
                        cv.put("item_checked", true);
                    }
                }
                // Top button shows errorMessage, the left button opens a blank service editor,
                // toggling a row opens that service's editor, and a selection goes through
                // onItemSelected.
                DialogUtil.showBottomSingleSelectDialog(OrgShareMediaMapActionCreatorActivity.this, serviceValues, "创建新服务", "", "完成", new DialogUtil.BottomMenuListener() {
                    @Override
                    public void onTopClicked() {
                        showErrorDialog();
                    }

                    @Override
                    public void onLeftClicked() {
                        createService();
                    }

                    @Override
                    public void onClearClicked() {

                    }

                    @Override
                    public void onItemToggled(ContentValues cv) {
                        String sid = ContentValuesUtil.getStringValue(cv, "sid");
                        startServiceEdit(sid);
                    }

                    @Override
                    public void onItemSelected(final ContentValues cv) {
                        // A null selection clears only the service choice and its text; any chosen
                        // point is left as it was.
                        if (null == cv) {
                            serviceDescView.setText("");
                            serviceId = "";
                            return;
                        }

                        boolean isOpen = ContentValuesUtil.getBooleanValue(cv, "is_open");
                        final String name = ContentValuesUtil.getStringValue(cv, "name");
                        final String sid = ContentValuesUtil.getStringValue(cv, "sid");
                        if (isOpen) {
                            // When switching to a different service, the old point is dropped
                            // because points belong to a service; the point list is then
                            // re-requested for the new sid.
                            if (!TextUtils.equals(serviceId, sid)) {
                                servicePointId = "";
                                servicePointDescView.setText("");
                            }
                            serviceDescView.setText(name);
                            serviceId = sid;
                            saveServiceChoice();
                            return;
                        }

                        // For a closed service, the same steps run only after the user confirms;
                        // cancelling keeps the previous choice.
                        DialogUtil.showNormalTextDialog(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该服务已关闭，确认选择并开启？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.equals(serviceId, sid)) {
                                    servicePointId = "";
                                    servicePointDescView.setText("");
                                }
                                serviceDescView.setText(name);
                                serviceId = sid;
                                saveServiceChoice();
                            }
                        });
                    }
                });
            }
        });

        servicePointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a chosen service, judged by its displayed name.
                String service = serviceDescView.getText().toString();
                if (TextUtils.isEmpty(service)) {
                    ToastUtils.showToastText(OrgShareMediaMapActionCreatorActivity.this, "没有选择服务");
                    return;
                }
                String desc = servicePointDescView.getText().toString();
                // Marks the checked point the same way, by matching its name against the shown
                // description.
                for (ContentValues cv : servicePointValues) {
                    cv.put("item_checked", false);
                    if (!TextUtils.isEmpty(desc) && TextUtils.equals(desc, cv.getAsString("name"))) {
                        cv.put("item_checked", true);
                    }
                }
                DialogUtil.showBottomSingleSelectDialog(OrgShareMediaMapActionCreatorActivity.this, servicePointValues, "创建新服务点", "", "完成", new DialogUtil.BottomMenuListener() {
                    @Override
                    public void onTopClicked() {
                        showErrorDialog();
                    }

                    @Override
                    public void onLeftClicked() {
                        createServicePoint();
                    }

                    @Override
                    public void onClearClicked() {

                    }

                    @Override
                    public void onItemToggled(ContentValues cv) {
                        String sid = ContentValuesUtil.getStringValue(cv, "sid");
                        String spid = ContentValuesUtil.getStringValue(cv, "spid");
                        // Uses both ids stored by fillServicePointValues; startServicePointEdit
                        // ignores rows that lack either one.
                        startServicePointEdit(sid, spid);
                    }

                    @Override
                    public void onItemSelected(final ContentValues cv) {
                        if (null == cv) {
                            servicePointDescView.setText("");
                            servicePointId = "";
                            return;
                        }
                        boolean isOpen = ContentValuesUtil.getBooleanValue(cv, "is_open");
                        final String name = ContentValuesUtil.getStringValue(cv, "name");
                        final String spid = ContentValuesUtil.getStringValue(cv, "spid");
                        // Choosing a point changes only servicePointId and its text; unlike a
                        // service choice, nothing is re-requested.
                        if (isOpen) {
                            servicePointId = spid;
                            servicePointDescView.setText(name);

                        } else {
                            DialogUtil.showNormalTextDialog(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该服务点已关闭，确认选择并开启？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    servicePointId = spid;
                                    servicePointDescView.setText(name);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void fillServicePointValues(List<OrgServicePointDef> data) {
        servicePointValues.clear();
        if (null != data && data.size() > 0) {
            for (OrgServicePointDef def : data) {
                ContentValues cv = new ContentValues();
                cv.put("sid", def.getServiceId());
                cv.put("spid", def.getPointId());
                cv.put("name", def.getPointName());
                // The negated isEnd() value of the point is stored under "is_open", and onItemSelected reads
                // that key to decide whether to ask before selecting a closed point.
                cv.put("is_open", !def.isEnd());
                cv.put("type_desc", "point");
                servicePointValues.add(cv);
            }
        }
    }

    /**
     * The last step of "next": without a chosen point, it shows a toast and stays on this screen.
     */
    private void openServicePointActivity() {
        if (TextUtils.isEmpty(servicePointId)) {
            ToastUtils.showToastText(this, "没有选择服务点");
            return;
        }
        MapServicePointActActivity.start(this, servicePointId, "", "");
    }

    /**
     * An empty service id and empty source open the editor for a new service.
     */
    private void createService() {
        MapServiceEditActivity.start(this, orgId, "", "");
    }

    /**
     * A new point needs the currently chosen service as its parent.
     */
    private void createServicePoint() {
        if (TextUtils.isEmpty(serviceId)) {
            ToastUtils.showToastText(this, "没有找到服务");
            return;
        }

        MapServicePointEditActivity.startEdit(this, orgId, serviceId, "");
    }


    /**
     * Requests this org's service list for the current user; nothing is sent while orgId is empty.
     */
    private void reportOrgVisit() {
        if (!TextUtils.isEmpty(orgId)) {
            OrgApi.getOrgServicesByManageHasDefaultApi(getMyUid(), orgId);
        }
    }


    /**
     * Requests all points of the chosen service. It is called both after a selection and from
     * onResume, so the point list follows the current choice.
     */
    private void saveServiceChoice() {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(serviceId)) {
            return;
        }

        OrgApi.getOrgServicePointsAllHasDefaultApi(getMyUid(), orgId, serviceId);
    }


    private void showErrorDialog() {
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }

        DialogUtil.showConfirmTextDialog(this, "温馨提示", errorMessage, "确定", null);
    }

    /**
     * On "是" it opens location selection, passing MapServiceListActivity's canonical name as a
     * string along with the org id.
     */
    private void showSetLocationDialog() {
        DialogUtil.showNormalTextDialogWithTwoButtons(this, "温馨提示", "该功能需先设置组织位置，是否去设置？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openSelectLocation(OrgShareMediaMapActionCreatorActivity.this, MapServiceListActivity.class.getCanonicalName(), orgId, "", false);

            }
        }, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_action_creator_activity);
        // Registers before initData and initViews, and onDestroy unregisters, so events are
        // handled for the whole life of the screen.
        EventBus.getDefault().register(this);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onResume() {
        // Refreshes both lists each time the screen returns, which picks up services or points
        // added or edited in the editors opened from here.
        super.onResume();
        reportOrgVisit();
        saveServiceChoice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // 活动创建完成，返回活动id
            case 21: {
                if (null != data) {
                    String actId = data.getStringExtra("act_id");
                    // The detail page URL is the per-user stored LBS path with "?is_first=1"
                    // appended; the org, service, point and new activity ids are passed alongside
                    // it.
                    WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, getMyUid());
                    Timber.i("onActivityResult >>> actId = %s, baseurl = %s", actId, wbCommonDef.getStringFieldValue());
                    AppNavigator.openUrlDetail(this, ShareUrlBuilder.buildUrlDetail(wbCommonDef.getStringFieldValue()+"?is_first=1", "WBBridageUrl", "", "活动详情", null, null), ShareUrlBuilder.buildIdValues(orgId, serviceId, servicePointId, actId));
                }
            }
            break;

            // 重新读取组织信息
            case 119: {
                // Re-reading the row lets the "next" address check see a location set meanwhile,
                // and it keeps the same empty-object fallback as initData.
                orgListDef = OrgListDef.getDbOrgListDef(orgId);
                if (null == orgListDef) {
                    orgListDef = new OrgListDef();
                }
            }
            break;

            default:
                break;
        }

    }

    /**
     * Handles three event types. For the two list events, any code other than 200 leaves the lists
     * and errorMessage untouched.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_DEF_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            // Taken even when the payload is null, so the dialog's top button reflects the latest
            // successful response.
            errorMessage = event.getKey();
            if (null != event.getPayload()) {
                // The payload is cast without a check to a list of OrgServiceDef;
                // fillServiceValues then replaces every service row.
                fillServiceValues((List<OrgServiceDef>) event.getPayload());
            }

            return;
        }

        if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (null != event.getPayload()) {
                // Replaces every point row. The current servicePointId is kept even if it no
                // longer appears in the new list.
                fillServicePointValues((List<OrgServicePointDef>) event.getPayload());
            }

            return;
        }

        // This event closes the screen whatever its code.
        if (WbEvent.ActionType.WB_HANDLE_REMOVE_CREATE_PAGE == event.getAction()) {
            finishActivity();
            return;
        }
    }
}
