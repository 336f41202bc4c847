/*
 * Builds a paged emoji picker. At construction it reads the emoji name and character arrays from
 * resources, keeps each name whose PNG opens from the face asset folder, and splits the kept items
 * into pages of pageSize. The pages go to an EmojiAdapter on a ViewPager, and the
 * CirclePageIndicator follows that pager's current page. Clicks reach the adapter only through
 * setEmojiClick after construction, and refresh asks the adapter to redraw.
 */
package com.youth.weibang.zqplayer.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.zqplayer.adapter.EmojiAdapter;
import com.youth.weibang.zqplayer.model.EmojiItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ZQPlayerEmoji extends RelativeLayout {
    private Context context;
    private EmojiAdapter adapter;
    private EmojiAdapter.OnEmojiClickListener emojiClickListener;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private String[] emojiNames;
    private String[] emojiCharacters;
    private ArrayList<EmojiItem> emojiList = new ArrayList<EmojiItem>();
    private ArrayList<ArrayList<EmojiItem>> emojiPages = new ArrayList<ArrayList<EmojiItem>>();
    private String[] assetFiles = null;
    private String assetFolder = "face";
    private String assetExtension = "png";

    /**
     * Items per page; the last page holds whatever remains.
     */
    int pageSize = 35;
    int pageCount = 0;
    int columnCount = 12;

    public ZQPlayerEmoji(Context context) {
        super(context);
        init(context);
    }

    public ZQPlayerEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZQPlayerEmoji(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The emoji list must be built before the adapter receives emojiPages, so the loading call
     * comes first.
     */
    public void init(Context context) {
        this.context = context;
        emojiNames = context.getResources().getStringArray(R.array.emoji_name_index);
        emojiCharacters = context.getResources().getStringArray(R.array.emoji_character);

        setEmoji_list(context); //获取表情数据

        View convertView = View.inflate(context, R.layout.emoji_layout, null);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewPage);

        indicator = (CirclePageIndicator) convertView.findViewById(R.id.indicator);

        adapter = new EmojiAdapter(context);
        // When called from a constructor, emojiClickListener has not been set yet and is null
        // here, so setEmojiClick must pass the real listener later.
        adapter.setData(emojiPages, columnCount, emojiClickListener);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        addView(convertView);
    }

    /**
     * Relies on init having created the adapter, which every constructor ensures.
     */
    public void setEmojiClick(EmojiAdapter.OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
        adapter.setOnEmojiClickListener(emojiClickListener);
    }

    public void setEmoji_list(Context context) {
        try {
            assetFiles = context.getAssets().list(assetFolder);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If the folder listing fails, the method returns with no items, so pageCount stays 0 and
        // the pager shows no pages.
        if (assetFiles == null) return;

        for (int i = 0; i < emojiNames.length; i++) {
            InputStream inputStream = null;
            try {
                String filePath = assetFolder + "/" + emojiNames[i] + "." + assetExtension;
                inputStream = context.getAssets().open(filePath);
                // The decoded bitmap is discarded. Opening the file decides whether the emoji is
                // kept, because an IOException skips it.
                BitmapFactory.decodeStream(inputStream);

                EmojiItem item = new EmojiItem();
                item.name = emojiNames[i];
                item.character = emojiCharacters[i];
                item.path = filePath;
                // Keeps the resource index, so after a skipped file the indexes in emojiList can
                // have gaps.
                item.index = i;
                emojiList.add(item);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        /**
         * 计算表情的页数
         */
        pageCount = emojiList.size() / pageSize;
        // Rounds the page count up. For example, 80 items give 80 / 35 = 2 with remainder 10, so
        // there are 3 pages.
        if (emojiList.size() % pageSize > 0) {
            pageCount++;
        }
        for (int i = 0; i < pageCount; i++) {
            ArrayList<EmojiItem> childList = new ArrayList<EmojiItem>();

            /**
             * 特殊处理最后一页表情的情况
             */
            if (i == pageCount - 1) {
                // The last page ends at the list size rather than a full page. With 80 items, page
                // 2 takes items 70 to 79.
                childList.addAll(emojiList.subList(i * pageSize, emojiList.size()));
            } else {
                childList.addAll(emojiList.subList(i * pageSize, (i + 1) * pageSize));
            }
            emojiPages.add(childList);
        }
    }
}
