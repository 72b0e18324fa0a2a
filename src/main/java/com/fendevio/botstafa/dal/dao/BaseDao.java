/*
 * Declares the write operations, returned as Completable or Single, and the LiveData read of all
 * rows that each entity DAO here implements.
 */
package com.fendevio.botstafa.dal.dao;

import androidx.lifecycle.LiveData;

import app.model.Entity;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface BaseDao<T extends Entity> {
    Completable update(T entity);

    Single<Long[]> insertAll(List<T> entities);

    Completable deleteAll();

    Completable delete(T entity);

    LiveData<List<T>> getAllItems();

    Single<Long> insert(T entity);
}
