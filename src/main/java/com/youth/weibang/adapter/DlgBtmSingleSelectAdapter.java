/*
 * Backs a bottom dialog list of ContentValues rows, each read through the keys name, type_desc,
 * creator_desc, is_open, sid, spid and item_checked. getView fills a recycled row from those keys
 * and wires three touch targets. Tapping the row or its check box first clears item_checked on
 * every map, then sets it on the tapped row only, so after any tap at most one row is checked.
 * Both then call notifyDataSetChanged, and every row redraws from the maps. The help and detail
 * views forward to the OnItemActionListener from setActionListener, and nothing happens while that
 * listener is null.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;

import java.util.List;

public class DlgBtmSingleSelectAdapter extends BaseAdapter {

    /**
     * Callbacks for the help view (onFooterClick) and the detail view (onDetailClick, which
     * receives the row's own map); changes to the check state are not reported through this
     * interface.
     */
    public interface OnItemActionListener{
        void onFooterClick();
        void onDetailClick(ContentValues values);
    }

    private Activity activity;
    /**
     * Held as the caller's own list; the click handlers write item_checked straight into its maps,
     * so the caller reads the selection back from the same entries.
     */
    private List<ContentValues> items = null;

    private OnItemActionListener listener = null;

    private int itemPadding;

    private int themeColor = 0;

    public DlgBtmSingleSelectAdapter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;

        // 24 dp converted to pixels for the activity's display density.
        itemPadding = DensityUtils.dipToPx(24f, activity);

        themeColor = SkinResources.getCheckBoxBgRes(SkinResources.getSkinId(activity));
    }

    public void setActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a new empty map, so getView always has a map to read; on a
        // non-empty list an out-of-range position still reaches List.get.
        if (this.items != null && this.items.size() > 0) {
            return this.items.get(position);
        }

        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
            view = layoutInflater.inflate(R.layout.dlg_common_bottom_list_menu_item, null);

            holder.checkBox = view.findViewById(R.id.btm_menu_item_cb);
            holder.titleView = view.findViewById(R.id.btm_menu_item_title_tv);
            holder.descView = view.findViewById(R.id.btm_menu_item_desc_view);
            holder.descLeftView = view.findViewById(R.id.btm_menu_item_desc_l_tv);
            holder.descRightView = view.findViewById(R.id.btm_menu_item_desc_r_tv);
            holder.helpView = view.findViewById(R.id.btm_menu_item_help_view);
            holder.desc1View = view.findViewById(R.id.btm_menu_item_desc1_tv);
            holder.detailView = view.findViewById(R.id.btm_menu_item_detail_tv);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so the handlers created below can capture it; they are replaced on every
        // bind, so a recycled view always acts on the map of its current position.
        final ContentValues values = (ContentValues) this.getItem(position);

        String name = ContentValuesUtil.getStringValue(values, "name");
        String type = ContentValuesUtil.getStringValue(values, "type_desc");
        String desc = ContentValuesUtil.getStringValue(values, "creator_desc");
        boolean isOpen = ContentValuesUtil.getBooleanValue(values, "is_open");
        String sid = ContentValuesUtil.getStringValue(values, "sid");
        String spid = ContentValuesUtil.getStringValue(values, "spid");

        holder.titleView.setText(name);

        // The bracketed creator text appears only for service rows with a non-empty creator_desc;
        // for example desc "X" with is_open false splits into left text "(X" and right text
        // holding the closed marker and the closing bracket.
        if (!TextUtils.isEmpty(desc) && TextUtils.equals("service", type)) {
            holder.descView.setVisibility(View.VISIBLE);
            // The help view is shown only when the description contains the literal marker text;
            // the else branch resets it so a recycled row does not keep it.
            if(desc.contains("上级")){
                holder.helpView.setVisibility(View.VISIBLE);
            } else {
                holder.helpView.setVisibility(View.GONE);
            }

            if (isOpen) {
                holder.descLeftView.setText("(" + desc);
                holder.descRightView.setText(")");
            } else {
                holder.descLeftView.setText("(" + desc);
                holder.descRightView.setText(",已关闭)");
            }
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        // Point rows get their own closed label, separate from the service description.
        if (TextUtils.equals("point", type) && !isOpen) {
            holder.desc1View.setVisibility(View.VISIBLE);
            holder.desc1View.setText("(已关闭)");
        } else {
            holder.desc1View.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so the detail view is hidden for a service row with no sid or
        // a point row with no spid; any other type_desc, empty included, shows it.
        if (TextUtils.equals("service", type) && TextUtils.isEmpty(sid) || TextUtils.equals("point", type) && TextUtils.isEmpty(spid)) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
        }

        // containsKey comes first because getAsBoolean returns null for a missing key, which
        // cannot be unboxed in the condition; every row that is not stored as true is unchecked,
        // clearing any tick left on a recycled view.
        if(values.containsKey("item_checked") && values.getAsBoolean("item_checked")){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every map before storing this box's isChecked value on its own row, so at
                // most one row stays checked; the redraw then rebuilds each row's box from the
                // maps.
                for (ContentValues contentValues : items){
                    contentValues.put("item_checked", false);
                }
                if(v != null){
                    // The cast holds because this handler is attached only to holder.checkBox.
                    PrintCheck printCheck = (PrintCheck) v;
                    values.put("item_checked", printCheck.isChecked());
                }

                notifyDataSetChanged();
            }
        });

        holder.helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onFooterClick();
                }
            }
        });

        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDetailClick(values);
                }
            }
        });

        // Attached after the other handlers on every bind, so the row-level click also refers to
        // this position's map.
        bindCheckClick(view, holder, values);

        return view;
    }

    // Clicking the whole row toggles its check box and clears all other selections
    private void bindCheckClick(View view, final ViewHolder holder, final ContentValues values){
        // Unlike the check box handler, this one flips the box itself before copying its state
        // into the map; tapping an already checked row therefore leaves no row checked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ContentValues contentValues : items){
                    contentValues.put("item_checked", false);
                }

                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                values.put("item_checked", holder.checkBox.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the child views found once per inflated row and stored as its tag, so a reused row
     * skips the findViewById lookups.
     */
    class ViewHolder {
        PrintCheck checkBox;
        TextView titleView;
        View descView;
        TextView descLeftView;
        TextView descRightView;
        View helpView;
        TextView desc1View;
        TextView detailView;
    }

}
