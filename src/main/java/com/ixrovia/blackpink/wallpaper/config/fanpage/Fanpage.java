/*
 * Holds a fan page entry as an immutable value: a link, a target string and whether the entry is
 * enabled, each set once in the constructor.
 */
package com.ixrovia.blackpink.wallpaper.config.fanpage;

public class Fanpage {
    private final String link;
    private final String target;
    private final boolean enable;

    public Fanpage(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }
}
