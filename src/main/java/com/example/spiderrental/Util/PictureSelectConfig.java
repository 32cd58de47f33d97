package com.example.spiderrental.Util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/** Opens the image gallery; the result comes back through onActivityResult. */
public class PictureSelectConfig {

    /** One image, returned with the given request code. */
    public static void OpenImageSelectOne(Activity activity, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE).forResult(requestCode);
    }

    /** Up to maxCount images, returned with request code PictureConfig.CHOOSE_REQUEST (188). */
    public static void OpenImageSelect(Activity activity, int maxCount) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount).selectionMode(PictureConfig.MULTIPLE).forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
