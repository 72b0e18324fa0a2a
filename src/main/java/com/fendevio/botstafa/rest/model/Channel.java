/*
 * Holds the channel record Gson reads from the get and update channel replies; each field takes
 * the key named in its SerializedName, and a key absent from the reply leaves the field at false,
 * 0 or null.
 */
package com.fendevio.botstafa.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Channel {
    @SerializedName("mature")
    public boolean isMature;
    @SerializedName("status")
    public String status;
    @SerializedName("broadcaster_language")
    public String broadcaster_language;
    @SerializedName("display_name")
    public String displayName;
    @SerializedName("game")
    public String game;
    @SerializedName("language")
    public String language;
    // The id comes from the "_id" key and is held as an int, while User keeps its id as a String.
    @SerializedName("_id")
    public int id;
    @SerializedName("name")
    public String name;
    // Gson parses both timestamps into Date; text it cannot parse makes the whole reply fail.
    @SerializedName("created_at")
    public Date createdAt;
    @SerializedName("updated_at")
    public Date updatedAt;
    @SerializedName("partner")
    public boolean isPartner;
    @SerializedName("logo")
    public String logoUrl;
    @SerializedName("video_banner")
    public String videoBanner;
    @SerializedName("profile_banner")
    public String profileBanner;
    @SerializedName("profile_banner_background_color")
    public String profileBannerBackgroundColor;
    @SerializedName("url")
    public String url;
    @SerializedName("views")
    public int views;
    @SerializedName("followers")
    public int followers;
    @SerializedName("subscribers")
    public int subscribers;
}
