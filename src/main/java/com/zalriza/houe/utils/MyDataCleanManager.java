/*
 * Empties the internal and external cache directories recursively, leaving the directories
 * themselves in place.
 */
package com.zalriza.houe.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class MyDataCleanManager {

    /**
     * 清除应用内部与外部缓存目录中的文件
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // The null check covers an unavailable external cache directory.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete does not remove a non-empty
                // directory.
                deleteDir(child);
            }
            child.delete();
        }
    }
}
