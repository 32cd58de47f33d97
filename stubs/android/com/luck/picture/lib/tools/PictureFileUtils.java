// Stand-in for PictureSelector 2.x PictureFileUtils: cleans the folder of copied picks, sparing the
// files handed out by the latest result (callers delete right after starting an upload of them).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PictureFileUtils {
    private static final Set<String> latest = new HashSet<>();

    private PictureFileUtils() {
    }

    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "picture_selector");
    }

    public static void handedOut(List<String> paths) {
        latest.clear();
        latest.addAll(paths);
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!latest.contains(file.getPath())) {
                file.delete();
            }
        }
    }
}
