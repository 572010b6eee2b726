/*
 * Downloads a JSON config document on a background thread and hands each known section to
 * ConfigManager's save methods. doInBackground reads the whole response body into memory, parses
 * it as one JSON object and passes it to save. save wraps the album and moreapp arrays in one-key
 * objects and stores the fanpage, shop, update and redirect objects as text. A network or parse
 * failure is logged and nothing is saved.
 */
package com.ixrovia.blackpink.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovia.blackpink.wallpaper.util.LogDebug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Downloads the config document and saves each of its sections for ConfigManager's getters. */
public class FetchPreConfig extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();
    private final String mLink;

    public FetchPreConfig(Context context, String link) {
        mLink = link;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // openConnection does not connect yet; getInputStream below does, and for an HTTP
            // error status it throws an IOException that the catch logs.
            connection = (HttpURLConnection) new URL(mLink).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream, writing
                // only the first read bytes of each chunk.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            // The body is decoded as UTF-8, and text that is not one JSON object throws
            // JSONException, so no section is saved.
            save(new JSONObject(body.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            LogDebug.e(TAG, "fetch " + mLink + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private void save(JSONObject config) throws JSONException {
        ConfigManager manager = ConfigManager.getInstance();
        // getAlbums and getMoreApp read their array out of an object; the others read one object
        JSONArray albums = config.optJSONArray("album");
        // A section that is missing or holds another JSON type comes back null from the opt call,
        // so its save call is skipped; for example {"album": [...]} reaches saveAlbums as
        // {"album": [...]}.
        if (albums != null) {
            manager.saveAlbums(new JSONObject().put("album", albums).toString());
        }
        JSONArray moreApp = config.optJSONArray("moreapp");
        if (moreApp != null) {
            manager.saveMoreApp(new JSONObject().put("moreapp", moreApp).toString());
        }
        if (config.optJSONObject("fanpage") != null) {
            manager.saveFanpage(config.getJSONObject("fanpage").toString());
        }
        if (config.optJSONObject("shop") != null) {
            manager.saveShopModel(config.getJSONObject("shop").toString());
        }
        if (config.optJSONObject("update") != null) {
            manager.saveUpdate(config.getJSONObject("update").toString());
        }
        if (config.optJSONObject("redirect") != null) {
            manager.saveRedirect(config.getJSONObject("redirect").toString());
        }
    }
}
