package com.fendevio.botstafa.dal.dao;

import app.model.Profile;

/**
 * The TimedMessage target query interface.
 */
public abstract class TimedMessageDao implements PlainDao<Profile> {

}
