/*
 * Shows an organization's functions as rows with a name and an icon, and each row runs the
 * OrgFuncDef's own click listener. onCreateViewHolder and onBindViewHolder forward to createHolder
 * and bindHolder, which inflate org_fun_item_layout and fill a FuncHolder. setFuncs replaces the
 * contents of the held list and refreshes every row.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgFuncDef;
import com.youth.weibang.library.print.PrintView;

import java.util.ArrayList;
import java.util.List;

public class OrgFuncAdapter extends RecyclerView.Adapter {

    /**
     * Holds the row root, the name text and the PrintView icon, each looked up once when the
     * holder is created.
     */
    class FuncHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public PrintView iconView;

        public FuncHolder(Context context, View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.nameView = this.rootView.findViewById(R.id.fun_item_name);
            this.iconView = this.rootView.findViewById(R.id.fun_item_icon);
        }
    }

    private List<OrgFuncDef> funcs;
    private Activity activity;
    private LayoutInflater inflater;

    public OrgFuncAdapter(Activity activity, List<OrgFuncDef> funcs) {
        this.activity = activity;
        this.funcs = funcs;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    public FuncHolder createHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated with attachToRoot false so that RecyclerView itself adds it to the
        // parent.
        return new FuncHolder(activity, inflater.inflate(R.layout.org_fun_item_layout, parent, false));
    }

    public void bindHolder(@NonNull FuncHolder holder, int position) {
        OrgFuncDef funcDef = funcs.get(position);
        // If a function has no listener, the previous listener is removed, so a recycled holder
        // does not run another function's click.
        if(funcDef.getOnClickListener() != null) {
            holder.rootView.setOnClickListener(funcDef.getOnClickListener());
        } else {
            holder.rootView.setOnClickListener(null);
        }
        holder.nameView.setText(funcDef.getFuncName());
        // The icon is set as text through PrintView.setIconText, using the value of getFuncIcon.
        holder.iconView.setIconText(funcDef.getFuncIcon());
    }

    /**
     * A null or empty argument returns early, which leaves the current functions and the display
     * unchanged. The argument is copied before clear() so that passing the adapter's own list does
     * not empty the source before addAll reads it.
     */
    public void setFuncs(List<OrgFuncDef> funcs) {

        if(this.funcs == null) {
            this.funcs = new ArrayList<>();
        }

        if(funcs == null || funcs.size() <= 0) {
            return;
        }

        List<OrgFuncDef> copy = new ArrayList<>(funcs);
        this.funcs.clear();
        this.funcs.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(funcs != null && funcs.size() > 0) {
            return funcs.size();
        }
        return 0;
    }

    /**
     * The cast holds because onCreateViewHolder only produces FuncHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FuncHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
