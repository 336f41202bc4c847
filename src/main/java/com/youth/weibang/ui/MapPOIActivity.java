/*
 * Lets the user search places by keyword within a city passed in by the caller, and hands back the
 * coordinates of the place they tap. start launches the page for a result with the city name as an
 * extra. Each non-empty edit of the search box, or a press of the search button, runs a Baidu city
 * POI search through the PoiSearch built in initPoiSearch. The asynchronous result callback swaps
 * in a new adapter over the returned places. Tapping a row puts that place's latitude and
 * longitude into the result intent through returnLocation and closes the page.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapPOIActivity extends BaseActivity {


    private static final String TAG = "MapPOIActivity";

    private EditText searchEditText;
    private ListView resultListView, historyListView;


    private Button searchButton;
    private TextView clearHistoryView;

    /**
     * Created in initPoiSearch during onCreate and released in onDestroy; doSearch needs it to be
     * non-null whenever a listener from initViews fires.
     */
    private PoiSearch poiSearch = null;
    /**
     * Read from the city_name extra in initViews; every search is limited to this city.
     */
    private String cityName = "";
    /**
     * Holds the current results and is replaced as a whole on each successful search or when the
     * box is cleared, never changed in place.
     */
    private List<PoiInfo> poiList;
    private PoiListAdapter poiAdapter;


    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult result) {
                Timber.i("onGetPoiResult");
                // Only a NO_ERROR result replaces the list, so any failed search leaves the
                // previous results on screen. A null list from getAllPoi still shows as empty,
                // because the adapter counts a null list as zero rows.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    poiList = result.getAllPoi();
                    // A fresh adapter is set instead of notifying the old one, because each
                    // adapter keeps its own reference to the list it was built with.
                    poiAdapter = new PoiListAdapter(MapPOIActivity.this, poiList);
                    resultListView.setAdapter(poiAdapter);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);
    }

    /**
     * 返回结果
     */
    private void returnLocation(double lat, double lng) {
        // Both coordinates travel as double extras named lat and lng, and the caller reads them
        // from the RESULT_OK intent in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Needs an Activity because the page is started for a result; the caller's onActivityResult
     * receives request code 0x29.
     */
    public static void start(Activity ctx, String cityName) {
        Intent intent = new Intent(ctx, MapPOIActivity.class);
        intent.putExtra("city_name", cityName);
        ctx.startActivityForResult(intent, 0x29);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call and the
        // fullscreen flag come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_poi_activity);
        // The search engine is prepared before the views, so the text and button listeners
        // installed in initViews always find poiSearch set.
        initPoiSearch();
        initViews();
    }

    private void initViews() {
        cityName = getIntent().getStringExtra("city_name");
        // Starts empty so the list view has a valid adapter before the first search returns.
        poiList = new ArrayList<>();

        // header
        findViewById(R.id.map_poi_search_header_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchEditText = (EditText) findViewById(R.id.map_poi_search_header_et);

        searchButton = (Button) findViewById(R.id.map_poi_search_header_searchbtn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before searching. The same search also runs on every text
                // change, so the button repeats the query for the current text.
                AppNavigator.hideSoftInput(MapPOIActivity.this, searchEditText.getWindowToken());
                doSearch();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves any text starts a new search, so typing sends one request
                // per keystroke. Whitespace-only text passes this check, but doSearch trims it to
                // empty and returns, which leaves the old results visible.
                if (!TextUtils.isEmpty(s.toString())) {
                    doSearch();
                } else {
                    // Clearing the box empties the results at once instead of waiting for a
                    // search.
                    poiList = new ArrayList<>();
                    poiAdapter = new PoiListAdapter(MapPOIActivity.this, poiList);
                    resultListView.setAdapter(poiAdapter);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive without a key event
                if (event == null) return false;
                int keyCode = event.getKeyCode();
                // Returning true marks the Enter key as handled. No search starts here, because
                // text changes already trigger one.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        resultListView = (ListView) findViewById(R.id.map_poi_result_listview);
        historyListView = (ListView) findViewById(R.id.map_poi_history_listview);
        clearHistoryView = (TextView) findViewById(R.id.map_poi_history_clear);

        clearHistoryView = (TextView) findViewById(R.id.map_poi_history_clear);
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        poiAdapter = new PoiListAdapter(this, poiList);
        resultListView.setAdapter(poiAdapter);

    }

    private void doSearch() {
        // Trimmed so that leading or trailing spaces do not change the query and a blank query
        // never goes out.
        String str = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(str)) return;
        Timber.i("doSearch >>> str = %s", str);

        // Asks for the first page (pageNum 0) of up to 50 places matching the keyword in cityName.
        // Results arrive later in onGetPoiResult, and no later page is ever requested.
        poiSearch.searchInCity((new PoiCitySearchOption())
                .pageCapacity(50)//每页容量
                .city(cityName)
                .keyword(str)
                .pageNum(0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch created in initPoiSearch once the page is destroyed.
        poiSearch.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open when the page goes to the background.
        AppNavigator.hideSoftInput(this, searchEditText.getWindowToken());
    }

    /***
     * 地址数据适配器
     *
     */
    private class PoiListAdapter extends BaseAdapter {

        private Activity context;
        /**
         * Held by reference. The activity builds a new adapter for each new list instead of
         * changing this one.
         */
        private List<PoiInfo> poiList;

        public PoiListAdapter(Activity context, List<PoiInfo> poiList) {
            this.context = context;
            this.poiList = poiList;
        }

        @Override
        public int getCount() {

            // A null list and an empty list both give zero rows.
            if (poiList != null && poiList.size() > 0) {
                return poiList.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {

            // Null for a null or empty list; the list view asks only for positions below getCount,
            // so rows never see this case.
            if (poiList != null && poiList.size() > 0) {
                return poiList.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PoiItemHolder holder = null;

            if (convertView == null) {
                holder = new PoiItemHolder();
                // The holder is stored as the row's tag, so a recycled row skips the findViewById
                // lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.map_poi_search_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.map_poi_item_name_tv);
                holder.addressView = (TextView) convertView.findViewById(R.id.map_poi_item_address_tv);
                convertView.setTag(holder);
            } else {
                holder = (PoiItemHolder) convertView.getTag();
            }

            final PoiInfo poi = (PoiInfo) PoiListAdapter.this.getItem(position);

            holder.nameView.setText(poi.name);
            holder.addressView.setText(poi.address);
            // A new listener is set on every bind and replaces the one from the row's earlier use,
            // so a recycled row always returns its current place.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Some place entries come without a location; a tap on one of those does
                    // nothing.
                    if (poi.location == null) return;
                    returnLocation(poi.location.latitude,poi.location.longitude);
                }
            });

            return convertView;
        }

        class PoiItemHolder {

            TextView nameView;
            TextView addressView;
        }

    }
}
