/*
 * Adds no members to BaseDao; CommandDao and TimeoutDao build on it.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.Entity;

public interface PlainDao<T extends Entity> extends BaseDao<T> {
}
