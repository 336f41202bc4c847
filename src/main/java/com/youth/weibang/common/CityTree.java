/*
 * Parses a JSON region hierarchy into three parallel lists of provinces, cities and districts,
 * where each level's children sit under "childs" with "name" and "id". provinces.get(p) pairs with
 * cities.get(p), and cities.get(p).get(c) pairs with districts.get(p).get(c). The pairing holds
 * because every city list and every district list starts with a "不限" placeholder at index 0 that
 * has no id. The two parse methods differ only in how a province without cities is handled. Each
 * replaces all three fields at its end, so the getters should be read after parsing.
 */
package com.youth.weibang.common;

import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityTree {

    /**
     * Top level of the tree, holding only the provinces kept by the last parse.
     */
    ArrayList<CityNodeDef> provinces = new ArrayList<>();
    /**
     * Outer index matches provinces, and each inner list begins with the "不限" city.
     */
    ArrayList<ArrayList<CityNodeDef>> cities = new ArrayList<>();
    /**
     * Indexed [province][city], with the city index counting the placeholder, so after either
     * parse [p][0] is always a single-entry "不限" list.
     */
    ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts = new ArrayList<>();

    /**
     * Each getter returns the live field rather than a copy, so a caller's edits change the tree
     * until the next parse replaces it.
     */
    public ArrayList<CityNodeDef> getProvinces() {
        return provinces;
    }

    public ArrayList<ArrayList<CityNodeDef>> getCities() {
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<CityNodeDef>>> getDistricts() {
        return districts;
    }

    /**
     * A province whose "childs" lookup yields null is dropped entirely, so it gets no index in any
     * of the three lists. A province with an empty array still gets a city list holding only the
     * placeholder.
     */
    public void parseCityTree(JSONObject jsonObject) {

        // Results are built in locals and assigned to the fields only after the loop finishes, so
        // an exception while parsing leaves the previous tree untouched.
        ArrayList<CityNodeDef> provices = new ArrayList<>();
        ArrayList<ArrayList<CityNodeDef>> cities = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts = new ArrayList<>();

        //读取省份列表
        JSONArray provinceJsonArray = JsonUtil.getJsonArray(jsonObject, "childs");

        for (int j = 0; j < provinceJsonArray.length(); j++) {
            CityNodeDef prov = new CityNodeDef();
            JSONObject province = JsonUtil.getJsonObject(provinceJsonArray, j);
            prov.setTitle(JsonUtil.getString(province, "name"));
            prov.setId(JsonUtil.getString(province, "id"));
            //读取某个省份下的城市列表
            JSONArray cityJsonArray = JsonUtil.getJsonArray(province, "childs");
            if (cityJsonArray != null) {
                ArrayList<ArrayList<CityNodeDef>> destDistricts = new ArrayList<>();
                ArrayList<CityNodeDef> destCities = new ArrayList<>();
                // Runs one extra pass because slot 0 is the placeholder and JSON city k-1 lands in
                // slot k; for example, two cities A and B give ["不限", A, B].
                for (int k = 0; k < cityJsonArray.length() + 1; k++) {
                    if (k == 0) {
                        //如果是第一个，那么就代表下面城市不限
                        CityNodeDef city = new CityNodeDef();
                        city.setTitle("不限");
                        destCities.add(city);
                        ArrayList<CityNodeDef> destDistrict = new ArrayList<>();
                        CityNodeDef district = new CityNodeDef();
                        district.setTitle("不限");
                        destDistrict.add(district);
                        // The placeholder city gets its own one-entry district list so the
                        // district index stays aligned with the city index.
                        destDistricts.add(destDistrict);
                    } else {
                        //否则循环往中间塞城市
                        CityNodeDef city = new CityNodeDef();
                        JSONObject cityJson = JsonUtil.getJsonObject(cityJsonArray, k - 1);
                        city.setTitle(JsonUtil.getString(cityJson, "name"));
                        city.setId(JsonUtil.getString(cityJson, "id"));
                        destCities.add(city);

                        //读取某个城市下的区域列表
                        ArrayList<CityNodeDef> destDistrict = new ArrayList<>();
                        JSONArray districtJsonArray = JsonUtil.getJsonArray(cityJson, "childs");
                        // Missing or empty districts still yield a one-entry list, so no district
                        // list is ever empty.
                        if (districtJsonArray == null || districtJsonArray.length() == 0) {
                            //没有区域时只放一个不限
                            CityNodeDef district = new CityNodeDef();
                            district.setTitle("不限");
                            destDistrict.add(district);
                        } else {
                            // Uses the same offset scheme as the city loop: a city with districts
                            // d1, d2, d3 gets ["不限", d1, d2, d3].
                            for (int l = 0; l < districtJsonArray.length() + 1; l++) {
                                if (l == 0) {
                                    //如果是第一个，那么就代表下面区域不限
                                    CityNodeDef district = new CityNodeDef();
                                    district.setTitle("不限");
                                    destDistrict.add(district);
                                } else {
                                    //否则循环往中间塞区域进去
                                    CityNodeDef district = new CityNodeDef();
                                    JSONObject distJson = JsonUtil.getJsonObject(districtJsonArray, l - 1);
                                    district.setTitle(JsonUtil.getString(distJson, "name"));
                                    district.setId(JsonUtil.getString(distJson, "id"));
                                    destDistrict.add(district);
                                }
                            }
                        }
                        destDistricts.add(destDistrict);
                    }
                }
                // The province, its cities and its district lists are added together here, which
                // is what keeps the three lists index-aligned.
                provices.add(prov);
                cities.add(destCities);
                districts.add(destDistricts);
            }

        }

        this.provinces = provices;
        this.cities = cities;
        this.districts = districts;
    }

    /**
     * Every province in the JSON array is kept, so provinces has one entry per array element; city
     * and district handling is otherwise the same as parseCityTree.
     */
    public void parseCityTreeAllowEmpty(JSONObject jsonObject) {

        ArrayList<CityNodeDef> provices = new ArrayList<>();
        ArrayList<ArrayList<CityNodeDef>> cities = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts = new ArrayList<>();

        //读取省份列表
        JSONArray provinceJsonArray = JsonUtil.getJsonArray(jsonObject, "childs");

        for (int j = 0; j < provinceJsonArray.length(); j++) {
            CityNodeDef prov = new CityNodeDef();
            JSONObject province = JsonUtil.getJsonObject(provinceJsonArray, j);
            prov.setTitle(JsonUtil.getString(province, "name"));
            prov.setId(JsonUtil.getString(province, "id"));
            //读取某个省份下的城市列表
            JSONArray cityJsonArray = JsonUtil.getJsonArray(province, "childs");

            ArrayList<ArrayList<CityNodeDef>> destDistricts = new ArrayList<>();
            ArrayList<CityNodeDef> destCities = new ArrayList<>();

            // Null and empty city arrays are treated alike here, whereas parseCityTree skips the
            // province on null.
            if (cityJsonArray == null || cityJsonArray.length() == 0) {
                //没有城市时城市和区域都只放一个不限
                CityNodeDef city = new CityNodeDef();
                city.setTitle("不限");
                destCities.add(city);

                ArrayList<CityNodeDef> destDistrict = new ArrayList<>();
                // The same node object is placed in both the city list and the district list, so a
                // change to one shows in the other.
                destDistrict.add(city);
                destDistricts.add(destDistrict);

            } else {
                for (int k = 0; k < cityJsonArray.length() + 1; k++) {
                    if (k == 0) {
                        //如果是第一个，那么就代表下面城市不限
                        CityNodeDef city = new CityNodeDef();
                        city.setTitle("不限");
                        destCities.add(city);
                        ArrayList<CityNodeDef> destDistrict = new ArrayList<>();
                        CityNodeDef district = new CityNodeDef();
                        district.setTitle("不限");
                        destDistrict.add(district);
                        destDistricts.add(destDistrict);
                    } else {
                        //否则循环往中间塞城市
                        CityNodeDef city = new CityNodeDef();
                        JSONObject cityJson = JsonUtil.getJsonObject(cityJsonArray, k - 1);
                        city.setTitle(JsonUtil.getString(cityJson, "name"));
                        city.setId(JsonUtil.getString(cityJson, "id"));
                        destCities.add(city);

                        //读取某个城市下的区域列表
                        ArrayList<CityNodeDef> destDistrict = new ArrayList<>();
                        JSONArray districtJsonArray = JsonUtil.getJsonArray(cityJson, "childs");
                        if (districtJsonArray == null || districtJsonArray.length() == 0) {
                            //没有区域时只放一个不限
                            CityNodeDef district = new CityNodeDef();
                            district.setTitle("不限");
                            destDistrict.add(district);
                        } else {
                            for (int l = 0; l < districtJsonArray.length() + 1; l++) {
                                if (l == 0) {
                                    //如果是第一个，那么就代表下面区域不限
                                    CityNodeDef district = new CityNodeDef();
                                    district.setTitle("不限");
                                    destDistrict.add(district);
                                } else {
                                    //否则循环往中间塞区域进去
                                    CityNodeDef district = new CityNodeDef();
                                    JSONObject distJson = JsonUtil.getJsonObject(districtJsonArray, l - 1);
                                    district.setTitle(JsonUtil.getString(distJson, "name"));
                                    district.setId(JsonUtil.getString(distJson, "id"));
                                    destDistrict.add(district);
                                }
                            }
                        }
                        destDistricts.add(destDistrict);
                    }
                }
            }

            // Runs for every province regardless of branch, so a province with no cities still
            // gets ["不限"] cities and [["不限"]] districts.
            provices.add(prov);
            cities.add(destCities);
            districts.add(destDistricts);
        }

        this.provinces = provices;
        this.cities = cities;
        this.districts = districts;
    }

}
