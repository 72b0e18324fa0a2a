/*
 * Abstract CustomCommand DAO that redeclares BaseDao's deleteAll as abstract.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.CustomCommand;
import io.reactivex.Completable;

public abstract class CommandDao implements PlainDao<CustomCommand> {
    @Override
    public abstract Completable deleteAll();
}
