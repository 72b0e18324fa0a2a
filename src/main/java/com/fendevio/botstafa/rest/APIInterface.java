/*
 * Declares the Twitch REST calls that Retrofit turns into requests relative to the base URL
 * APIClient was built with. Channel calls put the channel id into the path unencoded, and the Gson
 * converter writes the request bodies.
 */
package com.fendevio.botstafa.rest;

import com.fendevio.botstafa.rest.model.Channel;
import com.fendevio.botstafa.rest.model.ChannelRequest;
import com.fendevio.botstafa.rest.model.CommercialResponse;
import com.fendevio.botstafa.rest.model.UserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {
    @PUT("channels/{channel_id}")
    Call<Channel> updateChannel(@Path(value = "channel_id", encoded = true) String channelId, @Body ChannelRequest channel);

    @GET("users")
    Call<UserResponse> getUsers(@Query("login") String userName);

    /**
     * The int body is sent as a bare JSON number.
     */
    @POST("channels/{channel_id}/commercial")
    Call<CommercialResponse> startCommercial(@Path(value = "channel_id", encoded = true)String channelId, @Body int length);

    @GET("channels/{channel_id}")
    Call<Channel> getChannel(@Path(value = "channel_id", encoded = true)String channel);
}
