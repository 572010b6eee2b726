/*
 * Holds an update notice as an immutable value: whether it is enabled, a numeric version code and
 * a version name, plus the title and message to show, all set once in the constructor.
 */
package com.ixrovia.blackpink.wallpaper.config.update;

public class UpdateModel {
    private final boolean enable;
    private final long versionCode;
    private final String versionName;
    private final String title;
    private final String message;

    public UpdateModel(boolean enable, long versionCode, String versionName, String title, String message) {
        this.enable = enable;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.title = title;
        this.message = message;
    }

    public boolean isEnable() {
        return enable;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
