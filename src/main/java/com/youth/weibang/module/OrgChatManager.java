/*
 * Guides a user who opens an organization through setting its administrative level. setAdminLevel
 * remembers the org in selectedOrgId. For a super admin or system manager of an org whose
 * administration name is empty or "无", it shows a prompt that leads to region selection; otherwise
 * it opens the org detail right away. The region choice and the server reply come back through
 * onEvent: a choice triggers the API call, and a successful reply for the same org opens its
 * detail. selectedOrgId ties these steps together and is cleared on cancel, when no setup is
 * needed, and after every set-level reply.
 */
package com.youth.weibang.module;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import timber.log.Timber;

public class OrgChatManager {
    public static final String TAG = "c";

    public static final String ACTIVITY_KEY = TAG;
    /**
     * Created on the first getInstance call.
     */
    private static OrgChatManager instance = null;
    /**
     * An empty string means no level setup is pending; onEvent ignores every event in that state.
     */
    private String selectedOrgId = "";

    public static OrgChatManager getInstance() {
        if (instance == null) {
            instance = new OrgChatManager();
        }
        return instance;
    }

    private void showSetLevelHint(final Activity activity) {
        DialogUtil.showNormalTextDialogWithCancel(activity,
                "温馨提示",
                "请先设置本组织行政级别",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openOrgAdminRegion(activity, TAG, selectedOrgId);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling drops the pending org, so later selection and reply events
                        // are ignored.
                        selectedOrgId = "";
                    }
                });

    }

    private void doSetAdminLevel(ContentValues values) {
        Timber.i("doSetAdminLevelApi >>> values = %s", values);
        if (values == null) return;
        // The level comes from the selece_id key and the org from intent_org_id; the API is called
        // only when that org is the pending one.
        String admLevel = values.getAsString("selece_id");
        String orgId = values.getAsString("intent_org_id");
        if (!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(orgId, selectedOrgId)) {
            OrgApi.setAdministrativeLevelApi(SyncManager.getUid(), orgId, admLevel);
        }
    }

    public void onEvent(Activity activity, WbEvent event) {
        Timber.i("onEvent >>> %s", event.getAction());
        if (TextUtils.isEmpty(selectedOrgId)) {
            Timber.i("onEvent >>> orgId is empty");
            return;
        }
        if (WbEvent.ActionType.WB_SET_ADMINISTRATIVE_LEVEL == event.getAction()) {
            // Any code other than 200 shows a failure toast; in both branches the pending org is
            // cleared afterwards.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(activity, "设置行政区域失败");
            }else {
                if (event.getPayload() != null) {
                    // The payload is cast to a String org id and compared with the pending org.
                    String orgId = (String) event.getPayload();
                    if (!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(orgId, selectedOrgId)) {
                        AppNavigator.openOrgDetailWithFlags(activity,
                                orgId,
                                orgId,
                                "");
                    }
                }
            }
            selectedOrgId = "";
        }else if (WbEvent.ActionType.WB_SELECT_ADMINISTRATIVE == event.getAction()) {
            if (event.getPayload() != null) {
                doSetAdminLevel((ContentValues) event.getPayload());
            }
        }
    }

    public void setAdminLevel(final Activity activity, String userId, String orgId) {
        selectedOrgId = orgId;
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        // When the org is not in the database, a new empty OrgListDef is used, so the checks below
        // run against its default values.
        if (orgListDef == null) {
            orgListDef = new OrgListDef();
        }

        Timber.i("setAdminLevel >>> orgDef = %s, getOrgAdministrationName = %s",
                orgListDef.getOrgName(),
                orgListDef.getOrgAdministrationName());

        OrgUserListDefRelational.OrgUserLevels userLevel = OrgUserListDefRelational.getOrgUserLevel(userId, orgListDef.getOrgId());

        // Prompts only super admins and system managers, and only when the administration name is
        // empty or exactly "无". For example, a system manager whose org name is "无" gets the
        // prompt, while any other user level goes straight to the detail page.
        if (((OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == userLevel) ||
                (OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == userLevel)) &&
                ((TextUtils.isEmpty(orgListDef.getOrgAdministrationName())) ||
                        (!TextUtils.isEmpty(orgListDef.getOrgAdministrationName()) &&
                                TextUtils.equals("无", orgListDef.getOrgAdministrationName())))) {
            showSetLevelHint(activity);

        } else {
            // Clearing here means no pending state is left behind when no setup is needed.
            selectedOrgId = "";
            AppNavigator.openOrgDetailWithFlags(activity, orgListDef.getOrgId(), orgListDef.getOrgId(), "");
        }
    }
}
