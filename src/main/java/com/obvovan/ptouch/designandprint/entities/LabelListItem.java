/*
 * Holds one saved label for a selectable list: the lbx file path, a preview image path, an id, a
 * limited-image flag and checkbox state. The constructor decodes the preview into a Bitmap
 * straight away. deleteCorrespondentFiles removes the lbx file and every file in the image's
 * folder whose path starts with the image's base name.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class LabelListItem {

    /**
     * Boxed flags: each item starts unchecked with its checkbox enabled, while mIsLimitedImage
     * holds whatever the constructor was given.
     */
    private Boolean isChecked = false;
    private Boolean isCheckBoxEnable = true;
    private Boolean mIsLimitedImage;

    public String mLbxFilePath;
    public String mImageFilePath;
    public Bitmap mBitmap;
    private String mLabelId;

    public LabelListItem(String lbxFilePath, String imageFilePath, Boolean isLimitedImage, String labelId) {
        mLbxFilePath = lbxFilePath;
        mImageFilePath = imageFilePath;
        mLabelId = labelId;
        mIsLimitedImage = isLimitedImage;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;

        // Decodes at full resolution (sample size 1) on the calling thread; mBitmap is null if the
        // file cannot be decoded.
        mBitmap = BitmapFactory.decodeFile(mImageFilePath, opts);
    }

    public void deleteCorrespondentFiles() {
        // Delete lbx file
        if (mLbxFilePath != null) {
            File lbxFile = new File(mLbxFilePath);
            lbxFile.delete();
        }

        // Delete all files that are stored in the same directory and have name starting with image file path.
        if (mImageFilePath != null) {
            int index = mImageFilePath.lastIndexOf(".");
            // Keeping the dot stops a prefix match on longer names: for "/d/label1.png" the base
            // is "/d/label1.", which matches "/d/label1.png" and "/d/label1.thumb.png" but not
            // "/d/label10.png".
            String baseName = mImageFilePath.substring(0, index + 1);     //Keep "." for filter.
            File imageFile = new File(mImageFilePath);
            // listFiles returns null when the folder cannot be read, which the next check guards
            // against.
            File[] files = imageFile.getParentFile().listFiles();
            if (files != null) {
                for (File file : files) {
                    // The check uses absolute paths, so it matches only when mImageFilePath is
                    // itself absolute.
                    if (file.getAbsolutePath().startsWith(baseName)) {
                        file.delete();
                    }
                }
            }
        }
    }

    public Boolean isLimitedImage() {
        return mIsLimitedImage;
    }

    public Boolean isChecked() {
        return isChecked;
    }

    public void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getLbxFilePath() {
        return mLbxFilePath;
    }

    public String getLabelId() {
        return mLabelId;
    }

    public void setLabelId(String labelId) {
        this.mLabelId = labelId;
    }

    public Boolean getCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public void setCheckBoxEnable(Boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

}
