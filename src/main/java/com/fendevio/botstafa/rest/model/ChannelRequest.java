/*
 * Body of the channel update; Gson omits a null status or game, so passing null leaves that key
 * out.
 */
package com.fendevio.botstafa.rest.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class ChannelRequest {
    @SerializedName("status")
    public String status;
    @SerializedName("game")
    public String game;

    public ChannelRequest(String status, String game) {
        this.status = status;
        this.game = game;
    }
}
