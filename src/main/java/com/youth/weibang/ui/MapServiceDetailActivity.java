/*
 * Shows one organisation service with its picture, its name, a read-only introduction and a list
 * of its service points. onCreate registers for EventBus events before initData sends the points
 * request and the visit request, so onEventMainThread catches the replies on the main thread. A
 * successful points reply reloads the points for serviceId from the local database into the
 * adapter. Tapping a row opens a point detail page built from a stored path. A row's locate icon
 * requests the point detail, and that reply opens the locate page only while this page is current.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.MapServiceFactory;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.AppNavigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 服务详情
 */
public class MapServiceDetailActivity extends BaseActivity {

    /**
     * Also compared with AppContext.currentActivityKey to check whether this page is current before acting on a
     * point-detail event.
     */
    private static final String TAG = "MapServiceDetailActivity";

    /**
     * Replaced, not modified, on each successful points event and handed to the adapter through
     * setPoints.
     */
    private List<OrgServicePointDef> servicePoints;
    private ListView sitesListView;
    private ListAdapter siteAdapter;
    private EditText introEditText;
    private ImageView avatarView;
    private TextView nameView;

    private String serviceId;
    private String orgId;
    /**
     * Loaded from the local database by serviceId. It is never null after initData, which
     * substitutes an empty one when the intent or the lookup yields nothing.
     */
    private OrgServiceDef service;


    /**
     * Reads the service and organisation ids from the intent, then sends both requests. The points
     * reply is handled in onEventMainThread, so EventBus must already be registered.
     */
    private void initData(Intent intent) {
        servicePoints = new ArrayList<>();
        if (intent != null) {
            serviceId = intent.getStringExtra("service_id");
            service = OrgServiceDef.getDbOrgServiceDef(serviceId);
            orgId = intent.getStringExtra("org_id");
        }

        // The empty fallback lets initViews read a service that has no stored record without a
        // null check.
        if (service == null) service = new OrgServiceDef();
        Timber.i("initData >>> mServiceID = %s, serviceName = %s", serviceId, service.getServiceName());
        OrgApi.getOrgServicePointsApi(getMyUid(), orgId, serviceId);
        OrgApi.visitServiceApi(getMyUid(), serviceId);
    }

    /**
     * Converts the detail payload into the map model that the locate page takes and opens that
     * page with an empty third argument; a null payload does nothing.
     */
    private void openServicePoint(ServicePointDef point) {
        if (point == null) return;
        MapServiceDef servicePoint = MapServiceFactory.fromServicePoint(point);
        MapServicePointLocateActivity.startLocateWithService(this, servicePoint, "");
    }

    private void initViews() {
        setHeaderText("服务详情");
        showHeaderBackBtn(true);

        sitesListView = (ListView) findViewById(R.id.map_service_sites_list_view);
        introEditText = (EditText) findViewById(R.id.map_service_sites_list_et);
        avatarView = (ImageView) findViewById(R.id.map_service_site_avatar_iv);
        nameView = (TextView) findViewById(R.id.map_service_site_name_tv);

        siteAdapter = new ListAdapter(this, servicePoints);
        sitesListView.setAdapter(siteAdapter);

        // The picture falls back in order: the service thumbnail, then the organisation avatar if
        // orgId resolves to an organisation, then the bundled default picture.
        if (!TextUtils.isEmpty(service.getServiceThumbUrl())) {
            ImageDisplayHelper.displayGqtPic(avatarView, service.getServiceThumbUrl());
        } else {
            OrgListDef org = ApiManager.findOrgWithValidId(orgId);
            if (org != null) {
                ImageDisplayHelper.displayGqtPic(avatarView, org.getOrgAvatarThumbnailImgUrl());
            } else {
                avatarView.setImageResource(R.drawable.wb3_gqt_pic);
            }
        }
        nameView.setText(service.getServiceName());
        introEditText.setText(service.getServiceIntroduction());
        // Disabled so the introduction stays read-only.
        introEditText.setEnabled(false);
    }

    /**
     * Only redraws the list; the new data must already be on the adapter through setPoints.
     */
    public void refresh() {
        if (siteAdapter != null) {
            siteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_site_list_activity);
        // Registered before initData so that replies to the requests it sends are not missed.
        EventBus.getDefault().register(this);
        initData(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a page being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API == event.getAction()) {
            // Any code other than 200 leaves the current list as it is.
            if (event.getCode() != 200) return;
            // The points are read back from the local database by serviceId rather than taken from
            // the event.
            servicePoints = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);
            siteAdapter.setPoints(servicePoints);
            refresh();
        } else if (WbEvent.ActionType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getAction()) {
            // Every registered subscriber receives this event, so this check stops an instance
            // that is not the current page from opening the locate page.
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) return;
            if (event.getCode() != 200) {
                return;
            }
            // The payload is cast to ServicePointDef without a type check, so the sender must put
            // that type there.
            ServicePointDef point = (ServicePointDef) event.getPayload();
            openServicePoint(point);
        }
    }

    private class ListAdapter extends BaseAdapter {

        private Activity context;
        private List<OrgServicePointDef> points;

        public ListAdapter(Activity context, List<OrgServicePointDef> points) {
            this.context = context;
            this.points = points;
        }

        /**
         * Callers must follow this with notifyDataSetChanged, as refresh does, for the list to
         * redraw.
         */
        public void setPoints(List<OrgServicePointDef> points) {
            this.points = points;
        }

        @Override
        public int getCount() {

            if (points != null && points.size() > 0) {
                return points.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {

            if (points != null && points.size() > 0) {
                return points.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position while rows exist, and 0 for a null or empty list.
            if (points != null && points.size() > 0) {
                return position;
            }

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ServiceItemHolder holder = null;
            if (convertView == null) {
                holder = new ServiceItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.map_service_list_item_name);
                holder.countView = (TextView) convertView.findViewById(R.id.map_service_list_item_count);
                holder.imageView = (ImageView) convertView.findViewById(R.id.map_service_list_item_imageview);
                holder.locateIcon = (PrintButton) convertView.findViewById(R.id.map_service_list_item_locate_icon);
                convertView.setTag(holder);
            } else {
                holder = (ServiceItemHolder) convertView.getTag();
            }


            final OrgServicePointDef point = (OrgServicePointDef) getItem(position);
            holder.nameView.setText(point.getPointName());
            // The count view is cleared and hidden for every row, new or recycled.
            holder.countView.setText("");
            holder.countView.setVisibility(View.INVISIBLE);

            holder.imageView.setVisibility(View.VISIBLE);
            Timber.i("pointDef.getPointThumbUrl() = %s", point.getPointThumbUrl());
            // Uses the same fallback as the header picture, but keyed by the point's own
            // organisation id.
            if (!TextUtils.isEmpty(point.getPointThumbUrl())) {
                ImageDisplayHelper.displayGqtPic(holder.imageView, point.getPointThumbUrl());
            } else {
                OrgListDef org = ApiManager.findOrgWithValidId(point.getOrgId());
                if (org != null) {
                    ImageDisplayHelper.displayGqtPic(holder.imageView, org.getOrgAvatarThumbnailImgUrl());
                } else {
                    holder.imageView.setImageResource(R.drawable.wb3_gqt_pic);
                }
            }

            holder.locateIcon.setVisibility(View.VISIBLE);
            holder.locateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only sends the request; the reply comes back as the point-detail event that
                    // opens the locate page.
                    ShareTopicSwaggerRequests.getOrgServicePointDetail(getMyUid(), point.getPointId());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page path comes from a stored common setting for this user. The point's
                    // coordinates and ids are passed along as the values lat, lng, orgid, sid and
                    // spid.
                    String path = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, MapServiceDetailActivity.this.getMyUid()).getStringFieldValue();

                    UrlDetail detail = ShareUrlBuilder.buildUrlDetail(path, "WBBridageUrl", "", "服务点详情", null, null);
                    ContentValues cv = new ContentValues();
                    cv.put("lat", point.getLatitude());
                    cv.put("lng", point.getLongitude());
                    cv.put("orgid", point.getOrgId());
                    cv.put("sid", point.getServiceId());
                    cv.put("spid", point.getPointId());
                    AppNavigator.openUrlDetail(context, detail, cv);
                }
            });

            return convertView;
        }

        class ServiceItemHolder {

            TextView nameView;
            TextView countView;
            ImageView imageView;
            PrintButton locateIcon;
        }

    }
}
