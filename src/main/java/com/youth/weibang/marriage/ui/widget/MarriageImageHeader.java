/*
 * Shows a user's photos either as a nine-cell grid view or as a swipeable pager with page dots,
 * chosen by refresh. The grid is used when exactly six URLs are given or when the caller forces
 * it; otherwise the pager gets one page per URL and one dot per page. Page changes from the pager
 * light the matching dot, and tapping a page opens the full-screen preview at that index.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.marriage.ui.widget.dragsquareimage.DraggableSquareController;
import com.youth.weibang.marriage.ui.widget.dragsquareimage.DraggableSquareView;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.zqplayer.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class MarriageImageHeader {


    private List<View> pageViews;
    /**
     * Replaced by the constructor argument, so it may be null; the pager path handles null, the
     * grid path expects a list.
     */
    private List<String> imageUrls = new ArrayList<>();


    private Activity activity;
    private FrameLayout container;
    private DraggableSquareView squareView;
    private DraggableSquareController squareController;
    private ViewPagerAdapter pagerAdapter =null;
    private int pageSize;
    private boolean forceSquare = false; //无论图片数量是不是6，都显示九宫格

    private LinearLayout dotsLayout;

    View rootView;
    private ViewPager viewPager;

    public MarriageImageHeader(Activity activity, FrameLayout container, List<String> imageUrls, boolean showSquare) {
        this.activity = activity;
        this.container = container;
        this.imageUrls = imageUrls;
        // One third of the screen width in pixels, with the remainder dropped: a 1080 px screen
        // gives 360, so the pager is 1080 × 1080.
        pageSize = ScreenUtils.getScreenWidth(activity)/3;
        forceSquare =showSquare;
        initViews();
    }

    private void initViews() {
        container.removeAllViews();
        rootView = LayoutInflater.from(activity).inflate(R.layout.marriage_image_head_layout, container, true);
        viewPager = (ViewPager) rootView.findViewById(R.id.marriage_widget_viewpage);
        squareView = (DraggableSquareView) rootView.findViewById(R.id.drag_square);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.marriage_listheader_dots);
        // The dot row is at least half the screen width minus 20dp.
        dotsLayout.setMinimumWidth(ScreenUtils.getScreenWidth(activity)/2 - DimenUtils.dpToPx(activity, 20));
        // The grid is display-only here; dragging is turned off.
        squareView.setCanMove(false);

        refresh();
    }

    private void updateDots(int size){
        if(dotsLayout!=null){
            dotsLayout.removeAllViews();
            // A single page or none gets no dots at all; otherwise the first dot starts
            // highlighted to match page 0.
            if(size<=1){
                return;
            }
            for (int i = 0; i < size; i++) {
                View dot = createDot();
                dotsLayout.addView(dot);
            }
            ImageView iv = (ImageView)dotsLayout.getChildAt(0);
            iv.setImageResource(R.drawable.dot_on_shape);
        }

    }

    private View createDot(){
        ImageView iv = new ImageView(activity);
        // 18 × 18 with 4 horizontal margins, in raw pixels rather than dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18,18);
        params.setMargins(4,0,4,0);
        iv.setLayoutParams(params);
        iv.setImageResource(R.drawable.dot_off_shape);
        return iv;
    }

    /**
     * Highlights exactly the dot at the given index and clears the others; negative indexes are
     * ignored.
     */
    private void selectDot(int page){
        if(page<0) return;
        if(dotsLayout!=null && dotsLayout.getChildCount()>0){
            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                if(page==i){
                    ImageView iv = (ImageView)dotsLayout.getChildAt(i);
                    iv.setImageResource(R.drawable.dot_on_shape);
                }else {
                    ImageView iv = (ImageView)dotsLayout.getChildAt(i);
                    iv.setImageResource(R.drawable.dot_off_shape);
                }
            }
        }

    }


    /**
     * Each call builds new pages, dots and a new adapter, so calling refresh again rebuilds the
     * pager from imageUrls.
     */
    private void setupPager() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

        params.width = pageSize*3;
        params.height = pageSize*3;

        viewPager.setLayoutParams(params);

        pageViews = createPageViews();
        updateDots(pageViews.size());
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void setupSquare() {
        // The first call creates the controller and adds every URL. Later calls only replace
        // images by index through updateImages.
        if (squareController == null) {
            squareController = new DraggableSquareController(activity, squareView, false);
            String[] urls = new String[imageUrls.size()];
            for (int i = 0; i < imageUrls.size(); i++) {
               urls[i] = imageUrls.get(i);
            }
            squareController.addImages(urls);
        }else{
            updateImages(imageUrls);
        }

    }

    private List<View> createPageViews() {

        List<View> pages = new ArrayList<View>();

        if(imageUrls!=null && imageUrls.size()>0){

            for (int i = 0; i < imageUrls.size(); i++) {
                View view =  LayoutInflater.from(activity).inflate(R.layout.marriage_viewpage_item, null);
                SimpleDraweeView sdv = (SimpleDraweeView)view.findViewById(R.id.marriage_vp_item_sdv);


                FrescoImageLoader.loadCardImageSimple(activity, sdv,imageUrls.get(i),0);
                final int index = i;
                sdv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewSampleActivity.startPreview(
                                activity,imageUrls, index);
                    }
                });

                // Long presses are consumed with no action, so they never fall through to the
                // click handler.
                sdv.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                pages.add(view);
            }

        }else{
            // With no URLs, a single page with no image is shown, so the pager is never empty.
            View view =  LayoutInflater.from(activity).inflate(R.layout.marriage_viewpage_item, null);
            SimpleDraweeView sdv = (SimpleDraweeView)view.findViewById(R.id.marriage_vp_item_sdv);
            sdv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(view);
        }


        return pages;
    }


    private void onPageChanged(){
        if(viewPager!=null && dotsLayout!=null){
            int page = viewPager.getCurrentItem();
            selectDot(page);
        }
    }

    public void refresh(){
        // Parsed as (non-null and exactly six) or forceSquare, so forceSquare picks the grid
        // whatever the count.
        if(imageUrls!=null && imageUrls.size()==6 || forceSquare){
            squareView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            setupSquare();
        }else{
            squareView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            setupPager();
        }
    }

    /**
     * Replaces grid images one by one at matching positions. It does nothing before the grid
     * controller exists or when the list is null or empty.
     */
    public void updateImages(List<String> images){
        if(images!=null && images.size()>0){
            for (int i = 0; i < images.size(); i++) {
                 if(squareController!=null) squareController.replaceImage(i,images.get(i));
            }
        }

    }

}
