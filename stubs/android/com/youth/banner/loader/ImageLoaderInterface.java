// Stand-in for com.youth.banner 1.x ImageLoaderInterface: makes one page view and shows an image item in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
