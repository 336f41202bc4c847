/*
 * Displays a list of VideoTagDef tags as PointActItemView rows inside an inflated layout, and
 * forwards user actions to a TagActionListener. setTagDefs keeps the caller's list, with no copy,
 * and rebuilds one row per tag. Deleting a row removes both the view and the matching entry from
 * that shared list, and toggling a row's check box updates the entry's required flag. Each of
 * these actions is then reported to the listener if one is set. getVideoTagDefs returns the same
 * list, so callers see these edits.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.VideoTagDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 服务点活动项目自定义控件
 */
public class MapServicePointActItemsView extends LinearLayout {

    private Context context;

    /**
     * Callbacks for the host; each one is called only when a listener has been set.
     */
    public interface TagActionListener {
        void onAddClicked();
        void onTagRemoved(String tag);
        void onTagChecked(String tag, boolean isChecked);
    }

    private LinearLayout rootView;
    private View addButton;
    /**
     * Shared with the caller of setTagDefs, so removals and required-flag changes also show in the
     * caller's list.
     */
    List<VideoTagDef> tagDefs = null;

    private TagActionListener listener;

    public MapServicePointActItemsView(Context context) {
        this(context, null);
    }

    public MapServicePointActItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapServicePointActItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.map_service_point_act_items_view, this, true);

        addButton = findViewById(R.id.act_items_add_tv);
        rootView = (LinearLayout) findViewById(R.id.act_items_root_view);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onAddClicked();
            }
        });

        findViewById(R.id.act_items_header_del_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null)
                    listener.onAddClicked();

            }
        });

    }

    private void removeTagItem(String tag) {
        Timber.i("removeTagItem >>> tag = %s", tag);
        // tagDefs is non-null here, since rows whose delete calls this exist only after setTagDefs
        // received a non-empty list.
        if (TextUtils.isEmpty(tag)) return;

        for (VideoTagDef tagDef : tagDefs) {
            if (TextUtils.equals(tag, tagDef.getTag())) {
                // Removes only the first matching tag; the break stops the for-each loop before
                // its next step would throw ConcurrentModificationException after the list
                // changed.
                tagDefs.remove(tagDef);
                break;
            }
        }
    }

    private void setTagItemChecked(String tag, boolean isChecked) {
        Timber.i("setTagItemChecked >>> tag = %s, checked= %s", tag, isChecked);
        if (TextUtils.isEmpty(tag)) return;

        for (VideoTagDef tagDef : tagDefs) {
            if (TextUtils.equals(tag, tagDef.getTag())) {
                tagDef.setRequired(isChecked);
                break;
            }
        }
    }

    public void checkRequiredTag(String tag, boolean isChecked) {
        Timber.i("setRequiredBox >>> tag = %s, checked = %s", tag, isChecked);
        if (rootView.getChildCount() > 0) {

            for (int i=0; i<rootView.getChildCount(); i++) {
                // The cast holds because setTagDefs adds only PointActItemView children; the loop
                // stops at the first row whose text equals tag.
                PointActItemView itemView = (PointActItemView) rootView.getChildAt(i);
                if (TextUtils.equals(tag, itemView.getTagText())) {
                    itemView.setCheckState(true, true);
                    break;
                }
            }
        }
    }

    public void setTagDefs(List<VideoTagDef> tagDefs) {
        this.tagDefs = tagDefs;

        // Old rows are cleared even when the new list is null or empty, which leaves the view
        // blank.
        rootView.removeAllViews();
        if (tagDefs == null || tagDefs.size() <= 0) return;

        for (final VideoTagDef tag : tagDefs) {
            PointActItemView view = new PointActItemView(context, rootView);
            view.setTagText(tag.getTag());
            // Selected tags get false as the second setCheckState argument and have their delete
            // button hidden.
            view.setCheckState(tag.isRequired(), !tag.isSelected());
            view.setDeleteBtnVisible(tag.isSelected() ? View.GONE : View.VISIBLE);
            view.setListener(new PointActItemView.ItemActionListener() {
                @Override
                public void onDelete(PointActItemView view) {
                    // The row view is removed first, then the matching data entry, then the
                    // listener is told.
                    rootView.removeView(view);
                    removeTagItem(view.getTagText());
                    if(listener != null)
                        listener.onTagRemoved(view.getTagText());
                }

                @Override
                public void onCheckChanged(String tag, boolean isChecked) {
                    setTagItemChecked(tag, isChecked);
                    if(listener != null)
                        listener.onTagChecked(tag, isChecked);
                }
            });
            rootView.addView(view);
        }
    }

    public List<VideoTagDef> getVideoTagDefs() {
        // Creates an empty list so callers never get null; that list has no rows shown until it is
        // passed to setTagDefs.
        if (tagDefs == null) {
            tagDefs = new ArrayList<>();
        }

        return tagDefs;
    }

    public void setListener(TagActionListener listener) {
        this.listener = listener;
    }
}
