/*
 * Lets the user pick a city from a JSON list bundled in the app's assets and returns the choice to
 * the activity that launched it. start() opens the screen for a result with the current city's
 * code and name. onCreate parses the asset into cities, then builds the city list with its
 * alphabet index bar and a separate search list. Typing in the search box refills searchResults
 * from cities. Tapping a row in either list, or the current-city text, goes through
 * finishWithResult, which hands back code, name, longitude and latitude with RESULT_OK. Back while
 * the search list is showing returns to the full list instead of closing the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.CityListAdapter;
import com.youth.weibang.adapter.SearchCityListAdapter;
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.widget.AlphaIndexBar;
import com.youth.weibang.widget.ProgressDialogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区页面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used as the log tag in loadCities and returned by getKey().
     */
    public String tag = CityListActivity.class.getSimpleName();

    // 城市列表
    private List<CityMapInfo> cities = new ArrayList<>();
    // 存放符合搜索条件的城市
    private List<CityMapInfo> searchResults = new ArrayList<>();
    private ListView cityListView;
    private ListView searchListView;
    /**
     * Holds the city list and the index bar, and is shown or hidden opposite searchListView to
     * switch between browse and search mode.
     */
    private LinearLayout cityLayout;
    // 城市列表适配器
    private CityListAdapter cityAdapter;
    // 搜索列表适配器
    private SearchCityListAdapter searchAdapter;
    // 索引条
    private AlphaIndexBar indexBar;
    // 搜索框
    private TextView searchEditText;
    // 当前城市按钮
    private TextView currentCityText;
    // 当前城市的cityCode
    private String cityCode;
    // 当前城市的cityName
    private String cityName;
    // 当前城市的经度
    private double longitude;
    // 当前城市的纬度
    private double latitude;

    // 显示进度框
    ProgressDialogHelper progressDialog = new ProgressDialogHelper();

    /**
     * 启动地区选择页面
     *
     * @param act        启动页
     * @param cityCode   当前城市编码
     * @param cityName   当前城市名称
     */
    public static void start(Activity act, String cityCode, String cityName) {

        Intent intent = new Intent(act, CityListActivity.class);
        // These extra keys must match the ones loadCities reads back. No Latitude or Longitude
        // extra is put here, so a screen opened through start() keeps both at 0.
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);

        // The caller receives the extras set in finishWithResult in its onActivityResult under
        // request code 46.
        act.startActivityForResult(intent, 46);
    }

    /**
     * 显示进度框
     *
     * @param message
     */
    private void showProgress(String message) {
        progressDialog.show(this, "", true);

    }

    /**
     * 完成并返回
     *
     * @param cityCode
     * @param cityName
     * @param longitude
     * @param latitude
     */
    private void finishWithResult(String cityCode, String cityName, double longitude, double latitude){
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        // The coordinate keys are capitalised, matching the keys loadCities reads.
        intent.putExtra("Longitude", longitude);
        intent.putExtra("Latitude", latitude);
        // The result is set before finishActivity() is called, so it is in place when the screen
        // closes.
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_citylist);

        setHeaderText("");

        showHeaderBackBtn(true);

        // Runs before initViews because initViews builds CityListAdapter around the cities list.
        loadCities();

        initViews();
    }

    /**
     * 加载城市信息
     */
    private void loadCities() {

        Intent intent = getIntent();
        // A missing extra leaves the name or code null and the coordinates at 0.
        cityCode = intent.getStringExtra("cityCode");
        cityName = intent.getStringExtra("cityName");
        latitude = intent.getDoubleExtra("Latitude", 0);
        longitude = intent.getDoubleExtra("Longitude", 0);

        // Both lists are cleared in place, keeping the list objects that initViews gave to the
        // adapters. loadCities runs again from onKeyDown and onClick, so without this each reload
        // would append every city a second time.
        cities.clear();
        searchResults.clear();

        try {
            // 获得assets目录下的文件
            InputStream is = getResources().getAssets().open("city_list.txt");
            // 获得文件的大小。
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // 将文件转换成String类型。
            String json = EncodingUtils.getString(buffer, "UTF-8");
            // 转换成JSONArray
            JSONArray citiesJSON = new JSONArray(json);
            // Each element must carry cityCode as an int plus cityName, lat, lon and sortKey. A
            // missing or mistyped key throws JSONException, which ends the loop and keeps the
            // cities already added.
            for (int i = 0; i < citiesJSON.length(); i++) {
                CityMapInfo cityMapInfo = new CityMapInfo();

                JSONObject cityJson = (JSONObject) citiesJSON.get(i);

                cityMapInfo.setCityCode(cityJson.getInt("cityCode"));
                cityMapInfo.setCityName(cityJson.getString("cityName"));
                cityMapInfo.setLat(cityJson.getDouble("lat"));
                cityMapInfo.setLon(cityJson.getDouble("lon"));
                cityMapInfo.setSortKey(cityJson.getString("sortKey"));

                cities.add(cityMapInfo);

            }
        } catch (IOException ex) {
            // On a read or parse failure the screen still opens, with an empty or partly filled
            // list.
            ThrowableExtension.printStackTrace(ex);
        } catch (JSONException e) {
            Logger.log(tag, "json error");
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 初始化View控件
     */
    private void initViews() {

        // 搜索结果列表
        searchListView = (ListView) this.findViewById(R.id.citylist_searchlist_lv);

        // 城市列表和索引条共同放在的布局
        cityLayout = (LinearLayout)this.findViewById(R.id.citylist_linearlayout);

        // 索引条
        indexBar = (AlphaIndexBar)this.findViewById(R.id.citylist_indexbar);

        // 搜索框
        searchEditText = (TextView)this.findViewById(R.id.citylist_search_et);

        // 城市列表
        cityListView = (ListView)this.findViewById(R.id.activity_citylist_city_lv);

        // 城市列表适配器
        cityAdapter = new CityListAdapter(this, cities);

        // 搜索城市列表适配器
        searchAdapter = new SearchCityListAdapter(searchResults, this);

        // 搜索结果列表设置搜索结果适配器
        searchListView.setAdapter(searchAdapter);

        // Search rows resolve their position against searchResults, while city list rows use
        // cities in onItemClick, because the two lists index different data.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(searchResults, position);
            }
        });

        // 城市列表设置城市列表适配器
        cityListView.setAdapter(cityAdapter);

        // 城市列表设置点击事件监听器为自己
        cityListView.setOnItemClickListener(this);

        // 当前城市按钮设置文字和点击事件监听器
        currentCityText = (TextView) this.findViewById(R.id.activity_citylist_curcity_tv);
        currentCityText.setOnClickListener(this);
        // A missing or empty name shows a blank current-city label.
        if(TextUtils.isEmpty(cityName)) {
            currentCityText.setText("");
        } else {
            currentCityText.setText(cityName);
        }

        // 设置城市列表ListView
        indexBar.setListView(cityListView);

        // 索引条设置字母分区接口
        cityAdapter.sectionListener = indexBar.getSectionInterface();

        // 搜索按钮设置点击事件监听器
        searchEditText.setOnClickListener(this);

        // 搜索按钮设置编辑器动作事件监听器
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the Done action and for Enter key events, marking them as
                // handled. Filtering itself is driven only by the text watcher below.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if(event != null) {
                    return event.getKeyCode() ==  KeyEvent.KEYCODE_ENTER;
                }

                return false;
            }
        });

        // 搜索框设置文字改变监听器
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit starts from an empty result list, so results always reflect the whole
                // current text.
                searchResults.clear();

                // Only the typed key is lowercased, and each sortKey is compared as stored. For
                // example, typing "Bei" searches for "bei", which matches any sortKey containing
                // that substring.
                String key = s.toString().toLowerCase();

                if (key.length() > 0) {
                    if (searchResults != null) {
                        for (CityMapInfo cityMapInfo : cities) {
                            if (cityMapInfo.getSortKey().contains(key)) {
                                searchResults.add(cityMapInfo);
                            }
                        }
                    }

                    // The adapter is notified after the list is refilled. When the key is empty
                    // the list stays cleared, so the search list shows nothing.
                    searchAdapter.notifyDataSetChanged();

                    // 移至搜索结果列表的首行
                    searchListView.smoothScrollToPosition(0);
                } else {
                    searchAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 点选城市操作
     *
     * @param cityList
     */
    public void selectCity(List<CityMapInfo> cityList, int position) {

        // The position must lie inside cityList, or get() throws.
        CityMapInfo cityMapInfo = cityList.get(position);

        if (cityMapInfo != null) {

            double latitude = cityMapInfo.getLat();
            double longitude = cityMapInfo.getLon();

            // The int cityCode is turned into a string so the result carries the same type as the
            // cityCode extra passed to start().
            finishWithResult(String.valueOf(cityMapInfo.getCityCode()), cityMapInfo.getCityName(), longitude, latitude);
        }

    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A zero repeat count makes a held Back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // Leaving search mode swaps the two views back, reloads cities and refreshes the list.
            // Returning true consumes the key, so the screen stays open.
            if(searchListView.getVisibility() == View.VISIBLE) {
                searchListView.setVisibility(View.GONE);
                cityLayout.setVisibility(View.VISIBLE);
                loadCities();
                cityAdapter.notifyDataSetChanged();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 当前城市按钮
            case R.id.activity_citylist_curcity_tv:
                // Returns the city passed in at launch. If no cityCode extra was given,
                // String.valueOf turns the null into the text "null".
                finishWithResult(String.valueOf(cityCode), cityName, longitude, latitude);
                break;

            // 搜索框
            case R.id.citylist_search_et:
                // Entering search mode reloads the lists, which also empties any earlier results,
                // then hides the city list in favour of the search list.
                loadCities();
                searchAdapter.notifyDataSetChanged();
                cityLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                break;

            // 搜索按钮
            case R.id.citylist_search_btn:
                // The progress dialog is shown only when the search box has text.
                if (!searchEditText.getText().toString().equals("")) {
                    showProgress(searchEditText.getText().toString());
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // The list references are dropped before the base class tears the activity down.
        cities = null;
        searchResults = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // City list rows map directly to positions in the full cities list.
        selectCity(cities, position);
    }
}
