/*
 * Downloads every URL on one background thread with the shared OkHttp client, decodes each
 * response body into a bitmap, inserts it into MediaStore images and then shows one toast for the
 * whole batch.
 */
package com.example.spiderrental.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads images in the background and saves them to the phone's gallery. */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, String url) {
        donwloadImgs(context, Collections.singletonList(url));
    }

    public static void donwloadImgs(Context context, List<String> urls) {
        // The thread keeps only the application context, so a screen that closes is not held until
        // the downloads end.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            boolean ok = true;
            for (String url : urls) {
                // &= still calls save for each URL after a failure, so all images are tried and
                // the toast reports whether every one succeeded.
                ok &= save(app, url);
            }
            ToastUtil.show(ok ? "已保存到相册" : "保存失败");
        }).start();
    }

    private static boolean save(Context context, String url) {
        // execute() blocks, which is why this runs on the worker thread; try-with-resources closes
        // the response on every path.
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            // insertImage returns null when the gallery insert fails; the time-based title names
            // each saved image.
            return bitmap != null && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "img_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
