/*
 * Measures and clears the internal and external cache folders, walking each tree recursively with
 * size() and delete().
 */
package com.fenrilio.helper.util;

import android.content.Context;

import com.fenrilio.helper.app.AppApplication;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** The app's cache: internal and external cache folders. */
public class UtilData {

    /** Size as "0K" under 1 KB, else two decimals with K, M or G, e.g. "12.30K". */
    public static String getTotalCacheSize() {
        Context context = AppApplication.INSTANCE;
        // Bytes to KB: 12595 bytes gives 12.2998, shown as "12.30K".
        double size = (size(context.getCacheDir()) + size(context.getExternalCacheDir())) / 1024.0;
        if (size < 1) return "0K";
        int unit = 0;
        // Divides at most twice, so G is the largest unit: 3 GB is shown as "3.00G".
        while (size >= 1024 && unit < 2) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KMG".charAt(unit);
    }

    public static void clearAllCache() {
        Context context = AppApplication.INSTANCE;
        delete(context.getCacheDir(), false);
        delete(context.getExternalCacheDir(), false);
    }

    private static long size(File file) {
        File[] files = file == null ? null : file.listFiles();
        // A plain file, where listFiles is null, counts its length; a null folder, such as a
        // missing external cache, counts 0.
        if (files == null) return file == null ? 0 : file.length();
        long size = 0;
        for (File child : files) size += size(child);
        return size;
    }

    /**
     * self = false empties a folder but keeps it, so both cache roots survive clearing.
     */
    private static void delete(File file, boolean self) {
        File[] files = file == null ? null : file.listFiles();
        if (files != null) for (File child : files) delete(child, true);
        if (self && file != null) file.delete();
    }
}
