/*
 * Binds the PlainDao contract to SessionStats for subclasses to implement.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.SessionStats;

public abstract class AbstractEntityDao implements PlainDao<SessionStats> {

}
