package com.fendevio.botstafa.dal.dao;

import app.model.Entity2;

/**
 * The Timeout target query interface.
 */
public abstract class TimeoutDao2 implements PlainDao<Entity2> {
}
