package com.fendevio.botstafa.dal.dao;

import androidx.lifecycle.LiveData;

import app.model.Entity;

import java.util.List;

/**
 * Write and observe operations that every entity DAO provides for T.
 */
public interface BaseDao<T extends Entity> {
    e.a.a update(T entity);

    e.a.e_2<Long[]> insertAll(List<T> entities);

    e.a.a deleteAll();

    e.a.a delete(T entity);

    LiveData<List<T>> getAll2();

    e.a.e_2<Long> insertAndGetId(T entity);
}
