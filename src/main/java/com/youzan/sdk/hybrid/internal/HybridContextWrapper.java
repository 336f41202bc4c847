/*
 * Looks up string and drawable resources by name and opens a URL in an Activity chosen by class.
 * Name lookups reflect on the generated R class of the package held in the static packageName
 * field, which the constructors and every static helper share. ResourceLookup turns a type code
 * and a name into an id, and caches both the loaded R class and the ids it finds. The openUrl
 * methods add a missing scheme, put the URL in the "url" extra and start the Activity only if the
 * system resolves it; otherwise they can show an error toast.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youzan.sdk.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HybridContextWrapper extends ContextWrapper {
    private static final String HTTPS_SCHEME = "https";
    private static final String HTTP_SCHEME = "http";
    /**
     * One value for the whole process: the constructor that takes a name always overwrites it,
     * while initPackageName only fills it when it is empty.
     */
    public static String packageName;

    public HybridContextWrapper(Context base) {
        super(base);
        // Goes through initPackageName, so an earlier non-empty package name is kept and base's
        // package is used only when none is set yet.
        packageName = initPackageName(base);
    }

    public HybridContextWrapper(Context base, String packageName) {
        super(base);
        // A null or empty argument falls back to the base context's own package.
        HybridContextWrapper.packageName = TextUtils.isEmpty(packageName) ? base.getPackageName() : packageName;
    }

    /**
     * API 21 and above use Context.getDrawable; older releases use Resources.getDrawable. A
     * missing id, including 0 from a failed name lookup, raises NotFoundException and yields null.
     */
    private static Drawable loadDrawableById(Context context, int resId) {
        Drawable d;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = context.getDrawable(resId);
            } else {
                d = context.getResources().getDrawable(resId);
            }
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (d != null) {
            // Bounds are set to the minimum size so a caller can draw or place the drawable
            // without sizing it first.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        return d;
    }

    public static Drawable getDrawableByName(Context context, String name) {
        // An unknown name resolves to id 0, which loadDrawableById turns into null.
        return loadDrawableById(context,
                ResourceLookup.getResourceId(initPackageName(context), ResourceType.TYPE_DRAWABLE, name));
    }

    public static String getStringByName(Context context, String name, Object... formatArgs) {
        int stringRes = ResourceLookup.getResourceId(initPackageName(context), ResourceType.TYPE_STRING, name);
        try {
            // Arguments are formatted in only when at least one is given; an empty varargs array
            // takes the plain getString path.
            if (formatArgs != null && formatArgs.length > 0) {
                return context.getResources().getString(stringRes, formatArgs);
            }
            return context.getResources().getString(stringRes);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static boolean openUrl(Context context, String url, Class<? extends Activity> classType) {
        // Same as openUrlWithToast, but without the toast on failure.
        return openUrlWithToast(context, url, classType, false);
    }

    /**
     * Returns true only when an Activity was actually started; empty URL, null context, null class
     * and an unresolvable intent all return false.
     */
    public static boolean openUrlWithToast(Context context, String url, Class<? extends Activity> classType, boolean shouldToast) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        Uri u = Uri.parse(url);
        if (TextUtils.isEmpty(u.getScheme())) {
            String scheme = HTTP_SCHEME;
            if (Utils.isYouzanHost(u.getHost())) {
                scheme = HTTPS_SCHEME;
            }
            Uri.Builder builder = u.buildUpon();
            builder.scheme(scheme);
            url = builder.toString();
        }
        if (!TextUtils.isEmpty(url) && classType != null) {
            Intent intent = new Intent(context, classType);
            intent.putExtra("url", url);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Starts the Activity only if it resolves through the package manager, which avoids
            // the ActivityNotFoundException that startActivity throws for a class that is not
            // registered.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (!(context instanceof Activity)) {
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // Activity; the exclude flag keeps that task out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
                context.startActivity(intent);
                return true;
            }
        }
        // Reached whenever no Activity was started; the toast text comes from a string resource
        // looked up by name.
        if (shouldToast) {
            Toast.makeText(context,
                    getStringByName(context, "yzsdk_error_plugin_not_register"),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean openUrlForCurrentActivity(Context context, String url, boolean shouldToast) {
        // The caller's own Activity class is the target, so the URL opens in a new instance of
        // that screen; a non-Activity context gives null and the call returns false.
        Class<? extends Activity> classType = getActivityClass(context);
        return openUrlWithToast(context, url, classType, shouldToast);
    }

    private static String initPackageName(@NonNull Context context) {
        // The first non-empty value wins, so later contexts from other packages do not change
        // which R class is searched.
        packageName = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        return packageName;
    }

    public static boolean openUrlSilently(Context context, String url) {
        // Opens in the caller's Activity class without a toast.
        return openUrlForCurrentActivity(context, url, false);
    }

    /**
     * 获取传进来的 Context 对应的 Activity class。
     *
     * @param context 一般是当前调用该接口的 Context。
     * @return 如果 Context 是 Activity 则返回其 class，否则返回 null。
     */
    private static Class<? extends Activity> getActivityClass(@NonNull Context context) {
        Class<? extends Activity> classType = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            classType = activity.getClass();
        }
        return classType;
    }

    public Drawable getDrawable(String name) {
        // Resolves against the base context rather than this wrapper.
        return getDrawableByName(getBaseContext(), name);
    }

    public String getString(String name, Object... formatArgs) {
        return getStringByName(getBaseContext(), name, formatArgs);
    }

    /**
     * Maps int codes to the names of the inner classes of R used in reflection lookups.
     */
    static class ResourceType {
        static final int TYPE_ANIM = 2;
        static final int TYPE_COLOR = 3;
        static final int TYPE_DIMEN = 4;
        static final int TYPE_DRAWABLE = 1;
        static final int TYPE_MIPMAP = 5;
        static final int TYPE_STRING = 6;
        static final int TYPE_STYLE = 7;

        private ResourceType() {
        }

        public static String toString(int type) {
            // Any unknown code falls back to "drawable".
            String typeStr = "drawable";
            switch (type) {
                case TYPE_DRAWABLE:
                    typeStr = "drawable";
                    break;
                case TYPE_ANIM:
                    typeStr = "anim";
                    break;
                case TYPE_COLOR:
                    typeStr = "color";
                    break;
                case TYPE_DIMEN:
                    typeStr = "dimen";
                    break;
                case TYPE_MIPMAP:
                    typeStr = "mipmap";
                    break;
                case TYPE_STRING:
                    typeStr = "string";
                    break;
                case TYPE_STYLE:
                    typeStr = "style";
                    break;
            }
            return typeStr;
        }
    }

    /**
     * Resolves resource ids by reflecting on PACKAGE.R$type fields, caching both the R class and
     * each id it finds.
     */
    public static class ResourceLookup {
        /**
         * Keyed by "type/name", e.g. "string/yzsdk_sku_please_select". Names that were not found
         * are stored as 0 too, so a miss is cached as well.
         */
        public static Map<String, Integer> idCache = new HashMap<>();
        /**
         * Loaded once from the first package name passed in and reused for every later call,
         * whatever package those calls pass.
         */
        static volatile Class<?> rClass;

        ResourceLookup() {
        }

        private static int findResourceId(String packageName, int type, String name) throws ClassNotFoundException {
            int id = 0;
            if (rClass == null) {
                // For example "com.example.app" gives "com.example.app.R". A failed load leaves
                // rClass null, so the id stays 0 and the next call tries again.
                String rClassName = String.format("%s.R", packageName);
                try {
                    rClass = Class.forName(rClassName);
                } catch (ClassNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (rClass != null) {
                // A missing inner class such as "com.example.app.R$anim" throws
                // ClassNotFoundException, which getResourceId catches.
                Class<?> resClass = getInnerClass(rClass, ResourceType.toString(type));
                id = getFieldValue(resClass, name);
            }
            return id;
        }

        private static Class<?> getInnerClass(Class<?> rClass, String type) throws ClassNotFoundException {
            return Class.forName(rClass.getName() + "$" + type);
        }

        private static int getFieldValue(Class<?> resClass, String name) {
            Field f = findField(resClass, name);
            if (f == null) {
                return 0;
            }
            try {
                // The fields are static, so the object passed to get is ignored. Any failure,
                // including a value that is not an Integer, gives 0.
                return (Integer) f.get(resClass);
            } catch (Throwable e) {
                return 0;
            }
        }

        static int getResourceId(String packageName, int type, String name) {
            String key = String.format("%s/%s", ResourceType.toString(type), name);
            if (idCache.containsKey(key)) {
                return idCache.get(key);
            }
            int value = 0;
            try {
                value = findResourceId(packageName, type, name);
                // Stored even when the value is 0.
                idCache.put(key, value);
            } catch (ClassNotFoundException e) {
                // nop
            }
            // On ClassNotFoundException nothing is cached, so a later call for the same key
            // retries the lookup.
            return value;
        }

        private static Field findField(Class<?> resClass, String name) {
            if (resClass == null || name == null) {
                return null;
            }
            // getFields returns only public fields.
            Field[] fields = resClass.getFields();
            if (fields == null) {
                return null;
            }
            for (Field field : fields) {
                final String fieldName = field.getName();
                // Names match ignoring case ("Title" finds "title"), and the first match in
                // getFields order is returned.
                if (fieldName.equalsIgnoreCase(name)) {
                    return field;
                }
            }
            return null;
        }
    }
}
