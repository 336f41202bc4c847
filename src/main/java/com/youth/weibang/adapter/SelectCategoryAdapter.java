/*
 * Presents categories as a single-choice list with a checkbox per row, where the choice is held
 * only as the selected category id. Clicking the checkbox or the row toggles that id and calls
 * notifyDataSetChanged; the redraw then re-derives every checkbox from the id, so at most one row
 * appears checked. getSelectedCategory maps the stored id back to its CategoryListDef.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

public class SelectCategoryAdapter extends BaseAdapter {

    private Activity activity;
    private List<CategoryListDef> categories = null;
    /**
     * An empty string means nothing is selected; clicking the selected row again resets the id to
     * this value.
     */
    private String selectedCategoryId = "";

    public SelectCategoryAdapter(Activity activity, List<CategoryListDef> categories, String selectedCategoryId) {
        this.activity           = activity;
        this.categories         = categories;
        this.selectedCategoryId = selectedCategoryId;
    }

    /**
     * Linear search by id; an empty id, a null or empty list, or an id not in the list all return
     * a new blank CategoryListDef rather than null, so callers can read fields without a null
     * check.
     */
    private CategoryListDef findCategory(String categoryId) {
        if (!TextUtils.isEmpty(categoryId) && categories != null && categories.size() > 0) {
            for (CategoryListDef def : categories) {
                if (TextUtils.equals(categoryId, def.getCategoryId())) {
                    return def;
                }
            }
        }

        return new CategoryListDef();
    }

    public CategoryListDef getSelectedCategory() {
        return findCategory(selectedCategoryId);
    }

    /**
     * Does not redraw by itself; the caller must call notifyDataSetChanged for the checkboxes to
     * reflect the new id.
     */
    public void setSelectedCategoryId(String selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    /**
     * Replaces the list and redraws; the selected id is kept, so it stays checked if the new list
     * holds a category with that id.
     */
    public void setCategories(List<CategoryListDef> categares) {
        this.categories = categares;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (categories != null ? categories.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        if (categories != null && categories.size() > 0) {
            return categories.get(i);
        }

        return new CategoryListDef();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.select_category_listitem, null);

            holder.nameView = (TextView) view.findViewById(R.id.select_group_listItem_name);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.select_category_item_box);

            holder.checkBox.setChecked(false);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CategoryListDef category = (CategoryListDef) getItem(i);

        holder.nameView.setText(category.getCategoryName());

        // Set in both branches because a recycled row may still be checked from its earlier item.
        if (TextUtils.equals(selectedCategoryId, category.getCategoryId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: with id A selected, clicking A clears the selection to empty, while
                // clicking B selects B and the redraw unchecks A.
                selectedCategoryId = (!TextUtils.equals(selectedCategoryId, category.getCategoryId()) ? category.getCategoryId() : "");
                notifyDataSetChanged();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row click repeats the checkbox logic so a tap anywhere on the row has the
                // same effect.
                selectedCategoryId = (!TextUtils.equals(selectedCategoryId, category.getCategoryId()) ? category.getCategoryId() : "");
                notifyDataSetChanged();
            }
        });

        return view;
    }

    static class ViewHolder {
        PrintCheck checkBox;
        TextView nameView;
    }
}
