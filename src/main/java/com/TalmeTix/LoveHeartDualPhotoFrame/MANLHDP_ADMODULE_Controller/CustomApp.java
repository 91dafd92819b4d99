package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

/**
 * One entry of the custom-app list: a house ad for another app. link is the page the ad opens.
 */
public class CustomApp {

    public final String logoUrl;
    public final String name;
    public final String link;
    public final String title;
    public final String description;
    public final String bannerUrl;

    public CustomApp(String logoUrl, String name, String link, String title, String description, String bannerUrl) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.link = link;
        this.title = title;
        this.description = description;
        this.bannerUrl = bannerUrl;
    }
}
