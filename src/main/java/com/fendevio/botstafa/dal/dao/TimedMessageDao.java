package com.fendevio.botstafa.dal.dao;

import app.model.TimedMessage;

/**
 * The TimedMessage target query interface.
 */
public abstract class TimedMessageDao implements PlainDao<TimedMessage> {

}
