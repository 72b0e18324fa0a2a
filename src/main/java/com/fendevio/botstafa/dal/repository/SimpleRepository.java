/*
 * Fixes the DAO type to PlainDao for entities without relations; subclasses only need to implement
 * initDao.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.dao.PlainDao;

import app.model.Entity;

public abstract class SimpleRepository<T extends Entity> extends BaseRepository<T, PlainDao<T>> {
    public SimpleRepository(Application application) {
        super(application);
    }
}
