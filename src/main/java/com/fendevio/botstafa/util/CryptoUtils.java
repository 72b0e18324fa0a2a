package com.fendevio.botstafa.util;

import com.fendevio.botstafa.R;

import app.context.App;

/**
 * The app's client secret, which the token requests send. The original hid it and decrypted it at
 * run time; here nothing is hidden or decoded: the secret is a setting that the user supplies in
 * plain form, as the string resource client_secret (given by registering the app with Twitch),
 * and decrypt hands it on unchanged.
 */
public class CryptoUtils {

    /**
     * Reads the resource through the application context, so App must have been created.
     */
    public static String getAPIKey() {
        return App.getContext().getString(R.string.client_secret);
    }

    public static String decrypt(String value) {
        return value;
    }
}
