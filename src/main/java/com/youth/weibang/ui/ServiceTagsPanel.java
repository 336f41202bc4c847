/*
 * Shows service tags in a bottom step drawer and reports which tag the user taps. Two results
 * arrive through onEvent: nearby hot tags, as a JSON string with data.tags, and system tags, as a
 * JSON object with tags. Both end in mergeHotTags, which appends each system tag not already in
 * hotTags and renders the merged list. Rendering resets selection, marks the tag equal to
 * selectedKey and rebuilds the tag views. After one second it shows the arrow only when tags wrap
 * past two rows. The arrow and the header step the drawer through its positions, and atTop decides
 * whether the tag list may scroll.
 */
package com.youth.weibang.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.BottomStepDrawerLayout;
import com.youth.weibang.widget.ServiceKeyBinder;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ServiceTagsPanel {
    /**
     * Values for displayMode, which tells refreshTags which list to redraw.
     */
    private static final int SERVICE_KEY_TYPE_HOT = 1;//热门类型
    private static final int SERVICE_KEY_TYPE_SYSTEM = 2;//系统类型

    private BaseActivity activity;
    private List<OrgServiceHotDef> serviceTags;//系统标签
    private List<OrgServiceHotDef> hotTags;//热门标签
    private View headerLayout;
    private PrintView arrowView;
    private TextView titleView;
    private View bottomView;
    private BottomStepDrawerLayout drawerLayout;
    private ScrollView tagScrollView;
    private ServiceKeyViewContainer tagContainer;
    private ServiceKeyBinder keyViewFactory;
    private int displayMode = SERVICE_KEY_TYPE_HOT;//显示类型
    /**
     * Name of the tag to mark as selected. showSystemTags, showHotTags and refreshTags set it
     * before rendering, and it is compared by exact string match.
     */
    private String selectedKey = "";
    /**
     * Only onCollapsed sets this true, and the two step callbacks set it false. While it is false,
     * the scroll view's touch listener consumes every touch, so the tag list cannot scroll.
     */
    private boolean atTop = false;
    private ServiceTagListener listener;

    /**
     * Views are looked up on the activity, so its content view must already hold these ids before
     * construction. The panel starts hidden.
     */
    ServiceTagsPanel(BaseActivity baseActivity){
        activity = baseActivity;
        serviceTags = new ArrayList<>();
        hotTags = new ArrayList<>();
        initViews();
    }

    public static ServiceTagsPanel create(BaseActivity baseActivity){
        return new ServiceTagsPanel(baseActivity);
    }

    /**
     * 处理系统标签结果
     * @param object
     */
    private void handleSystemTagsResult(Object object){
        Timber.i("getSystemtTagsApiResult >>> ");
        // The payload is cast to JSONObject. Each element of its "tags" array becomes a tag that
        // holds only the "tag" string as its name. The list is rebuilt in place and then merged,
        // so a system result also redraws the hot list.
        JSONObject jsonObject = (JSONObject) object;
        JSONArray sysTagArr = JsonUtil.getJsonArray(jsonObject, "tags");
        if(serviceTags == null){
            serviceTags = new ArrayList<>();
        }else{
            serviceTags.clear();
        }
        for(int i=0; i<sysTagArr.length(); i++){
            JSONObject tagObj = JsonUtil.getJsonObjectAt(sysTagArr, i);
            String serviceName = JsonUtil.getString(tagObj, "tag");
            OrgServiceHotDef servicHotTag = new OrgServiceHotDef();
            servicHotTag.setServiceName(serviceName);
            serviceTags.add(servicHotTag);
        }
        mergeHotTags();
    }

    /**
     * 清除已选择标签状态
     * @param hotTagList 标签列表
     */
    private void clearSelectedTags(List<OrgServiceHotDef> hotTagList){
        Timber.i("clearSelectTagStatus >>> ");
        // Each tag is unselected and its count reset to 1. Null or empty lists are returned
        // untouched.
        if(null == hotTagList || hotTagList.size() <= 0){
            return;
        }
        for(OrgServiceHotDef hotTag : hotTagList){
            hotTag.setSelected(false);
            hotTag.setCount(1);
        }
    }

    private void showTagViews(final List<OrgServiceHotDef> tagList, int type){
        Timber.i("addServiceKeyViews >>> ");
        // displayMode changes even when tagList is empty. In that case the old views stay in the
        // container, and only the arrow check runs.
        displayMode = type;
        setSelectedTag(tagList);
        if(null != tagContainer && null != tagList && tagList.size() > 0){
            tagContainer.removeAllViews();
            for (final OrgServiceHotDef service : tagList) {
                keyViewFactory.addService(service).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != listener){
                            listener.onTagSelected(service.getServiceName());
                        }
                    }
                });
            }
            tagContainer.requestLayout();
        }
        // The new Handler uses the calling thread's Looper. The one-second delay lets the
        // container lay out before its row count is read. For example, tags filling 3 rows show
        // the arrow, and 2 rows hide it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟后根据行数决定是否显示箭头
                int rowCount = tagContainer.getRowCount();
                Timber.i("addServiceKeyViews >>> rowCount = %s", rowCount);
                if(rowCount > 2){
                    arrowView.setVisibility(View.VISIBLE);
                }else{
                    arrowView.setVisibility(View.GONE);
                }
            }
        }, 1000L);
    }

    private void setSelectedTag(List<OrgServiceHotDef> tagList){
        Timber.i("setSelectTagStatus >>> ");
        clearSelectedTags(tagList);
        if(tagList != null && tagList.size() > 0){
            for(OrgServiceHotDef hotTag : tagList){
                // Only the first tag whose name equals selectedKey is marked; the loop stops
                // there.
                if(TextUtils.equals(hotTag.getServiceName(), selectedKey)){
                    hotTag.setSelected(true);
                    break;
                }
            }
        }
    }

    private void initViews(){
        headerLayout = activity.findViewById(R.id.map_service_tags_uplayout);
        arrowView = (PrintView) activity.findViewById(R.id.map_service_tags_arrow);
        titleView = (TextView) activity.findViewById(R.id.map_service_tags_textview);
        bottomView = activity.findViewById(R.id.map_service_bottom_view);
        drawerLayout = (BottomStepDrawerLayout) activity.findViewById(R.id.map_service_tags_drawer_layout);
        tagContainer = (ServiceKeyViewContainer) activity.findViewById(R.id.map_service_tags_container);
        keyViewFactory = new ServiceKeyBinder(activity, tagContainer);
        tagScrollView = (ScrollView) activity.findViewById(R.id.map_service_tags_sv);
        tagScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the ScrollView scrolls only while atTop is
                // true.
                return !atTop;
            }
        });
        // The two drawer stops are 104dp and 306dp in pixels, plus 2 px each. The drawer starts
        // disabled and the bottom view hidden until a hot-tags result arrives.
        drawerLayout.setFirstHeight(DensityUtils.dpToPx(104.0F, activity) + 2);
        drawerLayout.setSecondHeight(DensityUtils.dpToPx(306.0F, activity) + 2);
        drawerLayout.setDrawerEnable(false);
        setPanelVisible(false);
        bindDrawerListeners();
    }

    private void bindDrawerListeners(){
        drawerLayout.setPositionChangeListener(new BottomStepDrawerLayout.DrawerPositionListener() {
            @Override
            public void onOffsetChanged(int offset) {

            }

            @Override
            public void onFirstStepReached(int position) {
                Timber.i("========== onReachFirstHeight");
                arrowView.setIconText(R.string.wb_gonggao_up);
                if(null != listener){
                    listener.onDrawerExpanded(false);
                }
                atTop = false;
            }

            @Override
            public void onSecondStepReached(int position) {
                Timber.i("+================ onReachSecondHeight ");
                arrowView.setIconText(R.string.wb_gonggao_up);
                if(null != listener){
                    listener.onDrawerExpanded(false);
                }
                atTop = false;
            }

            @Override
            public void onCollapsed(int position) {
                Timber.i("+================ onReachTopPosition ");
                arrowView.setIconText(R.string.wb_gonggao_down);
                if(null != listener){
                    listener.onDrawerExpanded(true);
                }
                atTop = true;
            }
        });

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 goes to the second step and position 1 collapses the drawer. From
                // position 2 the list scrolls back to the top before the first step is shown.
                // Other positions are ignored.
                if(drawerLayout.getCurrentPosition() == 0){
                    drawerLayout.showSecondStep();
                }else if(drawerLayout.getCurrentPosition() == 1){
                    drawerLayout.collapseDrawer();
                }else if(drawerLayout.getCurrentPosition() == 2){
                    tagScrollView.smoothScrollTo(0,0);
                    drawerLayout.showFirstStep();
                }
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps act only while the arrow is visible, which means the tags span more
                // than two rows. They then follow the same cycle as the arrow.
                if(arrowView.getVisibility() != View.VISIBLE){
                    return;
                }
                if(drawerLayout.getCurrentPosition() == 0){
                    drawerLayout.showSecondStep();
                }else if(drawerLayout.getCurrentPosition() == 1){
                    drawerLayout.collapseDrawer();
                }else if(drawerLayout.getCurrentPosition() == 2){
                    tagScrollView.smoothScrollTo(0,0);
                    drawerLayout.showFirstStep();
                }
            }
        });
    }

    /**
     * 合并热门和系统标签
     */
    private void mergeHotTags(){
        Timber.i("merageHotTagList >>> ");
        // Merging runs only when both lists are non-empty, and hotTags.contains relies on
        // OrgServiceHotDef.equals to skip duplicates. The hot list is drawn either way.
        if(null != hotTags && hotTags.size() > 0 && null != serviceTags && serviceTags.size() > 0){
            for(OrgServiceHotDef servicHotTag : serviceTags){
                if(hotTags.contains(servicHotTag)){
                    continue;
                }
                hotTags.add(servicHotTag);
            }
        }

        showTagViews(hotTags, SERVICE_KEY_TYPE_HOT);
    }

    /**
     * 显示附近热点标签
     * @param result
     */
    private void handleNearHotTags(String result){
        Timber.i("getNearHotTagsApiResult >>> ");
        // An empty result leaves the current hot list as it is. Otherwise the list is replaced by
        // the parsed data.tags array. A null parse becomes an empty list, so later size checks
        // keep working.
        if(TextUtils.isEmpty(result)){
            return;
        }
        if(null != hotTags){
            hotTags.clear();
        }
        JSONObject hotTagsObject = JsonUtil.parseJsonObject(result);
        JSONObject dataObject = JsonUtil.getJsonObject(hotTagsObject, "data");
        JSONArray arrayTags = JsonUtil.getJsonArray(dataObject, "tags");
        hotTags = OrgServiceHotDef.parseArray(arrayTags);
        if(hotTags == null){
            hotTags = new ArrayList<>();
        }
        mergeHotTags();
    }

    public int getCurrentPosition(){
        return drawerLayout.getCurrentPosition();
    }

    public void setListener(ServiceTagListener serviceTagListener){
        listener = serviceTagListener;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setPanelVisible(boolean visible){
        drawerLayout.setDrawerEnable(visible);
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void moveDrawerToTop(){
        drawerLayout.showFirstStep();
    }

    public void showSystemTags(String key){
        Timber.i("showSystemTags >>> key = %s", key);
        // selectedKey is stored even when the list is empty, so it applies at the next render.
        selectedKey = key;
        if(null != serviceTags && serviceTags.size() > 0){
            showTagViews(serviceTags, SERVICE_KEY_TYPE_SYSTEM);
        }
    }

    public int getHotTagCount(){
        if(null != hotTags){
            return hotTags.size();
        }
        return 0;
    }

    public void showHotTags(String key){
        Timber.i("showHotTags >>> key = %s", key);
        selectedKey = key;
        if(null != hotTags && hotTags.size() > 0){
            showTagViews(hotTags, SERVICE_KEY_TYPE_HOT);
        }
    }

    public void refreshTags(String selected){
        selectedKey = selected;
        // Redraws whichever list was shown last, with the new selection.
        if(SERVICE_KEY_TYPE_HOT == displayMode){
            showTagViews(hotTags, SERVICE_KEY_TYPE_HOT);
        }else if(SERVICE_KEY_TYPE_SYSTEM == displayMode){
            showTagViews(serviceTags, SERVICE_KEY_TYPE_SYSTEM);
        }
    }

    public boolean hasTag(String tag){
        if(TextUtils.isEmpty(tag)){
            return false;
        }
        // Searches hotTags only. Once both results have been merged, that list also holds the
        // system tags.
        if(null != hotTags && hotTags.size() > 0){
            for(OrgServiceHotDef hotTag : hotTags){
                if(TextUtils.equals(hotTag.getServiceName(), tag)){
                    return true;
                }
            }
        }
        return false;
    }

    public void onEvent(WbEvent event){
        if(WbEvent.ActionType.WB_GET_NEAR_HOT_TAGS_API == event.getAction()){
            // Results with a code other than 200 are dropped. A successful hot-tags result makes
            // the panel visible even without a payload. A system-tags result never changes
            // visibility.
            if(event.getCode() != 200){
                return;
            }
            if(null != event.getPayload()){
                handleNearHotTags((String) event.getPayload());
            }
            setPanelVisible(true);
        }else if(WbEvent.ActionType.WB_GET_ORG_SERVICE_TAGS_API == event.getAction()){
            if(event.getCode() != 200){
                return;
            }
            if(null != event.getPayload()){
                handleSystemTagsResult(event.getPayload());
            }
        }
    }

    /**
     * onTagSelected carries the tapped tag's name. onDrawerExpanded gets true from onCollapsed and
     * false from the two step callbacks.
     */
    public interface ServiceTagListener{
        void onTagSelected(String key);
        void onDrawerExpanded(boolean expanded);
    }
}
