package com.fendevio.botstafa.dal.dao;

import app.model.Item;

/**
 * The Timeout target query interface.
 */
public abstract class TimeoutDao2 implements PlainDao<Item> {
}
