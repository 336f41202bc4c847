/*
 * Shows a three-level industry list loaded from a bundled JSON asset and returns the picked value
 * to the caller. loadIndustryData reads the asset on a background thread and passes the text to
 * showIndustries on the UI thread. showIndustries parses it into groups of child nodes holding
 * leaf nodes, builds the adapters and expands the group that holds the current value. As a side
 * effect, parseIndustries fills valuePositions with entries mapping 'child/leaf' to
 * 'group,child,leaf', so the map must exist before parsing, and parsing must happen before the
 * lookup. A pick is sent to the server through ApiManager.updateUserInfo and returned in the
 * curProfession extra before the activity finishes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ExpandableGroupAdapter;
import com.youth.weibang.adapter.ProfessionAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapter;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceIndustryActivity extends BaseActivity {
    public static final String TAG = "ChoiceIndustryActivity";

    private FloatingGroupExpandableListView listView;
    private ExpandableGroupAdapter adapter = null;
    private FloatingGroupAdapter wrapperAdapter = null;

    /**
     * Value from the curVal extra. It is matched against leaf names to mark them checked, and
     * against valuePositions keys to find its position.
     */
    private String currentValue;

    /**
     * 每一项数据的具体位置，采用逗号分割：
     * - 如：0,0,0    (第一个分组第一个子项的第一项)
     * - 如：5,2,1    (第六个分组第三个子项的第二项)
     */
    private HashMap<String, String> valuePositions = null;

    /**
     * Creates valuePositions, which parseIndustries writes into, so this must run before the data
     * loads.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.currentValue = intent.getStringExtra("curVal");
        }
        this.valuePositions = new HashMap<>();
    }

    /**
     * Returns without building anything for blank text. If currentValue has no entry in the map,
     * get returns null, and that null is what the adapter receives as the position.
     */
    private void showIndustries(String json) {
        if (StringUtils2.isBlank(json)) {
            return;
        }
        // Parsing runs before the position lookup because it is what fills valuePositions.
        List<ExpandableGroupAdapter.GroupEntry> firstGroupList = parseIndustries(json);

        String currentPos = "";

        if (this.valuePositions != null) {
            currentPos = this.valuePositions.get(this.currentValue);
        }

        // The adapter receives the child click listener and the found position string, for example
        // '5,2,1'.
        this.adapter = new ExpandableGroupAdapter(this, this.childClickListener, null, currentPos);
        this.adapter.setGroups(firstGroupList);

        this.wrapperAdapter = new FloatingGroupAdapter(this.adapter);
        this.listView.setAdapter(this.wrapperAdapter);

        this.adapter.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                if (TextUtils.equals(tv.getText().toString(), "")) {
                    saveProfession("");
                }
            }
        });

        //当前目标数据有位置时，展开其所在分组
        if (!StringUtils2.isBlank(currentPos)) {
            // Only the first index is used here. For '5,2,1', the group at index 5 (the sixth) is
            // expanded; the full string was already passed to the adapter.
            int groupPos = Integer.parseInt(currentPos.split(",")[0]);
            this.listView.expandGroup(groupPos);
        }
    }

    /**
     * 具体解析
     */
    private List<ExpandableGroupAdapter.GroupEntry> parseIndustries(String jsonString) {
        // Never returns null. Blank input, or a data array that is missing or empty, gives an
        // empty list.
        List<ExpandableGroupAdapter.GroupEntry> groupEntryList = new ArrayList<>();
        if (StringUtils2.isBlank(jsonString)) {
            return groupEntryList;
        }

        JSONArray dataArray = JsonUtil.getJsonArray(jsonString, "data");
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                // Each level appends its index to the previous one, so child j of group i gets
                // 'i,j' and leaf k under it gets 'i,j,k'.
                String pos1 = String.valueOf(i);
                ExpandableGroupAdapter.GroupEntry groupEntry = new ExpandableGroupAdapter.GroupEntry();
                JSONObject groupObj = JsonUtil.getJsonObject(dataArray, i);
                String groupTitle = JsonUtil.getString(groupObj, "name");
                groupEntry.title = groupTitle;
                // Because of optJsonArray, a group without childs is still added, just with no
                // children.
                JSONArray children = JsonUtil.optJsonArray(groupObj, "childs");
                if (children != null && children.length() > 0) {
                    for (int j = 0; j < children.length(); j++) {
                        String pos2 = pos1 + "," + j;
                        JSONObject childObj = JsonUtil.getJsonObject(children, j);
                        ProfessionAdapter.ProfessionNode childNode = new ProfessionAdapter.ProfessionNode();
                        childNode.label = JsonUtil.getString(childObj, "name");
                        JSONArray childLeafArray = JsonUtil.optJsonArray(childObj, "childs");
                        if (childLeafArray != null && childLeafArray.length() > 0) {
                            for (int k = 0; k < childLeafArray.length(); k++) {
                                JSONObject leafObj = JsonUtil.getJsonObject(childLeafArray, k);
                                ProfessionAdapter.ProfessionNode leafNode = new ProfessionAdapter.ProfessionNode();
                                String leafName = JsonUtil.getString(leafObj, "name");
                                leafNode.label = leafName;

                                // Marks a leaf checked when its own name equals currentValue.
                                // Equal leaf names under different children are all marked.
                                if (TextUtils.equals(leafName, this.currentValue)) {
                                    leafNode.checked = true;
                                }

                                childNode.children.add(leafNode);

                                String pos3 = pos2 + "," + k;
                                //名称+位置的映射关系，方便跳转页面直接定位到具体行业代表的分组中
                                String mapKey = childNode.label + "/" + leafNode.label;
                                // Example: child 'A' with leaf 'B' at group 0, child 2, leaf 1
                                // stores 'A/B' mapped to '0,2,1'. A later duplicate key overwrites
                                // the earlier position.
                                this.valuePositions.put(mapKey, pos3);
                            }
                        }

                        groupEntry.children.add(childNode);
                    }

                }

                groupEntryList.add(groupEntry);
            }
        }

        return groupEntryList;
    }

    private void initViews() {
        setHeaderText("");
        showHeaderBackBtn(true);

        this.listView = (FloatingGroupExpandableListView) this.findViewById(R.id.expandableList);
    }

    /**
     * 加载行业数据
     */
    private void loadIndustryData() {

        // The asset is read off the UI thread, and showIndustries is posted back with
        // runOnUiThread because it touches the list view. A read failure is only logged, and the
        // list stays empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = getResources().getAssets().open("profession_data.json");
                    // The buffer is sized from available() and filled by a single read, then
                    // decoded as UTF-8.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    final String text = EncodingUtils.getString(buffer, "UTF-8");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showIndustries(text);
                        }
                    });
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Sends {"profession": value} through ApiManager.updateUserInfo and returns the value to the
     * caller without waiting for a reply. A JSONException from put skips both steps.
     */
    private void saveProfession(String profession) {
        JSONObject obj = new JSONObject();
        try {
            if (TextUtils.equals(profession, "")) {
                profession = "";
            }

            obj.put("profession", profession);

            ApiManager.updateUserInfo(obj);

            returnResult(profession);

        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The result is RESULT_OK with the value in the curProfession extra, and the activity
     * finishes.
     */
    private void returnResult(String profession) {
        Intent intent = new Intent();
        intent.putExtra("curProfession", profession);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Casts the list's adapter to ProfessionAdapter, so this listener only works on a list of
     * ProfessionNode groups. The saved value is the group label, a slash and the tapped text,
     * which is the same 'child/leaf' form as the valuePositions keys. Returning false leaves the
     * click unconsumed.
     */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupIndex, int childIndex, long l) {
            ProfessionAdapter adapter = (ProfessionAdapter) expandableListView.getExpandableListAdapter();
            ProfessionAdapter.ProfessionNode group = (ProfessionAdapter.ProfessionNode) adapter.getGroup(groupIndex);
            if (group != null) {
                String groupName = group.label.toString();
                TextView child = (TextView) view;
                saveProfession(groupName + "/" + child.getText().toString());
            }

            return false;
        }
    };

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back sets no result, so the caller gets the default cancelled result.
        super.onBackPressed();

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choiceindustry);

        // Order matters here: the map and current value must exist, and the list view must be
        // found, before the background load posts showIndustries.
        this.readIntent();
        this.initViews();
        this.loadIndustryData();
    }
}
