package com.fendevio.botstafa.dal.dao;

import app.model.Timeout;

/**
 * The Timeout target query interface.
 */
public abstract class TimeoutDao implements PlainDao<Timeout> {
}
