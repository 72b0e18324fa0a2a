package com.fendevio.botstafa.rest;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Objects;

/**
 * Holds the client built by getClient; it is rebuilt when the token changes.
 */
public class APIClient {
    private static Retrofit retrofit = null;
    private static String clientToken = null;

    public static Retrofit getClient(String baseUrl, String clientId, String token) {
        // A refreshed token or another user's token builds a new client; otherwise the cached
        // client is returned, with the baseUrl and clientId it was built with.
        if (retrofit == null || !Objects.equals(token, clientToken)) {
            clientToken = token;
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // Adds the client id and the OAuth token to every request.
            client.addInterceptor(chain -> {
                Request.Builder newRequest = chain.request().newBuilder();
                newRequest.addHeader("Client-ID", clientId);
                newRequest.addHeader("Authorization", "Bearer "+token);
                return chain.proceed(newRequest.build());
            });
            client.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(client.build());
            GsonBuilder gson = new GsonBuilder();
            gson.setLenient();
            builder.addConverterFactory(GsonConverterFactory.create(gson.create()));
            retrofit = builder.build();
        }
        return retrofit;
    }
}
