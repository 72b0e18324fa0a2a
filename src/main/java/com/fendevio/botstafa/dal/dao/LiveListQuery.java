package com.fendevio.botstafa.dal.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Exposes all entities together with their relations as observable data.
 */
public interface LiveListQuery<EntityWithRelations> {

    LiveData<List<EntityWithRelations>> getAll();

}
