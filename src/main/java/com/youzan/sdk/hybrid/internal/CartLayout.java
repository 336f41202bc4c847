/*
 * Shows a shop's cart as a native hybrid page: a shop header on top, a pay/delete footer at the
 * bottom, and between them a scroll area holding a list of available goods and a list of
 * unavailable goods. loadUrl reads the shop id from the URL's "trade.cart" parameter and asks
 * CartLoader to fetch the cart. The loader's callbacks (setShopInfo, setGoods, setInvalidGoods,
 * showState, dispose) fill the views. Click and check handlers are attached only when dispose
 * runs, after a successful load or a non-token error. Pick state lives in each goods model's
 * selected flag, and the header checkbox, footer checkbox and totals are recomputed from those
 * flags.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.model.trade.TradeCartGoodsModel;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CartLayout extends RelativeLayout implements HybridWebInterface, CartContract.CartView {
    private static final String TITLE = "购物车";

    private CartListView listView;
    private CartAdapter adapter;
    private CartListView invalidListView;
    private CartAdapter invalidAdapter;
    private CartFooterView footer;
    private CartShopHeaderView shopHeader;
    private CartLoginView loginView;
    private CleanBar cleanBar;
    private ScrollView scrollView;
    private LinearLayout scrollContent;

    private CartLoader cartLoader;
    private PageContract.PageLoader pageLoader;
    private ViewEventDispatcher eventBridge;

    private String kdtId;
    private WebParams webParams;

    /**
     * Set by setShopInfo and cleared when a token error is reported; while it is false, sync loads
     * the page and reloads the cart.
     */
    private boolean shopReady = false;
    /**
     * Holds the last state passed to showState and starts at 0, so the first real state always
     * rebuilds the views while a repeated state is ignored.
     */
    private int currentState = 0;

    /**
     * editSelection receives the pay-mode picks when edit mode is entered, and finishSelection
     * receives the edit-mode picks when it is left; each toggle restores the other list, so the
     * two modes keep separate selections, one Boolean per adapter position.
     */
    private List<Boolean> editSelection = new ArrayList<>();
    private List<Boolean> finishSelection = new ArrayList<>();

    public CartLayout(Context context) {
        super(context);
        init(context);
    }

    public CartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Counts every item in the available adapter, null entries included, because collectGoods is
     * called without the picked filter.
     */
    private int getTotalCount() {
        List<TradeCartGoodsModel> goods = collectGoods(adapter, false);
        return goods.size();
    }

    /**
     * layoutViews must run after createViews, since it reads the ids createViews gives shopHeader
     * and footer for the scroll view's BELOW and ABOVE rules.
     */
    private void init(@NonNull Context context) {
        createPresenters(context);
        createViews(context);
        layoutViews(context);
    }

    /**
     * update order amount and pick count
     */
    private void updateSummary() {
        List<TradeCartGoodsModel> picked = collectGoods(adapter, true);
        final int size = picked.size();
        // The count shown is the number of picked lines, not units; e.g. picked items at 1250 x 2
        // and 300 x 1 give 2800 cents, shown as 28.0 with a count of 2.
        if (size > 0) {
            double amountInCent = 0;
            for (TradeCartGoodsModel goods : picked) {
                amountInCent += goods.getPayPrice() * goods.getNum();
            }

            footer.setActive(true);
            footer.updatePayText(size, amountInCent / 100);
        } else {
            // With nothing picked the footer shows zero and is made inactive.
            footer.updatePayText(0, 0);
            footer.setActive(false);
        }
    }

    private void createPresenters(@NonNull Context context) {
        eventBridge = new ViewEventDispatcher(this);
        cartLoader = new CartLoader(this);
    }

    private void createViews(@NonNull Context context) {
        final int dividerHeight = Dimens.DimenUtils.toPixels(10.0F);
        // login view
        loginView = new CartLoginView(context);

        // valid goods
        listView = new CartListView(context);
        listView.setId(Dimens.IdFactory.generateId());
        listView.setDivider(new ColorDrawable(0xffffffff));
        listView.setDividerHeight(dividerHeight);
        // The available list gets a CartListFooter as its footer, while the unavailable list uses
        // the same class as a header, so that list's position 0 is the header row.
        final CartListFooter listFooter = new CartListFooter(context, true);
        listView.addFooterView(listFooter);

        adapter = new CartAdapter();
        // The flag separates the available adapter from the unavailable one created below.
        adapter.setUnavailable(false);
        listView.setAdapter(adapter);

        cleanBar = new CleanBar(context);

        // invalid goods
        invalidListView = new CartListView(context);
        invalidListView.setId(Dimens.IdFactory.generateId());
        invalidListView.setDivider(new ColorDrawable(0xffffffff));
        invalidListView.setDividerHeight(dividerHeight);
        invalidListView.addHeaderView(new CartListFooter(context, false));
        // cleanBar sits at the end of the unavailable list, and its handler offers to delete every
        // unavailable item.
        invalidListView.addFooterView(cleanBar);

        invalidAdapter = new CartAdapter();
        invalidAdapter.setUnavailable(true);
        invalidListView.setAdapter(invalidAdapter);

        shopHeader = new CartShopHeaderView(context);
        shopHeader.setId(Dimens.IdFactory.generateId());

        footer = new CartFooterView(context);
        footer.setId(Dimens.IdFactory.generateId());

        scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.VERTICAL);

        scrollView = new ScrollView(getContext());
        // The scroll container shows no over-scroll effect and gets a light grey background behind
        // the lists.
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView.setBackgroundColor(0xfffafafa);
    }

    @NonNull
    private List<TradeCartGoodsModel> collectGoods(@Nullable CartAdapter source, boolean onlyPicked) {
        // A null adapter yields an empty list. Without the filter, null items are kept; with it,
        // null and unselected items are both skipped.
        final int count = source == null ? 0 : source.getCount();
        List<TradeCartGoodsModel> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            final TradeCartGoodsModel goods = (TradeCartGoodsModel) source.getItem(i);
            if (onlyPicked && (goods == null || !goods.isSelected())) {
                continue;
            }
            result.add(goods);
        }

        return result;
    }

    /**
     * Varargs entry point used for single-item deletes from a row's button or a long press.
     */
    private void askDelete(TradeCartGoodsModel... goodsModels) {
        showDeleteDialog(Arrays.asList(goodsModels));
    }

    private void showDeleteDialog(final List<TradeCartGoodsModel> goods) {
        // A null or empty list shows no dialog, e.g. pressing the footer delete with nothing
        // picked.
        if (goods == null) {
            return;
        }

        if (goods.isEmpty()) {
            return;
        }

        Context context = getContext();
        final int size = goods.size();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message is a string resource looked up by name, formatted with the number of items.
        builder.setMessage(HybridContextWrapper.getStringByName(context, "yzsdk_cart_msg_ask_delete", size));
        builder.setNegativeButton(context.getString(android.R.string.cancel), null);
        builder.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs only on confirm; on a true server result the loader calls
                // refreshGoods with this same list.
                cartLoader.deleteGoods(kdtId, goods);
            }
        });
        builder.show();
    }

    /**
     * Writes the flag into every model of the available adapter, then has visible rows refreshed
     * and the header, footer and totals brought in line.
     */
    private void setAllPicked(boolean pick) {
        List<TradeCartGoodsModel> goods = adapter.getData();
        for (TradeCartGoodsModel item : goods) {
            item.setSelected(pick);
        }

        syncAdapterSelection();
        shopHeader.setPick(pick);
        footer.setPick(pick);

        updateSummary();
    }

    /**
     * Walks the list's current child views and passes each one with an index to
     * adapter.refreshItem, skipping negative indexes; with the list at its top (first visible
     * position 0), child i is refreshed as adapter position i.
     */
    private void syncAdapterSelection() {
        final int firstPos = listView.getFirstVisiblePosition();
        final int visibleCount = listView.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            int positionInAdapter = i - firstPos;
            if (positionInAdapter < 0) {
                continue;
            }

            View child = listView.getChildAt(positionInAdapter);
            adapter.refreshItem(child, positionInAdapter);
        }
    }

    private void updatePickState() {
        // An empty adapter gives 0 == 0, so the header and footer show as all picked.
        boolean allPicked = countSelected() == getTotalCount();
        shopHeader.setPick(allPicked);
        footer.setPick(allPicked);
    }

    private int countSelected() {
        return collectGoods(adapter, true).size();
    }

    private void layoutViews(@NonNull Context context) {
        // The header and footer heights are fixed at 46dp and 50dp, converted to pixels.
        final int headerHeight = Dimens.DimenUtils.toPixels(46.0F);
        final int footerHeight = Dimens.DimenUtils.toPixels(50.0F);
        final int matchParent = LayoutParams.MATCH_PARENT;

        LayoutParams loginParams = new LayoutParams(matchParent, matchParent);
        loginView.setLayoutParams(loginParams);

        LayoutParams headerParams = new LayoutParams(matchParent, headerHeight);
        headerParams.addRule(ALIGN_PARENT_TOP);
        shopHeader.setLayoutParams(headerParams);

        LayoutParams footerParams = new LayoutParams(matchParent, footerHeight);
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        footer.setLayoutParams(footerParams);

        // Both lists wrap their content inside the vertical scrollContent, which the ScrollView
        // scrolls as one column.
        LinearLayout.LayoutParams waveParams = new LinearLayout.LayoutParams(matchParent, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(waveParams);

        LinearLayout.LayoutParams invalidParams = new LinearLayout.LayoutParams(matchParent, LayoutParams.WRAP_CONTENT);
        invalidListView.setLayoutParams(invalidParams);

        FrameLayout.LayoutParams scrollContentParams = new FrameLayout.LayoutParams(matchParent, LayoutParams.WRAP_CONTENT);
        scrollContent.setLayoutParams(scrollContentParams);

        // The scroll view fills exactly the space between the header and footer, using their
        // generated ids.
        LayoutParams scrollViewParams = new LayoutParams(matchParent, matchParent);
        scrollViewParams.addRule(BELOW, shopHeader.getId());
        scrollViewParams.addRule(ABOVE, footer.getId());
        scrollView.setLayoutParams(scrollViewParams);
    }

    /**
     * Runs from dispose, so the handlers below are attached only after a load finishes or a
     * non-token error is handled.
     */
    private void bindListeners() {
        loginView.setOnButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown with the login view in state 1 (empty cart); opens the shop's homepage for
                // the current kdtId.
                HybridContextWrapper.openUrlSilently(getContext(), "https://h5.youzan.com/v2/showcase/homepage?kdt_id=" + kdtId);
            }
        });

        adapter.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag must hold the goods model; any other tag is ignored.
                if (v.getTag() instanceof TradeCartGoodsModel) {
                    askDelete((TradeCartGoodsModel) v.getTag());
                }
            }
        });

        adapter.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePickState();
                updateSummary();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has a footer but no header, so positions map straight to adapter
                // items; a position at or past the count is the footer, and returning false leaves
                // that long press unhandled.
                if (position >= adapter.getCount()) {
                    return false;
                }
                TradeCartGoodsModel goodsModel = (TradeCartGoodsModel) adapter.getItem(position);
                askDelete(goodsModel);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header count to get the adapter index; a null item ends the click
                // without opening a page.
                int headerViewsCount = listView.getHeaderViewsCount();
                final TradeCartGoodsModel item = (TradeCartGoodsModel) adapter.getItem(position - headerViewsCount);
                if (item == null) {
                    return;
                }

                // Opens the product page built from the goods alias.
                String url = "https://h5.youzan.com/v2/goods/" + item.getAlias();
                HybridContextWrapper.openUrlSilently(view.getContext(), url);
            }
        });

        invalidListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has one header, so position 1 maps to adapter item 0.
                int headerViewsCount = invalidListView.getHeaderViewsCount();
                final TradeCartGoodsModel model = (TradeCartGoodsModel) invalidAdapter.getItem(position - headerViewsCount);
                if (model == null) {
                    return false;
                }
                askDelete(model);
                return true;
            }
        });

        invalidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount = invalidListView.getHeaderViewsCount();
                final TradeCartGoodsModel item = (TradeCartGoodsModel) invalidAdapter.getItem(position - headerViewsCount);
                if (item == null) {
                    return;
                }

                String url = "https://h5.youzan.com/v2/goods/" + item.getAlias();
                HybridContextWrapper.openUrlSilently(view.getContext(), url);
            }
        });

        // Checking the header box picks or unpicks every available item.
        shopHeader.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllPicked(isChecked);
            }
        });

        shopHeader.setOnEditListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // editing is the mode being entered, the opposite of the header's current state.
                final boolean editing = !shopHeader.isEditing();
                adapter.setEditMode(editing);

                List<TradeCartGoodsModel> data = adapter.getData();
                final int total = data.size();

                // The current picks are saved into the list for the mode being left before
                // anything is restored.
                List<Boolean> selectionMemo = editing ? editSelection : finishSelection;
                selectionMemo.clear();

                // preserve current selection
                for (int i = 0; i < total; i++) {
                    TradeCartGoodsModel goods = data.get(i);
                    final boolean selected = goods.isSelected();
                    selectionMemo.add(selected);
                }

                // restore the selection saved for the other mode
                List<Boolean> restore = editing ? finishSelection : editSelection;
                for (int i = 0; i < total; i++) {
                    final boolean selected;
                    // A missing saved entry falls back to !editing; e.g. entering edit mode the
                    // first time finds finishSelection empty, so every item starts unpicked.
                    if (restore.size() <= i) {
                        selected = !editing;
                    } else {
                        selected = restore.get(i);
                    }
                    TradeCartGoodsModel goods = data.get(i);
                    goods.setSelected(selected);
                }

                // Rows, the pick-all checkboxes and the totals are refreshed only after all flags
                // are written.
                syncAdapterSelection();

                updatePickState();
                updateSummary();

                // The header and footer switch together, so the footer shows delete while editing
                // and pay otherwise.
                if (editing) {
                    shopHeader.showFinishMode();
                    footer.showDeleteState();
                } else {
                    shopHeader.showEditMode();
                    footer.showPayState();
                }
            }
        });

        footer.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllPicked(isChecked);
            }
        });

        footer.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers to delete only the picked available items.
                List<TradeCartGoodsModel> goods = collectGoods(adapter, true);
                showDeleteDialog(goods);
            }
        });

        footer.setOnPayListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates an order from the picked available items; with none picked the goods
                // JSON sent is an empty string.
                cartLoader.createOrder(kdtId, collectGoods(adapter, true));
            }
        });

        cleanBar.setOnCleanListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers to delete every unavailable item at once.
                showDeleteDialog(invalidAdapter.getData());
            }
        });
    }

    /**
     * Each add is guarded by a parent check, so after removeAllViews the header, footer and scroll
     * view come back, while scrollContent stays inside scrollView and is not added twice.
     */
    private void attachViews() {
        if (scrollContent.getParent() == null) {
            scrollView.addView(scrollContent);
        }

        if (shopHeader.getParent() == null) {
            addView(shopHeader);
        }

        if (footer.getParent() == null) {
            addView(footer);
        }

        if (scrollView.getParent() == null) {
            addView(scrollView);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean canScrollVertically(int direction) {
        // Returns true as soon as one direct child can scroll in the given direction; below API
        // 14, ViewCompat answers instead.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            final boolean scrollable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                scrollable = child.canScrollVertically(direction);
            } else {
                scrollable = ViewCompat.canScrollVertically(child, direction);
            }
            if (scrollable) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKdtId() {
        return kdtId;
    }

    @Override
    public int getPageType() {
        return 18;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getUrl() {
        // Built from kdtId, which is null until loadUrl has run.
        return "https://h5.youzan.com/v2/cart/" + kdtId;
    }

    @Override
    public void loadUrl(String url) {
        // The loader gets the "trade.cart" value straight from the params, since kdtId is assigned
        // only after the request has started.
        webParams = new WebParams();
        webParams.parse(url);

        cartLoader.loadCart(webParams.getParams().getString("trade.cart"));
        kdtId = webParams.getParams().getString("trade.cart");
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent intent) {
        return false;
    }

    @Override
    public void reload() {
        // start reloads with the current kdtId and does nothing if it is empty.
        cartLoader.start();
    }

    @Override
    public void sharePage() {
        // nothing
    }

    @Override
    public YouzanClient subscribe(Event event) {
        // The event is registered only when the dispatcher exists; this is returned so calls can
        // be chained.
        if (eventBridge != null) {
            eventBridge.add(event);
        }

        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        // Once setShopInfo has run, sync does nothing until a token error clears shopReady again.
        if (!shopReady) {
            pageLoader.load(this);
            reload();
        }
    }

    /**
     * 1: empty cart, 2: available goods only, 3: unavailable goods only, 4: both
     */
    @Override
    public void showState(int state) {
        // States: 1 shows only the login view; 2 shows the header, footer and available list; 3
        // adds the unavailable list directly with no header or footer; 4 shows both lists. Any
        // other value leaves the layout empty but is still recorded.
        if (currentState == state) {
            return;
        }

        removeAllViews();

        switch (state) {
            case 1:
                addView(loginView);
                break;
            case 2:
                attachViews();
                // Detaches the unavailable list so that only the available list is in
                // scrollContent.
                invalidListView.removeFromParent();
                if (listView.getParent() == null) {
                    scrollContent.addView(listView);
                }
                break;
            case 3:
                invalidListView.removeFromParent();
                addView(invalidListView);
                break;
            case 4:
                attachViews();
                // Both lists are detached and re-added so that the available list always comes
                // before the unavailable one.
                listView.removeFromParent();
                invalidListView.removeFromParent();
                if (listView.getParent() == null) {
                    scrollContent.addView(listView);
                }
                if (invalidListView.getParent() == null) {
                    scrollContent.addView(invalidListView);
                }
                break;
        }

        currentState = state;
    }

    @Override
    public void setLoader(PageContract.PageLoader loader) {
        // The loader is told about this view so it can drive the page.
        pageLoader = loader;
        pageLoader.setDelegate(this);
    }

    @Override
    public void showError(Exception ex) {
        // A token error dispatches getUserInfo with need_login, clears shopReady so the next sync
        // reloads, reports an authorization error to the page loader and returns without binding
        // listeners. Any other error shows a toast and then calls dispose.
        if (Utils.isTokenInactive(ex.getMessage())) {
            if (eventBridge != null) {
                eventBridge.dispatch("getUserInfo",
                        "{\"need_login\":true}");
            }

            shopReady = false;
            pageLoader.reportError(new IllegalStateException(
                    HybridContextWrapper.getStringByName(getContext(),
                            "yzsdk_error_in_authorization")));
            return;
        }

        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        dispose();
    }

    @Override
    public void setShopInfo(String kdtId, String title, String image) {
        // Only the title is shown; marking the shop ready stops sync from reloading.
        shopReady = true;
        shopHeader.setShopName(title);
    }

    @Override
    public void setInvalidGoods(@NonNull List<TradeCartGoodsModel> goods) {
        invalidAdapter.setData(goods);
    }

    @Override
    public void openPage(String url) {
        HybridContextWrapper.openUrlSilently(getContext(), url);
    }

    @Override
    public void setGoods(@NonNull List<TradeCartGoodsModel> data) {
        // The header and footer are shown as all picked, while the totals come from each item's
        // own selected flag.
        adapter.setData(data);

        shopHeader.setPick(true);
        footer.setPick(true);

        updateSummary();
    }

    @Override
    public void refreshGoods(List<TradeCartGoodsModel> goods) {
        // Removes the deleted goods from both adapters. If both are now empty the view goes to
        // state 1, and if only the unavailable list is empty it goes to state 2; an emptied
        // available list next to remaining unavailable goods keeps the current state.
        adapter.removeItems(goods);
        invalidAdapter.removeItems(goods);

        int state;
        if (adapter.isEmpty() && invalidAdapter.isEmpty()) {
            state = 1;
            showState(state);
        } else if (invalidAdapter.isEmpty()) {
            state = 2;
            showState(state);
        }

        updateSummary();
    }

    @Override
    public void dispose() {
        // Binds the listeners and then tells the event bridge the page is ready, with no payload.
        bindListeners();
        eventBridge.dispatch("webReady", null);
    }
}
