/*
 * Saves a bitmap as a JPEG under the public Pictures directory, in the given folder and name, on a
 * background thread, then reports success or failure to the listener. The background step records
 * any error in mError, and onPostExecute picks the listener method by whether mError is still
 * null.
 */
package com.ixrovia.blackpink.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver extends AsyncTask<Void, Void, String> {
    private final Bitmap mBitmap;
    private final File mFile;
    private final ImageSaverListener mListener;
    private String mError;

    public interface ImageSaverListener {
        void onSaveSuccess(String fullname);

        void onSaveFail(String path, String message);
    }

    public ImageSaver(Context context, Bitmap bitmap, String folder, String name, ImageSaverListener listener) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        mBitmap = bitmap;
        mFile = new File(new File(pictures, folder), name + ".jpg");
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Creates the folder tree if it is missing; the file path is returned in every case so
        // onSaveFail can report where the save was tried.
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mFile)) {
            if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                mError = "the image could not be encoded";
            }
        } catch (IOException e) {
            mError = e.getMessage();
        }
        return mFile.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (mError == null) {
            mListener.onSaveSuccess(path);
        } else {
            mListener.onSaveFail(path, mError);
        }
    }
}
