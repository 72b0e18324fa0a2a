package com.fendevio.botstafa.rest.model;

import d.b.b.x.c_2;

@SuppressWarnings("WeakerAccess")
public class ChannelRequest {
    @c_2("status")
    public String status;
    @c_2("game")
    public String game;

    public ChannelRequest(String status, String game) {
        this.status = status;
        this.game = game;
    }
}
