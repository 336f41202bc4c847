/*
 * Collects the settings of one image pick through chained setters that each return this, then
 * requestCode packs the whole object into an Intent extra and starts MatisseActivity for a result.
 * Only the activity stays out of that copy, being transient, so every other field, the filter list
 * included, travels to the picker screen. Setters may be called in any order and any number of
 * times; the last value of each wins, except addFilter, which keeps adding.
 */
package com.youth.weibang.library.matisse;

import android.app.Activity;
import android.content.Intent;

import com.youth.weibang.library.matisse.filter.ImageSizeFilter;
import com.youth.weibang.library.matisse.picker.filter.PickerFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The settings of one image pick (built from MatisseResultParser.from); requestCode starts the
 * picker screen, whose result MatisseResultParser.parseResult reads.
 */
public class MatisseConfig implements Serializable {

    static final String EXTRA_CONFIG = "matisse_config";

    /**
     * Transient because an Activity can't be serialized; only the instance built by from holds it,
     * so requestCode works there and not on a copy read back from the Intent.
     */
    private transient Activity activity;
    Set<String> mimeTypes = imageTypes();
    int theme;
    int maxSelectable = 1;
    int minSelectable;
    int spanCount = 3;
    int orientation = -1;
    boolean countable;
    final List<ImageSizeFilter> filters = new ArrayList<>();
    PickerFilter pickerFilter;

    MatisseConfig(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new set on each call, so the default of every config, and any set a caller edits,
     * is its own.
     */
    public static Set<String> imageTypes() {
        return new HashSet<>(Arrays.asList("image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp"));
    }

    public MatisseConfig choose(Set<String> mimeTypes, boolean mediaTypeExclusive) {
        // Stored as given, not copied, so later edits by the caller to the same set still reach
        // this config until requestCode serializes it.
        this.mimeTypes = mimeTypes;
        return this;
    }

    public MatisseConfig theme(int theme) {
        this.theme = theme;
        return this;
    }

    public MatisseConfig countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public MatisseConfig maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public MatisseConfig minSelectable(int min) {
        minSelectable = min;
        return this;
    }

    public MatisseConfig spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public MatisseConfig restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public MatisseConfig addFilter(ImageSizeFilter filter) {
        filters.add(filter);
        return this;
    }

    public MatisseConfig pickerFilter(PickerFilter filter) {
        pickerFilter = filter;
        return this;
    }

    /** Taking a photo, previews, the "original" switch and rotation need a camera or a viewer this picker has not; accepted and unused. */
    public MatisseConfig capture(boolean enable) {
        return this;
    }

    public MatisseConfig captureDirectory(String dir) {
        return this;
    }

    public MatisseConfig thumbnailScale(float scale) {
        return this;
    }

    public MatisseConfig showOriginal(boolean show) {
        return this;
    }

    public MatisseConfig showPreview(boolean show) {
        return this;
    }

    public MatisseConfig autoOrientation(boolean auto) {
        return this;
    }

    public MatisseConfig showSingleMediaType(boolean single) {
        return this;
    }

    public void requestCode(int requestCode) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putExtra(EXTRA_CONFIG, this);
        activity.startActivityForResult(intent, requestCode);
    }
}
