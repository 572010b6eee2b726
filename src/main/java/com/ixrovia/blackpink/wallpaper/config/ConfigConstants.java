/*
 * Key names under which ConfigManager stores each config section and the open counter in shared
 * preferences; changing a key leaves values saved under the old one unread.
 */
package com.ixrovia.blackpink.wallpaper.config;

public class ConfigConstants {
    public static final String PREF_CONFIG_FANPAGE = "config_fanpage";
    public static final String PREF_CONFIG_SHOP_MODEL = "config_shop_model";
    public static final String PREF_CONFIG_MORE_APP = "config_more_app";
    public static final String PREF_CONFIG_UPDATE_APP = "config_update";
    public static final String PREF_CONFIG_SAVE_ALBUMS = "config_albums";
    public static final String PREF_CONFIG_REDIRECT = "config_redirect";
    public static final String PREF_OPEN_COUNT = "open_count";
}
