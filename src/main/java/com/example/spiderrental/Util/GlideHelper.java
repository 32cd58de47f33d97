/*
 * Loads images into ImageViews with Glide: string paths go through api.server first, resource ids
 * load directly, and every call first checks in usable() that the view exists and its Activity is
 * not destroyed.
 */
package com.example.spiderrental.Util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.spiderrental.Api.api;
import com.bumptech.glide.request.RequestOptions;

/** Image loading into ImageViews (placeholder hosts are the one backend); a null view does nothing, a destroyed screen is skipped. */
public class GlideHelper {

    public static void setPsth(String path, ImageView imageView) {
        if (usable(imageView)) {
            Glide.with(imageView).load(api.server(path)).into(imageView);
        }
    }

    /**
     * A drawable resource id is loaded as is, without api.server.
     */
    public static void setPsth(int resId, ImageView imageView) {
        if (usable(imageView)) {
            Glide.with(imageView).load(resId).into(imageView);
        }
    }

    /** Circle-cropped, for avatars. */
    public static void setRoundPsth(String path, ImageView imageView) {
        if (usable(imageView)) {
            Glide.with(imageView).load(api.server(path)).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Same as setRoundPsth, so the URL also passes through api.server.
     */
    public static void setRoundUrl(String url, ImageView imageView) {
        setRoundPsth(url, imageView);
    }

    private static boolean usable(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        // Unwraps ContextWrapper layers, such as a themed context, until an Activity or the
        // innermost base context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Glide.with throws for a destroyed Activity, so such views are skipped; a context that is
        // not an Activity always passes.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
