/*
 * Measures and empties the app's two cache folders. Sizes come from a recursive walk that adds the
 * length of every file.
 */
package com.university.link.base.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheUtil {

    /**
     * @return the size of both cache folders with its unit, e.g. "12KB" or "3.45MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Below 1 MiB the KB figure is truncated: 500000 bytes gives 488KB. Above it, 3620000
        // bytes gives 3.45MB.
        if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        }
        // Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file, so the recursion stops at files and at a null
        // folder.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before deletion, because a folder deletes only when empty.
            // Failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
