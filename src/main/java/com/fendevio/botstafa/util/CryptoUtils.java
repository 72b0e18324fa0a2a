/*
 * Static helpers for the client secret used in token requests: one reads it from resources, and
 * the other passes a value through.
 */
package com.fendevio.botstafa.util;

import com.fendevio.botstafa.R;

import app.context.App;

/**
 * The app's client secret, which the token requests send: the string resource client_secret,
 * which the user supplies (given by registering the app with Twitch). decrypt hands it on unchanged.
 */
public class CryptoUtils {

    /**
     * Reads the resource through the application context, so App must have been created.
     */
    public static String getClientSecret() {
        return App.getContext().getString(R.string.client_secret);
    }

    public static String decrypt(String value) {
        // Returns the same reference it was given, null included.
        return value;
    }
}
