/*
 * Shows a tree of administrative regions and lets the user pick one to send back to the caller.
 * onCreate registers with EventBus before initData sends the region request, so the handler is
 * already listening when the reply is posted. onEventMainThread hands the reply's JSON to
 * loadRegions, which builds up to three levels of entries with buildRegionList and installs them
 * in the floating-group list. Each group or child click stores an id and a comma-joined name path
 * through setAdministrativeLevel. The header's OK button then sends that pair either as an event
 * or as the activity result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ExpandableGroupAdapter;
import com.youth.weibang.adapter.ProfessionAdapter;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.common.WbEvent.ActionType;
import com.youth.weibang.module.OrgChatManager;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapter;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 设置行政级别
 */
public class OrgAdminRegionActivity extends BaseActivity {

    public static final String TAG = "OrgAdminRegionActivity";

    /**
     * The list is bound only after the region reply arrives, so until then it has no adapter.
     */
    private FloatingGroupExpandableListView expandableListView;
    /**
     * The inner adapter that holds the region groups; the click listeners collapse and expand
     * through it and read nodes back from it.
     */
    private ExpandableGroupAdapter adapter = null;
    /**
     * Wraps adapter so the list can show its floating group headers; this wrapper is what the list
     * is given.
     */
    private FloatingGroupAdapter wrapperAdapter = null;

    /**
     * Read from the intent in initData; none of the methods here reads it afterwards.
     */
    private String selectValue = "";
    private String orgId = "";
    private String activityName = "";
    /**
     * Maps a third-level region id to its "i,j,k" index path; it is created in initData, before
     * any reply can fill it.
     */
    private HashMap<String, String> childPathMap = null;
    /**
     * Starts false and is turned true by the first click; no code here sets it back, so later
     * clicks always expand one entry after collapsing all.
     */
    private boolean expandAll = false;
    /**
     * regionName and regionId hold the latest clicked entry; both stay empty if OK is pressed
     * before any click.
     */
    private String regionName = "";
    private String regionId = "";

    /**
     * Reads the caller's values and starts the region request; it must run after EventBus
     * registration and before any reply is handled.
     */
    private void initData() {

        Intent i = getIntent();
        if (i != null) {
            selectValue = i.getStringExtra("intent_select_value");
            orgId = i.getStringExtra("intent_org_id");
            activityName = i.getStringExtra("activity_name");
        }

        childPathMap = new HashMap<String, String>();
        // The waiting dialog shown next is hidden when the reply event arrives or when the
        // activity is destroyed.
        OrgApi.getSysAdministrationCollectionByPerson(getMyUid());
        showWaittingDialog();
    }

    /**
     * Sets up the header, where the OK button returns the current regionId and regionName.
     */
    private void initView() {

        setHeaderText("设置行政级别");
        showHeaderBackBtn(true);
        expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.expandableList);

        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // With no activity_name extra the OK press does nothing and the screen stays
                    // open.
                    if (!TextUtils.isEmpty(activityName)) {
                        // The selection is either broadcast as an event or returned as the activity result
                        if (TextUtils.equals(activityName, OrgChatManager.ACTIVITY_KEY)) {

                            ContentValues values = new ContentValues();
                            values.put("intent_select_value", regionId);
                            values.put("selece_id", regionId);
                            values.put("selece_desc", regionName);
                            values.put("intent_org_id", orgId);
                            WbEvent.postPayload(ActionType.WB_SELECT_ADMINISTRATIVE, values);
                            OrgAdminRegionActivity.this.finish();
                        } else {
                            // Class.forName throws if activityName is not a loadable class; the
                            // catch below then only prints the error, and the screen is not
                            // finished.
                            Intent i = new Intent(OrgAdminRegionActivity.this, Class.forName(activityName));
                            i.putExtra("intent_select_value", regionId);
                            i.putExtra("selece_id", regionId);
                            i.putExtra("selece_desc", regionName);
                            i.putExtra("intent_org_id", orgId);
                            OrgAdminRegionActivity.this.setResult(Activity.RESULT_OK, i);
                            OrgAdminRegionActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        // OK stays hidden until a group in the loaded list is clicked, so a choice exists before
        // it can be confirmed.
        setHeaderRightVisible(false);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The superclass handler is called first, and finish is then called on the activity as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceindustry);

        // Registering before initData means the reply to the request sent there cannot reach an
        // unregistered activity.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops replies from reaching a destroyed activity; the dialog is
        // hidden in case the request never answered.
        EventBus.getDefault().unregister(this);

        hideWaittingDialog();
    }

    /**
     * 网络请求 回调
     */
    public void onEventMainThread(final WbEvent event) {

        ActionType action = event.getAction();

        if (WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG == action) {
            hideWaittingDialog();

            // Any code other than 200 shows an error toast and leaves the list empty.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "获取行政区域数据失败");
                return;
            }

            if (event.getPayload() != null) {
                // The payload is the reply's data object; its JSON text is parsed.
                loadRegions(event.getPayload().toString());
            }
        }
    }

    /**
     * Ignores a blank payload, then builds the tree and replaces any adapter set earlier with a
     * new one.
     */
    private void loadRegions(String entityValue) {

        if (StringUtils2.isBlank(entityValue)) {
            return;
        }

        List<ExpandableGroupAdapter.GroupEntry> regionList = buildRegionList(entityValue);
        // The two listener fields are passed in, so the adapter may call them for group and child
        // clicks inside its rows.
        adapter = new ExpandableGroupAdapter(
                this,
                childClickListener,
                groupClickListener,
                "");
        adapter.setGroups(regionList);
        wrapperAdapter = new FloatingGroupAdapter(adapter);
        expandableListView.setAdapter(wrapperAdapter);
        // This list-level listener, not the groupClickListener field, handles taps on group rows
        // of the list itself.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Reveals the OK button once the user has picked any top-level region.
                OrgAdminRegionActivity.this.setHeaderRightVisible(true);

                if (!expandAll) {
                    expandAll = !expandAll;
                }

                // Collapsing everything first keeps only the clicked group open.
                adapter.collapseAll();
                adapter.setGroupExpanded(groupPosition, expandAll);
                adapter.notifyDataSetChanged();

                ExpandableGroupAdapter.GroupEntry superTreeNode = (ExpandableGroupAdapter.GroupEntry) adapter.getGroup(groupPosition);
                if (null != superTreeNode) {

                    String title = (String) superTreeNode.title;
                    Timber.i("superTreeNode.title = %s", title);

                    // A top-level pick stores the group's id and its bare name, with no path
                    // prefix.
                    setAdministrativeLevel(superTreeNode.tag.toString(), title);
                }

                // Returning false leaves the click unconsumed, so the list's default group
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Handles group clicks for a ProfessionAdapter, storing the node's value as the id and its
     * full hint path as the name.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            // Casts the clicked list's adapter to ProfessionAdapter; that cast throws
            // ClassCastException unless the list holds one.
            ProfessionAdapter treeAdapter = (ProfessionAdapter) parent.getExpandableListAdapter();

            if (!expandAll) {
                expandAll = !expandAll;
            }

            adapter.collapseAll();
            treeAdapter.setGroupExpanded(groupPosition, expandAll);

            adapter.notifyDataSetChanged();

            ProfessionAdapter.ProfessionNode superTreeNode = (ProfessionAdapter.ProfessionNode) treeAdapter.getGroup(groupPosition);
            if (null != superTreeNode) {

                setAdministrativeLevel(superTreeNode.value.toString(), superTreeNode.hint);
            }

            return false;
        }
    };

    /**
     * Same steps as groupClickListener, but for child rows; it expands the clicked child and reads
     * its node with getChild.
     */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            ProfessionAdapter treeAdapter = (ProfessionAdapter) parent.getExpandableListAdapter();

            if (!expandAll) {
                expandAll = !expandAll;
            }

            adapter.collapseAll();
            // collapseAll runs on the activity's adapter, while the expand runs on the clicked
            // list's treeAdapter.
            treeAdapter.setChildExpanded(groupPosition, childPosition, expandAll);

            adapter.notifyDataSetChanged();

            // For a second-level node the stored name is like "A,B"; for a third-level one it is
            // like "A,B,C".
            ProfessionAdapter.ProfessionNode superTreeNode = (ProfessionAdapter.ProfessionNode) treeAdapter.getChild(groupPosition, childPosition);
            if (null != superTreeNode) {

                setAdministrativeLevel(superTreeNode.value.toString(), superTreeNode.hint);
            }

            return false;
        }
    };

    /**
     * 设置行政级别
     */
    private void setAdministrativeLevel(String administrativeId, String administrativeName) {

        Timber.i("setAdministrativeLevel administrativeId = %s adminRegionName = %s", administrativeId, administrativeName);

        // Only records the choice; nothing is sent until OK is pressed.
        this.regionId = administrativeId;
        this.regionName = administrativeName;
    }

    /**
     * Turns the reply's nested "childs" arrays into groups (level one), children (level two) and
     * grandchildren (level three); any deeper levels are ignored.
     */
    private List<ExpandableGroupAdapter.GroupEntry> buildRegionList(String entityValue) {

        List<ExpandableGroupAdapter.GroupEntry> superList = new ArrayList<ExpandableGroupAdapter.GroupEntry>();
        if (StringUtils2.isBlank(entityValue)) return superList;

        JSONArray allJsArray = JsonUtil.getJsonArray(entityValue, "childs");
        // A missing or empty top-level "childs" array yields an empty list, so the screen shows no
        // groups.
        if (allJsArray == null || allJsArray.length() <= 0) return superList;

        for (int i = 0; i < allJsArray.length(); i++) {

            // Each path part is the entry's index within its own array, starting at 0.
            String parentPath = i + "";

            ExpandableGroupAdapter.GroupEntry superGo = new ExpandableGroupAdapter.GroupEntry();
            JSONObject superJs = JsonUtil.getJsonObject(allJsArray, i);
            superGo.tag = JsonUtil.getString(superJs, "id");
            superGo.title = JsonUtil.getString(superJs, "name");

            //行政区域第二等级
            JSONArray childJsArray = JsonUtil.getJsonArray(superJs, "childs");
            if (childJsArray != null && childJsArray.length() > 0) {

                for (int j = 0; j < childJsArray.length(); j++) {

                    // Example: the second child of the first group gets the path "0,1".
                    String cp = parentPath + "," + j;

                    JSONObject childJs = JsonUtil.getJsonObject(childJsArray, j);
                    ProfessionAdapter.ProfessionNode childGo = new ProfessionAdapter.ProfessionNode();
                    childGo.value = JsonUtil.getString(childJs, "id");
                    childGo.label = JsonUtil.getString(childJs, "name");
                    // hint joins the names from the top down; a group "A" with child "B" gives
                    // "A,B".
                    childGo.hint = superGo.title + "," + childGo.label;

                    //行政区域第三等级
                    JSONArray granChildJsArray = JsonUtil.getJsonArray(childJs, "childs");
                    if (granChildJsArray != null && granChildJsArray.length() > 0) {

                        for (int k = 0; k < granChildJsArray.length(); k++) {

                            JSONObject grandCGo = JsonUtil.getJsonObject(granChildJsArray, k);
                            ProfessionAdapter.ProfessionNode grandGo = new ProfessionAdapter.ProfessionNode();
                            grandGo.value = JsonUtil.getString(grandCGo, "id");
                            grandGo.label = JsonUtil.getString(grandCGo, "name");
                            // Adds the grandchild's name as well, so "A", "B" and "C" give
                            // "A,B,C".
                            grandGo.hint = superGo.title + "," + childGo.label + "," + grandGo.label;

                            childGo.children.add(grandGo);

                            // Continuing the example, the third grandchild under "0,1" gets
                            // "0,1,2".
                            String gcp = cp + "," + k;
                            String name = grandGo.value.toString();

                            // Keyed by region id, so if two grandchildren share an id the one read
                            // later keeps its path.
                            childPathMap.put(name, gcp);
                        }
                    }

                    // A child is added after its grandchildren are filled, and it is added even
                    // when it has none.
                    superGo.children.add(childGo);

                }
            }

            superList.add(superGo);
        }

        return superList;
    }

}
