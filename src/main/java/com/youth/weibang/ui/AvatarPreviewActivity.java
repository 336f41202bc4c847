/*
 * Shows a list of avatars as a swipeable full-screen pager and returns the one the user picks.
 * onCreate reads the list and an optional preselected file name from the launching intent, then
 * initViews builds one page per entry with createPagerAdapter and opens on the preselected page.
 * selectedFileName and selectedUrl always track the page on screen: they are set once at start-up
 * and again by the page listener on each swipe. The select button returns that pair with
 * RESULT_OK, and the back button leaves without a result.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class AvatarPreviewActivity extends BaseActivity {

    private static final String ACTIVITY_KEY = "AvatarPreviewActivity";
    private PreviewViewPager previewPager;
    /**
     * Each entry is read through the keys "file_name" (a bundled drawable name or another
     * identifier) and "o_url" (the remote image address), and list order is page order.
     */
    private ArrayList<ContentValues> allAvatars;
    /**
     * Holds the preselected name from the intent until initViews replaces it with the name of the
     * page shown, which is what the select button returns as "select_id".
     */
    private String selectedFileName = "";
    private String selectedUrl = "";
    private TextView titleText;
    private Button selectButton;
    private PrintButton headerLeftButton;

    /**
     * Linear scan by "file_name" that returns the first match, or 0 when nothing matches, so an
     * unknown preselected name opens the first page instead of failing.
     */
    private int findPositionByFileName(String fileName) {

        int position = 0;

        for (int i = 0; i < allAvatars.size(); i++) {

            String fName = (String) allAvatars.get(i).get("file_name");
            if (fileName.equals(fName)) {
                position = i;
                break;
            }

        }

        return position;
    }

    private void initViews() {

        headerLeftButton = (PrintButton) findViewById(R.id.imageselector_header_left_iv);

        selectButton = (Button) findViewById(R.id.imageselector_header_right_btn);
        // View.setBackground exists only from API 16, so older devices keep the layout's default
        // button background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            selectButton.setBackground(SkinResources.getThemeDrawable(this, R.attr.green_btn_shape));
        }

        titleText = (TextView) findViewById(R.id.imageselector_header_title);

        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        previewPager.setAdapter(createPagerAdapter());

        // With no preselected name, the first entry's name and URL are taken, since
        // onPageSelected does not fire for the initial page.
        if (TextUtils.isEmpty(selectedFileName)) {
            previewPager.setCurrentItem(0);
            titleText.setText("1/" + allAvatars.size());
            if (!allAvatars.isEmpty()) {
                ContentValues first = allAvatars.get(0);
                selectedFileName = (String) first.get("file_name");
                selectedUrl = (String) first.get("o_url");
            }
        } else {
            // A preselected name is looked up, and the stored name is re-read from the matching
            // entry, so a name that matches nothing is replaced by the first entry's values.
            int posi = findPositionByFileName(selectedFileName);

            previewPager.setCurrentItem(posi);
            titleText.setText((posi + 1) + "/" + allAvatars.size());

            ContentValues dat = allAvatars.get(posi);
            selectedFileName = (String) dat.get("file_name");
            selectedUrl = (String) dat.get("o_url");
        }


        // 页面改变以后，需要更新已选图片的记录，同时更新视图
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position maps directly to a list index because createPagerAdapter adds one
                // page per entry in list order. For example, swiping to position 2 of 5 shows
                // "3/5".
                ContentValues dat = allAvatars.get(position);
                selectedFileName = (String) dat.get("file_name");
                selectedUrl = (String) dat.get("o_url");
                titleText.setText((position + 1) + "/" + allAvatars.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        selectButton.setText("选择");
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result extras "select_id" and "select_url" carry the current page's
                // "file_name" and "o_url".
                Intent intent = new Intent(AvatarPreviewActivity.this, SelectAvatarActivity.class);
                intent.putExtra("select_id", selectedFileName);
                intent.putExtra("select_url", selectedUrl);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        });

        headerLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * A file name that getResourceId resolves to a drawable is shown from the app's resources; any
     * other entry, including a purely numeric name such as "3.png", is loaded from its "o_url"
     * through Glide.
     */
    private ViewPagerAdapter createPagerAdapter() {
        List<View> views = new ArrayList<>();

        for (ContentValues dat : allAvatars) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int landId = getResourceId((String) dat.get("file_name"));
            boolean isLocal = landId != 0;

            if (isLocal) {
                Glide.with(this).load(landId).into(imageView);
            } else {
                Glide.with(this).load((String) dat.get("o_url")).into(imageView);
            }

            views.add(imageView);
        }

        return new ViewPagerAdapter(views);
    }

    @Override
    public String getKey() {
        return ACTIVITY_KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before setContentView, and tinting is
        // turned off before BaseActivity applies it in onStart, so the preview fills the screen
        // without a coloured status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // The avatar name may be absent, which initViews treats as "open on the first page".
        selectedFileName = getIntent().getStringExtra("avatar_name");
        allAvatars = (ArrayList) getIntent().getSerializableExtra("all_avatar_ids");

        initViews();
    }
}
