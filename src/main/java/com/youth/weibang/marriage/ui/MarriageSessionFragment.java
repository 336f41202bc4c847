package com.youth.weibang.marriage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.marriage.ui.widget.MarriageSessionView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.fragments.BaseHeaderFragment;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the marriage message list. It must be hosted by MarriageDatingActivity, because
 * several callbacks cast getActivity() to that type.
 */
public class MarriageSessionFragment extends BaseHeaderFragment {

    public static final String TAG = "d";
    private ListView listView = null;
    private MarriageSessionView listController = null;
    private BaseActivity activity;
    private View rootView;
    private TextView emptyView;

    private View createView(LayoutInflater inflater){
        rootView = inflater.inflate(R.layout.marriage_session_fragment,null);
        emptyView = (TextView)rootView.findViewById(R.id.lv_layout_empty_tv);
        listView = (ListView)rootView.findViewById(R.id.lv_layout_listview);
        // The list controller owns the list view and the empty view. Event and resume callbacks
        // are forwarded to it, so it must exist before onResume or the first event arrives.
        listController = new MarriageSessionView(activity, listView, emptyView);
        // Unread counts are pushed up to the host activity. This callback runs only while the
        // fragment is attached, since getActivity() is dereferenced without a null check.
        listController.setUnreadListener(new MarriageSessionView.OnUnreadCountListener() {
            @Override
            public void onUnreadCountChanged(int count) {
                MarriageDatingActivity marriageActivity = (MarriageDatingActivity)getActivity();
                marriageActivity.showSessionCount(count);
            }
        });
        // rootView must already be inflated here, because setHeaderTitle looks up the title view
        // inside it.
        setHeaderTitle("消息");
        setHeaderBackground(rootView, R.color.marriage_main_color);
        MarriageDatingActivity marriageActivity = (MarriageDatingActivity)getActivity();
        marriageActivity.setHeardBack(rootView);
        // Runs after rootView is assigned, because the menu button is attached to rootView.
        setupMenu();
        return rootView;
    }

    /**
     * Builds the header's right-hand menu with two entries, each delegating to the host activity.
     */
    public void setupMenu() {
        List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {

            @Override
            public void onItemClick() {
                ((MarriageDatingActivity)getActivity()).forward();

            }
        }));
        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {

            @Override
            public void onItemClick() {
                ((MarriageDatingActivity)getActivity()).share();
            }
        }));

        // menuItems is captured by the click listener. The same list instance is shown every time
        // the dialog opens.
        showRightImage(rootView, R.string.wb_title_list, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the activity field for resources, which is set in onCreateView before this
                // listener can fire.
                ListDialogs.showListDialogWithColor(getActivity(), "功能",activity.getResources().getColor(R.color.marriage_main_color), menuItems, null);
            }
        });
    }

    /**
     * Silently does nothing if the layout has no header_title view.
     */
    public void setHeaderTitle(String title){
        TextView titleTV = (TextView) rootView.findViewById(R.id.header_title);
        if (titleTV != null) {
            titleTV.setText(title);
        }

    }
    @Override
    protected String getTitle() {
        return TAG;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here and unregistered only in onDestroy. Events can therefore arrive while
        // the view is gone, and listController stays referenced until then.
        EventBus.getDefault().register(this);
        // activity must be set before createView, which passes it to the list controller.
        activity = (BaseActivity)getActivity();

        return createView(inflater);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread for every WbEvent posted after registration.
     */
    public void onEventMainThread(WbEvent event){
        listController.onEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // listController is created in onCreateView, which runs before the first onResume.
        listController.onResume();
    }

}
