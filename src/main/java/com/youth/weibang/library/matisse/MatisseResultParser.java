package com.youth.weibang.library.matisse;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts an image pick (from) and reads its result: one ContentValues per picked image, with
 * "path" (the file) and "uri".
 */
public class MatisseResultParser {

    /**
     * Key of the ArrayList of ContentValues that the picker screen returns.
     */
    static final String EXTRA_RESULT = "matisse_result";

    public static MatisseConfig from(Activity activity) {
        return new MatisseConfig(activity);
    }

    public static List<ContentValues> parseResult(Intent data) {
        // A null intent, or one without the extra, gives an empty list rather than null, so
        // callers can loop over it straight away.
        List<ContentValues> list = data == null ? null : data.<ContentValues>getParcelableArrayListExtra(EXTRA_RESULT);
        return list != null ? list : new ArrayList<ContentValues>();
    }

    /**
     * Another name for parseResult.
     */
    public static List<ContentValues> parseResults(Intent data) {
        return parseResult(data);
    }

    public static List<ContentValues> parse(Intent data) {
        return parseResult(data);
    }
}
