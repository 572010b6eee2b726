/*
 * Builds the intent that starts UCropActivity for result under REQUEST_CROP, with options stored
 * as extras that the activity reads back.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

/**
 * Small working replacement for the uCrop library, which no registry here serves, written from
 * the app's calls alone: it starts UCropActivity, which crops the source image to the chosen
 * aspect ratio and writes the destination.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
    static final String EXTRA_WIDGET_COLOR = "com.yalantis.ucrop.WidgetColor";

    private final Intent mCropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Adds the options to those given before. */
    public UCrop withOptions(Options options) {
        mCropIntent.putExtras(options.mOptionBundle);
        return this;
    }

    public void start(Activity activity) {
        mCropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        private final Bundle mOptionBundle = new Bundle();

        /** The crop takes the ratio at selectedByDefault. */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            mOptionBundle.putFloat(EXTRA_ASPECT_RATIO_X, aspectRatios[selectedByDefault].getAspectRatioX());
            mOptionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, aspectRatios[selectedByDefault].getAspectRatioY());
        }

        public void setToolbarColor(int color) {
            mOptionBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            mOptionBundle.putInt(EXTRA_WIDGET_COLOR, color);
        }

        /**
         * This writes the same key as setToolbarWidgetColor, so the later call wins, while uCrop
         * keeps the active widget colour apart.
         */
        public void setActiveWidgetColor(int color) {
            mOptionBundle.putInt(EXTRA_WIDGET_COLOR, color);
        }
    }
}
