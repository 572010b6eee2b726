/*
 * Holds the fields of one promoted app, filled through chained setters that each return this, so a
 * caller can build it in one expression and read it back through the getters.
 */
package com.ixrovia.blackpink.wallpaper.config.moreapp;

public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    private String packageName;
    /**
     * Fields that are never set keep Java defaults: null for the strings, and 0 for stars and
     * numberOfUser.
     */
    private double stars;
    private long numberOfUser;

    /**
     * Returns this same object rather than a copy, so every setter in a chain writes to one
     * instance.
     */
    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getStars() {
        return stars;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }
}
