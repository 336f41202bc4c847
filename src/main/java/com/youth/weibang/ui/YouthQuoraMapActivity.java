/*
 * Shows a map screen where the user picks topic labels and sees nearby people who can answer,
 * grouped into numbered markers. Startup runs initData, initViews and initMap in that order, then
 * loads the stored labels. Label data, random user lists, recommendations and ban status arrive
 * later as WbEvent posts handled in onEventMainThread. After startup, selectLabelIds points at
 * either the answer-mode or the question-mode id list. updateLabelNames turns that list into label
 * names and, in question mode only, starts the user search whose result fills finds.
 * addPersonToMap redraws finds as screen-distance clusters when results arrive, when the map
 * finishes loading or when the whole zoom level changes, and tapping a cluster opens a dialog list
 * backed by PointerAdapter.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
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
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YouthQuoraMapActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the value returned by getKey.
     */
    private static String TAG = YouthQuoraMapActivity.class.getSimpleName();

    private MapView baseMapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private View locationButton = null;
    private PrintButton zoomInButton = null;
    private PrintButton zoomOutButton = null;


    // 是否第一次切换
    private boolean firstNeedsSwitch = true;
    private boolean firstDoWellSwitch = true;

    // 当前用户所在城市编号
    private String cityId = "";
    /**
     * Seeded from the stored profile in initData and overwritten by each accepted location fix.
     * The location listener compares a new fix against these to decide whether to upload the
     * position.
     */
    private double userLongitude = 0;
    private double userLatitude = 0;

    // 搜索数据
    private List<LabelRelationDef> finds;
    /**
     * Label relations of the current user for each mode. Each list is reloaded from
     * LabelApi.findUserLabels whenever that mode's labels are shown, and setLabelLayoutExpanded
     * rebuilds the label views from whichever list matches typeFlg.
     */
    private List<LabelRelationDef> ansLabelRelations;
    private List<LabelRelationDef> quizLabelRelations;

    /**
     * Names of labels toggled on by tapping; the label click handler adds and removes them.
     */
    private ArrayList<String> selectLabelNames;
    private ArrayList<String> selectLabelIds;
    /**
     * Display names that updateLabelNames resolves from selectLabelIds. This list is the query
     * sent for the random user search, and PointerAdapter uses it to move matching labels to the
     * front of each row.
     */
    private ArrayList<String> showLabelNames;

    /**
     * Per-mode selected ids. selectLabelIds is reassigned to reference one of these two lists
     * rather than a copy, so adding or removing through either name changes the same list. Only
     * quizSelectLabelIds is written to and read back from preferences.
     */
    private ArrayList<String> ansSelectLabelIds;
    private ArrayList<String> quizSelectLabelIds;

    // 当前标签类型
    private LabelsDef.LabelType typeFlg;

    // 上次定位时间
    private long lastLocateTime = 0L;

    /**
     * Header text taken from the youth_quora_map_title extra; it is null if the launching intent
     * lacks that extra.
     */
    private String mapTitle = "";

    /**
     * Holds the most recent cluster dialog; each marker tap replaces it with a new instance.
     */
    private CustomDialog popNumDialog = null;

    // 实现内容提示栏输出
    private TextView promptTextView;

    // 底图projection
    private Projection projection;

    /**
     * 方便标签名与图片资源id匹配
     */
    private int getLabelPoint(String labelName) {
        // Resolves a drawable resource id from a resource name using the default login theme
        // style, so the cluster icons follow the active skin.
        return SkinResources.getWb3DrawableId(this, labelName, LoginHelper.getDefaultLoginThemeStyle(this));
    }

    // 获得标签点点图片名称
    private String getPointIconName(int userVolunteer, int labelType, int pointNum) {
        String name = "";
        // A single person gets the plain quiz or answer dot. Only the question label type selects
        // quiz icons; every other type falls to the answer icons.
        if (pointNum == 1) {
            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                name = "quiz_point";
            } else {
                name = "ans_point";
            }

            return name;
        }

        // Groups of ten or more people share the 9plus icon.
        if (pointNum > 9) {
            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                name = "need_point_9plus";
            } else {
                name = "ans_point_9plus";
            }

            return name;
        }

        // Counts from 2 to 9 append the digit to the name: a question-type group of 4 gives
        // need_point_4.
        if (pointNum > 0 && pointNum <= 9) {

            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                name = "need_point_" + pointNum;
            } else {
                name = "ans_point_" + pointNum;
            }
            return name;
        }

        // A count of zero or below returns the empty name, and addPersonToMap then adds no marker
        // for it.
        return name;
    }

    /**
     * 定位我的位置
     */
    private void updateMyLocation(double lat, double lng) {
        // Feeds the position to the map's location layer in NORMAL mode, with no heading and the
        // default icon, then recentres the map on it. Any exception is printed and swallowed,
        // which leaves the map where it was.
        try {
            //定义地图状态
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(lat)
                    .longitude(lng)
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(locData);

                // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, false, null));
                if (null != mapStatusUpdate) {
                    baiduMap.setMapStatus(mapStatusUpdate);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 弹出弹窗打开对应的菜单项
     */
    private void openMenuItem(int index) {

        // Persists the question-mode selections before another screen opens, so a reload after
        // returning, as in onActivityResult, starts from the current choices.
        saveSelectedLabelIds();

        // The indices match the order of items built in showPopupMenu: 0 is label management, 1 is
        // my comments and 2 is do-not-disturb settings. Any other value does nothing.
        switch (index) {
            case 0:
                openLabelManage();
                break;
            case 1: {
                Intent intent = new Intent(this, MyCommentListActivity.class);
                intent.putExtra("type", LabelsDef.LabelType.YOUTH_ANS.ordinal());
                startActivity(intent);
            }
            break;
            case 2: {
                Intent intent = new Intent(this, InterestDisturbSetActivity.class);
                intent.putExtra("enter_label_type", LabelsDef.LabelType.YOUTH_QUIZ.ordinal());
                startActivity(intent);
            }
            break;
        }
    }

    public static void startYouthQuoraMap(final Activity activity, final String mapTitle) {
        // The activity is started only inside onPermission, so it opens only once the helper
        // reports the location permission.
        AppNavigator.requestLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, YouthQuoraMapActivity.class);
                intent.putExtra("youth_quora_map_title", mapTitle);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * 保存当前标签类型
     */
    private void saveVolunteerLabelType(LabelsDef.LabelType volunteerLabelType) {
        // Stored as the enum ordinal, so the saved value depends on the declaration order of
        // LabelsDef.LabelType.
        SecurityPreferences.putInt(this, SecurityPreferences.userPrefsName, "volunteer_label_type", volunteerLabelType.ordinal());
    }

    /**
     * 描述：根据当前标签类型及是否搜索到, 来更新控件提示语.
     *
     * @param labelType   标签类型
     * @param isNotFound  是否找到匹配人员
     */
    private void updatePromptText(LabelsDef.LabelType labelType, boolean isNotFound) {
        TextView textView = promptTextView;
        // When nothing was found and no label is selected, the no-label prompt is shown in either
        // mode, before the mode check runs.
        if (isNotFound && (selectLabelIds == null || selectLabelIds.size() <= 0)) {
            textView.setText("没有选择标签");
            return;
        }

        switch (labelType) {

            // Answer mode hides the prompt row, so its text is only cleared here.
            case YOUTH_ANS:
                textView.setText("");
                break;
            case YOUTH_QUIZ:
                // On a successful search the count comes from finds. With labels selected, the
                // prompt reports how many people can answer. With none selected but results
                // present, the prompt labels them as recommendations, so 5 results give the
                // recommendation text with 5.
                if (!isNotFound) {
                    if (selectLabelIds != null && selectLabelIds.size() > 0) {
                        textView.setText("找到能为您解答的" + finds.size() + "人");
                    } else {
                        if (finds != null && finds.size() > 0) {
                            textView.setText("没有选择标签, 推荐能为您解答的" + finds.size() + "人");
                        } else {
                            textView.setText("没有选择标签");
                        }
                    }
                } else {
                    // This case means labels are selected but the search found nobody.
                    textView.setText("附近没有找到能为您解答的人");
                }
                break;
        }
    }

    /**
     * 点点对应的人员列表弹窗
     */
    private void showLabelListDialog(List<LabelRelationDef> list) {
        // A null or empty list opens nothing.
        if (list == null || list.size() <= 0) {
            return;
        }

        // The dialog is shown before its content view is set on the window, so the layout and list
        // are filled in after show.
        popNumDialog = new CustomDialog(this);
        popNumDialog.setCanceledOnTouchOutside(true);
        popNumDialog.show();
        Window window = popNumDialog.getWindow();
        window.setContentView(R.layout.pop_num_view);
        window.setGravity(Gravity.CENTER);

        ListView lv = (ListView) window.findViewById(R.id.pop_num_lv);

        // Sorts the marker's own list in place using LabelRelationDef's natural ordering.
        Collections.sort(list);

        lv.setAdapter(new PointerAdapter(this, list, showLabelNames, lv));

        // Lists longer than six rows cap the dialog at half the screen height so the ListView
        // scrolls; shorter lists keep the window's default height.
        if (list != null && list.size() > 6) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.height = ScreenUtils.getScreenHeight(this) / 2;
            window.setAttributes(wlp);
        }
    }

    private LableViewGroup labelViewGroup;
    private RadioGroup radioGroup;

    private RelativeLayout labelLayout;
    private RelativeLayout noLabelLayout;
    private PrintView listButton;
    private TextView refreshButton;
    private PrintView pullOutButton;

    /**
     * 添加多个标签
     */
    private void addLabelViews(List<LabelRelationDef> labelrelations, final LabelsDef.LabelType labelType) {

        // Rebuilds the group from scratch and resets the selection counter, which the loop then
        // recounts from the persisted question ids.
        labelViewGroup.removeAllViews();
        labelViewGroup.setmSelectCount(0);

        for (LabelRelationDef lrd : labelrelations) {

            final TagLabelView labelView = TagLabelView.createBigLabel(this, labelType,
                    (lrd.getLabelDef() == null ? "" : lrd.getLabelDef().getLabelName()), getAppTheme());
            labelView.setmLabelId(lrd.getLabelId());
            // Only question-mode labels are pre-checked; answer-mode labels start unchecked.
            if (LabelsDef.LabelType.YOUTH_ANS != labelType) {
                if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                    if (quizSelectLabelIds.contains(lrd.getLabelId())) {
                        labelView.setBigLabelChecked(true);
                        labelViewGroup.mSelectCount++;
                    }
                }
            }
            AppLogger.debug(TAG, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());

            // Only question-mode labels get a tap handler, so answer-mode labels cannot be toggled
            // here.
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking drops the id from the mode's list and points selectLabelIds
                        // at that list. It then updates the counter and the name list, clears
                        // markers when nothing is left, re-runs the search and moves the view to
                        // the end of the group.
                        if (labelView.isChecked()) {
                            if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                if (ansSelectLabelIds.contains(labelView.getmLabelId())) {
                                    ansSelectLabelIds.remove(labelView.getmLabelId());
                                    selectLabelIds = ansSelectLabelIds;
                                }
                            } else {
                                if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                    if (quizSelectLabelIds.contains(labelView.getmLabelId())) {
                                        quizSelectLabelIds.remove(labelView.getmLabelId());
                                        selectLabelIds = quizSelectLabelIds;
                                    }
                                }
                            }

                            labelView.setBigLabelChecked(false);

                            labelViewGroup.mSelectCount--;
                            selectLabelNames.remove(labelView.getName());

                            // With no labels left, the map is cleared at once, ahead of the search
                            // response.
                            if (selectLabelIds.size() == 0) {
                                if (baiduMap != null) {
                                    baiduMap.clear();
                                }
                            }

                            AppLogger.debug(TAG, "mSelectLabelIdList size = " + selectLabelIds.size());
                            updateLabelNames();

                            // Removing and re-adding the view moves the now unchecked label behind
                            // the checked ones.
                            labelViewGroup.removeView(labelView);
                            labelViewGroup.addView(labelView);
                        } else {
                            // When the group reports it is full, the tap is ignored and nothing
                            // changes.
                            if (labelViewGroup.mSelectFull) {
                                return;
                            }

                            if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                ansSelectLabelIds.add(labelView.getmLabelId());
                                selectLabelIds = ansSelectLabelIds;
                            } else {
                                if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                    quizSelectLabelIds.add(labelView.getmLabelId());
                                    selectLabelIds = quizSelectLabelIds;
                                }
                            }

                            labelView.setBigLabelChecked(true);
                            labelViewGroup.mSelectCount++;
                            selectLabelNames.add(labelView.getName());

                            updateLabelNames();

                            // The checked label is reinserted at the end of the checked block.
                            // With two labels already checked, checking a third makes the count 3
                            // and inserts it at index 2.
                            labelViewGroup.removeView(labelView);

                            AppLogger.debug(TAG, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());
                            if (labelViewGroup.getmSelectCount() > 0) {
                                labelViewGroup.addView(labelView, labelViewGroup.getmSelectCount() - 1);
                            } else {
                                labelViewGroup.addView(labelView, 0);
                            }
                        }
                        // Forces the group to redraw after reordering.
                        labelViewGroup.invalidate();
                    }
                });
            }

            // The delete button removes the label by its user-label id. The result returns as a
            // WB_REMOVE_LABEL event, and a code of 200 rebuilds the labels for the current mode.
            final String userLabelId = lrd.getUserLabelId();
            labelView.setBigLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelApi.removeLabel(labelType, userLabelId);
                }
            });
            // Pre-checked labels are inserted at index 0 and the rest are appended. Checked labels
            // therefore lead the group, in reverse of their order in the source list.
            if (labelView.isChecked()) {
                labelViewGroup.addView(labelView, 0);
            } else {
                labelViewGroup.addView(labelView);
            }
        }
    }

    private boolean labelLayoutExpanded = true;

    /**
     * 切换标签显示应用场景
     */
    private void setLabelLayoutExpanded(boolean expanded) {

        // The group shows a single line when collapsed, so expanded is inverted here.
        this.labelViewGroup.setSingleLine(!expanded);
        this.labelViewGroup.invalidate();

        // The views are rebuilt from the list that matches typeFlg; any other type leaves the
        // current views untouched.
        List<LabelRelationDef> labelRelationDefs = null;
        if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
            labelRelationDefs = ansLabelRelations;
        } else {
            if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {
                labelRelationDefs = quizLabelRelations;
            } else {
                return;
            }
        }

        addLabelViews(labelRelationDefs, typeFlg);
    }

    private void initData() {

        // The stored profile supplies the initial city and coordinates. Without a current user
        // they keep their empty and zero defaults until a location fix arrives.
        UserInfoDef currentUser = ApiManager.getCurrentUser();

        if (currentUser != null) {
            cityId = currentUser.getCityId();

            // 存入位置信息
            userLongitude = currentUser.getLongitude();
            userLatitude = currentUser.getLatitude();
        }

        Intent intent = getIntent();
        if (intent != null) {
            mapTitle = intent.getStringExtra("youth_quora_map_title");
        }

        // Fresh lists are made on each creation. selectLabelIds stays a separate list until
        // loadSelectedLabels points it at one of the per-mode lists.
        selectLabelIds = new ArrayList<String>();
        selectLabelNames = new ArrayList<String>();
        ansSelectLabelIds = new ArrayList<String>();
        quizSelectLabelIds = new ArrayList<String>();
        finds = new ArrayList<LabelRelationDef>();

        // Users recognised as youth Q&A users start in answer mode and later get the mode switch;
        // everyone else is held in question mode.
        if (ApiManager.isYouthQuoraUser(SyncManager.getUid())) {
            typeFlg = LabelsDef.LabelType.YOUTH_ANS;
        } else {
            typeFlg = LabelsDef.LabelType.YOUTH_QUIZ;
        }

        // The lists are emptied before loading because loadSavedLabelIds appends to
        // quizSelectLabelIds rather than replacing it.
        clearSelectedLists();
        loadSavedLabelIds();
    }


    /**
     *  地图聚合点规划
     * @param list  人列表
     */
    private void addPersonToMap(List<LabelRelationDef> list) {
        AppLogger.debug(TAG, "enter addPersonToMap");
        // Every call wipes all overlays first, so passing null or an empty list just clears the
        // map.
        if (baiduMap != null) {
            baiduMap.clear();
        }

        // Works on a copy because grouping removes entries as they are placed, which leaves finds
        // intact for later redraws.
        List<LabelRelationDef> relationDefArrayList = new ArrayList<>();

        if (list != null) {
            relationDefArrayList.addAll(list);
        }

        // 底图未加载完成时无法聚合
        if (projection != null && relationDefArrayList != null && relationDefArrayList.size() > 0) {
            // Before the map has loaded, projection is null and nothing is drawn; onMapLoaded
            // redraws finds once projection is set.
            int totalNum = relationDefArrayList.size();
            // Grouping is greedy. Each pass takes the first remaining person as anchor, pulls out
            // everyone whose screen position lies within 32 dp of it (including the anchor itself
            // at distance 0) and places one marker at the anchor. For A, B 20 dp from A and C 50
            // dp from A, this gives a marker for A and B with count 2, then a single marker for C.
            while (totalNum > 0) {
                LabelRelationDef relationDef = relationDefArrayList.get(0);
                UserInfoDef user = relationDef.getUserInfoDef();
                LatLng latLng = null;
                if (user != null) {
                    latLng = new LatLng(user.getLatitude(), user.getLongitude());

                }

                List<LabelRelationDef> pointList = new ArrayList<>();
                AppLogger.debug(TAG, " >>> ex for");
                Iterator<LabelRelationDef> iterator = relationDefArrayList.iterator();
                int pointNum = 0;
                while (iterator.hasNext()) {
                    AppLogger.debug(TAG, " >>> in for ");
                    LabelRelationDef def = iterator.next();
                    LatLng nextLatLng = null;
                    UserInfoDef nextUser = def.getUserInfoDef();
                    if (nextUser != null) {
                        nextLatLng = new LatLng(nextUser.getLatitude(), nextUser.getLongitude());
                    }

                    // Distances are measured in screen pixels for the current projection, so the
                    // same people can merge at one zoom level and split at another.
                    if (latLng != null && nextLatLng != null && projection != null) {
                        Point p1 = projection.toScreenLocation(latLng);
                        Point p2 = projection.toScreenLocation(nextLatLng);

                        float pixDistance = (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
                        AppLogger.debug(TAG, "distancePix = " + pixDistance + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtils.dp2px(32.0F, this));
                        if (pixDistance < DensityUtils.dp2px(32.0F, this)) {
                            AppLogger.debug(TAG, " >>> 合并poi");
                            pointList.add(def);
                            iterator.remove();
                            pointNum++;
                        }
                    }
                }

                // The icon reflects the anchor's label type and the number of people pulled into
                // this group.
                String iconName = getPointIconName(user.getIsVolunteer(), relationDef.getLabelType(), pointNum);
                if (!TextUtils.isEmpty(iconName)) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(getLabelPoint(iconName));
                    MarkerOptions overlayOptions = new MarkerOptions().position(latLng)
                            .icon(bitmapDescriptor)
                            .zIndex(10)
                            .draggable(false);
                    if (overlayOptions != null) {
                        Overlay overlay = baiduMap.addOverlay(overlayOptions);
                        // The grouped people travel with the marker in its extra-info bundle under
                        // the key list, where the marker click handler reads them back.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) pointList);
                        overlay.setExtraInfo(bundle);
                    }
                }

                // The loop ends once every person has been moved into some group.
                totalNum = relationDefArrayList.size();
            }
        }

    }

    private void initViews() {

        setHeaderText(mapTitle);
        showHeaderBackBtn(true);

        // The header's second icon opens the mode-specific popup menu.
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });

        // The label area consumes taps without doing anything.
        findViewById(R.id.interest_lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });

        findViewById(R.id.interest_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLabelManage();
            }

        });

        promptTextView = (TextView) findViewById(R.id.interest_promp_textview);
        labelViewGroup = (LableViewGroup) this.findViewById(R.id.interest_lable_group);
        labelViewGroup.setSingleLine(true);
        labelViewGroup.removeAllViews();
        labelViewGroup.setOnLabelLayout(new LableViewGroup.OnLabelLayoutListener() {

            @Override
            public void onLabelLayout(boolean choose) {
                // The group reports its layout state through this callback. The pull-out button is
                // shown while the reported flag is true and hidden otherwise, and repeated
                // identical reports are ignored.
                if (labelLayoutExpanded != choose) {
                    labelLayoutExpanded = choose;
                    pullOutButton.setVisibility(choose ? View.VISIBLE : View.GONE);
                } else {
                    return;
                }

            }
        });

        radioGroup = (RadioGroup) this.findViewById(R.id.interest_radiogroup);
        labelLayout = (RelativeLayout) this.findViewById(R.id.interest_lable_layout);
        noLabelLayout = (RelativeLayout) this.findViewById(R.id.interest_no_lable_layout);
        refreshButton = (TextView) findViewById(R.id.interest_refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes are limited to one per second. A refresh rebuilds the label names,
                // which in question mode re-runs the search, and marks the request so the response
                // shows a refreshed toast.
                long locTimeInterval = TimeUtils.getCurrentTimeMillis() - lastRefreshTime;
                if (locTimeInterval > 1000) {

                    updateLabelNames();

                    refreshRequested = true;
                    lastRefreshTime = TimeUtils.getCurrentTimeMillis();
                } else {
                    AppLogger.debug(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });

        pullOutButton = (PrintView) findViewById(R.id.interest_pullout_btn);
        pullOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local flag is true while the group is single-line. A tap while collapsed
                // expands the group and turns the arrow up; a tap while expanded collapses it.
                boolean expanded = labelViewGroup.isSingleLine();
                if (expanded) {
                    setLabelLayoutExpanded(true);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_up);
                } else {
                    setLabelLayoutExpanded(false);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
                }
            }
        });

        listButton = (PrintView) findViewById(R.id.interest_list_btn);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person list is offered only in question mode; in answer mode the tap does
                // nothing.
                if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
                    return;
                }

                if (finds != null && finds.size() > 0) {
                    Intent intent = new Intent(YouthQuoraMapActivity.this, InterestPersonListActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current results, the label names, the prompt text and the mode
                    // ordinal to the list screen.
                    bundle.putSerializable("relation_list", (Serializable) finds);
                    bundle.putStringArrayList("label_names", showLabelNames);
                    bundle.putString("text", promptTextView.getText().toString());
                    bundle.putInt("label_type", typeFlg.ordinal());
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    ToastUtils.showToastText(getApplicationContext(), "没有符合要求的人员");
                }

            }
        });

        // The starting radio button is checked before any change listener is attached, so this
        // does not run the switch logic; the labels are shown directly instead.
        if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
            RadioButton radioButton = (RadioButton) this.findViewById(R.id.interest_radio_do_well);
            radioButton.setChecked(true);

            showAnsLabels();
        } else {
            RadioButton interestDoWell = (RadioButton) this.findViewById(R.id.interest_radio_needs);
            interestDoWell.setChecked(true);
            showQuizLabels();
        }

        locationButton = (View) this.findViewById(R.id.label_location_btn);
        zoomInButton = (PrintButton) this.findViewById(R.id.label_zoomin_btn);
        zoomOutButton = (PrintButton) this.findViewById(R.id.label_zoomout_btn);
        // Location requests go through startLocation, which ignores taps within three seconds of
        // the last accepted one.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the zoom limit a toast is shown instead of animating; the limit is found by
                // exact float equality with the current zoom.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(YouthQuoraMapActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(YouthQuoraMapActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
        });


        RadioButton rb_need = (RadioButton) this.findViewById(R.id.interest_radio_needs);
        rb_need.setText("我要提问");

        RadioButton rb_do_well = (RadioButton) this.findViewById(R.id.interest_radio_do_well);
        rb_do_well.setText("专家特长");

        final TextView tv_need = (TextView) this.findViewById(R.id.interest_title_tv);

        // Only answer-mode users get the mode switch; question-only users see a fixed title
        // instead of the radio group.
        if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.interest_radio_needs:
                            // Switching to question mode clears the markers, points selectLabelIds
                            // at the question list, rebuilds the labels and saves the mode. The
                            // first such switch in this activity also asks the server for the
                            // question labels.
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }

                            selectLabelIds = quizSelectLabelIds;

                            typeFlg = LabelsDef.LabelType.YOUTH_QUIZ;
                            showQuizLabels();

                            // 保存当前标签类型
                            saveVolunteerLabelType(typeFlg);

                            if (firstNeedsSwitch) {
                                firstNeedsSwitch = false;
                                LabelApi.loadUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
                            }
                            break;
                        case R.id.interest_radio_do_well:

                            // Switching to answer mode mirrors the question branch using the
                            // answer list, and the server load again happens only on the first
                            // switch.
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }

                            selectLabelIds = ansSelectLabelIds;

                            typeFlg = LabelsDef.LabelType.YOUTH_ANS;

                            showAnsLabels();

                            // 保存当前标签类型
                            saveVolunteerLabelType(typeFlg);

                            if (firstDoWellSwitch) {
                                firstDoWellSwitch = false;
                                LabelApi.loadUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
                            }
                            break;
                    }

                    // Old results are dropped on every switch. updateLabelNames then starts a new
                    // search only when the new mode is question mode.
                    if (finds != null) {
                        finds.clear();
                    }

                    AppLogger.debug(TAG, "mSelectLabelIdList size = " + selectLabelIds.size());
                    updateLabelNames();
                }
            });

            radioGroup.setVisibility(View.VISIBLE);
            rb_do_well.setVisibility(View.VISIBLE);
            rb_need.setVisibility(View.VISIBLE);
            tv_need.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.GONE);
            rb_do_well.setVisibility(View.GONE);
            rb_need.setVisibility(View.GONE);
            // This is checked while no listener is attached, so no switch logic runs.
            rb_need.setChecked(true);

            tv_need.setVisibility(View.VISIBLE);
        }
    }

    private void loadSelectedLabels() {
        // Reads the cached labels for the current mode, asks LabelApi to reload them, points
        // selectLabelIds at the mode's list and then runs the first search through
        // updateLabelNames.
        if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
            ansLabelRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
            LabelApi.loadUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
            selectLabelIds = ansSelectLabelIds;
        } else if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {
            quizLabelRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
            LabelApi.loadUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
            selectLabelIds = quizSelectLabelIds;
        }

        updateLabelNames();
    }

    // 上次刷新时间
    private long lastRefreshTime = 0;
    // 是否由刷新按钮触发的请求
    private boolean refreshRequested = false;

    private void initMap() {
        // The waiting dialog stays up until onMapLoaded hides it.
        showWaittingDialog("地图加载中");
        baseMapView = (MapView) findViewById(R.id.interest_mapview);
        baiduMap = baseMapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        // 点击点点弹出人员列表
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true marks the tap as handled. The list comes from the bundle attached
                // in addPersonToMap.
                if (marker != null) {
                    Bundle extraInfo = marker.getExtraInfo();
                    List<LabelRelationDef> labelRelationDefs = (List<LabelRelationDef>) extraInfo.getSerializable("list");
                    showLabelListDialog(labelRelationDefs);
                }
                return true;
            }
        });

        // 隐藏缩放控件
        baseMapView.showZoomControls(false);

        MapStatus.Builder builder = new MapStatus.Builder();
        //设置缩放比例
        builder.zoom(14f);
        //给地图设置状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 显示完成, 获取底图projection
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hideWaittingDialog();

                // The projection is captured only once loading completes, which is what lets
                // addPersonToMap start grouping. Results that arrived earlier in finds are drawn
                // now.
                projection = baiduMap.getProjection();
                addPersonToMap(finds);
            }
        });


        // Holds the zoom last used for grouping; it starts at the full float value set above.
        currentZoom = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Only whole zoom levels trigger regrouping. Moving from 14.0 to 14.6 truncates to
                // 14 and changes nothing, while reaching 15.2 truncates to 15, differs and
                // redraws. Panning at the same zoom does not redraw here.
                int tempZoom = (int) mapStatus.zoom;

                AppLogger.debug(TAG, "tempZoom = " + tempZoom);
                if (currentZoom != tempZoom) {
                    currentZoom = tempZoom;
                    addPersonToMap(finds);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });

        // The last-locate time is reset so the first startLocation call passes the three-second
        // check.
        initLocation();

        lastLocateTime = 0L;
        startLocation();
    }

    // 初始化定位
    private void initLocation() {

        locationClient = new LocationClient(this);
        //设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);        //是否打开GPS
        option.setCoorType("bd09ll");       //设置返回值的坐标类型。
        // Address data is requested so that fixes carry the city code and city name used below.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("gbdjek");           //设置产品线名称。

        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                AppLogger.debug(TAG, "get onReceiveLocation");
                // Only the three accepted result types update anything. Every other result, and a
                // null one, still stops the client.
                if (location != null) {

                    // 161: 网络定位结果
                    // 61: GPS定位结果
                    // 68: 网络连接失败时,查找本地离线定位时对应的返回结果
                    if (61 == location.getLocType()
                            || 161 == location.getLocType()
                            || 68 == location.getLocType()) {

                        updateMyLocation(location.getLatitude(), location.getLongitude());

                        // 更新cityId及userLatitude等定位信息
                        AppLogger.debug(TAG, "city id = " + location.getCityCode());

                        // The position is uploaded only when it differs from the last known
                        // coordinates, which start from the stored profile.
                        if (userLatitude != location.getLatitude()
                                || userLongitude != location.getLongitude()) {
                            AppLogger.debug(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                            LocationUpdater.updatePosition(YouthQuoraMapActivity.this, getMyUid(), location.getCityCode(), location.getCity(), location.getLongitude(), location.getLatitude());
                        }

                        userLatitude = location.getLatitude();
                        userLongitude = location.getLongitude();

                        // 城市变化时更新城市编号并重新搜索
                        if (!TextUtils.isEmpty(location.getCityCode())) {
                            // A changed, non-empty city code becomes the new search city and the
                            // search is re-run; an empty code keeps the old city.
                            if (!TextUtils.equals(cityId, location.getCityCode())) {
                                cityId = location.getCityCode();
                                updateLabelNames();
                            }
                        }
                    }
                }

                // Each callback stops the client, so every fix is one-shot and the next
                // startLocation starts the client again.
                stopLocation();
            }
        });
    }

    private void checkRecommendLabels() {
        // The stored timestamp defaults to 0, so the first check always fetches.
        long lastTime = SecurityPreferences.getLong(YouthQuoraMapActivity.this, SecurityPreferences.userPrefsName, "get_goodat_or_need_recommend_labels_time", 0L);
        long currTime = TimeUtils.getCurrentTimeMillis();

        // 2 * 60 * 60 * 1000 ms is two hours, and within that window nothing is requested.
        // Responses arrive as WB_GET_RECOMMEND_LABEL_LIST events.
        if (currTime - lastTime > 2 * 60 * 60 * 1000) {
            AppLogger.debug(TAG, " loadAllRecommentLabels >>> today is not update");

            LabelApi.getRecommendLabelList(LabelsDef.LabelType.YOUTH_ANS);
            LabelApi.getRecommendLabelList(LabelsDef.LabelType.YOUTH_QUIZ);
        } else {
            AppLogger.debug(TAG, " loadAllRecommentLabels >>> today is updated");
        }
    }

    /**
     * 开始百度地图定位
     */
    private void startLocation() {
        AppLogger.debug(TAG, "enter startBaiDuMapLocation");
        // Calls within three seconds of the last accepted one are ignored.
        long locTimeInterval = TimeUtils.getCurrentTimeMillis() - lastLocateTime;

        if (locTimeInterval > 3 * 1000) {
            AppLogger.debug(TAG, "do startBaiDuMapLocation");
            // A running client is asked for a fresh fix; otherwise the client is started. Because
            // each fix stops the client, starting it is the common path.
            if (locationClient != null && locationClient.isStarted()) {
                int requestResult = locationClient.requestLocation();
                AppLogger.debug(TAG, "startBaiDuMapLocation >>> request  = " + requestResult);
            } else {
                locationClient.start();
            }

            lastLocateTime = TimeUtils.getCurrentTimeMillis();
        } else {
            AppLogger.debug(TAG, "locTimeInterval < 3 * 1000");
        }
    }

    /**
     * 停止百度地图定位
     */
    private void stopLocation() {
        AppLogger.debug(TAG, "do stopBaiDuMapLocation");

        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    private void showPopupMenu() {
        List<PopMenuItem> list = new ArrayList<>();
        // Question mode offers label management and my comments, and answer mode adds the
        // do-not-disturb item. The item positions feed openMenuItem's indices.
        if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {

            list.add(PopMenuItem.newItem("我的标签", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    openMenuItem(0);
                }
            }));
            list.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    openMenuItem(1);
                }
            }));

        } else if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {

            list.add(PopMenuItem.newItem("我的标签", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    openMenuItem(0);
                }
            }));
            list.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    openMenuItem(1);
                }
            }));
            list.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    openMenuItem(2);
                }
            }));
        }

        showPopupMenuView(list);
    }

    /**
     *  显示专家特长内容
     */
    private void showAnsLabels() {
        // Reloads the answer-mode labels from LabelApi each time and hides the prompt row, which
        // only question mode uses.
        ansLabelRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
        labelViewGroup.mSelectCount = 0;
        findViewById(R.id.interest_promp_lly).setVisibility(View.GONE);
        findViewById(R.id.interest_promp_line).setVisibility(View.GONE);

        // With labels present, the group is reset to collapsed and refilled. With none, the
        // empty-state layout is shown and the label layout and comment entry are hidden.
        if (ansLabelRelations != null && ansLabelRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            resetLabelViewGroup();
            addLabelViews(ansLabelRelations, LabelsDef.LabelType.YOUTH_ANS);

            AppLogger.debug(TAG, " good  Lable size :" + ansLabelRelations.size());
            findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.VISIBLE);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
            findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.GONE);
        }

        updatePromptText(typeFlg, false);
    }

    /**
     * 我要提问内容显示
     */
    private void showQuizLabels() {
        // The question view shows the prompt row and hides the answer-mode comment entry before
        // reloading the question labels.
        findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.GONE);
        findViewById(R.id.interest_promp_lly).setVisibility(View.VISIBLE);
        findViewById(R.id.interest_promp_line).setVisibility(View.VISIBLE);
        quizLabelRelations = LabelApi.findUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
        if (quizLabelRelations != null && quizLabelRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            resetLabelViewGroup();

            addLabelViews(quizLabelRelations, LabelsDef.LabelType.YOUTH_QUIZ);

            AppLogger.debug(TAG, " need Lable size :" + quizLabelRelations.size());
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }
        updatePromptText(typeFlg, false);
    }

    private void resetLabelViewGroup() {
        // Returns the group to its collapsed, non-editable state and points the pull-out arrow
        // down to match.
        labelViewGroup.mSelectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
    }

    private void openLabelManage() {
        Intent intent = new Intent(this, YouthQuoraLabelManageActivity.class);
        // Uses request code 1; the reply is handled in onActivityResult.
        intent.putExtra(LableManageActivity.LABEL_TYPE_EXTRA, typeFlg.ordinal());
        startActivityForResult(intent, 1);
    }

    private void saveSelectedLabelIds() {
        // Ids are joined with commas, so a and b become a,b once the trailing comma is removed. A
        // null or empty list stores the empty string, which loadSavedLabelIds treats as no
        // selection.
        if (quizSelectLabelIds != null && quizSelectLabelIds.size() > 0) {
            // 存Need
            StringBuffer tempBuf = new StringBuffer();
            for (int i = 0; i < quizSelectLabelIds.size(); i++) {
                tempBuf.append(quizSelectLabelIds.get(i));
                tempBuf.append(",");
            }
            tempBuf.deleteCharAt(tempBuf.length() - 1);
            AppLogger.debug(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + tempBuf.toString());
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_quiz_ids", "");
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_quiz_ids", tempBuf.toString());
        } else {
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_quiz_ids", "");
        }
    }

    private void loadSavedLabelIds() {
        String tempStr = null;

        // Splits the stored comma list and appends each id, so callers clear the list first; an
        // empty value empties it.
        tempStr = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_quiz_ids", "");
        if (!TextUtils.isEmpty(tempStr)) {
            String[] tempArray = tempStr.split(",");
            for (int i = 0; i < tempArray.length; i++) {
                quizSelectLabelIds.add(tempArray[i]);
            }
        } else {
            quizSelectLabelIds.clear();
        }
    }

    private void clearSelectedLists() {
        // Clears each list in place, so whichever per-mode list selectLabelIds references is
        // emptied too.
        if (selectLabelIds != null) {
            selectLabelIds.clear();
        }

        if (ansSelectLabelIds != null) {
            ansSelectLabelIds.clear();
        }

        if (quizSelectLabelIds != null) {
            quizSelectLabelIds.clear();
        }
    }

    /**
     * 更新标签列表
     */
    private void updateLabelNames() {

        // Reuses one name list instance because PointerAdapter keeps this same reference.
        if (showLabelNames == null) {
            showLabelNames = new ArrayList<>();
        } else {
            showLabelNames.clear();
        }

        if (selectLabelIds.size() > 0) {
            // Ids with no label found for the current mode are skipped, so the name list can be
            // shorter than the id list.
            for (int i = 0; i < selectLabelIds.size(); i++) {
                LabelsDef label = LabelApi.findLabel("", selectLabelIds.get(i), typeFlg);
                if (label != null) {
                    showLabelNames.add(label.getLabelName());
                }
            }
        }

        // 仅"我要提问"时按标签随机获取解答者
        if (LabelsDef.LabelType.YOUTH_QUIZ != typeFlg) {
            return;
        }

        // Searches for answer-type users matching the names in cityId, passing 30, false and null
        // as the remaining arguments. The reply arrives as a WB_GET_LABEL_USER_LIST_RANDOM event,
        // and an empty name list is still sent.
        LabelApi.getLabelUserListRandom(LabelsDef.LabelType.YOUTH_ANS, showLabelNames, 30, cityId, false, null);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private float currentZoom;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.debug(TAG, "onActivityResult");

        // Result code 6 from the label manager reloads everything: the lists are cleared, the
        // saved question ids are read back, the mode's labels are rebuilt, selectLabelIds is
        // repointed and the search is re-run. Other result codes are ignored.
        if (resultCode == 6) {
            AppLogger.debug(TAG, "resultCode = lable_manage_result_code");
            clearSelectedLists();
            loadSavedLabelIds();

            if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
                selectLabelIds = ansSelectLabelIds;

            } else {
                if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {
                    showQuizLabels();
                    selectLabelIds = quizSelectLabelIds;

                }
            }

            updateLabelNames();
        }
    }

    @Override
    public void onBackPressed() {
        // The selections are saved after super, which only requests finishing, so the write still
        // runs.
        super.onBackPressed();
        saveSelectedLabelIds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_activity);

        // Registered before initialisation so that events posted during startup reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        // Order matters here. initData sets typeFlg and the lists that initViews reads, initViews
        // finds the views that the label and map code use, and loadSelectedLabels needs those
        // lists before it searches.
        initData();
        initViews();
        initMap();

        loadSelectedLabels();
        checkRecommendLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view before leaving the event bus.
        baseMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to this method on the main thread, so the UI can be updated
     * directly.
     */
    public void onEventMainThread(WbEvent event) {
        // Label add and fetch events rebuild the labels for the current mode; a removal does so
        // only when its code is 200.
        if (WbEvent.ActionType.WB_ADD_LABEL == event.getAction()) {
            if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
            } else if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {
                showQuizLabels();
            }

        } else if (WbEvent.ActionType.WB_GET_LABELS == event.getAction()) {
            if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
            } else if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {
                showQuizLabels();
            }

        } else if (WbEvent.ActionType.WB_REMOVE_LABEL == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (typeFlg == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
            } else if (typeFlg == LabelsDef.LabelType.YOUTH_QUIZ) {
                showQuizLabels();
            }

        } else if (WbEvent.ActionType.WB_GET_LABEL_USER_LIST_RANDOM == event.getAction()) {
            // A failed search shows the not-found prompt, empties finds and then falls through to
            // clear the map.
            if (event.getCode() != 200) {
                updatePromptText(typeFlg, true);
                if (finds != null) {
                    finds.clear();
                }
            } else if (event.getPayload() != null && event.getPayload() instanceof List) {
                // On success, finds becomes the event's own list and is drawn at once. A non-empty
                // list updates the prompt, shows the refresh toast once if the refresh button
                // asked for it, and returns before the map is cleared.
                finds = (List<LabelRelationDef>) event.getPayload();
                addPersonToMap(finds);
                AppLogger.debug(TAG, "wb_get_label_user_list_random size = " + finds.size());
                if (finds != null && finds.size() > 0) {

                    updatePromptText(typeFlg, false);

                    if (refreshRequested) {
                        refreshRequested = false;
                        ToastUtils.showToastText(this, "已刷新人员列表");
                    }
                    return;
                }

                // An empty list or a non-list payload ends as not found, and the final call wipes
                // the markers.
                updatePromptText(typeFlg, true);
                if (finds != null) {
                    finds.clear();
                }
            } else {
                updatePromptText(typeFlg, true);
                if (finds != null) {
                    finds.clear();
                }
            }

            addPersonToMap(null);
        } else if (WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // Only ContentValues payloads from successful responses are stored.
            if (event.getPayload() == null || !(event.getPayload() instanceof ContentValues)) {
                return;
            }

            ContentValues values = (ContentValues) event.getPayload();
            if (values != null) {
                // 存储智能推荐标签
                int labelType = values.getAsInteger("label_type");
                String labels = values.getAsString("recommend_label");
                if (LabelsDef.LabelType.YOUTH_ANS.ordinal() == labelType) {
                    SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "youth_ans_recommend_labels", labels);
                } else {
                    if (LabelsDef.LabelType.YOUTH_QUIZ.ordinal() == labelType) {
                        SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "youth_quiz_recommend_labels", labels);
                    } else {
                        return;
                    }
                }
                SecurityPreferences.putLong(this, SecurityPreferences.userPrefsName, "youth_ans_recommend_labels_time", TimeUtils.getCurrentTimeMillis());
            }
        } else if (WbEvent.ActionType.WB_YOUTH_QUORA_USER_BANNED == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // The ban dialog appears only when this screen or one of its related screens is in
            // front, and it is attached to whichever of them is current. Confirming it closes this
            // map activity.
            if (AppContext.currentActivity == this
                    || AppContext.currentActivity instanceof YouthQuoraLabelManageActivity
                    || AppContext.currentActivity instanceof InterestPersonListActivity
                    || AppContext.currentActivity instanceof MyCommentListActivity
                    || AppContext.currentActivity instanceof InterestDisturbSetActivity) {
                if (event.getPayload() != null && event.getPayload() instanceof Boolean) {
                    boolean banned = (Boolean) event.getPayload();
                    if (banned) {
                        DialogUtil.showTuanFailure(AppContext.currentActivity, 4, "温馨提示", "您已被禁言，不能使用此功能", new DialogUtil.ActionListener() {
                            @Override
                            public void onActionConfirmed() {
                                YouthQuoraMapActivity.this.finish();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle: it is paused before super here and resumed
        // after super in onResume.
        baseMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseMapView.onResume();
        // Each resume re-checks the ban; the answer arrives as a WB_YOUTH_QUORA_USER_BANNED event.
        LabelApi.checkYouthQuoraUserBanned();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Backs the cluster dialog's ListView with one row per grouped person, showing avatar, name,
     * distance, praise count and labels. Tapping the avatar opens the profile and tapping the row
     * opens a chat.
     */
    private class PointerAdapter extends BaseAdapter {

        private List<LabelRelationDef> labelRelations;
        private List<String> labelStrs;
        private ListView listView;
        private Activity context;
        private LayoutInflater mInflater;

        /**
         * The lists are kept by reference, and labelStrs is the activity's shared name list.
         */
        public PointerAdapter(Activity context, List<LabelRelationDef> list, List<String> labelStrs, ListView lv) {
            this.labelRelations = list;
            this.labelStrs = labelStrs;
            this.listView = lv;
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (labelRelations != null) {
                return labelRelations.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (labelRelations != null) {
                return labelRelations.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through the ViewHolder tag, so their fields are rebound below for
            // each position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_with_lable, listView, false);

                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.list_item_with_lable_avatar);
                holder.distanceView = (TextView) convertView
                        .findViewById(R.id.list_item_with_lable_distance);
                holder.praiseView = (TextView) convertView
                        .findViewById(R.id.list_item_with_lable_good_tv);

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.list_item_with_lable_name);
                holder.labelGroupView = (LableViewGroup) convertView
                        .findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteerView = (TextView) convertView.findViewById(R.id.list_item_with_lable_volunteer);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final LabelRelationDef def = labelRelations.get(position);
            LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(def.getLabelType());

            final UserInfoDef user = def.getUserInfoDef();

            if (user != null) {

                ImageDisplayHelper.displayWithMode(1, user.getAvatarThumbnailUrl(), holder.avatarView);
                holder.nameView.setText(user.getNickname());

                holder.volunteerView.setVisibility(View.GONE);
            }

            if (def != null) {
                // Distances of 1000 or more show kilometres to one decimal: 2345 becomes 23.45,
                // rounds to 23 and shows 2.3 km. Smaller values are truncated to whole metres, so
                // 850.7 shows 850 m.
                if (def.getDistance() >= 1000) {
                    double dis = Math.round(def.getDistance() / 1000.0 * 10);
                    holder.distanceView.setText(dis / 10 + " km");
                } else {
                    holder.distanceView.setText(def.getDistance().intValue() + " m");
                }

                holder.distanceView.setVisibility(View.VISIBLE);

                String praisecount = "" + def.getPraiseCount();
                // Praise counts above 999 are capped at the text 999+.
                if (def.getPraiseCount() > 999) {
                    praisecount = "999+";
                }
                holder.praiseView.setText(praisecount);
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }

            // Labels that match a selected name are moved toward the front and others are
            // appended. With selected names x, y and labels z, y, x: z is appended; y goes to
            // index 0 because its name index 1 exceeds insertIndex 0; then x also goes to index 0,
            // giving x, y, z.
            String[] labels = def.getLabelNames().split(",");
            holder.labelGroupView.setSingleLine(true);
            // The group is emptied first because a recycled row still holds the previous person's
            // labels.
            holder.labelGroupView.removeAllViews();
            if (labels != null && labels.length > 0) {
                int insertIndex = 0;
                for (String label : labels) {
                    if (TextUtils.isEmpty(label)) {
                        continue;
                    }

                    LabelView lv = LabelView.createSmallTypedLabel(context, labelType,
                            label);
                    if (labelStrs != null && labelStrs.contains(label)) {
                        if (labelStrs.indexOf(label) <= insertIndex){
                            holder.labelGroupView.addView(lv, labelStrs.indexOf(label));
                        } else{
                            holder.labelGroupView.addView(lv, insertIndex);
                        }

                        insertIndex++;
                    } else {
                        holder.labelGroupView.addView(lv);
                    }
                }
            }

            // Avatar taps open the person's profile and row taps start a one-to-one chat, both
            // passing the map entry type.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        AppNavigator.openPersonDetail(YouthQuoraMapActivity.this, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (user != null) {
                        O2OSessionActivity1.startChat(context, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView volunteerView;
            TextView distanceView;
            TextView praiseView;
            LableViewGroup labelGroupView;
        }

    }
}
