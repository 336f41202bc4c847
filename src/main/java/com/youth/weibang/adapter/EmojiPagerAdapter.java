/*
 * Builds the pages of an emoji picker. All emojis are loaded once, split into pages of
 * numRows*numColumns-1 entries, and each page gets a GridView backed by an EmojiGridAdapter1 that
 * reports taps to the shared listener. The pages are built in the constructor and kept in the
 * inherited views list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.widget.GridView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiLoader;
import com.youth.weibang.def.EmojiDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EmojiPagerAdapter extends ViewPagerAdapter {

    private Activity activity;
    private List<EmojiDef> emojiDefs;
    private Integer emojiPerPage = 0;
    private EmojiGridAdapter1.OnEmojiClickListener listener = null;

    public EmojiPagerAdapter(Activity activity, int numRows, int numColumns, EmojiGridAdapter1.OnEmojiClickListener listener) {
        super();

        this.activity = activity;
        this.listener = listener;
        this.emojiDefs = EmojiLoader.loadEmojis(activity);

        buildPages(numRows, numColumns);
    }

    /**
     * 构造表情包
     * @param numRows
     * @param numColumns
     */
    private void buildPages(int numRows, int numColumns) {
        // One grid cell per page is left out of the emoji count, e.g. 3 rows by 7 columns gives 20
        // emojis per page.
        emojiPerPage = numRows * numColumns - 1;
        // Ceiling division: 45 emojis at 20 per page give 2 full pages, and the remainder of 5
        // adds a third.
        int pageCount = emojiDefs.size() / emojiPerPage;
        if ((emojiDefs.size() % emojiPerPage) > 0) {
            pageCount++;
        }

        // Reuses the inherited list when it exists, so a rebuild replaces the old pages instead of
        // appending to them.
        if (views != null) {
            views.clear();
        } else {
            views = new ArrayList<>(pageCount);
        }
        for (int k = 0; k < pageCount; k++) {
            GridView gridView = (GridView) activity.getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);
            gridView.setNumColumns(numColumns);
            EmojiGridAdapter1 gridAdapter = new EmojiGridAdapter1(activity, getPageEmojiDefs(k));
            gridAdapter.setOnEmojiClickListener(listener);
            gridView.setAdapter(gridAdapter);

            views.add(gridView);
        }

    }

    private List<EmojiDef> getPageEmojiDefs(int pageIndex) {

        // The result is a subList view backed by emojiDefs. The last page's end is clamped, e.g.
        // page 2 of 45 emojis spans 40 to 45 instead of 40 to 60.
        int start = emojiPerPage * pageIndex;
        int end = (pageIndex + 1) * emojiPerPage;
        Timber.i("getPageEmojiDefs >>> start = %s, end = %s", start, end);
        if (end <= emojiDefs.size()) {
            return emojiDefs.subList(start, end);
        } else {
            return emojiDefs.subList(start, emojiDefs.size());
        }

    }

}
