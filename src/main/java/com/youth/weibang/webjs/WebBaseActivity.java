/*
 * Abstract base activity for in-app web pages that builds and drives the page header: title, back,
 * close and a right-hand menu area. The header uses one of two layouts, chosen by
 * mIsFullSceenTransparent, which must be set before initBaseView and initSystemBarTint run;
 * initBaseView needs the layout holding these ids to be in place. Header clicks and menu entries
 * go to abstract methods that subclasses implement, either as handler-name strings through
 * onWebClientCallHandler or through fixed callbacks such as onShare and onRefresh. The right menu
 * is built from a JSON payload or from a list of WebViewTopMenuItem; the second path runs its
 * clicks through startWbAction, which picks what to do from an action type.
 */
package com.youth.weibang.webjs;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.WebViewTopMenuItem;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.TripleClickHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class WebBaseActivity extends BaseActivity {

    /**
     * When true, the transparent header replaces the standard one, content is not fitted to system
     * windows, the status bar turns transparent with dark font and image menu buttons get the
     * circular background; initBaseView, initSystemBarTint and imageViewFactory read it, so set it
     * before they run.
     */
    protected boolean mIsFullSceenTransparent = false;

    public static final String TAG = "WebBaseActivity";

    protected TextView mHeaderTitleTV;
    protected PrintButton mLeftBtn;
    protected PrintButton mCloseBtn;
    protected PrintButton mRightBtn;
    protected LinearLayout mRightMenuContainer;

    /**
     * Takes handler names from header clicks, e.g. HANDLE_BACKPRESSED from either back button, or
     * the "func" string of a JSON menu entry that has no nested menu.
     */
    abstract public void onWebClientCallHandler(String handlerName);

    /**
     * Used by list-dialog leaf items; object is the item's "params" string parsed by
     * JsonUtil.parseJsonObject.
     */
    abstract public void onWebClientCallHandler(String handlerName, Object object);

    protected String mWebTitle = "";

    // 获取页面的名称
    @Override
    public String getKey() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The standard header views are always wired first, so the button and container fields point
     * at them; in transparent mode initTransHeaderViews then rebinds the same fields to the
     * transparent header's views. If the layout has no transparent container, visibility stays as
     * in the layout and the standard views remain bound.
     */
    protected void initBaseView() {

        // Content fits under the system bars only with the normal header; in transparent mode it
        // draws beneath the status bar.
        setFitsSystemWindows(!mIsFullSceenTransparent);

        mHeaderTitleTV = (TextView) findViewById(R.id.header_web_title);

        View webHeaderRootContainer = findViewById(R.id.header_web_root_container);

        initWebHeaderViews();

        View transHeaderRootContainer = findViewById(R.id.header_transparent_root_contaioner);

        if (transHeaderRootContainer != null) {
            if (!mIsFullSceenTransparent) {
                webHeaderRootContainer.setVisibility(View.VISIBLE);
                transHeaderRootContainer.setVisibility(View.GONE);
            } else {
                webHeaderRootContainer.setVisibility(View.GONE);
                transHeaderRootContainer.setVisibility(View.VISIBLE);
                initTransHeaderViews();
            }
        }
    }

    /**
     * Binds the header_trans_* ids with the same behavior as the standard header: back sends
     * HANDLE_BACKPRESSED, close calls finishWebActivity, the right button opens the fixed popup
     * menu.
     */
    private void initTransHeaderViews() {
        mLeftBtn = (PrintButton) findViewById(R.id.header_trans_left_printbtn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWebClientCallHandler(WebConstant.HANDLE_BACKPRESSED);
            }
        });

        mCloseBtn = (PrintButton) findViewById(R.id.header_trans_close_printbtn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });

        mRightMenuContainer = (LinearLayout) findViewById(R.id.header_trans_right_container);

        mRightBtn = (PrintButton) findViewById(R.id.header_trans_setting_printbtn);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenuItems(mRightBtn);
            }
        });
    }

    private void initWebHeaderViews() {
        mLeftBtn = (PrintButton) findViewById(R.id.header_web_left_iv);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWebClientCallHandler(WebConstant.HANDLE_BACKPRESSED);
            }
        });

        mCloseBtn = (PrintButton) findViewById(R.id.header_web_close_iv);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });
        mRightMenuContainer = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);

        mRightBtn = (PrintButton) findViewById(R.id.header_web_right_iv);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenuItems(mRightBtn);
            }
        });
    }

    /**
     * Acts only on API 19 and up: the status bar takes the theme's main color, or turns
     * transparent with dark icons in full-screen transparent mode.
     */
    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!mIsFullSceenTransparent) {
                ImmersionBar.with(this).statusBarColor(SkinResources.getMainColorRes(mAppTheme)).init();
            } else {
                ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
            }

        }
    }

    /**
     * Targets the first child of the content frame, i.e. the root of the set layout; does nothing
     * if no layout has been set yet.
     */
    private void setFitsSystemWindows(boolean fitsSys) {
        ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
        View childView = rootView.getChildAt(0);
        if (childView != null) {
            childView.setFitsSystemWindows(fitsSys);
        }
    }

    /**
     * Each popup item runs its own nested action through startWbAction, so actions can chain into
     * further menus. With a null or empty list of item defs the popup is still shown, with no
     * items.
     */
    public void dlgRightMenu(View v, QRActionDef actionDef) {
        Timber.i("dlgRightMenu >>> ");
        List<PopMenuItem> list = new ArrayList<PopMenuItem>();
        if(actionDef.getMenuItemDefs() != null && actionDef.getMenuItemDefs().size() > 0) {

            for(MenuItemDef itemDef : actionDef.getMenuItemDefs()) {
                list.add(PopMenuItem.newItem(itemDef.getIcon(), itemDef.getText(), new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        startWbAction(itemDef.getActionDef(), itemDef.getActionJson());
                    }
                }));
            }
        }
        showPopupMenuView(v, list);
    }

    /**
     * A null or empty id shows no dialog; otherwise confirming copies only the bare id, without
     * the "ID：" label.
     */
    private void dlgCopyID(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DialogUtil.showCopyDialog(this, "ID：" + id,"复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyToClipboard(WebBaseActivity.this, id);
                ToastUtils.showToastText(WebBaseActivity.this, "内容已复制到剪切板");
            }
        });
    }

    /**
     * Rebuilds the right area from payload's "menu" array: showType "image" becomes an icon loaded
     * from "icon", "font" becomes a text button showing "title", and any other type is skipped. A
     * click opens a list dialog when the entry has a non-empty nested "menu", else passes "func"
     * to onWebClientCallHandler. Example: {"menu":[{"showType":"font","title":"A","func":"f"}]}
     * gives one text button sending "f". A null payload changes nothing; a missing or empty array
     * hides the container but keeps its space.
     */
    protected void initRightMenuItems(JSONObject payload) {
        Timber.i("initRightMenuItems >>> ");
        if (payload == null) {
            return;
        }
        setRightContainerVisiable(true);
        if (mRightMenuContainer != null) {
            // Clears earlier buttons so repeated calls replace the menu rather than append to it.
            mRightMenuContainer.removeAllViews();
        }
        final JSONArray meunItemArray = JsonUtil.getJsonArray(payload, "menu");
        if (meunItemArray != null && meunItemArray.length() > 0) {
            for (int i = 0; i < meunItemArray.length(); i++) {
                final JSONObject object = JsonUtil.getJsonObject(meunItemArray, i);

                final String iconUrl = JsonUtil.getString(object, "icon");

                final String dialogTitle = JsonUtil.getString(object, "title");
                final String func = JsonUtil.getString(object, "func");
                String showType = JsonUtil.getString(object, "showType");

                final JSONArray menuArray = JsonUtil.getJsonArray(object, "menu");
                if (TextUtils.equals(showType, "image")) {
                    ImageView imageView = imageViewFactory();
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (menuArray != null && menuArray.length() > 0) {
                                dlgListMenu(dialogTitle, menuArray);
                            } else {
                                onWebClientCallHandler(func);
                            }
                        }
                    });
                    // On a failed load the placeholder drawable is shown, so the button stays
                    // visible and clickable.
                    Glide.with(this).load(iconUrl)
                            .error(R.drawable.image_placeholder)
                            .dontAnimate()
                            .into(imageView);

                    mRightMenuContainer.addView(imageView);
                } else if (TextUtils.equals(showType, "font")) {
                    TextView textView = textViewFactory();
                    textView.setText(dialogTitle);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (menuArray != null && menuArray.length() > 0) {
                                dlgListMenu(dialogTitle, menuArray);
                            } else {
                                onWebClientCallHandler(func);
                            }
                        }
                    });
                    mRightMenuContainer.addView(textView);
                }
            }
            mRightMenuContainer.setVisibility(View.VISIBLE);

        } else {
            mRightMenuContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 列表菜单
     */
    private void dlgListMenu(String dialogTitle, JSONArray meunItemArray) {
        // Entries with a non-empty nested "menu" open another list dialog titled with the entry's
        // title, recursing to any depth; leaf entries pass "func" and the parsed "params" to the
        // two-argument handler. Nothing is shown for a null or empty array.
        Timber.i("dlgListMenu >>> dialogTitle = %s, meunItemArray = %s",dialogTitle,
                meunItemArray);

        if (meunItemArray != null && meunItemArray.length() > 0) {
            List<ListMenuItem> list = new ArrayList<ListMenuItem>();

            for (int i = 0; i < meunItemArray.length(); i++) {
                final JSONObject object = JsonUtil.getJsonObject(meunItemArray, i);

                final String title = JsonUtil.getString(object, "title");
                final String desc = JsonUtil.getString(object, "desc");
                final String descColor = JsonUtil.getString(object, "descColor");
                final String params = JsonUtil.getString(object, "params");
                final String func = JsonUtil.getString(object, "func");
                final JSONArray menuArray = JsonUtil.getJsonArray(object, "menu");

                list.add(ListMenuItem.newItem(title, desc, descColor, new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        if (menuArray != null && menuArray.length() > 0) {
                            dlgListMenu(title, menuArray);
                        } else {
                            onWebClientCallHandler(func, JsonUtil.parseJsonObject(params));
                        }
                    }
                }));
            }

            ListDialogs.showListDialog(this, dialogTitle, list);
        }

    }

    /**
     * Fixed popup of five entries in this order: forward, share, copy link, refresh, open in
     * browser, each calling the abstract method of the same purpose.
     */
    protected void initMenuItems(View v) {

        List<PopMenuItem> list = new ArrayList<PopMenuItem>();
        list.add(PopMenuItem.newItem(R.string.wb_share2, "转发", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onForward();
            }
        }));
        list.add(PopMenuItem.newItem(R.string.wb_share3, "分享", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onShare();
            }
        }));
        list.add(PopMenuItem.newItem(R.string.wb_copy_link, "复制链接", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onCopyLink();
            }
        }));
        list.add(PopMenuItem.newItem(R.string.wb_web_refresh, "刷新", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onRefresh();
            }
        }));
        list.add(PopMenuItem.newItem(R.string.wb_browser, "在浏览器打开", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onOpenSysBrowser();
            }
        }));
        showPopupMenuView(v, list);
    }

    public abstract void onForward();

    public abstract void onShare();

    public abstract void onCopyLink();

    public abstract void onRefresh();

    public abstract void onOpenSysBrowser();

    @Override
    public void setHeaderText(String headerText) {
        // mHeaderTitleTV is bound in initBaseView, so this needs initBaseView to have run.
        Timber.i("setHeaderText >>> text = %s", headerText);
        mHeaderTitleTV.setText(headerText);
    }

    /**
     * The back and close setters use GONE, which frees their space; the right container setter
     * uses INVISIBLE, which keeps its width.
     */
    protected void setBackBtnVisiable(boolean vis) {
        mLeftBtn.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    protected void setCloseBtnVisiable(boolean vis) {
        mCloseBtn.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    protected void setRightContainerVisiable(boolean vis) {
        if (mRightMenuContainer != null) {
            mRightMenuContainer.setVisibility(vis ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void removeRightMenuViews() {
        Timber.i("removeRightMenuViews >>> ");
        if (mRightMenuContainer != null) {
            mRightMenuContainer.removeAllViews();
        }
    }

    /**
     * Same layout rules as the JSON overload, but every click parses the item's action string into
     * a QRActionDef and hands both to startWbAction. Unlike that overload, a null or empty list
     * returns at once and leaves the current buttons and visibility as they were.
     */
    protected void initRightMenuItems(List<WebViewTopMenuItem> menuItemList) {
        Timber.i("initRightMenuItems >>> ");
        if (menuItemList == null || menuItemList.size() <= 0) {
            return;
        }
        setRightContainerVisiable(true);
        if (mRightMenuContainer != null) {
            mRightMenuContainer.removeAllViews();
        }
        if (menuItemList != null && menuItemList.size() > 0) {
            for (final WebViewTopMenuItem menuItem : menuItemList) {

                if (TextUtils.equals(menuItem.getShowType(), "image")) {
                    ImageView imageView = imageViewFactory();
                    mRightMenuContainer.addView(imageView);
                    Glide.with(this).load(menuItem.getIcon())
                            .error(R.drawable.image_placeholder)
                            .dontAnimate()
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWbAction(QRActionDef.parseBaseObject(menuItem.getAction()), menuItem.getAction());
                        }
                    });

                } else if (TextUtils.equals(menuItem.getShowType(), "font")) {
                    TextView textView = textViewFactory();
                    mRightMenuContainer.addView(textView);
                    textView.setText(menuItem.getTitle());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWbAction(QRActionDef.parseBaseObject(menuItem.getAction()), menuItem.getAction());
                        }
                    });
                }

            }
        }
    }

    /**
     * Dispatches on the action type: "UpperRightCornerMenu" opens the popup anchored on the right
     * container, "ReloadWebView" calls onRefresh, "OpenContactsTransferStandardShareMsg" opens
     * contact selection with a share card parsed from the raw JSON; any other type goes to
     * AppNavigator.handleQrAction. A null actionDef does nothing.
     */
    public void startWbAction(QRActionDef actionDef, String actionJson) {
        Timber.i("startWbAction >>> actionJson = %s", actionJson);
        if (actionDef == null) {
            return;
        }
        if (TextUtils.equals(actionDef.getActionType(), "UpperRightCornerMenu")) {
            dlgRightMenu(mRightMenuContainer, actionDef);
        } else if (TextUtils.equals(actionDef.getActionType(), "ReloadWebView")) {
            onRefresh();
        } else if (TextUtils.equals(actionDef.getActionType(), "OpenContactsTransferStandardShareMsg")) {
            SelectContactActivity.startShareCard(this, SchemeCardDef.parseSchemeObject(actionJson));
        } else {
            AppNavigator.handleQrAction(this, actionDef);
        }
    }

    private ImageView imageViewFactory() {
        // A 36dp square with 10dp padding per side leaves 16dp for the icon; at density 2.0 that
        // is 72px with 20px padding.
        int vWidth = DensityUtils.dipToPx(36f, this);
        int vHeight = DensityUtils.dipToPx(36f, this);
        int vPadding = DensityUtils.dipToPx(10f, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vWidth, vHeight);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(params);
        imageView.setPadding(vPadding, vPadding, vPadding, vPadding);
        // The circular background is chosen only for the transparent header.
        int resId = mIsFullSceenTransparent ? R.drawable.fonticon_circle_bg_selector : R.drawable.wb4_icon_font_bg_selector;
        imageView.setBackgroundResource(resId);
        return imageView;
    }

    private TextView textViewFactory() {
        int vWidth = DensityUtils.dipToPx(36f, this);
        int vHeight = DensityUtils.dipToPx(36f, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vWidth, vHeight);
        TextView textView = new TextView(this);
        // setMargins takes pixels, so this right margin is 4px, while width and height were
        // converted from dp.
        params.setMargins(0, 0, 4, 0);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);
        return textView;
    }

    /**
     * Calls HomeTabsActivity.backToHomeTabs before finishing this activity; both header close
     * buttons land here.
     */
    protected void finishWebActivity() {
        Timber.i("finishWebActivity >>> ");
        HomeTabsActivity.backToHomeTabs(this);
        finishActivity();
    }

    /**
     * Reacts only to the get-ID API event: with code 200 and a non-null payload, the payload's
     * string form goes to the copy dialog; any other code or event is ignored.
     */
    protected void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_SYSTEM_HANDLER_GET_ID_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }
            if (null != event.getPayload()) {
                dlgCopyID(event.getPayload().toString());
            }
        }
    }

    /**
     * Sets up a TripleClickHelper builder on the header title whose third-click listener calls
     * MsgApiHelper.wbGetId with the current uid, 3 and the given type.
     */
    protected void setViewThirdClickHelper(String type) {
        final String tag = type;
        TripleClickHelper.Builder builder = new TripleClickHelper.Builder();
        builder.setView(mHeaderTitleTV)
                .setOnThirdClickListener(new TripleClickHelper.OnThirdClickListener() {
                    @Override
                    public void onThirdClick() {
                        MsgApiHelper.wbGetId(SyncManager.getUid(), 3, tag);
                    }
                });
    }
}
