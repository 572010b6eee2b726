/*
 * Lazily created singleton that starts the remote config download and serves stored config
 * sections. fetch picks a source URL, from the config.link system property or at random from a
 * fixed list, and runs a FetchPreConfig task on the thread-pool executor. Each section lives as a
 * string in shared preferences under its ConfigConstants key; the save methods store it unchecked
 * and each getter reparses it on every call. A missing or malformed section makes the object
 * getters return null and the list getters return an empty or partial list, so callers must handle
 * both.
 */
package com.ixrovia.blackpink.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovia.blackpink.wallpaper.config.fanpage.Fanpage;
import com.ixrovia.blackpink.wallpaper.config.moreapp.AppNativeAds;
import com.ixrovia.blackpink.wallpaper.config.redirect.RedirectModel;
import com.ixrovia.blackpink.wallpaper.config.shopping.ShopModel;
import com.ixrovia.blackpink.wallpaper.config.update.UpdateModel;
import com.ixrovia.blackpink.wallpaper.util.LogDebug;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private final String TAG = this.getClass().getSimpleName();
    private static ConfigManager instance;

    /**
     * Private so that getInstance is the only source of instances.
     */
    private ConfigManager() {}

    /**
     * When config.link is set it wins; otherwise each call picks one of three URLs with equal
     * chance, so repeated fetches can reach different hosts.
     */
    public String getLink() {
        // a server of one's own, such as one on this machine, in place of the hosts below
        String link = System.getProperty("config.link");
        if (link != null) {
            return link;
        }
        String[] links = new String[]{
            "https://www.dropbox.com/s/EXAMPLE_FILE_ID/config.json?dl=1",
            "https://drive.google.com/uc?id=EXAMPLE_FILE_ID&authuser=0&export=download",
            "https://wallpaper-config.example/config.json"
        };
        //random link get config
        return links[new Random().nextInt(links.length)];
    }

    /**
     * Creates the shared instance on its first call.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Returns at once; the thread-pool executor lets this task run in parallel with others instead
     * of queuing on AsyncTask's serial default.
     */
    public void fetch(Context context) {
        FetchPreConfig fetchPreConfig = new FetchPreConfig(context, getLink());
        fetchPreConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stored as given; a malformed value later makes getAlbums return an empty list, since the
     * built-in default only covers a missing key.
     */
    public void saveAlbums(String data) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, data);
    }

    /**
     * Parses the stored album object, or a built-in six-name default when none is stored, then
     * writes the normalised JSON back, so the first call persists the default. A string without an
     * "album" array throws before that write and yields an empty list.
     */
    public ArrayList<String> getAlbums() {
        ArrayList<String> list = new ArrayList<>();
        try {
            String data = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, "{\"album\" : [ \"blackpink\", \"lisa\", \"jisoo\", \"jennie\", \"rose\", \"fanart\" ]}");
            JSONObject jsonObject = new JSONObject(data);
            LogDebug.i(TAG, "getAlbums: " + jsonObject.toString());
            JSONArray albums = jsonObject.getJSONArray("album");
            SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, jsonObject.toString());
            for (int index = 0; index < albums.length(); index++) {
                list.add(albums.getString(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveFanpage(String config) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_FANPAGE, config);
    }

    /**
     * Needs link, target and enable; when the stored value is absent or lacks any of them, parsing
     * fails and null is returned.
     */
    public Fanpage getFanpage() {
        try {
            String data = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_FANPAGE, "");
            JSONObject jsonObject = new JSONObject(data);
            String link = jsonObject.getString("link");
            String target = jsonObject.getString("target");
            boolean enable = jsonObject.getBoolean("enable");
            return new Fanpage(link,target,enable);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveShopModel(String config) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, config);
    }

    /**
     * All four fields, show_price included, are required; one missing field nulls the whole model
     * instead of defaulting it.
     */
    public ShopModel getShopModel() {
        try {
            String data = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, "");
            JSONObject jsonObject = new JSONObject(data);
            String dataFileUrl = jsonObject.getString("data_file_url");
            String target = jsonObject.getString("target");
            boolean enable = jsonObject.getBoolean("enable");
            boolean showPrice = jsonObject.getBoolean("show_price");
            return new ShopModel(dataFileUrl,target,enable,showPrice);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveMoreApp(String config) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_MORE_APP, config);
    }

    /**
     * Expects a "moreapp" array whose entries carry all seven fields; the first incomplete entry
     * ends parsing but keeps earlier ones, so three entries with the second lacking stars return
     * one app.
     */
    public ArrayList<AppNativeAds> getMoreApp() {
        ArrayList<AppNativeAds> nativeAds = new ArrayList<>();
        String data = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_MORE_APP, "");
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray moreApp = jsonObject.getJSONArray("moreapp");

            for(int index = 0; index < moreApp.length();index++) {
                JSONObject app = moreApp.getJSONObject(index);
                String title = app.getString("title");
                String text = app.getString("text");
                String iconUrl = app.getString("iconUrl");
                String mainImageUrl = app.getString("mainImageUrl");
                String actionUrl = app.getString("actionUrl");
                double stars = app.getDouble("stars");
                long numberOfUser = app.getLong("numberOfUser");
                // The actionUrl value goes into the packageName property.
                AppNativeAds appNativeAds = new AppNativeAds()
                        .setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setPackageName(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser);
                nativeAds.add(appNativeAds);
                LogDebug.i(TAG, "actionUrl: " + actionUrl);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nativeAds;
    }

    public void saveUpdate(String config) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_UPDATE_APP, config);
    }
    /**
     * Needs all five fields, with versionCode read as a long; any gap returns null.
     */
    public UpdateModel getUpdate() {
        UpdateModel updateModel;
        try {
            String data = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_UPDATE_APP, "");
            JSONObject jsonObject = new JSONObject(data);
            boolean enable = jsonObject.getBoolean("enable");
            long versionCode = jsonObject.getLong("versionCode");
            String versionName = jsonObject.getString("versionName");
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("message");
            LogDebug.i(TAG, "versionCode" + versionCode);
            updateModel = new UpdateModel(enable, versionCode, versionName, title, message);
        } catch (JSONException e) {
            e.printStackTrace();
            updateModel = null;
        }
        return updateModel;
    }


    public void saveRedirect(String config) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_REDIRECT, config);
    }

    /**
     * Needs enable, title, message and url; any gap returns null.
     */
    public RedirectModel getRedirect() {
        RedirectModel redirectModel;
        try {
            String data = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_REDIRECT, "");
            JSONObject jsonObject = new JSONObject(data);
            boolean enable = jsonObject.getBoolean("enable");
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("message");
            String url = jsonObject.getString("url");
            redirectModel = new RedirectModel(enable, title, message, url);
        } catch (JSONException e) {
            e.printStackTrace();
            redirectModel = null;
        }
        return redirectModel;
    }

    /**
     * Zero until the first increase.
     */
    public int getOpenCount() {
        return SharedPreferenceUtil.getInstance().getInt(ConfigConstants.PREF_OPEN_COUNT, 0);
    }

    /**
     * Read then written back, so a stored 4 becomes 5 and the first call on a fresh install stores
     * 1.
     */
    public void increaseOpenCount() {
        int count = getOpenCount();
        count ++;
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, count);
    }


}
