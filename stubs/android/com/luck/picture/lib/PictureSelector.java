// Stand-in for PictureSelector 2.x PictureSelector: picking is left to the system picker; the result
// intent's data/clipData URIs (or a path list extra) come back as LocalMedia with local file paths.
// content:// items are copied into the cache folder that PictureFileUtils cleans.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * create keeps the application context in a static field that localPath needs for copying, so
 * content URIs read before any create come back as plain strings. obtainMultipleResult adds clip
 * items, or the single data URI when there is no clip, after the path-list extra. It caps the
 * result at maxResults, yet hands every gathered path to PictureFileUtils, including those past
 * the cap.
 */
public final class PictureSelector {
    private static Context appContext;
    static int maxResults = Integer.MAX_VALUE;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** At most the maximum asked for by the last forResult. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            List<String> extra = data.getStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (extra != null) {
                paths.addAll(extra);
            }
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    paths.add(localPath(clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                paths.add(localPath(data.getData()));
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            if (result.size() < maxResults) {
                result.add(new LocalMedia(path, path));
            }
        }
        PictureFileUtils.handedOut(paths);
        return result;
    }

    private static String localPath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme()) || appContext == null) {
            return uri.toString();
        }
        File dir = PictureFileUtils.cacheDir(appContext);
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "item" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(dir, System.nanoTime() + "_" + name);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
