/*
 * Reads the commercial reply, whose keys are capitalised, into lower-case fields; missing keys
 * stay 0 or null.
 */
package com.fendevio.botstafa.rest.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CommercialResponse {
    @SerializedName("Length")
    public int length;
    @SerializedName("Message")
    public String message;
    @SerializedName("RetryAfter")
    public int retryAfter;
}
