package model;

import com.fendevio.botstafa.rest.model.User;

/**
 * A class whose only constructor takes a User and keeps no fields.
 */
public class UserInfo {

    public UserInfo(User user) {

    }
}
