/*
 * Lists the organisations returned for the current user, sorted by pinyin, each with a level badge
 * and a checkbox. The chosen organisation's id, name and level are returned to the caller. The
 * selection lives in three activity fields: each checkbox tap updates them and redraws the list,
 * so getView re-derives every checkbox from selectedOrgId and at most one box is checked. The
 * confirm button returns whatever is selected, which is empty strings and level 0 when nothing is.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 意见反馈-选择组织界面
 *
 */
public class FeedbackSelectOrgActivity extends BaseActivity {

    public static final String TAG = "FeedbackSelectOrgActivity";
    private ListView listView;
    private List<OrgUserListDefRelational> orgList = null;
    private int    skinStyle = R.style.youth_weibang_Skin_Weibang5;
    /**
     * These fields hold the current selection. An empty id and name with level 0 mean nothing is
     * selected, and that is also what the confirm button sends back in that case.
     */
    private String selectedOrgId = "";
    private String selectedOrgName = "";
    private int selectedOrgLevel = 0;
    private OrgListAdapter adapter;

    private void loadOrgList() {
        // A null result is replaced with an empty list, so the sort and the adapter always get a
        // non-null list.
        orgList = OrgUserListDefRelational.getManagerLevelOrgList(getMyUid());
        // 排序
        if (null == orgList) {
            orgList = new ArrayList<OrgUserListDefRelational>();
        }
        // Sorts in ascending order using String.compareTo on each entry's pinyin, which compares
        // character codes. For example, "b" sorts before "c", and any upper-case letter sorts
        // before any lower-case one.
        Collections.sort(orgList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPinYin((OrgUserListDefRelational) o1, (OrgUserListDefRelational) o2);
            }

            private int compareByPinYin(OrgUserListDefRelational group1, OrgUserListDefRelational group2) {
                String gp1Name = group1.getPinYin();
                String gp2Name = group2.getPinYin();
                return gp1Name.compareTo(gp2Name);
            }
        });
    }
    private void initViews() {
        setHeaderText("选择组织");
        showHeaderBackBtn(true);

        skinStyle = LoginHelper.getDefaultLoginThemeStyle(this);
        setsecondImageView(SkinResources.getOkStringRes(skinStyle), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This intent is only handed to setResult, and the caller reads the three
                // selection extras from it.
                Intent intent = new Intent(FeedbackSelectOrgActivity.this, SettingFeedbackActivity.class);
                intent.putExtra("select_org_id", selectedOrgId);
                intent.putExtra("select_org_name", selectedOrgName);
                intent.putExtra("select_org_level", selectedOrgLevel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        // The adapter reads orgList and the selection fields straight from the activity, so
        // loadOrgList must run first, as it does in onCreate.
        adapter  = new OrgListAdapter();
        listView.setAdapter(adapter);
    }

    private void refreshList() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_select_org_layout);

        loadOrgList();

        initViews();
    }

    /**
     * Adapter over orgList whose rows reuse views through a ViewHolder stored in each view's tag.
     */
    private class OrgListAdapter extends BaseAdapter {

        public OrgListAdapter() {
        }

        @Override
        public int getCount() {
            return null != orgList ? orgList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != orgList ? orgList.get(position) : new OrgUserListDefRelational();
        }

        @Override
        public long getItemId(int position) {
            return null != orgList ? position : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(FeedbackSelectOrgActivity.this).inflate(R.layout.feedback_select_org_item_layout, null);
                viewHolder.orgNameTv = (TextView)   view.findViewById(R.id.feedback_item_orgname_tv);
                viewHolder.levelIv = (ImageView) view.findViewById(R.id.feedback_item_org_level_iv);
                viewHolder.checkBox = (PrintCheck) view.findViewById(R.id.feedback_item_cb);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final OrgUserListDefRelational org = (OrgUserListDefRelational) getItem(i);
            viewHolder.orgNameTv.setText(org.getOrgName());
            // The level number is mapped to an enum. Super admin, system manager and guest each
            // get a badge icon, and any other level hides the badge.
            OrgUserListDefRelational.OrgUserLevels orgUserLevels = OrgUserListDefRelational.OrgUserLevels.getType(org.getOrgUserLevel());
            switch (orgUserLevels) {
                case SUPER_ADMIN:
                    viewHolder.levelIv.setImageResource(R.drawable.ic_admin);
                    break;
                case SYSTEM_MANAGER:
                    viewHolder.levelIv.setImageResource(R.drawable.ic_deputy_admin);
                    break;
                case GUEST:
                    viewHolder.levelIv.setImageResource(R.drawable.ic_guest);
                    break;
                default:
                    viewHolder.levelIv.setVisibility(View.GONE);
                    break;
            }
            // The box is cleared first because recycled rows carry the previous row's check state.
            // Only the row whose id matches a non-empty selection is then checked.
            viewHolder.checkBox.setChecked(false);
            if (!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId())) {
                viewHolder.checkBox.setChecked(true);
            }
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the box of the selected row clears the selection, and tapping any
                    // other row replaces it. Either way, at most one id is held at a time.
                    if (TextUtils.equals(selectedOrgId, org.getOrgId())) {
                        selectedOrgId = "";
                        selectedOrgName = "";
                        selectedOrgLevel = 0;
                    } else {
                        selectedOrgId   = org.getOrgId();
                        selectedOrgName = org.getOrgName();
                        selectedOrgLevel = org.getOrgUserLevel();
                    }
                    // Redraws every row so that the previously checked box is unchecked.
                    refreshList();
                }
            });

            return view;
        }

        class ViewHolder{
            TextView orgNameTv;
            ImageView levelIv;
            PrintCheck checkBox;
        }
    }
}
