/*
 * Tracks files in a map from each file to its last-use time, counting each file as one entry
 * against a limit of 500. The map is filled lazily: getLocalPath, addFile and getExistCount scan
 * the downloads and individual cache directories whenever the map is empty. addFile evicts the
 * entry with the smallest recorded time until there is room, then records the new file with the
 * current time. clear deletes every tracked file from disk and resets the count.
 */
package com.youth.weibang.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class LocalFileCache {
    private static final String TAG = "b";
    //最大缓存文件数量
    private int maxCacheCount = 0;
    /**
     * Shared instance, created by whichever of init or getInstance runs first.
     */
    private static LocalFileCache instance = null;
    /**
     * Maps each tracked file to its last-modified or last-added time; eviction picks the smallest
     * value.
     */
    private final Map<File, Long> fileUsageMap;
    /**
     * Counts tracked entries rather than bytes, because fileSize returns 1 for every file.
     */
    private final AtomicInteger cacheSize;
    private Context context                                                         = null;

    public LocalFileCache(Context context) {
        maxCacheCount = 500;
        // Wrapped with synchronizedMap, so iterating it requires holding the map's own lock, as
        // evictOldest does.
        fileUsageMap = Collections.synchronizedMap(new HashMap<File, Long>());
        this.context = context;
        cacheSize = new AtomicInteger();
    }

    public synchronized static LocalFileCache getInstance() {
        // Passes the application context from AppContext; the first init or getInstance call fixes
        // the context for the singleton.
        return init(AppContext.getInstance());
    }

    public synchronized static LocalFileCache init(Context context) {
        if (instance == null) {
            instance = new LocalFileCache(context);
        }
        return instance;
    }

    /**
     * Adds the given files to the cache size and fills usageMap.
     */
    private void accumulateFiles(File[] files) {
        // Adds to the existing count rather than resetting it; a null listing from listFiles
        // leaves both the count and the map unchanged.
        int size = 0;
        if (cacheSize != null) {
            size = cacheSize.get();
        }
        if (files != null) {
            for (File file : files) {
                size += fileSize(file);
                // Seeds the usage time from the file's last-modified stamp, so files found on disk
                // compete by age with files added later.
                fileUsageMap.put(file, file.lastModified());
            }
            cacheSize.set(size);
        }
    }

    // each file counts as one entry
    private int fileSize(File file) {
        return 1;
    }

    /**
     * Calculates cache size and fill usageMap.
     */
    private void scanCacheDirs() {
        Timber.i("calculateCacheSizeAndFillUsageMap >>> ");
        File cacheDir = CacheFileHelper.getDownloadsDirectory(context);
        if (cacheDir != null) {
            accumulateFiles(cacheDir.listFiles());
        }
        File individualCacheDir = CacheFileHelper.getIndividualCacheDirOrNull(context);
        if (individualCacheDir != null) {
            accumulateFiles(individualCacheDir.listFiles());
        }
    }

    private int evictOldest() {
        // Returns -1 only when nothing is tracked; addFile uses that value to stop evicting.
        if (fileUsageMap.isEmpty()) return -1;

        Set<Map.Entry<File, Long>> entries = fileUsageMap.entrySet();
        File oldest = null;
        Long oldestValue = null;
        // Manual lock on the synchronized map, required while walking its entry set.
        synchronized (fileUsageMap) {
            for (Map.Entry<File, Long> entry : entries) {
                if (oldest == null) {
                    oldest = entry.getKey();
                    oldestValue = entry.getValue();
                } else {
                    Long newValue = entry.getValue();
                    // Strict less-than keeps the first entry seen among equal timestamps.
                    if (newValue < oldestValue) {
                        oldest = entry.getKey();
                        oldestValue = newValue;
                    }
                }
            }
        }
        int curCacheSize = 0;
        if (oldest != null) {
            curCacheSize = 1;
            // The map entry is removed when the file is already missing or the delete succeeds; if
            // the delete fails, the entry stays tracked. In both cases 1 is returned.
            if (!oldest.exists() || oldest.delete()) {
                fileUsageMap.remove(oldest);
            }
        }
        return curCacheSize;
    }

    /**
     * 根据文件名查看本地文件是否存在
     */
    public String getLocalPath(String fileName) {
        if (TextUtils.isEmpty(fileName)) return "";

        if (fileUsageMap.isEmpty()) {
            scanCacheDirs();
        }
        if (fileUsageMap != null && !fileUsageMap.isEmpty()) {
            Set<Map.Entry<File, Long>> entries = fileUsageMap.entrySet();
            for (Map.Entry<File, Long> entry : entries) {
                File f = entry.getKey();
                if (TextUtils.equals(f.getName(), fileName) && f.exists()) {
                    return Uri.fromFile(f).toString();
                }
            }
        }
        return "";
    }

    /**
     * Stores file in cache and defines {@link File#setLastModified(long)} to current time.
     * If the count of files in cache would exceed the max cache count, then {@link #evictOldest()} method is called
     * to clean cache.
     */
    public void addFile(File file) {
        if (fileUsageMap.isEmpty()) {
            scanCacheDirs();
        }

        int curCacheSize = cacheSize.get();
        Timber.i("curCacheSize = %s", curCacheSize);
        // Evicts until one more entry fits: with a limit of 500 and a count of 500, one eviction
        // brings the count to 499, and the new file brings it back to 500.
        while (curCacheSize + 1 > maxCacheCount) {
            int freedSize = evictOldest();
            if (freedSize == -1) break; // cache is empty
            curCacheSize = cacheSize.addAndGet(-freedSize);
        }
        cacheSize.addAndGet(1);

        long updateTime = TimeUtils.getCurrentTimeMillis();
        // Stamping the file keeps its on-disk time in step with the map, so a later rescan treats
        // it as recently used.
        file.setLastModified(updateTime);
        fileUsageMap.put(file, updateTime);

    }

    /**
     * 获取缓存中文件名包含该名称（不含扩展名）的文件数量
     */
    public int getExistCount(String imageName) {
        if (TextUtils.isEmpty(imageName)) return 0;

        int existsCount = 0;
        if (fileUsageMap.isEmpty()) {
            scanCacheDirs();
        }
        // Matches by substring on the name without its extension: for "photo.jpg", the files
        // photo.jpg, photo_1.png and myphoto.gif all count.
        String nameNoFormat = FileUtil.getFileNameWithoutExtension(imageName);
        Timber.i("getExistsFileCount >>> nameNoFormat = %s", nameNoFormat);
        if (fileUsageMap != null && !fileUsageMap.isEmpty()) {
            Set<Map.Entry<File, Long>> entries = fileUsageMap.entrySet();
            for (Map.Entry<File, Long> entry : entries) {
                File f = entry.getKey();
                if (f.exists() && f.getName().contains(nameNoFormat)) {
                    existsCount ++;
                }
            }
        }
        return existsCount;
    }

    /**
     * 删除所有已记录的缓存文件
     */
    public void clear() {
        // The count resets even when the map is empty; the map is cleared only after every tracked
        // file has been deleted.
        cacheSize.set(0);
        if (fileUsageMap != null && fileUsageMap.size() > 0) {
            Set<Map.Entry<File, Long>> entries = fileUsageMap.entrySet();
            for (Map.Entry<File, Long> e : entries) {
                File f = e.getKey();
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            fileUsageMap.clear();
        }
    }
}
