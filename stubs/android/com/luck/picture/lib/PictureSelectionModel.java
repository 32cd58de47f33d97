// Stand-in for PictureSelector 2.x PictureSelectionModel: opens the system picker (ACTION_GET_CONTENT)
// for images or videos, allowing several items unless single mode or a maximum of 1 is set.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int videoMaxSecond;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** The system picker has no preview step of its own to switch. */
    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    /** Passed to the picker as EXTRA_DURATION_LIMIT; pickers may ignore it. */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        videoMaxSecond = seconds;
        return this;
    }

    public void forResult(int requestCode) {
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        PictureSelector.maxResults = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.TYPE_VIDEO ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        if (videoMaxSecond > 0) {
            intent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, videoMaxSecond);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
