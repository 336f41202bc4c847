/*
 * Shows service statistics for an area: totals at the top and one row per child area below. The
 * total and child figures come from the Intent. When "do_statistic_api" is set, initData also asks
 * OrgApi for fresh figures, and the WbEvent reply replaces both and redraws the screen through
 * refreshViews. Tapping a child row opens a province-level or city-level statistics screen, as
 * ProvinceCache decides. Numbers are built into HTML strings in the theme color and rendered with
 * Html.fromHtml.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ProvinceCache;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.SkinResources;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 地图服务统计页面
 */
public class MapServiceStatisticActivity extends BaseActivity {

    private static final String TAG = "MapServiceStatisticActivity";

    private String title;
    private TextView areaTv;
    private TextView pointsTv;
    private TextView activityTv;
    private TextView staffTv;
    private ListView listView;
    private ListAdapter adapter;
    private float zoomLevel = 0.0f;
    /**
     * Remembered by dispatchApi and copied onto the parsed total and every parsed child in
     * handleStatisticResponse.
     */
    private String tagName;

    // 是否调用接口
    private boolean doStatisticApi = false;

    /**
     * Never null after initData; refreshViews reads its fields directly.
     */
    private ServiceStatisticsDef totalStatistic;
    private List<ServiceStatisticsDef> childStatistics;
    private LatLng pinLatLng;
    private LatLng myPointLatLng;

    // 是否是从Mapview进入
    private boolean fromMapView = false;

    /**
     * Wraps text in a font tag in the theme's hex color plus big, for example "12" becomes a
     * larger, colored 12 once Html.fromHtml renders it.
     */
    private String wrapBigColored(String text) {
        return "<font color=\"" + SkinResources.getThemeHexColor(getAppTheme()) + "\"><big>" + text + "</big></font>";
    }

    /**
     * Colors only the middle part; for example ("活动", "3", "个") renders with only 3 colored.
     */
    private String highlightText(String prefixText, String highlightText, String suffixText) {
        return prefixText + "<font color=\"" + SkinResources.getThemeHexColor(getAppTheme()) + "\">" + highlightText + "</font>" + suffixText;
    }

    private void initView() {
        Timber.i("initView >>> ");
        showHeaderBackBtn(true);

        areaTv = (TextView) findViewById(R.id.service_statistic_tv1);
        pointsTv = (TextView) findViewById(R.id.service_statistic_tv2);
        activityTv = (TextView) findViewById(R.id.service_statistic_tv3);
        staffTv = (TextView) findViewById(R.id.service_statistic_tv4);
        listView = (ListView) findViewById(R.id.service_statistic_list_view);
        adapter = new ListAdapter(MapServiceStatisticActivity.this, childStatistics);
        listView.setAdapter(adapter);

        setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the map view, going back returns to it; otherwise the map is
                // opened with the CLEAR_TOP flag name and the current totals.
                if (fromMapView) {
                    onBackPressed();
                    return;
                }
                AppNavigator.openMapServiceWithStats(MapServiceStatisticActivity.this, "FLAG_ACTIVITY_CLEAR_TOP", totalStatistic);

            }
        });

        // First draw uses the data from the Intent; an API reply redraws again later.
        refreshViews();
    }

    private void initData(Intent intent) {

        Timber.i("initData >>> ");

        if (intent != null) {
            totalStatistic = (ServiceStatisticsDef) intent.getSerializableExtra("total_statistic");
            childStatistics = (List<ServiceStatisticsDef>) intent.getSerializableExtra("child_statistic");
            doStatisticApi = intent.getBooleanExtra("do_statistic_api", false);
            pinLatLng = intent.getParcelableExtra("pin_latlng");
            myPointLatLng = intent.getParcelableExtra("my_point_latlng");
            fromMapView = intent.getBooleanExtra("from_map_view", false);
        }

        // Defaults keep refreshViews and the adapter from getting null data when the Intent lacks
        // them.
        if (totalStatistic == null) {
            totalStatistic = new ServiceStatisticsDef();
        }

        if (childStatistics == null) {
            childStatistics = new ArrayList<>();
        }

        // The request is sent during onCreate, after EventBus registration, so its reply event can
        // reach this screen.
        if (doStatisticApi) {
            dispatchApi(totalStatistic);
        }

    }

    /**
     * 调用统计接口
     * @param statistic
     */
    private void dispatchApi(ServiceStatisticsDef statistic) {
        if (statistic == null) {
            return;
        }

        Timber.i("dispatchApi >>> provienceName = %s", statistic.areaName);
        tagName = statistic.tagName;
        // The result is not returned here; it arrives as a WB_GET_SERVICE_STATISTICS_PROVINCE_API
        // event.
        OrgApi.getServiceStatisticsProvinceApi(getMyUid(), statistic.tagName, statistic.areaName);
    }

    private void handleStatisticResponse(JSONObject object) {

        // Replaces the totals entirely, so the tag name saved in dispatchApi is put back
        // afterward.
        totalStatistic = ServiceStatisticsDef.parseObject(object);
        totalStatistic.tagName = tagName;

        JSONArray childArray = JsonUtil.getJsonArray(object, "child_statistics");
        childStatistics = ServiceStatisticsDef.parseArray(childArray);

        // An empty list stands in for a null parse result, so refreshViews hides the list instead
        // of failing.
        if (childStatistics == null) {
            childStatistics = new ArrayList<>();
        }

        if (childStatistics != null && childStatistics.size() > 0) {
            for (ServiceStatisticsDef def : childStatistics) {
                def.tagName = tagName;
            }
        }

        refreshViews();
    }

    private void refreshViews() {

        title = "地图服务-" + totalStatistic.areaName;

        areaTv.setText(Html.fromHtml(totalStatistic.areaName + "提供" + wrapBigColored(totalStatistic.serviceCount+"") +"种服务"));

        // With a tag name, the area line is hidden and the point count is worded for that tag;
        // without one, the area line shows and a plain point count is used.
        if (!TextUtils.isEmpty(totalStatistic.tagName)) {
            areaTv.setVisibility(View.GONE);
            pointsTv.setText(Html.fromHtml(totalStatistic.areaName+ "共有" + wrapBigColored(totalStatistic.tagName) + "相关服务点" + wrapBigColored(totalStatistic.servicePointCount +"") +"个"));
        } else {
            areaTv.setVisibility(View.VISIBLE);
            pointsTv.setText(Html.fromHtml("共有服务点" + wrapBigColored(totalStatistic.servicePointCount +"") +"个"));
        }

        activityTv.setText(Html.fromHtml("活动" + wrapBigColored(totalStatistic.activityCount +"") +"个"));

        staffTv.setText(Html.fromHtml("工作人员" + wrapBigColored(totalStatistic.customerCount +"") +"人"));

        setHeaderText(title);

        // Hides the list when there are no child areas; childStatistics is never null here,
        // because both initData and handleStatisticResponse replace null with an empty list.
        if (childStatistics != null && childStatistics.size() <= 0) {
            listView.setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.VISIBLE);
            // The adapter keeps a reference to a list, so the new list built by a response must be
            // set before notifying.
            adapter.setItems(childStatistics);
            adapter.notifyDataSetChanged();
        }
    }

    private class ListAdapter extends BaseAdapter {
        class ViewHolder {
            TextView nameTv;
        }
        private Context context;
        private List<ServiceStatisticsDef> items;

        public ListAdapter(Context context, List<ServiceStatisticsDef> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<ServiceStatisticsDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Falls back to an empty entry when no list is set, so getView always has an item to
            // draw.
            return items != null ? items.get(position) : new ServiceStatisticsDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates and stores the holder only for a new row; recycled rows reuse the TextView
            // found in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.service_statictic_list_item, null);

                holder.nameTv = (TextView) convertView.findViewById(R.id.statistic_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ServiceStatisticsDef item = (ServiceStatisticsDef) getItem(position);

            String matchStr = highlightText(item.areaName+"服务点", item.servicePointCount+"", "个");
            String matchStr2 = highlightText("活动", item.activityCount+"", "个");
            // The activity part is added only when activityCount is above 0; for example, area X
            // with 5 points and 0 activities shows only "X服务点5个".
            if (item.activityCount > 0) {
                holder.nameTv.setText(Html.fromHtml(matchStr + "，" + matchStr2));
            } else {
                holder.nameTv.setText(Html.fromHtml(matchStr));
            }

            // Set on every bind, so a recycled row opens the item it currently shows and not an
            // earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A province name opens the province-level statistics screen, and any other
                    // name opens the city-level one; both pass the user's position and the pin
                    // along.
                    if (ProvinceCache.getInstance(MapServiceStatisticActivity.this).isProvince(item.areaName)) {
                        AppNavigator.openStatistic(MapServiceStatisticActivity.this, item, null, true, myPointLatLng, pinLatLng, false);
                    } else {
                        AppNavigator.openStatisticCity(MapServiceStatisticActivity.this, item, myPointLatLng, pinLatLng, false);
                    }
                }
            });

            return convertView;
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.map_service_statistic_layout);

        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no further statistics events reach this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent wbEvent) {

        if (WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_PROVINCE_API== wbEvent.getAction()) {

            // Compares with the current activity object itself, so only the instance in front
            // handles the reply.
            if (AppContext.currentActivity != this) {
                return;
            }
            // A failed reply is ignored, and the screen keeps showing its previous figures.
            if (wbEvent.getCode() != 200) {
                return;
            }

            if (wbEvent.getPayload() != null) {
                // The payload is cast to JSONObject and parsed for totals and "child_statistics".
                handleStatisticResponse((JSONObject) wbEvent.getPayload());
            }
        }
    }
}
