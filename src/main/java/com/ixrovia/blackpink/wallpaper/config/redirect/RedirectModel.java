/*
 * Holds a redirect entry as an immutable value: whether it is enabled, a title and message to
 * show, and the URL it points to, all set once in the constructor.
 */
package com.ixrovia.blackpink.wallpaper.config.redirect;

public class RedirectModel {
    private final boolean enable;
    private final String title;
    private final String message;
    private final String url;

    public RedirectModel(boolean enable, String title, String message, String url) {
        this.enable = enable;
        this.title = title;
        this.message = message;
        this.url = url;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
