/*
 * Presents a multi-choice list of target orgs, prefilled from the passed NoticeParamDef. The first
 * two rows are fixed ("this org" and "all lower orgs"), and the remaining rows are the direct
 * lower orgs of the notice's org. On confirm, returnResult reads the checked positions back into a
 * notice level, a sub-org id list and a readable description. It returns them to the caller of
 * start, which used request code 12.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知发布到的组织：本组织、所有下级组织或若干直属下级组织；以请求码 12 返回
 * iscontainmyorg、noticelevel（1 直属下级，2 所有下级）、subOrgIds、toOrgDesc
 */
public class SelectOrgForNoticeActivity extends BaseActivity {
    private static final String TAG = "SelectOrgForNoticeActivity";
    /**
     * Row offset of the first lower org: lowerOrgs index i sits at list position i + 2.
     */
    private static final int FIXED_ROWS = 2;

    private List<OrgListDef> lowerOrgs;
    private ListView listView;

    public static void start(Activity activity, NoticeParamDef noticeParam) {
        Intent intent = new Intent(activity, SelectOrgForNoticeActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", noticeParam);
        activity.startActivityForResult(intent, 12);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        setHeaderText("发布到组织");
        showHeaderBackBtn(true);
        NoticeParamDef param = (NoticeParamDef) getIntent().getSerializableExtra("gbdjek.intent.extra.DEF");
        if (param == null) {
            // A missing param is replaced by a default object so the org lookup and the prefill
            // below still run.
            param = new NoticeParamDef();
        }
        lowerOrgs = ApiManager.getDirectLowerOrgs(param.getOrgId());
        if (lowerOrgs == null) {
            lowerOrgs = new ArrayList<>();
        }
        List<String> rows = new ArrayList<>();
        rows.add("本组织");
        rows.add("所有下级组织");
        for (OrgListDef org : lowerOrgs) {
            rows.add(org.getOrgName());
        }
        listView = (ListView) findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        listView.setItemChecked(0, param.isContainThisOrg());
        listView.setItemChecked(1, param.getNoticeLevel() == 2);
        // Sub-org rows are prechecked only when the previous level was 1 (direct lower orgs). With
        // level 2, the "all lower orgs" row is checked instead.
        List<String> subIds = NoticeParamDef.parseVideoTags(param.getSubids());
        for (int i = 0; i < lowerOrgs.size(); i++) {
            listView.setItemChecked(i + FIXED_ROWS, param.getNoticeLevel() == 1 && subIds != null && subIds.contains(lowerOrgs.get(i).getOrgId()));
        }
        setSecondTextBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
    }

    private void returnResult() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Positions that were never touched read as false from the SparseBooleanArray.
        boolean containMyOrg = checked.get(0);
        ArrayList<String> subOrgIds = new ArrayList<>();
        for (int i = 0; i < lowerOrgs.size(); i++) {
            if (checked.get(i + FIXED_ROWS)) {
                subOrgIds.add(lowerOrgs.get(i).getOrgId());
            }
        }
        // "All lower orgs" wins over individual picks: the level is 2 if row 1 is checked, else 1
        // if any sub-org row is checked, else 0. For example, if rows 0 and 3 are checked,
        // containMyOrg is true, the level is 1 and subOrgIds holds lowerOrgs[1].
        int level = checked.get(1) ? 2 : (subOrgIds.isEmpty() ? 0 : 1);
        // With nothing selected there is nowhere to publish, so the screen stays open.
        if (!containMyOrg && level == 0) {
            ToastUtils.showToastText(this, "请选择要发布的组织");
            return;
        }
        StringBuilder desc = new StringBuilder("发布到");
        if (containMyOrg) {
            desc.append("本组织、");
        }
        if (level == 2) {
            desc.append("所有下级组织、");
        } else if (level == 1) {
            desc.append("直属下级组织、");
        }
        Intent data = new Intent();
        data.putExtra("iscontainmyorg", containMyOrg);
        data.putExtra("noticelevel", level);
        // Ids are sent only for level 1. Level 2 sends an empty list even if individual rows were
        // ticked.
        data.putStringArrayListExtra("subOrgIds", level == 1 ? subOrgIds : new ArrayList<String>());
        // Drops the trailing separator, which is always there because at least one part was
        // appended. The example above yields "发布到本组织、直属下级组织".
        data.putExtra("toOrgDesc", desc.substring(0, desc.length() - 1));
        setResult(RESULT_OK, data);
        finish();
    }
}
