package com.fendevio.botstafa.rest;

import com.fendevio.botstafa.rest.model.Channel;
import com.fendevio.botstafa.rest.model.ChannelRequest;
import com.fendevio.botstafa.rest.model.CommercialResponse;
import com.fendevio.botstafa.rest.model.UserResponse;

import i.b_2;
import i.q.a;
import i.q.e_2;
import i.q.l;
import i.q.m;
import i.q.p;
import i.q.q;

public interface APIInterface {
    /**
     * The given channel id is substituted into {channel_id}; the request body comes from channel.
     */
    @m("channels/{channel_id}")
    b_2<Channel> updateChannel(@p(value = "channel_id", encoded = true) String channelId, @a ChannelRequest channel);

    @e_2("users")
    b_2<UserResponse> getUsers(@q("login") String userName);

    @l("channels/{channel_id}")
    b_2<CommercialResponse> startCommercial(@p(value = "channel_id", encoded = true)String channelId, @a int length);

    @e_2("channels/{channel_id}")
    b_2<Channel> getChannel(@p(value = "channel_id", encoded = true)String channel);
}
