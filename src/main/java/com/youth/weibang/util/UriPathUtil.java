/*
 * Resolves a Uri to a local file path in up to three steps. A file Uri, or one without a scheme,
 * gives its own path. A content Uri is first queried for the media DATA column. When that column
 * is empty or names a file that does not exist, the content is copied into the cache directory and
 * the copy's path is returned. Failures end in an empty string rather than an exception, and the
 * other public methods are aliases of this one or wrap its result.
 */
package com.youth.weibang.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * 由 Uri 取本地文件路径(content:// 取不到路径时复制到缓存目录)
 */
public class UriPathUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // A Uri with no scheme, such as a bare "/data/a.jpg", is treated like a file Uri.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, which is why column index 0 is read below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The stored path is used only if the file exists; otherwise the method falls
                // through to copying.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // Query errors are logged and not rethrown, so copying still runs afterwards.
            Timber.w(e, "getPath");
        } finally {
            // Closing in finally releases the cursor on every exit, including the early return.
            if (cursor != null) cursor.close();
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // getName keeps only the final path component, so a segment such as "primary:DCIM/a.jpg"
        // gives "a.jpg".
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        // The prefix is the current time in milliseconds, which keeps copies of the same name made
        // at different moments from overwriting each other.
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        // try-with-resources closes both streams on every exit, including the in == null return.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return "";
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Timber.w(e, "copyToCache");
            // Any I/O or permission error gives "", the same result as a missing input stream.
            return "";
        }
    }

    public static String toFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** path, desc, descColor */
    public static ContentValues toContentValues(Context context, Uri uri) {
        ContentValues values = new ContentValues();
        // The path key holds getPath's result, which is "" on failure; the two description keys
        // are always empty strings.
        values.put("path", getPath(context, uri));
        values.put("desc", "");
        values.put("descColor", "");
        return values;
    }
}
