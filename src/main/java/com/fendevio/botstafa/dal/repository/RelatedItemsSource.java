/*
 * Exposes an observable list of items paired with their relations.
 */
package com.fendevio.botstafa.dal.repository;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface RelatedItemsSource<TWithRelations> {
    LiveData<List<TWithRelations>> getRelatedItems();
}
