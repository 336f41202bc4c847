/*
 * Shows one score sheet's results as a list of its options, each with its average score and how
 * many users scored it, ordered from most scorers to fewest. onCreate runs initData, which uses
 * the id passed in the intent to load the sheet and its items, and then initView, which builds the
 * header, a sorted copy of the items and the adapter. The header total and the export button act
 * only when the sheet itself was found, but stored items are listed either way. Tapping a row
 * passes that item's id to AppNavigator.openScoreItemDetail.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class NoticeScoreDetailActivity extends BaseActivity {

    public static final String TAG = NoticeScoreDetailActivity.class.getSimpleName();


    /**
     * Sheet id from the launching intent; it keys the sheet lookup, the item lookup and the export
     * request.
     */
    private String                      scoreId  = "";
    private ScoreListDef                scoreListDef = null;
    /**
     * Chooses how getView draws each row: text rows hide the icon, picture rows load a thumbnail.
     */
    private ScoreListDef.ScoreType      scoreType = ScoreListDef.ScoreType.TEXT;
    /**
     * Never null once initData has run, because a null result is replaced by an empty list, so
     * getSortedScoreItems can always copy it.
     */
    private List<ScoreItemDef>          scoreItems = null;

    private ScoreItemAdapter            adapter;

    private TextView                    totalTextView;
    private ListView                    listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_detail_layout);

        initData();
        initView();
    }

    /**
     * Must run before initView, which reads every field set here.
     */
    private void initData() {
        Intent data = getIntent();
        if (data != null) {
            this.scoreId  = data.getStringExtra("gbdjek.intent.action.SCORE_ID");
        }

        // A null result leaves scoreType at TEXT. The log line and the header total both
        // read scoreListDef only when a stored sheet was found for this id.
        this.scoreListDef = ScoreListDef.getDbScoreListDefByScoreId(scoreId);
        if (this.scoreListDef != null) {
            this.scoreType = ScoreListDef.ScoreType.getType(this.scoreListDef.getScoreType());
        }
        Timber.i("initData >>> mScoreId = %s, scoreTitle = %s, mScoreType = %s", scoreId, scoreListDef != null ? scoreListDef.getTitle() : null, scoreType);
        this.scoreItems = ScoreItemDef.getDbScoreItemDefs(scoreId);
        if (this.scoreItems == null) {
            this.scoreItems = new ArrayList<>();
        }
    }

    private void initView() {
        setHeaderText("评分详情");

        showHeaderBackBtn(true);
        // The export action checks scoreListDef at click time, so with no stored sheet the button
        // does nothing; otherwise a confirmation dialog comes first and only its confirm button
        // starts the export with the sheet id and title.
        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreListDef != null) {
                    DialogUtil.showNormalTextDialog(NoticeScoreDetailActivity.this, "温馨提示", "确认导出所有评分数据到Excel文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoticeExportDataActivity1.startExportByShareId(NoticeScoreDetailActivity.this, scoreId, 3, scoreListDef.getTitle());
                        }
                    });

                }
            }
        });

        // The layout's pie chart view is not used on this screen, so it is hidden.
        findViewById(R.id.notice_vote_detail_pie_chart_view).setVisibility(View.GONE);

        totalTextView = (TextView) findViewById(R.id.notice_vote_detail_total_tv);
        listView = (ListView) findViewById(R.id.notice_vote_detail_lv);

        List<ScoreItemDef> data = getSortedScoreItems();


        // The adapter holds the sorted copy, so the positions the click listener reads back
        // through getItem match the rows as drawn.
        adapter = new ScoreItemAdapter(data);

        listView.setAdapter(adapter);

        if (scoreListDef != null) {
            // Shows the count of distinct participants and then the overall count, e.g. 12 and 30
            // give "12人参与,共计30票".
            totalTextView.setText(scoreListDef.getTotalScoreUserCountNoRepeat() + "人参与," + "共计" + scoreListDef.getTotalUserCount() + "票");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScoreItemDef item = (ScoreItemDef) adapter.getItem(position);
                if (item != null) {
                    AppNavigator.openScoreItemDetail(NoticeScoreDetailActivity.this, item.getScoreItemId());
                }
            }
        });

    }

    /**
     * 获取按评分人数从高到低排序的评分项列表
     */
    private List<ScoreItemDef> getSortedScoreItems() {
        // Sorting a copy leaves scoreItems in its stored order.
        List<ScoreItemDef> data = new ArrayList<>(this.scoreItems);

        Collections.sort(data, new Comparator() {
            public int compare(Object o1, Object o2) {
                ScoreItemDef item1 = (ScoreItemDef) o1;
                ScoreItemDef item2 = (ScoreItemDef) o2;

                int value1 = item1.getTotalScoreUserCount();
                int value2 = item2.getTotalScoreUserCount();

                // Descending by scorer count: counts 3, 7 and 5 come out as 7, 5, 3. Equal counts
                // return 0, and Collections.sort is stable, so tied items keep their stored order.
                if (value2 > value1) {
                    return 1;
                } else if (value2 == value1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return data;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Cached row views, kept in the row's tag so a recycled row skips the findViewById calls.
     */
    static class ItemViewHolder {
        ImageView   icon;
        TextView    titleView;
        TextView    descView;
    }

    /**
     * 评分条目数据适配器
     */
    public class ScoreItemAdapter extends BaseAdapter {

        List<ScoreItemDef> items;

        public ScoreItemAdapter(List<ScoreItemDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null && items.size() > 0 ? items.get(position) : new ScoreItemDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewHolder holder;

            if (convertView == null) {
                holder = new ItemViewHolder();

                convertView = getLayoutInflater().inflate(R.layout.notice_vote_detail_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.notice_vote_detail_item_iv);
                holder.titleView = (TextView) convertView.findViewById(R.id.notice_vote_detail_item_title_tv);
                holder.descView = (TextView) convertView.findViewById(R.id.notice_vote_detail_item_desc_tv);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            ScoreItemDef item = (ScoreItemDef) getItem(position);


            // Both branches title the row with the option's sequence number and then its text or
            // picture description, e.g. sequence 2 with text "X" reads "选项2,X".
            if (ScoreListDef.ScoreType.TEXT == scoreType) {
                holder.icon.setVisibility(View.GONE);
                holder.titleView.setText("选项" + item.getScoreSeq() + "," + item.getTextContent());
            } else if (ScoreListDef.ScoreType.PIC == scoreType) {
                holder.icon.setVisibility(View.VISIBLE);
                Timber.i("getView >>> getPicThumUrl = %s", item.getPicThumUrl());
                ImageDisplayHelper.displayWithListener(item.getPicThumUrl(), holder.icon, null);
                holder.titleView.setText("选项" + item.getScoreSeq() + "," + item.getPicDesc());
            }

            int nano = item.getNanoScoreUserCount();
            int ano = item.getAnoScoreUserCount();
            int total = item.getAnoScoreUserCount();

            // An average of 8 from four scorers reads "平均分：8分(4人评分)".
            holder.descView.setText("平均分：" + item.getTotalAverageScore() + "分("+ item.getTotalScoreUserCount() + "人评分)");

            
            return convertView;
        }
    }
}
