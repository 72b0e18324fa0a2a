package com.fendevio.botstafa.rest.model;

import d.b.b.x.c_2;

import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Channel {
    @c_2("mature")
    public boolean isMature;
    @c_2("status")
    public String status;
    @c_2("broadcaster_language")
    public String broadcaster_language;
    @c_2("display_name")
    public String displayName;
    @c_2("game")
    public String game;
    @c_2("language")
    public String language;
    @c_2("_id")
    public int id;
    @c_2("name")
    public String name;
    @c_2("created_at")
    public Date createdAt;
    @c_2("updated_at")
    public Date updatedAt;
    @c_2("partner")
    public boolean isPartner;
    @c_2("logo")
    public String logoUrl;
    @c_2("video_banner")
    public String videoBanner;
    @c_2("profile_banner")
    public String profileBanner;
    @c_2("profile_banner_background_color")
    public String profileBannerBackgroundColor;
    @c_2("url")
    public String url;
    @c_2("views")
    public int views;
    @c_2("followers")
    public int followers;
    @c_2("subscribers")
    public int subscribers;
}
