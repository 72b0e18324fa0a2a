package com.fendevio.botstafa.rest.model;

import d.b.b.x.c_2;

@SuppressWarnings("unused")
public class UserResponse {
    @c_2("data")
    public User[] users;
}
