package com.fendevio.botstafa.rest.model;

import d.b.b.x.c_2;

@SuppressWarnings({"WeakerAccess", "unused"})
public class User {
    @c_2("id")
    public String id;
    @c_2("login")
    public String login;
    @c_2("display_name")
    public String displayName;
    @c_2("type")
    public String type;
    @c_2("broadcaster_type")
    public String broadcasterType;
    @c_2("description")
    public String description;
    @c_2("profile_image_url")
    public String profileImageUrl;
    @c_2("offline_image_url")
    public String offlineImageUrl;
    @c_2("view_count")
    public int viewCount;
    @c_2("email")
    public String email;
}
