/*
 * Binds the PlainDao contract to StreamSession for subclasses to implement.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.StreamSession;

public abstract class AbstractSessionDao implements PlainDao<StreamSession> {

}
