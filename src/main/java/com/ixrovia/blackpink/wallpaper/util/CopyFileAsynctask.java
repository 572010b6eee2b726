/*
 * Copies an image file into the cache's temp folder under a name whose extension follows the
 * image's detected type, then passes the copy's absolute path to the listener on the main thread.
 * The type is read from the file's first bytes, and the copy itself is a separate whole-file copy.
 */
package com.ixrovia.blackpink.wallpaper.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyFileAsynctask extends AsyncTask<Void, Void, String> {
    private final String TAG = this.getClass().getSimpleName();
    private final File mTempFolder;
    private final File mSource;
    private final OnCopyFileListener mListener;

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String outputPath);
    }

    public CopyFileAsynctask(Context context, File source, CopyType type, OnCopyFileListener listener) {
        mTempFolder = new File(context.getCacheDir(), "temp");
        mSource = source;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Glide's cache file has no extension: name the copy after the image's real type
        try (InputStream in = new BufferedInputStream(new FileInputStream(mSource))) {
            // guessContentTypeFromStream needs a stream that supports mark and reset, which
            // BufferedInputStream gives; for a format it does not recognise it returns null.
            String type = URLConnection.guessContentTypeFromStream(in);
            // The extension is the part after the slash: image/png gives png, image/jpeg gives
            // jpeg, and a null type falls back to jpg.
            String extension = type == null ? "jpg" : type.substring(type.indexOf('/') + 1);
            mTempFolder.mkdirs();
            // Every run uses the name temp_image, so a copy with the same extension replaces the
            // previous one.
            File output = new File(mTempFolder, "temp_image." + extension);
            Files.copy(mSource.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return output.getAbsolutePath();
        } catch (IOException e) {
            LogDebug.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String outputPath) {
        if (outputPath != null) {
            mListener.OnCopyFileSuccess(outputPath);
        }
    }
}
