/*
 * Lets the user pick one of five app skins from a grid, stores the choice locally, uploads it as
 * the current_app_face_type user config and returns to the home tabs once the server answers. The
 * grid adapter draws each ThemeItem and marks the one whose style id equals currentFace. A tap on
 * another item calls applySkin, which maps the style id to a numeric theme code, saves it and
 * starts the upload. The result arrives through EventBus as WB_USER_UPDATE_CONFIG, and
 * updatingConfig blocks back navigation until then.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ColorfulUIActivity extends BaseActivity {

    private static final String TAG = "ColorfulUIActivity";

    private GridView themeGrid;
    /**
     * Style resource id of the skin shown as selected; starts from the saved login theme style and
     * is compared with each ThemeItem's style id.
     */
    private int currentFace;
    /**
     * True from the moment an upload starts until its WB_USER_UPDATE_CONFIG event arrives;
     * onBackPressed ignores back while it is set.
     */
    private boolean updatingConfig = false;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Swallows back while a config upload is pending, so the activity stays registered to
        // receive the result event and move on to the home tabs.
        if(updatingConfig)
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorful_ui_activity_layout);

        // Registered before anything can start an upload, and unregistered in onDestroy, so
        // onEventMainThread receives the config result.
        EventBus.getDefault().register(this);

        Timber.i("onCreate >>> ");

        showHeaderBackBtn(true);
        setHeaderText("更换皮肤");
        currentFace = LoginHelper.getDefaultLoginThemeStyle(this);
        // Grid order follows insertion order: black, green, blue, red, then purple-blue. Each item
        // pairs a preview drawable and a label with a style resource id.
        List<ThemeItem> themes = new ArrayList<ThemeItem>();
        ThemeItem blackTheme = new ThemeItem();
        blackTheme.setIconRes(R.drawable.theme_heise);
        blackTheme.setName("经典黑");
        blackTheme.setStyleId(R.style.youth_weibang_Skin_Weibang5);
        themes.add(blackTheme);
        ThemeItem greenTheme = new ThemeItem();
        greenTheme.setIconRes(R.drawable.theme_lvse);
        greenTheme.setName("清新绿");
        greenTheme.setStyleId(R.style.youth_weibang_Skin_Weibang4);
        themes.add(greenTheme);
        ThemeItem blueTheme = new ThemeItem();
        blueTheme.setIconRes(R.drawable.theme_tianlan);
        blueTheme.setStyleId(R.style.youth_weibang_Skin_Weibang6);
        blueTheme.setName("天空蓝");
        themes.add(blueTheme);
        ThemeItem redTheme = new ThemeItem();
        redTheme.setIconRes(R.drawable.theme_hongse);
        redTheme.setStyleId(R.style.youth_weibang_Skin_Weibang7);
        redTheme.setName("高贵红");
        themes.add(redTheme);
        ThemeItem purpleBule = new ThemeItem();
        purpleBule.setIconRes(R.drawable.theme_zhonglan);
        purpleBule.setName("琉璃蓝");
        purpleBule.setStyleId(R.style.youth_weibang_Skin_Weibang8);
        themes.add(purpleBule);

        themeGrid = (GridView) findViewById(R.id.theme_gridview);
        MyGridAdapter adapter = new MyGridAdapter(themes);
        themeGrid.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent ev) {

        if (WbEvent.ActionType.WB_USER_UPDATE_CONFIG == ev.getAction()) {
            // Cleared on both success and failure, so the back button works again after any
            // answer.
            updatingConfig = false;
            if(ev.getCode() != 200){
                // On failure the activity stays open, and the theme code that applySkin already
                // wrote locally is left as written.
                ToastUtils.showToastObjectWithFallback(this, ev.getKey(), "设置失败");
                return;

            }else{

               applySavedSkin();

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Routes the hardware back key through onBackPressed so the pending-upload guard also
        // covers key events, and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.i("onNewIntent >>> ");
    }

    /**
     * Opens the skin picker from another activity; withAnimation swaps in a fade-in/fade-out
     * transition for the launch.
     */
    public static void start(Activity activity, boolean withAnimation) {
        Intent intent = new Intent(activity, ColorfulUIActivity.class);
        activity.startActivity(intent);
        if (withAnimation) {
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void applySkin(int mStyle) {
        // currentFace moves first, so the grid redraw triggered by the tap marks the newly chosen
        // item.
        currentFace = mStyle;
        int themeStyle;
        // Maps the style id to the theme code that is saved and uploaded: Weibang4 (green) gives
        // 2, Weibang5 (black) 1, Weibang6 (blue) 3 and Weibang8 (purple-blue) 5. Anything else,
        // including Weibang7 (red), falls to 4.
        switch (mStyle){
            case R.style.youth_weibang_Skin_Weibang4:
                themeStyle = 2;
                break;
            case R.style.youth_weibang_Skin_Weibang5:
                themeStyle = 1;
                break;
            case R.style.youth_weibang_Skin_Weibang6:
                themeStyle = 3;
                break;
            case R.style.youth_weibang_Skin_Weibang8:
                themeStyle = 5;
                break;
            default:
                themeStyle = 4;

        }
        LoginHelper.saveThemeStyle(this, themeStyle);
        SecurityPreferences.setAppChangeSkin(this, true);
        AppContext.getInstance().setSyncTime(0L);

        // Uploads the same code under current_app_face_type; for example, tapping green sends the
        // value 2.
        uploadUserConfig("current_app_face_type",themeStyle);

    }

    private void uploadUserConfig(String bfKey, int bfValue){
        Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", bfKey, bfValue);
        // Raised before the request is sent; only the WB_USER_UPDATE_CONFIG handler lowers it
        // again.
        updatingConfig = true;
        ApiManager.updateUserConfig(getMyUid(), bfKey, bfValue);

    }

    private void goHomeAndFinish(){
        // Clears the activity stack down to the home tabs, starts them and then closes this
        // picker, so the user lands back on the home tabs after a successful change.
        ActivityStack.getInstance().finishToActivity(HomeTabsActivity.class, false, false);
        HomeTabsActivity.startTabs(this);
        finishActivity();
    }

    private void applySavedSkin(){
        // Reads the value now held in the user config for current_app_face_type, rather than the
        // local code, and stores it as the current face type before leaving.
        int savedResInt = UserConfigDef.getConfigValue(getMyUid(),"current_app_face_type");
        SecurityPreferences.setCurrentAppFaceType(getApplicationContext(),savedResInt);
        goHomeAndFinish();
    }

    private class MyGridAdapter extends BaseAdapter {

        private List<ThemeItem> themes;

        public MyGridAdapter(List<ThemeItem> themes) {
            this.themes = themes;
        }

        @Override
        public int getCount() {

            // A null or an empty list both give zero cells.
            if (themes != null && themes.size() > 0)
                return themes.size();

            return 0;
        }

        @Override
        public Object getItem(int i) {

            if (themes != null && themes.size() > 0) {
                return themes.get(i);
            }

            // Placeholder item when no themes exist; the grid only asks for positions below
            // getCount, so this is not reached while drawing.
            return new ThemeItem();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View result, ViewGroup viewGroup) {

            View view = LayoutInflater.from(ColorfulUIActivity.this).inflate(R.layout.theme_item_layout, null);

            ImageView coverIV = (ImageView) view.findViewById(R.id.theme_cover_iv);
            ImageView selectIV = (ImageView) view.findViewById(R.id.theme_select_iv);
            TextView titleTV = (TextView) view.findViewById(R.id.theme_title_tv);

            final ThemeItem item = themes.get(i);
            coverIV.setImageResource(item.getIconRes());
            titleTV.setText(item.getName());

            // Style ids are distinct, so at most one cell shows the check mark, and none does if
            // currentFace matches no item.
            if(item.getStyleId() == currentFace)
                selectIV.setVisibility(View.VISIBLE);
            else
                selectIV.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the skin already selected does nothing. A tap on a different skin
                    // refreshes the grid and applies that skin, which starts the upload.
                    if(currentFace != item.getStyleId()){
                        MyGridAdapter.this.notifyDataSetChanged();
                            applySkin(item.getStyleId());
                    }

                }
            });

            return view;
        }
    }

    private class ThemeItem {

        String name;
        int iconRes;
        int styleId;

        public int getStyleId() {
            return styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {

            return name;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
