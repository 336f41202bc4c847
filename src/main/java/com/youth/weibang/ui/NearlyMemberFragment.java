/*
 * Shows one page of a list: onCreateView inflates a layout holding a ListView and, when the
 * fragment was built with a NearlyMemberSearchAdapter, attaches that adapter to the list and hands
 * the list back to the adapter. The adapter is held only in a field, not in the arguments bundle,
 * so an instance made through the empty constructor shows the list with no adapter.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NearlyMemberSearchAdapter;

@SuppressLint("ValidFragment")
public class NearlyMemberFragment extends Fragment {
    private NearlyMemberSearchAdapter adapter;

    public NearlyMemberFragment() {
    }

    public NearlyMemberFragment(NearlyMemberSearchAdapter adapter) {
        this.adapter = adapter;
    }

    public static NearlyMemberFragment newInstance(NearlyMemberSearchAdapter adapter) {
        return new NearlyMemberFragment(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here; the fragment manager adds
        // it to the container itself.
        View view = inflater.inflate(R.layout.nearlymember_contentframe, null);

        ListView listView = (ListView)view.findViewById(R.id.nearlymember_list);
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.setListView(listView);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
