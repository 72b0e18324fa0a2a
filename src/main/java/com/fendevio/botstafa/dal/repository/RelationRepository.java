/*
 * Base for repositories whose DAO also returns items with relations; concrete subclasses must
 * supply initDao and the getRelatedItems method that RelatedItemsSource requires.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.dao.RelationalDao;

import app.model.Entity;

public abstract class RelationRepository<T extends Entity, TWithRelations>
        extends BaseRepository<T, RelationalDao<T, TWithRelations>>
        implements RelatedItemsSource<TWithRelations> {

    public RelationRepository(Application application) {
        super(application);
        dao.getAll();
    }
}
