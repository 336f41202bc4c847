/*
 * Shows a pull-to-refresh list of marriage action posts that loads more pages on its own as the
 * user scrolls. Each list request goes out through SwaggerApiCalls, and its reply comes back as a
 * WbEvent handled on the main thread, so a load is split between a request method and
 * onEventMainThread. Paging depends on the shared syncTag cursor: a "first" request clears it, a
 * "history" request sends the value stored from the last reply, and each reply stores the next
 * one. Deleting a post takes a long press, a permission check, a confirmation dialog and a server
 * call, and the item leaves the list only once the removal succeeds.
 */
package com.youth.weibang.marriage.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageAction;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.marriage.ui.adapter.ShareMediaAdapter;
import com.youth.weibang.marriage.ui.adapter.ShareMediaAdapter2;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.fragments.BaseHeaderFragment;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 婚恋动态
 */
public class MarriageActionFragment extends BaseHeaderFragment {

    public static final String TAG = "";

    private BaseActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    /**
     * Wrapped in a HeaderFooterAdapter before it is attached, so the RecyclerView talks to the
     * wrapper while this field is used for binding, removal and item counts.
     */
    private ShareMediaAdapter adapter = null;
    /**
     * Paging cursor from the latest list reply; empty means the next request asks for the first
     * page.
     */
    private String syncTag = "";

    /**
     * Builds the view tree and wires refresh, load-more and the header menu, then starts the first
     * load last, once the adapter and the load-more container exist for the reply to use.
     */
    private View initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.marriage_action_fragment, null);

        ptrFrame = (PtrClassicFrameLayout)rootView.findViewById(R.id.ptr_recyclerView_frame);

        ptrFrame.setLastUpdateTimeRelateObject(activity);
        ptrFrame.setBackgroundColor(0xffffffff);
        // The handler reads the recyclerView field only when it is called, so assigning that field
        // further down is enough for the pull-down check.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                loadActions("first");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });


        recyclerView = (RecyclerView)rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(0xffffffff);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);

        // A long press reaches the delete menu only when the item is non-null and the stored user
        // may delete actions; a tap opens the post's detail page.
        adapter = new ShareMediaAdapter(activity, null, new ShareMediaAdapter2.MediaActionListener() {
            @Override
            public void onMediaLongClick(ShareMediaInfo mediaInfo) {
                if (mediaInfo == null) {
                    return;
                }

                if (!canDeleteAction()) {
                    return;
                }

                showActionMenu(mediaInfo.getId());
            }

            @Override
            public void onMediaClick(ShareMediaInfo mediaInfo) {
                openShareMedia(mediaInfo);
            }
        });
        HeaderFooterAdapter wrappedAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer)rootView.findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.reset();
        // Auto load-more calls loadMore when the end of the list is reached, which requests the
        // next page using the current syncTag.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMore();
            }
        });

        setHeaderTitle("");
        setHeaderBackground(rootView, R.color.marriage_main_color);
        showMenu();
        ((MarriageDatingActivity)getActivity()).setHeardBack(rootView);
        loadActions("first");
        return rootView;
    }

    /**
     * Turns a list reply into ShareMediaInfo items, each taking its ct from the action's pt, and
     * binds them. The second bindData argument is computed from syncTag before syncTag is
     * overwritten below, so it is false for the reply to a "first" request (cursor cleared) and
     * true for a history page. A null body or null data gives an empty page and leaves syncTag
     * unchanged.
     */
    private void handleActionList(ResBodyGetMarriageActionList resBody) {
        List<ShareMediaInfo> medias = new ArrayList<>();

        if (resBody != null && resBody.getData() != null) {

            List<MarriageAction> marriageActions = resBody.getData().getActionList();

            if (marriageActions != null && marriageActions.size() > 0) {
                for (MarriageAction act : marriageActions) {
                    ShareMediaInfo sm = act.getContent();
                    sm.setCt(act.getPt());
                    medias.add(sm);
                }
            }
        }

        // The emptyResult flag is true when the adapter then holds fewer than 2 items; hasMore is
        // reported true only when this reply added at least one item.
        if (medias != null && medias.size() > 0) {
            adapter.bindData(medias, !TextUtils.isEmpty(syncTag));
            showLoadMoreState(adapter.getItemCount() < 2, true);
        } else {
            showLoadMoreState(adapter.getItemCount() < 2, false);
        }

        if (resBody != null && resBody.getData() != null) {
            syncTag = resBody.getData().getSyncTag();
        }
    }

    private void showLoadMoreState(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    /**
     * whenFlag is sent to the server as given, and only "first" clears the cursor: after a reply
     * stored syncTag "x", loadMore sends ("history", "x") while a refresh sends ("first", "").
     */
    private void loadActions(String whenFlag) {
        if (TextUtils.equals("first", whenFlag)) {
            syncTag = "";
        }
        SwaggerApiCalls.getMarriageActionList(getAccountKey(), whenFlag, syncTag);
    }

    /**
     * Reads the user's permissions from the local database on each call; a missing user record
     * means no delete.
     */
    private boolean canDeleteAction() {
        UserInfoDef userInfo = UserInfoDef.getDbUserDef(getAccountKey());

        return userInfo != null && userInfo.isMarriageActionDelete();
    }

    /**
     * The single menu entry only opens a confirmation; no request is sent from here.
     */
    private void showActionMenu(final String shareMediaId) {
        List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                confirmDeleteAction(shareMediaId);
            }
        }));

        ListDialogs.showListDialogWithColor(getActivity(), "", getResources().getColor(R.color.marriage_main_color), menuItems, null);
    }

    private boolean canAddAction() {
        UserInfoDef userInfo = UserInfoDef.getDbUserDef(getAccountKey());

        return userInfo != null && userInfo.isMarriageActionAdd();
    }

    /**
     * The removal request is sent only on confirm; the list changes later, in removeAction, when
     * the success event arrives.
     */
    private void confirmDeleteAction(final String shareMediaId) {
        DialogUtil.showNormalTextDialog(getActivity(), getString(R.string.dialog_wb_title), getString(R.string.dialog_marriage_action_delete_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwaggerApiCalls.removeMarriageActionMany(getAccountKey(), shareMediaId);
            }
        });
    }

    /**
     * Called with the id carried by a successful removal event; an empty id leaves the list as it
     * is.
     */
    private void removeAction(String shareMediaId) {
        Timber.i("onRemoveActionMany >>> shareMediaId = %s", shareMediaId);

        if (!TextUtils.isEmpty(shareMediaId)) {
            adapter.removeItem(shareMediaId);
        }
    }

    private void loadMore() {
        loadActions("history");
    }

    /**
     * Finishes only a refresh that is in progress, because list replies also arrive for load-more
     * and for reloads triggered by events.
     */
    private void stopRefresh() {
        if (ptrFrame != null && ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     *显示菜单
     */
    public void showMenu(){
        final List<ListMenuItem> menuItems = new ArrayList<>();
        // Permission is checked when the menu is built, not when it is tapped, so the add entry
        // reflects the permission at build time.
        if (canAddAction()) {
            menuItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MarriageAddActionActivity.start(activity);
                }
            }));
        }

        // Forward and share are delegated to the host activity, which must be a
        // MarriageDatingActivity for these casts to succeed.
        menuItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ((MarriageDatingActivity) getActivity()).forward();
            }
        }));
        menuItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ((MarriageDatingActivity) getActivity()).share();
            }
        }));
        showRightImage(rootView, R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialogs.showListDialogWithColor(getActivity(), "", getResources().getColor(R.color.marriage_main_color), menuItems, null);
            }
        });
    }

    /**
     * Null data is ignored; the org id and the media id travel as extras alongside the detail URL.
     */
    protected void openShareMedia(ShareMediaInfo data) {
        if (data == null) {
            return;
        }

        ContentValues p = new ContentValues();
        p.put("orgid", data.getOrgId());
        p.put("gbdjek.intent.action.SHARE_MEDIA_ID", data.getId());

        AppNavigator.openUrlDetail(getActivity(), data.getUrlDetail(), p);
    }
    public void setHeaderTitle(String title){
        TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        if (headerTitle != null) headerTitle.setText(title);
    }

    @Override
    protected String getTitle() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before initView starts the first load, so the reply's event is received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        activity = (BaseActivity)getActivity();

        return initView(inflater);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches by action type: list replies fill the list, a successful add reloads from the
     * first page, a successful removal drops the item, and a user-info change empties the list
     * without reloading it.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_GET_ACTION_LIST == event.getAction()) {

            stopRefresh();

            // A failed list reply still ends the load-more state, with hasMore true so loading
            // more stays possible.
            if (event.getCode() != 200) {
                showLoadMoreState(adapter.getItemCount() < 2, true);
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMarriageActionList) {
                handleActionList((ResBodyGetMarriageActionList) event.getPayload());
            }

        } else if (WbEvent.ActionType.SWG_MARRAGE_ADD_ACTION_MANY == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            loadActions("first");
        } else if (WbEvent.ActionType.SWG_MARRAGE_REMOVE_ACTION_MANY == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof String) {
                String smId = (String) event.getPayload();
                removeAction(smId);
            }

        } else if (WbEvent.ActionType.MARRAGE_MY_USER_INFO_CHANGED == event.getAction()) {

            if (adapter != null) {
                adapter.clear();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, the list reloads from the first page with a
        // cleared cursor.
        if (!hidden) {
            loadActions("first");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
