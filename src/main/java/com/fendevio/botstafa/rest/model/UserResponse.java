/*
 * Wraps the users reply, whose entries sit under "data"; the array is null when that key is
 * missing.
 */
package com.fendevio.botstafa.rest.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UserResponse {
    @SerializedName("data")
    public User[] users;
}
