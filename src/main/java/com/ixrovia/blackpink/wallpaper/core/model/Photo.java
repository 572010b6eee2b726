/*
 * Holds one photo's path as an immutable value.
 */
package com.ixrovia.blackpink.wallpaper.core.model;

public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
