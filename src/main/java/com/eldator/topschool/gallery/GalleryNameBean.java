/*
 * Pairs a name with a decoded bitmap; Utility.saveSchoolIconInSdCard reads the bitmap and
 * compresses it into a PNG file.
 */
package com.eldator.topschool.gallery;

import android.graphics.Bitmap;

/**
 * An image fetched from the school's site, with the name it is kept under.
 */
public class GalleryNameBean {
    private String name;
    private Bitmap imageBitmap;

    public void setName(String name) { this.name = name; }

    public Bitmap getImageBitmap() { return imageBitmap; }

    public void setImageBitmap(Bitmap imageBitmap) { this.imageBitmap = imageBitmap; }
}
