package com.yalantis.ucrop.model;

/** Part of the crop stand-in (see UCrop): a width-to-height ratio (the crop screen shows no list of titles). */
public class AspectRatio {
    private final float mAspectRatioX;
    private final float mAspectRatioY;

    public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return mAspectRatioX;
    }

    public float getAspectRatioY() {
        return mAspectRatioY;
    }
}
