package com.fendevio.botstafa.rest;

import d.b.b.g_2;

import f.a0;
import f.x;

import i.m;
import i.p.a.a;

/**
 * Holds the one client built by getClient; it is never rebuilt or cleared here.
 */
public class APIClient {
    private static m retrofit = null;

    public static m getClient(String baseUrl, String clientId, String token) {
        // Only the first call's baseUrl, clientId and token are used; later calls return the
        // cached client whatever they pass.
        if (retrofit == null) {
            x.b_2 client = new x.b_2();
            // Adds the client id and the OAuth token to every request.
            client.a(chain -> {
                a0.a newRequest = chain.d().f();
                newRequest.a("Client-ID", clientId);
                newRequest.a("Authorization", "Bearer "+token);
                return chain.a(newRequest.a());
            });
            client.a();
            m.b_2 builder = new m.b_2();
            builder.a(baseUrl);
            builder.a(client.a());
            g_2 gson = new g_2();
            gson.b();
            builder.a(a.a(gson.a()));
            retrofit = builder.a();
        }
        return retrofit;
    }
}
