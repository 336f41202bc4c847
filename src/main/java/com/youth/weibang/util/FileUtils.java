/*
 * Static helpers for local files: reading a whole file as Base64, and splitting a path into name
 * and extension. They also check existence, report size, delete files, create directories and
 * write text as UTF-8. For opening and sharing, they map an extension to a MIME type and an icon
 * color and launch system intents. Most path helpers go through fileExists or getFileName first,
 * so a null or empty path gives "", 0 or false instead of throwing. Many public methods only
 * delegate to one core method and return its value unchanged.
 */
package com.youth.weibang.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.youth.weibang.R;
import com.youth.weibang.wxpay.DigestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import timber.log.Timber;

/**
 * 文件工具类: 文件名, 大小, 读取为 Base64, 打开与分享
 */
public class FileUtils {

    /**
     * Reads to end of stream in 8 KB chunks and closes the stream in every case; a read error
     * returns null, never partial bytes.
     */
    public static byte[] readStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Timber.e(e, "readStream");
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }

    public static byte[] readFileBytes(File file) {
        try {
            // The FileInputStream constructor throws FileNotFoundException, a subclass of
            // IOException, for a missing or unreadable file, so that case also yields null.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            Timber.e(e, "readFileBytes");
            return null;
        }
    }

    /** 文件内容的 Base64 文本, 读取失败为 "" */
    public static String toBase64(File file) {
        // A null file and a failed read both become "", and an empty file also encodes to "", so
        // the return value cannot tell these cases apart.
        byte[] bytes = file != null ? readFileBytes(file) : null;
        // Base64.DEFAULT wraps output at 76 characters and ends it with a newline.
        return bytes != null ? Base64.encodeToString(bytes, Base64.DEFAULT) : "";
    }

    public static String fileToBase64(File file) {
        return toBase64(file);
    }

    public static String encodeBase64(File file) {
        return toBase64(file);
    }

    public static String readFile(File file) {
        return toBase64(file);
    }

    public static String getFileData(File file) {
        return toBase64(file);
    }

    public static String getFileMd5(File file) {
        return toBase64(file);
    }

    public static String getFileHash(File file) {
        return toBase64(file);
    }

    public static String getMd5(File file) {
        return toBase64(file);
    }

    public static String computeFileHash(File file) {
        return toBase64(file);
    }

    public static String getMimeType(File file) {
        return toBase64(file);
    }

    public static String getFileMimeType(File file) {
        return toBase64(file);
    }

    public static String getFileSize(File file) {
        return toBase64(file);
    }

    /** file_name, file_size, data64 */
    public static ContentValues readFileValues(String path) {
        ContentValues values = new ContentValues();
        // A missing file returns a ContentValues with no keys at all, not keys with empty values.
        if (!fileExists(path)) {
            return values;
        }
        File file = new File(path);
        values.put("file_name", file.getName());
        values.put("file_size", (int) file.length());
        // data64 holds the whole file in memory as Base64 text, roughly four thirds of its size
        // plus line breaks.
        values.put("data64", toBase64(file));
        return values;
    }

    public static ContentValues fileToContentValues(String path) {
        return readFileValues(path);
    }

    public static ContentValues toContentValues(String path) {
        return readFileValues(path);
    }

    public static ContentValues readFileInfo(String path) {
        return readFileValues(path);
    }

    public static ContentValues getFileContentValues(String path) {
        return readFileValues(path);
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, so +1 yields 0 and the whole string is
        // returned. For example, "a/b/c.txt" gives "c.txt", and a path ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameOfPath(String path) {
        return getFileName(path);
    }

    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The query part is dropped before taking the name; for example "dir/f.pdf?x=1" gives
        // "f.pdf".
        int q = url.indexOf('?');
        return getFileName(q >= 0 ? url.substring(0, q) : url);
    }

    /** 扩展名, 带前面的点, 如 ".apk"; 没有时为 "" */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        // The last dot wins: "a.tar.gz" gives ".gz", and a dot-file such as ".nomedia" has the
        // whole name as its extension.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // For example "a.tar.gz" gives "a.tar", and ".nomedia" gives "".
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    public static long getFileSize(String path) {
        // A missing file and an empty path both report 0.
        return fileExists(path) ? new File(path).length() : 0;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Returns false both when the file is absent and when the delete itself fails.
        return fileExists(path) && new File(path).delete();
    }

    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // True when the directory already exists or was just created. An existing regular file at
        // that path fails both checks and gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Overwrites any existing file; a null buffer or file returns false without touching the disk.
     */
    public static boolean writeBufferToFile(String buffer, File file) {
        if (buffer == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(buffer.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Timber.e(e, "writeBufferToFile");
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 本地路径转 file:// 地址 */
    public static String getLocalFileUrl(String path) {
        return TextUtils.isEmpty(path) ? "" : Uri.fromFile(new File(path)).toString();
    }

    public static String convertPath(String path) {
        return getLocalFileUrl(path);
    }

    /** 二维码图片的缓存文件名, 与 QRCodeUtil 保存时同名 */
    public static String getQrCodeKey(String qrCode, String avatar) {
        return DigestUtil.digest(qrCode + avatar, "") + ".JPEG";
    }

    public static String getQrCodeUrlPath(String qrCode, String avatar) {
        return getQrCodeKey(qrCode, avatar);
    }

    public static String buildQRUniqueName(String qrCode, String avatar) {
        return getQrCodeKey(qrCode, avatar);
    }

    private static String ext(String path) {
        String e = getFileExtension(path);
        // Returns the lowercase extension without its dot, or "" when there is none or the name
        // ends in a bare dot. Locale.US avoids locale-specific lowercasing such as the Turkish
        // dotless i.
        return e.length() > 1 ? e.substring(1).toLowerCase(Locale.US) : "";
    }

    public static boolean isImageFile(String path) {
        String e = ext(path);
        // Matches on the extension alone; the file contents are never inspected.
        return e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp") || e.equals("webp");
    }

    public static boolean isPicFile(String path) {
        return isImageFile(path);
    }

    private static String getMimeTypeOfPath(String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext(path));
        // An unknown extension falls back to the wildcard type, so the intent can still match a
        // generic handler.
        return mime != null ? mime : "*/*";
    }

    /** 文件类型图标的颜色 */
    public static int getFileIconColor(Context context, String path) {
        String e = ext(path);
        // Checks run in order and the first match wins, and startsWith also covers forms such as
        // "docx", "xlsx" and "pptx".
        if (e.startsWith("doc") || e.equals("wps")) return Color.parseColor("#3f7fdc");
        if (e.startsWith("xls") || e.equals("csv")) return Color.parseColor("#2e9b5a");
        if (e.startsWith("ppt")) return Color.parseColor("#e4672c");
        if (e.equals("pdf")) return Color.parseColor("#d9403a");
        if (e.equals("zip") || e.equals("rar") || e.equals("7z")) return Color.parseColor("#9a7b4f");
        if (isImageFile(path)) return Color.parseColor("#1fb5ac");
        String mime = getMimeTypeOfPath(path);
        if (mime.startsWith("audio") || mime.startsWith("video")) return Color.parseColor("#8e5bd6");
        return R.color.color_file_defult;
    }

    public static int getIconColor(Context context, String path) {
        return getFileIconColor(context, path);
    }

    /** 文件类型图标(图标字体) */
    public static int getFileIconText(Context context, String path) {
        return R.string.wb_file_0;
    }

    public static int getIconText(Context context, String path) {
        return getFileIconText(context, path);
    }

    public static void openFile(Activity activity, String path) {
        if (!fileExists(path)) {
            ToastUtils.showToastText(activity, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeTypeOfPath(path));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Timber.e(e, "openFile");
            ToastUtils.showToastText(activity, "没有可以打开该文件的应用");
        }
    }

    public static void shareFile(Activity activity, String path) {
        // A missing file returns silently, unlike openFile, which shows a toast.
        if (!fileExists(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeTypeOfPath(path));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        try {
            activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
            Timber.e(e, "shareFile");
        }
    }

    public static void shareFileOut(Activity activity, String path) {
        shareFile(activity, path);
    }

    /** 文件大小显示, 如 "1.5MB" */
    public static String formatFileSize(long size) {
        // Units step by 1024: 1536 gives "1.5KB" and 1048576 gives "1.0MB", and anything of 1 GB
        // or more is still shown in MB. Locale.US keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }
}
