/*
 * Shows a map of nearby people who share the user's labels, in one of three modes chosen by the
 * launching intent: hobby, tutor or volunteer. onCreate reads the mode and the saved label
 * selections, builds the label bar and the map, and then starts one location fix. Each change of
 * selection, side or city calls refreshUserList, and the answer comes back later as an EventBus
 * WbEvent handled in onEventMainThread. That handler stores the people in userRelations, groups
 * them by on-screen distance in mergeNearbyPoints, draws one marker per group through
 * showPointOverlays, and lets updatePromptText report the count. selectedLabelIds points at one of
 * the per-type selection lists rather than a copy, and it is reassigned whenever labelType
 * changes; the selections are saved to preferences in onPause and restored at the next start.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.InterestPointAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 标签地图<br>
 * 请求码 1: 标签管理界面返回<br>
 */
public class LabelActivity extends BaseActivity {
    /**
     * Returned by getKey and compared with AppContext.currentActivityKey in the WB_ADD_LABEL
     * branch, so renaming it changes which add-label results this screen acts on.
     */
    private static String TAG = "LabelActivity";
    
    // view
    private LinearLayout labelDetailLayout; // 展示标签和人员的layout
    /**
     * Hidden in tutor and volunteer modes by initView; in hobby mode updateDiscussButton shows it
     * only while at least one hobby label is selected.
     */
    private TextView discussButton;
    /**
     * Holds one TagLabelView per label of the current side; its public mSelectCount counts the
     * checked views and also serves as the insert position that keeps checked labels at the front.
     */
    private LableViewGroup labelViewGroup;
    /**
     * Filled by updatePromptText; openPersonList also passes its current text on to the person
     * list as "text".
     */
    private TextView promptText;
    private TextView refreshButton;
    private RelativeLayout noLabelLayout;
    private RelativeLayout labelLayout;
    private RadioGroup labelRadioGroup;
    /**
     * Toggles the label bar between one line and full height; it is visible only while
     * labelViewGroup reports through onLabelLayout that its labels do not fit.
     */
    private PrintView pullOutButton;
    private View locationButton = null;
    private PrintButton zoomInButton = null;
    private PrintButton zoomOutButton = null;
    /**
     * Its lifecycle calls are forwarded from onPause, onResume and onDestroy, so it must be bound
     * in initMap before any of them runs.
     */
    private MapView mapView;
    
    // data
    private List<LabelRelationDef> hobbyRelations; // 兴趣爱好
    /**
     * People from the latest successful WB_GET_LABEL_USER_LIST_RANDOM event; it is the list that
     * is grouped into markers and handed to the person list, and it is cleared on failure, on an
     * empty answer and on a side switch.
     */
    private List<LabelRelationDef> userRelations; // 当前查询区域的人员列表
    /**
     * The relation lists hold the user's own labels for each side, read from the cache by
     * LabelApi.findUserLabels; loadIntentData creates only the lists that belong to the current
     * mode, so the others stay null.
     */
    private List<LabelRelationDef> tutorSupplyRelations; // 就近家教数据(擅长)
    private List<LabelRelationDef> tutorDemandRelations; // 就近家教数据(需要)
    private List<LabelRelationDef> goodAtRelations; // 志愿者(擅长)
    private List<LabelRelationDef> needRelations; // 志愿者(需要)
    /**
     * The five per-type selection lists hold label ids, not names; loadIntentData creates only the
     * lists of the current mode, and restoreSelectedLabels appends the saved ids to them.
     */
    private ArrayList<String> selectedHobbyIds; // 选择的兴趣爱好标签
    private ArrayList<String> selectedGoodAtIds; // 志愿者(擅长)
    private ArrayList<String> selectedNeedIds; // 志愿者(需要)
    private ArrayList<String> selectedTutorSupplyIds; // 就近家教选择的ID(擅长)
    private ArrayList<String> selectedTutorDemandIds; // 就近家教选择的ID(需要)
    /**
     * Set to the same object as one of the per-type lists, so adding or removing through it
     * changes that list; it must be pointed at the matching list whenever labelType changes.
     */
    private ArrayList<String> selectedLabelIds; // 当前选择的标签
    /**
     * Rebuilt by refreshUserList from the selected ids and sent as the query; it is also shown in
     * marker popups and passed to the person list.
     */
    private ArrayList<String> labelNames; // 当前选择的标签名称
    /**
     * Names sent back by the label manage screen; collectLabelIds uses them to preselect labels on
     * the HOBBY, TUTOR_DEMAND and NEED sides, while rightLabelNames serves TUTOR_SUPPLY and
     * GOODAT.
     */
    private List<String> leftLabelNames; // 左侧label名称
    private List<String> rightLabelNames; // 右侧label名称
    /**
     * Last whole zoom level at which the markers were regrouped; onMapStatusChange compares the
     * truncated new zoom against it.
     */
    private float mapZoom;
    /**
     * A new dialog is created on every marker tap; the field only keeps the most recent one.
     */
    private CustomDialog labelDialog = null;
    
    // type
    private MapUsage mapUsage;
    /**
     * The ordinal of the value travels in the "map_usage" intent extra and is read back by
     * fromOrdinal.
     */
    public enum MapUsage {
        HOBBY,
        TUTOR,
        VOLUNTEER;
        
        /**
         * Any ordinal outside 0..2 falls back to HOBBY, so for example -1 or 3 opens hobby mode,
         * and so does an intent without the extra, since loadIntentData uses HOBBY's ordinal as
         * the default.
         */
        public static MapUsage fromOrdinal(int ordinal) {
            if (ordinal >= 0 && ordinal < MapUsage.values().length) {
                return MapUsage.values()[ordinal];
            }
            return HOBBY;
        }
    };
    
    /**
     * Null until onMapLoaded sets it; while it is null, distanceInPixels returns 0 for every pair
     * of points.
     */
    private Projection projection;
    private BaiduMap baiduMap;
    /**
     * Created by initLocation, which initMap calls before startLocation so that start or
     * requestLocation always has a client.
     */
    private LocationClient locationClient;
    /**
     * Starts as the profile's city id and is replaced by the city code of each usable location
     * fix; it is sent with every user-list query and with every attempt to enter the city
     * discussion group.
     */
    private String cityId = "";
    private String cityName = "";
    /**
     * Last known coordinates, first from the profile and then from location fixes; a fix that
     * differs from them triggers LocationUpdater.updatePosition.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    /**
     * Time of the last accepted startLocation call; requests less than 3 seconds apart are
     * ignored.
     */
    private long lastLocationTime = 0;
    /**
     * Time of the last accepted refresh tap; taps less than 1 second apart are ignored.
     */
    private long lastRefreshTime = 0;
    // 是否为志愿者
    private boolean isVolunteer = false;
    
    /**
     * The side currently shown; it selects the relation list, the selection list, the prompt
     * wording, the opposite side that refreshUserList queries, and the type passed to the label
     * manage screen.
     */
    private LabelsDef.LabelType labelType;
    /**
     * The user's personal tags from the SWG_GET_USER_TAGS event; showSyncTagsPrompt offers them as
     * labels when the current side has none.
     */
    private List<Tag> userTags;
    /**
     * Last expand state reported by labelViewGroup; the pull-out button's visibility changes only
     * when the reported value differs from it.
     */
    private boolean isLabelLayoutExpanded = true;
    /**
     * Set by the refresh button so that the next successful user list shows a "refreshed" toast
     * once and then clears it.
     */
    private boolean refreshingUserList = false;
    /**
     * The first switch to each side in a session also asks the server for fresh labels; later
     * switches only read the cache.
     */
    private boolean firstSupplyLoad = true;
    private boolean firstDemandLoad = true;
    /**
     * Group id from the last successful WB_ENTER_DISCUSSION_GROUP event; enterDiscussionGroup
     * looks it up to decide whether the user is switching groups.
     */
    private String discussionGroupId = "";
    
    /**
     * Resolves a drawable by name in this package; an empty name or a name with no drawable
     * (lookup returns 0) yields service_pos_icon, so every marker gets some icon.
     */
    private int getIconResId(String resname) {
        int id = R.drawable.service_pos_icon;
        
        if (!TextUtils.isEmpty(resname)) {
            id = getResources().getIdentifier(resname, "drawable", getPackageName());
            
            if (id == 0) {
                id = R.drawable.service_pos_icon;
            }
        }
        
        return id;
    }
    
    /**
     * A relation without user info maps to (0, 0); showPointOverlays skips any point with a zero
     * coordinate, so such a group gets no marker.
     */
    private LatLng getLatLng(LabelRelationDef def) {
        if (def.getUserInfoDef() == null) {
            return new LatLng(0, 0);
        }
        
        UserInfoDef userInfoDef = def.getUserInfoDef();
        
        return new LatLng(userInfoDef.getLatitude(), userInfoDef.getLongitude());
    }
    
    /**
     * 根据标签和标签数量获取图标名
     * @param labelTypeInt 标签类型
     * @param markerCount 标签数量
     * @return 返回图标名称
     */
    private String getMarkerIconName(int isVolunteer, int labelTypeInt, int markerCount) {
        String markerName = "";
        
        if (mapUsage == MapUsage.HOBBY) {
            if (markerCount == 1) {
                markerName = "wb3_hobby_point";
            } else {
                if (markerCount > 9) {
                    markerName = "service_pos_icon" + "_plus";
                } else if (markerCount <= 9 && markerCount >= 2) {
                    markerName = "service_pos_icon" + "_" + markerCount;
                } else {
                    markerName = "service_pos_icon";
                }
            }
        } else if (mapUsage == MapUsage.TUTOR) {
            if (labelTypeInt == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()) {
                if (markerCount > 9) {
                    markerName = "wb3_need_point" + "_9plus";
                } else if (markerCount <= 9 && markerCount >= 2) {
                    markerName = "wb3_need_point" + "_" + markerCount;
                } else {
                    markerName = "wb3_need_point";
                }
            } else if (labelTypeInt == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()) {
                if (markerCount > 9) {
                    markerName = "wb3_goodat_point" + "_9plus";
                } else if (markerCount <= 9 && markerCount >= 2) {
                    markerName = "wb3_goodat_point" + "_" + markerCount;
                } else {
                    markerName = "wb3_goodat_point";
                }
            }
        } else if (mapUsage == MapUsage.VOLUNTEER) {
            if (markerCount == 1) {
                if (labelTypeInt == LabelsDef.LabelType.GOODAT.ordinal()) {
                    markerName = "wb3_goodat_point";
                } else {
                    markerName = "wb3_need_point";
                }
            } else {
                if (markerCount > 9 && markerCount >= 2) {
                    if (labelTypeInt == LabelsDef.LabelType.GOODAT.ordinal()) {
                        markerName = "wb3_goodat_point_9plus";
                    } else {
                        markerName = "wb3_need_point_9plus";
                    }
                } else if (markerCount <= 9 && markerCount >= 2) {
                    if (labelTypeInt == LabelsDef.LabelType.GOODAT.ordinal()) {
                        markerName = "wb3_goodat_point_" + markerCount;
                    } else {
                        markerName = "wb3_need_point_" + markerCount;
                    }
                } else {
                    markerName = "wb3_volunteer_point";
                }
            }
        }

        return markerName;
    }
    
    /**
     * 地图中心坐标点移动到(lat, lng)处
     * @param lat 纬度
     * @param lng 经度
     */
    private void moveMapTo(double lat, double lng) {
        try {
            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            
            if (this.baiduMap != null) {
                this.baiduMap.setMapStatus(u1);
                this.baiduMap.animateMapStatus(u1);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * 启动地图定位界面
     * @param activity 调用启动本activity的activity
     * @param usage 使用范围
     */
    public static void launch(final Activity activity, final MapUsage usage) {
        AppNavigator.requestLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, LabelActivity.class);
                intent.putExtra("map_usage", usage.ordinal());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 加载外部传入数据
     * @param intent 要读取数据的对象
     */
    private void loadIntentData(Intent intent) {
        long start = System.currentTimeMillis();
        Timber.i("data start time = %s", start);
        this.mapUsage = MapUsage.fromOrdinal(intent.getIntExtra("map_usage", MapUsage.HOBBY.ordinal()));
        
        // Without a current user, cityId stays empty and the coordinates stay 0 until the first
        // usable location fix.
        UserInfoDef userInfoDef = ApiManager.getCurrentUser();
        if (userInfoDef != null) {
            this.cityId = userInfoDef.getCityId();
            this.longitude = userInfoDef.getLongitude();
            this.latitude = userInfoDef.getLatitude();
            this.isVolunteer = userInfoDef.getIsVolunteer() == 1;
        }

        // Placeholder only; each mode branch below replaces it with one of its own per-type lists.
        this.selectedLabelIds = new ArrayList<>();
        this.leftLabelNames = new ArrayList<>(0);
        this.rightLabelNames = new ArrayList<>(0);

        // 加载兴趣爱好
        if (this.mapUsage == MapUsage.HOBBY) {
            this.hobbyRelations = new ArrayList<>();
            this.selectedHobbyIds = new ArrayList<>();
            this.labelType = LabelsDef.LabelType.HOBBY;
            // The cached relations are shown at once, and loadUserLabels asks for fresh data.
            // The refreshed result comes back later as a WB_GET_LABELS event, which reloads the
            // labels.
            this.hobbyRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.HOBBY);
            LabelApi.loadUserLabels("", LabelsDef.LabelType.HOBBY);
            this.selectedLabelIds = this.selectedHobbyIds;

        } else if (this.mapUsage == MapUsage.TUTOR) {
            this.selectedTutorSupplyIds = new ArrayList<>();
            this.selectedTutorDemandIds = new ArrayList<>();
            this.tutorDemandRelations = new ArrayList<>();
            this.tutorSupplyRelations = new ArrayList<>();
            // The tutor side is read from the "tutor_label_type" preference, with TUTOR_DEMAND as
            // the default; saveTutorLabelType writes it on every radio switch in tutor mode.
            this.labelType = LabelsDef.LabelType.getType(SecurityPreferences.getInt(this, SecurityPreferences.userPrefsName, "tutor_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal()));
            if (this.labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                this.tutorSupplyRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
                LabelApi.loadUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
                this.selectedLabelIds = this.selectedTutorSupplyIds;
            } else if (this.labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                this.tutorDemandRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
                LabelApi.loadUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
                this.selectedLabelIds = this.selectedTutorDemandIds;
            }

        } else if (this.mapUsage == MapUsage.VOLUNTEER) {
            this.selectedGoodAtIds = new ArrayList<>();
            this.selectedNeedIds = new ArrayList<>();
            this.goodAtRelations = new ArrayList<>();
            this.needRelations = new ArrayList<>();
            // The volunteer side is derived again on every start and not taken from preferences,
            // because saveTutorLabelType writes nothing outside tutor mode.
            this.labelType = this.isVolunteer ? LabelsDef.LabelType.GOODAT : LabelsDef.LabelType.NEED;
            if (this.labelType == LabelsDef.LabelType.GOODAT) {
                this.goodAtRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.GOODAT);
                LabelApi.loadUserLabels("", LabelsDef.LabelType.GOODAT);
                this.selectedLabelIds = this.selectedGoodAtIds;
            } else if (this.labelType == LabelsDef.LabelType.NEED) {
                this.needRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.NEED);
                LabelApi.loadUserLabels("", LabelsDef.LabelType.NEED);
                this.selectedLabelIds = this.selectedNeedIds;
            }

        }

        // Restoring comes before the refresh so that the first query already sends the saved
        // selections.
        restoreSelectedLabels();
        refreshUserList();
        
        long end = System.currentTimeMillis();
        Timber.i("data end time = %s", (end - start));
    }

    /**
     * A response without data keeps the tags loaded earlier, and a null list becomes empty, so
     * userTags is non-null once this returns; showSyncTagsPrompt may then offer the tags.
     */
    private void onTagsLoaded(ResBodyGetOrgTags resBodyGetOrgTags) {
        this.userTags = (resBodyGetOrgTags == null || resBodyGetOrgTags.getData() == null) ? this.userTags : resBodyGetOrgTags.getData().getTags();
        if (this.userTags == null) {
            this.userTags = new ArrayList<>(0);
        }
        showSyncTagsPrompt();
    }

    /**
     * Only tutor mode saves its side; in the other modes this call does nothing.
     */
    private void saveTutorLabelType(LabelsDef.LabelType labelType) {
        if (this.mapUsage == MapUsage.TUTOR) {
            SecurityPreferences.putInt(this, SecurityPreferences.userPrefsName, "tutor_label_type", labelType.ordinal());
        }
    }

    /**
     * isEmpty is true when the query failed or returned nobody, and the text then depends only on
     * whether any label is selected. Otherwise the text is written only when labelType belongs to
     * the current mode; a mismatch returns and leaves the previous text.
     */
    private void updatePromptText(LabelsDef.LabelType labelType, boolean isEmpty) {
        String preStr;
        int userCount;
        if (this.mapUsage == MapUsage.HOBBY) {
            if (isEmpty) {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    this.promptText.setText("没有选择标签");
                    return;
                } else {
                    this.promptText.setText("附近没有找到共同兴趣爱好的人");
                    return;
                }
            }
            // A label type that does not belong to hobby mode leaves the old text in place.
            if (labelType != LabelsDef.LabelType.HOBBY) {
                return;
            }
            if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                if (this.userRelations == null || this.userRelations.size() <= 0) {
                    this.promptText.setText("没有选择标签");
                    return;
                }
                // With no label selected but people found, the count is shown as a recommendation
                // rather than as matches.
                preStr = "没有选择标签, 推荐";
                userCount = this.userRelations.size();
                String resultStr = preStr + userCount + "人";
                this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                return;
            }
            if (this.userRelations == null || this.userRelations.size() <= 0) {
                this.promptText.setText("附近没有找到共同兴趣爱好的人");
                return;
            }
            preStr = "找到共同兴趣爱好的";
            userCount = this.userRelations.size();
            String resultStr = preStr + userCount + "人";
            // Only the count is highlighted. Example: a 9-character prefix and 12 people give a
            // 12-character string, and the highlight runs from 9 to 11, the span holding "12",
            // leaving the final character plain.
            this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
        } else if (this.mapUsage == MapUsage.TUTOR) {
            if (isEmpty) {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    this.promptText.setText("没有选择标签");
                    return;
                } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    this.promptText.setText("附近没有找到能为您提供帮助的人");
                    return;
                } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    this.promptText.setText("附近没有找到有需求的人");
                    return;
                } else {
                    return;
                }
            } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    if (this.userRelations == null || this.userRelations.size() <= 0) {
                        this.promptText.setText("没有选择标签");
                        return;
                    } else {
                        preStr = "没有选择标签, 推荐能为您提供帮助的";
                        userCount = this.userRelations.size();
                        String resultStr = preStr + userCount + "人";
                        this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                        return;
                    }
                } else if (this.userRelations == null || this.userRelations.size() <= 0) {
                    this.promptText.setText("附近没有找到能为您提供帮助的人");
                    return;
                } else {
                    preStr = "找到能为您提供帮助的";
                    userCount = this.userRelations.size();
                    String resultStr = preStr + userCount + "人";
                    this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                    return;
                }
            } else if (labelType != LabelsDef.LabelType.TUTOR_SUPPLY) {
                return;
            } else {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    if (this.userRelations == null || this.userRelations.size() <= 0) {
                        this.promptText.setText("没有选择标签");
                        return;
                    } else {
                        preStr = "没有选择标签, 推荐有需求的";
                        userCount = this.userRelations.size();
                        String resultStr = preStr + userCount + "人";
                        this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                        return;
                    }
                } else if (this.userRelations == null || this.userRelations.size() <= 0) {
                    this.promptText.setText("附近没有找到有需求的人");
                    return;
                } else {
                    preStr = "找到有需求的";
                    userCount = this.userRelations.size();
                    String resultStr = preStr + userCount + "人";
                    this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                    return;
                }
            }
        } else if (this.mapUsage != MapUsage.VOLUNTEER) {
        } else {
            // Volunteer mode follows the same pattern, with NEED in the place of TUTOR_DEMAND and
            // GOODAT in the place of TUTOR_SUPPLY.
            if (isEmpty) {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    this.promptText.setText("没有选择标签");
                    return;
                } else if (labelType == LabelsDef.LabelType.NEED) {
                    this.promptText.setText("附近没有找到能为您提供帮助的人");
                    return;
                } else if (labelType == LabelsDef.LabelType.GOODAT) {
                    this.promptText.setText("附近没有找到有需求的人");
                    return;
                } else {
                    return;
                }
            } else if (labelType == LabelsDef.LabelType.NEED) {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    if (this.userRelations == null || this.userRelations.size() <= 0) {
                        this.promptText.setText("没有选择标签");
                        return;
                    } else {
                        preStr = "没有选择标签, 推荐能为您提供帮助的";
                        userCount = this.userRelations.size();
                        String resultStr = preStr + userCount + "人";
                        this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                        return;
                    }
                } else if (this.userRelations == null || this.userRelations.size() <= 0) {
                    this.promptText.setText("附近没有找到能为您提供帮助的");
                    return;
                } else {
                    preStr = "找到能为您提供帮助的";
                    userCount = this.userRelations.size();
                    String resultStr = preStr + userCount + "人";
                    this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                    return;
                }
            } else if (labelType != LabelsDef.LabelType.GOODAT) {
                return;
            } else {
                if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
                    if (this.userRelations == null || this.userRelations.size() <= 0) {
                        this.promptText.setText("没有选择标签");
                        return;
                    } else {
                        preStr = "没有选择标签, 推荐有需求的";
                        userCount = this.userRelations.size();
                        String resultStr = preStr + userCount + "人";
                        this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                        return;
                    }
                } else if (this.userRelations == null || this.userRelations.size() <= 0) {
                    this.promptText.setText("附近没有找到有需求的人");
                    return;
                } else {
                    preStr = "找到有需求的";
                    userCount = this.userRelations.size();
                    String resultStr = preStr + userCount + "人";
                    this.promptText.setText(StringUtils2.highlight(resultStr, getResources().getColor(SkinResources.getThemeColorResId(this)), preStr.length(), resultStr.length() - 1));
                    return;
                }
            }
        }
    }

    /**
     * 合并相近的点,屏幕距离在32dp内的点视为同一点
     * 
     */
    private void mergeNearbyPoints(List<LabelRelationDef> relations) {
        Map<LatLng, List<LabelRelationDef>> mergedLabels = new HashMap<>();
        // Works on a copy, so removing grouped points does not change the caller's list; a null
        // list gives an empty map, and showPointOverlays then only clears the markers.
        List<LabelRelationDef> noDealList = new ArrayList<>();
        if (relations != null) {
            noDealList.addAll(relations);
        }
        while (noDealList.size() > 0) {
            LabelRelationDef labelRelationDef = noDealList.get(0);
            LatLng point1 = getLatLng(labelRelationDef);
            noDealList.remove(0);
            // 临时存储相同的点
            List<LabelRelationDef> tempList = new ArrayList<>();
            tempList.add(labelRelationDef);
            Iterator<LabelRelationDef> iterator = noDealList.iterator();
            while (iterator.hasNext()) {
                LabelRelationDef otherRelationDef = iterator.next();
                // While projection is still null the distance is 0, so before the map has loaded
                // all relations fall into the first group.
                float distancePiex = distanceInPixels(point1, getLatLng(otherRelationDef));
                Timber.i("mergePointsOverlay >>> distancePix = %s", distancePiex);
                // The 32 dp threshold is converted to pixels for this screen, so groups cover the
                // same physical size on every density.
                if (distancePiex < DensityUtils.dp2px(32.0f, this)) {
                    tempList.add(otherRelationDef);
                    iterator.remove();
                }
            }
            // The group is keyed by the first member's position, and its marker is drawn there.
            mergedLabels.put(point1, tempList);
        }
        showPointOverlays(mergedLabels);
    }
    
    /**
     * 在选择条显示标签列表
     * @param labelRelations 标签列表
     * @param labelType 标签类型
     */
    private void showLabels(List<LabelRelationDef> labelRelations, LabelsDef.LabelType labelType) {
        // Rebuilds every view from scratch and restarts the selected count, which the checks below
        // raise again for each label that is already selected.
        this.labelViewGroup.removeAllViews();
        this.labelViewGroup.setmSelectCount(0);
        for (final LabelRelationDef labelRelation : labelRelations) {

            String labelName = labelRelation.getLabelDef() == null ? "" : labelRelation.getLabelDef().getLabelName();


            final TagLabelView labelView = TagLabelView.createBigLabel(this, labelType, labelName, getAppTheme());
            labelView.setmLabelId(labelRelation.getLabelId());
            // 回显
            if (LabelsDef.LabelType.HOBBY == labelType && this.selectedHobbyIds.contains(labelRelation.getLabelId())) {
                labelView.setBigLabelChecked(true);
                labelViewGroup.mSelectCount += 1;
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType && this.selectedTutorSupplyIds.contains(labelRelation.getLabelId())) {
                labelView.setBigLabelChecked(true);
                labelViewGroup.mSelectCount += 1;
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType && this.selectedTutorDemandIds.contains(labelRelation.getLabelId())) {
                labelView.setBigLabelChecked(true);
                labelViewGroup.mSelectCount += 1;
            } else if (LabelsDef.LabelType.GOODAT == labelType && this.selectedGoodAtIds.contains(labelRelation.getLabelId())) {
                labelView.setBigLabelChecked(true);
                labelViewGroup.mSelectCount += 1;
            } else if (LabelsDef.LabelType.NEED == labelType && this.selectedNeedIds.contains(labelRelation.getLabelId())) {
                labelView.setBigLabelChecked(true);
                labelViewGroup.mSelectCount += 1;
            }

            // The side is captured per view for the listeners below; the hobby branches test the
            // activity's current labelType instead.
            final LabelsDef.LabelType type = labelType;
            labelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deselect path: removes the id, drops the label's name from the name list so
                    // that collectLabelIds does not select it again on the next reload, lowers the
                    // count and asks for a fresh user list.
                    if (labelView.isChecked()) {
                        if (LabelActivity.this.labelType == LabelsDef.LabelType.HOBBY) {
                            LabelActivity.this.selectedHobbyIds.remove(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedHobbyIds;
                            if (LabelActivity.this.leftLabelNames.contains(labelView.getName())) {
                                LabelActivity.this.leftLabelNames.remove(labelView.getName());
                            }
                        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type && LabelActivity.this.selectedTutorSupplyIds.contains(labelView.getmLabelId())) {
                            LabelActivity.this.selectedTutorSupplyIds.remove(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedTutorSupplyIds;
                            if (LabelActivity.this.rightLabelNames.contains(labelView.getName())) {
                                LabelActivity.this.rightLabelNames.remove(labelView.getName());
                            }
                        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type && LabelActivity.this.selectedTutorDemandIds.contains(labelView.getmLabelId())) {
                            LabelActivity.this.selectedTutorDemandIds.remove(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedTutorDemandIds;
                            if (LabelActivity.this.leftLabelNames.contains(labelView.getName())) {
                                LabelActivity.this.leftLabelNames.remove(labelView.getName());
                            }
                        } else if (LabelsDef.LabelType.GOODAT == type && LabelActivity.this.selectedGoodAtIds.contains(labelView.getmLabelId())) {
                            LabelActivity.this.selectedGoodAtIds.remove(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedGoodAtIds;
                            if (LabelActivity.this.rightLabelNames.contains(labelView.getName())) {
                                LabelActivity.this.rightLabelNames.remove(labelView.getName());
                            }
                        } else if (LabelsDef.LabelType.NEED == type && LabelActivity.this.selectedNeedIds.contains(labelView.getmLabelId())) {
                            LabelActivity.this.selectedNeedIds.remove(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedNeedIds;
                            if (LabelActivity.this.leftLabelNames.contains(labelView.getName())) {
                                LabelActivity.this.leftLabelNames.remove(labelView.getName());
                            }
                        }
                        labelView.setBigLabelChecked(false);
                        labelViewGroup.mSelectCount -= 1;
                        // With nothing left selected the markers are removed at once instead of
                        // waiting for the next answer to arrive.
                        if (LabelActivity.this.selectedLabelIds.size() == 0 && LabelActivity.this.baiduMap != null) {
                            LabelActivity.this.baiduMap.clear();
                        }
                        refreshUserList();
                        // Removing and re-adding the view moves it to the end of the group, behind
                        // the block of checked labels.
                        labelViewGroup.removeView(labelView);
                        labelViewGroup.addView(labelView);
                        labelViewGroup.invalidate();
                        
                    } else if (!labelViewGroup.isEditable()) {

                        if (LabelActivity.this.labelType == LabelsDef.LabelType.HOBBY) {
                            LabelActivity.this.selectedHobbyIds.add(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedHobbyIds;
                        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                            LabelActivity.this.selectedTutorSupplyIds.add(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedTutorSupplyIds;
                        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                            LabelActivity.this.selectedTutorDemandIds.add(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedTutorDemandIds;
                        } else if (LabelsDef.LabelType.GOODAT == type) {
                            LabelActivity.this.selectedGoodAtIds.add(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedGoodAtIds;
                        } else if (LabelsDef.LabelType.NEED == type) {
                            LabelActivity.this.selectedNeedIds.add(labelView.getmLabelId());
                            LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedNeedIds;
                        }
                        labelView.setBigLabelChecked(true);
                        labelViewGroup.mSelectCount += 1;
                        refreshUserList();
                        labelViewGroup.removeView(labelView);
                        // Inserting at mSelectCount - 1 puts the view in the last slot of the
                        // checked block. Example: with 2 labels checked, this tap raises the count
                        // to 3, so the view goes to index 2.
                        if (labelViewGroup.getmSelectCount() > 0) {
                            labelViewGroup.addView(labelView, labelViewGroup.getmSelectCount() - 1);
                        } else {
                            labelViewGroup.addView(labelView, 0);
                        }
                        labelViewGroup.invalidate();
                        
                    }
                    updateDiscussButton();
                }
                
            });
            
            // Deleting uses the user-label id, not the label id; on success the WB_REMOVE_LABEL
            // event reloads the labels and the discuss button.
            final String labelId = labelRelation.getUserLabelId();
            labelView.setBigLabelDelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LabelApi.removeLabel(type, labelId);
                }

            });
            
            if (labelView.isChecked()) {
                this.labelViewGroup.addView(labelView, 0);
            } else {
                this.labelViewGroup.addView(labelView);
            }
        }
    }

    /**
     * Adds the id of each relation whose name is in the name list, skipping ids already present;
     * nothing happens when the relations or the names are empty. Example: names ["Chess"],
     * relations Chess=7 and Go=8, selection ["8"] gives ["8", "7"].
     */
    private void collectLabelIds(List<String> leftLabelNames2, ArrayList<String> selectedLabelIds2, List<LabelRelationDef> labelRelationDefs) {
        if (labelRelationDefs != null && labelRelationDefs.size() > 0 && leftLabelNames2.size() > 0) {
            for (LabelRelationDef relation : labelRelationDefs) {
                String label = relation.getLabelDef() == null ? "" : relation.getLabelDef().getLabelName();
                if (leftLabelNames2.contains(label) && !selectedLabelIds2.contains(relation.getLabelId())) {
                    selectedLabelIds2.add(relation.getLabelId());
                }
            }
        }
    }

    /**
     * Shows a toast and stops when there is nobody to show; otherwise passes the people, the label
     * names, the prompt text, the side's ordinal and the flag, which is true only from volunteer
     * mode.
     */
    private void openPersonList(boolean isDelivery) {
        if (this.userRelations == null || this.userRelations.size() <= 0) {
            ToastUtils.showToastText(this, "没有符合要求的人员");
            return;
        } else {
            Intent intent = new Intent(this, InterestPersonListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("relation_list", (Serializable) this.userRelations);
            bundle.putStringArrayList("label_names", this.labelNames);
            bundle.putString("text", this.promptText.getText().toString());
            bundle.putInt("label_type", this.labelType.ordinal());
            bundle.putBoolean("volunteer", isDelivery);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    
    /**
     * 初始化界面
     */
    private void initView() {
        long start = System.currentTimeMillis();
        Timber.i("initView start time = %s", start);
        
        // 拦截标签区域的点击
        findViewById(R.id.lables_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //do nothing
            }

        });
        
        // 单选按钮
        this.labelRadioGroup = (RadioGroup) findViewById(R.id.label_radiogroup);
        // 刷新按钮
        this.refreshButton = (TextView) findViewById(R.id.label_refresh_btn);
        // 显示部分标签的viewGroup
        this.labelViewGroup = (LableViewGroup) findViewById(R.id.lable_view_group);
        // 显示拉动标签的按钮
        this.pullOutButton = (PrintView) findViewById(R.id.label_pullout_btn);
        // 没有标签显示的界面
        this.noLabelLayout = (RelativeLayout) findViewById(R.id.label_no_lable_layout);
        this.locationButton = findViewById(R.id.label_location_btn);
        this.zoomInButton = (PrintButton) findViewById(R.id.label_zoomin_btn);
        this.zoomOutButton = (PrintButton) findViewById(R.id.label_zoomout_btn);
        // 标签选择区域
        this.labelLayout = (RelativeLayout) findViewById(R.id.label_lable_layout);
        // 根据标签搜索结果提示view
        this.promptText = (TextView) findViewById(R.id.label_promp_textview);
        this.labelDetailLayout = (LinearLayout) findViewById(R.id.lable_list_detail_lyout);
        
        // 添加标签按钮
        findViewById(R.id.label_add_lable_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openLabelManage();
            }
            
        });
        
        // The radio button is checked here, before the change listener is attached further down,
        // so this initial check does not run the side-switch handler.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            ((RadioButton) findViewById(R.id.label_radio_do_well)).setChecked(true);
            
            if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                loadTutorSupplyLabels();
            } else {
                loadGoodAtLabels();
            }
            
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            ((RadioButton) findViewById(R.id.label_radio_needs)).setChecked(true);
            
            if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                loadTutorDemandLabels();
            } else {
                loadNeedLabels();
            }
        }
        
        // 展开按钮点击事件
        this.pullOutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setLabelSingleLine inverts its flag, so a single-line bar is expanded and gets
                // the up arrow, and an expanded bar is collapsed and gets the down arrow.
                if (labelViewGroup.isSingleLine()) {
                    setLabelSingleLine(true);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_up);
                } else {
                    setLabelSingleLine(false);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
                }
            }
        });
        
        // 地图定位点击事件
        this.locationButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startLocation();
            }
            
        });
        
        this.zoomInButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the maximum zoom the tap only shows a toast; otherwise the map animates one
                // level in.
                float maxZoomLevel = LabelActivity.this.baiduMap.getMaxZoomLevel();
                float nowZoomLevel = LabelActivity.this.baiduMap.getMapStatus().zoom;
                
                if (maxZoomLevel == nowZoomLevel) {
                    ToastUtils.showToastText(LabelActivity.this, "已放大至最高级别");
                    return;
                }
                
                MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                LabelActivity.this.baiduMap.animateMapStatus(update);
            }
            
        });
        
        this.zoomOutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the minimum zoom the tap only shows a toast; otherwise the map animates one
                // level out.
                float minZoomLevel = LabelActivity.this.baiduMap.getMinZoomLevel();
                float nowZoomLevel = LabelActivity.this.baiduMap.getMapStatus().zoom;
                
                if (minZoomLevel == nowZoomLevel) {
                    ToastUtils.showToastText(LabelActivity.this, "已缩小至最低级别");
                    return;
                }
                MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                LabelActivity.this.baiduMap.animateMapStatus(update);
            }
            
        });

        this.refreshButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLogger.debug(TAG, "mSelectLabelIdList size = " + LabelActivity.this.selectedLabelIds.size());
                // Taps closer together than 1000 ms are ignored; an accepted tap also sets
                // refreshingUserList, which makes the next successful answer show a toast.
                if (TimeUtils.getCurrentTimeMillis() - LabelActivity.this.lastRefreshTime > 1 * 1000) {
                    refreshUserList();
                    LabelActivity.this.refreshingUserList = true;
                    LabelActivity.this.lastRefreshTime = TimeUtils.getCurrentTimeMillis();
                } else {
                    AppLogger.debug(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });

        // 标签区域变化的监听
        this.labelViewGroup.setOnLabelLayout(new LableViewGroup.OnLabelLayoutListener() {

            @Override
            public void onLabelLayout(boolean isExpand) {
                // Visibility changes only when the reported state differs from the stored one;
                // when all labels fit, the pull-out button is hidden.
                if (isLabelLayoutExpanded != isExpand) {
                    isLabelLayoutExpanded = isExpand;
                    if (isExpand) {
                        pullOutButton.setVisibility(View.VISIBLE);
                    } else {
                        pullOutButton.setVisibility(View.GONE);
                    }
                }
            }

        });
        
        // 单选按钮的切换
        this.labelRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each side switch clears the markers, points selectedLabelIds and labelType at
                // the new side, reloads that side's labels, saves the side in tutor mode and asks
                // for fresh labels the first time; in hobby mode only the prompt runs.
                switch (checkedId) {
                case R.id.label_radio_do_well:
                    if (LabelActivity.this.baiduMap != null) {
                        LabelActivity.this.baiduMap.clear();
                    }
                    if (LabelActivity.this.mapUsage == MapUsage.TUTOR) {
                        LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedTutorSupplyIds;
                        LabelActivity.this.labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
                        loadTutorSupplyLabels();
                        saveTutorLabelType(LabelActivity.this.labelType);
                        if (firstSupplyLoad) {
                            firstSupplyLoad = false;
                            LabelApi.loadUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
                            showSyncTagsPrompt();
                        } else {
                            showSyncTagsPrompt();
                        }
                    } else if (LabelActivity.this.mapUsage == MapUsage.VOLUNTEER) {
                        LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedGoodAtIds;
                        LabelActivity.this.labelType = LabelsDef.LabelType.GOODAT;
                        loadGoodAtLabels();
                        saveTutorLabelType(LabelActivity.this.labelType);
                        if (firstSupplyLoad) {
                            firstSupplyLoad = false;
                            LabelApi.loadUserLabels("", LabelsDef.LabelType.GOODAT);
                            showSyncTagsPrompt();
                        } else {
                            showSyncTagsPrompt();
                        }
                    } else {
                        showSyncTagsPrompt();
                    }
                    break;
                case R.id.label_radio_needs:
                    if (LabelActivity.this.baiduMap != null) {
                        LabelActivity.this.baiduMap.clear();
                    }
                    if (LabelActivity.this.mapUsage == MapUsage.TUTOR) {
                        LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedTutorDemandIds;
                        LabelActivity.this.labelType = LabelsDef.LabelType.TUTOR_DEMAND;
                        loadTutorDemandLabels();
                        saveTutorLabelType(LabelActivity.this.labelType);
                        if (firstDemandLoad) {
                            firstDemandLoad = false;
                            LabelApi.loadUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
                            showSyncTagsPrompt();
                        } else {
                            showSyncTagsPrompt();
                        }
                    } else if (LabelActivity.this.mapUsage == MapUsage.VOLUNTEER) {
                        LabelActivity.this.selectedLabelIds = LabelActivity.this.selectedNeedIds;
                        LabelActivity.this.labelType = LabelsDef.LabelType.NEED;
                        loadNeedLabels();
                        saveTutorLabelType(LabelActivity.this.labelType);
                        if (firstDemandLoad) {
                            firstDemandLoad = false;
                            LabelApi.loadUserLabels("", LabelsDef.LabelType.NEED);
                            showSyncTagsPrompt();
                        } else {
                            showSyncTagsPrompt();
                        }
                    } else {
                        showSyncTagsPrompt();
                    }
                    break;

                default:
                    break;
                }
                // The other side's people are dropped before the new query, so the prompt and the
                // person list do not count them while the answer is pending.
                if (LabelActivity.this.userRelations != null) {
                    LabelActivity.this.userRelations.clear();
                }
                refreshUserList();
            }

        });
        
        // The hobby title is hidden by default and shown again only in hobby mode below.
        findViewById(R.id.label_hobby_title_tv).setVisibility(View.GONE);
        final ImageView hobbyMoreBtn = (ImageView) findViewById(R.id.label_hobby_list_btn);
        final View hobbyDividerLine = findViewById(R.id.label_hobby_divider_line);
        final ImageView listBtn = (ImageView) findViewById(R.id.label_list_btn);
        this.discussButton = (TextView) findViewById(R.id.hobby_discuss_btn);
        
        // 兴趣爱好
        if (this.mapUsage == MapUsage.HOBBY) {
            setupHobbyHeader();
            
            ((TextView) findViewById(R.id.label_hobby_title_tv)).setVisibility(View.VISIBLE);
            this.labelRadioGroup.setVisibility(View.GONE);
            hobbyMoreBtn.setVisibility(View.VISIBLE);
            hobbyDividerLine.setVisibility(View.VISIBLE);
            listBtn.setVisibility(View.GONE);
            updateDiscussButton();
            
            this.labelDetailLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPersonList(false);
                }

            });
            
            this.discussButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterDiscussionGroup();
                }

            });
            
            // Hobby labels are loaded only here, since the radio branch above covers the tutor and
            // volunteer sides.
            loadHobbyLabels();
            
        } else if (this.mapUsage == MapUsage.TUTOR) { // 就近家教
            setupTutorHeader();
            
            this.labelRadioGroup.setVisibility(View.VISIBLE);
            hobbyMoreBtn.setVisibility(View.GONE);
            hobbyDividerLine.setVisibility(View.GONE);
            listBtn.setVisibility(View.VISIBLE);
            this.discussButton.setVisibility(View.GONE);
            
            this.labelDetailLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPersonList(false);
                }

            });
            
            // Tutor labels are loaded again for the current side after the header and the list
            // click have been set up.
            if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                loadTutorDemandLabels();
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                loadTutorSupplyLabels();
            }
            
        } else if (this.mapUsage == MapUsage.VOLUNTEER) { // 志愿者
            setupVolunteerHeader();
            
            this.labelRadioGroup.setVisibility(View.VISIBLE);
            hobbyMoreBtn.setVisibility(View.GONE);
            hobbyDividerLine.setVisibility(View.GONE);
            listBtn.setVisibility(View.VISIBLE);
            this.discussButton.setVisibility(View.GONE);
            
            this.labelDetailLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPersonList(true);
                }

            });
            
        }
        
        long end = System.currentTimeMillis();
        Timber.i("initView end cost time = %s", (end - start));
        
    }

    /**
     * 更新本人位置
     * @param lat 纬度
     * @param lng 经度
     */
    private void updateMyLocation(double lat, double lng) {
        
        try {
            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            MyLocationData data = new MyLocationData.Builder().latitude(lat).longitude(lng).build();
            if (this.baiduMap != null) {
                this.baiduMap.setMyLocationData(data);
                this.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, false, null));
                this.baiduMap.setMapStatus(u1);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Confirming adds the chosen tag names as labels of the current side for this user; the
     * resulting WB_ADD_LABEL event then selects every label of that side. The second listener
     * opens the label manage screen.
     */
    private void showSyncTagsDialog(String tip) {
        Timber.i("dlgSyncTags >>> title = %s", tip);
        DialogUtil.showTagIsAddDialog(this, tip, this.labelType, this.userTags, getAppTheme(), new DialogUtil.TagConfirmListener() {
            @Override
            public void onTagsConfirmed(List<String> tagnames) {
                LabelApi.addLabels(LabelActivity.this.getMyUid(), LabelActivity.this.labelType, tagnames);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelActivity.this.openLabelManage();
            }
        });
    }

    /**
     * 显示点击点后，该点显示的用户列表
     */
    private void showNumPopup(final List<LabelRelationDef> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        this.labelDialog = new CustomDialog(this);
        this.labelDialog.setCanceledOnTouchOutside(true);
        this.labelDialog.show();
        Window popWindow = this.labelDialog.getWindow();
        popWindow.setContentView(R.layout.pop_num_view);
        popWindow.setGravity(Gravity.CENTER);
        ListView popLv = (ListView) popWindow.findViewById(R.id.pop_num_lv);
        Collections.sort(list);
        InterestPointAdapter interestPointAdapter = new InterestPointAdapter(this, list, labelNames, popLv, this.mapUsage == MapUsage.VOLUNTEER);
        popLv.setAdapter(interestPointAdapter);

        // 设置popwindow高度，避免界面太长
        if (list != null && list.size() > 6) {
            WindowManager.LayoutParams wl = popWindow.getAttributes();
            wl.height = ScreenUtils.getScreenHeight(this) / 2;
            popWindow.setAttributes(wl);
        }
    }

    /**
     * 设置标签区域是否单行
     * 
     * @param flag
     */
    private void setLabelSingleLine(boolean flag) {
        this.labelViewGroup.setSingleLine(!flag);
        this.labelViewGroup.invalidate();
    }

    /**
     * 加载兴趣爱好标签
     */
    private void loadHobbyLabels() {

        this.hobbyRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.HOBBY);
        labelViewGroup.mSelectCount = 0;

        if (this.hobbyRelations != null && this.hobbyRelations.size() > 0) {
            this.labelLayout.setVisibility(View.VISIBLE);
            this.noLabelLayout.setVisibility(View.GONE);
            resetLabelViewGroup();
            collectLabelIds(this.leftLabelNames, this.selectedHobbyIds, this.hobbyRelations);
            showLabels(this.hobbyRelations, LabelsDef.LabelType.HOBBY);
        } else {
            this.noLabelLayout.setVisibility(View.VISIBLE);
            this.labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(this.labelType, false);
    }
    
    /**
     * 加载就近家教(需要)标签数据
     */
    private void loadTutorDemandLabels() {

        this.tutorDemandRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);

        if (this.tutorDemandRelations != null && this.tutorDemandRelations.size() > 0) {
            this.labelLayout.setVisibility(View.VISIBLE);
            this.noLabelLayout.setVisibility(View.GONE);
            resetLabelViewGroup();
            collectLabelIds(this.leftLabelNames, this.selectedTutorDemandIds, this.tutorDemandRelations);
            showLabels(this.tutorDemandRelations, LabelsDef.LabelType.TUTOR_DEMAND);
        } else {
            this.noLabelLayout.setVisibility(View.VISIBLE);
            this.labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(this.labelType, false);

    }
    
    /**
     * 加载就近家教(擅长)标签数据
     */
    private void loadTutorSupplyLabels() {

        this.tutorSupplyRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
        labelViewGroup.mSelectCount = 0;
        
        if (this.tutorSupplyRelations != null && this.tutorSupplyRelations.size() > 0) {
            this.labelLayout.setVisibility(View.VISIBLE);
            this.noLabelLayout.setVisibility(View.GONE);
            resetLabelViewGroup();
            collectLabelIds(this.rightLabelNames, this.selectedTutorSupplyIds, this.tutorSupplyRelations);
            showLabels(this.tutorSupplyRelations, LabelsDef.LabelType.TUTOR_SUPPLY);
            AppLogger.debug(TAG, " good  Lable size :" + this.tutorSupplyRelations.size());
        } else {
            this.noLabelLayout.setVisibility(View.VISIBLE);
            this.labelLayout.setVisibility(View.GONE);
        }
        updatePromptText(this.labelType, false);
    }
    
    /**
     * 志愿者(擅长)
     */
    private void loadGoodAtLabels() {

        this.goodAtRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.GOODAT);
        labelViewGroup.mSelectCount = 0;
        
        if (this.goodAtRelations != null && this.goodAtRelations.size() > 0) {
            this.labelLayout.setVisibility(View.VISIBLE);
            this.noLabelLayout.setVisibility(View.GONE);
            resetLabelViewGroup();
            collectLabelIds(this.rightLabelNames, this.selectedGoodAtIds, this.goodAtRelations);
            showLabels(this.goodAtRelations, LabelsDef.LabelType.GOODAT);
        } else {
            this.noLabelLayout.setVisibility(View.VISIBLE);
            this.labelLayout.setVisibility(View.GONE);
        }
        updatePromptText(this.labelType, false);
        
    }
    
    /**
     * 志愿者(需要)
     */
    private void loadNeedLabels() {

        this.needRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.NEED);

        if (this.needRelations != null && this.needRelations.size() > 0) {
            this.labelLayout.setVisibility(View.VISIBLE);
            this.noLabelLayout.setVisibility(View.GONE);
            resetLabelViewGroup();
            collectLabelIds(this.leftLabelNames, this.selectedNeedIds, this.needRelations);
            showLabels(this.needRelations, LabelsDef.LabelType.NEED);
        } else {
            this.noLabelLayout.setVisibility(View.VISIBLE);
            this.labelLayout.setVisibility(View.GONE);
        }
        updatePromptText(this.labelType, false);

    }
    
    /**
     * 更新同城热聊按钮的显示隐藏
     */
    private void updateDiscussButton() {
        // Depends only on the hobby selection; outside hobby mode that list is never created, so
        // the button stays hidden.
        if (this.selectedHobbyIds == null || this.selectedHobbyIds.size() <= 0) {
            this.discussButton.setVisibility(View.GONE);
        } else {
            this.discussButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Recommended labels are requested again when the stored time is more than 60*60*2*1000 =
     * 7,200,000 ms (two hours) old; with no stored time the default 0 makes the first run request
     * them. Tutor and volunteer modes request both of their sides.
     */
    private void checkRecommendLabelsUpdate() {
        if (this.mapUsage == MapUsage.HOBBY) {
            long oldUpdateTimes = SecurityPreferences.getLong(this, SecurityPreferences.userPrefsName, "get_hobby_recommend_labels_time", 0L);
            if (TimeUtils.getCurrentTimeMillis() - oldUpdateTimes > (60 * 60 * 2 * 1000)) {
                AppLogger.debug(TAG, " loadAllRecommentLabels >>> today is not update");
                LabelApi.getRecommendLabelList(LabelsDef.LabelType.HOBBY);
                return;
            }
        } else if (this.mapUsage == MapUsage.TUTOR) {
            long oldUpdateTimes = SecurityPreferences.getLong(this, SecurityPreferences.userPrefsName, "get_tutor_recommend_labels_time", 0L);
            if (TimeUtils.getCurrentTimeMillis() - oldUpdateTimes > (60 * 60 * 2 * 1000)) {
                AppLogger.debug(TAG, " loadAllRecommentLabels >>> today is not update");
                LabelApi.getRecommendLabelList(LabelsDef.LabelType.TUTOR_SUPPLY);
                LabelApi.getRecommendLabelList(LabelsDef.LabelType.TUTOR_DEMAND);
                return;
            }
        } else if (this.mapUsage == MapUsage.VOLUNTEER) {
            long oldUpdateTimes = SecurityPreferences.getLong(this, SecurityPreferences.userPrefsName, "get_goodat_or_need_recommend_labels_time", 0L);
            if (TimeUtils.getCurrentTimeMillis() - oldUpdateTimes > (60 * 60 * 2 * 1000)) {
                AppLogger.debug(TAG, " loadAllRecommentLabels >>> today is not update");
                LabelApi.getRecommendLabelList(LabelsDef.LabelType.GOODAT);
                LabelApi.getRecommendLabelList(LabelsDef.LabelType.NEED);
                return;
            }
        }
        AppLogger.debug(TAG, " loadAllRecommentLabels >>> today is updated");
    }
    
    /**
     * 设置标签选择区域的初始状态
     */
    private void resetLabelViewGroup() {
        // Returns the bar to its collapsed, non-editable state with the down arrow, matching the
        // single-line layout.
        labelViewGroup.mSelectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
    }

    /**
     * 在退出或者跳转其他界面时，存储当前选择
     */
    private void saveSelectedLabels() {
        if (this.mapUsage == MapUsage.HOBBY) {
            if (this.selectedHobbyIds == null || this.selectedHobbyIds.size() <= 0) {
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_hobby_ids", "");
            } else {
                StringBuffer pre_hobbys = new StringBuffer();
                
                for (int index = 0; index < this.selectedHobbyIds.size(); index++) {
                    pre_hobbys.append(this.selectedHobbyIds.get(index)).append(",");
                }
                pre_hobbys.deleteCharAt(pre_hobbys.length() - 1);
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_hobby_ids", pre_hobbys.toString());
            }
        } else if (this.mapUsage == MapUsage.TUTOR) {
            if (this.selectedTutorSupplyIds == null || this.selectedTutorSupplyIds.size() <= 0) {
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_tutor_supply_ids", "");
            } else {
                StringBuffer pre_goodats = new StringBuffer();
                for (int index = 0; index < this.selectedTutorSupplyIds.size(); index++) {
                    pre_goodats.append(this.selectedTutorSupplyIds.get(index)).append(",");
                }
                pre_goodats.deleteCharAt(pre_goodats.length() - 1);
                AppLogger.debug(TAG, "saveSelectLabelsPreferences >>>  pre goodat ids = " + pre_goodats.toString());
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_tutor_supply_ids", pre_goodats.toString());
            }
            
            if (this.selectedTutorDemandIds == null || this.selectedTutorDemandIds.size() <= 0) {
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_tutor_demand_ids", "");
            } else {
                StringBuffer pre_needs = new StringBuffer();
                for (int index = 0; index < this.selectedTutorDemandIds.size(); index++) {
                    pre_needs.append(this.selectedTutorDemandIds.get(index)).append(",");
                }
                pre_needs.deleteCharAt(pre_needs.length() - 1);
                AppLogger.debug(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + pre_needs.toString());
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_tutor_demand_ids", pre_needs.toString());
            }
        } else if (this.mapUsage == MapUsage.VOLUNTEER) {
            if (this.selectedGoodAtIds == null || this.selectedGoodAtIds.size() <= 0) {
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_goodat_ids", "");
            } else {
                StringBuffer pre_goodats = new StringBuffer();
                for (int index = 0; index < this.selectedGoodAtIds.size(); index++) {
                    pre_goodats.append(this.selectedGoodAtIds.get(index)).append(",");
                }
                pre_goodats.deleteCharAt(pre_goodats.length() - 1);
                AppLogger.debug(TAG, "saveSelectLabelsPreferences >>>  pre goodat ids = " + pre_goodats.toString());
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_goodat_ids", "");
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_goodat_ids", pre_goodats.toString());
            }
            
            if (this.selectedNeedIds == null || this.selectedNeedIds.size() <= 0) {
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_need_ids", "");
            } else {
                StringBuffer pre_needs = new StringBuffer();
                for (int index = 0; index < this.selectedNeedIds.size(); index++) {
                    pre_needs.append(this.selectedNeedIds.get(index)).append(",");
                }
                pre_needs.deleteCharAt(pre_needs.length() - 1);
                AppLogger.debug(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + pre_needs.toString());
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_need_ids", "");
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_need_ids", pre_needs.toString());
            }
        }
    }

    /**
     * 恢复界面时，恢复上一次的标签选择情况
     */
    private void restoreSelectedLabels() {
        if (this.mapUsage == MapUsage.HOBBY) {
            String pre_hobbys = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_hobby_ids", "");
            AppLogger.debug(TAG, "initSelectLabelsPreferences >>> pre hobby ids = " + pre_hobbys);
            if (!TextUtils.isEmpty(pre_hobbys)) {
                String hobbys[] = pre_hobbys.split(",");
                for (int index = 0; index < hobbys.length; index++) {
                    this.selectedHobbyIds.add(hobbys[index]);
                }
            } else {
                this.selectedHobbyIds.clear();
            }
        } else if (this.mapUsage == MapUsage.TUTOR) {
            String pre_goodats = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_tutor_supply_ids", "");
            AppLogger.debug(TAG, "initSelectLabelsPreferences >>> pre gootat ids = " + pre_goodats);
            if (!TextUtils.isEmpty(pre_goodats)) {
                String goodats[] = pre_goodats.split(",");
                for (int index = 0; index < goodats.length; index++) {
                    this.selectedTutorSupplyIds.add(goodats[index]);
                }
            } else {
                this.selectedTutorSupplyIds.clear();
            }
            
            String pre_needs = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_tutor_demand_ids", "");
            AppLogger.debug(TAG, "initSelectLabelsPreferences >>>  pre need ids = " + pre_needs);
            if (!TextUtils.isEmpty(pre_needs)) {
                String needs[] = pre_needs.split(",");
                for (int index = 0; index < needs.length; index++) {
                    this.selectedTutorDemandIds.add(needs[index]);
                }
            } else {
                this.selectedTutorDemandIds.clear();
            }
        } else if (this.mapUsage == MapUsage.VOLUNTEER) {
            String pre_goodats = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_goodat_ids", "");
            AppLogger.debug(TAG, "initSelectLabelsPreferences >>> pre gootat ids = " + pre_goodats);
            if (!TextUtils.isEmpty(pre_goodats)) {
                String goodats[] = pre_goodats.split(",");
                for (int index = 0; index < goodats.length; index++) {
                    this.selectedGoodAtIds.add(goodats[index]);
                }
            } else {
                this.selectedGoodAtIds.clear();
            }
            
            String pre_needs = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_need_ids", "");
            AppLogger.debug(TAG, "initSelectLabelsPreferences >>>  pre need ids = " + pre_needs);
            if (!TextUtils.isEmpty(pre_needs)) {
                String needs[] = pre_needs.split(",");
                for (int index = 0; index < needs.length; index++) {
                    this.selectedNeedIds.add(needs[index]);
                }
            } else {
                this.selectedNeedIds.clear();
            }
        }
    }

    /**
     * 根据区域位置以及标签id刷新人员列表
     */
    private void refreshUserList() {
        LabelsDef.LabelType queryLabelType;
        
        if (this.labelNames == null) {
            this.labelNames = new ArrayList<>();
        } else {
            this.labelNames.clear();
        }
        
        if (this.selectedLabelIds != null && this.selectedLabelIds.size() > 0) { // 有选择标签
            for (int index = 0; index < this.selectedLabelIds.size(); index++) {
                LabelsDef labelsDef = LabelApi.findLabel("", this.selectedLabelIds.get(index), this.labelType);
                if (labelsDef != null) {
                    this.labelNames.add(labelsDef.getLabelName());
                }
            }

            // Hobby and tutor sides pass false as the fifth argument and the volunteer sides pass
            // true; with no label selected the same query is sent with an empty name list.
            if (LabelsDef.LabelType.HOBBY == this.labelType) {
                queryLabelType = this.labelType;
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == this.labelType) {
                queryLabelType = LabelsDef.LabelType.TUTOR_DEMAND;
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == this.labelType) {
                queryLabelType = LabelsDef.LabelType.TUTOR_SUPPLY;
            } else if (LabelsDef.LabelType.GOODAT == this.labelType) {
                queryLabelType = LabelsDef.LabelType.NEED;
                LabelApi.getLabelUserListRandom(queryLabelType, this.labelNames, 30, this.cityId, true, null);
                return;
            } else if (LabelsDef.LabelType.NEED == this.labelType) {
                queryLabelType = LabelsDef.LabelType.GOODAT;
                LabelApi.getLabelUserListRandom(queryLabelType, this.labelNames, 30, this.cityId, true, null);
                return;
            } else {
                return;
            }
            LabelApi.getLabelUserListRandom(queryLabelType, this.labelNames, 30, this.cityId, false, null);
        } else { // 无选择标签
            
            if (LabelsDef.LabelType.HOBBY == this.labelType) {
                queryLabelType = this.labelType;
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == this.labelType) {
                queryLabelType = LabelsDef.LabelType.TUTOR_DEMAND;
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == this.labelType) {
                queryLabelType = LabelsDef.LabelType.TUTOR_SUPPLY;
            } else if (LabelsDef.LabelType.GOODAT == this.labelType) {
                queryLabelType = LabelsDef.LabelType.NEED;
                LabelApi.getLabelUserListRandom(queryLabelType, this.labelNames, 30, this.cityId, true, null);
                return;
            } else if (LabelsDef.LabelType.NEED == this.labelType) {
                queryLabelType = LabelsDef.LabelType.GOODAT;
                LabelApi.getLabelUserListRandom(queryLabelType, this.labelNames, 30, this.cityId, true, null);
                return;
            } else {
                return;
            }
            
            LabelApi.getLabelUserListRandom(queryLabelType, this.labelNames, 30, this.cityId, false, null);
        }
    }

    /**
     * The header menu's first entry opens label management, the second opens the hobby comment
     * list and the third opens the disturb settings screen.
     */
    private void setupHobbyHeader() {
        setHeaderText("兴趣爱好");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> itemList = new ArrayList<>();
                PopMenuItem item = PopMenuItem.newItem("标签管理",new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                });
                itemList.add(item);
                PopMenuItem item3 = PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyHobbyCommentListActivity.class);
                        startActivity(intent);
                    }
                });
                itemList.add(item3);
                PopMenuItem item2 = PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestDisturbSetActivity.class);
                        startActivity(intent);
                    }
                });
                itemList.add(item2);
                showPopupMenuView(itemList);
            }
        });
    }

    /**
     * In tutor mode the comment list gets the current side, while the disturb settings screen is
     * always opened with TUTOR_DEMAND, whichever side is shown.
     */
    private void setupTutorHeader() {
        setHeaderText("就近家教");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> itemList = new ArrayList<>();
                PopMenuItem item = PopMenuItem.newItem("标签管理",new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                });
                itemList.add(item);
                PopMenuItem item3 = PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyCommentListActivity.class);
                        intent.putExtra("type", labelType.ordinal());
                        startActivity(intent);
                    }
                });
                itemList.add(item3);
                PopMenuItem item2 = PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestDisturbSetActivity.class);
                        intent.putExtra("enter_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal());
                        startActivity(intent);
                    }
                });
                itemList.add(item2);
                showPopupMenuView(itemList);
            }
        });
    }

    /**
     * The volunteer settings screen is started with request code 1, so its RESULT_OK runs the same
     * reload in onActivityResult as the label manage screen.
     */
    private void setupVolunteerHeader() {
        setHeaderText("志愿者");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> itemList = new ArrayList<>();
                PopMenuItem item = PopMenuItem.newItem("标签管理",new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                });
                itemList.add(item);
                PopMenuItem item3 = PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyCommentListActivity.class);
                        intent.putExtra("type", labelType.ordinal());
                        startActivity(intent);
                    }
                });
                itemList.add(item3);
                PopMenuItem item2 = PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestVolunteerActivity.class);
                        intent.putExtra("only_volunteer", true);
                        startActivityForResult(intent, 1);
                    }
                });
                itemList.add(item2);
                showPopupMenuView(itemList);
            }
        });
    }
    
    /**
     * Hobby mode uses its own manage screen; both screens get the current side and request code 1,
     * and their result updates the name lists in onActivityResult.
     */
    private void openLabelManage() {
        Intent intent;
        if (this.mapUsage == MapUsage.HOBBY) {
            intent = new Intent(this, HobbyLabelManageActivity.class);
        } else {
            intent = new Intent(this, LableManageActivity.class);
        }
        intent.putExtra(LableManageActivity.LABEL_TYPE_EXTRA, this.labelType.ordinal());
        startActivityForResult(intent, 1);
    }
    
    /**
     * With no selection it only shows a toast. With no known group it enters directly; with a
     * known group it enters directly only when the city and the label ids match, and otherwise
     * asks before switching.
     */
    private void enterDiscussionGroup() {
        String msg = "";
        if (this.selectedLabelIds == null || this.selectedLabelIds.size() <= 0) {
            msg = "请选择标签后再进入同城热聊";
        } else {
            LabelDiscussionGroupDef discussionGroupDef = LabelApi.findDiscussionGroup(this.discussionGroupId);
            if (discussionGroupDef == null) {
                LabelApi.enterDiscussionGroupForTags(this.selectedLabelIds, this.cityId, this.cityName);
            } else {
                String[] ids = new String[this.selectedLabelIds.size()];
                // The stored ids are comma separated and both arrays are sorted, so order does not
                // matter: a selection of ["3", "1"] matches a stored "1,3".
                String[] oldIds = discussionGroupDef.getLabelIds().split(",");
                for (int i = 0; i < this.selectedLabelIds.size(); i++) {
                    ids[i] = this.selectedLabelIds.get(i);
                }
                Arrays.sort(ids);
                Arrays.sort(oldIds);
                AppLogger.debug(TAG, "euqal   ===== " + Arrays.equals(ids, oldIds));
                
                // An empty city falls back to the "map_old_city_id" preference before the
                // comparison.
                if (TextUtils.isEmpty(this.cityId)) {
                    this.cityId = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "map_old_city_id", "");
                }
                
                if (TextUtils.equals(discussionGroupDef.getCityCode(), this.cityId) && Arrays.equals(ids, oldIds)) {
                    LabelApi.enterDiscussionGroupForTags(this.selectedLabelIds, this.cityId, this.cityName);
                    return;
                } else {
                    // A switch is offered only with a known city; an empty or "0" city ends in the
                    // failure toast below.
                    if (!TextUtils.isEmpty(this.cityId) && !TextUtils.equals("0", this.cityId)) {
                        DialogUtil.showNormalTextDialog(this, "温馨提示", "每个用户只能同时加入一个同城热聊，确定切换吗？", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LabelApi.enterDiscussionGroupForTags(LabelActivity.this.selectedLabelIds, LabelActivity.this.cityId, LabelActivity.this.cityName);
                            }
                            
                        });
                    } else {
                        msg = "定位您当前所在城市失败失败，请稍后再试";
                    }
                }
            }
        }
        
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(this, msg);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        showWaittingDialog("地图加载中");
        this.mapView = (MapView) findViewById(R.id.label_mapview);
        this.baiduMap = this.mapView.getMap();
        this.baiduMap.setMyLocationEnabled(true);
        this.baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // 加载自定义地图显示的点，覆盖物监听
        this.baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    // The "list" extra is the group list attached by showPointOverlays, so a tap
                    // opens the people of that group.
                    List<LabelRelationDef> relations = (List<LabelRelationDef>) marker.getExtraInfo().getSerializable("list");
                    showNumPopup(relations);
                }
                // Returning true marks the tap as handled.
                return true;
            }
        });
        // 去掉默认的缩放按钮
        this.mapView.showZoomControls(false);
        this.baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(14.0F).build()));
        this.baiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                hideWaittingDialog();
                // The projection is available only after loading; grouping again here replaces any
                // groups built earlier, when every distance was still 0.
                LabelActivity.this.projection = baiduMap.getProjection();
                mergeNearbyPoints(userRelations);
            }
        });
        this.mapZoom = this.baiduMap.getMapStatus().zoom;
        this.baiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The zoom is truncated, so groups are rebuilt only when the whole level changes:
                // 14.3 to 14.8 keeps them, 14.8 to 15.1 rebuilds them.
                int tempZoom = (int) mapStatus.zoom;
                AppLogger.debug(TAG, "tempZoom = " + tempZoom);
                if (mapZoom != tempZoom) {
                    mapZoom = tempZoom;
                    mergeNearbyPoints(userRelations);
                }
            }
        });

        UserInfoDef userInfo = ApiManager.getCurrentUser();
        // A zero latitude is taken as "no position" and the map stays where it is.
        if (userInfo != null && userInfo.getLatitude() != 0) {
            moveMapTo(userInfo.getLatitude(), userInfo.getLongitude());
        }

        initLocation();
        // Resetting the timestamp lets the first startLocation pass the 3-second check.
        this.lastLocationTime = 0;
        startLocation();

    }

    /**
     * 初始化百度地图定位
     */
    private void initLocation() {
        // 初始化定位
        this.locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setProdName("gbdjek");
        this.locationClient.setLocOption(option);
        this.locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                AppLogger.debug(TAG, "get onReceiveLocation");
                if (location != null) {
                    // Only results whose type code is 61, 161 or 68 move the map and update the
                    // position; any other result is ignored, and the client is stopped either way.
                    if (61 == location.getLocType() || 161 == location.getLocType() || 68 == location.getLocType()) {
                        
                        updateMyLocation(location.getLatitude(), location
                                .getLongitude());
                        AppLogger.debug(TAG, "city id = " + location.getCityCode());
                        // update user city and pos
                        if (LabelActivity.this.latitude != location.getLatitude()
                                || LabelActivity.this.longitude != location.getLongitude()) {
                            AppLogger.debug(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                            LocationUpdater.updatePosition(LabelActivity.this,
                                    getMyUid(), location.getCityCode(), location.getCity(),
                                    location.getLatitude(), location.getLongitude());
                        }

                        LabelActivity.this.cityName = location.getCity();
                        if (!TextUtils.isEmpty(location.getCity())) {
                            SecurityPreferences.putString(LabelActivity.this, SecurityPreferences.userPrefsName, "map_old_city_name", location.getCity());
                        }
                        LabelActivity.this.latitude = location.getLatitude();
                        LabelActivity.this.longitude = location.getLongitude();
                        // A new non-empty city code replaces cityId and triggers a new user query,
                        // for example on the first fix when cityId is still empty.
                        if (!TextUtils.isEmpty(location.getCityCode()) && !TextUtils.equals(LabelActivity.this.cityId, location.getCityCode())) {
                            LabelActivity.this.cityId = location.getCityCode();
                            refreshUserList();
                        }
                    }
                }
                stopLocation();

            }

        });
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        AppLogger.debug(TAG, "enter startBaiDuMapLocation");
        if (TimeUtils.getCurrentTimeMillis() - this.lastLocationTime > 3 * 1000) {
            AppLogger.debug(TAG, "do startBaiDuMapLocation");
            if (this.locationClient == null || !this.locationClient.isStarted()) {
                this.locationClient.start();
            } else {
                int ret = this.locationClient.requestLocation();
                AppLogger.debug(TAG, "startBaiDuMapLocation >>> request  = " + ret);
            }
            this.lastLocationTime = TimeUtils.getCurrentTimeMillis();
        } else {
            AppLogger.debug(TAG, "locTimeInterval < 3 * 1000");
        }
    }
    
    /**
     * 关闭定位
     */
    private void stopLocation() {
        AppLogger.debug(TAG, "do stopBaiDuMapLocation");
        if (this.locationClient != null && this.locationClient.isStarted()) {
            this.locationClient.stop();
        }
    }
    
    /**
     * 清除点集合的显示
     */
    private void clearMap() {
        if (this.baiduMap != null) {
            this.baiduMap.clear();
        }
    }
    
    /**
     * Reloads the label bar of the current side only; the other side is loaded when the user
     * switches to it.
     */
    private void reloadLabels() {
        if (LabelsDef.LabelType.HOBBY == this.labelType) {
            loadHobbyLabels();
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == this.labelType) {
            loadTutorDemandLabels();
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == this.labelType) {
            loadTutorSupplyLabels();
        } else if (LabelsDef.LabelType.GOODAT == this.labelType) {
            loadGoodAtLabels();
        } else if (LabelsDef.LabelType.NEED == this.labelType) {
            loadNeedLabels();
        }
    }
    
    /**
     * Offers the personal tags only when the current side has no labels, the user has tags, and
     * that side's preference flag is not yet set; the flag is set before the dialog opens, so each
     * side asks at most once.
     */
    private void showSyncTagsPrompt() {
        Timber.i("showDlgSyncTags >>> ");
        String tip = "";
        if (LabelsDef.LabelType.HOBBY == this.labelType) {
            if (this.hobbyRelations != null && this.hobbyRelations.size() > 0) {
                return;
            }
            if (this.userTags != null && this.userTags.size() > 0 && !SecurityPreferences.getBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "hobby_show_dlg_user_tags")) {
                SecurityPreferences.putBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "hobby_show_dlg_user_tags", true);
            } else {
                return;
            }
            tip = "您还未设置兴趣爱好标签，是否直接使用您的个人标签。";
            
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == this.labelType) {
            if (this.tutorDemandRelations != null && this.tutorDemandRelations.size() > 0) {
                return;
            }
            if (this.userTags != null && this.userTags.size() > 0 && !SecurityPreferences.getBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "tutor_demand_show_dlg_user_tags")) {
                SecurityPreferences.putBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "tutor_demand_show_dlg_user_tags", true);
            } else {
                return;
            }
            tip = "您还未设置就近家教(需要)标签，是否直接使用您的个人标签。";
            
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == this.labelType) {
            if (this.tutorSupplyRelations != null && this.tutorSupplyRelations.size() > 0) {
                return;
            }
            if (this.userTags != null && this.userTags.size() > 0 && !SecurityPreferences.getBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "tutor_supply_show_dlg_user_tags")) {
                SecurityPreferences.putBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "tutor_supply_show_dlg_user_tags", true);
            } else {
                return;
            }
            tip = "您还未设置就近家教(擅长)标签，是否直接使用您的个人标签。";
            
        } else if (LabelsDef.LabelType.GOODAT == this.labelType) {
            if (this.goodAtRelations != null && this.goodAtRelations.size() > 0) {
                return;
            }
            if (this.userTags != null && this.userTags.size() > 0 && !SecurityPreferences.getBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "goodat_show_dlg_user_tags")) {
                SecurityPreferences.putBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "goodat_show_dlg_user_tags", true);
            } else {
                return;
            }
            tip = "您还未设置志愿者(擅长)标签，是否直接使用您的个人标签。";
            
        } else if (LabelsDef.LabelType.NEED == this.labelType) {
            if (this.needRelations != null && this.needRelations.size() > 0) {
                return;
            }
            if (this.userTags != null && this.userTags.size() > 0 && !SecurityPreferences.getBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "need_show_dlg_user_tags")) {
                SecurityPreferences.putBoolean(getApplicationContext(), SecurityPreferences.userPrefsName, "need_show_dlg_user_tags", true);
            } else {
                return;
            }
            tip = "您还未设置志愿者(需要)标签，是否直接使用您的个人标签。";
            
        } else {
            return;
        }
        
        showSyncTagsDialog(tip);
    }
    
    /**
     * Runs after a successful add and selects every cached label of the current side, replacing
     * the earlier selection, then reloads the bar, queries users and updates the discuss button.
     */
    private void refreshSelectedFromServer() {
        if (LabelsDef.LabelType.HOBBY == this.labelType) {
            if (this.selectedHobbyIds != null) {
                this.selectedHobbyIds.clear();
            } else {
                this.selectedHobbyIds = new ArrayList<>();
            }
            
            this.hobbyRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.HOBBY);
            if (this.hobbyRelations != null && this.hobbyRelations.size() > 0) {
                for (LabelRelationDef def : this.hobbyRelations) {
                    this.selectedHobbyIds.add(def.getLabelId());
                }
            }
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == this.labelType) {
            if (this.selectedTutorDemandIds != null) {
                this.selectedTutorDemandIds.clear();
            } else {
                this.selectedTutorDemandIds = new ArrayList<>();
            }
            
            this.tutorDemandRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
            if (tutorDemandRelations != null && tutorDemandRelations.size() > 0) {
                for (LabelRelationDef def : this.tutorDemandRelations) {
                    this.selectedTutorDemandIds.add(def.getLabelId());
                }
            }
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == this.labelType) {
            if (this.selectedTutorSupplyIds != null) {
                this.selectedTutorSupplyIds.clear();
            } else {
                this.selectedTutorSupplyIds = new ArrayList<>();
            }
            
            this.tutorSupplyRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
            if (this.tutorSupplyRelations != null && this.tutorSupplyRelations.size() > 0) {
                for (LabelRelationDef def : this.tutorSupplyRelations) {
                    this.selectedTutorSupplyIds.add(def.getLabelId());
                }
            }
        } else if (LabelsDef.LabelType.GOODAT == this.labelType) {
            if (this.selectedGoodAtIds != null) {
                this.selectedGoodAtIds.clear();
            } else {
                this.selectedGoodAtIds = new ArrayList<>();
            }
            
            this.goodAtRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.GOODAT);
            if (this.goodAtRelations != null && this.goodAtRelations.size() > 0) {
                for (LabelRelationDef def : this.goodAtRelations) {
                    this.selectedGoodAtIds.add(def.getLabelId());
                }
            }
        } else if (LabelsDef.LabelType.NEED == this.labelType) {
            if (this.selectedNeedIds != null) {
                this.selectedNeedIds.clear();
            } else {
                this.selectedNeedIds = new ArrayList<>();
            }
            
            this.needRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.NEED);
            if (this.needRelations != null && this.needRelations.size() > 0) {
                for (LabelRelationDef def : this.needRelations) {
                    this.selectedNeedIds.add(def.getLabelId());
                }
            }
        }
        
        reloadLabels();
        refreshUserList();
        updateDiscussButton();
    }
/*
 * ----------------------------- 重写方法-------------------------------------
 */
    @Override
    public String getKey() {
        return TAG;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            
            if (intent != null) {
                this.leftLabelNames = intent.getStringArrayListExtra("gbdjek.intent.action.LEFT_LABLE_NAMES");
                this.rightLabelNames = intent.getStringArrayListExtra("gbdjek.intent.action.RIGHT_LABLE_NAMES");
            }
            if (this.leftLabelNames == null) {
                this.leftLabelNames = new ArrayList<>(0);
            }
            if (this.rightLabelNames == null) {
                this.rightLabelNames = new ArrayList<>(0);
            }
            reloadLabels();
            refreshUserList();
            updateDiscussButton();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_activity_layout);
        EventBus.getDefault().register(this);

        loadIntentData(getIntent());
        initView();
        initMap();
        checkRecommendLabelsUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Events are ignored while another activity is current; each action then returns after its own
     * branch.
     */
    public void onEventMainThread(WbEvent wbEvent) {
        if (AppContext.currentActivity != this) {
            return;
        }
        if (WbEvent.ActionType.WB_GET_LABELS == wbEvent.getAction()) {
            reloadLabels();
            // After the labels are reloaded the user's tags are requested; they arrive as
            // SWG_GET_USER_TAGS and go to onTagsLoaded.
            SwaggerApiCalls.getUserTags("", getMyUid(), getMyUid());
            return;
        } else if (WbEvent.ActionType.WB_ADD_LABEL == wbEvent.getAction()) {
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG))
                return;
            if (wbEvent.getCode() != 200) {
                return;
            }
            refreshSelectedFromServer();
            return;
        } else if (WbEvent.ActionType.WB_REMOVE_LABEL == wbEvent.getAction()) { // 后台删除标签
            if (wbEvent.getCode() == 200) {
                reloadLabels();
                updateDiscussButton();
            }
            return;
        } else if (WbEvent.ActionType.SWG_GET_USER_TAGS == wbEvent.getAction()) {
            if (wbEvent.getCode() != 200) {
                return;
            }
            if (wbEvent.getPayload() != null) {
                onTagsLoaded((ResBodyGetOrgTags) wbEvent.getPayload());
            }
            return;
        } else if (WbEvent.ActionType.WB_GET_LABEL_USER_LIST_RANDOM == wbEvent.getAction()) {
            // 处理搜索到的人员列表
            if (wbEvent.getCode() != 200) {
                // A failed query reports an empty result, drops the old people and removes the
                // markers.
                updatePromptText(this.labelType, true);
                if (this.userRelations != null) {
                    this.userRelations.clear();
                }
                clearMap();
                return;
            }

            // A missing or non-list payload is treated like an empty result.
            if (wbEvent.getPayload() == null || !(wbEvent.getPayload() instanceof List)) {
                updatePromptText(this.labelType, true);
                if (this.userRelations != null) {
                    this.userRelations.clear();
                }
                clearMap();
                return;
            }

            this.userRelations = (List<LabelRelationDef>) wbEvent.getPayload();
            // Grouping comes before the size check, so an empty answer also clears the markers
            // through showPointOverlays.
            mergeNearbyPoints(this.userRelations);
            AppLogger.debug(TAG, "wb_get_label_user_list_random size = " + this.userRelations.size());
            if (this.userRelations == null || this.userRelations.size() <= 0) {
                updatePromptText(this.labelType, true);
                if (this.userRelations != null) {
                    this.userRelations.clear();
                }
                clearMap();
                return;
            }

            updatePromptText(this.labelType, false);
            // The refreshed toast appears only after a refresh tap, and only once per tap.
            if (!this.refreshingUserList) {
                return;
            }
            this.refreshingUserList = false;

            ToastUtils.showToastText(this, "已刷新人员列表");
            return;
        } else if (WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST == wbEvent.getAction()) {
            if (wbEvent.getCode() != 200) {
                return;
            }
            if (wbEvent.getPayload() == null || !(wbEvent.getPayload() instanceof ContentValues)) {
                return;
            }
            ContentValues contentValues = (ContentValues) wbEvent.getPayload();
            if (contentValues == null) {
                return;
            }
            // The hobby branch stores the recommended labels and the fetch time that
            // checkRecommendLabelsUpdate reads for hobby mode.
            int labelTypeInt = contentValues.getAsInteger("label_type");
            String allLabels = contentValues.getAsString("recommend_label");
            if (LabelsDef.LabelType.HOBBY.ordinal() == labelTypeInt) {
                SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "all_hobby_recommend_labels", allLabels);
                SecurityPreferences.putLong(this, SecurityPreferences.userPrefsName, "get_hobby_recommend_labels_time", TimeUtils.getCurrentTimeMillis());
            }
        } else if (WbEvent.ActionType.WB_ENTER_DISCUSSION_GROUP == wbEvent.getAction()) {
            if (AppContext.currentActivity != this) {
                return;
            }
            // On success a non-null payload replaces the stored group id, and a non-empty id opens
            // the group; every other outcome shows the failure toast.
            if (wbEvent.getCode() == 200) {
                if (wbEvent.getPayload() != null)
                    this.discussionGroupId = (String) wbEvent.getPayload();
                if (!TextUtils.isEmpty(this.discussionGroupId)) {
                    AppNavigator.openHobbyDiscussGroupDefault(this, this.discussionGroupId);
                    return;
                }
            }
            ToastUtils.showToastText(LabelActivity.this, "进入同城热聊失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
        saveSelectedLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    /**
     * 计算两个坐标点在屏幕上的像素距离
     */
    public float distanceInPixels(LatLng point1, LatLng point2) {
        if (this.projection == null || point1 == null || point2 == null) {
            return 0;
        }
        
        Point screenLoc1 = this.projection.toScreenLocation(point1);
        Point screenLoc2 = this.projection.toScreenLocation(point2);
        return (float) Math.sqrt((screenLoc1.x - screenLoc2.x) * (screenLoc1.x - screenLoc2.x) + (screenLoc1.y - screenLoc2.y) * (screenLoc1.y - screenLoc2.y));
    }
    
    /**
     * Clears all markers first, so every call replaces the map's content. Each group gets one
     * marker whose icon comes from the first member's label type and the group size, and the
     * group's list is attached for the tap handler.
     */
    public void showPointOverlays(Map<LatLng, List<LabelRelationDef>> points) {
        Timber.i("addSearchPointOverlay >>> ");
        if (this.baiduMap != null) {
            this.baiduMap.clear();
        }
        if (points == null || points.size() <= 0) {
            return;
        }
        
        for (LatLng latLng : points.keySet()) {
            List<LabelRelationDef> list = points.get(latLng);
            Timber.i("addPointOverlay >>> size = %s", list.size());
            if (latLng == null) {
                continue;
            }
            if (list == null || list.size() <= 0) {
                continue;
            }
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            // A point is skipped when either coordinate is exactly 0, which includes relations
            // without user info, since getLatLng places them at (0, 0).
            if (0.0 == lat || 0.0 == lng) {
                continue;
            }
            LabelRelationDef firstDef = list.get(0);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(getIconResId(getMarkerIconName(firstDef.getUserInfoDef() != null ? firstDef.getUserInfoDef().getIsVolunteer() : 0, firstDef.getLabelType(), list.size())));
            MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(10).draggable(false);
            Overlay overlay = this.baiduMap.addOverlay(option);
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            overlay.setExtraInfo(bundle);
        }
        
    }

}
