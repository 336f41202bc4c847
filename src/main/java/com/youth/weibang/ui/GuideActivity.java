/*
 * Shows a full-screen, swipeable set of guide images and then sends the user on to either the home
 * tabs or the login screen. onCreate sets the guide flag in the security preferences and builds
 * one page view per drawable in initPages. It adds a dot indicator when there is more than one
 * page and binds the pages to a ViewPager, whose page-change listener keeps exactly one dot
 * selected. Every page has a skip button, and the last page also gets a start button; both call
 * navigateAfterLogin and then finish this activity.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.SecurityPreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * CUSTOM_DESC:首次进入APP显示使用说明
 **/
public class GuideActivity extends Activity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private List<View> views;


    /**
     * Decodes a drawable resource with RGB_565, which uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888, halving memory for full-screen images at the cost of alpha. inPurgeable and
     * inInputShareable let older Android releases reclaim the pixel data and decode it again.
     */
    public static Bitmap decodeBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * allCount is the index of the last page, not the page count, so the start button appears when
     * index equals it. With the single image listed now, index 0 equals allCount 0, and that one
     * page gets both buttons.
     */
    private View createPageView(int resId,int index,int allCount) {

        View pageView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide, null);

        ImageView img = (ImageView) pageView.findViewById(R.id.iguide_img);

        ImageView skipBtn = (ImageView) pageView.findViewById(R.id.iguide_btn);
        skipBtn.setImageDrawable(getResources().getDrawable(R.drawable.guide_skip_btn1));
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateAfterLogin();
                finish();
            }
        });
        skipBtn.setVisibility(View.VISIBLE);

        // 最后一页 添加按钮
        if(index == allCount) {
            TextView startBtn = (TextView) pageView.findViewById(R.id.iguide_start_btn);
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateAfterLogin();
                    finish();
                }
            });
            startBtn.setVisibility(View.VISIBLE);
        }

        img.setImageBitmap(decodeBitmap(this, resId));
        return pageView;
    }

    /**
     * Adds one dot per page and selects the first. With one page or none, no dots are added and
     * onPageSelected then loops over zero children.
     */
    private void addDots(int num) {
        // 只有一个页面 不需要显示 dots
        if (num > 1) {
            for (int i = 0; i < num; i++) {
                dotsLayout.addView(createDotView());
            }
            dotsLayout.getChildAt(0).setSelected(true);
        }
    }

    private void initPages() {
        views = new ArrayList<View>();

        // The page count follows this array's length. Adding a drawable here adds a page, moves
        // the start button to the new last page and turns on the dots.
        int[] guides = new int[]{
                R.drawable.guide_0
        };
        for (int i = 0; i < guides.length; i++) {
            views.add(createPageView(guides[i], i, guides.length - 1));
        }
        // 添加页面指示器
        addDots(guides.length);

    }

    private View createDotView() {
        return LayoutInflater
                .from(getApplicationContext()).inflate(
                        R.layout.layout_dot, null);
    }

    /**
     * Opens the home tabs only when all five stored values agree: the tabs flag, the org-ids sync
     * flag and the login status are true, and both the user name and the password are non-empty.
     * If any one check fails, the login screen opens with relogin set to false.
     */
    public void navigateAfterLogin(){

        Timber.i("launcherActivity >>> ");

        String userName = SecurityPreferences.getUserName(this);
        String password = SecurityPreferences.getPassword(this);
        boolean loginStatus = SecurityPreferences.isLoginStatus(this);
        boolean isNeedSyncOrgIds = SecurityPreferences.isNeedSyncOrgIds(this);

        boolean showFragmentTag = SecurityPreferences.isLoginInFragmentTabs(this);

        // The password is logged only as a mask, or as an empty string when none is stored.
        Timber.i("checkLogin userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s, showFragmentTag = %s",
                userName, TextUtils.isEmpty(password) ? "" : "******", loginStatus, isNeedSyncOrgIds, showFragmentTag);

        if (showFragmentTag && isNeedSyncOrgIds && loginStatus && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            Timber.i("checkLogin >>> FragmentTabs");
            HomeTabsActivity.startTabs(this);
        } else {
            Timber.i("checkLogin >>> LoginActivity");
            Intent it = new Intent(this, LoginActivity.class);
            it.putExtra("relogin", false);
            startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide_page);

        // 修改 非首次进入APP 设置该值
        SecurityPreferences.putBoolean(this,SecurityPreferences.securityPrefsName, "guide_version_code_1141",false);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
        // Must finish before the adapter is built, because ViewPagerAdapter receives the views
        // list that initPages fills.
        initPages();

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Selects only the dot at the new position and clears the rest; for example, position
            // 2 with three dots selects the last one and clears dots 0 and 1.
            public void onPageSelected(int position) {
                Timber.i("onPageSelected position = %s", position);

                // 点的切换 Selected状态实现
                for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                    if (i == position) {
                        dotsLayout.getChildAt(i).setSelected(true);
                    } else {
                        dotsLayout.getChildAt(i).setSelected(false);
                    }
                }
            }
        });
    }
}
