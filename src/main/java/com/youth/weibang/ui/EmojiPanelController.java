/*
 * Controls a panel in which one ViewPager is shared by two tabs: paged emoji grids and paged GIF
 * grids, with a row of indicator dots below. The selected state of the tab buttons records which
 * tab is shown, and switching tabs swaps the pager adapter and rebuilds the dots. togglePanel
 * requests the user's collected images before showing the panel. When SWG_GET_TOP_COLLECT_IMAGES
 * arrives through onEvent, the result is saved through GifDef and the GIF pages are rebuilt if
 * that tab is active. Emoji picks, delete taps and GIF picks go to the EmojiPanelListener set by
 * setPanelListener.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.GifGridViewAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Emoji/Gif 选择面板控制器 — 管理表情面板视图的显示与交互。
 * <p>
 * 提供以下能力：
 * <ul>
 *   <li>Emoji 分页显示与点击选择</li>
 *   <li>Gif 收藏列表的加载与展示</li>
 *   <li>通过 {@link EmojiPanelListener} 通知选中事件</li>
 * </ul>
 */
public class EmojiPanelController {

    /**
     * 表情选择事件监听器。
     */
    public interface EmojiPanelListener {
        /**
         * 用户选择了一个 Emoji 表情。
         *
         * @param emojiStr 对应的 Emoji 字符
         * @param emojiId  Emoji 的唯一标识
         */
        void onEmojiClick(String emojiStr, long emojiId);

        /**
         * 用户选择了一个 GIF 表情。
         *
         * @param url GIF 资源的 URL
         */
        void onGifClick(String url);

        /** 用户在 Emoji 面板中点击了删除按钮。 */
        void onDeleteClick();
    }

    private Activity activity;
    private View panelView;

    /**
     * Shared by both tabs; whichever init method ran last has its adapter attached.
     */
    public ViewPager emojiPager;
    /**
     * Cleared and refilled by initGifViews with one GridView per page of up to 10 entries.
     */
    public List<View> gifPages;
    /**
     * Holds one dot per pager page and is recreated by setupIndicators whenever the adapter
     * changes.
     */
    private List<View> indicatorDots;
    private View emojiSwitchView, gifView;

    /**
     * Created once and reused on later switches back to the emoji tab.
     */
    private EmojiPagerAdapter emojiAdapter;
    private ViewPagerAdapter gifAdapter;

    public LinearLayout indicatorLayout;
    private View emojiButton;
    public View gifButton;

    /**
     * May stay null; each forwarding callback checks it first.
     */
    private EmojiPanelListener panelListener;

    /**
     * 使用持有面板视图的 Activity 上下文构造一个新的控制器。
     *
     * @param activity 持有表情面板的 Activity
     * @param panelView 表情面板的根视图
     */
    public EmojiPanelController (Activity activity, View panelView) {
        this.panelView = panelView;
        this.activity = activity;
        gifPages = new ArrayList<>();

        // initViews also loads the emoji pages, so the pager has content at once, though neither
        // tab button is selected yet.
        initViews();
    }


    public void onEvent(WbEvent wbEvent) {
        // Other actions are ignored, and only a 200 result with a payload is processed.
        if (WbEvent.ActionType.SWG_GET_TOP_COLLECT_IMAGES == wbEvent.getAction()) {
            if (wbEvent.getCode() != 200) {
                return;
            }
            if (wbEvent.getPayload() != null) {
                handleTopCollectImages((ResBodyGetTopCollectImages) wbEvent.getPayload());
            }
        }
    }

    private void handleTopCollectImages(ResBodyGetTopCollectImages resultObj) {

        // The result is stored first, so initGifViews reads it back through GifDef.getGifDefs.
        // While the emoji tab is active the GIF pages are not rebuilt until the user switches
        // tabs.
        GifDef.save(resultObj);
        if (gifButton.isSelected()) {
            initGifViews();
        }
    }

    private void initViews() {

        emojiPager = (ViewPager) panelView.findViewById(R.id.emoji_panel_vp);
        indicatorLayout = (LinearLayout) panelView.findViewById(R.id.chat_emoji_panel_indicator_layout);
        emojiSwitchView = panelView.findViewById(R.id.common_send_emoji_switch_view);
        emojiButton = panelView.findViewById(R.id.common_send_emoji);
        gifButton = panelView.findViewById(R.id.common_send_gif);
        gifView = panelView.findViewById(R.id.common_send_gif_view);
        // Both tabs start unselected, so the first showEmojiPanel finds the emoji button
        // unselected and reattaches the emoji pages as it selects it.
        emojiButton.setSelected(false);
        gifButton.setSelected(false);

        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active returns at once, so its pages are not
                // rebuilt.
                if (gifButton.isSelected()) {
                    return;
                }
                gifButton.setSelected(true);
                emojiButton.setSelected(false);
                initGifViews();
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiButton.isSelected()) {
                    return;
                }
                emojiButton.setSelected(true);
                gifButton.setSelected(false);
                initEmojiViews();
            }
        });
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the highlighted dot in step with the current page for either tab.
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initEmojiViews();
    }


    // 添加指示器
    private void setupIndicators(int count) {

        // Old dots are removed from both the layout and the list before the new set is built for
        // the current adapter.
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorDots != null) {
            indicatorDots.clear();
        }

        indicatorDots = new ArrayList<>(count);

        for (int i = 0; i < count; ++i) {
            ImageView imageView = new ImageView(activity);
            // Padding is the screen density truncated to an int, times four on each side. At
            // density 2.75 that is 2, so each dot gets 8 pixels left and right.
            int padding = Float.valueOf(ScreenUtils.getDensity(activity)).intValue();
            imageView.setPadding(padding * 4, 0,padding * 4 , 0);
            imageView.setImageDrawable(SkinResources.getThemeDrawable(activity, R.attr.emoji_dot));
            indicatorDots.add(imageView);
            indicatorLayout.addView(imageView);
        }
        // The first dot starts highlighted; selectIndicator ignores this call when count is 0.
        selectIndicator(0);
    }

    /**
     * 当前位置选中指示器
     */
    private void selectIndicator(int index) {

        // Indexes at or past the dot count are ignored instead of throwing.
        if (indicatorDots == null || index >= indicatorDots.size()) {
            return;
        }
        for (View view : indicatorDots) {
            view.setSelected(false);
        }
        View curView = indicatorDots.get(index);
        curView.setSelected(true);
    }


    /**
     * 显示Gif界面
     */
    private void initGifViews () {
        Timber.i("initGifView >>> ");
        if (gifPages != null) {
            gifPages.clear();
        } else {
            gifPages = new ArrayList<>();
        }

        // The list starts with the add entry, so the first page holds it plus up to nine GIFs.
        List<GifDef> gifDefs = loadGifDefs();

        //gifs总页数,gridView
        int mGifPageCount = gifDefs.size() / 10;
        //最后一页数量
        int mGifLastPageCount = gifDefs.size() % 10;
        // The page count is size / 10 rounded up. For example, 23 entries give 2 full pages plus
        // one more for the remaining 3, so 3 pages.
        int gifViewPagerCount = mGifPageCount;
        if (mGifLastPageCount != 0) {
            gifViewPagerCount += 1;
        }
        // 每页创建一个gif的GridView
        for (int i = 0; i < gifViewPagerCount; i++) {
            GridView gv = (GridView)activity
                    .getLayoutInflater().inflate(
                            R.layout.layout_emoji_gv, null);
            gv.setNumColumns(5);

            List<GifDef> list = getGifPage(gifDefs, 10, i);
            GifGridViewAdapter adapter = new GifGridViewAdapter(activity, list, false);
            gv.setAdapter(adapter);
            gifPages.add(gv);
            adapter.setActionListener(new GifGridViewAdapter.GifActionListener() {
                @Override
                public void onGifClicked(GifDef gifDef) {
                    if (panelListener != null) {
                        panelListener.onGifClick(gifDef.getUrl());
                    }
                }

                @Override
                public void onAddClicked() {
                    // The add entry opens GifCollectListActivity instead of sending a GIF.
                    GifCollectListActivity.launch(activity);
                }

                @Override
                public void onSelectionChanged() {

                }

            });
        }

        // The pager adapter is kept across rebuilds; setViews gives it the refilled page list
        // before it is attached again.
        if (gifAdapter == null) {
            gifAdapter = new ViewPagerAdapter();
        }
        gifAdapter.setViews(gifPages);
        emojiPager.setAdapter(gifAdapter);
        setupIndicators(gifViewPagerCount);
    }

    private void initEmojiViews() {
        Timber.i("initEmojiView >>> ");

        if (emojiAdapter == null) {
            // Built only once, but its callbacks read panelListener at click time, so a listener
            // set later is still used.
            emojiAdapter = new EmojiPagerAdapter(activity, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
                @Override
                public void onEmojiSelected(String emojiStr, int emojiId) {
                    Timber.i("onClick >>> ");
                    if (panelListener != null) {
                        panelListener.onEmojiClick(emojiStr, emojiId);
                    }
                }

                @Override
                public void onDeleteClick() {
                    Timber.i("onDelClick >>> ");
                    if (panelListener != null) {
                        panelListener.onDeleteClick();
                    }
                }
            });
        }

        emojiPager.setAdapter(emojiAdapter);
        // The dot count follows the adapter's own page count.
        setupIndicators(emojiAdapter.getCount());
    }

    private String getUserId(){
        return SyncManager.getUid();
    }

    /**
     * 从 GifDef 仓库加载 GifDefs 列表，并在首位插入添加项
     */
    private List<GifDef> loadGifDefs() {

        // add(0, …) inserts at the front, so the list GifDef.getGifDefs returns must accept
        // insertion. The add item uses the key add and an empty url.
        List<GifDef> gifDefs = GifDef.getGifDefs();
        GifDef gifDef = GifDef.newDef("add", "");
        gifDefs.add(0, gifDef);

        return gifDefs;
    }

    /**
     * 获取当前显示页所对应的list
     */
    public List<GifDef> getGifPage(List<GifDef> gifDefs,
                                           int gifCount, int currentPage) {
        List<GifDef> list = new ArrayList<GifDef>();
        // Returns entries from currentPage * gifCount up to min((currentPage + 1) * gifCount,
        // size). With 23 entries, count 10 and page 2 that is 20 to 23, three items, and a start
        // at or past the end gives an empty list.
        int startIndex = currentPage * gifCount;
        if (startIndex >= gifDefs.size()) {
            return list;
        }
        int endIndex = (currentPage + 1) * gifCount;
        if (endIndex >= gifDefs.size()) {
            endIndex = gifDefs.size();
        }
        // subList returns a view backed by gifDefs, not a copy.
        list = gifDefs.subList(startIndex, endIndex);

        return list;
    }

    /**
     * 接口 : 获取收藏表情列表
     */
    public void loadTopCollectImages() {

        // The reply comes back later as SWG_GET_TOP_COLLECT_IMAGES in onEvent.
        SwaggerApiCalls.getTopCollectImages("", getUserId(), 0, 1000);
    }

    /**
     * <b>Description:</b> 设置GifView是否可见
     * @param visibility 可见性,{@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setGifViewVisibility(int visibility) {
        gifView.setVisibility(visibility);
    }

    /**
     * 显示表情控件
     */
    public void showEmojiPanel(PrintView view) {

        // The panel and the passed toggle view are null-checked; the tab switch below relies on
        // the buttons found in initViews.
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }

        if (view != null) {
            view.setSelected(true);
        }

        // 显示默认的
        if (!emojiButton.isSelected()) {
            // Showing always lands on the emoji tab. If GIF was active it is deselected and the
            // emoji pages are reattached, and if emoji was already active nothing is rebuilt.
            emojiButton.setSelected(true);
            gifButton.setSelected(false);
            initEmojiViews();
        }
    }

    /**
     * 收起表情控件
     */
    public void hideEmojiPanel(PrintView view) {

        // Hiding keeps the current tab and its pages; the next show decides again whether to
        // switch back to emoji.
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }

        if (view != null) {
            view.setSelected(false);
        }

    }

    /**
     * 切换显示/隐藏表情选择面板。
     *
     * @param view Emoji 按钮控件，用于更新其选中状态
     */
    public void togglePanel(PrintView view) {

        if (panelView == null) {
            return;
        }

        if (panelView.getVisibility() == View.VISIBLE) {
            hideEmojiPanel(view);
        } else {

            // Images are requested only on opening, and the reply can arrive after showEmojiPanel
            // has already put up the emoji tab.
            loadTopCollectImages();

            showEmojiPanel(view);
        }
    }

    public void setPanelListener(EmojiPanelListener panelListener) {
        this.panelListener = panelListener;
    }
}
