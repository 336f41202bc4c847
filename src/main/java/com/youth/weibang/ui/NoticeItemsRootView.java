/*
 * Provides a collapsible section that holds a list of item views made by a pluggable AbstractItem
 * builder. Tapping the arrow toggles the list and its add row, and the add button asks the builder
 * for a new view, passes it to the OnAddListener and appends it, up to a cap of builder.getType()
 * items. The bulk add methods and the value getters cast the builder or the children to one
 * concrete type each. The caller therefore has to set a builder that matches the calls it makes,
 * and has to set it before adding anything.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.notice.AbstractItem;
import com.youth.weibang.widget.notice.NoticeExternalLinkViewFactory;
import com.youth.weibang.widget.notice.NoticeMarqueeViewFactory;
import com.youth.weibang.widget.notice.NoticeVideoSubjectView;
import com.youth.weibang.widget.notice.VideoAdItemView;
import com.youth.weibang.zqplayer.model.Chapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeItemsRootView extends LinearLayout {

    private TextView titleTextView;
    private PrintButton arrowButton;
    private LinearLayout itemsContainer;
    private LinearLayout itemsLayout;
    private TextView addButton;
    private View titleView;
    private View btnLayout;

    private Context context;

    private OnAddListener onAddListener;

    /**
     * Makes the item views; its getType() is also the most items the add button will create.
     */
    private AbstractItem builder;

    /**
     * Written by setExpand only; the click handlers test the add button's visibility instead.
     */
    private boolean expanded = false;

    public NoticeItemsRootView(Context context) {
        this(context, null);
    }


    public NoticeItemsRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeItemsRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.notice_items_root, this, true);

        titleView = findViewById(R.id.notice_items_root_titleview);
        btnLayout = findViewById(R.id.notice_items_root_btnlayout);
        arrowButton = (PrintButton) findViewById(R.id.notice_items_root_arrow);
        titleTextView = (TextView) findViewById(R.id.notice_items_root_title_tv);
        itemsContainer = (LinearLayout) findViewById(R.id.notice_items_root_root);
        itemsLayout = (LinearLayout) findViewById(R.id.notice_items_root_layout);
        addButton = (TextView) findViewById(R.id.notice_items_root_btn);


        findViewById(R.id.notice_items_root_titleview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add button's visibility stands for the expanded state: visible means
                // expanded, so a tap collapses.
                if (addButton.getVisibility() == VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (addButton.getVisibility() == VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a cap of 3 and 3 children the tap does nothing; with 2 children a fourth
                // view is not possible after this add.
                if (builder == null || itemsContainer.getChildCount() >= builder.getType()) {
                    return;
                }

                View itemView = builder.createView();

                // The listener sees the view before it is attached, so it can wire up the view
                // first.
                if (onAddListener != null) {
                    onAddListener.onViewAdded(itemView);
                }

                itemsContainer.addView(itemView);
                // After the add, the add row is hidden again once the count reaches the cap.
                setAddBtnVisbleOrNot(false);

            }
        });

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Shows the add button and its row without checking the cap; setAddBtnVisbleOrNot applies the
     * cap.
     */
    private void expand() {
        itemsContainer.setVisibility(VISIBLE);
        setArrowExpand(true);
        addButton.setVisibility(VISIBLE);
        btnLayout.setVisibility(VISIBLE);
    }

    private void collapse() {
        itemsContainer.setVisibility(GONE);
        setArrowExpand(false);
        addButton.setVisibility(GONE);
        btnLayout.setVisibility(GONE);
    }

    public void hideTitleView() {
        titleView.setVisibility(GONE);
    }

    /**
     * Rechecking after removal brings the add row back once the count drops below the cap.
     */
    public void removeItem(View view) {
        if (view != null) {
            itemsContainer.removeView(view);
            setAddBtnVisbleOrNot(false);
        }
    }

    /**
     * Applies only with a NoticeExternalLinkViewFactory builder. Each child is treated as a
     * NoticeVideoSubjectView, and the first child whose UUID equals tag gets its reupload button
     * hidden on success or shown on failure, then its picture URLs set.
     */
    public void updateItem(String tag, String bUrl, String url, boolean isOk) {
        if (builder instanceof NoticeExternalLinkViewFactory) {

            if (itemsContainer.getChildCount() <= 0) {
                return;
            }

            for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                NoticeVideoSubjectView itemView = (NoticeVideoSubjectView) itemsContainer.getChildAt(i);
                if (TextUtils.equals(tag, itemView.getUUID())) {

                    if (isOk) {
                        itemView.hideReuploadButton();
                    } else {
                        itemView.showReuploadButton();
                    }

                    itemView.setPicInfo(bUrl, url);
                    break;
                }
            }

        }
    }

    /**
     * Requires a NoticeMarqueeViewFactory builder; a null or empty list adds nothing, and the add
     * row is not rechecked.
     */
    public void addPlayerItems(List<Chapter> chapters) {
        Timber.i("addDefaultExternalLinks >>> size = %s", chapters == null ? 0 : chapters.size());
        NoticeMarqueeViewFactory factory = (NoticeMarqueeViewFactory) builder;
        if (chapters != null && chapters.size() > 0) {
            for (Chapter chapter : chapters) {
                View view = factory.createViewFromPlayerItem(chapter);
                if (onAddListener != null) {
                    onAddListener.onViewAdded(view);
                }
                itemsContainer.addView(view);
            }
        }
    }

    /**
     * Requires a NoticeExternalLinkViewFactory builder. After adding, show=true hides the add row
     * and show=false shows it only while under the cap.
     */
    public void addExternalLinks(List<NoticeExternalLinkDef> linkDefs, boolean show) {
        NoticeExternalLinkViewFactory factory = (NoticeExternalLinkViewFactory) builder;
        if (linkDefs != null && linkDefs.size() > 0) {
            Timber.i("addDefaultExternalLinks >>> size = %s", linkDefs.size());
            for (NoticeExternalLinkDef linkDef : linkDefs) {
                View view = factory.createViewFromLink(linkDef, show);
                if (onAddListener != null) {
                    onAddListener.onViewAdded(view);
                }
                itemsContainer.addView(view);
            }
        }
        setAddBtnVisbleOrNot(show);
    }

    /**
     * Adds one builder view with no cap check and no add-row update.
     */
    public void addBuilderItem() {
        if (builder != null) {
            View view = builder.createView();
            if (onAddListener != null) {
                onAddListener.onViewAdded(view);
            }
            itemsContainer.addView(view);
        }
    }

    public void addExternalLinks(List<NoticeExternalLinkDef> linkDefs) {
        addExternalLinks(linkDefs, false);
    }

    /**
     * Leaves the add row as it was; call setAddBtnVisbleOrNot to refresh it.
     */
    public void clearItems() {
        itemsContainer.removeAllViews();
    }

    public void addMarquees(List<NoticeMarqueeDef> marqueeDefs) {
        NoticeMarqueeViewFactory factory = (NoticeMarqueeViewFactory) builder;
        if (marqueeDefs != null && marqueeDefs.size() > 0) {
            for (NoticeMarqueeDef marqueeDef : marqueeDefs) {
                View view = factory.createViewFromMarquee(marqueeDef);
                if (onAddListener != null) {
                    onAddListener.onViewAdded(view);
                }
                itemsContainer.addView(view);
            }
        }
    }

    /**
     * Every child is cast to VideoAdItemView, and one ContentValues is returned per child in
     * display order.
     */
    public List<ContentValues> getADItemValues() {
        List<ContentValues> listValues = new ArrayList<>();
        ContentValues contentValues;

        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            VideoAdItemView itemView = (VideoAdItemView) itemsContainer.getChildAt(i);
            if (itemView != null) {
                contentValues = itemView.getItemValues();
                listValues.add(contentValues);
            }
        }
        return listValues;
    }

    public int getItemsCount() {
        return itemsContainer.getChildCount();
    }

    /**
     * Same as getADItemValues but for NoticeVideoSubjectView children.
     */
    public List<ContentValues> getRelevantItemValues() {
        Timber.i("getRelevantItemValues >>> count = %s", itemsContainer.getChildCount());
        List<ContentValues> listValues = new ArrayList<>();
        ContentValues contentValues;

        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            NoticeVideoSubjectView itemView = (NoticeVideoSubjectView) itemsContainer.getChildAt(i);
            if (itemView != null) {
                contentValues = itemView.getItemValues();
                listValues.add(contentValues);
            }
        }
        return listValues;
    }

    /**
     * True always hides the add row. False shows it only below the cap: with a cap of 3, 2
     * children show it and 3 hide it. Without a builder the visibility is left unchanged.
     */
    public void setAddBtnVisbleOrNot(boolean show) {
        if (show) {
            addButton.setVisibility(GONE);
            btnLayout.setVisibility(GONE);
        } else {
            if (builder == null) {
                return;
            }

            int visibility = itemsContainer.getChildCount() < builder.getType() ? VISIBLE : GONE;
            addButton.setVisibility(visibility);
            btnLayout.setVisibility(visibility);
        }
    }


    public interface OnAddListener {
        void onViewAdded(View view);
    }

    /**
     * Changes only the arrow icon, not which views are visible.
     */
    public void setArrowExpand(boolean expand) {
        arrowButton.setIconText(expand ? R.string.wb_icon_list_path_expand : R.string.wb_icon_list_path_packup);
    }

    public void setBtnLayoutBg(int color) {
        btnLayout.setBackgroundColor(color);
    }

    public void setBtnText(String btnText) {
        addButton.setText(btnText);
    }

    public void setBuilder(AbstractItem builder) {
        this.builder = builder;
    }

    /**
     * Records the flag and applies it at once through expand or collapse.
     */
    public void setExpand(boolean expand) {

        this.expanded = expand;

        if (this.expanded) {
            expand();
        } else {
            collapse();
        }
    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
