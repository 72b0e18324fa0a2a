package com.fendevio.botstafa.rest.model;

import d.b.b.x.c_2;

@SuppressWarnings("unused")
public class CommercialResponse {
    @c_2("Length")
    public int length;
    @c_2("Message")
    public String message;
    @c_2("RetryAfter")
    public int retryAfter;
}
