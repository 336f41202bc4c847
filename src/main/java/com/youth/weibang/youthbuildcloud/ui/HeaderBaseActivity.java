/*
 * Builds the shared title bar for activities that use the header_web layout: title, back button,
 * close button, right button and a row of right-hand menu icons. initHeader must run after
 * setContentView so the views exist; the other setters then change text, visibility and menu
 * content. Each right menu item is an image or text view whose click hands its action JSON to
 * startWbAction. An "UpperRightCornerMenu" action opens a popup built from its menu definitions,
 * and any other action goes to AppNavigator.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.youthbuildcloud.data.model.MenuIconItem;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HeaderBaseActivity extends TopicBaseActivity {

    public static final String LOG_TAG = HeaderBaseActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected TextView titleView;
    protected PrintButton leftButton;
    protected PrintButton closeButton;
    protected LinearLayout rightMenuLayout;
    protected PrintButton rightButton;

    /**
     * The view is 36dp square with 10dp padding on each side, leaving 16dp for the loaded icon.
     */
    private ImageView createMenuIconView() {

        int iconSize = DensityUtils.dipToPx(36f, this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        ImageView ivContent = new ImageView(this);
        ivContent.setLayoutParams(layoutParams);

        int padding = DensityUtils.dipToPx(10f, this);

        ivContent.setPadding(padding, padding, padding, padding);

        ivContent.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);

        return ivContent;
    }

    /**
     * Each popup entry captures its own MenuItemDef, so a click dispatches that entry's action
     * JSON; with no definitions the popup is shown with an empty list.
     */
    private void showRightMenu(View view, QRActionDef rightAction) {
        Timber.i("dlgRightMenu >>> ");

        List<PopMenuItem> items = new ArrayList<>();

        if (rightAction.getMenuItemDefs() != null && rightAction.getMenuItemDefs().size() > 0) {
            for (MenuItemDef menuItem : rightAction.getMenuItemDefs()) {
                items.add(PopMenuItem.newItem(menuItem.getIcon(), menuItem.getText(), new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        AppNavigator.handleWbAction(HeaderBaseActivity.this, menuItem.getActionJson());
                    }
                }));
            }
        }

        showPopupMenuView(view, items);
    }

    private void startWbAction(String actionJson) {
        Timber.i("startWbAction >>> actionJson = %s", actionJson);
        String actionType = JsonUtil.getString(actionJson, "action_type");

        // The popup is anchored to the whole right menu row, not to the tapped icon.
        if (TextUtils.equals(actionType, "UpperRightCornerMenu")) {
            showRightMenu(rightMenuLayout, QRActionDef.parseBaseObject(actionJson));
        } else {
            AppNavigator.handleWbAction(this, actionJson);
        }
    }

    private TextView createMenuTextView() {

        int iconSize = DensityUtils.dipToPx(36f, this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        TextView textContent = new TextView(this);

        // setMargins takes pixels, so the 4 here is 4 px, not 4dp.
        layoutParams.setMargins(0, 0, 4, 0);
        textContent.setLayoutParams(layoutParams);
        textContent.setTextColor(Color.WHITE);
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textContent.setMaxLines(1);

        textContent.setGravity(Gravity.CENTER);

        textContent.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);

        return textContent;
    }

    /**
     * Requires initHeader first: the loop adds views to rightMenuLayout without a null check. Old
     * views are removed each call, so calling it again replaces the menu rather than appending.
     * Items whose type is neither "image" nor "font" are skipped; a null or empty list leaves the
     * row visible but empty.
     */
    protected void setRightMenuItems(List<MenuIconItem> iconItems) {
        Timber.i("setRightMenuItems >>> ");

        setRightMenuVisible(true);
        clearRightMenuViews();

        if (iconItems != null && iconItems.size() > 0) {

            for (final MenuIconItem item : iconItems) {
                if (TextUtils.equals(item.getType(), "image")) {
                    ImageView menuView = createMenuIconView();
                    rightMenuLayout.addView(menuView);

                    // A failed load shows image_placeholder; dontAnimate skips the fade between
                    // placeholder and image.
                    Glide.with(this).load(item.getIconUrl())
                            .error(R.drawable.image_placeholder)
                            .dontAnimate().into(menuView);

                    menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWbAction(item.getActionJson());
                        }
                    });
                } else if (TextUtils.equals(item.getType(), "font")) {
                    TextView menuView = createMenuTextView();
                    rightMenuLayout.addView(menuView);

                    menuView.setText(item.getText());

                    menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWbAction(item.getActionJson());
                        }
                    });
                }
            }
        }
    }


    /**
     * Both branches of the ternary pick the same view; hidden means GONE, so the button takes no
     * space.
     */
    protected void setLeftButtonVisible(boolean isVisible) {
        (isVisible ? leftButton : leftButton).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected void setCloseButtonVisible(boolean isVisible) {
        (isVisible ? closeButton : closeButton).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides with INVISIBLE, so the row keeps its width in the title bar.
     */
    protected void setRightMenuVisible(boolean isVisible) {
        if (rightMenuLayout != null) {
            (isVisible ? rightMenuLayout : rightMenuLayout)
                    .setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void initHeader() {
        titleView = (TextView) findViewById(R.id.header_web_title);

        leftButton = (PrintButton) findViewById(R.id.header_web_left_iv);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        closeButton = (PrintButton) findViewById(R.id.header_web_close_iv);
        // The close button has a no-op click handler and is hidden at the end of initHeader.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rightMenuLayout = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);

        rightButton = (PrintButton) findViewById(R.id.header_web_right_iv);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        setCloseButtonVisible(false);
    }

    protected void clearRightMenuViews() {
        Timber.i("removeRightMenuViews >>> ");
        if (rightMenuLayout != null) {
            rightMenuLayout.removeAllViews();
        }
    }

    /**
     * Null-safe, so calls made before initHeader are ignored.
     */
    @Override
    public void setHeaderText(String text) {
        Timber.i("setHeaderText >>> text = %s", text);
        if (titleView != null) {
            titleView.setText(text);
        }
    }

}
