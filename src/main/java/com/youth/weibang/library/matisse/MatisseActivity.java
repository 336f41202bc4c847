/*
 * Shows the media store's pictures newest first in a grid and returns the ones the user selects.
 * onCreate reads the MatisseConfig from the intent, or uses a default one, builds the top bar and
 * grid in code, and fills paths through loadImages. Grid taps go to toggle, which edits the
 * ordered selected list, and updateDone then refreshes the done label and redraws the grid. done
 * packs each selected path and its file URI into ContentValues under
 * MatisseResultParser.EXTRA_RESULT. ThumbAdapter reads both lists to draw each cell and its badge.
 */
package com.youth.weibang.library.matisse;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.R;
import com.youth.weibang.library.matisse.filter.ImageSizeFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The picker screen: the pictures of the media store, newest first, in a grid; tap to select (up
 * to maxSelectable, numbered in order), "done" returns them (MatisseResultParser.parseResult).
 */
public class MatisseActivity extends Activity {

    private MatisseConfig config;
    /**
     * Holds every picture that passed the filters, in query order; grid positions index into this
     * list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Holds the selection in tap order; a path's index in this list gives its badge number.
     */
    private final List<String> selected = new ArrayList<>();
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = (MatisseConfig) getIntent().getSerializableExtra(MatisseConfig.EXTRA_CONFIG);
        if (config == null) {
            config = new MatisseConfig(this);
        }
        // The theme is set before super.onCreate so that the window is created with it.
        if (config.theme != 0) {
            setTheme(config.theme);
        }
        super.onCreate(savedInstanceState);
        // An orientation of -1 leaves the system default in place.
        if (config.orientation != -1) {
            setRequestedOrientation(config.orientation);
        }
        int pad = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xff333333);
        TextView cancel = barText(R.string.matisse_cancel, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(cancel);
        TextView title = barText(R.string.matisse_title, pad);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // A text of 0 means no string resource; updateDone fills in this label.
        doneView = barText(0, pad);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bar.addView(doneView);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(config.spanCount);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(paths.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Both calls come after the adapter and doneView exist, because each of them uses those
        // fields.
        loadImages();
        updateDone();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView barText(int text, int pad) {
        TextView view = new TextView(this);
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(Color.WHITE);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // Rows are sorted by DATE_ADDED descending. The getters below read columns by position, so
        // they depend on the order of the columns array: 0 path, 1 MIME type, 2 size, 3 width, 4
        // height.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mimeType = cursor.getString(1);
                // A null mimeTypes or pickerFilter means no restriction of that kind.
                if (path == null || (config.mimeTypes != null && !config.mimeTypes.contains(mimeType))
                        || (config.pickerFilter != null && !config.pickerFilter.accept(path))) {
                    continue;
                }
                boolean accepted = true;
                // Every size filter must accept the picture; &= stays false once any filter
                // rejects it. config.filters must be non-null, even if it is empty.
                for (ImageSizeFilter filter : config.filters) {
                    accepted &= filter.accept(mimeType, cursor.getInt(3), cursor.getInt(4), cursor.getLong(2));
                }
                if (accepted) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            Timber.e(e, "loadImages >>> ");
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // remove returns true only if the path was selected, so tapping a selected picture
        // unselects it and nothing else happens.
        if (selected.remove(path)) {
            updateDone();
            return;
        }
        // With a limit of one, a new tap replaces the previous pick instead of being refused. With
        // a larger limit such as 9, a tenth pick shows the limit toast and changes nothing.
        if (config.maxSelectable == 1) {
            selected.clear();
        } else if (selected.size() >= config.maxSelectable) {
            Toast.makeText(this, getString(R.string.matisse_max, config.maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(path);
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.matisse_done, selected.size(), config.maxSelectable));
        // Done is enabled only with at least one pick and at least minSelectable picks; for
        // example, with minSelectable 3, two picks keep it disabled.
        doneView.setEnabled(selected.size() > 0 && selected.size() >= config.minSelectable);
        // The grid is redrawn so every badge shows its new place; unselecting the first of three
        // picks turns the others' 2 and 3 into 1 and 2.
        adapter.notifyDataSetChanged();
    }

    private void done() {
        ArrayList<ContentValues> result = new ArrayList<>();
        for (String path : selected) {
            ContentValues values = new ContentValues();
            values.put("path", path);
            values.put("uri", Uri.fromFile(new File(path)).toString());
            result.add(values);
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MatisseResultParser.EXTRA_RESULT, result));
        finish();
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled and their children are found by index, so the image must stay
            // child 0 and the badge child 1.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                // Cells are square: the grid width divided by the column count, for example 1080 /
                // 4 = 270 px. Before layout the width is 0, so 110 dp is used instead. A recycled
                // cell keeps the height it was built with.
                int side = parent.getWidth() / config.spanCount;
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : dp(110)));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(MatisseActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                cell.addView(mark, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT));
            }
            String path = paths.get(position);
            ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), (ImageView) cell.getChildAt(0));
            TextView mark = (TextView) cell.getChildAt(1);
            int order = selected.indexOf(path);
            // The badge shows the 1-based pick order when countable is set, otherwise a check
            // mark, and stays empty for unselected pictures.
            mark.setText(order < 0 ? "" : config.countable ? String.valueOf(order + 1) : "\u2713");
            // Unselected cells get a translucent dark badge and selected cells a solid blue one.
            mark.setBackgroundColor(order < 0 ? 0x55000000 : 0xff3f9ae8);
            return cell;
        }
    }
}
