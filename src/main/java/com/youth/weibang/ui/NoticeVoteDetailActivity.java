/*
 * Shows the results of a vote: a pie chart of votes per option, a line with participant and vote
 * totals, and a list of options ordered by votes. loadData looks up the vote by the id from the
 * intent before initViews builds the views. initViews fills the list and the totals line from the
 * options, then calls initPieChart, which accumulates the totalCount that buildCategoryDataset
 * needs for its percentages. Tapping a list row opens that option's detail screen, and the header
 * button offers an export of the vote data after a confirmation dialog.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import timber.log.Timber;

/**
 * 投票详情界面
 */
public class NoticeVoteDetailActivity extends BaseActivity {

    public static final String TAG = NoticeVoteDetailActivity.class.getSimpleName();

    /**
     * Pie slice colors in slice order: the option with the most votes gets the first color. At
     * most five slices are drawn, and the last one may merge several options.
     */
    private int[] COLORS = new int[] {
            Color.parseColor("#f19ec2"),
            Color.parseColor("#9cde92"),
            Color.parseColor("#facd89"),
            Color.parseColor("#81d4fa"),
            Color.parseColor("#a0a0a0")
    };

    private LinearLayout chartContainer;
    private TextView totalText;
    private ListView listView;
    private VoteItemAdapter adapter;

    private String voteId = "";
    /**
     * Defaults to a text vote until the looked-up vote gives its own type; the adapter uses it to
     * choose between text rows and picture rows.
     */
    private VoteListDef.VoteType voteType = VoteListDef.VoteType.VOTE_TEXT;

    private VoteListDef voteList = null;

    private List<VoteItemDef> voteItems = null;

    /**
     * Sum of the votes of all options, added up by initPieChart and read by buildCategoryDataset.
     * It is only ever added to, and initPieChart is called only from initViews.
     */
    private int totalCount = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_detail_layout);

        loadData();

        initViews();
    }

    //初始化数据
    private void loadData() {

        Intent intent = getIntent();
        if (null != intent) {
            this.voteId = intent.getStringExtra("gbdjek.intent.action.VOTE_ID");
        }

        this.voteList = ApiManager.getVoteById(voteId);

        if (this.voteList != null) {
            this.voteType = VoteListDef.VoteType.getType(this.voteList.getVoteType());
        }

        Timber.i("initData >>> mVoteId = %s, voteTitle = %s, mVoteType = %s", voteId, this.voteList.getVoteTitle(), this.voteType);

        // A null option list becomes empty, so sorting and the list see zero options.
        voteItems = this.voteList.voteItemList;
        if (voteItems == null) {
            voteItems = new ArrayList<>();
        }
    }

    private void initViews() {

        setHeaderText("参与详情");
        showHeaderBackBtn(true);
        //导出功能按钮
        setsecondImageView(R.string.wb_daochu,new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(voteList != null){
                    //提示语：确认导出所有投票数据为Excel文件
                    DialogUtil.showNormalTextDialog(NoticeVoteDetailActivity.this,
                            "温馨提示", "确认导出所有投票数据为Excel文件",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //打开导出界面
                                    NoticeExportDataActivity1.startExportByShareId(
                                            NoticeVoteDetailActivity.this,voteId,4,voteList.getVoteTitle());
                                }
                            });
                }
            }
        });
        chartContainer = (LinearLayout) findViewById(R.id.notice_vote_detail_pie_chart_view);
        totalText = (TextView) findViewById(R.id.notice_vote_detail_total_tv);
        listView = (ListView) findViewById(R.id.notice_vote_detail_lv);

        List<VoteItemDef> sortedItems = getSortedItems();
        adapter = new VoteItemAdapter(sortedItems);
        listView.setAdapter(adapter);

        // Participants are the vote's anonymous plus non-anonymous user counts, and votes are the
        // summed per-option counts. For example, 3 and 5 users with options of 4 and 6 votes show
        // "8人参与,共计10票".
        totalText.setText(getTotalUserCount() + "人参与,共计" + getTotalVoteCount() + "票");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sorted list held by the adapter, not voteItems.
                VoteItemDef itemDef = (VoteItemDef) adapter.getItem(position);
                if (itemDef != null) {
                    AppNavigator.openVoteItemDetail(NoticeVoteDetailActivity.this, itemDef.getVoteItemId());
                }
            }
        });

        initPieChart();
    }

    //得到总的投票数
    private int getTotalVoteCount() {
        // Each option counts its anonymous plus non-anonymous votes; a null or empty option list
        // gives 0.
        int voteCount = 0;
        if (voteList.voteItemList != null && voteList.voteItemList.size() > 0) {
            for (VoteItemDef itemDef : voteList.voteItemList) {
                voteCount += (itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount());
            }
        }
        return voteCount;
    }

    private List<VoteItemDef> getSortedItems() {
        // Sorting a copy leaves voteItems in its original order.
        List<VoteItemDef> sortedItems = new ArrayList<>(voteItems);

        //传入比较器，按票数从多到少排序
        Collections.sort(sortedItems, new Comparator() {
            //重写比较方法
            @Override
            public int compare(Object left, Object right) {
                VoteItemDef leftItem = (VoteItemDef) left;
                VoteItemDef rightItem = (VoteItemDef) right;

                //得出左右的票数进行比较
                int leftVoteCount = leftItem.getAnoVoteCount() + leftItem.getNanoVoteCount();
                int rightVoteCount = rightItem.getAnoVoteCount() + rightItem.getNanoVoteCount();
                // Sorts by descending total votes. Equal counts return 0, and Collections.sort is
                // stable, so tied options keep their original order.
                if (rightVoteCount > leftVoteCount) {
                    return 1;
                } else if (rightVoteCount == leftVoteCount) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return sortedItems;
    }

    private int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0;i < ret.length;i++) {
            // Unboxes each color into the array that buildCategoryRenderer takes.
            ret[i] = list.get(i);
        }
        return ret;
    }

    private void initPieChart() {

        int i = 0;
        List<Integer> colors = new ArrayList<>();
        List<VoteItemDef> dataList = new ArrayList<>();

        List<VoteItemDef> sortedItems = getSortedItems();
        if (sortedItems != null && sortedItems.size() > 0) {
            for (int itemIndex = 0; itemIndex < sortedItems.size(); itemIndex++) {
                VoteItemDef itemDef = sortedItems.get(itemIndex);
                int voteCount = itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount();
                Timber.i("initPieChart >>> voteCount = %s", voteCount);
                totalCount += voteCount;
                // Options with zero votes get no slice and no color, so slices and colors stay
                // aligned by index. Colors stop at five, while i keeps counting.
                if (voteCount > 0) {
                    dataList.add(itemDef);
                    if (i < COLORS.length) {
                        colors.add(COLORS[i]);
                    }
                    i++;
                }
            }
            // If every option has zero votes, the chart area is hidden instead of drawing an empty
            // pie.
            if (dataList.size() <= 0) {
                chartContainer.setVisibility(View.GONE);
                return;
            }

            DefaultRenderer renderer = buildCategoryRenderer(toIntArray(colors));
            // Zoom, pan and the legend are turned off so the chart is a fixed picture; the slice
            // labels carry each option and its percentage.
            renderer.setZoomButtonsVisible(false);
            renderer.setZoomEnabled(false);
            renderer.setShowLegend(false);
            renderer.setPanEnabled(false);
            CategorySeries category = buildCategoryDataset("投票统计", dataList);
            View view = ChartFactory.getPieChartView(this, category, renderer);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            chartContainer.addView(view);
        } else {
            chartContainer.setVisibility(View.GONE);
        }
    }

    private int getTotalUserCount() {
        if (this.voteList != null) {
            return this.voteList.getAnoVoteUserCount() + this.voteList.getNanoVoteUserCount();
        }
        return 0;
    }

    /**
     * Builds a category series using the provided data.
     *
     * @param title the series title
     * @param values values
     * @return the category series
     */
    protected CategorySeries buildCategoryDataset(String title, List<VoteItemDef> values) {

        Timber.i("buildCategoryDataset >>> mVoteTotalCount = %s", totalCount);

        CategorySeries series = new CategorySeries(title);
        double percent = 0;
        int totalAdded = 0;
        // Dividing by 1.0 makes the percentages floating point instead of integer division.
        double total = totalCount / 1.0;
        for (int i = 0; i < values.size(); i++) {
            Timber.i("buildCategoryDataset >>> i = %s", i);
            VoteItemDef itemDef = values.get(i);
            // The first four options get a slice each; at the fifth option, one last slice takes
            // all remaining votes and the loop stops. Example: options with 10, 8, 6, 4, 3, 2 and
            // 1 votes (total 34) give slices of 10, 8, 6 and 4, plus an "other" slice of 34 - 28 =
            // 6.
            if (i < COLORS.length - 1) {
                int voteCount = itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount();
                totalAdded += voteCount;
                if (totalCount > 0) {
                    percent = voteCount / total;
                }
                Timber.i("buildCategoryDataset >>> voteCount = %s, percent = %s", voteCount, percent);
                // The percentage is truncated to one decimal: 10 of 34 is 0.2941…, times 1000 is
                // 294.1, cast to 294, divided by 10.0 gives 29.4.
                series.add("选项" + itemDef.getVoteItemSeq() + "(" + ((int) (percent * 1000)) / 10.0 + "%)" , voteCount);
            } else {
                // Remaining votes are merged into one slice
                int voteCount = totalCount - totalAdded;
                if (totalCount > 0) {
                    percent = voteCount / total;
                }
                Timber.i("buildCategoryDataset >>> voteCount = %s, percent = %s", voteCount, percent);
                series.add("其他选项" + "(" + ((int) (percent * 1000)) / 10.0 + "%)", voteCount);
                break;
            }
        }
        return series;
    }

    /**
     * Builds a category renderer to use the provided colors.
     *
     * @param colors the colors
     * @return the category renderer
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setLabelsTextSize(40);
        renderer.setLabelsColor(Color.parseColor("#626262"));
        renderer.setMargins(new int[]{20, 30, 15, 0});
        int i = 0;
        // Adds one SimpleSeriesRenderer per color in slice order; the counter i is only logged.
        for (int color : colors) {
            Timber.i("buildCategoryRenderer >>> i = %s", i);
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();

            r.setColor(color);
            r.setChartValuesTextSize(20);
            renderer.addSeriesRenderer(r);
            i++;
        }
        return renderer;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView descView;
    }

    public class VoteItemAdapter extends BaseAdapter {

        List<VoteItemDef> items;

        public VoteItemAdapter(List<VoteItemDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // An empty list returns a blank VoteItemDef instead of indexing into it.
            if (items != null && items.size() > 0) {
                return items.get(i);
            }
            return new VoteItemDef();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.notice_vote_detail_item, null);
                holder.iconView = (ImageView) view.findViewById(R.id.notice_vote_detail_item_iv);
                holder.titleView = (TextView) view.findViewById(R.id.notice_vote_detail_item_title_tv);
                holder.descView = (TextView) view.findViewById(R.id.notice_vote_detail_item_desc_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            VoteItemDef itemDef = (VoteItemDef) getItem(i);

            // Text votes hide the icon and show the text content; picture votes load the thumbnail
            // and show the picture description. Any other type leaves the icon and title as they
            // were.
            if (VoteListDef.VoteType.VOTE_TEXT == voteType) {
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText("选项" + itemDef.getVoteItemSeq() + "," + itemDef.getTextContent());
            } else if (VoteListDef.VoteType.VOTE_PIC == voteType) {
                holder.iconView.setVisibility(View.VISIBLE);
                Timber.i("getView >>> getPicThumUrl = %s", itemDef.getPicThumUrl());
                ImageDisplayHelper.displayDefaultWithListener(itemDef.getPicThumUrl(), holder.iconView, null);
                holder.titleView.setText("选项" + itemDef.getVoteItemSeq() + "," + itemDef.getPicDesc());
            }

            // The description uses the option's user counts, total and anonymous: 2 anonymous and
            // 5 non-anonymous users show "共7票，其中匿名2票".
            int voteCount = itemDef.getNanoVoteUserCount() + itemDef.getAnoVoteUserCount();
            int anoCount = itemDef.getAnoVoteUserCount();
            holder.descView.setText("共" + voteCount + "票，其中匿名" + anoCount + "票");
            return view;
        }
    }
}
