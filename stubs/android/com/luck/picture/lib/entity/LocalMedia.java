// Stand-in for PictureSelector 2.x LocalMedia: one picked item, as a local file path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** Nothing is compressed here: the same local file as getPath(). */
    public String getCompressPath() {
        return compressPath;
    }
}
