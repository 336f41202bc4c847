/*
 * Renders a titled card of marriage-profile attributes into the given FrameLayout, replacing
 * whatever it held. setAttributes stores a list and calls rebuildItems, which sorts the
 * attributes: tag-type values become label views in a wrapping tag container, and ONLYSHOW items
 * fill a list whose height is fixed to fit its rows. refreshExpandState then picks the tag-row or
 * list-row limiting path from attrType and sets the open button, which toggles between showing
 * everything and three rows. The card shares visibleItems, attrType and tagValues across these
 * steps, so they must run in that order.
 */
package com.youth.weibang.marriage.ui.widget;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.youth.weibang.R;
import com.youth.weibang.marriage.ui.adapter.ItemAdapter;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.widget.TagLabelView;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class MarriageAttributeCard {

    private BaseActivity activity;
    private FrameLayout container;

    private TextView titleView;
    private TextView emptyView;
    private TextView openButton;
    private ListView listView;
    private ServiceKeyViewContainer tagContainer;
    private View headerBar;
    private ItemAdapter adapter;
    private View.OnClickListener itemClickListener;
    private CollapseListener collapseListener;

    /**
     * Created in the constructor before initViews so the adapter can be built on it; afterwards it
     * is only cleared and refilled, never reassigned.
     */
    private List<MarriageUserAttribute> visibleItems;//ONLYSHOW 类型的属性
    List<MarriageUserAttribute> attributes; //需要显示的属性集合
    private String title;
    /**
     * Set only by the constructor; button clicks do not change it, so every rebuild restores this
     * initial state.
     */
    private boolean expanded = false;
    private MarriageUserAttribute.AttrTypeEnum attrType;
    private String tagValues = ""; //需要显示的标签属性的值

    public MarriageAttributeCard(BaseActivity activity, FrameLayout container, String title, boolean expanded) {
        this.activity = activity;
        this.container = container;
        this.title = title;
        this.expanded = expanded;
        visibleItems = new ArrayList<>();//ONLYSHOW 类型的属性
        attributes = new ArrayList<>(); //需要显示的属性集合
        initViews();
    }

    private void initViews() {
        container.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.info_show_item, container, true);

        titleView = (TextView) view.findViewById(R.id.info_show_item_title_tv);
        emptyView = (TextView) view.findViewById(R.id.info_show_item_nothing);
        openButton = (TextView) view.findViewById(R.id.info_show_item__open_tv);
        listView = (ListView) view.findViewById(R.id.info_show_item_lv);
        tagContainer = (ServiceKeyViewContainer) view.findViewById(R.id.info_show_item_container);
        headerBar = view.findViewById(R.id.info_show_item_v);

        // Row count is driven by adapter.setCount rather than by the list's size, which is how
        // collapsing to three rows works.
        adapter = new ItemAdapter(activity, visibleItems);
        listView.setAdapter(adapter);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand direction is read from the button's current label: the expand label
                // means expand now, anything else means collapse.
                boolean expand = TextUtils.equals(openButton.getText(), "展开");
                refreshExpandState(expand);
                // After refreshExpandState the button shows the collapse label only when this
                // click expanded the card, so onCollapse runs, posted 100 ms later on the
                // container, only in that case.
                if(collapseListener!=null && TextUtils.equals(openButton.getText(), "收起") ){
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            collapseListener.onCollapse();
                        }
                    }, 100);
                }
            }
        });

        rebuildItems();
    }

    private void rebuildItems() {
        visibleItems.clear();

        // The header bar's background must be a GradientDrawable, or this cast throws.
        GradientDrawable iconBg = (GradientDrawable) headerBar.getBackground();
        iconBg.setColor(activity.getResources().getColor(R.color.marriage_main_color));

        titleView.setText(title);

        // The title and header colour are still applied when there are no attributes; only the
        // item sorting is skipped.
        if (attributes == null) return;

        // attrType ends up as the type of the last attribute, and that decides which expand logic
        // runs. tagValues is reset first, so a refresh that has no tag attribute shows no tags.
        tagValues = "";
        for (MarriageUserAttribute attr : attributes) {
            attrType = attr.getAttrType();
            if (attrType == MarriageUserAttribute.AttrTypeEnum.COMPANYTAG
                    || attrType == MarriageUserAttribute.AttrTypeEnum.TAG) {
                tagValues = attr.getAttrValue();
            }else if(attrType == MarriageUserAttribute.AttrTypeEnum.ONLYSHOW){
                visibleItems.add(attr);
            }

        }

        // Example: TAG "a,b" followed by two ONLYSHOW items gives tagValues "a,b", two list rows,
        // and attrType ONLYSHOW, so only the list path limits rows.
        if (!TextUtils.isEmpty(tagValues)) {
            tagContainer.setVisibility(View.VISIBLE);
            addTagViews();
        } else {
            tagContainer.setVisibility(View.GONE);
        }

        if (visibleItems != null && visibleItems.size() > 0) {
            // Height is fitted after setCount so it covers every ONLYSHOW row before
            // refreshExpandState may cut it to three.
            adapter.setCount(visibleItems.size());
            fitListHeight(listView);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }

        refreshExpandState(expanded);
    }

    /**
     * 刷新展开
     * @param expand
     */
    private void refreshExpandState(boolean expand) {
        if (adapter == null || visibleItems == null) {
            return;
        }
        openButton.setText(expand ? "收起" : "展开");

        // The empty-text view appears only when there is neither tag text nor any list item.
        emptyView.setVisibility(TextUtils.isEmpty(tagValues) && visibleItems.size() <= 0 ? View.VISIBLE : View.GONE);

        if (attrType == MarriageUserAttribute.AttrTypeEnum.COMPANYTAG || attrType == MarriageUserAttribute.AttrTypeEnum.TAG) {
            updateTagRowLimit(expand);
        } else if (attrType == MarriageUserAttribute.AttrTypeEnum.ONLYSHOW) {
            updateExpandableList(expand);
        }
    }

    //更新由 visibleItem 和attrType == ONLYSHOW 类型的项组成的可展开的区域
    private void updateExpandableList(boolean expand) {
        // Three or fewer rows always fit, so the button is hidden and the count set earlier stays;
        // e.g. five rows collapsed show three, expanded show five.
        if (visibleItems == null || visibleItems.size() <= 3) {
            openButton.setVisibility(View.GONE);
            return;
        }
        openButton.setVisibility(View.VISIBLE);

        if (expand) {
            adapter.setCount(visibleItems.size());
        } else {
            adapter.setCount(3);
        }
        fitListHeight(listView);
    }


    /**
     * 根据标签行数设置显示的行数和展开按钮
     */
    private void updateTagRowLimit(final boolean expand) {
        if (tagContainer == null) return;
        // Posted so the row count is read after the freshly added tags have been laid out.
        tagContainer.post(new Runnable() {
            @Override
            public void run() {

                // One to three rows are shown in full with no button; zero or more than three rows
                // show the button, limiting to three when collapsed.
                if (tagContainer.getRowCount() <= 3 && tagContainer.getRowCount() > 0) {
                    openButton.setVisibility(View.GONE);
                    tagContainer.setRowLimit(tagContainer.getRowCount());
                } else {
                    openButton.setVisibility(View.VISIBLE);
                    tagContainer.setRowLimit(expand ? tagContainer.getRowCount() : 3);
                }
            }
        });
    }

    private void addTagViews() {
        tagContainer.removeAllViews();

        String[] values = splitValues(tagValues);
        for (int i = 0; i < values.length; i++) {
            TagLabelView tagLabelView;
            if (attrType == MarriageUserAttribute.AttrTypeEnum.COMPANYTAG) {
                // Company tags use the big label style; every other tag cycles through nine colour
                // levels, e.g. the tenth tag (index 9) gets level 0.
                tagLabelView = TagLabelView.createBigLabel(activity, null, values[i], 0);
            } else {
                int colorLevel = i % 9;
                tagLabelView = TagLabelView.createMarriageLabel(activity, false, values[i], colorLevel, false);
            }
            tagContainer.addView(tagLabelView);

        }

    }

    /**
     * Splits a comma-separated string and drops empty pieces: "a,,b," yields ["a", "b"], since
     * String.split already drops trailing empties and the loop removes the inner one.
     */
    public static String[] splitValues(String values) {

        List<String> vs0 = Arrays.asList(values.split(","));
        List<String> vs1 = new ArrayList<>();
        for (int i = 0; i < vs0.size(); i++) {
            if (vs0.get(i) == null || vs0.get(i).equals("")) continue;
            vs1.add(vs0.get(i));
        }

        String[] vs2 = vs1.toArray(new String[vs1.size()]);

        return vs2;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
        // Needs the adapter, which exists once the constructor has run.
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Fixes the list's height to the summed height of the rows the adapter currently reports, so
     * each row gets its full height. Each row is built fresh with getView and measured at most
     * screen width minus 24dp, with a zero (unspecified) height spec.
     */
    public void fitListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int childWidth = screenW - DensityUtils.dpToPx(24, activity);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, listView);
            child.measure(widthSpec, 0);
            totalHeight += child.getMeasuredHeight();
        }

        totalHeight += listView.getDividerHeight() * adapter.getCount() - 1;
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = totalHeight;
        listView.setLayoutParams(lp);
    }

    public int measureHeight(){
        // Measures with unspecified width and height, so the result is the content's natural
        // height, not its laid-out height.
        container.measure(0,0);
        Timber.i("getMearuseHeight--->%s", container.getMeasuredHeight());
        return container.getMeasuredHeight();
    }

    public void setCollapseListener(CollapseListener listener){
        this.collapseListener = listener;
    }

    public void setContainerVisible(Boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public interface CollapseListener{
        void onCollapse();
    }


    public void setAttributes(List<MarriageUserAttribute> attributes, String empty) {
        // A null list is ignored and the previous attributes stay shown; the empty text changes
        // only when a non-empty string is given.
        if (attributes == null) return;
        if (!TextUtils.isEmpty(empty))
            emptyView.setText(empty);

        this.attributes = attributes;
        rebuildItems();
    }

    public void setTitle(String title){
        // Stored too, because rebuildItems sets the title again on every refresh.
        titleView.setText(title);
        this.title = title;
    }
}
