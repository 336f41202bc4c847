/*
 * Shows an organisation's map services in a list, loaded from the local database and refreshed
 * whenever the server reports a result on the event bus. Creation reads the org id from the
 * intent, loads the org record, loads and sorts the services, and works out once whether the user
 * may manage services. That flag picks which server API is called, which point count each row
 * shows, where a row tap leads, and whether section headers and the add button appear. onResume
 * requests fresh data, and the matching WbEvent reloads the database copy into the adapter.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MapServiceListActivity extends BaseActivity{
    private static final String TAG = "MapServiceListActivity";

    private ListView listView;
    private TextView alertTextView;

    private String orgId;
    private ListAdapter adapter;
    /**
     * Services ordered with fully open entries first; refreshServiceList replaces this reference,
     * so the adapter must be handed the new list.
     */
    private List<OrgServiceDef> serviceList;

    private OrgListDef orgListDef = null;
    /**
     * Computed once in initData and not recomputed when the activity resumes.
     */
    private boolean mIsManageServerAuth = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made, so the results of the onResume request reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        setContentView(R.layout.list_view_activity_layout);

        // Must run before initViews, which reads mIsManageServerAuth, orgListDef and serviceList.
        initData(getIntent());
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results matter; request codes 30 and 119 re-read the org record so the
        // header button's address check sees the stored value.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 30:
            case 119:
                loadOrgDef();
                break;
        }
    }

    private void initData(Intent intent) {
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
        }

        loadOrgDef();

        serviceList = OrgServiceDef.getDbOrgServiceDefs(orgId);

        // sortServices returns early on null, so sorting before the null fallback is harmless.
        sortServices(serviceList);

        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }

        mIsManageServerAuth = checkManageAuth();

        Timber.i("initData >>> mIsManageServerAuth = %s, mOrgID = %s", mIsManageServerAuth, orgId);
    }

    // Moves services that are not fully open to the end of the list
    private void sortServices(List<OrgServiceDef> services) {
        if (services == null || services.size() <= 0) {
            return;
        }

        List<OrgServiceDef> closedSetList = new ArrayList<>();
        Iterator<OrgServiceDef> it = services.iterator();

        while (it.hasNext()) {
            OrgServiceDef service = it.next();

            // A service counts as open only when both isUAllOpen and isOpen are true; open ones
            // stay where they are.
            if (service.isUAllOpen() && service.isOpen()) {

            } else {
                closedSetList.add(service);
                // Removing through the iterator avoids a ConcurrentModificationException. The
                // partition is stable: [A closed, B open, C closed] becomes [B, A, C].
                it.remove();
            }
        }

        if (closedSetList.size() > 0) {
            services.addAll(closedSetList);
        }
    }

    private void initViews() {
        setHeaderText("地图服务");
        showHeaderBackBtn(true);

        // Only managers get the add button; with an empty org address it asks the user to set a
        // location first, otherwise it opens the editor with an empty service id.
        if (mIsManageServerAuth) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(orgListDef.getAddress())) {
                        showSetLocationDialog();
                    } else {
                        MapServiceEditActivity.start(MapServiceListActivity.this, orgId, "", "");
                    }
                }
            });
        }

        alertTextView = (TextView) findViewById(R.id.alert_textview);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ListAdapter(this, serviceList);
        listView.setAdapter(adapter);
    }

    private void requestServiceData() {
        // Managers and ordinary members use different list APIs; the response comes back through
        // onEventMainThread.
        if (mIsManageServerAuth) {
            OrgApi.getOrgServicesManageApi(getMyUid(), orgId);
        } else {
            OrgApi.getOrgServiceListApi(getMyUid(), orgId);
        }
    }

    private void loadOrgDef() {
        Timber.i("loadOrgDefValue >>> ");
        orgListDef = OrgListDef.getDbOrgListDef(orgId);

        // Falls back to an empty record so the add button's getAddress call has an object to use.
        if (orgListDef == null) {
            orgListDef = new OrgListDef();
        }
    }

    private boolean checkManageAuth() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);

        // The org id is passed twice, as both lookup ids.
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE);
    }

    private void showSetLocationDialog() {
        DialogUtil.showNormalTextDialogWithTwoButtons(this, "温馨提示", "该功能需先设置组织位置，是否去设置？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class's canonical name and the org id to the location screen.
                ShareLocationActivity.startWithPermission(MapServiceListActivity.this, MapServiceListActivity.class.getCanonicalName(), orgId, "", false, null, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Re-reads services from the database; sorting and rebinding happen only once the adapter
     * exists, and the adapter is given the new list because it still holds the old reference.
     */
    public void refreshServiceList() {
        serviceList = OrgServiceDef.getDbOrgServiceDefs(orgId);

        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }

        if (adapter != null) {
            sortServices(serviceList);
            adapter.setServices(serviceList);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(WbEvent event) {
        // Any code other than 200 leaves the list and alert text untouched.
        if (WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            refreshServiceList();

            // The alert text shows "暂无内容" only when the reloaded list is empty.
            if (serviceList != null && serviceList.size() > 0) {
                alertTextView.setVisibility(View.GONE);
            } else {
                alertTextView.setText("暂无内容");
                alertTextView.setVisibility(View.VISIBLE);
            }

        } else if (WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API == event.getAction()
                || WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_SELF_API == event.getAction()
                || WbEvent.ActionType.WB_ADD_SERVICE_POINTS_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // Switch changes and added service points only trigger a new server request here,
            // rather than a database reload.
            requestServiceData();
        } else if (WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // After a service is created the database copy is reloaded, but the empty-list alert
            // is not updated.
            refreshServiceList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from the edit
        // or detail screens requests the list again.
        requestServiceData();
    }

    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<OrgServiceDef> services;

        public ListAdapter(Context c, List<OrgServiceDef> s) {
            context = c;
            services = s;
        }

        /**
         * Uses the same open predicate as sortServices; the result is the count shown in the
         * open-section header.
         */
        private int countOpenServices() {
            int count = 0;
            if (services != null && services.size() > 0) {
                for (OrgServiceDef def : services) {
                    if (def.isUAllOpen() && def.isOpen()) {
                        count++;
                    }
                }
            }

            return count;
        }

        /**
         * Counts every service failing the open predicate, for the closed-section header.
         */
        private int countClosedServices() {
            int count = 0;
            if (services != null && services.size() > 0) {
                for (OrgServiceDef def : services) {
                    if (def.isUAllOpen() && def.isOpen()) {

                    } else {
                        count++;
                    }
                }
            }

            return count;
        }

        public void setServices(List<OrgServiceDef> services) {
            this.services = services;
        }

        @Override
        public int getCount() {
            if (services == null || services.size() <= 0) {
                return 0;
            }

            return services.size();
        }

        @Override
        public Object getItem(int i) {
            if (services == null || services.size() <= 0) {
                // Only reachable with an empty list, where getCount already returns 0; it returns
                // a blank object instead of indexing.
                return new OrgServiceDef();
            }

            return services.get(i);
        }

        @Override
        public long getItemId(int i) {
            if (services == null || services.size() <= 0) {
                return 0;
            }

            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();

                // Inflated without a parent, so the item layout's root layout params are not
                // applied.
                view = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, null);

                holder.nameTv = (TextView) view.findViewById(R.id.map_service_list_item_name);
                holder.countTv = (TextView) view.findViewById(R.id.map_service_list_item_count);
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.map_service_list_item_imageview);
                holder.markTv = (TextView) view.findViewById(R.id.map_service_list_item_marktv);
                holder.markCountTv = (TextView) view.findViewById(R.id.map_service_list_item_mark_count_tv);
                holder.markLayout = view.findViewById(R.id.map_service_list_item_mark_layout);
                holder.locateIcon = view.findViewById(R.id.map_service_list_item_locate_icon);

                // The image view is forced visible once per inflated row.
                holder.imageView.setVisibility(View.VISIBLE);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Final so the click listener created below keeps this row's service.
            final OrgServiceDef service = (OrgServiceDef) getItem(i);

            holder.nameTv.setText(service.getServiceName());

            // Managers see getSpAllCount, others getOrgServicePointsCount, each suffixed "个服务点".
            if (mIsManageServerAuth) {
                holder.countTv.setText(service.getSpAllCount() + "个服务点");
            } else {
                holder.countTv.setText(service.getOrgServicePointsCount() + "个服务点");
            }

            // The listener is replaced on every bind because recycled rows are reused for other
            // positions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsManageServerAuth) {
                        MapServiceEditActivity.start(MapServiceListActivity.this, orgId, service.getServiceId(), "");
                    } else {
                        AppNavigator.openMapServiceDetail(MapServiceListActivity.this, orgId, service.getServiceId(), "");
                    }
                }
            });

            FrescoImageLoader.loadOrgAvatarSimple(context, holder.imageView, service.getServiceThumbUrl(), false);

            // Section headers: first open service and first closed service
            if (mIsManageServerAuth) {
                // Relies on sortServices ordering. For [open, open, closed, closed], row 0 gets
                // the open header with count 2 and row 2 gets the closed header with count 2.
                if (service.isUAllOpen() && service.isOpen() && i == 0) {
                    holder.markLayout.setVisibility(View.VISIBLE);
                    holder.markTv.setText("已开启服务");
                    holder.markCountTv.setText(String.format(Locale.US, "(%s)", countOpenServices()));
                    return view;
                } else if (service.isUAllOpen() && service.isOpen()) {

                } else {
                    if (i == 0) {
                        holder.markLayout.setVisibility(View.VISIBLE);
                        holder.markTv.setText("已关闭服务");
                        holder.markCountTv.setText(String.format(Locale.US, "(%s)", countClosedServices()));
                        return view;
                    } else {
                        // A closed row directly after an open row marks the boundary where the
                        // closed section begins.
                        if (this.services.get(i - 1).isOpen() && this.services.get(i - 1).isUAllOpen()) {
                            holder.markLayout.setVisibility(View.VISIBLE);
                            holder.markTv.setText("已关闭服务");
                            holder.markCountTv.setText(String.format(Locale.US, "(%s)", countClosedServices()));
                            return view;
                        }
                    }
                }
            }

            // Every non-header row hides and clears the mark, because a recycled view may still
            // show a header from an earlier position.
            holder.markLayout.setVisibility(View.GONE);
            holder.markTv.setText("");
            holder.markCountTv.setText("");

            return view;
        }

        class ViewHolder {

            TextView nameTv;
            TextView countTv;
            SimpleDraweeView imageView;
            TextView markTv;
            TextView markCountTv;
            View markLayout;
            View locateIcon;
        }
    }
}
