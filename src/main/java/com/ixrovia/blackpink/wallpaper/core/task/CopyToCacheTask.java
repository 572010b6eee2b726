/*
 * Copies a photo file, on a background thread, into the path the live wallpaper reads, and tells
 * the listener only when the copy succeeded.
 */
package com.ixrovia.blackpink.wallpaper.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovia.blackpink.wallpaper.core.parallax.LiveWallpaperService;
import com.ixrovia.blackpink.wallpaper.util.LogDebug;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyToCacheTask extends AsyncTask<File, Void, Boolean> {
    private final String TAG = this.getClass().getSimpleName();
    private final File mPicture;
    private final CopyToCacheListener mListener;

    public interface CopyToCacheListener {
        void OnCopySuccessful();
    }

    public CopyToCacheTask(Context context, CopyToCacheListener listener) {
        mPicture = LiveWallpaperService.getPictureFile(context);
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(File... files) {
        try {
            // Only the first file passed to execute is copied, and an existing picture is
            // overwritten; a failure is logged and the listener is not called.
            Files.copy(files[0].toPath(), mPicture.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            LogDebug.e(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        if (copied) {
            // onPostExecute runs on the main thread, so the listener may update views.
            mListener.OnCopySuccessful();
        }
    }
}
