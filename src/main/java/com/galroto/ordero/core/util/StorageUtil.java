/*
 * Finds the app-specific external files directory used for logs, creating it if needed.
 */
package com.galroto.ordero.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    private static final String TAG = StorageUtil.class.getSimpleName();

    /**
     * Returns its absolute path, or null when external storage isn't mounted, the context is null,
     * the directory is unavailable or it can't be created.
     */
    public static String getLogDirectory(Context context) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return null;
        File root = null;
        if (context != null)
            root = context.getExternalFilesDir(null);

        if (root != null) {
            if (!root.exists()) {
                if (!root.mkdirs())
                    return null;
            }
            return root.getAbsolutePath();
        }
        return null;
    }
}
