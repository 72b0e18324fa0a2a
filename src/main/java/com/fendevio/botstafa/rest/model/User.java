/*
 * Holds one entry of the users lookup reply, read by Gson key by key; TwitchService wraps the
 * first entry in a UserInfo event.
 */
package com.fendevio.botstafa.rest.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class User {
    // The id is kept as text here, while Channel holds its id as an int.
    @SerializedName("id")
    public String id;
    @SerializedName("login")
    public String login;
    @SerializedName("display_name")
    public String displayName;
    @SerializedName("type")
    public String type;
    @SerializedName("broadcaster_type")
    public String broadcasterType;
    @SerializedName("description")
    public String description;
    @SerializedName("profile_image_url")
    public String profileImageUrl;
    @SerializedName("offline_image_url")
    public String offlineImageUrl;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("email")
    public String email;
}
