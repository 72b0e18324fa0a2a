/*
 * Combines BaseDao writes for T with LiveListQuery reads of TWithRelations.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.Entity;

public interface RelationalDao<T extends Entity, TWithRelations> extends BaseDao<T>, LiveListQuery<TWithRelations> {
}
