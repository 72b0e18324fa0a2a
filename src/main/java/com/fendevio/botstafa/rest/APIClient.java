package com.fendevio.botstafa.rest;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one client built by getClient; it is never rebuilt or cleared here.
 */
public class APIClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl, String clientId, String token) {
        // Only the first call's baseUrl, clientId and token are used; later calls return the
        // cached client whatever they pass.
        if (retrofit == null) {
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
